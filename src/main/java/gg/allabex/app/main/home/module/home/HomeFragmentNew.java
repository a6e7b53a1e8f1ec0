package gg.allabex.app.main.home.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * The newer home feed layout, which leads with where the user is.
 */
public class HomeFragmentNew extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createFeedObjectView("/home-feed?layout=new");
    }

    public static HomeFragmentNew newInstance() {
        return new HomeFragmentNew();
    }
}
