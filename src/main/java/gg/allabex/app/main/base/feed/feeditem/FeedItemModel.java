/*
 * Maps a FeedItem's integer type to the FeedItemView subclass that draws it. FeedItem's Jackson
 * annotations also match the JSON "type" field against TYPE_CLIENT_CUSTOM.
 */
package gg.allabex.app.main.base.feed.feeditem;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.feeditem.view.BasicFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.ClientCustomFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.FeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.ImageFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.PostHeaderFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.SectionFooterFeedItemView;
import gg.allabex.app.main.base.feed.feeditem.view.SectionHeaderFeedItemView;
import gg.allabex.app.main.base.feed.object.FeedItem;

/**
 * The feed item types and the view each one gets. -1 is kept for the adapter's load-more row.
 */
public class FeedItemModel {

    /**
     * No constant uses 4, so an item of type 4 falls to the default branch like any other
     * unmatched number.
     */
    public static final int TYPE_BASIC = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_POST_HEADER = 3;
    public static final int TYPE_SECTION_HEADER = 5;
    public static final int TYPE_SECTION_FOOTER = 6;
    public static final int TYPE_CLIENT_CUSTOM = 7;

    /**
     * An unknown type is drawn as a basic card.
     */
    public static FeedItemView getFeedItemView(BaseActivity hostingActivity, FeedItem feedItem, FeedObjectView feedObjectView) {
        // Each call builds a new view. Only the client-custom view also receives the feed view;
        // the others get just the activity and the item.
        switch (feedItem.getType()) {
            case TYPE_IMAGE:
                return new ImageFeedItemView(hostingActivity, feedItem);
            case TYPE_POST_HEADER:
                return new PostHeaderFeedItemView(hostingActivity, feedItem);
            case TYPE_SECTION_HEADER:
                return new SectionHeaderFeedItemView(hostingActivity, feedItem);
            case TYPE_SECTION_FOOTER:
                return new SectionFooterFeedItemView(hostingActivity, feedItem);
            case TYPE_CLIENT_CUSTOM:
                return new ClientCustomFeedItemView(hostingActivity, feedItem, feedObjectView);
            default:
                // Type 1 ends here, along with every unmatched value, including the int default 0
                // when the JSON has no type.
                return new BasicFeedItemView(hostingActivity, feedItem);
        }
    }
}
