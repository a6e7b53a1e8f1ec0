/*
 * Encodes notification kinds as decimal prefixes of the group id and applies per-kind changes.
 * applyGroupSpecificUpdates gives conversation groups high priority and a short vibration. The
 * clear methods remove conversation notifications, either for one conversation or for all of them.
 */
package gg.allabex.app.util.internal.fcm;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

import gg.allabex.app.R;
import gg.allabex.app.util.internal.MyMiscUtil;

public class MyNotificationSpecificGroupHelper {

    public static final String prefixConversation = "-100";
    public static final String prefixPostHeaderReply = "-400";

    public static NotificationCompat.Builder applyGroupSpecificUpdates(NotificationCompat.Builder builder, int groupId) {
        String groupIdAsString = Integer.toString(groupId);
        // Only conversation groups are changed; any other group id returns the builder untouched.
        if (groupIdAsString.startsWith(prefixConversation)) {
            builder.setSmallIcon(R.drawable.ntub_pn_icon);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setVibrate(new long[] { 0, 100 });
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        return builder;
    }

    public static void clearNotificationsForConversation(int conversationId) {
        // Keeps the last four digits of the id, zero-padded, behind the conversation prefix. For
        // example, 42 gives "0042", then -1000042, and 12345 gives -1002345. A string that fails
        // the numeric check clears nothing.
        String conversationIdString = "0000" + Integer.toString(conversationId);
        conversationIdString = conversationIdString.substring(conversationIdString.length() - 4);
        conversationIdString = prefixConversation + conversationIdString;
        if (MyMiscUtil.isNumeric(conversationIdString)) {
            MyNotificationHelper.clearUnconsumedNotificationsWithGroupId(Integer.parseInt(conversationIdString));
        }
    }

    public static void clearConversationNotifications() {
        // The prefix match covers every conversation group, whatever its digits.
        MyNotificationHelper.clearUnconsumedNotificationsWithGroupIdPrefix(prefixConversation);
    }
}
