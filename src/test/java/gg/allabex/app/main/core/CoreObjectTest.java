package gg.allabex.app.main.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.core.group.GroupActivity;
import gg.allabex.app.main.core.set.SetActivity;
import gg.allabex.app.main.core.tournament.TournamentActivity;
import gg.allabex.app.main.core.user.UserActivity;
import gg.allabex.app.main.home.DrawerHomeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CoreObjectTest extends AppTest {

    private static WebView findWebView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void userScreenFromTheDrawerHeaderShowsTheUserOnceLoaded() {
        DrawerHomeActivity home = startApp();
        ((DrawerLayout) home.findViewById(R.id.dl_main)).openDrawer(Gravity.START, false);
        List<Object> coreObjects = (List<Object>) server.state().get("coreObjects");
        Object sam = coreObjects.remove(0);
        click(home.findViewById(R.id.fl_navigation_drawer), "Sam Rivera");
        UserActivity unloaded = next(UserActivity.class);
        waitFor(() -> "Failed to load.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(unloaded.getWindow().getDecorView()).contains("Loading..."));

        coreObjects.add(sam);
        click(home.findViewById(R.id.fl_navigation_drawer), "Sam Rivera");
        UserActivity user = next(UserActivity.class);
        View screen = user.getWindow().getDecorView();
        waitFor(() -> findText(screen, "Sam Rivera") != null);
        assertTrue(texts(screen).containsAll(List.of("User", "Edit profile")));
        assertEquals(server.url() + "/player_mobile/sam-rivera", shadowOf(findWebView(screen)).getLastLoadedUrl());
        assertEquals(2, ((TabLayout) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getTabCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deepLinkedCoreObjectsShowBothTabsWithWhatTheServerSends() {
        startApp();
        Map<String, Object> event = ((List<Map<String, Object>>) server.state().get("coreObjects")).get(3);
        ((Map<String, Object>) ((Map<String, Object>) event.get("coreProfile")).get("values")).put("name", "Friday Melee XL");
        Class<?>[] screens = {EventActivity.class, GroupActivity.class, SetActivity.class, TournamentActivity.class};
        String[] ids = {"10", "20", "30", "40"};
        String[] names = {"Friday Melee XL", "Amsterdam Smashers", "Grand Finals Set", "Winter Major"};
        for (int i = 0; i < screens.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[i]).putExtra("coreId", ids[i]);
            View screen = Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup().get().getWindow().getDecorView();
            String name = names[i];
            waitFor(() -> texts(screen).stream().filter(name::equals).count() == 2);
        }
    }
}
