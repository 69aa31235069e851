package com.gardavik.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gardavik.R;
import com.gardavik.activities.HRMNotificationActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.leave.HRLeaveRequestActivity;
import com.gardavik.activities.hr.leave.LeaveStatusActivity;
import com.gardavik.services.AppMessagingService;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * HR leave notifications (entities 13/26): what one user does shows in the other's notification
 * list, whose row opens the leave screen; a push of the same entity opens it from the tray.
 * (Tile 502's HRNotificationActivity is never put on Home by RolesManager, so it is not a way in.)
 */
public class HrNotificationsTest extends RequestsTestBase {

    @Test
    public void anAppliedLeaveNotifiesTheApproverAndItsRowOpensTheRequests() {
        LeaveRequestsTest.applyLeave(signIn(OTHER_USER, OTHER_PASSWORD), LeaveRequestsTest.CASUAL,
                LeaveRequestsTest.FIRST, LeaveRequestsTest.FIRST, "Dentist");
        JsonObject note = StandInServer.store().first("notifications", n -> Json.str(n, "message").equals("Ravi Patil applied for Casual Leave"));
        assertEquals(101, Json.num(note, "empId", 0));

        HomeActivity home = switchUser(USER, PASSWORD);
        View bell = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notifications).getActionView();
        waitFor(() -> !((TextView) bell.findViewById(R.id.tv_notification_count)).getText().toString().isEmpty());
        bell.performClick();
        HRMNotificationActivity list = start(HRMNotificationActivity.class, waitForStart(HRMNotificationActivity.class));
        View[] row = new View[1];
        waitFor(() -> (row[0] = rowSaying(list, "Ravi Patil applied for Casual Leave")) != null);
        row[0].findViewById(R.id.ll_main).performClick();
        waitForStart(HRLeaveRequestActivity.class);
        waitFor(() -> !Json.bool(note, "isUnread", true));
    }

    @Test
    public void aLeavePushOpensTheEmployeesLeaveStatus() {
        signIn(OTHER_USER, OTHER_PASSWORD);
        RemoteMessage push = new RemoteMessage.Builder("gardavik@fcm").addData("entityId", "13").addData("userType", "USER")
                .addData("entityRefId", "1").addData("title", "Leave").addData("body", "Your Casual Leave was approved").build();
        Robolectric.setupService(AppMessagingService.class).onMessageReceived(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your Casual Leave was approved", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals(LeaveStatusActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        LeaveStatusActivity status = start(LeaveStatusActivity.class, opens[opens.length - 1]);
        waitFor(() -> count(status, R.id.balance_leave_recyclerview) == 3);
        assertFalse(status.isFinishing());
    }

    private static View rowSaying(HRMNotificationActivity list, String message) {
        for (View row : rows(list, R.id.recycler_notifications)) {
            TextView name = row.findViewById(R.id.tv_notification_name);
            if (name != null && name.getText().toString().equals(message)) return row;
        }
        return null;
    }
}
