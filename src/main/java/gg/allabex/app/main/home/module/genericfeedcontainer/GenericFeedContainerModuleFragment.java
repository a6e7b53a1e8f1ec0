/*
 * Turns a feed container id and its JSON params into a feed path, read back from the arguments
 * when the view is made.
 */
package gg.allabex.app.main.home.module.genericfeedcontainer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.main.home.module.ModuleFragment;

/**
 * Shows one feed container of the server, fetched with the module's params (a JSON string).
 */
public class GenericFeedContainerModuleFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing fctId argument reads as 0.
        return createFeedObjectView(getFeedSource(getArguments().getInt("fctId"), getArguments().getString("params")));
    }

    public static String getFeedSource(int fctId, String params) {
        // The params are percent-encoded as a whole; for example, fctId 5 with params {} gives
        // /feed-containers/5?params=%7B%7D.
        return "/feed-containers/" + fctId + "?params=" + Uri.encode(params);
    }

    public static GenericFeedContainerModuleFragment newInstance(int fctId, String params) {
        GenericFeedContainerModuleFragment fragment = new GenericFeedContainerModuleFragment();
        Bundle args = new Bundle();
        args.putInt("fctId", fctId);
        args.putString("params", params);
        fragment.setArguments(args);
        return fragment;
    }
}
