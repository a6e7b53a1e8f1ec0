/*
 * Turns push message data payloads into local notifications and stores the refreshed messaging
 * token. The numeric "type" field picks one of two paths. The default path reads the title,
 * message, icon, link and ids straight from the payload. Type 1 carries a JSON notification object
 * in "data", which is parsed asynchronously and whose config values fill the notification. Both
 * paths build a MyNotification through MyNotificationHelper and pass it to sendNotification, and
 * each path logs and drops its own failures.
 */
package gg.allabex.app.util.internal.fcm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.notifications.NotificationObject;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.util.Map;

public class MyFirebaseListenerService extends FirebaseMessagingService {

    /**
     * Payload type codes; a "type" value outside these two matches no branch in onMessageReceived,
     * so no notification is shown.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NOTIFICATION_OBJECT_IN_DATA = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();

        if (data == null) {
            return;
        }

        int type = TYPE_DEFAULT;
        // A missing or non-numeric "type" falls back to the default path; for example "1" selects
        // the object path and "abc" stays 0.
        if (data.containsKey("type") && MyMiscUtil.isNumeric(data.get("type"))) {
            type = Integer.parseInt(data.get("type"));
        }

        if (type == TYPE_DEFAULT) {
            // Any required key that is missing or not a decimal integer (id, groupId) throws
            // inside this block and ends in the catch below, so no notification is shown.
            try {
                String title = data.get("title");
                String message = data.get("message");
                String icon = data.get("icon");
                String id = data.get("id");
                String link = data.get("link");
                String groupId = data.get("groupId");
                String categoryId = data.get("categoryId");

                if (groupId.isEmpty()) {
                    // An empty groupId becomes a random value from 0 to 99999; for example 0.42
                    // gives 42000. Such a notification therefore rarely shares a group, and
                    // stacking, with another one.
                    groupId = Integer.toString((int) (Math.random() * 100000));
                }

                MyNotification notification = MyNotificationHelper.createMyNotification(Integer.parseInt(id), categoryId, Integer.parseInt(groupId), title, message, icon, link);
                MyNotificationHelper.sendNotification(notification);
            } catch (Exception e) {
                MyLog.quickLog("Exception in MyFirebaseListenerService: " + e.toString());
            }
        } else if (type == TYPE_NOTIFICATION_OBJECT_IN_DATA) {
            try {
                // Declared final so the anonymous parse callback can capture them.
                final String id = data.get("id");
                final String groupId = data.get("groupId");
                final String categoryId = data.get("categoryId");
                String adminData = data.get("data");

                // Parsing runs asynchronously, so this method returns before the notification is
                // built; the work continues in the callbacks.
                MyJSONParse.asyncParse(adminData, NotificationObject.class, new MyAdvancedJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object object) {
                        NotificationObject notificationObject = (NotificationObject) object;
                        try {
                            // The parsed object's config map supplies "text" as the title,
                            // "subtext" as the message, "image" as the icon and "link". Each is
                            // cast to String, so a non-string value throws and is logged below.
                            MyNotification notification = MyNotificationHelper.createMyNotification(Integer.parseInt(id), categoryId, Integer.parseInt(groupId), (String)notificationObject.getNotificationConfigValues().get("text"), (String)notificationObject.getNotificationConfigValues().get("subtext"), (String)notificationObject.getNotificationConfigValues().get("image"), (String)notificationObject.getNotificationConfigValues().get("link"));
                            MyNotificationHelper.sendNotification(notification);
                        } catch (Exception e) {
                            MyLog.quickLog("Exception in MyFirebaseListenerService, JSON parsing notification object: " + e.toString());
                        }
                    }

                    @Override
                    public void onParseFailed(Exception e) {
                        MyLog.quickLog("Exception in MyFirebaseListenerService, JSON parsing notification object: " + e.toString());
                    }
                });
            } catch (Exception e) {
                MyLog.quickLog("Exception in MyFirebaseListenerService: " + e.toString());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // Stores the token in MyMemory each time the messaging service reports a new one,
        // replacing the earlier value.
        MyMemory.setFcmRegistrationToken(token);
    }

    /**
     * Decodes the application's launcher icon, falling back to a bundled drawable when the package
     * info lookup fails.
     */
    private Bitmap _getIconBitmap() {
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return BitmapFactory.decodeResource(getResources(), applicationInfo.icon);
        } catch (PackageManager.NameNotFoundException e) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.notification_template_icon_bg);
        }
    }
}
