/*
 * Renders a client-side feed item whose content depends on the item's custom type string. After
 * inflating and injecting the base layout, _initContent builds one of three widgets in code and
 * adds it straight to this view. The three widgets are a pulse button that opens the pulse screen,
 * a current-location block with a resolved address, and an accent-colored bar that marks
 * notifications as read and refreshes the feed. A type that matches none of them adds nothing.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.object.ClientCustomFeedItem;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.pulse.PulseButtonView;
import gg.allabex.app.main.base.pulse.StartPulsingActivity;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.userinput.UserInputWrite;

public class ClientCustomFeedItemView extends FeedItemView {

    @InjectView(R.id.rl_root)
    RelativeLayout rl_root;

    /**
     * Read inside the mark-as-read click listener when a tap happens, not when the widget is
     * built.
     */
    FeedObjectView feedObjectView;


    public ClientCustomFeedItemView(BaseActivity hostingActivity, FeedItem feedItem, FeedObjectView feedObjectView) {
        super(hostingActivity, feedItem);
        this.setFeedObjectView(feedObjectView);
    }

    @Override
    protected void init() {
        super.init();

        View.inflate(getContext(), R.layout.misc_client_custom_feed_item_view, this);
        ButterKnife.inject(this);

        _initContent();

    }

    /**
     * Fills in content and sets client custom-specific handling
     */
    protected void _initContent() {
        // The item must be a ClientCustomFeedItem, or this cast throws.
        final ClientCustomFeedItem feedItem = (ClientCustomFeedItem)getFeedItem();

        // Types are matched exactly and case-sensitively.
        if (feedItem.getCustomType().equals("pulse_button")) {
            PulseButtonView pulseButtonView = new PulseButtonView(getContext());
            pulseButtonView.setOnPulseClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open Pulse flow
                    Intent intent = new Intent(BaseApplication.getAppContext(), StartPulsingActivity.class);
                    hostingActivity.startActivity(intent);
                }
            });

            // Added to this view directly, not to rl_root, so it sits next to the inflated layout.
            addView(pulseButtonView);
        }
        else if (feedItem.getCustomType().equals("current_location")) {
            LinearLayout currLocationView = new LinearLayout(getContext());
            currLocationView.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getContext());
            // setTextSize with a single argument uses sp, so the 24 here and the 18 below scale
            // with the user's font setting.
            title.setText("Where's the Melee?");
            title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
            title.setTextColor(
                    MyMiscUtil.getColorWithAlpha(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_canvas), 87)
            );
            title.setTextSize(24);
            currLocationView.addView(title);

            TextView location = new TextView(getContext());
            // The latitude and longitude params must be decimal strings. parseDouble throws on
            // null or non-numeric values.
            String currAddress = MyMiscUtil.getAddress(Double.parseDouble((String)feedItem.getParams().get("latitude")), Double.parseDouble((String)feedItem.getParams().get("longitude")));
            location.setText("near " + currAddress);
            location.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
            location.setTextColor(
                    MyMiscUtil.getColorWithAlpha(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_canvas), 24)
            );
            location.setTextSize(18);
            currLocationView.addView(location);

            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Margins are 8dp on the left and 16dp on the top, right and bottom.
            relLayoutParams.setMargins(MyMiscUtil.dpToPx(getContext(), 8), MyMiscUtil.dpToPx(getContext(), 16), MyMiscUtil.dpToPx(getContext(), 16), MyMiscUtil.dpToPx(getContext(), 16));

            addView(currLocationView, relLayoutParams);
        }
        else if (feedItem.getCustomType().equals("mark_notifications_as_read")) {
            RelativeLayout rootView = new RelativeLayout(hostingActivity);
            int padding = MyMiscUtil.dpToPx(getContext(), 8);
            int verticalPadding = MyMiscUtil.dpToPx(getContext(), 12);
            // 8dp padding on the sides and 12dp on the top and bottom.
            rootView.setPadding(padding, verticalPadding, padding, verticalPadding);
            rootView.setBackgroundColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_accent));

            TextView tv_markNotifsAsRead = new TextView(getContext());
            tv_markNotifsAsRead.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_accent));
            tv_markNotifsAsRead.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
            tv_markNotifsAsRead.setText("Mark all notifications as read");

            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.addView(tv_markNotifsAsRead, relLayoutParams);

            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The notifications are recorded as opened first, then the feed is asked to
                    // refresh, so it can drop this bar and the unread state.
                    UserInputWrite.notificationsOpened();
                    feedObjectView.refreshFeed();
                }
            });

            // Full width and wrapped height, so the accent background spans the card while the
            // label stays centered.
            addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }



    public FeedObjectView getFeedObjectView() {
        return feedObjectView;
    }

    public void setFeedObjectView(FeedObjectView feedObjectView) {
        this.feedObjectView = feedObjectView;
    }
}
