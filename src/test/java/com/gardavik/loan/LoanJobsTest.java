package com.gardavik.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.loan.ApplyUserAdvanceActivity;
import com.gardavik.activities.loan.ApplyUserLoanActivity;
import com.gardavik.activities.loan.LoanSelectionMainActivity;
import com.gardavik.activities.loan.UserLoanCardDetailsActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Loans and advances, from the Home tiles, on the stand-in. */
public class LoanJobsTest extends LoanPartTest {

    /** List my loans, apply one with its instalment and a photo, see it listed, open a card, see a trail. */
    @Test
    public void loanApplyListDetailsAndTrail() throws Exception {
        grantCameraAndStorage();
        HomeActivity home = openTile(OTHER_USER, OTHER_PASSWORD, "Loan");
        LoanSelectionMainActivity list = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        waitFor(() -> count(list, R.id.rvLoanList) == 2);

        click(list, R.id.fabApplyLoan);
        ApplyUserLoanActivity apply = start(ApplyUserLoanActivity.class, waitForStart(ApplyUserLoanActivity.class));
        waitFor(() -> ((LinearLayout) apply.findViewById(R.id.llDynamicButtons)).getChildCount() == 1
                && ((AutoCompleteTextView) apply.findViewById(R.id.atvDocumentType)).getAdapter() != null
                && StandInServer.calls().stream().anyMatch(c -> c.contains("advance_interest")));
        shadowOf(Looper.getMainLooper()).idle();
        type(apply, R.id.tetAdvanceAmount, "30000");
        assertEquals("8", text(apply, R.id.tetInterestRate));
        type(apply, R.id.tetInstallments, "6");
        click(apply, R.id.btnCalculate);
        waitFor(() -> !text(apply, R.id.tetMonthlyRepayAmount).isEmpty());
        assertEquals("5200.00", text(apply, R.id.tetMonthlyRepayAmount));
        assertEquals("31200.0", text(apply, R.id.tetTotalRepayAmount));
        type(apply, R.id.tetReason, "House repairs");

        AutoCompleteTextView docType = apply.findViewById(R.id.atvDocumentType);
        docType.setText("Salary slip");
        docType.getOnItemClickListener().onItemClick(null, null, 0, 0);
        click(apply, R.id.btnChooseFile);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        takePhoto(apply);
        assertEquals(1, count(apply, R.id.fileRecyclerView));

        ((LinearLayout) apply.findViewById(R.id.llDynamicButtons)).getChildAt(0).performClick();
        waitFor(() -> infoDialogText().contains("applied successfully"));
        closeInfoDialog();
        assertTrue(apply.isFinishing());

        List<JsonObject> mine = StandInServer.store().rows("loans", l -> "House repairs".equals(l.get("purpose").getAsString()));
        assertEquals(1, mine.size());
        JsonObject loan = mine.get(0);
        assertEquals(102, loan.get("employeeId").getAsInt());
        assertEquals("30000", loan.get("requestAmount").getAsString());
        assertEquals("5200.00", loan.get("installmentAmount").getAsString());
        assertEquals(1, loan.get("stateId").getAsInt());
        JsonObject document = StandInServer.store().first("loanDocuments", d -> d.get("loanId").equals(loan.get("id")));
        assertEquals("1", document.get("documentId").getAsString());
        assertTrue(document.get("url").getAsString().startsWith("https://files.example:82/"));

        // Back on the list (opened again from Home): the new request first, then the approved loan's card.
        openTile(home, "Loan");
        LoanSelectionMainActivity again = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        waitFor(() -> count(again, R.id.rvLoanList) == 3);
        RecyclerView rows = again.findViewById(R.id.rvLoanList);
        assertEquals("ID : " + loan.get("requestNumber").getAsString(), text(row(rows, 0), R.id.tvLoanId));
        assertEquals("Applied", text(row(rows, 0), R.id.tvStatus));

        row(rows, 0).findViewById(R.id.ivTrailIcon).performClick();
        waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("LoanTrail") != null);
        DialogFragment trail = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("LoanTrail");
        RecyclerView steps = trail.requireView().findViewById(R.id.loanTrailRecyclerView);
        waitFor(() -> count(steps) == 1);
        assertEquals("Loan Trail", text(trail.requireView(), R.id.tvTitle));
        assertEquals("Applied by Ravi Patil", text(row(steps, 0), R.id.tvTrailRemark));
        trail.dismiss();

        row(rows, 2).performClick();
        UserLoanCardDetailsActivity card = start(UserLoanCardDetailsActivity.class, waitForStart(UserLoanCardDetailsActivity.class));
        waitFor(() -> count(card, R.id.recyclerViewTable) == 12);
        assertEquals("ID : LN-0001", text(card, R.id.tvLoanId));
        assertEquals("Approved", text(card, R.id.tvStatus));
        assertEquals("60000", text(card, R.id.tvApprovedAmount));
        RecyclerView table = card.findViewById(R.id.recyclerViewTable);
        assertEquals("Paid", text(row(table, 0), R.id.tvStatus));
        assertEquals("500.00", text(row(table, 0), R.id.tvInterest));
        assertEquals("Not Paid", text(row(table, 11), R.id.tvStatus));
        assertEquals("0.00", text(row(table, 11), R.id.tvPending));
    }

    /** On an approved loan's card, each instalment's total is its principal plus its interest. */
    @Test
    public void loanCardTotalsPrincipalAndInterest() {
        openTile(OTHER_USER, OTHER_PASSWORD, "Loan");
        LoanSelectionMainActivity list = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        waitFor(() -> count(list, R.id.rvLoanList) == 2);
        RecyclerView rows = list.findViewById(R.id.rvLoanList);
        View approved = "ID : LN-0001".equals(text(row(rows, 0), R.id.tvLoanId)) ? row(rows, 0) : row(rows, 1);
        approved.performClick();
        UserLoanCardDetailsActivity card = start(UserLoanCardDetailsActivity.class, waitForStart(UserLoanCardDetailsActivity.class));
        waitFor(() -> count(card, R.id.recyclerViewTable) == 12);
        View first = row(card.findViewById(R.id.recyclerViewTable), 0);
        assertEquals("500.00", text(first, R.id.tvInterest));
        double principal = Double.parseDouble(text(first, R.id.tvPrincipal));
        assertEquals(String.format("%.2f", principal + 500), text(first, R.id.tvTotal));
    }

    /** An advance, without interest: the instalment is the amount over the months. */
    @Test
    public void advanceApplyAppearsInTheList() {
        HomeActivity home = openTile(OTHER_USER, OTHER_PASSWORD, "Advance");
        LoanSelectionMainActivity list = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("/loan/v1/get/all")));
        assertEquals(0, count(list, R.id.rvLoanList));

        click(list, R.id.fabApplyLoan);
        ApplyUserAdvanceActivity apply = start(ApplyUserAdvanceActivity.class, waitForStart(ApplyUserAdvanceActivity.class));
        waitFor(() -> ((LinearLayout) apply.findViewById(R.id.llDynamicButtons)).getChildCount() == 1
                && "EMI".equals(text(apply, R.id.rbEmi)));
        assertEquals("Apply Advance", text(apply, R.id.tvToolbarTitle));
        assertEquals(View.GONE, apply.findViewById(R.id.clInterestType).getVisibility());
        type(apply, R.id.tetAdvanceAmount, "12000");
        type(apply, R.id.tetInstallments, "4");
        assertEquals("3000", text(apply, R.id.tetInstallmentAmount));
        type(apply, R.id.tetReason, "Festival");
        ((LinearLayout) apply.findViewById(R.id.llDynamicButtons)).getChildAt(0).performClick();
        waitFor(() -> infoDialogText().contains("applied successfully"));
        closeInfoDialog();

        JsonObject advance = StandInServer.store().first("loans", l -> l.get("engineEntityId").getAsInt() == 578);
        assertEquals("12000", advance.get("requestAmount").getAsString());
        assertEquals("3000", advance.get("installmentAmount").getAsString());
        assertEquals("", advance.get("interestRate").getAsString());
        // approved in full, as the approver's update stores it
        advance.addProperty("stateId", 2);
        advance.addProperty("approveAmount", "12000");

        openTile(home, "Advance");
        LoanSelectionMainActivity again = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        waitFor(() -> count(again, R.id.rvLoanList) == 1);
        View row = row(again.findViewById(R.id.rvLoanList), 0);
        assertEquals("ID : " + advance.get("requestNumber").getAsString(), text(row, R.id.tvLoanId));
        assertEquals("Advance Amount", text(row, R.id.tvAdvanceAmountText));
        assertEquals(View.GONE, row.findViewById(R.id.rlInterestRate).getVisibility());

        row.performClick();
        UserLoanCardDetailsActivity card = start(UserLoanCardDetailsActivity.class, waitForStart(UserLoanCardDetailsActivity.class));
        waitFor(() -> count(card, R.id.recyclerViewTable) == 4);
        assertEquals("Total Amount: 12000.0", text(card, R.id.tvTotalAmount));
        assertEquals("3000.00", text(row(card.findViewById(R.id.recyclerViewTable), 0), R.id.tvTotal));
    }

    /** "0" months only warns; an amount typed after it leaves the instalment empty (no divide by zero). */
    @Test
    public void advanceZeroInstallmentsThenAnAmountKeepsTheScreen() {
        openTile(OTHER_USER, OTHER_PASSWORD, "Advance");
        LoanSelectionMainActivity list = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        click(list, R.id.fabApplyLoan);
        ApplyUserAdvanceActivity apply = start(ApplyUserAdvanceActivity.class, waitForStart(ApplyUserAdvanceActivity.class));
        waitFor(() -> ((LinearLayout) apply.findViewById(R.id.llDynamicButtons)).getChildCount() == 1
                && "EMI".equals(text(apply, R.id.rbEmi)));
        type(apply, R.id.tetInstallments, "0");
        assertEquals("Installment must be greater than 0", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.tetAdvanceAmount, "12000");
        assertEquals("", text(apply, R.id.tetInstallmentAmount));
        assertFalse(apply.isFinishing());
    }

    /** The manager approves a lower amount on the pending loan; the requester's list shows it approved. */
    @Test
    public void approverApprovesALowerAmountAndTheRequesterSeesIt() {
        ActivityController<HomeActivity> manager = signInClosable(USER, PASSWORD);
        openTile(manager.get(), "Loan");
        LoanSelectionMainActivity list = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rgLoanUserType).getVisibility());
        click(list, R.id.rbApprovals);
        assertEquals(View.GONE, list.findViewById(R.id.fabApplyLoan).getVisibility());
        waitFor(() -> count(list, R.id.rvLoanList) == 2);
        View pending = row(list.findViewById(R.id.rvLoanList), 0);
        assertEquals("ID : LN-0002", text(pending, R.id.tvLoanId));
        pending.performClick();

        ApplyUserLoanActivity approve = start(ApplyUserLoanActivity.class, waitForStart(ApplyUserLoanActivity.class));
        LinearLayout buttons = approve.findViewById(R.id.llDynamicButtons);
        waitFor(() -> buttons.getChildCount() == 2);
        assertEquals("Approve", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals("40000", text(approve, R.id.tetAdvanceAmount));
        type(approve, R.id.tetAdvanceAmount, "45000");
        assertEquals("Approved Amount can't be greater than Requested Amount", ShadowToast.getTextOfLatestToast());
        assertEquals("40000.0", text(approve, R.id.tetAdvanceAmount));
        type(approve, R.id.tetAdvanceAmount, "35000");
        buttons.getChildAt(0).performClick();
        waitFor(() -> infoDialogText().contains("approved successfully"));
        closeInfoDialog();

        JsonObject loan = StandInServer.store().row("loans", 2);
        assertEquals(2, loan.get("stateId").getAsInt());
        assertEquals("35000", loan.get("approveAmount").getAsString());
        assertEquals("40000", loan.get("requestAmount").getAsString());
        close(manager);

        openTile(OTHER_USER, OTHER_PASSWORD, "Loan");
        LoanSelectionMainActivity mine = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        waitFor(() -> count(mine, R.id.rvLoanList) == 2);
        View approved = row(mine.findViewById(R.id.rvLoanList), 0);
        assertEquals("Approved", text(approved, R.id.tvStatus));
        assertEquals("35000", text(approved, R.id.tvApprovedAmount));
        approved.findViewById(R.id.ivTrailIcon).performClick();
        waitFor(() -> mine.getSupportFragmentManager().findFragmentByTag("LoanTrail") != null);
        DialogFragment trail = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("LoanTrail");
        RecyclerView steps = trail.requireView().findViewById(R.id.loanTrailRecyclerView);
        waitFor(() -> count(steps) == 2);
        assertEquals("Approved by Asha Kulkarni", text(row(steps, 1), R.id.tvTrailRemark));
    }

    /** The requester updates the pending LN-0002 without touching its dates; the saved months stay. */
    @Test
    public void requesterUpdateKeepsTheLoansDates() {
        openTile(OTHER_USER, OTHER_PASSWORD, "Loan");
        LoanSelectionMainActivity list = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        waitFor(() -> count(list, R.id.rvLoanList) == 2);
        View pending = row(list.findViewById(R.id.rvLoanList), 0);
        assertEquals("ID : LN-0002", text(pending, R.id.tvLoanId));
        pending.performClick();

        ApplyUserLoanActivity edit = start(ApplyUserLoanActivity.class, waitForStart(ApplyUserLoanActivity.class));
        LinearLayout buttons = edit.findViewById(R.id.llDynamicButtons);
        waitFor(() -> buttons.getChildCount() == 2);
        assertEquals("Update", ((Button) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        waitFor(() -> infoDialogText().contains("applied successfully"));
        closeInfoDialog();

        // Months only: the time zone may move the day.
        JsonObject loan = StandInServer.store().row("loans", 2);
        assertEquals("2026-11", loan.get("amountRequiredOn").getAsString().substring(0, 7));
        assertEquals("2026-12", loan.get("repaymentStartDate").getAsString().substring(0, 7));
        assertEquals("2027-09", loan.get("repaymentEndDate").getAsString().substring(0, 7));
    }
}
