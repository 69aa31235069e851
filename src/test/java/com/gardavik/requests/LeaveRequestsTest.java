package com.gardavik.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.leave.ApplyForLeaveActivity;
import com.gardavik.activities.hr.leave.ApproveLeaveActivity;
import com.gardavik.activities.hr.leave.HRLeaveRequestActivity;
import com.gardavik.activities.hr.leave.HRRequestMainActivity;
import com.gardavik.activities.hr.leave.LeaveStatusActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import javax.imageio.ImageIO;

/** Leave: apply (Home "Apply"), status, balance, trail and cancel, approval (Home "Requests For Me"). */
public class LeaveRequestsTest extends RequestsTestBase {

    static final LocalDate FIRST = LocalDate.now().withDayOfMonth(1);
    static final int SICK = 0, CASUAL = 1, EARNED = 2;

    @Test
    public void appliedLeaveShowsInMyListWithItsBalance() {
        ApplyForLeaveActivity apply = fillLeave(signIn(OTHER_USER, OTHER_PASSWORD), CASUAL, FIRST, FIRST.plusDays(1), "Family function");
        attachPhoto(apply);
        waitFor(() -> count(apply, R.id.ivRecycler) == 1);
        click(apply, R.id.btn_apply_for_leave);
        waitFor(() -> dialogTitle().equals("Leave Applied"));
        confirmDialog();
        assertTrue(apply.isFinishing());

        JsonObject leave = onlyLeave();
        assertEquals(102, leave.get("userId").getAsInt());
        assertEquals(38, leave.get("leaveTypeId").getAsInt());
        assertEquals(FIRST + "/" + FIRST.plusDays(1), leave.get("appliedFromDate").getAsString() + "/" + leave.get("appliedToDate").getAsString());
        assertEquals("Pending", leave.get("leaveStatus").getAsString());
        List<JsonObject> files = StandInServer.store().rows("files");
        JsonObject file = files.get(files.size() - 1);
        assertEquals(file.get("id").getAsInt(), leave.getAsJsonArray("imageData").get(0).getAsJsonObject().get("id").getAsInt());

        LeaveStatusActivity status = openMyLeaves(start(HomeActivity.class, null));
        waitFor(() -> count(status, R.id.rv_leaves_list) == 1 && balance(status, "CL:").equals("2 /6"));
        String row = allText(rows(status, R.id.rv_leaves_list).get(0));
        assertTrue(row, row.contains("Casual Leave") && row.contains("Pending") && row.contains("Family function"));
    }

    @Test
    public void myLeaveShowsItsTrailAndCanBeCancelled() {
        applyLeave(signIn(OTHER_USER, OTHER_PASSWORD), SICK, FIRST, FIRST, "Fever");
        LeaveStatusActivity status = openMyLeaves(start(HomeActivity.class, null));
        waitFor(() -> count(status, R.id.rv_leaves_list) == 1 && balance(status, "SL:").equals("1 /5"));
        View row = rows(status, R.id.rv_leaves_list).get(0);

        row.findViewById(R.id.iv_info_icon).performClick();
        waitFor(() -> status.getSupportFragmentManager().findFragmentByTag("Leave Trail") != null);
        DialogFragment trail = (DialogFragment) status.getSupportFragmentManager().findFragmentByTag("Leave Trail");
        String steps = allText(trail.getDialog().findViewById(R.id.leave_trail_recycler_view));
        assertTrue(steps, steps.contains("Applied") && steps.contains("Ravi Patil") && steps.contains("Fever"));
        trail.dismiss();

        row.findViewById(R.id.iv_cancel_request).performClick();
        assertEquals("Do you want to Cancel Leave Request ?", dialogMessage());
        confirmDialog();
        waitFor(() -> dialogTitle().equals("Cancelled"));
        confirmDialog();
        waitFor(() -> balance(status, "SL:").equals("0 /6") && allText(rows(status, R.id.rv_leaves_list).get(0)).contains("Cancelled"));
        assertEquals("Cancelled", onlyLeave().get("leaveStatus").getAsString());
    }

    @Test
    public void approverPartiallyApprovesAndTheEmployeeSeesIt() {
        applyLeave(signIn(OTHER_USER, OTHER_PASSWORD), CASUAL, FIRST, FIRST.plusDays(2), "Travel");

        HRLeaveRequestActivity requests = openLeaveRequests(switchUser(USER, PASSWORD));
        waitFor(() -> count(requests, R.id.rv_hr_request_list) == 1);
        View row = rows(requests, R.id.rv_hr_request_list).get(0);
        String shown = allText(row);
        assertTrue(shown, shown.contains("Ravi Patil (EMP102)") && shown.contains("CL") && shown.contains("3 Days") && shown.contains("Pending"));
        row.findViewById(R.id.tv_partially_approve).performClick();
        ApproveLeaveActivity approve = start(ApproveLeaveActivity.class, waitForStart(ApproveLeaveActivity.class));
        assertEquals("Partially Approve", text(approve.getWindow().getDecorView(), R.id.tv_toolbar_title));
        pickDate(approve, R.id.tv_to_date, FIRST.plusDays(1));
        type(approve, R.id.et_remark, "Two days are enough");
        click(approve, R.id.btn_apply_for_leave);
        waitFor(() -> dialogTitle().equals("Partially Approved"));
        confirmDialog();
        JsonObject leave = onlyLeave();
        assertEquals("PartiallyApproved", leave.get("leaveStatus").getAsString());
        assertEquals(FIRST.plusDays(1).toString(), leave.get("approvedToDate").getAsString());

        LeaveStatusActivity status = openMyLeaves(switchUser(OTHER_USER, OTHER_PASSWORD));
        waitFor(() -> count(status, R.id.rv_leaves_list) == 1 && balance(status, "CL:").equals("2 /6"));
        assertTrue(allText(rows(status, R.id.rv_leaves_list).get(0)).contains("Partially App."));
    }

    @Test
    public void rejectingNeedsRemarksAndTellsTheEmployee() {
        applyLeave(signIn(OTHER_USER, OTHER_PASSWORD), SICK, FIRST, FIRST, "Headache");
        HRLeaveRequestActivity requests = openLeaveRequests(switchUser(USER, PASSWORD));
        waitFor(() -> count(requests, R.id.rv_hr_request_list) == 1);
        rows(requests, R.id.rv_hr_request_list).get(0).findViewById(R.id.tv_reject).performClick();
        ApproveLeaveActivity reject = start(ApproveLeaveActivity.class, waitForStart(ApproveLeaveActivity.class));
        click(reject, R.id.btn_apply_for_leave);
        assertEquals(View.VISIBLE, reject.findViewById(R.id.tv_remark_error).getVisibility());
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.contains("/leave/emp/authorise")));

        type(reject, R.id.et_remark, "Month-end closing");
        click(reject, R.id.btn_apply_for_leave);
        waitFor(() -> dialogTitle().equals("Rejected"));
        assertEquals("Rejected", onlyLeave().get("leaveStatus").getAsString());
        assertEquals(102, Json.num(StandInServer.store().first("notifications",
                n -> Json.str(n, "message").equals("Your Sick Leave was rejected")), "empId", 0));
    }

    @Test
    public void bulkApproveDecidesEverySelectedLeave() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        applyLeave(home, SICK, FIRST, FIRST, "Checkup");
        applyLeave(start(HomeActivity.class, null), EARNED, FIRST.plusDays(3), FIRST.plusDays(4), "Festival");

        HRLeaveRequestActivity requests = openLeaveRequests(switchUser(USER, PASSWORD));
        waitFor(() -> count(requests, R.id.rv_hr_request_list) == 2);
        CheckBox all = requests.findViewById(R.id.allSelect);
        assertEquals(View.VISIBLE, all.getVisibility());
        all.performClick();
        outsideLists(requests, R.id.tv_approve).performClick();
        waitFor(() -> dialogMessage().equals("2 leave request(s) updated"));
        assertEquals(2, StandInServer.store().rows("leaves", l -> l.get("leaveStatus").getAsString().equals("Approved")).size());
    }

    @Test
    public void leaveFormNeedsAReasonAndDatesInOrder() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ApplyForLeaveActivity apply = fillLeave(home, CASUAL, FIRST, FIRST, "");
        click(apply, R.id.btn_apply_for_leave);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tv_reason_error).getVisibility());

        pickDate(apply, R.id.tv_from_date, FIRST.plusDays(2));
        type(apply, R.id.et_reason, "Wedding");
        click(apply, R.id.btn_apply_for_leave);
        assertEquals("From Date should not greater than To Date!", dialogMessage());
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.contains("/leave/emp/add")));
    }

    @Test
    public void serverRefusesLeaveBeyondTheBalanceOrOverlappingAnother() {
        HomeActivity home = signIn(OTHER_USER, OTHER_PASSWORD);
        ApplyForLeaveActivity apply = fillLeave(home, EARNED, FIRST, FIRST.plusDays(2), "Holiday");
        click(apply, R.id.btn_apply_for_leave);
        waitFor(() -> dialogTitle().equals("Failed"));
        assertEquals("Insufficient Earned Leave balance: 2 day(s) left", dialogMessage());
        confirmDialog();
        assertTrue(StandInServer.store().rows("leaves").isEmpty());

        applyLeave(start(HomeActivity.class, null), CASUAL, FIRST, FIRST.plusDays(1), "Trip");
        ApplyForLeaveActivity again = fillLeave(start(HomeActivity.class, null), SICK, FIRST.plusDays(1), FIRST.plusDays(1), "Cold");
        click(again, R.id.btn_apply_for_leave);
        waitFor(() -> dialogTitle().equals("Failed"));
        assertEquals("Leave is already applied for these dates", dialogMessage());
        assertEquals(1, StandInServer.store().rows("leaves").size());
    }

    // ------------------------------------------------------------------ steps

    static LeaveStatusActivity openMyLeaves(HomeActivity home) {
        HRRequestMainActivity hub = openTile(home, "Apply", HRRequestMainActivity.class);
        click(hub, R.id.card_leave_requests);
        return start(LeaveStatusActivity.class, waitForStart(LeaveStatusActivity.class));
    }

    static HRLeaveRequestActivity openLeaveRequests(HomeActivity home) {
        HRRequestMainActivity hub = openTile(home, "Requests For Me", HRRequestMainActivity.class);
        click(hub, R.id.card_leave_requests);
        HRLeaveRequestActivity requests = start(HRLeaveRequestActivity.class, waitForStart(HRLeaveRequestActivity.class));
        // The screen loads its first page twice (onCreate, onResume) and pages on at once: let that
        // settle, then pick the "CREATED" (Pending) filter as a user would, for one clean load.
        settle();
        click(requests, R.id.iv_filter);
        PopupMenu filter = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < filter.getMenu().size(); i++) {
            if (filter.getMenu().getItem(i).getTitle().toString().equals("CREATED")) {
                shadowOf(filter).getOnMenuItemClickListener().onMenuItemClick(filter.getMenu().getItem(i));
            }
        }
        settle();
        return requests;
    }

    /** My leaves → Apply for leave, with the form filled as a user would. */
    static ApplyForLeaveActivity fillLeave(HomeActivity home, int typeIndex, LocalDate from, LocalDate to, String reason) {
        LeaveStatusActivity status = openMyLeaves(home);
        click(status, R.id.btn_apply_for_leave);
        ApplyForLeaveActivity apply = start(ApplyForLeaveActivity.class, waitForStart(ApplyForLeaveActivity.class));
        Spinner types = apply.findViewById(R.id.spinner_leave_type);
        waitFor(() -> types.getAdapter().getCount() == 3);
        types.setSelection(typeIndex);
        pickDate(apply, R.id.tv_from_date, from);
        pickDate(apply, R.id.tv_to_date, to);
        type(apply, R.id.et_reason, reason);
        return apply;
    }

    static void applyLeave(HomeActivity home, int typeIndex, LocalDate from, LocalDate to, String reason) {
        ApplyForLeaveActivity apply = fillLeave(home, typeIndex, from, to, reason);
        click(apply, R.id.btn_apply_for_leave);
        waitFor(() -> dialogTitle().equals("Leave Applied"));
        confirmDialog();
    }

    /** The attachment button → Camera: the test plays the camera, writing a photo where the app's FileProvider Uri points. */
    static void attachPhoto(ApplyForLeaveActivity apply) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(apply, R.id.btnChooseFile);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.gardavik.nkcnyggshrm.provider", output.getAuthority());
        File photo = new File(apply.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            ImageIO.write(image, "jpg", photo);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static JsonObject onlyLeave() {
        List<JsonObject> leaves = StandInServer.store().rows("leaves");
        assertEquals(1, leaves.size());
        return leaves.get(0);
    }

    /** "applied /remaining" of the balance card whose type reads code. */
    static String balance(LeaveStatusActivity status, String code) {
        for (View card : rows(status, R.id.balance_leave_recyclerview)) {
            if (text(card, R.id.tv_leave_type).equals(code)) {
                return text(card, R.id.tv_applied_leave) + " " + text(card, R.id.tv_balance_leave);
            }
        }
        return "";
    }
}
