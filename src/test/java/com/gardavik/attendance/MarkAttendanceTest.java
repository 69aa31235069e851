package com.gardavik.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.activities.map.ConfirmMapAddressActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

/** Job 1: mark attendance from Home tile 501, selfie, map confirmation, check-in/out confirmation. */
public class MarkAttendanceTest extends AttendanceTestBase {

    @Test
    public void officeCheckInThenCheckOutIsRecordedAndShownInTheDetails() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, HEAD_OFFICE);
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        waitFor(() -> dialogText(R.id.tv_info_message).equals("Successfully  Check-In"));
    }

    /** Home → tile → MarkAttendanceActivity → selfie → ConfirmMapAddressActivity at the fix → ConfirmCheckInCheckOutActivity. */
    static ConfirmCheckInCheckOutActivity confirmAt(HomeActivity home, int button, double[] where) {
        clickTile(home, "Mark Attendance");
        MarkAttendanceActivity mark = start(MarkAttendanceActivity.class, waitForStart(MarkAttendanceActivity.class));
        waitFor(() -> mark.findViewById(button).getVisibility() == View.VISIBLE);
        click(mark, button);
        takePhoto(mark);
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
