/*
 * Shows a user's player page in a WebView, with a loading mask that stays up until the page has
 * finished loading. newInstance stores the User as JSON in the fragment's arguments. onCreate
 * parses that JSON back into a User. onCreateView inflates the layout, binds the views and then
 * calls init, which builds the page address from the player slug and starts the load. getIcon
 * supplies the white icon shown for this fragment.
 */
package gg.allabex.app.main.core.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.core.core.User;
import gg.allabex.app.main.base.base.IconFragment;
import gg.allabex.app.main.core.base.CoreObjectFragment;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;
import gg.allabex.app.view.LoadingMaskView;

public class UserPlayerFragment extends CoreObjectFragment implements IconFragment {

    // Layout - Main
    @InjectView(R.id.wv_player) WebView wv_player;
    @InjectView(R.id.lmv_player) LoadingMaskView lmv_player;

    // Data
    protected User user;

    ////////////////////
    ////    Init    ////
    ////////////////////

    protected void init() {
        final String playerSlug = user.getUserPlayer().getPlayerSlug();

        // The mask is shown before the load starts and is cleared only by the onPageFinished
        // callback set below.
        lmv_player.loading(true);

        // The client installed later in this method replaces this one, so only that later client's
        // onPageFinished hides the mask.
        wv_player.setWebViewClient(new WebViewClient());
        wv_player.getSettings().setDomStorageEnabled(true);
        wv_player.getSettings().setJavaScriptEnabled(true);
        // The address is the root URL, then "/player_mobile/", then the slug; a slug "abc" gives
        // root + "/player_mobile/abc".
        wv_player.loadUrl(MyUrlConfig.getUrlRootRoot() + "/player_mobile/"+ playerSlug);


        wv_player.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(final WebView view, final String url) {
                lmv_player.loading(false);
            }
        });
    }

    ///////////////////////////
    ////    UI Updaters    ////
    ///////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.inject(this, rootView);

        // init must run after ButterKnife.inject, because it uses the injected views. It also
        // relies on user, which onCreate has already parsed.
        init();

        return rootView;
    }

    ///////////////////
    ////    New    ////
    ///////////////////

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The key must match the one written in newInstance; if it is missing, an empty string is
        // passed to the parser.
        user = (User) MyJSONParse.syncParse(getArguments().getString("KEY_CORE_OBJECT_STRING", ""), User.class);
    }

    public static UserPlayerFragment newInstance(User user) {
        UserPlayerFragment userPlayerFragment = new UserPlayerFragment();
        String userJson = MyJSONWrite.writeAsString(user);

        Bundle args = new Bundle();
        args.putString("KEY_CORE_OBJECT_STRING", userJson);

        userPlayerFragment.setArguments(args);
        return userPlayerFragment;
    }

    ////////////////////////////////
    ////    Inherited Methods   ////
    ////////////////////////////////

    @Override
    public Drawable getIcon() {
        return MyMiscUtil.getColoredResource(R.drawable.ic_games_white_24dp, Color.WHITE);
    }
}
