/*
 * Plain holder for one tab's name, link and navigation flag, each with a getter and a setter.
 */
package gg.allabex.app.custom.webview;

/**
 * One tab of a web view: its name, link and navigation flag.
 */
public class WebViewItem {

    private String name;
    private String link;
    /**
     * Held as a String, not a boolean, so callers compare its text.
     */
    private String enableNavigation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEnableNavigation() {
        return enableNavigation;
    }

    public void setEnableNavigation(String enableNavigation) {
        this.enableNavigation = enableNavigation;
    }
}
