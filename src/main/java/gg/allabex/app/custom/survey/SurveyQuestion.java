package gg.allabex.app.custom.survey;

import java.util.ArrayList;

/**
 * One question: its id, its kind (sqhId: 1 one choice, 2 several choices, 3 open response), its
 * text (arg1) and the answers to choose from.
 */
public class SurveyQuestion {

    private int id;
    private int sqhId;
    private String arg1;
    private ArrayList<String> answerOptions = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSqhId() {
        return sqhId;
    }

    public void setSqhId(int sqhId) {
        this.sqhId = sqhId;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public ArrayList<String> getAnswerOptions() {
        return answerOptions;
    }

    public void setAnswerOptions(ArrayList<String> answerOptions) {
        this.answerOptions = answerOptions;
    }
}
