/*
 * Shows one free-text survey question: the question text, a hint and an edit field, all colored
 * from the survey's text color. Each text change toggles the activity's continue button and
 * replaces the stored answer with a fresh SurveyAnswer holding the question's sqhId, id and
 * current text. An editor action on the field hides the keyboard and finishes the question through
 * the activity. newInstance packs the question as Jackson JSON under surveyQuestionString, and
 * onCreateView inflates the layout before init wires the listeners.
 */
package gg.allabex.app.custom.survey.questionfragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rengwuxian.materialedittext.MaterialEditText;

import gg.allabex.app.R;
import gg.allabex.app.custom.survey.SurveyAnswer;
import gg.allabex.app.custom.survey.SurveyObject;
import gg.allabex.app.custom.survey.SurveyQuestion;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

public class OpenResponseQuestionFragment extends SurveyQuestionFragment {

    private View rootView;
    /**
     * Needs rootView to be inflated and uses the inherited surveyActivity and surveyQuestion. It
     * is called only from onCreateView.
     */
    private void init() {

        // SurveyActivity
        final SurveyObject surveyObject = surveyActivity.surveyObject;

        // Views
        final TextView tv_question = rootView.findViewById(R.id.tv_question);
        final TextView tv_hint = rootView.findViewById(R.id.tv_hint);
        final MaterialEditText met_open_response = rootView.findViewById(R.id.met_open_response);

        // Fonts
        Typeface typefaceMedium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
        Typeface typeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
        Typeface typefaceLight = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_LIGHT);

        tv_question.setTypeface(typefaceMedium);
        met_open_response.setTypeface(typeface);
        tv_hint.setTypeface(typefaceLight);

        // Fill in views
        tv_question.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha(surveyObject.getTextColor(), 87)));
        // The hint uses alpha argument 54, while the question, the field's base color and its text
        // all use 87 from the same survey color.
        tv_hint.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha(surveyObject.getTextColor(), 54)));
        met_open_response.setBaseColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha(surveyObject.getTextColor(), 87)));
        met_open_response.setMetTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha(surveyObject.getTextColor(), 87)));
        tv_question.setText(surveyQuestion.getArg1());
        tv_hint.setText("输入你的回复");

        // addTextChangedListener
        met_open_response.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Change continue button state based on text length
                if (met_open_response.getText().toString().length() >= 1) {
                    surveyActivity.setContinueButtonState(1);
                } else {
                    surveyActivity.setContinueButtonState(0);
                }

                // Locally store open response answer
                SurveyAnswer surveyAnswer = new SurveyAnswer();
                // pmsqhId takes the question's sqhId and pmsqdId takes its id, so the answer
                // points back to this question.
                surveyAnswer.setPmsqhId(surveyQuestion.getSqhId());
                surveyAnswer.setPmsqdId(surveyQuestion.getId());
                surveyAnswer.setArg1(met_open_response.getText().toString());
                setSurveyAnswer(surveyAnswer);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // OnEditorActionListener
        met_open_response.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Hide keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(met_open_response.getWindowToken(), 0);

                // Finish question
                surveyActivity.finishQuestion();

                return true;
            }
        });

        // IME action label
        met_open_response.setImeActionLabel("Submit", KeyEvent.KEYCODE_ENTER);
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_survey_question_open_response, container, false);

        // init runs only after inflation, because it looks up every view from rootView.
        init();

        return rootView;

    }

    // newInstance - put data into bundle and set it
    public static OpenResponseQuestionFragment newInstance(SurveyQuestion surveyQuestion) {
        OpenResponseQuestionFragment f = new OpenResponseQuestionFragment();
        Bundle args = new Bundle();

        try {
            String jsonified = new ObjectMapper().writer().withDefaultPrettyPrinter().writeValueAsString(surveyQuestion);
            args.putString("surveyQuestionString", jsonified);
        } catch (Exception e) {
            // If serialization throws, the user sees a toast and the fragment still comes back,
            // with arguments lacking the surveyQuestionString key.
            MyLog.quickToast("Failed to parse SurveyQuestion object.");
        }

        f.setArguments(args);
        return f;
    }
}
