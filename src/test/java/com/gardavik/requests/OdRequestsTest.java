package com.gardavik.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ODRequestDetailsActivity;
import com.gardavik.activities.hr.attendance.ODRequestListActivity;
import com.gardavik.activities.hr.attendance.ODStatusActivity;
import com.gardavik.activities.hr.leave.HRRequestMainActivity;
import com.gardavik.activities.odexpense.ODApprovalDetailActivity;
import com.gardavik.liveTracking.LiveTrackingActivity;
import com.gardavik.standin.StandInServer;
import com.gardavik.widgets.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/**
 * Outdoor duty (OD) requests. The seed holds Ravi's two ODs of today, as his OD check-in/out left
 * them: 501 checked out after 3 h 45 min, 502 still out.
 */
public class OdRequestsTest extends RequestsTestBase {

    @Test
    public void myOdOpensItsDetailsAndLiveTracking() {
        ODStatusActivity status = openMyOds(signIn(OTHER_USER, OTHER_PASSWORD), 3);
        List<View> rows = rows(status, R.id.rv_od_status);
        assertTrue(allText(rows.get(0)).contains("Today"));
        String done = allText(rows.get(2));
        assertTrue(done, done.contains("Pending") && done.contains("04:00") && done.contains("07:45"));

        rows.get(2).performClick();
        ODRequestDetailsActivity details = start(ODRequestDetailsActivity.class, waitForStart(ODRequestDetailsActivity.class));
        View screen = details.getWindow().getDecorView();
        assertEquals("Pending", text(screen, R.id.tv_status));
        assertEquals("12 Ring Road, Pune", text(screen, R.id.tv_check_in_location));
        assertEquals("Kothrud Industrial Area, Pune", text(screen, R.id.tv_check_out_location));
        assertEquals("Working hours: 3 hrs 45 mins", text(screen, R.id.tv_working_hours));
        click(details, R.id.btnLiveTracking);
        Intent tracking = waitForStart(LiveTrackingActivity.class);
        assertNotNull(tracking.getParcelableExtra("ODRequestModel"));
    }

    @Test
    public void approverLowersTheHoursOfACheckedOutOdAndTheEmployeeSeesItPartiallyApproved() {
        ODRequestListActivity list = openOdRequests(signIn(USER, PASSWORD));
        List<View> rows = rows(list, R.id.rv_od_request_list);
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.ll_action).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.ll_action).getVisibility());
        assertTrue(allText(rows.get(2)).contains("Ravi Patil (EMP102)"));

        rows.get(2).performClick();
        ODApprovalDetailActivity details = start(ODApprovalDetailActivity.class, waitForStart(ODApprovalDetailActivity.class));
        // the hours pencil: the minute wheel brought to rest on 30, then OK
        click(details, R.id.iv_edit_working_hours);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.mins_wheel)).setSeletion(30);
        assertEquals("3 hrs 30 mins", text(details, R.id.tv_working_hours));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(details, R.id.tv_partially_approve);
        assertEquals("Do you want to partially approve OD request?", dialogMessage());
        confirmDialog();
        waitFor(() -> dialogTitle().equals("Partially Approved"));
        JsonObject od = StandInServer.store().row("odAttendances", 501);
        assertEquals("PartiallyApproved", od.get("authorizeStatus").getAsString());
        assertEquals("3:30", od.get("approvedDuration").getAsString());

        ODStatusActivity mine = openMyOds(switchUser(OTHER_USER, OTHER_PASSWORD), 2);
        click(mine, R.id.iv_menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_partially_approved));
        waitFor(() -> count(mine, R.id.rv_od_status) == 2 && allText(rows(mine, R.id.rv_od_status).get(1)).contains("Partially App."));
    }

    @Test
    public void approverRejectsFromTheList() {
        ODRequestListActivity list = openOdRequests(signIn(USER, PASSWORD));
        rows(list, R.id.rv_od_request_list).get(2).findViewById(R.id.tv_reject).performClick();
        assertEquals("Do you want to reject OD request?", dialogMessage());
        confirmDialog();
        waitFor(() -> dialogTitle().equals("Rejected"));
        confirmDialog();
        assertEquals("Rejected", StandInServer.store().row("odAttendances", 501).get("authorizeStatus").getAsString());
        waitFor(() -> count(list, R.id.rv_od_request_list) == 2);
    }

    @Test
    public void anOdStillOutOffersNoDecisionAndADecidedOneIsRefused() {
        ODRequestListActivity list = openOdRequests(signIn(USER, PASSWORD));
        rows(list, R.id.rv_od_request_list).get(1).performClick();
        ODApprovalDetailActivity open = start(ODApprovalDetailActivity.class, waitForStart(ODApprovalDetailActivity.class));
        assertEquals(View.GONE, open.findViewById(R.id.ll_bottom).getVisibility());

        StandInServer.store().row("odAttendances", 501).addProperty("authorizeStatus", "Approved");
        rows(list, R.id.rv_od_request_list).get(2).findViewById(R.id.tv_reject).performClick();
        confirmDialog();
        waitFor(() -> dialogTitle().equals("Failed"));
        assertEquals("The OD request is already Approved", dialogMessage());
        assertEquals("Approved", StandInServer.store().row("odAttendances", 501).get("authorizeStatus").getAsString());
    }

    /** My ODs (Pending first), once the list shows rows rows (date headers included). */
    static ODStatusActivity openMyOds(HomeActivity home, int rows) {
        HRRequestMainActivity hub = openTile(home, "Apply", HRRequestMainActivity.class);
        click(hub, R.id.card_od_requests);
        ODStatusActivity status = start(ODStatusActivity.class, waitForStart(ODStatusActivity.class));
        waitFor(() -> count(status, R.id.rv_od_status) == rows);
        return status;
    }

    static ODRequestListActivity openOdRequests(HomeActivity home) {
        HRRequestMainActivity hub = openTile(home, "Requests For Me", HRRequestMainActivity.class);
        click(hub, R.id.card_od_requests);
        ODRequestListActivity list = start(ODRequestListActivity.class, waitForStart(ODRequestListActivity.class));
        waitFor(() -> count(list, R.id.rv_od_request_list) == 3);
        return list;
    }
}
