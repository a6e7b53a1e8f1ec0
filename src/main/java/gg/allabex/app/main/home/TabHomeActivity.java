/*
 * Home screen variant with a bottom navigation bar. The base init opens the first module; this
 * init then styles the bar from the community palette and adds one item per module row, capped at
 * five. Item icons load asynchronously and update their items as they arrive. Choosing a different
 * tab opens that row's module through startModuleFragmentWithId, which also retitles the toolbar.
 * The setToolbar override makes the given toolbar the support action bar and tracks it in
 * currentToolbar.
 */
package gg.allabex.app.main.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.InjectView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapter;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapterModel;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapterRow;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.imageparser.MyImageParserCallback;

import java.util.List;

public class TabHomeActivity extends HomeActivity {

    ////    Layout   ////
    @InjectView(R.id.bn_navigation_bar) AHBottomNavigation bn_navigation_bar;

    @Override
    protected void _initNavView(){
        // The first call sees a null currentToolbar, so the override below installs tb_default as
        // the action bar.
        setToolbar(tb_default, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_primary), 0, null);
    }

    @Override
    protected ModuleAdapter getModuleAdapter(){
        // A new adapter is built on every call, so each caller sees the rows as the config
        // currently gives them.
        return new ModuleAdapter(ModuleAdapterModel.getModuleAdapterRows(null));
    }

    @Override
    public void setToolbar(Toolbar toolbar, int newBackgroundColor, int textColor, String title){
        // Set default toolbar
        super.setToolbar(toolbar, newBackgroundColor, textColor, title);

        // Inflate toolbar and make visible if differs from current
        if (toolbar != currentToolbar){
            // Make current toolbar invisible
            if (currentToolbar != null){
                currentToolbar.setVisibility(View.GONE);
            }

            setSupportActionBar(toolbar);
            currentToolbar = toolbar;

            // Status Bar Padding
            toolbar.setPadding(0, _getStatusBarHeight(), 0, 0);

            currentToolbar.setVisibility(View.VISIBLE);

            toolbar.setContentInsetsRelative(MyMiscUtil.dpToPx(BaseApplication.getAppContext(), 16), toolbar.getContentInsetEnd());
        }
    }

    ////////////////////
    ////    Init    ////
    ////////////////////

    protected void _initStatusAndNavigationBar(){
        Window window = getWindow();
        int statusBarColor = CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_primary_dark);
    }

    @Override
    protected void init() {
        super.init();

        _initStatusAndNavigationBar();

        // Set font
        bn_navigation_bar.setTitleTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));

        int canvasColor = CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_canvas);
        // Both colors come from the on-canvas palette value passed through getColorWithAlpha, with
        // 24 for inactive items and 100 for the active one.
        int inactiveColor = (MyMiscUtil.getColorWithAlpha(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_canvas), 24));
        int activeColor = MyMiscUtil.getColorWithAlpha(CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_canvas), 100);
        bn_navigation_bar.setDefaultBackgroundColor(canvasColor);
        bn_navigation_bar.setAccentColor(activeColor);
        bn_navigation_bar.setInactiveColor(inactiveColor);

        bn_navigation_bar.setTranslucentNavigationEnabled(true);
        bn_navigation_bar.setTitleState(AHBottomNavigation.TitleState.SHOW_WHEN_ACTIVE);

        List<ModuleAdapterRow> moduleAdapterRows = getModuleAdapter().getModuleAdapterRows();

        // Create items
        for (ModuleAdapterRow row : moduleAdapterRows){

            // This ImageView is only a target for the parser and is never added to a layout; the
            // result reaches the bar item through the callback.
            ImageView iv_parsedImage = new ImageView(this);
            final AHBottomNavigationItem item = new AHBottomNavigationItem(row.getTitle(), R.drawable.baseline_texture_24);

            MyImageParserCallback cb = new MyImageParserCallback() {
                @Override
                public void onImageLoadedRemotely(Bitmap bitmap) {
                    item.setDrawable(new BitmapDrawable(getResources(), bitmap));

                    // A remotely loaded bitmap arrives after the item was added, so the bar
                    // rebuilds its item views to show it.
                    bn_navigation_bar.refresh();

                    MyLog.quickLog("ABNI: " + item.getTitle(getApplicationContext()));
                }

                @Override
                public void onImageLoadedLocally(int drawable) {
                    // Unlike the remote path, no refresh is called here.
                    item.setDrawable(drawable);
                }

                @Override
                public void onImageLoadingFailed(Drawable failDrawable) {

                }
            };


            MyImageParser.urlToImageCallback(row.getImage(), iv_parsedImage, cb);

            // Add item
            if (bn_navigation_bar.getItemsCount() < 5) {
                bn_navigation_bar.addItem(item);
            }
        }

        bn_navigation_bar.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Reselecting the active tab does nothing and returns false; a newly selected tab
                // opens the module for the row at that position.
                if (!wasSelected){
                    // Get correct moduleID
                    ModuleAdapterRow selectedRow = getModuleAdapter().getModuleAdapterRows().get(position);
                    startModuleFragmentWithId(selectedRow.getId());

                    return true;
                }

                return false;
            }
        });
    }

    //////////////////////////////////////////////////
    ////    User Interaction and UI Updaters    ////
    //////////////////////////////////////////////////

    @Override
    public void startModuleFragmentWithId(String moduleId) {
        super.startModuleFragmentWithId(moduleId);
        // The title updates even when the base method returned early, whether because the module
        // was already shown or because no fragment could be created.
        updateToolbarTitleForModule(moduleId);
    }

    @Override
    public void updateToolbarTitle(String title){
        tb_default.setTitle(title);
        // Passing 0 as the background keeps the current color; only the title and its on-primary
        // text color change.
        setToolbar(tb_default, 0, CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_primary), title);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tab_home;
    }
}
