/*
 * Stacks one feed view per feed container, pairing each id with the params at the same index in
 * the arguments. Each feed's path is built by GenericFeedContainerModuleFragment.getFeedSource.
 */
package gg.allabex.app.main.home.module.multifeedcontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.home.module.genericfeedcontainer.GenericFeedContainerModuleFragment;

import java.util.ArrayList;

/**
 * Shows several feed containers one above the other, in the order of their ids.
 */
public class MultiFeedContainerModuleFragment extends ModuleFragment {

    @InjectView(R.id.ll_feeds) LinearLayout ll_feeds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<Integer> fctIds = getArguments().getIntegerArrayList("fctIds");
        ArrayList<String> paramsList = getArguments().getStringArrayList("paramsList");
        View rootView = inflater.inflate(R.layout.fragment_multi_feed_container, container, false);
        ButterKnife.inject(this, rootView);
        // paramsList must have at least as many entries as fctIds, or get(i) throws an
        // IndexOutOfBoundsException; extra params are ignored.
        for (int i = 0; i < fctIds.size(); i++) {
            // Zero size with weight 1 shares the space equally among the feeds, so three feeds
            // each get a third. Ids [3, 7] with params {} and {} give
            // /feed-containers/3?params=%7B%7D and then /feed-containers/7?params=%7B%7D.
            ll_feeds.addView(createFeedObjectView(GenericFeedContainerModuleFragment.getFeedSource(fctIds.get(i), paramsList.get(i))),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return rootView;
    }

    public static MultiFeedContainerModuleFragment newInstance(ArrayList<Integer> fctIds, ArrayList<String> paramsList) {
        MultiFeedContainerModuleFragment fragment = new MultiFeedContainerModuleFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList("fctIds", fctIds);
        args.putStringArrayList("paramsList", paramsList);
        fragment.setArguments(args);
        return fragment;
    }
}
