/*
 * Shows one survey question whose answers appear as a list in a RecyclerView, styled with the
 * theme fonts and the survey's text color. newInstance stores the question as Jackson JSON in the
 * fragment arguments. onCreateView inflates the layout, sets the radio flag from the question and
 * then calls init. init fills the question and hint views and hands the question and this fragment
 * to a CheckboxOrRadioQuestionAdapter.
 */
package gg.allabex.app.custom.survey.questionfragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import gg.allabex.app.R;
import gg.allabex.app.custom.survey.SurveyObject;
import gg.allabex.app.custom.survey.SurveyQuestion;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

public class CheckboxOrRadioQuestionFragment extends SurveyQuestionFragment {
    /**
     * Starts false and becomes true in onCreateView when the question's sqhId is 1. That happens
     * before init builds the adapter, which receives this fragment.
     */
    public Boolean radio = false;

    private View rootView;
    /**
     * Needs rootView to be inflated first and uses the inherited surveyActivity and
     * surveyQuestion. It is called only from onCreateView.
     */
    private void init() {

        // SurveyActivity
        SurveyObject surveyObject = surveyActivity.surveyObject;

        // Views
        final TextView tv_question = rootView.findViewById(R.id.tv_question);
        final TextView tv_hint = rootView.findViewById(R.id.tv_hint);

        // Fonts
        Typeface typefaceMedium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
        Typeface typefaceLight = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_LIGHT);

        tv_question.setTypeface(typefaceMedium);
        tv_hint.setTypeface(typefaceLight);

        // Fill in views
        tv_question.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha(surveyObject.getTextColor(), 87)));
        // Question and hint share the survey's text color but get different alpha arguments, 87
        // for the question and 54 for the hint, so the two differ only in alpha.
        tv_hint.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha(surveyObject.getTextColor(), 54)));
        tv_question.setText(surveyQuestion.getArg1());
        tv_hint.setText("选择答案");
        if (radio) {
            tv_hint.setText("选择答案");
        }


        // RecyclerView
        RecyclerView rv_answers_checkbox = rootView.findViewById(R.id.rv_answers_checkbox);
        rv_answers_checkbox.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_answers_checkbox.setHasFixedSize(true);
        // The adapter gets both the question and this fragment, so it can reach the public radio
        // flag set before init ran.
        final CheckboxOrRadioQuestionAdapter checkboxOrRadioQuestionAdapter = new CheckboxOrRadioQuestionAdapter(surveyQuestion, this);
        rv_answers_checkbox.setAdapter(checkboxOrRadioQuestionAdapter);
        rv_answers_checkbox.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll event, however small, tells the adapter to stop assigning animations.
                // Later scrolls repeat the call.
                checkboxOrRadioQuestionAdapter.stopAssigningAnimations();
            }
        });
        rv_answers_checkbox.setBackgroundDrawable(MyMiscUtil.getRoundedRectangleWithColor(Color.WHITE));
    }

    public CheckboxOrRadioQuestionFragment() {

    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_survey_question_checkbox, container, false);

        // Only an sqhId of exactly 1 switches to radio mode. The check has to come before init,
        // which reads the flag.
        if (surveyQuestion.getSqhId() == 1) {
            radio = true;
        }

        init();

        return rootView;

    }

    // newInstance - put data into bundle and set it
    public static CheckboxOrRadioQuestionFragment newInstance(SurveyQuestion surveyQuestion) {
        CheckboxOrRadioQuestionFragment f = new CheckboxOrRadioQuestionFragment();
        Bundle args = new Bundle();

        try {
            String jsonified = new ObjectMapper().writer().withDefaultPrettyPrinter().writeValueAsString(surveyQuestion);
            args.putString("surveyQuestionString", jsonified);
        } catch (Exception e) {
            // If serialization throws, the user sees a toast and the fragment is still returned,
            // but its arguments lack the surveyQuestionString key.
            MyLog.quickToast("Failed to parse SurveyQuestion object.");
        }

        f.setArguments(args);
        return f;
    }
}
