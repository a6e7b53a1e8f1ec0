/*
 * Builds the header view and colours it from the community palette; init then draws whatever
 * profile the core object already has and gives the feed view this fragment as its host. When
 * CoreObjectFragment delivers the up-to-date object, the header is redrawn and the feed starts
 * from getFeedObject, which subclasses can override to feed other content. The header's
 * interaction buttons are rebuilt from scratch each time: up to MAX_INTERACTION_BUTTONS in the
 * row, plus a more button whose popup holds the rest.
 */
package gg.allabex.app.main.base.advancedfeed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.CoreObjectInteractionOption;
import gg.allabex.app.main.base.advancedfeed.button.interaction.CoreObjectInteractionView;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.main.core.base.CoreObjectFragment;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

import java.util.List;

/**
 * A core object's header (picture, name, type and one button per interaction option; past three,
 * a "more" button opens the rest in a popup) above the object's feed from the server, both
 * drawn again each time the up-to-date object arrives.
 */
public class AdvancedFeedFragment extends CoreObjectFragment {

    /**
     * Example: with five options, the first three get buttons and the more button's popup lists
     * the other two.
     */
    static final int MAX_INTERACTION_BUTTONS = 3;

    @InjectView(R.id.ll_header)
    LinearLayout ll_header;
    @InjectView(R.id.iv_main_image)
    ImageView iv_main_image;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @InjectView(R.id.ll_interaction_options)
    LinearLayout ll_interaction_options;
    @InjectView(R.id.fov_feed)
    FeedObjectView fov_feed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited; it is assigned before inject and init so that both work on the
        // inflated view.
        rootView = inflater.inflate(R.layout.fragment_advanced_feed, container, false);
        ButterKnife.inject(this, rootView);
        int onPrimary = MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary);
        ll_header.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        tv_title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_title.setTextColor(onPrimary);
        tv_subtitle.setTextColor(onPrimary);
        // init runs after the views are injected and coloured, because it writes into them.
        init();
        return rootView;
    }

    /**
     * Shows what is known of the core object so far.
     */
    protected void init() {
        // Without a profile there is no name or picture to show yet, so the header waits for the
        // updated object.
        if (coreObject.getCoreProfile() != null) {
            _showCoreObject();
        }
        // The feed view gets its host here; its content starts only in
        // onUpdatedCoreObjectReceived.
        fov_feed.setHostingFragment(this);
    }

    protected FeedObject getFeedObject() {
        FeedObject feedObject = new FeedObject();
        // Example: core id 42 gives the source "/core-objects/42/feed".
        feedObject.setSource("/core-objects/" + coreObject.getCoreId() + "/feed");
        return feedObject;
    }

    @Override
    protected void onUpdatedCoreObjectReceived(CoreObject updatedCoreObject, String jsonString) {
        super.onUpdatedCoreObjectReceived(updatedCoreObject, jsonString);
        // The header is redrawn first, then the feed is started; the feed starts only once the
        // updated object has arrived.
        _showCoreObject();
        // The cast requires the hosting activity to extend BaseActivity.
        fov_feed.initWithFeedObject(getFeedObject(), (BaseActivity) getActivity());
    }

    private void _showCoreObject() {
        String coreType = coreObject.getCoreType();
        setTitle(ProfileModel.getDisplayName(coreObject));
        // Capitalises the type for display: "EVENT" becomes "Event". This requires a non-empty
        // core type.
        setSubtitle(coreType.charAt(0) + coreType.substring(1).toLowerCase(), "");
        setMainImage(ProfileModel.getAvatar(coreObject));

        // Cleared first so that a redraw does not add a second set of buttons.
        ll_interaction_options.removeAllViews();
        // Declared final so the more button's listener can still read it when clicked, after this
        // method has returned.
        final List<CoreObjectInteractionOption> options = coreObject.getInteractionOptions();
        for (int i = 0; i < options.size() && i < MAX_INTERACTION_BUTTONS; i++) {
            CoreObjectInteractionView interactionView = new CoreObjectInteractionView(getActivity());
            interactionView.updateParams(options.get(i), coreObject);
            ll_interaction_options.addView(interactionView);
        }
        // Exactly MAX_INTERACTION_BUTTONS options get no more button; one more option adds it.
        if (options.size() > MAX_INTERACTION_BUTTONS) {
            final CoreObjectInteractionView moreView = new CoreObjectInteractionView(getActivity());
            moreView.updateAsMoreButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // subList is a view of the options from index MAX_INTERACTION_BUTTONS to the
                    // end, taken at click time.
                    _showMoreOptions(moreView, options.subList(MAX_INTERACTION_BUTTONS, options.size()));
                }
            });
            ll_interaction_options.addView(moreView);
        }
    }

    private void _showMoreOptions(View anchor, List<CoreObjectInteractionOption> options) {
        LinearLayout ll_popup = new LinearLayout(getActivity());
        ll_popup.setOrientation(LinearLayout.VERTICAL);
        ll_popup.setBackgroundColor(Color.WHITE);
        for (CoreObjectInteractionOption option : options) {
            CoreObjectInteractionView interactionView = new CoreObjectInteractionView(getActivity());
            interactionView.updateParams(option, coreObject);
            interactionView.modifyForPopup();
            ll_popup.addView(interactionView);
        }
        // A new popup is built on each click and dropped down below the more button.
        new PopupWindow(ll_popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).showAsDropDown(anchor);
    }

    protected void setTitle(String title) {
        tv_title.setText(title);
    }

    protected void setSubtitle(String subtitle, String detail) {
        tv_subtitle.setText(subtitle);
    }

    protected void setMainImage(String url) {
        MyImageParser.urlToImageView(url, iv_main_image);
    }
}
