/*
 * Shows each answer option of a choice question as a radio button or a check box, depending on the
 * fragment's radio flag. chosenPositions holds the chosen rows in ascending order. Each change
 * rebuilds the answer text from that set, hands a new SurveyAnswer to the fragment, sets the
 * activity's continue button and redraws every row. The list-appear animation plays on each bind
 * until stopAssigningAnimations is called.
 */
package gg.allabex.app.custom.survey.questionfragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import gg.allabex.app.R;
import gg.allabex.app.custom.survey.SurveyAnswer;
import gg.allabex.app.custom.survey.SurveyQuestion;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The answers of a choice question, one row each: one choice at a time for a radio question,
 * several otherwise. Each choice becomes the question's answer and sets the continue state.
 */
public class CheckboxOrRadioQuestionAdapter extends RecyclerView.Adapter<CheckboxOrRadioQuestionAdapter.AnswerViewHolder> {

    SurveyQuestion surveyQuestion;
    CheckboxOrRadioQuestionFragment fragment;
    /**
     * A sorted set, so the joined answer text follows option order, not click order.
     */
    TreeSet<Integer> chosenPositions = new TreeSet<>();
    boolean assignAnimations = true;

    public CheckboxOrRadioQuestionAdapter(SurveyQuestion surveyQuestion, CheckboxOrRadioQuestionFragment fragment) {
        this.surveyQuestion = surveyQuestion;
        this.fragment = fragment;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CompoundButton button = fragment.radio ? new RadioButton(parent.getContext()) : new CheckBox(parent.getContext());
        return new AnswerViewHolder(button);
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, final int position) {
        // The old listener is removed first; otherwise setChecked below would fire a recycled
        // row's listener and record a choice for its former position.
        holder.button.setOnCheckedChangeListener(null);
        holder.button.setText(surveyQuestion.getAnswerOptions().get(position));
        holder.button.setChecked(chosenPositions.contains(position));
        holder.button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                choose(position, isChecked);
            }
        });
        if (assignAnimations) {
            holder.button.startAnimation(AnimationUtils.loadAnimation(holder.button.getContext(), R.anim.anim_list_appear));
        }
    }

    void choose(int position, boolean chosen) {
        if (fragment.radio) {
            // For a radio question at most one position stays chosen: the set is emptied before
            // the new choice is added.
            chosenPositions.clear();
        }
        if (chosen) {
            chosenPositions.add(position);
        } else {
            chosenPositions.remove(position);
        }
        ArrayList<String> chosenAnswers = new ArrayList<>();
        for (int chosenPosition : chosenPositions) {
            chosenAnswers.add(surveyQuestion.getAnswerOptions().get(chosenPosition));
        }
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        surveyAnswer.setPmsqhId(surveyQuestion.getSqhId());
        surveyAnswer.setPmsqdId(surveyQuestion.getId());
        // Example: choosing positions 2 and then 0 of ["Red", "Green", "Blue"] gives "Red, Blue".
        surveyAnswer.setArg1(TextUtils.join(", ", chosenAnswers));
        fragment.setSurveyAnswer(surveyAnswer);
        // Continue is enabled as long as at least one option is chosen.
        fragment.surveyActivity.setContinueButtonState(chosenPositions.isEmpty() ? 0 : 1);
        // Rebinds every row so that radio buttons which lost the choice show as unchecked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return surveyQuestion.getAnswerOptions().size();
    }

    public void stopAssigningAnimations() {
        assignAnimations = false;
    }

    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        CompoundButton button;

        AnswerViewHolder(CompoundButton button) {
            super(button);
            this.button = button;
        }
    }
}
