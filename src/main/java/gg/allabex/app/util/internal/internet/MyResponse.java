package gg.allabex.app.util.internal.internet;

/**
 * The body of one server answer.
 */
public class MyResponse {

    private String body;

    public MyResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
