package gg.allabex.app.custom.webview;

/**
 * A web view as the server defines it: its title and comma-separated lists of tab names, links
 * and navigation flags, matched by position.
 */
public class WebViewObject {

    private String title;
    private String names;
    private String links;
    private String enableNavigation;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getEnableNavigation() {
        return enableNavigation;
    }

    public void setEnableNavigation(String enableNavigation) {
        this.enableNavigation = enableNavigation;
    }
}
