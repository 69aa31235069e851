/*
 * Posts attendance reminder notifications when a broadcast arrives. onReceive reads the boolean
 * "CALLER" extra, and workFreaksNotification turns it into check-in or check-out text plus a fixed
 * id. sendWorkFreaksNotification uses that id as both the notification id and the PendingIntent
 * request code, and a tap opens MarkAttendanceActivity. sendNotification builds the same kind of
 * notification but opens HomeActivity under the fixed id 5454. Both senders post to the single
 * channel CHANNEL_ID.
 */
package com.gardavik.broadcasts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.utils.NotificationUtils;

public class AttendanceReminderReceiver extends BroadcastReceiver {
    /**
     * Shared by both senders; on Android O and later a channel with this id is created before each
     * post.
     */
    private static final String CHANNEL_ID = "com.gardavik.nkcnyggshrm.notification_channel_id";

    /**
     * Separate ids keep a check-in and a check-out reminder as two notifications, while a new
     * reminder of the same kind replaces the older one.
     */
    private int WORKFREAKS_CHECKIN_CODE = 940;
    private int WORKFREAKS_CHECKOUT_CODE = 941;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Alarm Receiver", "AttendanceReminderReceiver has received");
        // A missing extra reads as false, so such an intent produces a check-out reminder.
        workFreaksNotification(intent.getBooleanExtra("CALLER", false), context);
    }

    public void workFreaksNotification(boolean isCheckIn, Context context){
        Log.d("jkkfnj", String.valueOf(isCheckIn));

        if (isCheckIn) {
            sendWorkFreaksNotification(context, "Check - In (Reminder Notification)", "Welcome Back, It's time to Check-In !!! \n Being Punctual, Just Proves The Respect You Have For The Work You Do", WORKFREAKS_CHECKIN_CODE);
        } else {
            sendWorkFreaksNotification(context, "Check - Out  (Reminder Notification)", "Hope You Had A Productive Day, It's Time To Check-Out...", WORKFREAKS_CHECKOUT_CODE);
        }
    }

    public void sendWorkFreaksNotification(Context context, String title, String description, int id){

        try {
            Intent notificationIntent = new Intent(context, MarkAttendanceActivity.class);
            notificationIntent.putExtra(HomeActivity.INTENT_EXTRA_CALLED_FROM, 2464);
            // From Android 12 (S) a mutability flag is required, so FLAG_IMMUTABLE is used there;
            // older versions get FLAG_ONE_SHOT, which lets the intent be sent only once.
            int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
            // Using the notification id as request code keeps the check-in and check-out
            // PendingIntents distinct instead of matching each other.
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, pendingIntentFlags);

            String channelName = NotificationUtils.getNotificationChannel();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // Creating a channel whose id already exists makes no second channel; the system
                // updates its name and description, so the description ends up as the latest
                // message text.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                channel.setDescription(description);
                notificationManager.createNotificationChannel(channel);
            }
            // One drawable is used as the large icon, decoded to a bitmap, and as the small icon.
            // BigTextStyle lets the two-line check-in text expand, and auto-cancel removes the
            // notification once tapped.
            notificationManager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotificationUtils.getNotificationDrawable()))
                    .setSmallIcon(NotificationUtils.getNotificationDrawable())
                    .setContentTitle(title)
                    .setContentText(description)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
                    .build());
        } catch (Exception e){
            // Any failure, such as a null manager or an undecodable drawable, is only printed, so
            // the reminder is dropped with no other signal.
            e.printStackTrace();
        }
    }

    /**
     * Takes caller-chosen text but always uses 5454 as both notification id and request code, so
     * each call replaces the previous notification; a tap opens HomeActivity.
     */
    public void sendNotification(Context context, String title, String description) {
        try {
            Intent notificationIntent = new Intent(context, HomeActivity.class);
            notificationIntent.putExtra(HomeActivity.INTENT_EXTRA_CALLED_FROM, 2464);
            int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
            PendingIntent contentIntent = PendingIntent.getActivity(context, 5454, notificationIntent, pendingIntentFlags);

            String channelName = NotificationUtils.getNotificationChannel();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                channel.setDescription(description);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(5454, new NotificationCompat.Builder(context, CHANNEL_ID).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotificationUtils.getNotificationDrawable()))
                    .setSmallIcon(NotificationUtils.getNotificationDrawable())
                    .setContentTitle(title)
                    .setContentText(description)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
                    .build());
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
