package com.gardavik.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.gardavik.R;
import com.gardavik.activities.tax.itDeclration.HomeLoanRepaymentActivity;
import com.gardavik.activities.tax.itDeclration.TaxDeclarationsFormActivity;
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A home-loan row's attachment, picked from the gallery (≤ 5 MB), uploaded, returned and saved with the row. */
public class TaxAttachmentTest extends TaxTestBase {

    private static HomeLoanRepaymentActivity homeLoanWithPrincipal(TaxDeclarationsFormActivity form) {
        HomeLoanRepaymentActivity loan = openRow(form, R.id.income_tax_category_r_v, "Home Loan Repayment", HomeLoanRepaymentActivity.class);
        View row = row(loan, R.id.rv_houserental, 0, 1);
        type(row, R.id.etPricipalAmount, "80000");
        type(row, R.id.etActual_Interest, "120000");
        type(row, R.id.etName_LenderHomeLoan, "State Bank");
        type(row, R.id.etLenderPan, "AAACS1234B");
        return loan;
    }

    @Test
    public void attachedStatementIsUploadedAndSavedWithTheRow() throws Exception {
        TaxDeclarationsFormActivity form = TaxDeclarationTest.openDeclaration();
        HomeLoanRepaymentActivity loan = homeLoanWithPrincipal(form);
        tap(row(loan, R.id.rv_houserental, 0, 1).findViewById(R.id.btn_add_files));
        Intent request = requested(loan, FileAttachmentProofActivity.class);
        FileAttachmentProofActivity attach = start(FileAttachmentProofActivity.class, request);
        tap(attach.findViewById(R.id.tv_add_img));
        chooseInDialog(attach.getString(R.string.gallery));
        answerGalleryPick(attach, "loan-statement.png", 40_000);
        waitFor(() -> count(attach, R.id.upload_files_recycler_view) == 1);
        JsonObject file = StandInServer.store().first("files", f -> Json.str(f, "name").equals("loan-statement.png"));
        assertEquals(40_000, Json.num(file, "size", 0));

        tap(attach.findViewById(R.id.submit));
        returnResult(attach, loan, request);
        assertEquals("1", text(row(loan, R.id.rv_houserental, 0, 1), R.id.fileSize));
        tap(loan.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("Home Loan Repayment  has Updated!"));
        JsonObject saved = stored("taxDeclarations", 101).getAsJsonArray("homeLoanRepaymentDetails").get(0).getAsJsonObject();
        assertEquals(Json.str(file, "id"), saved.getAsJsonArray("optionalAttachmentFileIds").get(0).getAsString());

        confirmSuccess();
        HomeLoanRepaymentActivity again = openRow(form, R.id.income_tax_category_r_v, "Home Loan Repayment", HomeLoanRepaymentActivity.class);
        waitFor(() -> text(row(again, R.id.rv_houserental, 0, 1), R.id.fileSize).equals("1"));
    }

    @Test
    public void aFileOverFiveMegabytesIsRefused() throws Exception {
        TaxDeclarationsFormActivity form = TaxDeclarationTest.openDeclaration();
        HomeLoanRepaymentActivity loan = homeLoanWithPrincipal(form);
        tap(row(loan, R.id.rv_houserental, 0, 1).findViewById(R.id.btn_add_files));
        FileAttachmentProofActivity attach = start(FileAttachmentProofActivity.class, requested(loan, FileAttachmentProofActivity.class));
        tap(attach.findViewById(R.id.tv_add_img));
        chooseInDialog(attach.getString(R.string.gallery));
        answerGalleryPick(attach, "scan.pdf", 6_000_000);
        assertEquals("File is greater than  5MB, Pls choose another file which is less than 5MB ", dialogMessage());
        assertFalse(called("hrm_master/files"));
    }

    @Test
    public void attachmentNeedsThePrincipalFirst() {
        TaxDeclarationsFormActivity form = TaxDeclarationTest.openDeclaration();
        HomeLoanRepaymentActivity loan = openRow(form, R.id.income_tax_category_r_v, "Home Loan Repayment", HomeLoanRepaymentActivity.class);
        tap(row(loan, R.id.rv_houserental, 0, 1).findViewById(R.id.btn_add_files));
        assertEquals(true, toast().startsWith("First Enter"));
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = org.robolectric.Shadows.shadowOf(loan).getNextStartedActivityForResult()) != null) {
            assertFalse(next.intent.getComponent().getClassName().equals(FileAttachmentProofActivity.class.getName()));
        }
    }
}
