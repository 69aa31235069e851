/*
 * Builds and posts notifications: an ongoing one for location sharing, and per-file ones whose
 * builders are kept by notification ID in a static map so that later progress updates reuse them.
 * createNotification must run before updateNotification for the same ID. The static manager,
 * builder and notification fields are per-call scratch that reset clears. A package-restricted
 * broadcast under the "mess_user_notification" action carries a Bundle to receivers registered
 * through the matching helper.
 */
package com.gardavik.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.gardavik.R;
import com.gardavik.broadcasts.MyNotificationReceiver;
import com.gardavik.models.NotificationModel;

import java.util.HashMap;

public final class NotificationUtils {

    public static final String LOCATION_CHANNEL_ID = "channel_location_sharing";
    public static final int LOCATION_NOTIFICATION_ID = 12345678;
    public static final String TAG = NotificationUtils.class.getName();
    private static HashMap<Integer, NotificationCompat.Builder> builderHashMap = new HashMap<>();
    private static NotificationManager notificationManager = null;
    private static NotificationCompat.Builder builder = null;
    private static Notification notification = null;

    private NotificationUtils() {
    }

    /**
     * On Android O and later the channel is forced to LOCATION_CHANNEL_ID, whatever channelId is
     * passed. The title is always the app name, and tittle becomes the ticker. Ongoing keeps the
     * user from dismissing it, and only-alert-once keeps reposts under the same ID silent.
     */
    public static Notification getNotification(Context context, String channelId, String contentText, String tittle) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentText(contentText)
                .setContentTitle(AppUtils.getString(R.string.app_name))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(getNotificationDrawable())
                .setTicker(tittle)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(LOCATION_CHANNEL_ID);
        }
        return builder.build();
    }

    /*
 * to create a file notification and keep its builder for later progress updates
 *
 * @param  : context - Context
 * @param  : notificationModel - contains ID,fileName,contentMessage,notificationIntent
 *
 */
    private static void createNotification(Context context, NotificationModel notificationModel) {
        reset();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The title is the file name with every occurrence of FileUtils.getMimeType's result
        // removed, and the builder uses the fixed channel "channelId".
        builder = new NotificationCompat.Builder(context, "channelId")
                .setSmallIcon(getNotificationDrawable())
                .setContentTitle(notificationModel.getFileName().replace(FileUtils.getMimeType(notificationModel.getFileName()), ""))
                .setContentText(notificationModel.getContentMessage())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false);

        if (notificationModel.getNotificationIntent() != null)
            builder.setContentIntent(notificationModel.getNotificationIntent());

        // Kept so that updateNotification adds progress to this same builder; an earlier entry
        // under the ID is replaced.
        builderHashMap.put(notificationModel.getNotificationID(), builder);

        notification = builder.build();

        notificationManager.notify(notificationModel.getNotificationID(), notification);
    }

    /*
     * to update the progress of a notification
     * */
    private static void updateNotification(Context context, NotificationModel notificationModel) {
        reset();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Throws NullPointerException unless createNotification stored a builder under this ID.
        // Progress is out of 100, so a download progress of 45 fills 45% of the bar, and reposting
        // under the same ID replaces the shown notification.
        builder = builderHashMap.get(notificationModel.getNotificationID());
        builder.setProgress(100, notificationModel.getDownloadProgress(), false);

        notification = builder.build();

        notificationManager.notify(notificationModel.getNotificationID(), notification);
    }

    /*
 * to cancel notification
 * @param  : context - Context
 * @param  : notificationModel - always contains ID
 */
    private static void cancelNotification(Context context, NotificationModel notificationModel) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Only the shown notification is cancelled; its builder stays in builderHashMap until
            // clearBuilderList empties it.
            notificationManager.cancel(notificationModel.getNotificationID());
        }
        reset();
    }

    private static void clearBuilderList() {
        builderHashMap.clear();
    }

    private static void reset() {
        notificationManager = null;
        builder = null;
        notification = null;
    }

    public static int getNotificationDrawable() {
        return AppUtils.getDefaultIcon();
    }

    public static MyNotificationReceiver registerMessNotificationReceiver(MyNotificationReceiver.NotificationObserver observer, Context context) {
        MyNotificationReceiver notificationReceiver = null;
        // Registers nothing and returns null when observer or context is null; a returned receiver
        // stays registered until the caller unregisters it.
        if (observer != null && context != null) {
            notificationReceiver = new MyNotificationReceiver(observer);
            context.registerReceiver(notificationReceiver, new IntentFilter("mess_user_notification"));
        }
        return notificationReceiver;
    }

    public static void sendMessNotificationBroadcast(Context context, Bundle bundle) {
        Intent send_intent = new Intent("mess_user_notification");
        // setPackage limits delivery to receivers inside this app.
        send_intent.setPackage(context.getPackageName());
        send_intent.putExtras(bundle);
        context.sendBroadcast(send_intent);
    }

    /**
     * A fixed channel ID, distinct from LOCATION_CHANNEL_ID and from the "channelId" string used
     * by createNotification.
     */
    public static String getNotificationChannel() {
        return "NKCSiteManager";
    }

}
