package com.gardavik.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.gardavik.R;
import com.gardavik.activities.tax.admin.ITTaxDeclarationsEmployeeListActivity;
import com.gardavik.activities.tax.itDeclration.TaxActivity;
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity;
import com.gardavik.activities.tax.itDeclrationproof.HomeLoanRepaymentProofActivity;
import com.gardavik.activities.tax.itDeclrationproof.HouseRentDetailsProofActivity;
import com.gardavik.activities.tax.itDeclrationproof.OtherDynamicDropDownFormProofActivity;
import com.gardavik.activities.tax.itDeclrationproof.OtherDynamicFormProofActivity;
import com.gardavik.activities.tax.itDeclrationproof.RentallncomeProofActivity;
import com.gardavik.activities.tax.itDeclrationproof.TaxDeclarationsProofFormActivity;
import com.gardavik.repos.incomeTax.GetAllProofFormDataApiListener;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Proofs, the employee's proof files per row and the approver's approved amounts. */
public class TaxProofTest extends TaxTestBase {

    @Test
    public void employeeAttachesARentReceiptToTheDeclaredRow() throws Exception {
        StandInServer.store().insert("taxDeclarations", JsonParser.parseString("{employeeId:101, financialYearId:5, taxSchemeId:1,"
                + " homeLoanRepaymentDetails:[], letOutPropertyDetails:[], standardDeclarationDetailsCategoryMap:{},"
                + " houseRentDetails:[{id:'9', addressLine1:'12 MG Road', cityId:301, stateId:21, countryId:1, declaredAmount:'96000',"
                + " isMetroCity:false, landlordName:'Meera Rao', landlordPan:'AAAPR1234C', zipcode:'411001'}]}").getAsJsonObject());
        TaxActivity tax = openTax(USER, PASSWORD);
        TaxDeclarationsProofFormActivity proofs = openRow(tax, R.id.income_tax_option_r_v, "My Proofs", TaxDeclarationsProofFormActivity.class);
        HouseRentDetailsProofActivity rent = openRow(proofs, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsProofActivity.class);
        addReceiptAndSave(rent, "rent-receipt.png", 1);
        waitFor(() -> dialogMessage().equals("House Rent  has Updated!"));
        JsonObject file = StandInServer.store().first("files", f -> Json.str(f, "name").equals("rent-receipt.png"));
        JsonObject saved = stored("taxProofs", 101).getAsJsonArray("houseRentDetails").get(0).getAsJsonObject();
        assertEquals("9", Json.str(saved, "id"));
        assertEquals(Json.str(file, "id"), saved.getAsJsonArray("proofFileIds").get(0).getAsString());
        assertEquals(1, Json.num(submission("PROOF", 101), "stateId", 0));

        // Once the draft offers her "Submit", her second save still goes through the proof save.
        confirmSuccess();
        TaxDeclarationsProofFormActivity again = openRow(tax, R.id.income_tax_option_r_v, "My Proofs", TaxDeclarationsProofFormActivity.class);
        waitFor(again::getAdmin_ACCESS);
        addReceiptAndSave(openRow(again, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsProofActivity.class), "rent-receipt-2.png", 2);
        waitFor(() -> !dialogMessage().isEmpty());
        assertEquals(2, stored("taxProofs", 101).getAsJsonArray("houseRentDetails").get(0).getAsJsonObject().getAsJsonArray("proofFileIds").size());
    }

    private static RentallncomeProofActivity openRentalProof() {
        TaxActivity tax = openTax(USER, PASSWORD);
        TaxDeclarationsProofFormActivity proofs = openRow(tax, R.id.income_tax_option_r_v, "My Proofs", TaxDeclarationsProofFormActivity.class);
        return openRow(proofs, R.id.income_tax_category_r_v, "Rental Income", RentallncomeProofActivity.class);
    }

    /** Adds a gallery receipt to the first row (its attachment screen then lists files of them) and taps save. */
    private static void addReceiptAndSave(HouseRentDetailsProofActivity rent, String name, int files) throws Exception {
        waitFor(() -> text(row(rent, R.id.rv_houserental, 0, 1), R.id.etAdress).equals("12 MG Road"));
        tap(row(rent, R.id.rv_houserental, 0, 1).findViewById(R.id.btn_add_files));
        Intent request = requested(rent, FileAttachmentProofActivity.class);
        FileAttachmentProofActivity attach = start(FileAttachmentProofActivity.class, request);
        tap(attach.findViewById(R.id.tv_add_img));
        chooseInDialog(attach.getString(R.string.gallery));
        answerGalleryPick(attach, name, 20_000);
        waitFor(() -> count(attach, R.id.upload_files_recycler_view) == files);
        tap(attach.findViewById(R.id.submit));
        returnResult(attach, rent, request);
        tap(rent.findViewById(R.id.submit));
    }

    @Test
    public void approverSetsTheApprovedAmountAndApprovesTheProof() {
        TaxActivity tax = openTax(USER, PASSWORD);
        ITTaxDeclarationsEmployeeListActivity list = openRow(tax, R.id.income_tax_option_r_v, "Employee Proofs",
                ITTaxDeclarationsEmployeeListActivity.class);
        TaxDeclarationsProofFormActivity proofs = openRow(list, R.id.employeeListRV, "Ravi Patil", TaxDeclarationsProofFormActivity.class);
        waitFor(proofs::getAdmin_ACCESS);
        HouseRentDetailsProofActivity rent = openRow(proofs, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsProofActivity.class);
        waitFor(() -> text(row(rent, R.id.rv_houserental, 0, 1), R.id.etAdress).equals("Flat 4, Lake View"));
        View row = row(rent, R.id.rv_houserental, 0, 1);
        assertTrue(row.findViewById(R.id.etAprovedAmount).isEnabled());
        type(row, R.id.etAprovedAmount, "110000");
        tap(rent.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("House Rent  has Updated!"));
        JsonObject saved = stored("taxProofs", 102).getAsJsonArray("houseRentDetails").get(0).getAsJsonObject();
        assertEquals("110000", Json.str(saved, "approvedAmount"));
        assertEquals("120000", Json.str(saved, "declaredAmount"));
        assertTrue(called("house-rent/approval-amount/add-update"));
    }

    @Test
    public void theOtherProofScreensShowTheDeclaredRowsAndSave() {
        // A principal with paise (typed in a decimal field) opens My Proofs and 80 C like a whole one.
        StandInServer.store().insert("taxDeclarations", JsonParser.parseString("{employeeId:101, financialYearId:5, taxSchemeId:1, houseRentDetails:[],"
                + " homeLoanRepaymentDetails:[{id:'11', actualPrincipalPaid:'80000.50', actualInterestPaid:'120000', lenderName:'State Bank', lenderPan:'AAACS1234B'}],"
                + " letOutPropertyDetails:[{id:'12', actualAnnualRentReceived:'120000', actualMunicipalTaxesPaid:'20000', netValueStandardDeduction:'30000'}],"
                + " standardDeclarationDetailsCategoryMap:{'4':[{id:'13', declarationComponentId:72, declaredAmount:'50000'}],"
                + " '5':[{id:'14', declarationComponentId:81, declaredAmount:'2500'}]}}").getAsJsonObject());
        TaxActivity tax = openTax(USER, PASSWORD);
        TaxDeclarationsProofFormActivity proofs = openRow(tax, R.id.income_tax_option_r_v, "My Proofs", TaxDeclarationsProofFormActivity.class);
        HomeLoanRepaymentProofActivity loan = openRow(proofs, R.id.income_tax_category_r_v, "Home Loan Repayment", HomeLoanRepaymentProofActivity.class);
        waitFor(() -> text(row(loan, R.id.rv_houserental, 0, 1), R.id.etName_LenderHomeLoan).equals("State Bank"));
        RentallncomeProofActivity rental = openRow(proofs, R.id.income_tax_category_r_v, "Rental Income", RentallncomeProofActivity.class);
        waitFor(() -> text(row(rental, R.id.rv_houserental, 0, 1), R.id.etactualAnnualRentReceived).equals("120000"));
        // Other Income merges the components with the proof rows in whichever order they arrive.
        OtherDynamicFormProofActivity income = openRow(proofs, R.id.income_tax_category_r_v, "Other Income", OtherDynamicFormProofActivity.class);
        waitFor(() -> rowWithText(income.findViewById(R.id.otherRecycler), "2500") != null);

        OtherDynamicDropDownFormProofActivity deductions = openRow(proofs, R.id.income_tax_category_r_v, "80 C", OtherDynamicDropDownFormProofActivity.class);
        waitFor(() -> text(row(deductions, R.id.rv_houserental, 0, 1), R.id.tvComp).equals("Public Provident Fund"));
        type(row(deductions, R.id.rv_houserental, 0, 1), R.id.etAcualIncome, "48000");
        tap(deductions.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("80 C  has Updated!"));
        JsonObject saved = stored("taxProofs", 101).getAsJsonObject("standardDeclarationDetailsCategoryMap").getAsJsonArray("4").get(0).getAsJsonObject();
        assertEquals("13", Json.str(saved, "id"));
        assertEquals("48000", Json.str(saved, "declaredAmount"));
        assertEquals("50000", Json.str(stored("taxDeclarations", 101).getAsJsonObject("standardDeclarationDetailsCategoryMap")
                .getAsJsonArray("4").get(0).getAsJsonObject(), "declaredAmount"));
    }

    @Test
    public void otherIncomeShowsEachProofOnceWhenTwoYearsAreCurrent() {
        StandInServer.store().insert("taxDeclarations", JsonParser.parseString("{employeeId:101, financialYearId:5, taxSchemeId:1, houseRentDetails:[],"
                + " homeLoanRepaymentDetails:[], letOutPropertyDetails:[], standardDeclarationDetailsCategoryMap:{'5':[{id:'14', declarationComponentId:81, declaredAmount:'2500'}]}}")
                .getAsJsonObject());
        TaxActivity tax = openTax(USER, PASSWORD);
        TaxDeclarationsProofFormActivity proofs = openRow(tax, R.id.income_tax_option_r_v, "My Proofs", TaxDeclarationsProofFormActivity.class);
        waitFor(() -> rowWithText(proofs.findViewById(R.id.income_tax_category_r_v), "Other Income") != null);
        // the year before is still marked current too when Other Income asks for the years
        StandInServer.store().row("taxFinancialYears", 4).addProperty("isCurrent", true);
        List<String> sent = new CopyOnWriteArrayList<>();
        // only requests queued from here on: one queued before may finish after
        Set<Object> pending = ConcurrentHashMap.newKeySet();
        RequestQueue queue = AppUtils.volley().getRequestQueue();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sent.add(request.getUrl());
                pending.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.remove(request);
            }
        });
        OtherDynamicFormProofActivity income = openRow(proofs, R.id.income_tax_category_r_v, "Other Income", OtherDynamicFormProofActivity.class);
        waitFor(() -> pending.isEmpty() && rowWithText(income.findViewById(R.id.otherRecycler), "2500") != null);
        assertEquals(1, sent.stream().filter(url -> url.contains("employee-declaration-proof/v1/get/")).count());
        // the proof of Interest on Savings Account and a new row for Interest on Fixed Deposits
        assertEquals(2, ((RecyclerView) income.findViewById(R.id.otherRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void interestTypedWhileTheRentalPrincipalIsEmptyIsTakenOff() {
        StandInServer.store().insert("taxDeclarations", JsonParser.parseString("{employeeId:101, financialYearId:5, taxSchemeId:1, houseRentDetails:[],"
                + " homeLoanRepaymentDetails:[], standardDeclarationDetailsCategoryMap:{},"
                + " letOutPropertyDetails:[{id:'12', actualAnnualRentReceived:'120000', actualMunicipalTaxesPaid:'20000', actualPrincipalPaid:'40000',"
                + " actualInterestPaid:'50000', isRepayingHomeLoan:true, lenderName:'State Bank', lenderPan:'AAACS1234B', netValueStandardDeduction:'30000'}]}")
                .getAsJsonObject());
        RentallncomeProofActivity rental = openRentalProof();
        waitFor(() -> text(row(rental, R.id.rv_houserental, 0, 1), R.id.etActual_Principal).equals("40000"));
        View row = row(rental, R.id.rv_houserental, 0, 1);
        type(row, R.id.etActual_Principal, "");
        type(row, R.id.etActual_InterestREntal, "60000");
        // rent 120000 less taxes 20000 is 100000; less 30 % (30000) and the interest leaves 10000
        assertEquals("10000", text(row, R.id.etNetIcome));
    }

    @Test
    public void aStandardProofRowWithoutANameIsStillRead() throws Exception {
        TaxActivity tax = openTax(USER, PASSWORD);
        TaxDeclarationsProofFormActivity proofs = openRow(tax, R.id.income_tax_option_r_v, "My Proofs", TaxDeclarationsProofFormActivity.class);
        waitFor(() -> rowWithText(proofs.findViewById(R.id.income_tax_category_r_v), "80 C") != null);
        new GetAllProofFormDataApiListener("101", 5, repo(proofs)).onSuccess(reply(TaxDeclarationTest.NAMELESS_80C));
        waitFor(() -> dialogMessage().startsWith("Please delete the 'Home Loan Principal' from 80C"));
    }

    @Test
    public void aClearedRentalRentIsNotSent() {
        StandInServer.store().insert("taxDeclarations", JsonParser.parseString("{employeeId:101, financialYearId:5, taxSchemeId:1, houseRentDetails:[],"
                + " homeLoanRepaymentDetails:[], standardDeclarationDetailsCategoryMap:{},"
                + " letOutPropertyDetails:[{id:'12', actualAnnualRentReceived:'120000', actualMunicipalTaxesPaid:'20000', netValueStandardDeduction:'30000'}]}")
                .getAsJsonObject());
        RentallncomeProofActivity rental = openRentalProof();
        waitFor(() -> text(row(rental, R.id.rv_houserental, 0, 1), R.id.etactualAnnualRentReceived).equals("120000"));
        type(row(rental, R.id.rv_houserental, 0, 1), R.id.etactualAnnualRentReceived, "");
        tap(rental.findViewById(R.id.submit));
        assertEquals("Pls select  Form no -  1 ActualAnnualRentReceived Amount", toast());
        assertFalse(called("letout-property/add-update"));
    }

    @Test
    public void aReboundRentalProofKeepsOneSetOfWatchers() {
        RentallncomeProofActivity rental = openRentalProof();
        View row = row(rental, R.id.rv_houserental, 0, 1);
        List<?> watchers = ReflectionHelpers.getField(row.findViewById(R.id.etactualAnnualRentReceived), "mListeners");
        int before = watchers.size();
        rental.getAdapter().notifyDataSetChanged();
        assertSame(row, row(rental, R.id.rv_houserental, 0, 1));
        assertEquals(before, watchers.size());
    }

    @Test
    public void aBlankHomeLoanProofIsNotSent() {
        TaxActivity tax = openTax(USER, PASSWORD);
        TaxDeclarationsProofFormActivity proofs = openRow(tax, R.id.income_tax_option_r_v, "My Proofs", TaxDeclarationsProofFormActivity.class);
        HomeLoanRepaymentProofActivity loan = openRow(proofs, R.id.income_tax_category_r_v, "Home Loan Repayment", HomeLoanRepaymentProofActivity.class);
        row(loan, R.id.rv_houserental, 0, 1);
        // Volley queues a request within the tap itself, so what was queued during it is what the tap sent.
        List<String> sent = new CopyOnWriteArrayList<>();
        RequestQueue queue = ReflectionHelpers.getField(AppUtils.volley(), "requestQueue");
        RequestQueue.RequestEventListener listener = (request, event) -> sent.add(request.getUrl());
        queue.addRequestEventListener(listener);
        tap(loan.findViewById(R.id.submit));
        queue.removeRequestEventListener(listener);
        assertEquals("Form no - 1  actualPrincipalPaid Amount not be empty", toast());
        assertFalse("the blank proof was sent", sent.stream().anyMatch(url -> url.contains("home-loan/add-update")));
    }
}
