/*
 * Shows a user's feed tab and player tab. It builds them at once when the user already carries a
 * player, and otherwise after loading the full user from the server. The casts to User in onCreate
 * and _initializeUserFragments assume the object built by the base class is a User.
 */
package gg.allabex.app.main.core.user;

import android.os.Bundle;

import gg.allabex.app.core.core.User;
import gg.allabex.app.main.core.base.CoreObjectActivity;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;

import java.io.IOException;

/**
 * A user's screen: their feed tab and their player page.
 */
public class UserActivity extends CoreObjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (((User) coreObject).getUserPlayer() != null) {
            _initializeUserFragments();
            return;
        }
        // Opened by id: the player tab needs the loaded user's player slug.
        CoreObjectModel.retrieveCoreObject(coreObject.getCoreId(), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to load.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                // The loaded object replaces the one built from the id. On failure only a toast
                // shows, and no tabs are created.
                coreObject = CoreObjectModel.parseCoreObject(jsonString);
                _initializeUserFragments();
            }
        });
    }

    private void _initializeUserFragments() {
        User user = (User) coreObject;
        initializeCoreObjectFragments(UserSimpleAdvancedFeedIconFragment.newInstance(user), UserPlayerFragment.newInstance(user));
    }

    @Override
    public String getCorrespondingCoreType() {
        return "USER";
    }
}
