package gg.allabex.app.custom.webview;

/**
 * The web view object a WebViewActivity shows.
 */
public class WebViewModule {

    private WebViewObject webViewObject;

    public WebViewObject getWebViewObject() {
        return webViewObject;
    }

    public void setWebViewObject(WebViewObject webViewObject) {
        this.webViewObject = webViewObject;
    }
}
