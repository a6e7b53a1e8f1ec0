package gg.allabex.app.main.core.user;

import android.os.Bundle;

import gg.allabex.app.core.core.User;
import gg.allabex.app.main.core.base.CoreObjectActivity;

/**
 * A user's screen: their feed tab and their player page.
 */
public class UserActivity extends CoreObjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = (User) coreObject;
        initializeCoreObjectFragments(UserSimpleAdvancedFeedIconFragment.newInstance(user), UserPlayerFragment.newInstance(user));
    }

    @Override
    public String getCorrespondingCoreType() {
        return "USER";
    }
}
