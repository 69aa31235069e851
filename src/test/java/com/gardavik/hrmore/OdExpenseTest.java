package com.gardavik.hrmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.odexpense.AddODExpenseActivity;
import com.gardavik.activities.odexpense.ApproveExpenseActivity;
import com.gardavik.activities.odexpense.ApproveODListActivity;
import com.gardavik.activities.odexpense.ODApprovalDetailActivity;
import com.gardavik.activities.odexpense.UserODListActivity;
import com.gardavik.activities.odexpense.UserODSelectionActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Job 5: outdoor-duty expense (tile 516): ravi adds bills to his OD, asha approves them. */
public class OdExpenseTest extends HrMoreTest {
    private JsonObject od;

    /** Ravi's finished outdoor duty of today (HrRequestsApi's table), as his OD check-in and check-out left it; GPS on. */
    @Before
    public void outdoorDutyOfToday() {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        String today = LocalDate.now().toString();
        od = new JsonObject();
        od.addProperty("employeeId", 102);
        od.addProperty("companyId", 1);
        od.addProperty("siteId", 1);
        od.addProperty("attendanceDate", today);
        od.addProperty("checkInTime", today + " 03:30:00");
        od.addProperty("checkOutTime", today + " 08:45:00");
        od.addProperty("duration", "5:15");
        od.addProperty("distance", 12500);
        od.addProperty("authorizeStatus", "Pending");
        od.add("expenseDTO", null);
        StandInServer.store().insert("odAttendances", od);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void billsAddedToTheOutdoorDutyAreApprovedByTheManager() {
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        // travel is priced from the duty's 12.5 km at 8 a km; food is typed in
        addBill(expense, 1, "TR-1", null);
        assertEquals("100.0", ((EditText) lastDialog(expense).requireView().findViewById(R.id.et_amount)).getText().toString());
        submitBill(expense);
        addBill(expense, 1, "FD-7", "350");
        submitBill(expense);
        assertEquals(2, count(expense, R.id.rv_expense));
        click(expense, com.gardavik.nkcnyggshrm.R.id.btn_add_details);
        waitFor(expense::isFinishing);
        JsonObject claim = StandInServer.store().rows("reimbursements").get(0);
        assertEquals(od.get("id"), claim.get("outDoorDutyId"));
        assertEquals(450.0, claim.get("appliedAmount").getAsDouble(), 0.001);
        assertEquals(8, claim.get("stateId").getAsInt());

        UserODSelectionActivity selection = openTile(USER, PASSWORD, 516, UserODSelectionActivity.class);
        click(selection, R.id.card_admin_task_mgmt);
        ApproveODListActivity approvals = start(ApproveODListActivity.class, waitForStart(ApproveODListActivity.class));
        waitFor(() -> row(approvals.findViewById(R.id.rv_od_list), R.id.tvOdId, od.get("id").getAsString()) != null);
        View duty = row(approvals.findViewById(R.id.rv_od_list), R.id.tvOdId, od.get("id").getAsString());
        assertEquals("Ravi Patil (EMP102)", text(duty, R.id.tv_name));
        duty.performClick();
        ODApprovalDetailActivity details = start(ODApprovalDetailActivity.class, nextStarted());
        assertEquals("450.0", text(details.getWindow().getDecorView(), R.id.tv_total_bill_amount).replaceAll("[^0-9.]", ""));
        click(details, R.id.tv_view_more);
        ApproveExpenseActivity approve = start(ApproveExpenseActivity.class, nextStarted());
        assertEquals(View.VISIBLE, approve.findViewById(R.id.ll_action).getVisibility());
        click(approve, R.id.tv_approve);
        DialogFragment remarks = lastDialog(approve);
        ((EditText) remarks.requireView().findViewById(R.id.et_remark)).setText("Checked the bills");
        remarks.requireView().findViewById(R.id.tv_reject).performClick();
        waitFor(() -> dialogText().equals("Expense has approved successfully"));
        assertEquals(9, claim.get("stateId").getAsInt());
        assertEquals(450.0, claim.get("approvedAmount").getAsDouble(), 0.001);
        assertEquals("Checked the bills", claim.get("remarks").getAsString());
    }

    @Test
    public void aBillOverItsTypesLimitIsRefusedAndAClaimIsAddedOnlyOnce() {
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        addBill(expense, 2, "FD-8", "650");
        lastDialog(expense).requireView().findViewById(R.id.btn_add_details).performClick();
        assertEquals("Bill Amount Cannot Be Greater than Max. Amount", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(expense, R.id.rv_expense));

        // a claim for this duty arrived from another device meanwhile: the stand-in refuses a second
        JsonObject other = new JsonObject();
        other.addProperty("outDoorDutyId", od.get("id").getAsInt());
        other.addProperty("appliedBy", 102);
        other.addProperty("stateId", 8);
        StandInServer.store().insert("reimbursements", other);
        ((EditText) lastDialog(expense).requireView().findViewById(R.id.et_amount)).setText("450");
        submitBill(expense);
        click(expense, com.gardavik.nkcnyggshrm.R.id.btn_add_details);
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StandInServer.store().rows("reimbursements").size());
    }

    private AddODExpenseActivity openExpenseOfTheDuty() {
        UserODSelectionActivity selection = openTile(OTHER_USER, OTHER_PASSWORD, 516, UserODSelectionActivity.class);
        click(selection, R.id.card_user_task_mgmt);
        UserODListActivity list = start(UserODListActivity.class, waitForStart(UserODListActivity.class));
        RecyclerView duties = list.findViewById(R.id.rv_od_list);
        waitFor(() -> row(duties, R.id.tv_check_in, "03:30") != null);
        row(duties, R.id.tv_check_in, "03:30").performClick();
        AddODExpenseActivity expense = start(AddODExpenseActivity.class, nextStarted());
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("getReimbursementType -> 200")));
        return expense;
    }

    /** Opens the add-bill dialog, picks the nth offered type and fills the bill (amount null: priced by the type). */
    private static void addBill(AddODExpenseActivity expense, int type, String billNo, String amount) {
        click(expense, R.id.iv_add_new_expense);
        View dialog = lastDialog(expense).requireView();
        ((Spinner) dialog.findViewById(R.id.spinner_expense_type)).setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.et_bill_number)).setText(billNo);
        if (amount != null) ((EditText) dialog.findViewById(R.id.et_amount)).setText(amount);
    }

    private static void submitBill(AddODExpenseActivity expense) {
        lastDialog(expense).requireView().findViewById(R.id.btn_add_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment lastDialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) found = (DialogFragment) fragment;
        }
        assertTrue("no dialog open", found != null);
        return found;
    }
}
