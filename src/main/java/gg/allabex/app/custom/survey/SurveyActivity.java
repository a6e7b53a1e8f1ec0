/*
 * Loads a survey by its id extra, then steps through its questions, placing one question fragment
 * at a time into the question container. currentQuestion starts at -1, so the first
 * _showNextQuestion lands on index 0. Each fragment reports its answer back through
 * setSurveyAnswer and turns on the continue button through setContinueButtonState. The continue
 * button calls finishQuestion, which either moves on or, at the last index, posts every collected
 * answer and closes the screen once the server accepts them.
 */
package gg.allabex.app.custom.survey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.custom.survey.questionfragment.CheckboxOrRadioQuestionFragment;
import gg.allabex.app.custom.survey.questionfragment.OpenResponseQuestionFragment;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Asks the survey named by the String extra "surveyId" one question at a time; after the last one
 * the answers go to the server and the screen closes.
 */
public class SurveyActivity extends BaseActivity {

    /**
     * Question kind that gets the open-response fragment; every other kind gets the choice
     * fragment.
     */
    public static final int SQH_OPEN_RESPONSE = 3;

    public SurveyObject surveyObject;
    /**
     * -1 means no question is shown yet; _showNextQuestion increments before it reads.
     */
    int currentQuestion = -1;
    /**
     * Keyed by question id, so answering the same question again replaces its entry and keeps the
     * order in which questions were first answered.
     */
    LinkedHashMap<Integer, SurveyAnswer> surveyAnswers = new LinkedHashMap<>();
    @InjectView(R.id.b_continue) Button b_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        ButterKnife.inject(this);
        b_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishQuestion();
            }
        });
        // Continue stays disabled until the survey loads and the first answer is given.
        setContinueButtonState(0);
        MyRequest.get("/surveys/" + getIntent().getStringExtra("surveyId"), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to load the survey.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                // The parsed survey needs at least one question, because _showNextQuestion reads
                // index 0 straight away.
                surveyObject = (SurveyObject) MyJSONParse.syncParse(jsonString, SurveyObject.class);
                _showNextQuestion();
            }
        });
    }

    /**
     * 1 lets the user continue, 0 does not.
     */
    public void setContinueButtonState(int state) {
        b_continue.setEnabled(state == 1);
        // A disabled button is dimmed to 40% opacity.
        b_continue.setAlpha(state == 1 ? 1f : 0.4f);
    }

    public void setSurveyAnswer(SurveyQuestion surveyQuestion, SurveyAnswer surveyAnswer) {
        surveyAnswers.put(surveyQuestion.getId(), surveyAnswer);
    }

    public void finishQuestion() {
        // With 3 questions, indices 0 and 1 move on, and at index 2 (size - 1) the answers are
        // sent.
        if (currentQuestion < surveyObject.getQuestions().size() - 1) {
            _showNextQuestion();
        } else {
            _submit();
        }
    }

    private void _showNextQuestion() {
        currentQuestion++;
        SurveyQuestion surveyQuestion = surveyObject.getQuestions().get(currentQuestion);
        Fragment questionFragment = surveyQuestion.getSqhId() == SQH_OPEN_RESPONSE
                ? OpenResponseQuestionFragment.newInstance(surveyQuestion)
                : CheckboxOrRadioQuestionFragment.newInstance(surveyQuestion);
        // commitNow performs the replace at once instead of queueing it, so the new question is in
        // place before the line below resets the button.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_question, questionFragment).commitNow();
        // Each new question starts with continue disabled until its fragment reports an answer.
        setContinueButtonState(0);
    }

    private void _submit() {
        MyRequest.post("/surveys/" + getIntent().getStringExtra("surveyId") + "/answers",
                Collections.singletonMap("answers", new ArrayList<>(surveyAnswers.values())), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to send your answers.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                MyLog.quickToast("Thank you!");
                // The screen closes only after the server accepts the answers; on failure the user
                // stays on the last question, and pressing continue calls _submit again.
                finish();
            }
        });
    }
}
