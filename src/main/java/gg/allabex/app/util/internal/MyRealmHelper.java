package gg.allabex.app.util.internal;

import gg.allabex.app.base.BaseApplication;

import io.realm.Realm;

public class MyRealmHelper {

    /**
     * The app's realm, from any thread.
     */
    public static Realm getRealm() {
        return Realm.getInstance(BaseApplication.getAppContext());
    }
}
