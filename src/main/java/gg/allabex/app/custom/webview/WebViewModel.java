package gg.allabex.app.custom.webview;

import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;

public class WebViewModel {

    /**
     * Asks the server for the web view object with this id.
     */
    public static void retrieveWebView(String wvId, MyRequestCallback callback) {
        MyRequest.get("/webviews/" + wvId, callback);
    }
}
