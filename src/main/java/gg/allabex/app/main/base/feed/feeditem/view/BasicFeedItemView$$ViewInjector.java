/*
 * Binds the ten view fields of BasicFeedItemView to views found by id in a source, and clears them
 * again. inject looks up each id, casts the result to the field's declared type and assigns it.
 * reset sets every one of those fields back to null.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import gg.allabex.app.R;
import gg.allabex.app.util.external.CardHeaderImageView;
import gg.allabex.app.util.internal.InterceptRelativeLayout;
import gg.allabex.app.view.WyaCardView;
import gg.allabex.app.view.WyaImageView;
import gg.allabex.app.view.WyaTextView;

// Generated code from Butter Knife. Do not modify!
public class BasicFeedItemView$$ViewInjector<T extends BasicFeedItemView> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the quoted field name when an id is not in the inflated layout,
     * so the layout must contain all ten ids.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        // castView passes the id and field name along, so a view of the wrong class reports which
        // field it was meant for.
        target.tv_title = (WyaTextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
        target.tv_subtitle = (WyaTextView) finder.castView(view, R.id.tv_subtitle, "field 'tv_subtitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_supporting_text, "field 'tv_supporting_text'");
        target.tv_supporting_text = (WyaTextView) finder.castView(view, R.id.tv_supporting_text, "field 'tv_supporting_text'");
        view = (View) finder.findRequiredView(source, R.id.iv_header_img, "field 'iv_header_img'");
        target.iv_header_img = (CardHeaderImageView) finder.castView(view, R.id.iv_header_img, "field 'iv_header_img'");
        view = (View) finder.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
        target.rl_root = (InterceptRelativeLayout) finder.castView(view, R.id.rl_root, "field 'rl_root'");
        view = (View) finder.findRequiredView(source, R.id.cv_root, "field 'cv_root'");
        target.cv_root = (WyaCardView) finder.castView(view, R.id.cv_root, "field 'cv_root'");
        view = (View) finder.findRequiredView(source, R.id.rl_bg_img, "field 'rl_bg_img'");
        target.rl_bg_img = (RelativeLayout) finder.castView(view, R.id.rl_bg_img, "field 'rl_bg_img'");
        view = (View) finder.findRequiredView(source, R.id.iv_bg_img, "field 'iv_bg_img'");
        target.iv_bg_img = (ImageView) finder.castView(view, R.id.iv_bg_img, "field 'iv_bg_img'");
        view = (View) finder.findRequiredView(source, R.id.v_bg_img_mask, "field 'v_bg_img_mask'");
        // The mask field is declared as a plain View, so no cast step is needed here.
        target.v_bg_img_mask = view;
        view = (View) finder.findRequiredView(source, R.id.iv_icon_img, "field 'iv_icon_img'");
        target.iv_icon_img = (WyaImageView) finder.castView(view, R.id.iv_icon_img, "field 'iv_icon_img'");
    }

    /**
     * Nulling the fields drops the references to the views. After this, the target must be
     * injected again before its fields can be used.
     */
    @Override public void reset(T target) {
        target.tv_title = null;
        target.tv_subtitle = null;
        target.tv_supporting_text = null;
        target.iv_header_img = null;
        target.rl_root = null;
        target.cv_root = null;
        target.rl_bg_img = null;
        target.iv_bg_img = null;
        target.v_bg_img_mask = null;
        target.iv_icon_img = null;
    }
}
