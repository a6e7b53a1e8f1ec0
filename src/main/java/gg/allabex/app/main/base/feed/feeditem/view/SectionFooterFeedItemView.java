/*
 * Draws a section's end as a 1dp full-width line in the on-canvas colour at alpha 12. It reads no
 * config values from its item.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;

/**
 * Closes a section of the feed with a divider and some room below it.
 */
public class SectionFooterFeedItemView extends FeedItemView {

    public SectionFooterFeedItemView(BaseActivity hostingActivity, FeedItem feedItem) {
        super(hostingActivity, feedItem);
    }

    @Override
    protected void init() {
        super.init();
        View v_divider = new View(getContext());
        v_divider.setBackgroundColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 12));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, MyMiscUtil.dpToPx(getContext(), 1));
        // Margins are given as left, top, right, bottom: no side inset, 8dp above the line and
        // 16dp below it.
        layoutParams.setMargins(0, MyMiscUtil.dpToPx(getContext(), 8), 0, MyMiscUtil.dpToPx(getContext(), 16));
        addView(v_divider, layoutParams);
    }
}
