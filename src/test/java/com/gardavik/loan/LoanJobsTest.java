package com.gardavik.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.loan.ApplyUserLoanActivity;
import com.gardavik.activities.loan.LoanSelectionMainActivity;
import com.gardavik.activities.loan.UserLoanCardDetailsActivity;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Jobs 1-3 of loans and advances, from the Home tiles, on the stand-in. */
public class LoanJobsTest extends LoanPartTest {

    /** Job 1: list my loans, apply one with its instalment and a photo, see it listed, open a card, see a trail. */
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
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePhoto(apply, camera, picturesDir(apply));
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
        assertTrue(document.get("url").getAsString().startsWith("https://files.example:82/images/"));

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
}
