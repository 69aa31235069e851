package com.gardavik.attendance;

import static com.gardavik.attendance.MarkAttendanceTest.backHome;
import static com.gardavik.attendance.MarkAttendanceTest.confirmAt;
import static com.gardavik.attendance.MarkAttendanceTest.marks;
import static com.gardavik.attendance.MarkAttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** My Attendance (tile 505): the month on a calendar with its summary; a day opens its details. */
public class MyAttendanceTest extends AttendanceTestBase {

    @Test
    public void todaysCheckInShowsOnTheCalendarAndInTheDaysDialog() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, HEAD_OFFICE);
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-In");
        waitFor(() -> marks().size() == 1);

        // an approved leave of his from the 1st to yesterday (none on the 1st of a month)
        LocalDate first = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1), yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1);
        StandInServer.store().insert("leaves", Json.obj("userId", 102, "leaveTypeId", 38, "leaveStatus", "Approved",
                "appliedFromDate", first.toString(), "appliedToDate", yesterday.toString(),
                "approvedFromDate", first.toString(), "approvedToDate", yesterday.toString()));

        clickTile(home, "My Attendance");
        ViewAttendanceListActivity screen = start(ViewAttendanceListActivity.class, waitForStart(ViewAttendanceListActivity.class));
        waitFor(() -> text(screen, R.id.present_Count).equals("1"));
        assertEquals(String.valueOf(LocalDate.now(ZoneOffset.UTC).getDayOfMonth() - 1), text(screen, R.id.leave_Count));
        RecyclerView calendar = screen.findViewById(R.id.calendarRecyclerView);
        String today = LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd"));
        android.view.View cell = null;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            android.view.View child = calendar.getChildAt(i);
            if (contains(child, today)) cell = child;
        }
        assertNotNull("today's cell", cell);
        cell.performClick();
        idle(1);
        DialogFragment day = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Attendance Details");
        Dialog dialog = day.getDialog();
        assertEquals("Present", ((android.widget.TextView) dialog.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.tv_check_in)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals("NA", ((android.widget.TextView) dialog.findViewById(R.id.tv_check_out_time)).getText().toString());
    }
}
