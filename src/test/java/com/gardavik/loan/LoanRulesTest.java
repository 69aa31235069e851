package com.gardavik.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.activities.loan.ApplyUserLoanActivity;
import com.gardavik.activities.loan.LoanSelectionMainActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the loan jobs rest on: slab bounds, the instalment the stand-in works out, a refused action. */
public class LoanRulesTest extends LoanPartTest {

    @Test
    public void calculateChecksTheSlabBoundsAndGetsTheReducingInstalment() {
        openTile(OTHER_USER, OTHER_PASSWORD, "Loan");
        start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class)).findViewById(R.id.fabApplyLoan).performClick();
        ApplyUserLoanActivity apply = start(ApplyUserLoanActivity.class, waitForStart(ApplyUserLoanActivity.class));
        waitFor(() -> ((LinearLayout) apply.findViewById(R.id.llDynamicButtons)).getChildCount() == 1
                && StandInServer.calls().stream().anyMatch(c -> c.contains("advance_interest")));

        click(apply, R.id.btnCalculate);
        assertEquals("Please Enter Advance Amount", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.tetAdvanceAmount, "600000");
        click(apply, R.id.btnCalculate);
        assertEquals("Please Select Amount between 5000.0 & 500000.0", alertMessage());

        type(apply, R.id.tetAdvanceAmount, "60000");
        assertEquals("10", text(apply, R.id.tetInterestRate));
        assertTrue(((RadioButton) apply.findViewById(R.id.rbReducing)).isChecked());
        assertFalse(apply.findViewById(R.id.rbFixed).isEnabled());
        type(apply, R.id.tetInstallments, "40");
        click(apply, R.id.btnCalculate);
        assertEquals("Please Choose Installments between 1 & 36", alertMessage());

        type(apply, R.id.tetInstallments, "12");
        click(apply, R.id.btnCalculate);
        waitFor(() -> !text(apply, R.id.tetMonthlyRepayAmount).isEmpty());
        assertEquals("5274.95", text(apply, R.id.tetMonthlyRepayAmount));
    }

    @Test
    public void approvingARequestCancelledMeanwhileShowsTheStandInsRefusal() {
        openTile(USER, PASSWORD, "Loan");
        LoanSelectionMainActivity list = start(LoanSelectionMainActivity.class, waitForStart(LoanSelectionMainActivity.class));
        click(list, R.id.rbApprovals);
        waitFor(() -> count(list, R.id.rvLoanList) == 2);
        row(list.findViewById(R.id.rvLoanList), 0).performClick();
        ApplyUserLoanActivity approve = start(ApplyUserLoanActivity.class, waitForStart(ApplyUserLoanActivity.class));
        LinearLayout buttons = approve.findViewById(R.id.llDynamicButtons);
        waitFor(() -> buttons.getChildCount() == 2);

        JsonObject loan = StandInServer.store().row("loans", 2);
        loan.addProperty("stateId", 4);
        buttons.getChildAt(0).performClick();
        waitFor(() -> infoDialogText().equals("This action is not allowed on the request"));
        assertEquals("Failed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info_title)).getText().toString());
        closeInfoDialog();
        assertTrue(approve.isFinishing());
        assertEquals(4, loan.get("stateId").getAsInt());
        assertFalse(loan.has("approveAmount"));
    }

    /** The message of the alert the app shows with DialogUtils.showAlert (then closed), or "". */
    static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        if (message == null) return "";
        dialog.dismiss();
        return message.getText().toString();
    }
}
