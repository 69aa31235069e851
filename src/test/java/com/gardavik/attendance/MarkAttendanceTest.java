package com.gardavik.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.activities.map.ConfirmMapAddressActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** Mark attendance from Home tile 501, selfie, map confirmation, check-in/out confirmation. */
public class MarkAttendanceTest extends AttendanceTestBase {

    @Test
    public void officeCheckInThenCheckOutIsRecordedAndShownInTheDetails() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, HEAD_OFFICE);
        assertEquals("Office", text(confirm, R.id.tv_working_type));
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-In");
        waitFor(() -> marks().size() == 1 && !StandInServer.store().rows("attendanceImages").isEmpty());
        JsonObject mark = marks().get(0);
        assertEquals("11", mark.get("locationId").getAsString());
        assertEquals(1, mark.get("workType").getAsInt());
        assertEquals("On time", mark.get("checkInRemarks").getAsString());
        assertEquals(false, mark.get("checkInForced").getAsBoolean());

        confirm = confirmAt(home, R.id.tv_check_out, HEAD_OFFICE);
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-Out");
        waitFor(() -> !marks().get(0).get("checkOutTime").isJsonNull());

        clickTile(home, "Mark Attendance");
        MarkAttendanceActivity mark2 = start(MarkAttendanceActivity.class, waitForStart(MarkAttendanceActivity.class));
        waitFor(() -> !text(mark2, R.id.tv_check_out_time).endsWith("--:--"));
        assertTrue(text(mark2, R.id.tv_check_in_time).matches("Check-in: \\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, mark2.findViewById(R.id.tv_check_in).getVisibility());
        assertEquals(2, StandInServer.store().rows("attendanceImages").size());
    }

    static List<JsonObject> marks() {
        return StandInServer.store().rows("attendanceMarks");
    }

    /** OK on the success dialog goes Home, which sends the mark kept in Room. */
    static HomeActivity backHome(String message) {
        answer(message, R.id.btn_ok);
        return start(HomeActivity.class, waitForStart(HomeActivity.class));
    }

    /** Home → tile → MarkAttendanceActivity → selfie → ConfirmMapAddressActivity at the fix → ConfirmCheckInCheckOutActivity. */
    static ConfirmCheckInCheckOutActivity confirmAt(HomeActivity home, int button, double[] where) {
        return confirmAt(home, 0, button, where);
    }

    /** workType: the radio button to pick first (0: the one the screen preselects). */
    static ConfirmCheckInCheckOutActivity confirmAt(HomeActivity home, int workType, int button, double[] where) {
        clickTile(home, "Mark Attendance");
        MarkAttendanceActivity mark = start(MarkAttendanceActivity.class, waitForStart(MarkAttendanceActivity.class));
        waitFor(() -> mark.findViewById(button).getVisibility() == View.VISIBLE);
        if (workType != 0) ((android.widget.RadioButton) mark.findViewById(workType)).setChecked(true);
        click(mark, button);
        takePhoto(mark);
        return confirmOnMap(where);
    }

    /** ConfirmMapAddressActivity (started by the mark screen) at the fix, confirmed → ConfirmCheckInCheckOutActivity there. */
    static ConfirmCheckInCheckOutActivity confirmOnMap(double[] where) {
        ConfirmMapAddressActivity map = start(ConfirmMapAddressActivity.class, waitForStart(ConfirmMapAddressActivity.class));
        map.onMapReady(map());
        map.onLocationChanged(fix(where, false));
        ((CheckBox) map.findViewById(R.id.checkbox_submit_details)).setChecked(true);
        idle(10);
        click(map, R.id.tv_confirm_checkin_checkout);
        ConfirmCheckInCheckOutActivity confirm = start(ConfirmCheckInCheckOutActivity.class, waitForStart(ConfirmCheckInCheckOutActivity.class));
        confirm.onMapReady(map());
        confirm.onLocationChanged(fix(where, false));
        return confirm;
    }
}
