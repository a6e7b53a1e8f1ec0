package gg.allabex.app.util.internal.userinput;

/**
 * One thing the user did that the server has to learn about, such as a report.
 */
public class UserInput {

    private String type;
    private int coreId;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCoreId() {
        return coreId;
    }

    public void setCoreId(int coreId) {
        this.coreId = coreId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
