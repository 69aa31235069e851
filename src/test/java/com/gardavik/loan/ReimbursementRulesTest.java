package com.gardavik.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.reimbrusement.AddNewBillDetailsActivity;
import com.gardavik.activities.reimbrusement.AddReimbursementActivity;
import com.gardavik.activities.reimbrusement.ApproverReimbursementActivity;
import com.gardavik.activities.reimbrusement.ReimbursementDetailsActivity;
import com.gardavik.activities.reimbrusement.UserReimbursementActivity;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.filter.FilterListFragment;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the reimbursement jobs rest on: claim and bill checks, a reason to reject, a refused approval. */
public class ReimbursementRulesTest extends LoanPartTest {

    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void aClaimNeedsItsDatesAndBillsAndABillItsTypeWithinTheMaximum() {
        openTile(OTHER_USER, OTHER_PASSWORD, "Reimbursement");
        click(start(UserReimbursementActivity.class, waitForStart(UserReimbursementActivity.class)), R.id.fab_add);
        AddReimbursementActivity add = start(AddReimbursementActivity.class, waitForStart(AddReimbursementActivity.class));
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("getReimbursementType")));
        click(add, R.id.btn_submit);
        assertEquals("Please select From date", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_to_date);
        assertEquals("Please Select From Date First", ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) add.findViewById(R.id.tv_from_date)).setText("01/12/2026");
        ((android.widget.TextView) add.findViewById(R.id.tv_to_date)).setText("02/12/2026");
        click(add, R.id.btn_submit);
        assertEquals("Please add bill", ShadowToast.getTextOfLatestToast());

        click(add, R.id.tv_add_new_bill);
        AddNewBillDetailsActivity bill = start(AddNewBillDetailsActivity.class, startedForResult(add,
                i -> i.getComponent() != null && i.getComponent().getClassName().equals(AddNewBillDetailsActivity.class.getName())));
        click(bill, R.id.btn_add_details);
        assertEquals("Please select type", ShadowToast.getTextOfLatestToast());
        select(bill, 1);
        assertEquals("Maximum Amount : 1500.0", text(bill, R.id.tv_max_amount));
        type(bill, R.id.et_bill_number, "F-9");
        type(bill, R.id.et_bill_amount, "2000");
        click(bill, R.id.btn_add_details);
        assertEquals("Bill Amount Cannot Be Greater than Max. Amount", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(bill, R.id.et_bill_amount));

        select(bill, 2);
        assertEquals("8", text(bill, R.id.etRate));
        type(bill, R.id.etDistance, "12.5");
        assertEquals("100.0", text(bill, R.id.et_bill_amount));
        assertFalse(bill.isFinishing());
    }

    @Test
    public void rejectingNeedsAReasonAndADecidedClaimCantBeApproved() {
        signIn(USER, PASSWORD);
        ReimbursementDetailsActivity details = openClaim();
        click(details, R.id.btn_reject);
        DialogFragment reject = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("Reject");
        reject.requireView().findViewById(R.id.tv_reject).performClick();
        assertEquals("Please enter remark", ShadowToast.getTextOfLatestToast());
        ReimbursementJobsTest.type(reject.requireView(), R.id.et_remark, "Bills are from a personal trip");
        reject.requireView().findViewById(R.id.tv_reject).performClick();
        waitFor(() -> "Rejected".equals(text(details, R.id.tv_status)));
        assertFalse(details.findViewById(R.id.btn_approve).isShown());
        JsonObject trail = StandInServer.store().first("reimbursementTrails", t -> t.get("stateId").getAsInt() == 4);
        assertEquals("Rejected by Asha Kulkarni: Bills are from a personal trip", trail.get("remarks").getAsString());

        // Pending again and opened, then decided elsewhere before this approver approves: the stand-in refuses.
        JsonObject claim = StandInServer.store().row("reimbursements", 1);
        claim.addProperty("stateId", 1);
        ReimbursementDetailsActivity again = openClaim();
        claim.addProperty("stateId", 2);
        row(again.findViewById(R.id.rv_reimbursement_bills), 1).findViewById(R.id.cb_select).performClick();
        click(again, R.id.btn_approve);
        DialogFragment approve = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("Approve");
        ReimbursementJobsTest.type(approve.requireView(), R.id.et_remark, "Only travel");
        approve.requireView().findViewById(R.id.tv_approve).performClick();
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.contains("approveReimbursementV3")));
        waitFor(() -> "This reimbursement is already approved".equals(LoanRulesTest.alertMessage()));
        assertEquals(0, claim.get("approvedAmount").getAsInt());
    }

    /** The phone turned while the reject dialog is open: the dialog closes; opened again, it rejects. */
    @Test
    public void theRejectDialogClosesWhenThePhoneTurnsAndRejectsWhenOpenedAgain() {
        signIn(USER, PASSWORD);
        ActivityController<ReimbursementDetailsActivity> controller = launchClaim();
        click(controller.get(), R.id.btn_reject);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ReimbursementDetailsActivity details = controller.get();
        assertNull(details.getSupportFragmentManager().findFragmentByTag("Reject"));
        waitFor(() -> count(details, R.id.rv_reimbursement_bills) == 2);
        click(details, R.id.btn_reject);
        DialogFragment reject = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("Reject");
        ReimbursementJobsTest.type(reject.requireView(), R.id.et_remark, "Bills are from a personal trip");
        reject.requireView().findViewById(R.id.tv_reject).performClick();
        waitFor(() -> "Rejected".equals(text(details, R.id.tv_status)));
    }

    /** The phone turned while the approve dialog is open: the dialog closes; opened again, it approves. */
    @Test
    public void theApproveDialogClosesWhenThePhoneTurnsAndApprovesWhenOpenedAgain() {
        signIn(USER, PASSWORD);
        ActivityController<ReimbursementDetailsActivity> controller = launchClaim();
        row(controller.get().findViewById(R.id.rv_reimbursement_bills), 1).findViewById(R.id.cb_select).performClick();
        click(controller.get(), R.id.btn_approve);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ReimbursementDetailsActivity details = controller.get();
        assertNull(details.getSupportFragmentManager().findFragmentByTag("Approve"));
        waitFor(() -> count(details, R.id.rv_reimbursement_bills) == 2);
        row(details.findViewById(R.id.rv_reimbursement_bills), 1).findViewById(R.id.cb_select).performClick();
        click(details, R.id.btn_approve);
        DialogFragment approve = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("Approve");
        ReimbursementJobsTest.type(approve.requireView(), R.id.et_remark, "Only travel");
        approve.requireView().findViewById(R.id.tv_approve).performClick();
        waitFor(() -> "Partially Approved".equals(text(details, R.id.tv_status)));
        assertEquals(3, StandInServer.store().row("reimbursements", 1).get("stateId").getAsInt());
    }

    /** openClaim under a controller, so the phone can turn. */
    private static ActivityController<ReimbursementDetailsActivity> launchClaim() {
        ActivityController<ReimbursementDetailsActivity> controller = launch(ReimbursementDetailsActivity.class, ReimbursementDetailsActivity.Companion
                .newInstance(RuntimeEnvironment.getApplication(), "1", Constants.UserType.APPROVER.toString()));
        waitFor(() -> count(controller.get(), R.id.rv_reimbursement_bills) == 2);
        return controller;
    }

    /** The phone turned while the site pick list is open: the list closes; opened again, the tapped site is taken. */
    @Test
    public void theSitePickListClosesWhenThePhoneTurnsAndPicksWhenOpenedAgain() {
        signIn(USER, PASSWORD);
        ActivityController<ApproverReimbursementActivity> controller = launch(ApproverReimbursementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproverReimbursementActivity.class));
        click(controller.get(), R.id.atvSelectSite);
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(FilterListFragment.Companion.getTAG()));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ApproverReimbursementActivity approver = controller.get();
        assertNull(approver.getSupportFragmentManager().findFragmentByTag(FilterListFragment.Companion.getTAG()));
        click(approver, R.id.atvSelectSite);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sites = ((DialogFragment) approver.getSupportFragmentManager().findFragmentByTag(FilterListFragment.Companion.getTAG()))
                .requireView().findViewById(R.id.rv_filter_list);
        row(sites, 0).performClick();
        assertEquals(PreferenceUtils.getSelectSites(approver).get(0).getName(), text(approver, R.id.atvSelectSite));
    }

    /** The claim RB-0001 as its approver opens it (the intent ApproverReimbursementActivity builds). */
    private static ReimbursementDetailsActivity openClaim() {
        ReimbursementDetailsActivity details = start(ReimbursementDetailsActivity.class, ReimbursementDetailsActivity.Companion
                .newInstance(RuntimeEnvironment.getApplication(), "1", Constants.UserType.APPROVER.toString()));
        waitFor(() -> count(details, R.id.rv_reimbursement_bills) == 2);
        return details;
    }

    private static void select(AddNewBillDetailsActivity bill, int position) {
        ((Spinner) bill.findViewById(R.id.spinner_type)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
