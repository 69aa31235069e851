package com.gardavik.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gardavik.R;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.broadcasts.AttendanceReminderReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The attendance reminder (AttendanceReminderReceiver, declared in the manifest) shows its notification,
 * and tapping it opens Mark Attendance. Nothing in the code schedules the reminder (no AlarmManager or
 * WorkManager call names the receiver), so the test sends the broadcast an alarm would.
 */
public class AttendanceReminderTest extends AttendanceTestBase {

    @Test
    public void theCheckInReminderOpensMarkAttendance() {
        signIn(OTHER_USER, OTHER_PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AttendanceReminderReceiver.class).putExtra("CALLER", true));
        idle(1);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification reminder = shown.stream().filter(n -> "Check - In (Reminder Notification)"
                .equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())).findFirst().orElseThrow();

        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MarkAttendanceActivity.class.getName(), tap.getComponent().getClassName());
        MarkAttendanceActivity mark = start(MarkAttendanceActivity.class, tap);
        waitFor(() -> mark.findViewById(R.id.tv_check_in).getVisibility() == View.VISIBLE);

        app.sendBroadcast(new Intent(app, AttendanceReminderReceiver.class));
        idle(1);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
                .stream().filter(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Check - Out")).count());
    }
}
