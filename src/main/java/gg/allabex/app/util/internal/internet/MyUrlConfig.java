package gg.allabex.app.util.internal.internet;

/**
 * Where the server is. It runs on this machine unless set otherwise.
 */
public class MyUrlConfig {

    private static String urlRootRoot = "http://localhost:8080";

    public static String getUrlRootRoot() {
        return urlRootRoot;
    }

    public static void setUrlRootRoot(String newUrlRootRoot) {
        urlRootRoot = newUrlRootRoot;
    }

    /**
     * The root of the server's API.
     */
    public static String getUrlRoot() {
        return urlRootRoot + "/api";
    }
}
