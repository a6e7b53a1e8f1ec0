/*
 * Serialises objects to JSON text with the same mapper MyJSONParse reads with, as used for request
 * bodies.
 */
package gg.allabex.app.util.internal.jsonparse;

import gg.allabex.app.util.internal.MyLog;

public class MyJSONWrite {

    /**
     * Returns "" when the object cannot be written.
     */
    public static String writeAsString(Object object) {
        try {
            return MyJSONParse.objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            MyLog.quickLog("writeAsString failed: " + e.toString());
            return "";
        }
    }
}
