package gg.allabex.app.util.internal.fcm;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class MyNotificationSpecificChannelHelper {

    /**
     * One channel per notification category, named and identified by the category id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel getNotificationChannel(String categoryId) {
        return new NotificationChannel(categoryId, categoryId, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
