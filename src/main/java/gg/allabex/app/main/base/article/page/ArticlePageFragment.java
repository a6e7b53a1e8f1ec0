/*
 * Renders one article page as a vertical list of native views built from custom HTML-like tags.
 * newInstance serializes an ArticlePage to JSON in the fragment arguments, and onCreate reads it
 * back into articlePage. onCreateView binds the views and calls init, which applies background and
 * text colours from the page properties. init then parses the content with Jsoup and, for each
 * recognized tag in document order, builds a view with getViewForTag and sizes it with getParams.
 * The textColor field is set in init before the tag loop and is read by the text and link
 * builders, so that order must hold.
 */
package gg.allabex.app.main.base.article.page;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.base.image.ImageActivity;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.util.Arrays;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ArticlePageFragment extends BaseFragment {

    /**
     * Layout inflated in onCreateView; ButterKnife injects the two containers below from it.
     */
    View rootView;

    /**
     * Starting value only: init always overwrites it, either from the page's textColor property or
     * from the community palette, before any view is built.
     */
    String textColor = "#000000";

    @InjectView(R.id.ll_inner_container) LinearLayout ll_inner_container;
    @InjectView(R.id.rl_root_container) RelativeLayout rl_root_container;

    /**
     * Filled only by onCreate from the JSON argument; stays null if the argument is missing or
     * fails to parse, and init reads it directly.
     */
    ArticlePage articlePage;

    /**
     * Runs from onCreateView after injection, so both containers exist; it appends views to
     * ll_inner_container and never clears it.
     */
    protected void init() {

        // Palette canvas colour is applied first so a page-level color property, if present, can
        // replace it below.
        rl_root_container.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        // adjust paddings if needed
        Boolean shouldAdjustStatusBarPadding = false;

        // color of root view
        if (articlePage.getProperties().get("color") != null && !articlePage.getProperties().get("color").isEmpty()) {
            String article_color = articlePage.getProperties().get("color");
            // Drops the first and last character of the stored value, e.g. "\"#1E88E5\"" becomes
            // "#1E88E5", which Color.parseColor then accepts; a value without a wrapping pair of
            // characters loses real characters here.
            article_color = article_color.substring(1, article_color.length()-1);

            rl_root_container.setBackgroundColor(Color.parseColor(article_color));
        }
        // text color
        if (articlePage.getProperties().get("textColor") != null && !articlePage.getProperties().get("textColor").isEmpty()) {
            textColor = articlePage.getProperties().get("textColor");
            // Same wrapper stripping as for the background colour; the result feeds
            // MyMiscUtil.getColorWithAlpha in every text builder.
            textColor = textColor.substring(1, textColor.length()-1);
        } else {
            textColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);
        }


        // Only these tag names produce views; anything else in the content, including ordinary
        // HTML tags, is skipped by the loop.
        String[] validTags = {"ah1", "ah2", "ap", "aimg", "aa", "av", "ahero", "afav"};

        // Jsoup wraps the content in html/head/body elements, which the tag filter below then
        // skips.
        Document document = Jsoup.parse(articlePage.getContent());

        Integer counter = 0;
        String lastTag = "";
        // getAllElements walks the tree depth-first in document order, so a recognized tag nested
        // inside another is visited and rendered as its own view as well.
        for (Element el : document.getAllElements()) {

            // Jsoup's default HTML parser already lowercases tag names; the extra toLowerCase
            // keeps the check case-insensitive either way.
            if (!Arrays.asList(validTags).contains(el.tag().toString().toLowerCase())){
                continue;
            }

            String tag_name = el.tag().toString();
            // Inner HTML, not plain text, so inline markup such as bold or links survives into
            // Html.fromHtml in the builders.
            String text = el.html();
            // Jsoup's dataset holds the data-* attributes keyed without the prefix, e.g. data-src
            // becomes "src".
            Map<String, String> data = el.dataset();

            View view = getViewForTag(tag_name, text, data);
            // getViewForTag returns null for a tag it has no branch for; such an element adds
            // nothing and does not change counter or lastTag.
            if (view != null) {

                // Only the first view that is actually added is checked here.
                if (counter == 0) {
                    if (view instanceof ImageView) {
                        shouldAdjustStatusBarPadding = false;
                    }
                }

                ll_inner_container.addView(view, getParams(el.tagName().toLowerCase(), view, lastTag));
                counter++;
                // Remembers the previously added tag so getParams can adjust margins between a
                // hero block and an image that are directly adjacent.
                lastTag = el.tagName().toLowerCase();
            }

        }

        // adjust padding
        if (shouldAdjustStatusBarPadding) {
            // getIdentifier returns 0 when the platform has no such dimension, in which case the
            // padding is left as it was.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                ll_inner_container.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    /**
     * Builds layout params for one child of ll_inner_container from its own tag and the tag of the
     * child added just before it (empty string for the first).
     */
    public LinearLayout.LayoutParams getParams(String tag_name, View view, String lastTag)
    {
        // Wrap-content in both directions by default; images and links switch to full width below.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if(tag_name.equals("aimg") || tag_name.equals("aa")) {
            lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // default margins
        int marginTop = MyMiscUtil.dpToPx(getContext(), 16 * 0.75f);
        // 16 × 0.75 = 12 dp above and below every block unless one of the adjacency rules below
        // zeroes a side.
        int marginBottom = MyMiscUtil.dpToPx(getContext(), 16 * 0.75f);
        int marginLeft = 0;
        int marginRight = 0;

        // horizontal padding
        if (tag_name.equals("ah1") || tag_name.equals("ah2") || tag_name.equals("ap")) {

            marginLeft = MyMiscUtil.dpToPx(getActivity(), 16 * 1.5f);
            // 16 × 1.5 = 24 dp inset on both sides for headings and paragraphs only; images,
            // links, videos, heroes and favorite rows keep 0 side margins.
            marginRight = MyMiscUtil.dpToPx(getActivity(), 16 * 1.5f);
        }
        else if (tag_name.equals("aimg")) {
        }
        else if (tag_name.equals("aa")) {
        }


        // Example: content "aimg, ahero" gives the hero a top margin of 0, while content "ahero,
        // aimg" gives the image a bottom margin of 0; the image's 12 dp top margin remains in that
        // case.
        if (tag_name.equals("ahero") && lastTag.equals("aimg")) {
            marginTop = 0;
        } else if (tag_name.equals("aimg") && lastTag.equals("ahero")) {
            marginBottom = 0;
        }


        lparams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

        return lparams;
    }

    /**
     * Builds one view per tag name, using inner HTML as text and the data-* attributes for URLs,
     * colours and flags; an unmatched name returns null.
     */
    public View getViewForTag(String tag_name, String text, Map<String, String> data) {

        // title1
        if (tag_name.equals("ah1")) {
            TextView textView = new TextView(getActivity());
            textView.setText(Html.fromHtml(text));
            // Headings and paragraphs derive their colour from textColor, passing 87 for ah1 and
            // ap and 54 for ah2 to getColorWithAlpha.
            textView.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
            // setTextSize with a single argument is in sp, so these sizes follow the user's font
            // scale.
            textView.setTextSize(24);
            textView.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_BOLD));

            return textView;

        }
        // title2
        else if (tag_name.equals("ah2")) {
            TextView textView = new TextView(getActivity());
            textView.setText(Html.fromHtml(text));
            textView.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 54));
            textView.setTextSize(16);
            textView.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
            return textView;
        }
        // paragraph
        else if (tag_name.equals("ap")) {
            TextView textView = new TextView(getActivity());
            textView.setText(Html.fromHtml(text));
            textView.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
            textView.setTextSize(16);
            textView.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
            return textView;
        }
        // image
        else if (tag_name.equals("aimg")) {
            ImageView imageView = new ImageView(getActivity());
            String url = "";
            // Without data-src the image loader is given an empty string and the tap opens the
            // image screen with that empty URL.
            if (data.get("src") != null)
                url = data.get("src");

            MyImageParser.urlToImageView(url, imageView);

            // Copied into a final local because the anonymous click listener can only capture
            // effectively final variables.
            final String finalUrl = url;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageActivity.openForImageUrl(finalUrl, getActivity());
                }
            });

            imageView.setAdjustViewBounds(true);
            // adjustViewBounds lets the height follow the image's aspect ratio within the full
            // width that getParams assigns to aimg.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            return imageView;
        }
        // a
        else if (tag_name.equals("aa")) {

            // data-type "simple" selects the compact link row; any other value or a missing
            // attribute selects the full link card below.
            String type = data.containsKey("type")?data.get("type"):"";

            if (type.equals("simple")){
                // Inflated with the application context and no parent, so the row takes its layout
                // params from getParams when init adds it.
                View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link_simple, null, false);

                String linkImageURL = data.containsKey("img")?data.get("img"):"";
                String linkDestination = data.containsKey("href")?data.get("href"):"";

                TextView tv_link_text = view.findViewById(R.id.tv_link_text);
                ImageView iv_link_img = view.findViewById(R.id.iv_link_img);
                ImageView iv_go = view.findViewById(R.id.iv_go);
                RelativeLayout rl_link_root = view.findViewById(R.id.rl_link_root);

                tv_link_text.setVisibility(View.VISIBLE);
                tv_link_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
                tv_link_text.setAllCaps(true);
                // Unlike the other text builders, this label takes the palette colour directly and
                // ignores textColor.
                tv_link_text.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_canvas));
                tv_link_text.setText(Html.fromHtml(text));

                iv_link_img.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the arrow's space in the row, so text alignment
                // matches rows that show it.
                iv_go.setVisibility(View.INVISIBLE);

                if (!linkImageURL.isEmpty()) {
                    iv_link_img.setVisibility(View.VISIBLE);
                    MyImageParser.urlToImageView(linkImageURL, iv_link_img);
                } else {
                    iv_link_img.setVisibility(View.GONE);
                }


                MyMiscUtil.applyRippleEffect(rl_link_root);
                rl_link_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The href is passed as given; the full card below strips double quotes
                        // first, so the two link styles treat quoted values differently.
                        MyLinkHelper.goToLink(linkDestination);
                    }
                });

                return view;
            } else {
                View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link, null, false);

                TextView tv_link_pretext = view.findViewById(R.id.tv_link_pretext);
                // Fixed English caption above the link text; the link's own inner HTML goes to
                // tv_link_text.
                tv_link_pretext.setText("Go to link");
                tv_link_pretext.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
                tv_link_pretext.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
                tv_link_pretext.setAllCaps(true);

                TextView tv_link_text = view.findViewById(R.id.tv_link_text);
                tv_link_text.setText(Html.fromHtml(text));
                tv_link_text.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 24));
                tv_link_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
                tv_link_text.setAllCaps(true);


                ImageView iv_go_icon  = view.findViewById(R.id.iv_go);
                iv_go_icon.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_arrow_right_alt_white_24, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_canvas)));

                // link image
                ImageView iv_link_img  = view.findViewById(R.id.iv_link_img);

                String url = "";
                if (data.get("img") != null)
                    url = data.get("img");

                // The data-img thumbnail is shown only when non-empty; otherwise GONE removes its
                // space from the card.
                if (!url.isEmpty()) {
                    iv_link_img.setVisibility(View.VISIBLE);
                    MyImageParser.urlToImageView(url, iv_link_img);
                } else {
                    iv_link_img.setVisibility(View.GONE);
                }

                // Without data-href the card gets no ripple and no click listener, so it renders
                // but does nothing when tapped.
                if (data.get("href") != null) {
                    String href = MyMiscUtil.trimDoubleQuotes(data.get("href"));

                    // ripple effect
                    MyMiscUtil.applyRippleEffect(view.findViewById(R.id.rl_link_root));

                    // The listener is set on the inflated root while the ripple goes on
                    // rl_link_root, its child with that id.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyLinkHelper.goToLink(href);
                        }
                    });
                }


                return view;
            }
        }
        else if(tag_name.equals("av")) {

            // custom view
            View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link, null, false);

            TextView tv_link_pretext = view.findViewById(R.id.tv_link_pretext);
            tv_link_pretext.setText("Go to YouTube");
            tv_link_pretext.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
            tv_link_pretext.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
            tv_link_pretext.setAllCaps(true);

            TextView tv_link_text = view.findViewById(R.id.tv_link_text);
            // Empty inner HTML hides the text line, leaving only the caption, icon and arrow.
            if (!text.isEmpty()) {
                tv_link_text.setVisibility(View.VISIBLE);
                tv_link_text.setText(Html.fromHtml(text));
                tv_link_text.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 24));
                tv_link_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
                tv_link_text.setAllCaps(true);
            } else {
                tv_link_text.setVisibility(View.GONE);
            }


            // image
            ImageView iv_link_img  = view.findViewById(R.id.iv_link_img);
            iv_link_img.setVisibility(View.VISIBLE);
            iv_link_img.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_video_library_24, "#FF0000"));

            // arrow
            ImageView iv_go_icon  = view.findViewById(R.id.iv_go);
            iv_go_icon.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_arrow_right_alt_white_24, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_canvas)));

            // Same quote trimming and optional click handling as the full link card, keyed on
            // data-embed-src instead of data-href.
            if (data.get("embed-src") != null) {
                String href = MyMiscUtil.trimDoubleQuotes(data.get("embed-src"));

                // ripple effect
                MyMiscUtil.applyRippleEffect(view.findViewById(R.id.rl_link_root));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyLinkHelper.goToLink(href);
                    }
                });
            }

            return view;
        }
        else if(tag_name.equals("ahero")) {

            // custom view
            View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_hero, null, false);


            // text color
            String text_color = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_primary);
            // data-text-color and data-bg-color override the primary palette colours; both end up
            // in Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
            if (data.containsKey("text-color")) {
                text_color = data.get("text-color");
            }

            // bg color
            String bg_color = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_primary);
            if (data.containsKey("bg-color")) {
                bg_color = data.get("bg-color");
            }

            // title
            TextView tv_hero_title = view.findViewById(R.id.tv_hero_title);
            if (data.containsKey("title")) {
                String title = data.get("title");

                // containsKey alone is not enough: an empty or null value also hides the title,
                // and the text colour is parsed only when the title is shown.
                if (title != null && !title.isEmpty()) {
                    tv_hero_title.setVisibility(View.VISIBLE);
                    tv_hero_title.setText(title);
                    tv_hero_title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
                    tv_hero_title.setTextColor(Color.parseColor(text_color));
                } else {
                    tv_hero_title.setVisibility(View.GONE);
                }
            } else {
                tv_hero_title.setVisibility(View.GONE);
            }

            // subtitle
            TextView tv_hero_subtitle = view.findViewById(R.id.tv_hero_subtitle);
            if (data.containsKey("subtitle")) {
                String subtitle = data.get("subtitle");

                // The subtitle follows the same show-or-hide rule as the title and uses the
                // regular weight instead of medium.
                if (subtitle != null && !subtitle.isEmpty()) {
                    tv_hero_subtitle.setVisibility(View.VISIBLE);
                    tv_hero_subtitle.setText(subtitle);
                    tv_hero_subtitle.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
                    tv_hero_subtitle.setTextColor(Color.parseColor(text_color));
                } else {
                    tv_hero_subtitle.setVisibility(View.GONE);
                }
            } else {
                tv_hero_subtitle.setVisibility(View.GONE);
            }

            // icon
            ImageView iv_hero_icon = view.findViewById(R.id.iv_hero_icon);
            if (data.containsKey("icon")) {
                String icon = data.get("icon");

                // The icon is loaded from its URL only when the attribute is present and
                // non-empty; otherwise the view is GONE.
                if (icon != null && !icon.isEmpty()) {
                    iv_hero_icon.setVisibility(View.VISIBLE);
                    MyImageParser.urlToImageView(icon, iv_hero_icon);
                } else {
                    iv_hero_icon.setVisibility(View.GONE);
                }
            } else {
                iv_hero_icon.setVisibility(View.GONE);
            }

            // root
            RelativeLayout rl_hero_root = view.findViewById(R.id.rl_hero_root);
            // The background colour is parsed whether or not any text or icon is shown, so an
            // unparseable data-bg-color fails even for an empty hero.
            rl_hero_root.setBackgroundColor(Color.parseColor(bg_color));

            return view;
        }
        else if(tag_name.equals("afav")) {

            // custom view
            View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link_simple, null, false);

            TextView tv_link_text = view.findViewById(R.id.tv_link_text);
            ImageView iv_link_img = view.findViewById(R.id.iv_link_img);
            ImageView iv_go = view.findViewById(R.id.iv_go);
            RelativeLayout rl_link_root = view.findViewById(R.id.rl_link_root);


            Boolean isFavorited = false;
            // Only the exact string "1" counts as favorited; "true", "0" or a missing attribute
            // all start in the unfavorited state.
            if (data.containsKey("is-favorited") && data.get("is-favorited").equals("1")) {
                isFavorited = true;
            }


            // Both links are read once here and captured by the click listener, so later changes
            // to the element's attributes do not affect it.
            String link_favorite = data.containsKey("link-favorite")?data.get("link-favorite"):"";
            String link_unfavorite = data.containsKey("link-unfavorite")?data.get("link-unfavorite"):"";

            tv_link_text.setVisibility(View.VISIBLE);
            tv_link_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
            tv_link_text.setAllCaps(true);

            // Favorited uses the primary colour for label and heart and unfavorited uses the
            // on-canvas colour; the click handler repeats these same pairs when it flips state.
            if (isFavorited) {
                tv_link_text.setText("Favorited");
                tv_link_text.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_primary));
            } else {
                tv_link_text.setText("Favorite");
                tv_link_text.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_canvas));
            }

            iv_link_img.setVisibility(View.VISIBLE);
            iv_go.setVisibility(View.INVISIBLE);

            if (isFavorited) {
                iv_link_img.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_favorite_24, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_primary)));
            } else {
                iv_link_img.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_favorite_24, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_canvas)));
            }


            MyMiscUtil.applyRippleEffect(rl_link_root);

            // link_favorite and link_unfavorite are empty strings when their data attribute is
            // missing.

            rl_link_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The current state is read back from the label text, so the label strings
                    // above and this comparison must stay identical. Each tap flips the label and
                    // icon before goToLink, and nothing here reverts them afterwards.
                    Boolean isFavorited = false;
                    // Example: starting with data-is-favorited="1", the label reads "Favorited",
                    // so the first tap switches to "Favorite" and calls link-unfavorite, and a
                    // second tap switches back and calls link-favorite.
                    if (tv_link_text.getText().toString().equals("Favorited")) {
                        isFavorited = true;
                    }

                    if (isFavorited) {
                        tv_link_text.setText("Favorite");
                        tv_link_text.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_canvas));


                        Drawable drawable = MyMiscUtil.getColoredResource(R.drawable.baseline_favorite_24, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_canvas));
                        iv_link_img.setImageDrawable(drawable);

                        MyLinkHelper.goToLink(link_unfavorite);
                    } else {
                        tv_link_text.setText("Favorited");
                        tv_link_text.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_primary));


                        Drawable drawable = MyMiscUtil.getColoredResource(R.drawable.baseline_favorite_24, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_primary));
                        iv_link_img.setImageDrawable(drawable);
                        MyLinkHelper.goToLink(link_favorite);
                    }
                }
            });

            return view;
        }

        return null;
    }

    /**
     * Fragment lifecycle runs onCreate before this, so articlePage is already read from the
     * arguments when init runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_article_page, container, false);

        // Injection must come before init, which uses both injected containers.
        ButterKnife.inject(this, rootView);

        init();

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the "articlePageString" argument written by newInstance is read; a fragment built
        // any other way leaves articlePage null.
        if (getArguments() != null) {

            String articlePageString = getArguments().getString("articlePageString");
            if (articlePageString != null) {
                try {

                    ObjectMapper objectMapper = new ObjectMapper();
                    // Jackson maps the JSON back to ArticlePage; parse errors are logged and leave
                    // articlePage unchanged.
                    articlePage = objectMapper.readValue(articlePageString, ArticlePage.class);

                } catch (Exception ex) {
                    Log.e("JSON Parsing Error", ex.toString());
                }
            }
        }
    }

    // Initialize a new instance of fragment
    public static ArticlePageFragment newInstance(ArticlePage articlePage) {

        ArticlePageFragment fragment = new ArticlePageFragment();
        Bundle args = new Bundle();
        try {

            ObjectMapper objectMapper = new ObjectMapper();
            // Pretty printing only adds whitespace; onCreate's readValue accepts it the same as
            // compact JSON.
            String articlePage_string = objectMapper.writer().withDefaultPrettyPrinter().writeValueAsString(articlePage);

            args.putString("articlePageString", articlePage_string);

        } catch (Exception ex) {
            Log.e("JSON Parsing Error 1", ex.toString());
        }
        // Arguments are set even when serialization failed, in which case the bundle has no
        // "articlePageString" entry.
        fragment.setArguments(args);
        return fragment;
    }
}
