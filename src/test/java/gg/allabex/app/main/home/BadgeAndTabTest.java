/*
 * Checks the home screens against the AppTest fake server: module badges on DrawerHomeActivity,
 * and the bottom tab bar, toolbar and network tab icons of TabHomeActivity. Badge counts come from
 * server state. The badge test changes that state and then sends a connectivity broadcast to make
 * the counts reload. The icon test runs its own local HTTP server, which holds back its response
 * until the tab bar has been built.
 */
package gg.allabex.app.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.sun.net.httpserver.HttpServer;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BadgeAndTabTest extends AppTest {

    /**
     * Climbs two parents from the title text to reach the row. It returns the badge number, or
     * null when the badge container has no text. The title must be on screen, because a null
     * findText result would throw here.
     */
    private static String badgeOf(View modules, String title) {
        View row = (View) findText(modules, title).getParent().getParent();
        return texts(row.findViewById(R.id.rl_badge_container)).isEmpty() ? null : texts(row.findViewById(R.id.tv_badge)).get(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serverBadgeCountsShowOnTheirRowsAndZeroHidesThem() {
        DrawerHomeActivity home = startApp();
        View modules = home.findViewById(R.id.rv_modules);
        // Waiting for the Notifications count first makes sure the counts have arrived before the
        // other rows are read without waiting. No badge on News means a zero count.
        waitFor(() -> "2".equals(badgeOf(modules, "Notifications")));
        assertEquals("1", badgeOf(modules, "Messages"));
        assertNull(badgeOf(modules, "News"));

        // Marking every notification as read brings its unread count to zero. The assertions that
        // follow expect the Notifications badge to disappear while Messages keeps 1.
        for (Object notification : (Iterable<Object>) server.state().get("notifications")) {
            ((Map<String, Object>) notification).put("read", true);
        }
        // This connectivity-change broadcast is what the test uses to make the home screen fetch
        // its badge counts again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> badgeOf(modules, "Notifications") == null);
        assertEquals("1", badgeOf(modules, "Messages"));
    }

    @Test
    public void tabHomeShowsFiveModuleTabsAndATabSwitchesModule() {
        startApp();
        TabHomeActivity tabHome = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        // Waits until the first module fragment exists; the tab home opens on the home module.
        waitFor(() -> tabHome.currentModuleFragment != null);
        AHBottomNavigation tabs = tabHome.findViewById(R.id.bn_navigation_bar);
        assertEquals(5, tabs.getItemsCount());
        assertEquals("home", tabHome.currentModuleFragment.getModuleId());

        // Item 2 is the highlights module. Selecting it a second time must keep the same fragment
        // instance. The active list then holds only home and highlights, so fragments are reused
        // rather than created again on each tap.
        tabs.setCurrentItem(2);
        assertEquals("highlights", tabHome.currentModuleFragment.getModuleId());
        ModuleFragment highlights = tabHome.currentModuleFragment;
        tabs.setCurrentItem(2);
        assertEquals(highlights, tabHome.currentModuleFragment);
        assertEquals(2, tabHome.currentlyActiveModuleFragments.size());
    }

    @Test
    public void tabHomeToolbarShowsTheModuleTitleOnThePrimaryColour() {
        startApp();
        TabHomeActivity tabHome = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        waitFor(() -> "Home".equals(tabHome.tb_default.getTitle()));
        // The toolbar background is the community primary colour, #3F51B5, taken from the fake
        // server config.
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) tabHome.tb_default.getBackground()).getColor());
        ((AHBottomNavigation) tabHome.findViewById(R.id.bn_navigation_bar)).setCurrentItem(1);
        // Item 1 is News, and the toolbar title changes as soon as the tab is selected, with no
        // wait.
        assertEquals("News", tabHome.tb_default.getTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTabIconFromTheNetworkReplacesThePlaceholder() throws IOException {
        // A blank 5x5 PNG is enough to give the client a decodable image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back when the icon URL is built.
        HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The icon arrives only once the bar has built its item views.
        CountDownLatch barBuilt = new CountDownLatch(1);
        // Each request waits on the latch before it answers, so the icon cannot arrive before the
        // bar's item views exist. An interrupt is rethrown as IOException, which is the only
        // checked exception the handler may throw.
        images.createContext("/", exchange -> {
            try {
                barBuilt.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        ((Map<String, Object>) ((Map<String, Object>) server.state().get("community")).get("configValues"))
                .put("core.cosmetic.module.home.nav_drawer.text.icon", "http://localhost:" + images.getAddress().getPort() + "/home.png");
        startApp();
        TabHomeActivity tabHome = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        AHBottomNavigation tabs = tabHome.findViewById(R.id.bn_navigation_bar);
        waitFor(() -> tabHome.currentModuleFragment != null);
        // The latch is released only after the first module fragment is up, when the tab bar has
        // built its item views.
        barBuilt.countDown();
        // The icon counts as replaced once the first ImageView in the bar shows the same drawable
        // object that item 0 now returns.
        waitFor(() -> find(tabs, ImageView.class).getDrawable() == tabs.getItem(0).getDrawable(tabHome));
        // stop(0) shuts the image server down at once; it only runs if the wait above succeeded.
        images.stop(0);
    }
}
