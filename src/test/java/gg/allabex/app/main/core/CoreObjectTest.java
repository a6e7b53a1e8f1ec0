/*
 * Drives the user and event screens against the fake server state that AppTest exposes through
 * server.state(). The first test takes the first core object out of that state so the user screen
 * fails, then puts it back so the screen loads. The second test renames an event in that state and
 * deep-links into the event screen. Each mutation is made before the click or activity build that
 * starts the fetch, so the screen reads the changed state.
 */
package gg.allabex.app.main.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.core.user.UserActivity;
import gg.allabex.app.main.home.DrawerHomeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CoreObjectTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void userScreenFromTheDrawerHeaderShowsTheUserOnceLoaded() {
        DrawerHomeActivity home = startApp();
        ((DrawerLayout) home.findViewById(R.id.dl_main)).openDrawer(Gravity.START, false);
        List<Object> coreObjects = (List<Object>) server.state().get("coreObjects");
        // The removed object is the first core object, which the drawer header shows as Sam
        // Rivera. Taking it out makes the next user fetch fail, and the object is kept so it can
        // be restored afterwards.
        Object sam = coreObjects.remove(0);
        click(home.findViewById(R.id.fl_navigation_drawer), "Sam Rivera");
        UserActivity unloaded = next(UserActivity.class);
        waitFor(() -> "Failed to load.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the screen still shows its loading text, so a failed load leaves
        // the placeholder on screen.
        assertTrue(texts(unloaded.getWindow().getDecorView()).contains("Loading..."));

        // The object goes back at the end of the list, not at its old index, and the second
        // attempt is still expected to load the user.
        coreObjects.add(sam);
        click(home.findViewById(R.id.fl_navigation_drawer), "Sam Rivera");
        UserActivity user = next(UserActivity.class);
        View screen = user.getWindow().getDecorView();
        waitFor(() -> findText(screen, "Sam Rivera") != null);
        assertTrue(texts(screen).containsAll(List.of("User", "Edit profile")));
        // The embedded web view loads the server's base URL followed by a slug path, here
        // /player_mobile/sam-rivera.
        assertEquals(server.url() + "/player_mobile/sam-rivera", shadowOf(find(screen, WebView.class)).getLastLoadedUrl());
        assertEquals(2, find(screen, TabLayout.class).getTabCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDeepLinkedCoreObjectShowsBothTabsWithWhatTheServerSends() {
        startApp();
        // Index 3 of coreObjects is the event that the deep link opens with coreId 10. Renaming it
        // in the server state shows that the screen displays what the server returns.
        Map<String, Object> event = ((List<Map<String, Object>>) server.state().get("coreObjects")).get(3);
        ((Map<String, Object>) ((Map<String, Object>) event.get("coreProfile")).get("values")).put("name", "Friday Melee XL");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("coreId", "10");
        View screen = Robolectric.buildActivity(EventActivity.class, intent).setup().get().getWindow().getDecorView();
        // The new name must appear exactly twice, once on each of the screen's two tabs.
        waitFor(() -> texts(screen).stream().filter("Friday Melee XL"::equals).count() == 2);
    }
}
