package gg.allabex.app.custom.survey;

/**
 * The answer to one question: the question's kind and id, and the answer text (arg1).
 */
public class SurveyAnswer {

    private int pmsqhId;
    private int pmsqdId;
    private String arg1;

    public int getPmsqhId() {
        return pmsqhId;
    }

    public void setPmsqhId(int pmsqhId) {
        this.pmsqhId = pmsqhId;
    }

    public int getPmsqdId() {
        return pmsqdId;
    }

    public void setPmsqdId(int pmsqdId) {
        this.pmsqdId = pmsqdId;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }
}
