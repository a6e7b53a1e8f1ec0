/*
 * Exercises the navigation drawer of DrawerHomeActivity: its header rows, the order of the module
 * list, switching modules with row highlighting, and the profile, search and pulsing entries. The
 * second test turns the search footer off through community config before the app starts. Both
 * tests use the fake server's data and helpers that find views by their text.
 */
package gg.allabex.app.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.base.pulse.PulseButtonView;
import gg.allabex.app.main.base.pulse.StartPulsingActivity;
import gg.allabex.app.main.core.user.UserActivity;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.search.SearchActivity;
import gg.allabex.app.model.PulseModel;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class DrawerTest extends AppTest {

    @Test
    public void headerRowsAndModuleSwitching() {
        DrawerHomeActivity home = startApp();
        View drawer = home.findViewById(R.id.fl_navigation_drawer);
        DrawerLayout drawerLayout = home.findViewById(R.id.dl_main);
        drawerLayout.openDrawer(Gravity.START, false);

        assertTrue(texts(drawer).containsAll(Arrays.asList("Sam Rivera", "Start pulsing", "Search players and events")));
        View modules = home.findViewById(R.id.rv_modules);
        // Empty strings and digit-only strings are blanks and badge counts. Filtering them out
        // leaves only the module titles, in display order.
        assertEquals(Arrays.asList("Home", "News", "Highlights", "Messages", "Notifications", "Nearby", "Settings", "Discover", "More"),
                texts(modules).stream().filter(t -> !t.isEmpty() && !t.matches("\\d+")).collect(java.util.stream.Collectors.toList()));

        ModuleFragment homeModule = home.currentModuleFragment;
        click(modules, "News");
        // Calling computeScroll on every poll steps the drawer's closing animation, so
        // isDrawerOpen can become false.
        waitFor(() -> {
            drawerLayout.computeScroll();
            return !drawerLayout.isDrawerOpen(Gravity.START);
        });
        assertEquals("news", home.currentModuleFragment.getModuleId());
        assertEquals("News", home.tb_default.getTitle());
        // A wait that is always true lets queued main-looper work run before the row backgrounds
        // are read.
        waitFor(() -> true);
        // The row's background view sits three parents above its title text. The selected row gets
        // black at alpha 5, and the other rows stay transparent.
        View newsRow = (View) findText(modules, "News").getParent().getParent().getParent();
        assertEquals(MyMiscUtil.getColorWithAlpha("#000000", 5), ((ColorDrawable) newsRow.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) ((View) findText(modules, "Home").getParent().getParent().getParent()).getBackground()).getColor());

        click(modules, "Home");
        // Going back to Home reuses the exact fragment created at start and makes it visible
        // again. The active list keeps two entries, home and news.
        assertSame(homeModule, home.currentModuleFragment);
        assertTrue(homeModule.isVisible());
        assertEquals(2, home.currentlyActiveModuleFragments.size());

        drawerLayout.openDrawer(Gravity.START, false);
        click(drawer, "Sam Rivera");
        // The profile row passes the user to UserActivity as a JSON string extra.
        assertTrue(next(UserActivity.class).getIntent().getStringExtra("userJsonString").contains("Sam Rivera"));
        click(drawer, "Search players and events");
        SearchActivity search = next(SearchActivity.class);
        find(search.getWindow().getDecorView(), EditText.class).setText("chen");
        find(search.getWindow().getDecorView(), EditText.class).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> findText(search.getWindow().getDecorView(), "Alex Chen") != null);
        // The search screen shows the query text followed by one result, a name and its type, so
        // only Alex Chen matches "chen".
        assertEquals(Arrays.asList("chen", "Alex Chen", "User"), texts(search.getWindow().getDecorView()));
        click(drawer, "Start pulsing");
        StartPulsingActivity pulsing = next(StartPulsingActivity.class);
        click(pulsing.getWindow().getDecorView(), "Start pulsing");
        // Confirming makes the pulsing screen finish itself, and after that the model reports the
        // current user as pulsing.
        waitFor(pulsing::isFinishing);
        assertTrue(PulseModel.isCurrentUserPulsing());
        ((PulseButtonView) home.findViewById(R.id.pbv_main)).redraw();
        assertTrue(texts(drawer).contains("Pulsing"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchFooterOnlyWhenEnabled() {
        ((Map<String, Object>) ((Map<String, Object>) server.state().get("community")).get("configValues"))
                .put("core.cosmetic.nav_drawer.search.enabled", "false");
        DrawerHomeActivity home = startApp();
        assertEquals(View.GONE, home.findViewById(R.id.rl_search_footer).getVisibility());
        assertFalse(texts(home.findViewById(R.id.fl_navigation_drawer)).contains("Search players and events"));
    }
}
