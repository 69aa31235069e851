package com.gardavik.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.gardavik.activities.odexpense.AddODDetailsActivity;
import com.gardavik.activities.odexpense.AddODExpenseActivity;
import com.gardavik.activities.odexpense.ApproveExpenseActivity;
import com.gardavik.activities.odexpense.ApproveODListActivity;
import com.gardavik.activities.odexpense.ODApprovalDetailActivity;
import com.gardavik.activities.odexpense.UserODListActivity;
import com.gardavik.activities.odexpense.UserODSelectionActivity;
import com.gardavik.models.reimbursement.BillModel;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Outdoor-duty expense (tile 516): ravi adds bills to his OD, asha approves them. */
public class OdExpenseTest extends HrTestBase {
    private JsonObject od;

    /** Ravi's finished outdoor duty of today (HrRequestsApi's table), as his OD check-in and check-out left it; GPS on. */
    @Before
    public void outdoorDutyOfToday() {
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
        JsonObject visit = new JsonObject();
        visit.addProperty("clientName", "Sahyadri Cements");
        visit.addProperty("contactPerson", "M. Joshi");
        visit.addProperty("contactNo", "9800000201");
        visit.addProperty("modeOfComm", "Call");
        visit.addProperty("placeOfVisit", "Client Office");
        visit.addProperty("disOfSumm", "Survey completed");
        visit.addProperty("visitTimestamp", today + "T05:00:00.000+0000");
        od.add("details", visit);
        StandInServer.store().insert("odAttendances", od);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void billsAddedToTheOutdoorDutyAreApprovedByTheManager() {
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        // conveyance is priced from the duty's 12.5 km at 8 a km and locked; another type is typed in
        addBill(expense, "Conveyance", "CV-1", null);
        assertEquals("100.0", ((EditText) lastDialog(expense).requireView().findViewById(R.id.et_amount)).getText().toString());
        submitBill(expense);
        String other = addBill(expense, null, "FD-7", "50");
        submitBill(expense);
        assertEquals(2, count(expense, R.id.rv_expense));
        click(expense, com.gardavik.nkcnyggshrm.R.id.btn_add_details);
        waitFor(expense::isFinishing);
        JsonObject claim = StandInServer.store().first("reimbursements", r -> r.has("outDoorDutyId")
                && r.get("outDoorDutyId").getAsInt() == od.get("id").getAsInt());
        assertEquals(150.0, claim.get("appliedAmount").getAsDouble(), 0.001);
        assertEquals(1, claim.get("stateId").getAsInt());
        assertEquals(other, StandInServer.store().first("reimbursementBills", b -> b.get("reimbursementId").equals(claim.get("id"))
                && b.get("billId").getAsString().equals("FD-7")).get("typeName").getAsString());

        View duty = dutyInTheApproversList();
        assertEquals("Ravi Patil (EMP102)", text(duty, R.id.tv_name));
        duty.performClick();
        ODApprovalDetailActivity details = start(ODApprovalDetailActivity.class, nextStarted());
        assertTrue(text(details.getWindow().getDecorView(), R.id.tv_total_bill_amount).contains("150.0"));
        // the duty's visit details, edited by the approver while it is pending
        click(details, R.id.tv_details);
        AddODDetailsActivity visit = start(AddODDetailsActivity.class, nextStarted());
        assertEquals("Sahyadri Cements", ((EditText) visit.findViewById(R.id.et_client_name)).getText().toString());
        click(visit, R.id.iv_edit);
        type(visit, R.id.et_remark, "Order expected next week");
        click(visit, R.id.btn_add_details);
        waitFor(visit::isFinishing);
        assertEquals("Order expected next week", od.getAsJsonObject("details").get("remarks").getAsString());
        assertEquals("Sahyadri Cements", od.getAsJsonObject("details").get("clientName").getAsString());
        click(details, R.id.tv_view_more);
        ApproveExpenseActivity approve = start(ApproveExpenseActivity.class, nextStarted());
        assertEquals(View.VISIBLE, approve.findViewById(R.id.ll_action).getVisibility());
        click(approve, R.id.tv_approve);
        DialogFragment remarks = lastDialog(approve);
        ((EditText) remarks.requireView().findViewById(R.id.et_remark)).setText("Checked the bills");
        remarks.requireView().findViewById(R.id.tv_reject).performClick();
        waitFor(() -> dialogText().equals("Expense has approved successfully"));
        assertEquals(2, claim.get("stateId").getAsInt());
        assertEquals(150.0, claim.get("approvedAmount").getAsDouble(), 0.001);
        assertEquals("Approved", od.getAsJsonObject("expenseDTO").getAsJsonObject("state").get("name").getAsString());
    }

    @Test
    public void aBillOverItsTypesLimitIsRefusedAndAClaimIsAddedOnlyOnce() {
        od.addProperty("distance", 300000);
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        addBill(expense, "Conveyance", "CV-2", null);
        assertEquals("2400.0", ((EditText) lastDialog(expense).requireView().findViewById(R.id.et_amount)).getText().toString());
        lastDialog(expense).requireView().findViewById(R.id.btn_add_details).performClick();
        assertEquals("Bill Amount Cannot Be Greater than Max. Amount", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(expense, R.id.rv_expense));
        lastDialog(expense).dismiss();

        // a claim on this duty came from another device meanwhile: the stand-in refuses a second
        JsonObject other = new JsonObject();
        other.addProperty("outDoorDutyId", od.get("id").getAsInt());
        other.addProperty("employeeId", 102);
        other.addProperty("stateId", 1);
        StandInServer.store().insert("reimbursements", other);
        int claims = StandInServer.store().rows("reimbursements").size();
        addBill(expense, null, "FD-8", "50");
        submitBill(expense);
        click(expense, com.gardavik.nkcnyggshrm.R.id.btn_add_details);
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(claims, StandInServer.store().rows("reimbursements").size());
    }

    @Test
    public void aBillNeedsAReasonAndAnAmountAboveZero() {
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        addBill(expense, null, "FD-9", "0");
        submitBill(expense);
        assertEquals("Amount should be greater than 0", ShadowToast.getTextOfLatestToast());
        View dialog = lastDialog(expense).requireView();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("50");
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("");
        submitBill(expense);
        assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(expense, R.id.rv_expense));
    }

    /** Editing the duty's visit without picking images keeps the visiting card and required file it has. */
    @Test
    public void anEditWithoutNewImagesKeepsTheVisitsFiles() {
        JsonObject visit = od.getAsJsonObject("details");
        // as every visit the app saves has (without one the edit posts "NaN" and drops the fields after it)
        visit.addProperty("orderedAmount", 25000.0);
        visit.add("visitingFiles", JsonParser.parseString("[{\"fileId\":\"71\",\"fileName\":\"card.jpg\"}]"));
        visit.add("requiredFiles", JsonParser.parseString("[{\"fileId\":\"72\",\"fileName\":\"form.jpg\"}]"));
        int files = StandInServer.store().rows("files").size();
        dutyInTheApproversList().performClick();
        ODApprovalDetailActivity details = start(ODApprovalDetailActivity.class, nextStarted());
        click(details, R.id.tv_details);
        AddODDetailsActivity edit = start(AddODDetailsActivity.class, nextStarted());
        click(edit, R.id.iv_edit);
        type(edit, R.id.et_remark, "Order expected next week");
        click(edit, R.id.btn_add_details);
        waitFor(edit::isFinishing);
        JsonObject saved = od.getAsJsonObject("details");
        assertEquals("Order expected next week", saved.get("remarks").getAsString());
        assertEquals(visit.get("visitingFiles"), saved.get("visitingFiles"));
        assertEquals(visit.get("requiredFiles"), saved.get("requiredFiles"));
        // nothing was uploaded again
        assertEquals(files, StandInServer.store().rows("files").size());
    }

    /** Under a decimal-comma locale, a conveyance bill (its distance filled in from the duty) is still added. */
    @Test
    public void aConveyanceBillIsAddedUnderADecimalCommaLocale() {
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            addBill(expense, "Conveyance", "CV-3", null);
            submitBill(expense);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(1, count(expense, R.id.rv_expense));
        click(expense, com.gardavik.nkcnyggshrm.R.id.btn_add_details);
        waitFor(expense::isFinishing);
        JsonObject bill = StandInServer.store().first("reimbursementBills", b -> b.get("billId").getAsString().equals("CV-3"));
        assertEquals(12.5, bill.get("unit").getAsDouble(), 0.001);
    }

    /** The date picked for a new bill goes with the bill into the screen's list. */
    @Test
    public void aNewBillKeepsThePickedDate() {
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        addBill(expense, null, "FD-10", "50");
        pickBillDate(expense, 2024, Calendar.MARCH, 5);
        assertEquals("05/03/2024", text(lastDialog(expense).requireView(), R.id.tv_select_date));
        submitBill(expense);
        assertEquals("2024-03-05", bills(expense).get(0).getDate());
    }

    /** A bill of the duty's claim, given a date in one edit, opens with it in the next and keeps it when saved. */
    @Test
    public void anEditedBillKeepsItsDate() {
        od.add("expenseDTO", JsonParser.parseString("{\"id\":\"9\",\"state\":{\"name\":\"Pending\",\"rgbCode\":\"#F9A825\"},"
                + "\"itemDto\":[{\"id\":\"31\",\"typeName\":\"Food\",\"billId\":\"FD-12\",\"amount\":50.0,\"description\":\"Lunch\"}]}"));
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        editBill(expense);
        pickBillDate(expense, 2024, Calendar.MARCH, 5);
        submitBill(expense);
        editBill(expense);
        assertEquals("05/03/2024", text(lastDialog(expense).requireView(), R.id.tv_select_date));
        ((EditText) lastDialog(expense).requireView().findViewById(R.id.et_amount)).setText("60");
        submitBill(expense);
        assertEquals(60.0, bills(expense).get(0).getBillAmount(), 0.001);
        assertEquals("2024-03-05", bills(expense).get(0).getDate());
    }

    /** A distance type set up without a rate leaves the amount open, so the bill can be typed in and added. */
    @Test
    public void aDistanceTypeWithoutARateTakesATypedAmount() {
        StandInServer.store().row("reimbursementTypes", 2).add("rate", JsonNull.INSTANCE);
        AddODExpenseActivity expense = openExpenseOfTheDuty();
        addBill(expense, "Travel", "TR-1", null);
        EditText amount = lastDialog(expense).requireView().findViewById(R.id.et_amount);
        assertTrue(amount.isEnabled());
        amount.setText("120");
        submitBill(expense);
        assertEquals(1, count(expense, R.id.rv_expense));
    }

    /** As asha (ravi's manager), the approvers' list of tile 516, once it shows the duty: its row. */
    private View dutyInTheApproversList() {
        UserODSelectionActivity selection = openTile(USER, PASSWORD, 516, UserODSelectionActivity.class);
        click(selection, R.id.card_admin_task_mgmt);
        ApproveODListActivity approvals = start(ApproveODListActivity.class, waitForStart(ApproveODListActivity.class));
        waitFor(() -> row(approvals.findViewById(R.id.rv_od_list), R.id.tvOdId, od.get("id").getAsString()) != null);
        return row(approvals.findViewById(R.id.rv_od_list), R.id.tvOdId, od.get("id").getAsString());
    }

    private AddODExpenseActivity openExpenseOfTheDuty() {
        UserODSelectionActivity selection = openTile(OTHER_USER, OTHER_PASSWORD, 516, UserODSelectionActivity.class);
        click(selection, R.id.card_user_task_mgmt);
        UserODListActivity list = start(UserODListActivity.class, waitForStart(UserODListActivity.class));
        RecyclerView duties = list.findViewById(R.id.rv_od_list);
        waitFor(() -> row(duties, R.id.tv_check_in, "03:30") != null);
        row(duties, R.id.tv_check_in, "03:30").performClick();
        AddODExpenseActivity expense = start(AddODExpenseActivity.class, nextStarted());
        // the bill types are in the screen, not only answered by the server
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(expense, "expenseTypeList")).isEmpty());
        return expense;
    }

    /**
     * Opens the add-bill dialog, picks the type by name (null: the first one offered) and fills the
     * bill (amount null: priced by the type) with its reason; returns the type picked.
     */
    private static String addBill(AddODExpenseActivity expense, String type, String billNo, String amount) {
        click(expense, R.id.iv_add_new_expense);
        View dialog = lastDialog(expense).requireView();
        Spinner types = dialog.findViewById(R.id.spinner_expense_type);
        int position = 1;
        while (type != null && !type.equals(types.getItemAtPosition(position))) position++;
        types.setSelection(position);
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, types.getMeasuredWidth(), types.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.et_bill_number)).setText(billNo);
        if (amount != null) ((EditText) dialog.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("Client visit");
        return (String) types.getItemAtPosition(position);
    }

    /** Taps the Food bill in the screen's list, which opens it in the dialog (its type set once the spinner is laid out). */
    private static void editBill(AddODExpenseActivity expense) {
        row(expense.findViewById(R.id.rv_expense), R.id.tv_expense_type, "Food").performClick();
        Spinner types = lastDialog(expense).requireView().findViewById(R.id.spinner_expense_type);
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, types.getMeasuredWidth(), types.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the open dialog's date picker and sets this date (month as in Calendar). */
    private static void pickBillDate(AddODExpenseActivity expense, int year, int month, int day) {
        lastDialog(expense).requireView().findViewById(R.id.tv_select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static List<BillModel> bills(AddODExpenseActivity expense) {
        return (List<BillModel>) ReflectionHelpers.getField(expense, "totalBillList");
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
