/*
 * Realm record of one push notification: its id, the group it belongs to, the category that picks
 * its channel, its title, message, link and icon, and whether it shows while the app is open.
 */
package gg.allabex.app.util.internal.fcm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A push notification not yet consumed by the user, kept in Realm. groupIdString holds groupId as
 * decimal text, so groups can be found by prefix.
 */
public class MyNotification extends RealmObject {

    /**
     * -1 marks an id not yet assigned; as the primary key, the id must differ for each stored
     * notification.
     */
    @PrimaryKey
    private int id = -1;
    private int groupId;
    private String groupIdString;
    private String categoryId;
    private String title;
    private String message;
    private String link;
    private String icon;
    private boolean showWhileAppOpen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Keeps groupIdString in step with groupId: setGroupId(42) also stores "42", so a prefix
     * search on "4" finds it.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
        this.groupIdString = Integer.toString(groupId);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShowWhileAppOpen() {
        return showWhileAppOpen;
    }

    public void setShowWhileAppOpen(boolean showWhileAppOpen) {
        this.showWhileAppOpen = showWhileAppOpen;
    }
}
