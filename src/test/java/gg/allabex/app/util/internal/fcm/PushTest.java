/*
 * Drives MyFirebaseListenerService.onMessageReceived with hand-built FCM messages and checks the
 * results through Robolectric's shadow NotificationManager and through the MyNotification rows
 * kept in Realm. The notification id checked is the message's groupId. The tests cover four
 * things: grouping lines under one notification, the two message types, what tapping or dismissing
 * a notification does, and holding back or clearing conversation groups while a conversation is on
 * screen.
 */
package gg.allabex.app.util.internal.fcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;

import gg.allabex.app.AppTest;
import gg.allabex.app.custom.webview.WebViewActivity;
import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.home.DrawerHomeActivity;
import gg.allabex.app.util.internal.MyRealmHelper;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTest {

    /**
     * Built fresh before each test by createService, so no handler state carries over from one
     * test to the next.
     */
    MyFirebaseListenerService service;
    /**
     * The shadow lets a test read posted notifications by id, count them with size(), and see when
     * one has been cancelled.
     */
    ShadowNotificationManager notifications;
    /**
     * receive reads this field on every call, so a test can point later messages at another link,
     * as the web view test does. The event/10 path is why the tap test expects a coreId of "10".
     */
    String link = "http://deeplinks.example/event/10";

    @Before
    public void createService() {
        service = Robolectric.buildService(MyFirebaseListenerService.class).create().get();
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Builds one data message with a fixed title, channel "events", an empty icon and the current
     * link. Only type, id, groupId, message text and the data JSON vary between calls.
     */
    private void receive(String type, String id, String groupId, String message, String data) {
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm").addData("type", type).addData("id", id)
                .addData("groupId", groupId).addData("categoryId", "events").addData("title", "Friday Melee")
                .addData("message", message).addData("icon", "").addData("link", link)
                .addData("data", data).build());
    }

    /**
     * Counts the Realm rows kept for a group, which shows whether tapping or clearing deleted them
     * and did not just hide the notification.
     */
    private static int stored(int groupId) {
        return MyRealmHelper.getRealm().where(MyNotification.class).equalTo("groupId", groupId).findAll().size();
    }

    /**
     * The inbox-style lines of a grouped notification.
     */
    private static CharSequence[] lines(Notification notification) {
        return notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
    }

    @Test
    public void messagesOfAGroupShareOneNotificationListingTheirLines() {
        startApp();
        // A lone message in group 77 shows as plain title and text on the "events" channel.
        receive("0", "1", "77", "Check in by 19:00", "");
        Notification first = notifications.getNotification(77);
        assertEquals("Friday Melee", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Check in by 19:00", first.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("events", first.getChannelId());

        // Three messages in group 88 update a single notification, so only two notifications exist
        // in all. Each message is one line, and number counts three.
        for (int i = 2; i <= 4; i++) {
            receive("0", "" + i, "88", "line " + i, "");
        }
        assertEquals(2, notifications.size());
        assertArrayEquals(new CharSequence[] {"line 2", "line 3", "line 4"}, lines(notifications.getNotification(88)));
        assertEquals(3, notifications.getNotification(88).number);
        // After six messages in group 88 only four lines are listed, followed by a summary line
        // for the rest (6 - 4 = "2 more..."). number still counts all six.
        for (int i = 5; i <= 7; i++) {
            receive("0", "" + i, "88", "line " + i, "");
        }
        Notification grouped = notifications.getNotification(88);
        assertArrayEquals(new CharSequence[] {"line 2", "line 3", "line 4", "line 5", "2 more..."}, lines(grouped));
        assertEquals(6, grouped.number);

        // A message with an empty groupId still posts its own notification, which raises the count
        // from 2 to 3.
        receive("0", "9", "", "random group", "");
        assertEquals(3, notifications.size());
        // An id that does not parse as a number posts nothing for its group.
        receive("0", "not a number", "99", "bad", "");
        assertNull(notifications.getNotification(99));

        // Type "1" takes title and text from data.notificationConfigValues rather than from the
        // title and message keys. This notification appears asynchronously, so waitFor polls until
        // it is posted.
        receive("1", "8", "55", "", "{\"notificationConfigValues\": {\"text\": \"Alex Chen\", \"subtext\": \"followed you\", \"image\": \"\", \"link\": \"\"}}");
        waitFor(() -> notifications.getNotification(55) != null);
        assertEquals("Alex Chen", notifications.getNotification(55).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("followed you", notifications.getNotification(55).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tappingOpensTheLinkAndDismissingClearsTheGroup() {
        startApp();
        receive("0", "1", "77", "a", "");
        receive("0", "2", "77", "b", "");
        receive("0", "3", "66", "c", "");
        // Takes the Intent held by the notification's PendingIntent. Starting
        // NotificationLinkProcessorActivity with that Intent stands in for a user tap.
        Intent tap = shadowOf(notifications.getNotification(77).contentIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationLinkProcessorActivity.class, tap).setup();
        assertEquals("10", next(EventActivity.class).getIntent().getStringExtra("coreId"));
        // Tapping one group deletes its stored rows as well.
        assertEquals(0, stored(77));

        // Calls the delete receiver directly with the deleteIntent of group 66. This must remove
        // both the stored rows and the shown notification.
        new MyNotificationDeleteReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(notifications.getNotification(66).deleteIntent).getSavedIntent());
        assertEquals(0, stored(66));
        assertNull(notifications.getNotification(66));
    }

    @Test
    public void tappingAWebViewNotificationInTheBackgroundOpensTheWebView() {
        DrawerHomeActivity home = startApp();
        // Pausing and stopping the home screen puts the app in the background before the message
        // arrives.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        link = "http://deeplinks.example/webview/1";
        receive("0", "1", "77", "a", "");
        Robolectric.buildActivity(NotificationLinkProcessorActivity.class, shadowOf(notifications.getNotification(77).contentIntent).getSavedIntent()).setup();
        assertEquals("Rules", next(WebViewActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void conversationGroupsAreHeldBackWhileConversationsShowAndCleared() {
        DrawerHomeActivity home = startApp();
        // While the messages module is shown, a message for negative group -1000001 is not posted
        // at all.
        home.startModuleFragmentWithId("messages");
        receive("0", "1", "-1000001", "GG", "");
        assertNull(notifications.getNotification(-1000001));

        home.startModuleFragmentWithId("home");
        // Opens conversation 1 from the home module. While that screen is resumed, its group is
        // still held back. After screen.pause() the next message for it is posted.
        Conversation conversation = new Conversation();
        conversation.setId(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("conversationJsonString", MyJSONWrite.writeAsString(conversation));
        org.robolectric.android.controller.ActivityController<ConversationActivity> screen = Robolectric.buildActivity(ConversationActivity.class, open).setup();
        receive("0", "2", "-1000001", "rematch?", "");
        assertNull(notifications.getNotification(-1000001));
        screen.pause();

        receive("0", "3", "-1000001", "rematch?", "");
        receive("0", "4", "-1000002", "hi", "");
        assertTrue(notifications.getNotification(-1000001) != null && notifications.getNotification(-1000002) != null);
        // Clearing conversation 1 removes group -1000001 and its rows, leaving -1000002 in place.
        // clearConversationNotifications then removes that remaining conversation group.
        MyNotificationSpecificGroupHelper.clearNotificationsForConversation(1);
        assertNull(notifications.getNotification(-1000001));
        assertEquals(0, stored(-1000001));
        MyNotificationSpecificGroupHelper.clearConversationNotifications();
        assertNull(notifications.getNotification(-1000002));
        assertEquals(0, stored(-1000002));
    }
}
