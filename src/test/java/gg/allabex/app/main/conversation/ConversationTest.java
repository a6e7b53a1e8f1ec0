/*
 * Tests the messages module: listing conversations, opening one, starting a new one from a user's
 * profile, sending a message, and refreshing the list when a push arrives. Two helpers open a user
 * screen once its message button shows, and switch home to the messages module once the fixture
 * conversation's preview is drawn. Results are checked both on screen and in the fake server's
 * lists.
 */
package gg.allabex.app.main.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.main.conversation.recipientselect.RecipientSelectActivity;
import gg.allabex.app.main.core.user.UserActivity;
import gg.allabex.app.main.home.DrawerHomeActivity;
import gg.allabex.app.util.internal.fcm.MyFirebaseListenerService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ConversationTest extends AppTest {

    /**
     * Builds a user screen for the given core id and returns it once its message button is drawn.
     */
    private static View openUser(String coreId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("coreId", coreId);
        View user = Robolectric.buildActivity(UserActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> findText(user, "Message") != null);
        return user;
    }

    private static View showMessages(DrawerHomeActivity home) {
        home.startModuleFragmentWithId("messages");
        View messages = home.findViewById(R.id.fl_fragment_container);
        // A conversation row reads as its title and last message on two lines, so it is found by
        // that joined text.
        waitFor(() -> findText(messages, "Alex Chen\nThanks, rematch on Friday?") != null);
        return messages;
    }

    @Test
    public void conversationsModuleListsAndOpensConversations() {
        DrawerHomeActivity home = startApp();
        View messages = showMessages(home);
        click(messages, "Alex Chen\nThanks, rematch on Friday?");
        View conversation = next(ConversationActivity.class).getWindow().getDecorView();
        waitFor(() -> findText(conversation, "Sam Rivera: Thanks, rematch on Friday?") != null);
        // Every text on the screen in layout order: the title, the two messages, the empty input
        // and the send button.
        assertEquals(List.of("Alex Chen", "Alex Chen: GG last night!", "Sam Rivera: Thanks, rematch on Friday?", "", "Send"), texts(conversation));
    }

    @Test
    public void conversationButtonOpensTheExistingConversationOrStartsOne() {
        DrawerHomeActivity home = startApp();
        showMessages(home);

        // User "2" already shares conversation 1, so the button opens it directly, passing it as
        // JSON.
        click(openUser("2"), "Message");
        assertTrue(next(ConversationActivity.class).getIntent().getStringExtra("conversationJsonString").contains("\"id\":1"));

        // User "3" shares none, so a recipient screen offers to start one. Confirming adds a
        // second conversation on the server and opens it with no messages.
        click(openUser("3"), "Message");
        RecipientSelectActivity recipientSelect = next(RecipientSelectActivity.class);
        assertTrue(texts(recipientSelect.getWindow().getDecorView()).contains("New conversation with Jordan Lee"));
        click(recipientSelect.getWindow().getDecorView(), "Start conversation");
        View started = next(ConversationActivity.class).getWindow().getDecorView();
        assertEquals(List.of("Jordan Lee", "", "Send"), texts(started));
        assertEquals(2, ((List<?>) server.state().get("conversations")).size());
    }

    @Test
    public void aSentMessageShowsInTheConversationAndTheList() {
        DrawerHomeActivity home = startApp();
        View messages = showMessages(home);
        click(messages, "Alex Chen\nThanks, rematch on Friday?");
        View conversation = next(ConversationActivity.class).getWindow().getDecorView();
        // Tapping send with an empty input adds nothing: the server ends with three messages, one
        // more than the two shown before.
        click(conversation, "Send");
        find(conversation, EditText.class).setText("Friday it is");
        click(conversation, "Send");
        waitFor(() -> findText(conversation, "Sam Rivera: Friday it is") != null);
        assertEquals(3, ((List<?>) server.state().get("messages")).size());
        // The sent message marks the conversation unread only for the other participant.
        assertEquals(List.of(2), ((Map<?, ?>) ((List<?>) server.state().get("conversations")).get(0)).get("unreadFor"));

        // Switching away and back rebuilds the list, whose preview must now show the sent message.
        home.startModuleFragmentWithId("home");
        home.startModuleFragmentWithId("messages");
        waitFor(() -> findText(messages, "Alex Chen\nFriday it is") != null);
    }

    @Test
    public void aConversationPushRefreshesTheShownList() {
        DrawerHomeActivity home = startApp();
        View messages = showMessages(home);
        ((List<Object>) server.state().get("messages")).add(Map.of("conversationId", 1, "senderCoreId", 2, "text", "Friday works"));
        // The message is added on the server directly, and the messaging service, created with
        // Robolectric, is handed a push built by hand. The list already on screen must then show
        // the new preview.
        Robolectric.buildService(MyFirebaseListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("x@fcm").addData("id", "5").addData("groupId", "-1000001").build());
        waitFor(() -> findText(messages, "Alex Chen\nFriday works") != null);
    }
}
