package gg.allabex.app.main.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.main.conversation.recipientselect.RecipientSelectActivity;
import gg.allabex.app.main.core.user.UserActivity;
import gg.allabex.app.main.home.DrawerHomeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ConversationTest extends AppTest {

    private static View openUser(String coreId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("coreId", coreId);
        View user = Robolectric.buildActivity(UserActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> findText(user, "Message") != null);
        return user;
    }

    @Test
    public void conversationsModuleListsAndOpensConversations() {
        DrawerHomeActivity home = startApp();
        home.startModuleFragmentWithId("messages");
        View messages = home.findViewById(R.id.fl_fragment_container);
        waitFor(() -> findText(messages, "Alex Chen\nThanks, rematch on Friday?") != null);
        click(messages, "Alex Chen\nThanks, rematch on Friday?");
        View conversation = next(ConversationActivity.class).getWindow().getDecorView();
        waitFor(() -> findText(conversation, "Sam Rivera: Thanks, rematch on Friday?") != null);
        assertEquals(List.of("Alex Chen", "Alex Chen: GG last night!", "Sam Rivera: Thanks, rematch on Friday?"), texts(conversation));
    }

    @Test
    public void conversationButtonOpensTheExistingConversationOrStartsOne() {
        DrawerHomeActivity home = startApp();
        home.startModuleFragmentWithId("messages");
        waitFor(() -> findText(home.findViewById(R.id.fl_fragment_container), "Alex Chen\nThanks, rematch on Friday?") != null);

        click(openUser("2"), "Message");
        assertTrue(next(ConversationActivity.class).getIntent().getStringExtra("conversationJsonString").contains("\"id\":1"));

        click(openUser("3"), "Message");
        RecipientSelectActivity recipientSelect = next(RecipientSelectActivity.class);
        assertTrue(texts(recipientSelect.getWindow().getDecorView()).contains("New conversation with Jordan Lee"));
        click(recipientSelect.getWindow().getDecorView(), "Start conversation");
        View started = next(ConversationActivity.class).getWindow().getDecorView();
        assertEquals(List.of("Jordan Lee"), texts(started));
        assertEquals(2, ((List<?>) server.state().get("conversations")).size());
    }
}
