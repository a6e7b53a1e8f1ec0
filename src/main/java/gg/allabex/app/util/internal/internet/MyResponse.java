package gg.allabex.app.util.internal.internet;

/**
 * The status code and body of one server answer.
 */
public class MyResponse {

    private int code;
    private String body;

    public MyResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
