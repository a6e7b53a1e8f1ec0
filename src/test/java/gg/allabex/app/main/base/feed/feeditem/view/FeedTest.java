/*
 * Checks how feed cards are drawn and behave, using a recursive helper that gathers the visible
 * basic cards under a view. One test opens a module feed, compares each card's colors, texts and
 * images with its configuration, and then clicks through to a tournament. Others build a
 * FeedObjectView by hand from a feed container source, either to check other item types and the
 * click listener, or to lengthen a fixture list and check that a distant row appears without
 * animation. The last test stubs the geocoder for a location item and marks notifications read
 * against the fake server.
 */
package gg.allabex.app.main.base.feed.feeditem.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.feeditem.FeedItemModel;
import gg.allabex.app.main.base.feed.object.FeedItem;
import gg.allabex.app.main.base.feed.object.FeedObject;
import gg.allabex.app.main.base.pulse.StartPulsingActivity;
import gg.allabex.app.main.core.tournament.TournamentActivity;
import gg.allabex.app.main.home.DrawerHomeActivity;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class FeedTest extends AppTest {

    /**
     * Collects cards depth-first. A view that is not visible is skipped together with all its
     * children, so hidden cards never count.
     */
    private static List<BasicFeedItemView> cards(View root) {
        List<BasicFeedItemView> cards = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return cards;
        }
        if (root instanceof BasicFeedItemView) {
            cards.add((BasicFeedItemView) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            cards.addAll(cards(((ViewGroup) root).getChildAt(i)));
        }
        return cards;
    }

    private static BasicFeedItemView card(View root, String title) {
        // Throws NoSuchElementException when no visible card has that title.
        return cards(root).stream().filter(c -> c.tv_title.getText().toString().equals(title)).findFirst().get();
    }

    @Test
    public void basicCardsFollowTheirConfigAndOpenTheirLink() {
        DrawerHomeActivity home = startApp();
        home.startModuleFragmentWithId("news");
        View news = home.findViewById(R.id.fl_fragment_container);
        // Waits for exactly six visible cards, the number this fixture feed draws.
        waitFor(() -> cards(news).size() == 6);

        BasicFeedItemView major = card(news, "Winter Major announced");
        assertEquals(Color.parseColor("#3F51B5"), major.cv_root.getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, major.tv_title.getCurrentTextColor());
        assertEquals(MyMiscUtil.getColorWithAlpha("#FFFFFF", 54), major.tv_subtitle.getCurrentTextColor());
        assertEquals("Registration opens Monday.", major.tv_supporting_text.getText().toString());
        assertEquals(View.VISIBLE, major.iv_icon_img.getVisibility());
        assertEquals(View.GONE, major.iv_header_img.getVisibility());

        BasicFeedItemView whiteCard = card(news, "Friday Melee");
        assertEquals(MyMiscUtil.getColorWithAlpha("#212121", 87), whiteCard.tv_title.getCurrentTextColor());
        assertEquals(MyMiscUtil.getColorWithAlpha("#212121", 24), whiteCard.tv_subtitle.getCurrentTextColor());
        // Supporting text on this card is capped at two lines.
        assertEquals(2, whiteCard.tv_supporting_text.getMaxLines());

        BasicFeedItemView paletteCard = card(news, "Amsterdam Smashers");
        assertEquals(Color.parseColor("#FAFAFA"), paletteCard.cv_root.getCardBackgroundColor().getDefaultColor());
        // This card's background image is covered by a mask drawn in the card's own background
        // color at a lower alpha.
        assertEquals(MyMiscUtil.getColorWithAlpha("#FAFAFA", 75), ((android.graphics.drawable.ColorDrawable) paletteCard.v_bg_img_mask.getBackground()).getColor());

        major.rl_root.performClick();
        assertEquals("40", next(TournamentActivity.class).getIntent().getStringExtra("coreId"));
    }

    @Test
    public void otherItemTypesDrawAndAnItemClickListenerGetsTheItem() {
        DrawerHomeActivity home = startApp();
        // A null attribute set is passed, and the view becomes the whole content so that it gets
        // laid out and its children can be found.
        FeedObjectView feedObjectView = new FeedObjectView(home, null);
        home.setContentView(feedObjectView);
        List<FeedItem> clicked = new ArrayList<>();
        feedObjectView.setOnFeedItemClickListener(clicked::add);
        FeedObject feedObject = new FeedObject();
        feedObject.setSource("/feed-containers/2");
        feedObjectView.initWithFeedObject(feedObject, home);
        waitFor(() -> findText(feedObjectView, "That last stock comeback!") != null);

        // The first row of the list wraps the image item view.
        View image = ((ViewGroup) feedObjectView.getChildAt(0)).getChildAt(0);
        assertTrue(((ViewGroup) image).getChildAt(0) instanceof ImageFeedItemView);
        image.performClick();
        assertEquals(FeedItemModel.TYPE_IMAGE, clicked.get(0).getType());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowScrolledInFarDownAppearsRightAway() {
        // Runs before startApp so the server already holds the longer list. Items are copied from
        // the front, including ones just appended, until there are 45: item i is copied for i = 0,
        // 1, 2 and so on.
        List<Object> items = (List<Object>) ((Map<String, Object>) ((Map<String, Object>) server.state().get("feedContainers")).get("1")).get("items");
        for (int i = 0; items.size() < 45; i++) {
            items.add(items.get(i));
        }
        DrawerHomeActivity home = startApp();
        FeedObjectView feedObjectView = new FeedObjectView(home, null);
        home.setContentView(feedObjectView);
        FeedObject feedObject = new FeedObject();
        feedObject.setSource("/feed-containers/1");
        feedObjectView.initWithFeedObject(feedObject, home);
        RecyclerView list = (RecyclerView) feedObjectView.getChildAt(0);
        waitFor(() -> list.getAdapter().getItemCount() == 45 && list.getChildCount() > 0);

        list.scrollToPosition(40);
        // Half a second of main-looper time lets the jump settle. The row at position 40 must then
        // carry no animation, so a row reached by jumping is not animated in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(list.getLayoutManager().findViewByPosition(40).getAnimation());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeFeedPulseAndLocationItemsAndMarkingNotificationsRead() {
        // A shadowed geocoder answers every lookup with one fixed address and is put into the
        // helper's static field through reflection, so the location item shows that address.
        Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Dam 1, Amsterdam");
        shadowOf(geocoder).setFromLocation(java.util.Collections.singletonList(address));
        ReflectionHelpers.setStaticField(MyMiscUtil.class, "geocoder", geocoder);

        DrawerHomeActivity home = startApp();
        View homeFeed = home.findViewById(R.id.fl_fragment_container);
        waitFor(() -> findText(homeFeed, "near Dam 1, Amsterdam") != null);
        click(homeFeed, "Start pulsing");
        next(StartPulsingActivity.class);

        // Switching modules replaces the fragment in the same container, so the view is looked up
        // again.
        home.startModuleFragmentWithId("notifications");
        View notifications = home.findViewById(R.id.fl_fragment_container);
        waitFor(() -> findText(notifications, "Alex Chen followed you") != null);
        click(notifications, "Mark all notifications as read");
        waitFor(() -> findText(notifications, "You are all caught up") != null);
        // After marking, the old entry is gone and every notification on the server is flagged
        // read.
        assertSame(null, findText(notifications, "Alex Chen followed you"));
        for (Object notification : (List<Object>) server.state().get("notifications")) {
            assertEquals(true, ((Map<String, Object>) notification).get("read"));
        }
    }
}
