/*
 * Draws a section title in bold, at alpha 54 of the on-canvas colour, with 16dp padding on three
 * sides and 8dp below. Unlike the other item views, it sets its text once in init and has no
 * update method. Its only later change is the top-padding trim.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.widget.TextView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;

/**
 * Opens a section of the feed with its title.
 */
public class SectionHeaderFeedItemView extends FeedItemView {

    /**
     * This must stay without an initializer, because init assigns it during the superclass
     * constructor.
     */
    TextView tv_title;

    public SectionHeaderFeedItemView(BaseActivity hostingActivity, FeedItem feedItem) {
        super(hostingActivity, feedItem);
    }

    @Override
    protected void init() {
        super.init();
        tv_title = new TextView(getContext());
        tv_title.setText((String) feedItem.getConfigValues().get("title"));
        tv_title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD));
        tv_title.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 54));
        int padding = MyMiscUtil.dpToPx(getContext(), 16);
        tv_title.setPadding(padding, padding, padding, padding / 2);
        addView(tv_title);
    }

    /**
     * A footer above already leaves room, so the header's own top padding is halved.
     */
    public void adjustPaddingIfFollowsSectionFooter() {
        // Halves the current top padding, whatever it is. 16dp becomes 8dp, and a second call on
        // the same view would give 4dp.
        tv_title.setPadding(tv_title.getPaddingLeft(), tv_title.getPaddingTop() / 2, tv_title.getPaddingRight(), tv_title.getPaddingBottom());
    }
}
