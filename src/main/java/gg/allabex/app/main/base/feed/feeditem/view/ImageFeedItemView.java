/*
 * Draws a single image item. init runs from the FeedItemView constructor, adds a full-width
 * ImageView, and update loads the item's "img" URL into it through MyImageParser.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.widget.ImageView;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

/**
 * A full-width image (config value "img").
 */
public class ImageFeedItemView extends FeedItemView {

    /**
     * This must stay without an initializer. init assigns it during the superclass constructor,
     * and a field initializer would run afterwards and overwrite it.
     */
    ImageView iv_image;

    public ImageFeedItemView(BaseActivity hostingActivity, FeedItem feedItem) {
        super(hostingActivity, feedItem);
    }

    @Override
    protected void init() {
        super.init();
        iv_image = new ImageView(getContext());
        // With adjustViewBounds, the wrap_content height follows the image's aspect ratio.
        iv_image.setAdjustViewBounds(true);
        addView(iv_image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        update(feedItem);
    }

    public void update(FeedItem feedItem) {
        this.feedItem = feedItem;
        // The stored item is replaced as well, so getFeedItem returns the item that is shown after
        // a rebind.
        MyImageParser.urlToImageView((String) feedItem.getConfigValues().get("img"), iv_image);
    }
}
