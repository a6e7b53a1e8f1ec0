package gg.allabex.app.model;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.conversation.Conversation;

import java.util.ArrayList;

/**
 * The conversations the app has received, kept in the application's run-time store.
 */
public class ConversationLocalStorageModel {

    private static final String KEY_CONVERSATIONS = "conversations";

    @SuppressWarnings("unchecked")
    public static ArrayList<Conversation> getConversations() {
        Object conversations = BaseApplication.getFromRunTimeStore(KEY_CONVERSATIONS);
        return conversations == null ? new ArrayList<Conversation>() : (ArrayList<Conversation>) conversations;
    }

    public static void setConversations(ArrayList<Conversation> conversations) {
        BaseApplication.addToRunTimeStore(KEY_CONVERSATIONS, conversations);
    }

    /**
     * Stores the conversation in place of a stored one with the same id.
     */
    public static void storeConversation(Conversation conversation) {
        ArrayList<Conversation> conversations = getConversations();
        for (int i = conversations.size() - 1; i >= 0; i--) {
            if (conversations.get(i).getId() == conversation.getId()) {
                conversations.remove(i);
            }
        }
        conversations.add(0, conversation);
        setConversations(conversations);
    }

    /**
     * The stored conversation of the current user with this user, or null.
     */
    public static Conversation getConversationWithUserId(int coreId, BaseApplication baseApplication) {
        for (Conversation conversation : getConversations()) {
            if (conversation.getUserCoreIds().contains(coreId)) {
                return conversation;
            }
        }
        return null;
    }
}
