package com.gardavik.attendance;

import static com.gardavik.attendance.MarkAttendanceTest.marks;
import static com.gardavik.attendance.MarkAttendanceTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.AttendanceMainActivity;
import com.gardavik.activities.hr.attendance.SupervisorAttendanceActivity;
import com.gardavik.activities.hr.attendance.SupervisorMarkAttendanceActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A supervisor marks an employee's attendance (tile 501 → supervisor card → employee code → photo). */
public class SupervisorAttendanceTest extends AttendanceTestBase {

    @Test
    public void supervisorChecksInAnEmployeeByCodeWithAPhoto() {
        SupervisorMarkAttendanceActivity screen = employee("EMP102");
        waitFor(() -> text(screen, R.id.tv_name).equals("Ravi Patil"));
        waitFor(() -> screen.findViewById(R.id.ll_check_in).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_check_out).getVisibility());
        screen.onLocationChanged(fix(HEAD_OFFICE, false));
        click(screen, R.id.ll_check_in);
        takePhoto(screen);
        answer("Successfully Check-In", R.id.btn_ok);
        JsonObject mark = marks().get(0);
        assertEquals(102, mark.get("userId").getAsInt());
        assertEquals(101, mark.get("createdBy").getAsInt());
        assertEquals(1, StandInServer.store().rows("attendanceImages").size());
    }

    @Test
    public void anUnknownCodeShowsNoEmployee() {
        SupervisorMarkAttendanceActivity screen = employee("EMP999");
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("getEmployeeByCode")));
        idle(1);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_emp_details).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_check_in).getVisibility());
    }

    /** asha (supervisor) → tile 501 → AttendanceMainActivity's supervisor card → code typed → mark screen. */
    private static SupervisorMarkAttendanceActivity employee(String code) {
        HomeActivity home = signIn(USER, PASSWORD);
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("role_authorities")));
        idle(1);
        clickTile(home, "Mark Attendance");
        AttendanceMainActivity main = start(AttendanceMainActivity.class, waitForStart(AttendanceMainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_supervisor).getVisibility());
        click(main, R.id.card_supervisor);
        SupervisorAttendanceActivity supervisor = start(SupervisorAttendanceActivity.class, waitForStart(SupervisorAttendanceActivity.class));
        click(supervisor, R.id.btn_enter_manually);
        type(supervisor, R.id.et_emp_code, code);
        click(supervisor, R.id.btn_get_details);
        return start(SupervisorMarkAttendanceActivity.class, waitForStart(SupervisorMarkAttendanceActivity.class));
    }
}
