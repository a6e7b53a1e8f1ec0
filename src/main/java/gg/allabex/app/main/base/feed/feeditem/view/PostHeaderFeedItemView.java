/*
 * Draws a post's head as two stacked texts: a medium-weight title over readable-typeface body
 * text, both tinted from the on-canvas colour. init builds the layout from the FeedItemView
 * constructor and ends by calling update. update can be called again with another item to refill
 * the same two views.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

/**
 * The head of a post: who wrote it ("title") and what they wrote ("text").
 */
public class PostHeaderFeedItemView extends FeedItemView {

    /**
     * These must stay without initializers. init assigns them during the superclass constructor,
     * and field initializers would run afterwards and null them.
     */
    TextView tv_title;
    TextView tv_text;

    public PostHeaderFeedItemView(BaseActivity hostingActivity, FeedItem feedItem) {
        super(hostingActivity, feedItem);
    }

    @Override
    protected void init() {
        super.init();
        LinearLayout ll_post = new LinearLayout(getContext());
        ll_post.setOrientation(LinearLayout.VERTICAL);
        int padding = MyMiscUtil.dpToPx(getContext(), 16);
        // Vertical padding is half the horizontal: 16dp at the sides, 8dp at the top and bottom.
        ll_post.setPadding(padding, padding / 2, padding, padding / 2);
        String textColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);
        tv_title = new TextView(getContext());
        tv_title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        // The title takes a higher alpha (87) than the body (54) from the same base colour, so it
        // stands out more.
        tv_title.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
        tv_text = new TextView(getContext());
        tv_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
        tv_text.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 54));
        ll_post.addView(tv_title);
        ll_post.addView(tv_text);
        addView(ll_post);
        update(feedItem);
    }

    public void update(FeedItem feedItem) {
        this.feedItem = feedItem;
        // A missing key gives null, and TextView shows null as empty text.
        tv_title.setText((String) feedItem.getConfigValues().get("title"));
        tv_text.setText((String) feedItem.getConfigValues().get("text"));
    }
}
