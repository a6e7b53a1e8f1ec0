package gg.allabex.app.util.internal;

import gg.allabex.app.util.internal.jsonparse.MyJSONParseCallback;

/**
 * A parse callback that must also handle the failure.
 */
public abstract class MyAdvancedJSONParseCallback extends MyJSONParseCallback {

    @Override
    public abstract void onParseFailed(Exception e);
}
