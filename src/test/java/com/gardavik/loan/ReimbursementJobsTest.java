package com.gardavik.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.reimbrusement.AddNewBillDetailsActivity;
import com.gardavik.activities.reimbrusement.AddReimbursementActivity;
import com.gardavik.activities.reimbrusement.ApproverReimbursementActivity;
import com.gardavik.activities.reimbrusement.ReimbursementDetailsActivity;
import com.gardavik.activities.reimbrusement.UserReimbursementActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/**
 * Reimbursements with bills and photos, and their approval, from the Home tile. Bill
 * photos are shown with ImageView.setImageURI, which decodes them with native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReimbursementJobsTest extends LoanPartTest {

    /** A Spinner on a device reports a selection of -1 as nothing selected (Robolectric's default shadow reports it as selected). */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** My list by month with its trail, then a new claim with two bills (one with a photo). */
    @Test
    public void myReimbursementsByMonthAndANewClaim() throws Exception {
        grantCameraAndStorage();
        HomeActivity home = openTile(OTHER_USER, OTHER_PASSWORD, "Reimbursement");
        UserReimbursementActivity list = start(UserReimbursementActivity.class, waitForStart(UserReimbursementActivity.class));
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("getAllUserReimbursement")));
        assertEquals(0, count(list, R.id.rv_reimbursement_list));

        click(list, R.id.tv_select_date);
        pickMonth(10, 2026);
        waitFor(() -> count(list, R.id.rv_reimbursement_list) == 1);
        RecyclerView rows = list.findViewById(R.id.rv_reimbursement_list);
        assertEquals("RB-0001", text(row(rows, 0), R.id.tv_code));
        assertEquals("Pending", text(row(rows, 0), R.id.tv_status));
        row(rows, 0).findViewById(R.id.ll_trail).performClick();
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("Trail") != null);
        DialogFragment trail = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Trail");
        RecyclerView steps = trail.requireView().findViewById(R.id.trail_recycler_view);
        waitFor(() -> count(steps) == 1);
        assertEquals("Applied by Ravi Patil", text(row(steps, 0), R.id.tv_remark));
        trail.dismiss();

        click(list, R.id.fab_add);
        AddReimbursementActivity add = start(AddReimbursementActivity.class, waitForStart(AddReimbursementActivity.class));
        waitFor(() -> add.findViewById(R.id.coupon_layout).getVisibility() == View.VISIBLE
                && StandInServer.calls().stream().anyMatch(c -> c.contains("getReimbursementType")));
        LocalDate today = LocalDate.now();
        click(add, R.id.tv_from_date);
        pickDate(today.minusDays(2));
        click(add, R.id.tv_to_date);
        pickDate(today);

        addBill(add, 1, "F-101", "450", null, "Team dinner", true);
        addBill(add, 2, "T-55", null, "25", "Client visit", false);
        assertEquals(2, count(add, R.id.rv_reimbursement_bills));
        type(add, R.id.et_coupon, "VCH-21");
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        JsonObject claim = StandInServer.store().first("reimbursements", r -> "VCH-21".equals(r.get("voucher").getAsString()));
        assertEquals(650.0, claim.get("appliedAmount").getAsDouble(), 0.001);
        assertEquals(1, claim.get("stateId").getAsInt());
        List<JsonObject> bills = StandInServer.store().rows("reimbursementBills", b -> b.get("reimbursementId").equals(claim.get("id")));
        assertEquals(2, bills.size());
        assertEquals(200.0, bills.get(1).get("amount").getAsDouble(), 0.001);
        assertEquals(1, bills.get(0).getAsJsonArray("fileDto").size());
        assertTrue(bills.get(0).getAsJsonArray("fileDto").get(0).getAsJsonObject().get("url").getAsString().startsWith("https://"));

        openTile(home, "Reimbursement");
        UserReimbursementActivity again = start(UserReimbursementActivity.class, waitForStart(UserReimbursementActivity.class));
        waitFor(() -> count(again, R.id.rv_reimbursement_list) == 1);
        View mine = row(again.findViewById(R.id.rv_reimbursement_list), 0);
        assertEquals(claim.get("code").getAsString(), text(mine, R.id.tv_code));
        assertEquals("650.0", text(mine, R.id.tv_bill_amount));
    }

    /** The approver's pending list, a claim's bills, one bill approved with the approver's photo. */
    @Test
    public void approverApprovesTheSelectedBillWithAPhoto() throws Exception {
        grantCameraAndStorage();
        openTile(USER, PASSWORD, "Reimbursement");
        UserReimbursementActivity mine = start(UserReimbursementActivity.class, waitForStart(UserReimbursementActivity.class));
        click(mine, R.id.tv_approver);
        ApproverReimbursementActivity approver = start(ApproverReimbursementActivity.class, waitForStart(ApproverReimbursementActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> count(approver, R.id.rv_pending_reimbursement_list) == 1);
        assertEquals("1", text(approver, R.id.tv_pending_count));
        click(approver, R.id.ll_pending);
        row(approver.findViewById(R.id.rv_pending_reimbursement_list), 0).performClick();

        ReimbursementDetailsActivity details = start(ReimbursementDetailsActivity.class, waitForStart(ReimbursementDetailsActivity.class));
        waitFor(() -> count(details, R.id.rv_reimbursement_bills) == 2);
        assertTrue(details.findViewById(R.id.btn_approve).isShown());
        RecyclerView bills = details.findViewById(R.id.rv_reimbursement_bills);
        row(bills, 0).findViewById(R.id.cb_select).performClick();
        assertEquals("Rs. 1200.0", text(details, R.id.tv_total_approve_amount));

        row(bills, 0).findViewById(R.id.ivApproverBillPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectAttachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        takePhoto(details);

        click(details, R.id.btn_approve);
        DialogFragment approve = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("Approve");
        assertEquals("1200.0", text(approve.requireView(), R.id.et_approved_amount));
        approve.requireView().findViewById(R.id.tv_approve).performClick();
        assertEquals("Please enter remark!", ShadowToast.getTextOfLatestToast());
        type(approve.requireView(), R.id.et_remark, "Travel bill has no odometer reading");
        approve.requireView().findViewById(R.id.tv_approve).performClick();
        waitFor(() -> "Partially Approved".equals(text(details, R.id.tv_status)));
        assertEquals("1200.0", text(details, R.id.tv_approve_amount));

        JsonObject claim = StandInServer.store().row("reimbursements", 1);
        assertEquals(3, claim.get("stateId").getAsInt());
        JsonObject food = StandInServer.store().row("reimbursementBills", 1);
        assertEquals(1200.0, food.get("approveAmount").getAsDouble(), 0.001);
        assertEquals(1, food.getAsJsonArray("approverFileDto").size());
        assertTrue(!StandInServer.store().row("reimbursementBills", 2).get("isApproved").getAsBoolean());
    }

    // ------------------------------------------------------------------ helpers

    /** Adds a bill through AddNewBillDetailsActivity and hands its result back to the claim. */
    private static void addBill(AddReimbursementActivity add, int typePosition, String number, String amount, String distance,
                                String description, boolean photo) throws Exception {
        click(add, R.id.tv_add_new_bill);
        Intent request = startedForResult(add, i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(AddNewBillDetailsActivity.class.getName()));
        AddNewBillDetailsActivity bill = start(AddNewBillDetailsActivity.class, request);
        ((Spinner) bill.findViewById(R.id.spinner_type)).setSelection(typePosition);
        shadowOf(Looper.getMainLooper()).idle();
        type(bill, R.id.et_bill_number, number);
        if (distance != null) type(bill, R.id.etDistance, distance);
        if (amount != null) type(bill, R.id.et_bill_amount, amount);
        type(bill, R.id.et_description, description);
        if (photo) {
            click(bill, R.id.iv_add_photo);
            ShadowDialog.getLatestDialog().findViewById(R.id.view_camera).performClick();
            takePhoto(bill);
            assertEquals(1, count(bill, R.id.rv_photo));
        }
        click(bill, R.id.btn_add_details);
        assertTrue(bill.isFinishing());
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, shadowOf(bill).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's MonthPickerDialog: month (0-11) and year pickers, then OK. */
    private static void pickMonth(int month, int year) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup pickers = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView())).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(month);
        ((NumberPicker) pickers.getChildAt(1)).setValue(year);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view) {
        if (view instanceof NumberPicker) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(View root, int id, String text) {
        ((android.widget.EditText) root.findViewById(id)).setText(text);
    }
}
