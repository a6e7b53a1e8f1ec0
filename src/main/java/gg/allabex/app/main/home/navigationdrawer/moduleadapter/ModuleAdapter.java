/*
 * Renders the navigation drawer's module rows in a RecyclerView. Each row shows a title, an
 * optional subtitle, an icon, an optional count badge and a divider, and it uses the click
 * listener carried by the row. The adapter holds the row list and the id of the selected row, and
 * onBindViewHolder compares each row's id with that id to tint the selected row. ModuleViewHolder
 * sets fonts and palette colours once, when the row view is created. Binding then only sets each
 * row's content and visibility.
 */
package gg.allabex.app.main.home.navigationdrawer.moduleadapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLocalConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

import java.util.ArrayList;

public class ModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor and setModuleAdapterRows store the list they are given, not a copy.
     * getItemCount reads that list's size each time it is called.
     */
    protected ArrayList<ModuleAdapterRow> moduleAdapterRows = new ArrayList<>();
    /**
     * Id of the highlighted row. Changing it rebinds nothing, so the tint moves only when rows are
     * bound again.
     */
    protected String currentlySelectedId = "";

    public ModuleAdapter(ArrayList<ModuleAdapterRow> moduleAdapterRows) {
        this.moduleAdapterRows = moduleAdapterRows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.misc_module_row_view, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModuleViewHolder moduleViewHolder = (ModuleViewHolder) holder;
        // The last row hides its divider and every other row shows it. With three rows, positions
        // 0 and 1 get a divider and position 2 does not.
        if (position == getItemCount() - 1) {
            moduleViewHolder.v_bottom_divider.setVisibility(View.GONE);
        } else {
            moduleViewHolder.v_bottom_divider.setVisibility(View.VISIBLE);
        }
        // Checked after the position rule so that, when the flag is set, it hides the divider on
        // every row.
        if (MyLocalConfig.disableDividersInNavigationDrawer == true) {
            moduleViewHolder.v_bottom_divider.setVisibility(View.GONE);
        }
        ModuleAdapterRow moduleAdapterRow = moduleAdapterRows.get(position);
        moduleViewHolder.tv_text.setText(moduleAdapterRow.getTitle());
        moduleViewHolder.tv_subtext.setText(moduleAdapterRow.getSubtitle());
        // A subtitle of only whitespace counts as empty, so its line is removed instead of leaving
        // a blank gap. Visibility is set both ways because a recycled holder keeps the previous
        // row's state.
        if (moduleAdapterRow.getSubtitle().trim().isEmpty()) {
            moduleViewHolder.tv_subtext.setVisibility(View.GONE);
        } else {
            moduleViewHolder.tv_subtext.setVisibility(View.VISIBLE);
        }
        // Each bind replaces the listener, so a recycled view never fires the click of the row it
        // showed before.
        moduleViewHolder.rl_inner_container.setOnClickListener(moduleAdapterRow.getOnClickListener());
        MyImageParser.urlToImageView(moduleAdapterRow.getImage(), moduleViewHolder.iv_icon);
        // The badge appears only when the badge is non-null and its count is nonzero. A count of 5
        // shows "5", and a count of 0 hides the whole badge container.
        if (moduleAdapterRow.getBadge() != null && moduleAdapterRow.getBadge().getCount() != 0) {
            moduleViewHolder.rl_badge_container.setVisibility(View.VISIBLE);
            moduleViewHolder.tv_badge.setText(Integer.toString(moduleAdapterRow.getBadge().getCount()));
        } else {
            moduleViewHolder.rl_badge_container.setVisibility(View.GONE);
        }
        // The selected row gets black at alpha 5 through MyMiscUtil. Every other row is reset to
        // transparent so a recycled view does not keep an old highlight. getId must not be null
        // here.
        if (moduleAdapterRow.getId().equals(getCurrentlySelectedId())) {
            moduleViewHolder.rl_root.setBackgroundColor(MyMiscUtil.getColorWithAlpha("#000000", 5));
        } else {
            moduleViewHolder.rl_root.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return moduleAdapterRows.size();
    }

    public String getCurrentlySelectedId() {
        return this.currentlySelectedId;
    }

    public void setCurrentlySelectedId(String currentlySelectedId) {
        this.currentlySelectedId = currentlySelectedId;
    }

    public ArrayList<ModuleAdapterRow> getModuleAdapterRows() {
        return moduleAdapterRows;
    }

    public void setModuleAdapterRows(ArrayList<ModuleAdapterRow> moduleAdapterRows) {
        this.moduleAdapterRows = moduleAdapterRows;
    }

    public static class ModuleViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_icon)
        ImageView iv_icon;
        @InjectView(R.id.tv_text)
        TextView tv_text;
        @InjectView(R.id.rl_badge)
        RelativeLayout rl_badge;
        @InjectView(R.id.tv_badge)
        TextView tv_badge;
        @InjectView(R.id.tv_subtext)
        TextView tv_subtext;
        @InjectView(R.id.v_bottom_divider)
        View v_bottom_divider;
        @InjectView(R.id.rl_root)
        RelativeLayout rl_root;
        @InjectView(R.id.rl_badge_container)
        RelativeLayout rl_badge_container;
        @InjectView(R.id.rl_inner_container)
        RelativeLayout rl_inner_container;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            // Must run before any injected field is touched, since those views are unset until it
            // does.
            ButterKnife.inject(this, itemView);
            Typeface typefaceTitle = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
            Typeface typefaceSubText = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
            tv_text.setTypeface(typefaceTitle);
            tv_subtext.setTypeface(typefaceSubText);
            tv_badge.setTypeface(typefaceSubText);
            // Title and subtitle text use the on-canvas palette colour at alpha 87 and the divider
            // uses it at alpha 12. The badge text uses the on-accent colour over a circle of the
            // accent colour.
            tv_text.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 87));
            tv_subtext.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 87));
            v_bottom_divider.setBackgroundColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas), 12));
            tv_badge.setTextColor(MyMiscUtil.getColorWithAlpha(MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_accent), 87));
            rl_badge.setBackground(MyMiscUtil.getCircleWithColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent)));
            MyMiscUtil.applyRippleEffect(rl_inner_container);
        }

    }
}
