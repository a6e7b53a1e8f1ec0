/*
 * Puts the home screen's navigation in a drawer. _initNavView sets up the toolbar and attaches the
 * drawer fragment, which then owns the module adapter and the highlighted row. _initNavView must
 * run before getModuleAdapter, which reads the drawer fragment.
 */
package gg.allabex.app.main.home;

import android.support.v4.widget.DrawerLayout;

import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.main.home.navigationdrawer.NavigationDrawerFragment;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapter;
import gg.allabex.app.util.internal.MyCommunityConfig;

/**
 * Home screen whose modules are rows of a navigation drawer.
 */
public class DrawerHomeActivity extends HomeActivity {

    @InjectView(R.id.dl_main) DrawerLayout dl_main;

    NavigationDrawerFragment navigationDrawerFragment;

    @Override
    protected void _initNavView() {
        setSupportActionBar(tb_default);
        currentToolbar = tb_default;
        tb_default.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        // Top padding equal to the status bar height keeps the toolbar's content below the status
        // bar.
        tb_default.setPadding(0, _getStatusBarHeight(), 0, 0);

        navigationDrawerFragment = NavigationDrawerFragment.newInstance(dl_main, tb_default, this);
        // commitNow attaches the drawer fragment before this method returns, so it can be used
        // straight away rather than after a later pass of the fragment manager.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_navigation_drawer, navigationDrawerFragment).commitNow();
    }

    @Override
    protected ModuleAdapter getModuleAdapter() {
        return navigationDrawerFragment.getModuleAdapter();
    }

    @Override
    public void updateToolbarTitle(String title) {
        tb_default.setTitle(title);
        setToolbar(tb_default, 0, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary), title);
    }

    /**
     * The drawer highlights the module shown, and the toolbar carries its title.
     */
    @Override
    public void startModuleFragmentWithId(String moduleId) {
        super.startModuleFragmentWithId(moduleId);
        // The drawer and title change only when, after the super call, the current module fragment
        // carries moduleId.
        if (currentModuleFragment != null && currentModuleFragment.getModuleId().equals(moduleId)) {
            navigationDrawerFragment.setSelectedModuleAsModuleWithId(moduleId);
            updateToolbarTitleForModule(moduleId);
        }
    }
}
