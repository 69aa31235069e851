/*
 * Receives Firebase push messages and turns them into system notifications. For a data message,
 * every pair is copied into a bundle and broadcast. Its fields then pick a target screen through
 * getTargetIntent, and tapping the notification opens HomeActivity with that screen on top. A
 * message without data uses its notification title and body, and the tap opens HomeActivity. A new
 * token is sent to the server only while the login status is REQUIRE_NOTHING. onCreate stores the
 * instance in a static field that getInstance returns.
 */
package com.gardavik.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gardavik.R;
import com.gardavik.activities.AnnouncementActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.PaySlipActivity;
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity;
import com.gardavik.activities.hr.leave.HRLeaveRequestActivity;
import com.gardavik.activities.hr.leave.LeaveStatusActivity;
import com.gardavik.activities.odexpense.UserODSelectionActivity;
import com.gardavik.activities.recruitment.CandidateTrackerActivity;
import com.gardavik.activities.reimbrusement.UserReimbursementActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.constants.Status;
import com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.repos.FirebaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NotificationUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class AppMessagingService extends FirebaseMessagingService {

  private static final String TAG = AppMessagingService.class.getName();
  /**
   * Both notification paths post to this channel id. Once the channel exists, creating it again
   * does not change its importance, so the first path to run decides the importance.
   */
  private static final String CHANNEL_ID = "com.gardavik.nkcnyggshrm.notification_channel_id";
  /**
   * This field is set in onCreate and is null until the service is first created.
   */
  private static AppMessagingService appMessagingService;

  private ArrayList<UserIdNameModel> sitesList;

  @Override
  public void onCreate() {
    super.onCreate();
    appMessagingService = this;
    sitesList = new ArrayList<>();
  }

  @Override
  public void onNewToken(String newToken) {
    super.onNewToken(newToken);
    Log.e(TAG, "onNewToken: " + newToken);
    sendRegistrationToServer(newToken);
  }

  private void sendRegistrationToServer(String refreshedToken) {
    int loginStatus = PreferenceUtils.getInt(this,
      PreferenceUtils.KEY_LOGIN_STATUS);
    // A token that arrives while login is still pending in any way is not sent.
    if (loginStatus != Status.Login.REQUIRE_NOTHING) {
      return;
    }
    FirebaseRepo.updateTokenToServer(this, refreshedToken, null);
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    try {
      LogUtils.logInfo(TAG, "companyId: " + AppUtils.myCompanyId());
      if (!remoteMessage.getData().isEmpty()) {
        Map<String, String> params = remoteMessage.getData();
        // An open Mark Meal screen (MyNotificationReceiver) reads its plates again on a push.
        Bundle bundle = new Bundle();
        // Every data pair is copied as a string, so the broadcast receiver sees the raw payload.
        for (Map.Entry<String, String> entry : params.entrySet()) bundle.putString(entry.getKey(), entry.getValue());
        NotificationUtils.sendMessNotificationBroadcast(this, bundle);
        Intent intent = null;
        String title = "", message = "";
        if (params != null && params.size() > 0) {
          String entityId = params.get("entityId");
          String stateId = params.get("stateId");
          String companyId = params.get("companyId");
          String siteId = params.get("siteId");
          String userId = params.get("userId");
          String entityRefId = params.get("entityRefId");
          String taskListId = params.get("taskListId");
          String userType = params.get("userType");
          String taskListName = params.get("taskListName");
          // Map keys are case-sensitive, and this key starts with a capital P, unlike the others.
          String projectName = params.get("ProjectName");

          title = params.get("title");
          message = params.get("body");
          String id = params.get("id");
          // This intent can be null, as documented on getTargetIntent.
          intent = getTargetIntent(entityId, stateId, companyId, siteId, userId, entityRefId, taskListId, userType, taskListName, id, projectName);
        }
        LogUtils.logInfo(TAG, "onMessageReceived: " + params.toString());
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent;
        // With a target screen, the stack is HomeActivity and then the target, so Back from the
        // target leads to Home.
        Intent[] intents = intent == null ? new Intent[]{notificationIntent} : new Intent[]{notificationIntent, intent};
        // From Android 12 on, a mutability flag is required. The fixed request code 5454 with
        // FLAG_UPDATE_CURRENT makes each data push replace the intents of the earlier pending
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          contentIntent = PendingIntent.getActivities(getApplicationContext(), 5454, intents,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
          contentIntent = PendingIntent.getActivities(getApplicationContext(), 5454, intents,
            PendingIntent.FLAG_UPDATE_CURRENT);
        }
        String channelName = NotificationUtils.getNotificationChannel();
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;

        if (Build.VERSION.SDK_INT >=
          Build.VERSION_CODES.O) {
          NotificationChannel notificationChannel = new NotificationChannel
            (CHANNEL_ID,
              channelName, NotificationManager.IMPORTANCE_DEFAULT);
          notificationChannel.setDescription(message);
          notificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
          .setLargeIcon(BitmapFactory.decodeResource(getResources(),
            NotificationUtils.getNotificationDrawable()))
          .setSmallIcon(NotificationUtils.getNotificationDrawable())
          .setContentTitle(title)
          .setContentText(message)
          .setAutoCancel(true)
          .setSound(notificationSound)
          .setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        // The fixed id 5454 makes each data notification replace the previous one instead of
        // stacking.
        notificationManager.notify(5454, notification);
      } else {
        // This branch runs only when the data map is empty. Any exception from reading the
        // notification fields falls to the catch below, which prints it and shows nothing.
        Log.d("MessageLight", remoteMessage.getNotification().getTitle().toString());
        Log.d("MessageLight", remoteMessage.getNotification().getBody().toString());
        Intent homeIntent = new Intent(this, HomeActivity.class);
        showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), homeIntent, remoteMessage);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public static AppMessagingService getInstance() {
    // This returns null before the first onCreate.
    return appMessagingService;
  }

  public Intent getTargetIntent(String entityId, String stateId, String companyId, String siteId,
                                 String userId, String entityRefId, String taskListId,
                                 String userType, String taskListName,
                                 String id, String ProjectName) {
    Intent intent = null;
    try {
      // A null or non-numeric entityId throws in parseInt, is caught, and returns null. An
      // unlisted number returns a HomeActivity intent. For example, "24" opens task details, "99"
      // opens Home and "abc" returns null.
      switch (Integer.parseInt(entityId)) {

        case 2:
          intent = new Intent(getApplicationContext(), PaySlipActivity.class);

          break;

        case 4:
          intent = new Intent(getApplicationContext(), CandidateTrackerActivity.class);

          break;
        case 10:
          intent = new Intent(getApplicationContext(), UserReimbursementActivity.class);

          break;
        case 21:
          intent = new Intent(getApplicationContext(), UserODSelectionActivity.class);

          break;

        case 24:
          intent = TaskDetailsActivity.getInstance(this, entityRefId, siteId, taskListId, ProjectName, taskListName, false, userType);

          break;

        case 13:
        case 26:
          // Codes 13 and 26 share this branch. A userType of "user" in any case opens leave
          // status, any other non-blank value opens the HR request screen, and a blank value
          // leaves the intent null.
          if (!StringUtils.checkEmptyOrNull(userType.trim()).trim().equals("")) {
            if (userType.trim().equalsIgnoreCase("USER")) {
              intent = LeaveStatusActivity.getIntent(this);
            } else {
              intent = HRLeaveRequestActivity.getIntent(this);
            }
          }
          break;

        case 414:
          intent = new Intent(getApplicationContext(), AnnouncementActivity.class);
          break;
        case 12:
          intent = ViewAttendanceListActivity.getIntent(getApplicationContext());
          break;

        case 40:
          intent = AdvancedAttendanceFaceRecognitionActivity.getInstance(getApplicationContext());
          break;

        default:
          Log.d("Heree", "ereee");
          // The default case returns at once instead of falling through to the catch and the final
          // return.
          return new Intent(getApplicationContext(), HomeActivity.class);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return intent;
  }

  private void showNotification(String title,
                                String message,
                                Intent intent,
                                RemoteMessage remoteMessage) {

    try {
      Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
      homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Request code 1 is different from 5454, so the two paths hold separate pending intents.
      PendingIntent contentIntent = PendingIntent.getActivities(getApplicationContext(), 1, new Intent[]{homeIntent, intent},
        PendingIntent.FLAG_IMMUTABLE);
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      String appname = getString(R.string.app_name);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel mChannel = new NotificationChannel(
          CHANNEL_ID,
          appname,
          NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription(message);
        notificationManager.createNotificationChannel(mChannel);
      }
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
        .setSmallIcon(R.drawable.applied_duration)
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(new NotificationCompat.BigTextStyle()
          .bigText(message))
        .setAutoCancel(true)
        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
          R.drawable.applied_duration))
        .setPriority(5)
        .setNotificationSilent()
        .setContentIntent(contentIntent);
      if (contentIntent == null) {
        Log.d("Heree", String.valueOf(contentIntent));
        notificationManager.cancelAll();
      }
      Log.d("HereeOut", String.valueOf(contentIntent));
      // Notification id 1 is separate from 5454, so one notification from each path can show at
      // the same time.
      notificationManager.notify(1, notificationBuilder.build());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
