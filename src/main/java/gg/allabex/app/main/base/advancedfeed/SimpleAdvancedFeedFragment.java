package gg.allabex.app.main.base.advancedfeed;

import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.model.CoreObjectModel;

/**
 * The advanced header above a simple feed: the core object itself as one entry, shown once the
 * object arrives from the server.
 */
public class SimpleAdvancedFeedFragment extends AdvancedFeedFragment {

    @Override
    protected FeedObject getFeedObject() {
        return CoreObjectModel.getCoreObjectToFeed(coreObject);
    }
}
