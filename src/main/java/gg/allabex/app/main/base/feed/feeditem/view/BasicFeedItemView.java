/*
 * Builds a card-style feed item whose colors, images, texts and link all come from the FeedItem's
 * config map. init inflates the layout into this view, injects the fields, then applies fonts and
 * colors before filling in content. Both of those steps read the injected fields, so injection
 * must run first. Every config value read here is cast to String, and most are then called on
 * directly, so those keys are expected to be present. An empty string hides the matching image or
 * text view.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.util.external.CardHeaderImageView;
import gg.allabex.app.util.internal.InterceptRelativeLayout;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.link.MyLinkHelper;
import gg.allabex.app.view.WyaCardView;
import gg.allabex.app.view.WyaImageView;
import gg.allabex.app.view.WyaTextView;

public class BasicFeedItemView extends FeedItemView {

    @InjectView(R.id.tv_title)
    WyaTextView tv_title;

    @InjectView(R.id.tv_subtitle)
    WyaTextView tv_subtitle;

    @InjectView(R.id.tv_supporting_text)
    WyaTextView tv_supporting_text;

    @InjectView(R.id.iv_header_img)
    CardHeaderImageView iv_header_img;

    @InjectView(R.id.rl_root)
    InterceptRelativeLayout rl_root;

    @InjectView(R.id.cv_root)
    WyaCardView cv_root;

    @InjectView(R.id.rl_bg_img)
    RelativeLayout rl_bg_img;

    @InjectView(R.id.iv_bg_img)
    ImageView iv_bg_img;

    @InjectView(R.id.v_bg_img_mask)
    View v_bg_img_mask;

    @InjectView(R.id.iv_icon_img)
    WyaImageView iv_icon_img;


    public BasicFeedItemView(BaseActivity hostingActivity, FeedItem feedItem) {
        super(hostingActivity, feedItem);
    }

    @Override
    protected void init() {
        super.init();

        View.inflate(getContext(), R.layout.misc_basic_feed_item_view, this);
        // The views exist only after inflation, so injection has to follow it.
        ButterKnife.inject(this);

        _initThematic();
        _initContent();
    }

    /**
     * Initialize fonts, colors, etc
     */
    protected void _initThematic() {
        Typeface titleTf = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
        Typeface subtitleTf = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
        Typeface supportingTextTf = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
        tv_title.setTypeface(titleTf);
        tv_subtitle.setTypeface(subtitleTf);
        tv_supporting_text.setTypeface(supportingTextTf);


        // Trimmed so surrounding spaces do not fail the color checks. Invalid values fall back to
        // the community palette's canvas and on-canvas colors.
        String cardBgColor = ((String)feedItem.getConfigValues().get("bg_color")).trim();
        String textColor = ((String)feedItem.getConfigValues().get("text_color")).trim();
        if (!MyMiscUtil.isValidColor(cardBgColor)) cardBgColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_canvas);
        if (!MyMiscUtil.isValidColor(textColor)) textColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);

        // By this point cardBgColor has either passed isValidColor or been replaced by the palette
        // canvas color.
        cv_root.setCardBackgroundColor(Color.parseColor(cardBgColor));

        String bgImgMaskOpacityStr = (String)feedItem.getConfigValues().get("bg_img_mask_opacity");
        int bgImgMaskOpacity;
        // A missing or non-numeric opacity falls back to 75.
        if (MyMiscUtil.isNumeric(bgImgMaskOpacityStr)) bgImgMaskOpacity = Integer.parseInt(bgImgMaskOpacityStr);
        else bgImgMaskOpacity = 75;

        // The mask over the background image uses the card color at the chosen alpha, blending the
        // image toward the card background.
        v_bg_img_mask.setBackgroundColor(MyMiscUtil.getColorWithAlpha(cardBgColor, bgImgMaskOpacity));

        // The check runs after upper-casing, so "#ffffff" matches too, but only this exact
        // six-digit form counts as white.
        Boolean isBgColorWhite = cardBgColor.toUpperCase().equals("#FFFFFF");
        int titleAlpha = 100;
        int subtitleAlpha = 54;
        int supportingTextAlpha = 100;

        // Example: a card color of "#ffffff" drops the title, subtitle and supporting-text alphas
        // from 100, 54 and 100 to 87, 24 and 54.
        if (isBgColorWhite) {
            titleAlpha = 87;
            subtitleAlpha = 24;
            supportingTextAlpha = 54;
        }

        tv_title.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, titleAlpha));
        tv_subtitle.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, subtitleAlpha));
        tv_supporting_text.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, supportingTextAlpha));

        MyMiscUtil.applyRippleEffect(rl_root);
    }


    protected void _initContent() {
        // bg_img
        String bgImgUrl = (String)feedItem.getConfigValues().get("bg_img");
        // Each image block follows the same rule: a non-empty URL shows its view and loads into
        // it, and an empty one hides it with GONE.
        if (!bgImgUrl.isEmpty()) {
            rl_bg_img.setVisibility(VISIBLE);
            MyImageParser.urlToImageView(bgImgUrl, iv_bg_img);
        }
        else rl_bg_img.setVisibility(GONE);

        // header_img
        String headerImgUrl = (String)feedItem.getConfigValues().get("header_img");
        if (!headerImgUrl.isEmpty()) {
            iv_header_img.setVisibility(VISIBLE);
            MyImageParser.urlToImageView(headerImgUrl, iv_header_img);
        }
        else iv_header_img.setVisibility(GONE);

        // icon_img
        String iconImgUrl = (String)feedItem.getConfigValues().get("icon_img");
        if (!iconImgUrl.isEmpty()) {
            iv_icon_img.setVisibility(VISIBLE);
            MyImageParser.urlToImageView(iconImgUrl, iv_icon_img);
        }
        else iv_icon_img.setVisibility(GONE);

        // set text fields
        final String title = (String)feedItem.getConfigValues().get("title");
        final String subtitle = (String)feedItem.getConfigValues().get("subtitle");
        final String supportingText = (String)feedItem.getConfigValues().get("supporting_text");

        tv_title.setText(title);
        tv_subtitle.setText(subtitle);
        // Only the supporting text is parsed as HTML. The title and subtitle are set as plain
        // text.
        tv_supporting_text.setText(Html.fromHtml(supportingText));


        // Texts are set before the visibility checks, so a hidden view still holds an empty
        // string.
        if (title.isEmpty()) tv_title.setVisibility(GONE);
        else tv_title.setVisibility(VISIBLE);

        if (subtitle.isEmpty()) tv_subtitle.setVisibility(GONE);
        else tv_subtitle.setVisibility(VISIBLE);

        if (supportingText.isEmpty()) tv_supporting_text.setVisibility(GONE);
        else {
            // max lines is optional; ignore missing or invalid values
            try {
                // A missing key gives parseInt a null, which throws and is caught, leaving the
                // layout's own line limit.
                int supportingTextMaxLines = Integer.parseInt((String) feedItem.getConfigValues().get("supporting_text_max_lines"));
                tv_supporting_text.setMaxLines(supportingTextMaxLines);
            }
            catch (Exception e) {

            }
        }


        // handle link
        final String link = (String)feedItem.getConfigValues().get("link");
        // Only a non-empty link makes the card clickable. The adapter may still disable children's
        // clicks when a feed-level listener is set.
        if (!link.isEmpty()) {
            rl_root.setClickable(true);
            rl_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyLinkHelper.goToLink(link);
                }
            });
        }
        else rl_root.setClickable(false);
    }
}
