package gg.allabex.app.util.internal;

public class MyImageUrlModifierModel {

    /**
     * Asks the server for the thumbnail of a remote image. Bundled (core://) and empty addresses
     * stay as they are.
     */
    public static String getThumbnailUrl(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "thumbnail=true";
    }
}
