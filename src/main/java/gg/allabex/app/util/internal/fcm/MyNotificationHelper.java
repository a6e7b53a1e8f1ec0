/*
 * Posts system notifications and keeps a Realm table of notifications the user hasn't dismissed,
 * so that later ones in the same group can be stacked. sendNotification first decides whether to
 * show anything at all, based on the foreground state and the open conversation screens. It then
 * builds the notification and fills an inbox summary from stored notifications in the same group
 * plus the new one. Next it applies group-specific tweaks and stores the new record, then posts
 * it, after loading the icon bitmap on the main thread when an icon URL is set. The posted
 * notification's id is its group id, so each group shows as one entry that every new message
 * replaces. The clear methods cancel posted entries and delete stored records by group id, by
 * prefix, or all at once.
 */
package gg.allabex.app.util.internal.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.main.conversation.recipientselect.RecipientSelectActivity;
import gg.allabex.app.main.home.module.ConversationsFragment;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyRealmHelper;
import gg.allabex.app.util.internal.imageparser.MyGlideImageParserCallback;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

public class MyNotificationHelper {

    /**
     * Clears unconsumed notifications with a specified group id prefix. Should be used to clear specific groups
     * such as notifications generated from new messages in conversations.
     */
    public static void clearUnconsumedNotificationsWithGroupIdPrefix(final String groupIdPrefix) {
        // Matches on the stored groupIdString field, so the prefix "-100" selects every
        // conversation group at once.
        Realm realm = MyRealmHelper.getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MyNotification> results = realm.where(MyNotification.class).beginsWith("groupIdString", groupIdPrefix).findAll();
                for (MyNotification myNotification : results) {
                    NotificationManager mNotifyMgr = (NotificationManager) BaseApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Posted notifications use their group id as the notification id, so
                    // cancelling by group id removes the visible entry.
                    mNotifyMgr.cancel(myNotification.getGroupId());
                }
                // Deletes the matched records inside the same transaction, after their posted
                // notifications have been cancelled.
                results.clear();
            }
        });
    }

    public static void clearUnconsumedNotificationsWithGroupId(final int groupId) {
        Realm realm = MyRealmHelper.getRealm();

        NotificationManager mNotifyMgr = (NotificationManager) BaseApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The visible notification is cancelled before the stored records are deleted, and it is
        // cancelled even when no record matches.
        mNotifyMgr.cancel(groupId);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MyNotification> results = realm.where(MyNotification.class).equalTo("groupId", groupId).findAll();
                results.clear();
            }
        });
    }

    public static void clearUnconsumedNotifications() {
        Realm realm = MyRealmHelper.getRealm();
        realm.beginTransaction();
        // Removes every stored record but cancels nothing that is already posted.
        realm.clear(MyNotification.class);
        realm.commitTransaction();
    }

    /**
     * Adds a notification to our local database memory so that it can be queried when deciding which notifications
     * to display.
     */
    public static void addUnconsumedNotificationToLocalMemory(MyNotification myNotification) {
        Realm realm = MyRealmHelper.getRealm();
        realm.beginTransaction();
        // Inserts the record or overwrites the stored one with the same primary key, so re-sending
        // a notification does not add a duplicate row.
        realm.copyToRealmOrUpdate(myNotification);
        realm.commitTransaction();
    }

    /**
     * Copies the query results into a new list, so the caller (sendNotification) can append to it
     * without touching the Realm table.
     */
    public static ArrayList<MyNotification> getUnconsumedNotificationsFromLocalMemory() {
        ArrayList<MyNotification> allNotifications = new ArrayList<>();

        Realm realm = MyRealmHelper.getRealm();
        RealmResults<MyNotification> results = realm.where(MyNotification.class).findAll();

        for (MyNotification notification : results) {
            allNotifications.add(notification);
        }

        return allNotifications;
    }

    public void _addUnconsumedNotificationToLocalMemory(MyNotification myNotification) {
        Realm realm = MyRealmHelper.getRealm();

        // -1 marks a notification with no id yet; it receives the next free id before it is
        // stored.
        if (myNotification.getId() == -1) {
            myNotification.setId(getNextNotificationId());
        }

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(myNotification);
        realm.commitTransaction();
    }

    public static int getNextNotificationId() {
        Realm realm = MyRealmHelper.getRealm();
        // The next id is the current maximum plus one; for example, a stored maximum of 7 gives 8,
        // and an empty table gives null, so the first id is 1.
        Number currentIdNum = realm.where(MyNotification.class).max("id");
        if (currentIdNum == null) {
            return 1;
        }

        return currentIdNum.intValue() + 1;
    }

    public ArrayList<MyNotification> _getUnconsumedNotificationsFromLocalMemory() {
        ArrayList<MyNotification> allNotifications = new ArrayList<>();

        Realm realm = MyRealmHelper.getRealm();
        RealmResults<MyNotification> results = realm.where(MyNotification.class).findAll();

        for (MyNotification notification : results) {
            allNotifications.add(notification);
        }

        return allNotifications;
    }

    public static void sendNotification(MyNotification myNotification) {
        Context context =  BaseApplication.getAppContext();

        NotificationCompat.Builder mBuilder =
                null;
        // In the foreground only notifications flagged showWhileAppOpen are shown;
        // createMyNotification always sets that flag.
        if (MyMiscUtil.isAppInForeground() && myNotification.isShowWhileAppOpen() == false) {
            return;
        }

        // Conversation groups are those whose decimal group id starts with "-100", for example
        // -1000042. For these, the conversation list is always marked for a server refresh and an
        // update event is posted. The notification itself is suppressed while the conversations
        // list is visible or a recipient-select or conversation screen is current.
        if (Integer.toString(myNotification.getGroupId()).startsWith(MyNotificationSpecificGroupHelper.prefixConversation)) {
            MyMemory.setForceRefreshConversationsFromServer(true);
            EventBus.getDefault().post(new MyEvent(MyEvent.KEY_EVENT_CONVERSATION_UPDATE, null));
            for (BaseFragment fragment : BaseApplication.getCurrentFragments()) {
                if (fragment instanceof ConversationsFragment && fragment.isVisible()) {
                    return;
                }
            }

            if (BaseApplication.getCurrentActivity() instanceof RecipientSelectActivity) {
                return;
            } else if (BaseApplication.getCurrentActivity() instanceof ConversationActivity) {
                return;
            }
        }

        mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(myNotification.getTitle())
                        .setContentText(myNotification.getMessage())
                        .setSmallIcon(R.drawable.ntub_pn_icon)
                        .setColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary))
                        .setAutoCancel(true);

        // Baseline sound, vibration and priority; applyGroupSpecificUpdates may override them
        // later for conversation groups.
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setVibrate(new long[] { 0, 500 });
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Only a non-empty link makes the notification tappable. Tapping opens
        // NotificationLinkProcessorActivity with the link and id. Using the notification id as the
        // request code keeps each notification's PendingIntent distinct, and FLAG_ONE_SHOT lets it
        // fire once.
        if (myNotification != null && !myNotification.getLink().isEmpty()) {
            Intent resultIntent = new Intent(context, NotificationLinkProcessorActivity.class);
            resultIntent.putExtra("link", myNotification.getLink());
            resultIntent.putExtra("notificationId", myNotification.getId());
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context,
                    myNotification.getId(),
                    resultIntent,
                    PendingIntent.FLAG_ONE_SHOT
            );

            mBuilder.setContentIntent(resultPendingIntent);
        }

        // On dismissal the delete receiver gets the group id, with the group id as request code so
        // that each group has its own delete intent.
        Intent intent = new Intent(context, MyNotificationDeleteReceiver.class);
        intent.putExtra("groupId", myNotification.getGroupId());

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), myNotification.getGroupId(), intent, 0);
        mBuilder.setDeleteIntent(pendingIntent);

        int groupId = myNotification.getGroupId();
        // The group key is the group id as text, and the single posted notification acts as the
        // summary for its group.
        mBuilder.setGroup(Integer.toString(groupId));
        mBuilder.setGroupSummary(true);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        int count = 0;
        int moreCount = 0;

        int groupCount = 1;
        // The new notification is appended to the stored ones but not yet saved. It is therefore
        // counted exactly once, as the last entry.
        ArrayList<MyNotification> allUnconsumedNotifications = getUnconsumedNotificationsFromLocalMemory();
        allUnconsumedNotifications.add(myNotification);

        for (ListIterator<MyNotification> notificationIterator = allUnconsumedNotifications.listIterator(); notificationIterator.hasNext();) {
            MyNotification unconsumedNotification = notificationIterator.next();
            if (unconsumedNotification.getGroupId() != myNotification.getGroupId()) {
                continue;
            }

            // Only the first four messages of the group become lines; the rest are counted. For
            // example, six in the group gives four lines plus "2 more...", and the badge number
            // ends at 6.
            if (count < 4) {
                inboxStyle.addLine(unconsumedNotification.getMessage());
                count++;
            } else {
                moreCount++;
            }

            mBuilder.setNumber(groupCount++);
        }

        if (moreCount != 0) {
            inboxStyle.addLine(moreCount + " more...");
        }

        inboxStyle.setBigContentTitle(myNotification.getTitle());
        mBuilder.setStyle(inboxStyle);

        final NotificationCompat.Builder groupBuilder = MyNotificationSpecificGroupHelper.applyGroupSpecificUpdates(mBuilder, myNotification.getGroupId());

        // Stored only after the summary is built, so the next notification in this group will list
        // this message.
        addUnconsumedNotificationToLocalMemory(myNotification);

        final String icon = myNotification.getIcon();
        final String categoryId = myNotification.getCategoryId();

        // With an icon URL, posting waits for the bitmap callback on the main thread. Without one,
        // the notification is posted at once.
        if (icon != null && !icon.isEmpty()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MyImageParser.urlToBitmapCallback(icon, new MyGlideImageParserCallback() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            groupBuilder.setLargeIcon(resource);
                            buildNotificationAndNotify(groupId, categoryId, groupBuilder, context);
                        }
                    });
                }
            });
        } else {
            buildNotificationAndNotify(myNotification.getGroupId(), categoryId, groupBuilder, context);
        }
    }

    public static void buildNotificationAndNotify(int groupId, String categoryId, NotificationCompat.Builder builder, Context context) {
        // Android 8.0 (API 26) and later need a notification channel, so posting goes through the
        // Oreo variant there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotificationAndNotifyForOreo(groupId, categoryId, builder, context);
        } else {
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under the group id replaces any earlier notification of the same group.
            mNotifyMgr.notify(groupId, builder.build());

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on; the lock is released right after acquire,
            // so it gives only a brief wake.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "example");
            wakeLock.acquire();

            wakeLock.release();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void buildNotificationAndNotifyForOreo(int groupId, String categoryId, NotificationCompat.Builder builder, Context context) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registers the category's channel before posting; re-creating an existing channel id does
        // not add a second channel. The builder is then bound to categoryId as its channel id.
        mNotifyMgr.createNotificationChannel(MyNotificationSpecificChannelHelper.getNotificationChannel(categoryId));
        builder.setChannelId(categoryId);

        mNotifyMgr.notify(groupId, builder.build());

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "example");
        wakeLock.acquire();

        wakeLock.release();
    }

    /**
     * Every notification built here has showWhileAppOpen set, so it passes the foreground check in
     * sendNotification.
     */
    public static MyNotification createMyNotification(int id, String categoryId, int groupId, String title, String message, String icon, String link) {
        MyNotification generatedNotification = new MyNotification();

        generatedNotification.setId(id);
        generatedNotification.setCategoryId(categoryId);
        generatedNotification.setGroupId(groupId);
        generatedNotification.setTitle(title);
        generatedNotification.setMessage(message);
        generatedNotification.setLink(link);
        generatedNotification.setIcon(icon);
        generatedNotification.setShowWhileAppOpen(true);

        return generatedNotification;
    }
}
