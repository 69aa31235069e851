package com.gardavik.attendance;

import static com.gardavik.attendance.MarkAttendanceTest.backHome;
import static com.gardavik.attendance.MarkAttendanceTest.confirmAt;
import static com.gardavik.attendance.MarkAttendanceTest.marks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ConfirmCheckInCheckOutActivity;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;

import org.junit.Test;

/**
 * Job 5: a check-out made without network is kept in Room (odMainOfflineTable); when the network comes back,
 * Home hands it to AttendanceSyncingClass, which sends it with its own time and clears the row.
 */
public class OfflineAttendanceTest extends AttendanceTestBase {

    @Test
    public void anOfflineCheckOutIsSavedThenSentWhenTheNetworkReturns() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ConfirmCheckInCheckOutActivity confirm = confirmAt(home, R.id.tv_check_in, HEAD_OFFICE);
        type(confirm, R.id.et_reason, "On time");
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-In");
        waitFor(() -> marks().size() == 1);

        network(false);
        confirm = confirmAt(home, R.id.tv_check_out, HEAD_OFFICE);
        click(confirm, R.id.tv_confirm_checkin_checkout);
        home = backHome("Successfully  Check-Out");
        ODMainOfflineModelRepo room = new ODMainOfflineModelRepo(home);
        assertEquals(1, room.getODOfflineObjectList().size());
        idle(5);
        assertTrue(marks().get(0).get("checkOutTime").isJsonNull());

        network(true);
        waitFor(() -> !marks().get(0).get("checkOutTime").isJsonNull());
        waitFor(() -> room.getODOfflineObjectList().isEmpty());
        assertEquals(1, marks().size());
        assertFalse(marks().get(0).get("checkOutForced").getAsBoolean());
    }
}
