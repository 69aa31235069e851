package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gardavik.activities.AnnouncementActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.leave.LeaveStatusActivity;
import com.gardavik.services.AppMessagingService;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push handed to the app's messaging service (the device's part) becomes a notification that opens its screen. */
public class PushTest extends CoreScreensTestBase {

    static Notification push(AppMessagingService service, String entityId, String userType, String title) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("entityId", entityId).addData("companyId", "1").addData("siteId", "1").addData("userId", "101")
                .addData("entityRefId", "2").addData("title", title).addData("body", title + " (body)");
        if (userType != null) message.addData("userType", userType);
        service.onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(5454);
    }

    /** The screens the notification's tap opens, Home first. */
    static List<Intent> opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntents() == null ? List.of()
                : List.of(shadowOf(notification.contentIntent).getSavedIntents());
    }

    @Test
    public void dataMessagesOpenTheScreenTheirEntityNames() throws Exception {
        signIn(USER, PASSWORD);
        AppMessagingService service = Robolectric.buildService(AppMessagingService.class).create().get();

        Notification announcement = push(service, "414", null, "Safety week");
        assertEquals("Safety week", announcement.extras.getString(Notification.EXTRA_TITLE));
        List<Intent> screens = opens(announcement);
        assertEquals(HomeActivity.class.getName(), screens.get(0).getComponent().getClassName());
        assertEquals(AnnouncementActivity.class.getName(), screens.get(1).getComponent().getClassName());

        announcement.contentIntent.send();
        start(AnnouncementActivity.class, waitForStart(AnnouncementActivity.class));

        assertEquals(LeaveStatusActivity.class.getName(),
                opens(push(service, "13", "USER", "Leave approved")).get(1).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(),
                opens(push(service, "999", null, "Something else")).get(1).getComponent().getClassName());
    }

    @Test
    public void aSecondTaskPushOpensItsOwnTaskAndALeavePushWithoutUserTypeStillShows() {
        signIn(USER, PASSWORD);
        AppMessagingService service = Robolectric.buildService(AppMessagingService.class).create().get();
        push(service, "24", "USER", "Task assigned");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("entityId", "24")
                .addData("siteId", "1").addData("entityRefId", "7").addData("userType", "USER").addData("title", "Task assigned").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("7", opens(shadowOf(manager).getNotification(5454)).get(1).getStringExtra("TASK_ID"));

        Notification leave = push(service, "13", null, "Leave update");
        assertEquals("Leave update", leave.extras.getString(Notification.EXTRA_TITLE));
        Intent[] screens = shadowOf(leave.contentIntent).getSavedIntents();
        assertEquals(1, screens.length);
        assertEquals(HomeActivity.class.getName(), screens[0].getComponent().getClassName());
    }

    @Test
    public void aNewPushTokenReachesTheServerOnlyWhenSignedIn() {
        AppMessagingService service = Robolectric.buildService(AppMessagingService.class).create().get();
        service.onNewToken("token-before-login");
        signIn(USER, PASSWORD);
        service.onNewToken("token-after-login");
        waitFor(() -> !StandInServer.store().rows("deviceTokens", t -> Json.str(t, "deviceToken").equals("token-after-login")).isEmpty());
        assertTrue(StandInServer.store().rows("deviceTokens", t -> Json.str(t, "deviceToken").equals("token-before-login")).isEmpty());
        assertEquals(101, Json.num(StandInServer.store().first("deviceTokens",
                t -> Json.str(t, "deviceToken").equals("token-after-login")), "userId", 0));
    }
}
