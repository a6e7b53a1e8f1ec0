/*
 * Shows one core object as a single feed item. The layout is inflated in onCreateView, and init
 * binds the views once onViewCreated runs. Whenever the base class delivers an updated core
 * object, it is converted to a FeedObject and handed to the injected FeedObjectView together with
 * the hosting activity.
 */
package gg.allabex.app.main.base.advancedfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.main.core.base.CoreObjectFragment;
import gg.allabex.app.model.CoreObjectModel;

public class SimpleFeedFragment extends CoreObjectFragment {

    @InjectView(R.id.fov_main)
    FeedObjectView fov_main;

    /**
     * Separate from the injected fov_main; only the getter and setter below read or write it.
     */
    FeedObjectView feedObjectView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is declared outside this class and is kept so that init can bind views against
        // it.
        rootView = inflater.inflate(R.layout.fragment_simple_feed, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    /**
     * Protected so subclasses can extend binding; it depends on rootView, so it must run after
     * onCreateView.
     */
    protected void init() {
        ButterKnife.inject(this, rootView);
    }

    /**
     * The cast needs the hosting activity to be a BaseActivity, otherwise it throws
     * ClassCastException; the view gets this fragment as host before it is initialised.
     */
    protected void loadCoreObject(CoreObject coreObject) {
        FeedObject feedObject = CoreObjectModel.getCoreObjectToFeed(coreObject);
        fov_main.setHostingFragment(this);
        fov_main.initWithFeedObject(feedObject, ((BaseActivity)getActivity()));
    }

    @Override
    protected void onUpdatedCoreObjectReceived(CoreObject updatedCoreObject, String jsonString) {
        // The base class handles the update first, then the view is rebuilt from the new object.
        super.onUpdatedCoreObjectReceived(updatedCoreObject, jsonString);

        loadCoreObject(updatedCoreObject);
    }

    public FeedObjectView getFeedObjectView() {
        return feedObjectView;
    }

    public void setFeedObjectView(FeedObjectView feedObjectView) {
        this.feedObjectView = feedObjectView;
    }

}
