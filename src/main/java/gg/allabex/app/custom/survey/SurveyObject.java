package gg.allabex.app.custom.survey;

import java.util.ArrayList;

/**
 * A survey: the colour its text is drawn in and its questions, asked in order.
 */
public class SurveyObject {

    private String textColor;
    private ArrayList<SurveyQuestion> questions = new ArrayList<>();

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public ArrayList<SurveyQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<SurveyQuestion> questions) {
        this.questions = questions;
    }
}
