package gg.allabex.app.main.base.feed.feeditem.view;

import android.widget.RelativeLayout;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;

/**
 * Base of every feed item view. Subclasses build their content in init(), which runs from the
 * constructor once both fields are set.
 */
public class FeedItemView extends RelativeLayout {

    protected BaseActivity hostingActivity;
    protected FeedItem feedItem;

    public FeedItemView(BaseActivity hostingActivity, FeedItem feedItem) {
        super(hostingActivity);
        this.hostingActivity = hostingActivity;
        this.feedItem = feedItem;
        init();
    }

    protected void init() {
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }
}
