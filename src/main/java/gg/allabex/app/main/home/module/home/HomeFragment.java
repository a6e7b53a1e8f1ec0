package gg.allabex.app.main.home.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * The home feed the server puts together for the user (pulse button, where they are, events).
 */
public class HomeFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createFeedObjectView("/home-feed");
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
