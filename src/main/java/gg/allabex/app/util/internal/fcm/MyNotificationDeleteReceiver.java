/*
 * Receives the broadcast sent when a notification is dismissed.
 */
package gg.allabex.app.util.internal.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A dismissed notification consumes its whole group.
 */
public class MyNotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing groupId extra reads as 0, clearing group 0.
        MyNotificationHelper.clearUnconsumedNotificationsWithGroupId(intent.getIntExtra("groupId", 0));
    }
}
