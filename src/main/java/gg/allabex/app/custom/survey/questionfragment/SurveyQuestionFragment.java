/*
 * Base for one survey question screen. It keeps the hosting SurveyActivity from onAttach and the
 * question parsed from its arguments in onCreate, and passes each answer on to the activity under
 * that question.
 */
package gg.allabex.app.custom.survey.questionfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import gg.allabex.app.custom.survey.SurveyActivity;
import gg.allabex.app.custom.survey.SurveyAnswer;
import gg.allabex.app.custom.survey.SurveyQuestion;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

/**
 * One question of a survey shown by SurveyActivity. The question comes as JSON under
 * "surveyQuestionString" in the arguments.
 */
public class SurveyQuestionFragment extends Fragment {

    protected SurveyActivity surveyActivity;
    protected SurveyQuestion surveyQuestion;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a SurveyActivity; any other host throws a
        // ClassCastException.
        surveyActivity = (SurveyActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle holding the question JSON under this key before the
        // fragment is created.
        surveyQuestion = (SurveyQuestion) MyJSONParse.syncParse(getArguments().getString("surveyQuestionString"), SurveyQuestion.class);
    }

    public void setSurveyAnswer(SurveyAnswer surveyAnswer) {
        surveyActivity.setSurveyAnswer(surveyQuestion, surveyAnswer);
    }
}
