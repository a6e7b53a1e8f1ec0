package gg.allabex.app.main.conversation;

import java.util.ArrayList;

/**
 * A conversation between users: its members' core ids and, as the server words it for the
 * signed-in user, its title and last message.
 */
public class Conversation {

    private int id;
    private ArrayList<Integer> userCoreIds = new ArrayList<>();
    private String title;
    private String lastMessage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<Integer> getUserCoreIds() {
        return userCoreIds;
    }

    public void setUserCoreIds(ArrayList<Integer> userCoreIds) {
        this.userCoreIds = userCoreIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
