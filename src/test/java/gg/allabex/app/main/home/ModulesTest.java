/*
 * Opens each kind of home module through DrawerHomeActivity and checks the fragment class and the
 * visible texts against the fake server's content. It then checks that load-more paging in the
 * highlights feed adds items and keeps the scroll position. The show helper is the shared path:
 * switch module, wait for a known text, and return every text in the module's view.
 */
package gg.allabex.app.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import gg.allabex.app.AppTest;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.home.module.genericfeedcontainer.GenericFeedContainerModuleFragment;
import gg.allabex.app.main.home.module.locator.LocatorFragment;
import gg.allabex.app.main.home.module.multifeedcontainer.MultiFeedContainerModuleFragment;
import gg.allabex.app.main.home.module.settings.SettingsFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ModulesTest extends AppTest {

    /**
     * Takes the module's view right after the switch and waits until the given text appears in it.
     * The returned texts are in view order, so callers can compare exact sequences.
     */
    private static List<String> show(DrawerHomeActivity home, String moduleId, String awaitedText) {
        home.startModuleFragmentWithId(moduleId);
        View view = home.currentModuleFragment.getView();
        waitFor(() -> findText(view, awaitedText) != null);
        return texts(view);
    }

    @Test
    public void eachModuleTypeShowsItsContent() {
        DrawerHomeActivity home = startApp();

        List<String> news = show(home, "news", "Winter Major announced");
        assertTrue(home.currentModuleFragment instanceof GenericFeedContainerModuleFragment);
        assertTrue(news.containsAll(Arrays.asList("This week", "Friday Melee", "Tell us what you think")));

        // The second call switches to highlights again and waits for a different text before the
        // full list is taken and compared.
        show(home, "highlights", "That last stock comeback!");
        assertTrue(home.currentModuleFragment instanceof MultiFeedContainerModuleFragment);
        List<String> highlights = show(home, "highlights", "This week");
        assertEquals(Arrays.asList("Alex Chen", "That last stock comeback!", "This week", "Load more"), highlights);

        List<String> more = show(home, "more", "Nothing here yet");
        // The more module is started with fctId -1 in its arguments and shows only the empty-feed
        // text.
        assertEquals(-1, home.currentModuleFragment.getArguments().getInt("fctId"));
        assertEquals(Arrays.asList("Nothing here yet"), more);

        List<String> settings = show(home, "settings", "visibility: friends");
        assertTrue(home.currentModuleFragment instanceof SettingsFragment);
        assertEquals(Arrays.asList("notifications: on", "visibility: friends"), settings);

        List<String> nearby = show(home, "nearby", "Friday Melee");
        assertTrue(home.currentModuleFragment instanceof LocatorFragment);
        // The locator lists entries nearest first, each with a distance to one decimal place. The
        // header names the location source, which here is the address.
        assertEquals(Arrays.asList("Near you (address)", "Friday Melee", "0.6 km away", "Alex Chen", "1.5 km away",
                "Jordan Lee", "57.5 km away", "Winter Major", "430.1 km away"), nearby);
    }

    @Test
    public void loadMoreFetchesTheNextItems() {
        DrawerHomeActivity home = startApp();
        show(home, "highlights", "Load more");
        View view = home.currentModuleFragment.getView();
        click(view, "Load more");
        waitFor(() -> findText(view, "Winter Major announced") != null);
        // Child 1 of the module's root view is the feed. After load-more it holds the appended
        // article followed by a new load-more row.
        List<String> texts = texts(((android.view.ViewGroup) view).getChildAt(1));
        assertEquals(Arrays.asList("This week", "Winter Major announced", "Tournament", "Registration opens Monday.", "Load more"), texts);
        assertTrue(((android.view.ViewGroup) view).getChildAt(1) instanceof FeedObjectView);
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void loadMoreKeepsTheListWhereTheUserScrolled() {
        DrawerHomeActivity home = startApp();
        show(home, "highlights", "Load more");
        View row = findText(home.currentModuleFragment.getView(), "Load more");
        // Walks up from the load-more text to the enclosing RecyclerView.
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row;
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        click(list, "Load more");
        // The first load-more brings the adapter to 3 items. After scrolling to the last item, the
        // next one brings it to 4.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        waitFor(() -> findText(list, "Load more") != null);
        int first = layout.findFirstVisibleItemPosition();
        click(list, "Load more");
        // Waiting until no layout is pending means the first visible position is read after the
        // new item is laid out. It must equal the position before loading, so appending does not
        // move the user's scroll position.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && !list.isLayoutRequested());
        assertTrue(first > 0);
        assertEquals(first, layout.findFirstVisibleItemPosition());
    }
}
