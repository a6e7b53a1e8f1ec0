/*
 * Exercises the interaction buttons on user, event and home screens against the fake server kept
 * by the shared test base. Screens are built with Robolectric from a core id, and helpers find the
 * icon-only overflow button, pick an entry from its popup and return the dialog it shows. The
 * tests cover following, unfollowing and recovery from a failed request, as well as waving,
 * reporting, blocking and unblocking. They also cover reloading screens after the user returns
 * from an editor, and the toast for an unknown option type. Server state is read and swapped
 * through server.state() to check and steer each request.
 */
package gg.allabex.app.main.base.advancedfeed.button.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.CoreObjectInteractionOption;
import gg.allabex.app.main.base.postfeed.CreatePostHeaderActivity;
import gg.allabex.app.main.base.pulse.StartPulsingActivity;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.core.user.UserActivity;
import gg.allabex.app.main.home.DrawerHomeActivity;
import gg.allabex.app.main.profile.edit.ProfileEditActivity;
import gg.allabex.app.util.internal.MyMemory;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InteractionTest extends AppTest {

    /**
     * Builds and fully sets up the activity for the given core id. It then waits until the
     * expected label is present and no loading label remains, so callers get a screen whose data
     * has arrived.
     */
    private static <T extends Activity> View open(Class<T> screen, String coreId, String awaitedText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("coreId", coreId);
        View view = Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> findText(view, awaitedText) != null && findText(view, "Loading...") == null);
        return view;
    }

    /**
     * Depth-first search for the first interaction view whose text label is gone; the tests treat
     * that icon-only button as the overflow menu. Returns null when there is none.
     */
    private static CoreObjectInteractionView moreButton(View root) {
        if (root instanceof CoreObjectInteractionView && ((CoreObjectInteractionView) root).tv_text.getVisibility() == View.GONE) {
            return (CoreObjectInteractionView) root;
        }
        // The loop condition also guards the cast, so a leaf view simply has no children to visit.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            CoreObjectInteractionView found = moreButton(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the overflow button, clicks the option's label in the popup that tap opened, and
     * returns the dialog the option shows. The cast fails if the latest dialog is not a
     * MaterialDialog.
     */
    private static MaterialDialog fromMore(View user, String option) {
        moreButton(user).ll_container.performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), option);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void relationshipTogglesOnTheServer() {
        startApp();
        View user = open(UserActivity.class, "2", "Follow");
        click(user, "Follow");
        // While the request is in flight, the button shows the loading label instead of its
        // action.
        assertTrue(texts(user).contains("Loading..."));
        waitFor(() -> findText(user, "Following") != null);
        List<Map<String, Object>> relationships = (List<Map<String, Object>>) server.state().get("relationships");
        assertEquals(1, relationships.size());
        // Following creates exactly one relationship record, and it is active.
        assertEquals(1, relationships.get(0).get("relationshipActive"));

        click(user, "Following");
        waitFor(() -> findText(user, "Follow") != null);
        // Unfollowing flips that same record to inactive rather than adding a second one.
        assertEquals(0, relationships.get(0).get("relationshipActive"));

        // A failed request gives the button back, and the next tap goes through.
        server.state().put("relationships", "unavailable");
        click(user, "Follow");
        waitFor(() -> findText(user, "Follow") != null);
        // Putting back the list object the test still holds makes later requests succeed again.
        server.state().put("relationships", relationships);
        click(user, "Follow");
        waitFor(() -> findText(user, "Following") != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void waveReportAndBlockReachTheServer() {
        startApp();
        View user = open(UserActivity.class, "2", "Wave");
        click(user, "Wave");
        waitFor(() -> findText(user, "Wave sent") != null);
        click(user, "Open Conversation");
        // Pulls the title out of the conversation JSON in the intent with a regex instead of
        // parsing it. If no title field is present, the whole string comes back unchanged and the
        // assert fails.
        assertEquals("Alex Chen", next(ConversationActivity.class).getIntent().getStringExtra("conversationJsonString").replaceAll(".*\"title\":\"([^\"]*)\".*", "$1"));

        MaterialDialog report = fromMore(user, "Report");
        report.getInputEditText().setText("spam");
        report.getActionButton(DialogAction.POSITIVE).performClick();
        // The report is sent asynchronously, so the test waits for the server's input list to
        // fill.
        waitFor(() -> !((List<Object>) server.state().get("userInputs")).isEmpty());
        Map<String, Object> input = ((List<Map<String, Object>>) server.state().get("userInputs")).get(0);
        assertEquals(List.of("report", 2, "spam"), List.of(input.get("type"), input.get("coreId"), input.get("value")));
        // After the report reaches the server, the app's stored list of user inputs is empty.
        assertTrue(MyMemory.getUserInputs().isEmpty());

        // The activity is taken from a view's context before blocking, because the screen finishes
        // once the block is confirmed.
        Activity userScreen = (Activity) findText(user, "Wave").getContext();
        fromMore(user, "Block").getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(userScreen::isFinishing);
        assertEquals(1, ((List<Object>) server.state().get("blocks")).size());
        // A blocked user's screen still opens, and its overflow menu then offers Unblock where
        // Block was.
        View blocked = open(UserActivity.class, "2", "Wave");
        Activity blockedScreen = (Activity) findText(blocked, "Wave").getContext();
        fromMore(blocked, "Unblock").getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(blockedScreen::isFinishing);
        assertTrue(((List<Object>) server.state().get("blocks")).isEmpty());
    }

    /** What the system does when the user comes back to this screen from the one it opened. */
    private static void comeBack(Activity screen) {
        // Pause, resume and a gain of window focus, in this order, stand in for returning to the
        // screen. The tests rely on it to make the screen reload its data.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        screen.getWindow().getDecorView().dispatchWindowFocusChanged(true);
    }

    @Test
    public void ownScreenLoadsOnceTheUserFollowsSomeone() {
        startApp();
        View other = open(UserActivity.class, "2", "Follow");
        click(other, "Follow");
        waitFor(() -> findText(other, "Following") != null);
        // The user's own screen only has to finish loading down to its edit button after a follow
        // has changed the relationships.
        open(UserActivity.class, "1", "Edit profile");
    }

    @Test
    public void postNameAndPulseShowWhenTheUserComesBackAndUnknownOptions() {
        DrawerHomeActivity home = startApp();
        View feed = home.findViewById(R.id.fl_fragment_container);
        waitFor(() -> findText(feed, "Friday Melee") != null);
        click(feed, "Friday Melee");
        EventActivity event = next(EventActivity.class);
        View eventScreen = event.getWindow().getDecorView();
        waitFor(() -> findText(eventScreen, "Post") != null);
        click(eventScreen, "Post");
        CreatePostHeaderActivity createPost = next(CreatePostHeaderActivity.class);
        find(createPost.getWindow().getDecorView(), EditText.class).setText("Bringing two setups");
        click(createPost.getWindow().getDecorView(), "Post");
        waitFor(createPost::isFinishing);
        // After the post screen finishes, the event screen is resumed by hand so it shows the new
        // post and its author.
        comeBack(event);
        waitFor(() -> findText(eventScreen, "Bringing two setups") != null);
        assertTrue(texts(eventScreen).contains("Sam Rivera"));

        // The drawer is opened without animation so its entries can be clicked at once.
        View drawer = home.findViewById(R.id.fl_navigation_drawer);
        ((DrawerLayout) home.findViewById(R.id.dl_main)).openDrawer(Gravity.START, false);
        click(drawer, "Sam Rivera");
        UserActivity self = next(UserActivity.class);
        View selfScreen = self.getWindow().getDecorView();
        waitFor(() -> findText(selfScreen, "Edit profile") != null);
        click(selfScreen, "Edit profile");
        ProfileEditActivity edit = next(ProfileEditActivity.class);
        find(edit.getWindow().getDecorView(), EditText.class).setText("Sam R.");
        click(edit.getWindow().getDecorView(), "Save");
        waitFor(edit::isFinishing);
        // Returning from the editor must show the new name on the profile.
        comeBack(self);
        waitFor(() -> findText(selfScreen, "Sam R.") != null);

        click(feed, "Start pulsing");
        StartPulsingActivity pulsing = next(StartPulsingActivity.class);
        click(pulsing.getWindow().getDecorView(), "Start pulsing");
        waitFor(pulsing::isFinishing);
        // Resuming home must show the new name in the drawer and the pulsing state in the feed.
        comeBack(home);
        waitFor(() -> findText(drawer, "Sam R.") != null);
        assertNotNull(findText(feed, "Pulsing"));

        // An interaction view built by hand with an option type it has no case for shows a toast
        // naming that type. Any live activity serves as its context.
        CoreObjectInteractionView unknown = new CoreObjectInteractionView(edit);
        CoreObjectInteractionOption option = new CoreObjectInteractionOption();
        option.setType("dance");
        option.setText("Dance");
        unknown.updateParams(option, new CoreObject());
        unknown.ll_container.performClick();
        assertEquals("Unspecified interaction option clicked. Type: dance", ShadowToast.getTextOfLatestToast());
    }
}
