package gg.allabex.app.util.internal.fcm;

import android.os.Bundle;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.MyRealmHelper;
import gg.allabex.app.util.internal.link.MyLinkHelper;

/**
 * Opened by a tapped notification: consumes the notification's group, goes to its link and closes.
 */
public class NotificationLinkProcessorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int notificationId = getIntent().getIntExtra("notificationId", -1);
        for (MyNotification notification : MyRealmHelper.getRealm().where(MyNotification.class).equalTo("id", notificationId).findAll()) {
            MyNotificationHelper.clearUnconsumedNotificationsWithGroupId(notification.getGroupId());
        }
    }

    /**
     * The link is followed once this is the current activity, so its screen starts from an activity
     * even while the app is in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyLinkHelper.goToLink(getIntent().getStringExtra("link"));
        finish();
    }
}
