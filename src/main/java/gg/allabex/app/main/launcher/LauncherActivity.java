/*
 * Prepares this device's session before the home screen opens. A device id is stored once, then
 * the community is fetched and stored in MyMemory, and only after that is the device signed in
 * with its id. The authenticated user that comes back is stored, the location job starts and the
 * home screen replaces this one. If either request fails, Step shows a toast, this screen stays
 * open and nothing further is started.
 */
package gg.allabex.app.main.launcher;

import android.os.Bundle;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.Community;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.location.LocationModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

/**
 * Entry screen: loads the community, signs this device in and opens the home screen.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyMemory.getDeviceId().isEmpty()) {
            // A random UUID is stored only when no id exists yet, so later launches sign in with
            // the same id.
            MyMemory.setDeviceId(UUID.randomUUID().toString());
        }
        MyRequest.get("/community", new Step() {
            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                MyMemory.setCommunity((Community) MyJSONParse.syncParse(jsonString, Community.class));
                // This request is nested in the community callback, so sign-in starts only once
                // the community is stored.
                MyRequest.post("/auth/device", Collections.singletonMap("deviceId", MyMemory.getDeviceId()), new Step() {
                    @Override
                    public void onSuccess(MyResponse response, String jsonString) {
                        MyMemory.setAuthenticatedUser((AuthenticatedUser) MyJSONParse.syncParse(jsonString, AuthenticatedUser.class));
                        LocationModel.startLocationJob();
                        HomeActivity.start(LauncherActivity.this);
                        finish();
                    }
                });
            }
        });
    }

    abstract static class Step implements MyRequestCallback {
        @Override
        public void onFailure(MyResponse response, IOException e) {
            MyLog.quickToast("Could not reach the server.");
        }
    }
}
