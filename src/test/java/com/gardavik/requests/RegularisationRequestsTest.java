package com.gardavik.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.android.volley.RequestQueue;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.ApplyForPendingAttendanceActivity;
import com.gardavik.activities.hr.attendance.ApproverPendingAttendanceActivity;
import com.gardavik.activities.hr.attendance.UserPendingAttendanceActivity;
import com.gardavik.activities.hr.leave.HRRequestMainActivity;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Attendance regularisation (AR): apply from Home "Apply", decide from Home "Requests For Me". */
public class RegularisationRequestsTest extends RequestsTestBase {

    /** A past two-hour stretch: today when the clock allows, else yesterday's office hours. */
    static final LocalDateTime NOW = LocalDateTime.now();
    static final LocalDate DAY = NOW.getHour() >= 3 ? NOW.toLocalDate() : NOW.toLocalDate().minusDays(1);
    static final int IN = NOW.getHour() >= 3 ? NOW.getHour() - 3 : 9, OUT = IN + 2;

    @Test
    public void appliedRegularisationShowsInMyListWithItsTrail() {
        applyAr(signIn(OTHER_USER, OTHER_PASSWORD), "Forgot to check in");
        JsonObject ar = onlyAr();
        assertEquals(102, ar.get("userId").getAsInt());
        assertEquals(8, ar.get("stateId").getAsInt());
        assertEquals(2.0, ar.get("duration").getAsDouble(), 0.001);

        UserPendingAttendanceActivity list = openMyAr(start(HomeActivity.class, null));
        waitFor(() -> count(list, R.id.rv_hr_request_list) == 1);
        View row = rows(list, R.id.rv_hr_request_list).get(0);
        String shown = allText(row);
        assertTrue(shown, shown.contains("Pending") && shown.contains("Office") && shown.contains("Forgot to check in")
                && shown.contains("Present") && shown.contains("2.00 Hrs"));
        row.findViewById(R.id.iv_info_icon).performClick();
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("Leave Trail") != null);
        DialogFragment trail = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Leave Trail");
        String steps = allText(trail.getDialog().findViewById(R.id.leave_trail_recycler_view));
        assertTrue(steps, steps.contains("Applied") && steps.contains("Ravi Patil"));
    }

    @Test
    @Config(qualifiers = "mr-rIN")
    public void aPhoneInMarathiAppliesItsRegularisationWithTheTimesPicked() {
        applyAr(signIn(OTHER_USER, OTHER_PASSWORD), "Forgot to check in");
        assertEquals(2.0, onlyAr().get("duration").getAsDouble(), 0.001);
    }

    @Test
    public void approverApprovesAndTheEmployeeSeesIt() {
        applyAr(signIn(OTHER_USER, OTHER_PASSWORD), "Biometric was down");
        ApproverPendingAttendanceActivity approver = openPendingAr(switchUser(USER, PASSWORD));
        View row = rows(approver, R.id.rv_hr_request_list).get(0);
        assertTrue(allText(row).contains("Ravi Patil(EMP102)"));
        row.findViewById(R.id.tv_approve).performClick();
        decide(approver, "Approve Miss Attendance", "Verified with the gate log", null, null);
        waitFor(() -> dialogTitle().equals("Approved"));
        confirmDialog();
        assertEquals(9, onlyAr().get("stateId").getAsInt());

        UserPendingAttendanceActivity mine = openMyAr(switchUser(OTHER_USER, OTHER_PASSWORD));
        waitFor(() -> count(mine, R.id.rv_hr_request_list) == 1);
        assertTrue(allText(rows(mine, R.id.rv_hr_request_list).get(0)).contains("Approved"));
    }

    @Test
    public void partialApprovalGrantsFewerHours() {
        applyAr(signIn(OTHER_USER, OTHER_PASSWORD), "Left early for a site visit");
        ApproverPendingAttendanceActivity approver = openPendingAr(switchUser(USER, PASSWORD));
        rows(approver, R.id.rv_hr_request_list).get(0).findViewById(R.id.tv_partially_approve).performClick();
        decide(approver, "Partially Approve Miss Attendance", "Only one and a half hours", "1", "30");
        waitFor(() -> dialogTitle().equals("Partially Approved"));
        JsonObject ar = onlyAr();
        assertEquals(11, ar.get("stateId").getAsInt());
        assertEquals(1.5, ar.get("approveDuration").getAsDouble(), 0.001);
    }

    @Test
    public void bulkRejectNeedsASelectionAndDecidesTheSelected() {
        applyAr(signIn(OTHER_USER, OTHER_PASSWORD), "Phone was off");
        ApproverPendingAttendanceActivity approver = openPendingAr(switchUser(USER, PASSWORD));
        outsideLists(approver, R.id.tv_reject).performClick();
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.contains("rejectMissAtt/List")));

        assertEquals(View.VISIBLE, approver.findViewById(R.id.allSelect).getVisibility());
        click(approver, R.id.allSelect);
        outsideLists(approver, R.id.tv_reject).performClick();
        waitFor(() -> dialogMessage().equals("1 request(s) rejected"));
        assertEquals(10, onlyAr().get("stateId").getAsInt());
    }

    @Test
    public void formNeedsAReasonAndTheServerRefusesASecondRequestForTheDay() {
        ApplyForPendingAttendanceActivity form = fillAr(signIn(OTHER_USER, OTHER_PASSWORD), "");
        click(form, R.id.btn_apply);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_reason_error).getVisibility());
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.contains("applyMissAtt")));

        applyAr(start(HomeActivity.class, null), "Forgot to check in");
        ApplyForPendingAttendanceActivity again = fillAr(start(HomeActivity.class, null), "Again");
        click(again, R.id.btn_apply);
        waitFor(() -> dialogTitle().equals("Failed"));
        assertEquals("A regularisation request for " + DAY + " already exists", dialogMessage());
        assertEquals(1, StandInServer.store().rows("missedAttendances").size());
    }

    @Test
    public void formOpensWhenNoStatusIsOffered() {
        StandInServer.store().rows("regularisationStatuses").forEach(s -> s.addProperty("isActive", false));
        UserPendingAttendanceActivity list = openMyAr(signIn(OTHER_USER, OTHER_PASSWORD));
        // the status list's answer changes nothing on screen: wait until the app has handled it
        Set<Integer> statusCall = ConcurrentHashMap.newKeySet();
        RequestQueue queue = ReflectionHelpers.getField(AppUtils.volley(), "requestQueue");
        queue.addRequestEventListener((request, event) -> {
            if (request.getUrl().endsWith("getAttendnaceStatus")) statusCall.add(event);
        });
        click(list, R.id.btn_apply);
        ApplyForPendingAttendanceActivity form = start(ApplyForPendingAttendanceActivity.class,
                waitForStart(ApplyForPendingAttendanceActivity.class));
        Spinner workTypes = form.findViewById(R.id.spinner_work_type);
        waitFor(() -> workTypes.getAdapter().getCount() == 3 && statusCall.contains(RequestQueue.RequestEvent.REQUEST_FINISHED));
        assertEquals(0, ((Spinner) form.findViewById(R.id.spinner_attendance_status)).getAdapter().getCount());
        assertFalse(form.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    static UserPendingAttendanceActivity openMyAr(HomeActivity home) {
        HRRequestMainActivity hub = openTile(home, "Apply", HRRequestMainActivity.class);
        click(hub, R.id.card_attendance_requests);
        return start(UserPendingAttendanceActivity.class, waitForStart(UserPendingAttendanceActivity.class));
    }

    /** Requests For Me → AR requests, filtered to Pending through the status menu as a user does. */
    static ApproverPendingAttendanceActivity openPendingAr(HomeActivity home) {
        HRRequestMainActivity hub = openTile(home, "Requests For Me", HRRequestMainActivity.class);
        click(hub, R.id.card_attendance_requests);
        ApproverPendingAttendanceActivity approver = start(ApproverPendingAttendanceActivity.class,
                waitForStart(ApproverPendingAttendanceActivity.class));
        settle();
        PopupMenu[] menu = new PopupMenu[1];
        waitFor(() -> {
            click(approver, R.id.iv_menu);
            menu[0] = ShadowPopupMenu.getLatestPopupMenu();
            return menu[0].getMenu().size() == 4;
        });
        PopupMenu statuses = menu[0];
        MenuItem pending = null;
        for (int i = 0; i < statuses.getMenu().size(); i++) {
            if (statuses.getMenu().getItem(i).getTitle().toString().equals("Pending")) pending = statuses.getMenu().getItem(i);
        }
        shadowOf(statuses).getOnMenuItemClickListener().onMenuItemClick(pending);
        waitFor(() -> count(approver, R.id.rv_hr_request_list) == 1);
        settle();
        return approver;
    }

    /** Fills the approve / partially approve / reject dialog the row opened and confirms it. */
    static void decide(ApproverPendingAttendanceActivity approver, String tag, String remark, String hours, String minutes) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) approver.getSupportFragmentManager().findFragmentByTag(tag);
        View view = dialog.getView();
        if (hours != null) {
            ((EditText) view.findViewById(R.id.et_hour)).setText(hours);
            ((EditText) view.findViewById(R.id.et_minut)).setText(minutes);
        }
        ((EditText) view.findViewById(R.id.et_remark)).setText(remark);
        view.findViewById(R.id.tv_approve).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** My AR → Apply, with work type, times and reason filled as a user would. */
    static ApplyForPendingAttendanceActivity fillAr(HomeActivity home, String reason) {
        UserPendingAttendanceActivity list = openMyAr(home);
        click(list, R.id.btn_apply);
        ApplyForPendingAttendanceActivity form = start(ApplyForPendingAttendanceActivity.class,
                waitForStart(ApplyForPendingAttendanceActivity.class));
        Spinner workTypes = form.findViewById(R.id.spinner_work_type);
        Spinner statuses = form.findViewById(R.id.spinner_attendance_status);
        waitFor(() -> workTypes.getAdapter().getCount() == 3 && statuses.getAdapter().getCount() == 1);
        workTypes.setSelection(0);
        statuses.setSelection(0);
        pickDate(form, R.id.tv_checkIn_date, DAY);
        pickTime(form, R.id.tv_check_in_time, IN, 0);
        pickDate(form, R.id.tv_checkout_date, DAY);
        pickTime(form, R.id.tv_check_out_time, OUT, 0);
        type(form, R.id.et_reason, reason);
        return form;
    }

    static void applyAr(HomeActivity home, String reason) {
        ApplyForPendingAttendanceActivity form = fillAr(home, reason);
        click(form, R.id.btn_apply);
        waitFor(() -> dialogTitle().equals("Attendance Applied"));
        confirmDialog();
    }

    static JsonObject onlyAr() {
        List<JsonObject> rows = StandInServer.store().rows("missedAttendances");
        assertEquals(1, rows.size());
        return rows.get(0);
    }
}
