package com.gardavik.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.weekOff.ApproverWeekOffMainActivity;
import com.gardavik.activities.weekOff.UserWeekOffMainActivity;
import com.gardavik.activities.weekOff.WeekOffMainSelectionActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Week off (tile 791): ravi applies, asha approves, ravi's list shows it. */
public class WeekOffTest extends HrTestBase {

    @Test
    public void appliedWeekOffIsApprovedByTheManagerAndShownToTheEmployee() {
        UserWeekOffMainActivity mine = openUserScreen();
        Dialog apply = openApplyDialog(mine);
        RadioButton day = firstDay(apply, 0);
        day.performClick();
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialogText().equals("Week off applied successfully."));
        JsonObject stored = StandInServer.store().rows("weekOffs").get(0);
        assertEquals(102, stored.get("employeeId").getAsInt());
        assertEquals(8, stored.get("stateId").getAsInt());
        String date = stored.get("appliedDate").getAsString();
        assertEquals(Integer.parseInt((String) day.getTag()), LocalDate.parse(date).getDayOfMonth());

        WeekOffMainSelectionActivity selection = openTile(USER, PASSWORD, 791, WeekOffMainSelectionActivity.class);
        assertEquals(View.VISIBLE, selection.findViewById(R.id.approver_week_off_main).getVisibility());
        click(selection, R.id.approver_week_off_main);
        ApproverWeekOffMainActivity approver = start(ApproverWeekOffMainActivity.class, waitForStart(ApproverWeekOffMainActivity.class));
        waitFor(() -> count(approver, R.id.rv_approver_week_off) == 1);
        View card = row(approver.findViewById(R.id.rv_approver_week_off), R.id.tv_applier_name, "Ravi Patil(EMP102)");
        assertEquals("Pending", text(card, R.id.tv_status));
        card.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_approve) != null);
        Dialog approve = ShadowDialog.getLatestDialog();
        assertEquals("Ravi Patil(EMP102)", text(approve.findViewById(android.R.id.content), R.id.tv_applier_name));
        RadioGroup days = approveDays(approve);
        RadioButton checked = days.findViewById(days.getCheckedRadioButtonId());
        assertEquals(day.getTag(), checked.getTag());
        approve.findViewById(R.id.btn_approve).performClick();
        waitFor(() -> dialogText().equals("Week off request updated."));
        assertEquals(9, stored.get("stateId").getAsInt());
        assertEquals(date, stored.get("approvedDate").getAsString());

        UserWeekOffMainActivity again = openUserScreen();
        waitFor(() -> count(again, R.id.rv_user_week_off) == 1);
        View row = row(again.findViewById(R.id.rv_user_week_off), R.id.tv_status, "Approved");
        assertEquals(LocalDate.parse(date).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(row, R.id.tv_approve_date_value));
    }

    @Test
    public void aDayMustBePickedAndAWeekAlreadyApprovedCannotBeTakenAgain() {
        UserWeekOffMainActivity mine = openUserScreen();
        Dialog apply = openApplyDialog(mine);
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select a week off day.", dialogText());
        assertTrue(StandInServer.store().rows("weekOffs").isEmpty());

        // the week is approved by the manager while the dialog is open: the stand-in refuses it
        apply = openApplyDialog(mine);
        RadioButton day = firstDay(apply, 0);
        day.performClick();
        LocalDate today = LocalDate.now();
        StandInServer.store().insert("weekOffs", jsonOf("employeeId", 102, "month", today.getMonthValue(), "year", today.getYear(),
                "week", "1", "appliedDate", today.withDayOfMonth(1).toString(), "approvedDate", today.withDayOfMonth(1).toString(), "stateId", 9));
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialogText().equals("Week off could not be applied. Please try again."));
        assertEquals(1, StandInServer.store().rows("weekOffs").size());

        // the next dialog shows the week approved and locked
        Dialog next = openApplyDialog(mine);
        RadioButton locked = firstDay(next, 0);
        assertFalse(locked.isEnabled());
    }

    private UserWeekOffMainActivity openUserScreen() {
        WeekOffMainSelectionActivity selection = openTile(OTHER_USER, OTHER_PASSWORD, 791, WeekOffMainSelectionActivity.class);
        assertEquals(View.GONE, selection.findViewById(R.id.approver_week_off_main).getVisibility());
        click(selection, R.id.user_week_off_main);
        UserWeekOffMainActivity mine = start(UserWeekOffMainActivity.class, waitForStart(UserWeekOffMainActivity.class));
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("get_by_employee")));
        return mine;
    }

    private static Dialog openApplyDialog(UserWeekOffMainActivity mine) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(mine, R.id.btn_apply_week_off);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.rv_apply_week_off) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView weeks = dialog.findViewById(R.id.rv_apply_week_off);
        row(weeks, R.id.tv_week_label, "");
        return dialog;
    }

    /** The first day offered in the card of the week at this position. */
    private static RadioButton firstDay(Dialog dialog, int week) {
        RecyclerView weeks = dialog.findViewById(R.id.rv_apply_week_off);
        row(weeks, R.id.tv_week_label, "");
        RadioGroup days = weeks.getChildAt(week).findViewById(R.id.rg_week_days);
        return (RadioButton) days.getChildAt(0);
    }

    private static RadioGroup approveDays(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.rv_week_days);
        row(list, R.id.tv_week_label, "");
        return list.getChildAt(0).findViewById(R.id.rg_week_days);
    }

    private static JsonObject jsonOf(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Number) object.addProperty((String) pairs[i], (Number) pairs[i + 1]);
            else object.addProperty((String) pairs[i], (String) pairs[i + 1]);
        }
        return object;
    }
}
