/*
 * Feed icon fragment for a User: the user travels as JSON in the arguments Bundle, written by
 * newInstance and read back in onCreate. init shows "Loading..." as title and subtitle and the
 * community's avatar placeholder image until other code replaces them.
 */
package gg.allabex.app.main.core.user;

import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.core.core.User;
import gg.allabex.app.main.base.advancedfeed.SimpleAdvancedFeedIconFragment;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

public class UserSimpleAdvancedFeedIconFragment extends SimpleAdvancedFeedIconFragment {

    // Data
    protected User user;

    ///////////////////////////////
    ////    Initializations    ////
    ///////////////////////////////

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Reads the same "KEY_CORE_OBJECT_STRING" entry that newInstance writes; if it is absent,
        // an empty string goes to the parser.
        user = (User) MyJSONParse.syncParse(getArguments().getString("KEY_CORE_OBJECT_STRING", ""), User.class);
    }

    @Override
    protected void init() {
        // The superclass setup runs first, so the placeholder title, subtitle and image set below
        // override whatever it set.
        super.init();

        setTitle("Loading...");
        setSubtitle("Loading...", "");
        setMainImage(MyCommunityConfig.getString(R.string.core_cosmetic_core_user_avatar_placeholder));
    }

    //////////////////
    ////    New   ////
    //////////////////

    public static UserSimpleAdvancedFeedIconFragment newInstance(User user) {
        UserSimpleAdvancedFeedIconFragment userSimpleAdvancedFeedIconFragment = new UserSimpleAdvancedFeedIconFragment();
        String userJson = MyJSONWrite.writeAsString(user);

        Bundle args = new Bundle();
        args.putString("KEY_CORE_OBJECT_STRING", userJson);

        userSimpleAdvancedFeedIconFragment.setArguments(args);
        return userSimpleAdvancedFeedIconFragment;
    }
}
