package gg.allabex.app.util.internal.jsonparse;

import gg.allabex.app.util.internal.MyLog;

/**
 * Receives the parsed object on the main thread. A failure is only logged unless overridden.
 */
public abstract class MyJSONParseCallback {

    public abstract void onParseFinished(Object object);

    public void onParseFailed(Exception e) {
        MyLog.quickLog("JSON parsing failed with exception: " + e.toString());
    }
}
