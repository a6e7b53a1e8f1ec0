package gg.allabex.app.main.home.module.notifications;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification as the server words it: "text", "subtext", "image" and "link".
 */
public class NotificationObject {

    private Map<String, Object> notificationConfigValues = new HashMap<>();

    public Map<String, Object> getNotificationConfigValues() {
        return notificationConfigValues;
    }

    public void setNotificationConfigValues(Map<String, Object> notificationConfigValues) {
        this.notificationConfigValues = notificationConfigValues;
    }
}
