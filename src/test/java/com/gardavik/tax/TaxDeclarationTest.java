package com.gardavik.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.arch.core.internal.SafeIterableMap;

import com.android.volley.RequestQueue;
import com.gardavik.R;
import com.gardavik.activities.tax.itDeclration.HomeLoanRepaymentActivity;
import com.gardavik.activities.tax.itDeclration.HouseRentDetailsActivity;
import com.gardavik.activities.tax.itDeclration.OtherSourceOfIncomeActivity;
import com.gardavik.activities.tax.itDeclration.OtherSrcOfIncomeNew;
import com.gardavik.activities.tax.itDeclration.RentallncomeActivity;
import com.gardavik.activities.tax.itDeclration.TaxActivity;
import com.gardavik.activities.tax.itDeclration.TaxDeclarationsFormActivity;
import com.gardavik.repos.incomeTax.GetAllFormDataApiListener;
import com.gardavik.standin.Json;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The declaration, from Home tile 900 → "My Declaration": regime, categories, and each form saved and shown again. */
public class TaxDeclarationTest extends TaxTestBase {

    static TaxDeclarationsFormActivity openDeclaration() {
        TaxActivity tax = openTax(USER, PASSWORD);
        return openRow(tax, R.id.income_tax_option_r_v, "My Declaration", TaxDeclarationsFormActivity.class);
    }

    static RentallncomeActivity openRentalIncome() {
        return openRow(openDeclaration(), R.id.income_tax_category_r_v, "Rental Income", RentallncomeActivity.class);
    }

    @Test
    public void regimeChoiceChangesTheCategories() {
        TaxDeclarationsFormActivity form = openDeclaration();
        RadioGroup regimes = form.findViewById(R.id.sceama_radiogrp);
        waitFor(() -> regimes.getChildCount() == 2 && count(form, R.id.income_tax_category_r_v) == 5);
        assertEquals("Old Regime", ((RadioButton) regimes.getChildAt(0)).getText().toString());
        assertEquals(1, regimes.getCheckedRadioButtonId());
        tap(regimes.getChildAt(1));
        waitFor(() -> count(form, R.id.income_tax_category_r_v) == 2);
        assertTrue(rowWithText(form.findViewById(R.id.income_tax_category_r_v), "Other Income") != null);
        assertTrue(rowWithText(form.findViewById(R.id.income_tax_category_r_v), "House Rent") == null);
    }

    @Test
    public void houseRentIsSavedAndShownOnReopening() {
        TaxDeclarationsFormActivity form = openDeclaration();
        HouseRentDetailsActivity rent = openRow(form, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsActivity.class);
        View row = row(rent, R.id.rv_houserental, 0, 1);
        type(row, R.id.etAdress, "12 MG Road");
        type(row, R.id.etAmount, "96000");
        type(row, R.id.etFamilyName, "Meera Rao");
        type(row, R.id.etPanNumber, "AAAPR1234C");
        type(row, R.id.etPincode, "411001");
        tap(row.findViewById(R.id.tvCountry));
        pick(row.findViewById(R.id.tvCountry), "India");
        pick(row.findViewById(R.id.tvstate), "Maharashtra");
        pick(row.findViewById(R.id.tvCity), "Pune");
        tap(rent.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("House Rent  has Updated!"));

        JsonObject saved = stored("taxDeclarations", 101).getAsJsonArray("houseRentDetails").get(0).getAsJsonObject();
        assertEquals("12 MG Road", Json.str(saved, "addressLine1"));
        assertEquals("96000", Json.str(saved, "declaredAmount"));
        assertEquals(301, Json.num(saved, "cityId", 0));
        assertEquals(1, Json.num(submission("DECLARATION", 101), "stateId", 0));

        confirmSuccess();
        HouseRentDetailsActivity again = openRow(form, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsActivity.class);
        View shown = row(again, R.id.rv_houserental, 0, 1);
        waitFor(() -> text(shown(again), R.id.etAdress).equals("12 MG Road"));
        assertEquals("Pune", text(shown(again), R.id.tvCity));
        assertEquals("Meera Rao", text(shown(again), R.id.etFamilyName));
    }

    @Test
    public void aStateAndCityPickedFromFilteredListsAreSaved() {
        TaxDeclarationsFormActivity form = openDeclaration();
        HouseRentDetailsActivity rent = openRow(form, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsActivity.class);
        View row = row(rent, R.id.rv_houserental, 0, 1);
        type(row, R.id.etAdress, "8 FC Road");
        type(row, R.id.etAmount, "90000");
        type(row, R.id.etFamilyName, "Meera Rao");
        type(row, R.id.etPanNumber, "AAAPR1234C");
        type(row, R.id.etPincode, "411004");
        tap(row.findViewById(R.id.tvCountry));
        pick(row.findViewById(R.id.tvCountry), "India");
        // The user types a few letters, so each dropdown lists only the matching names.
        AutoCompleteTextView state = row.findViewById(R.id.tvstate);
        waitFor(() -> state.getAdapter() != null && state.getAdapter().getCount() == 2);
        state.setText("Mah");
        waitFor(() -> state.getAdapter().getCount() == 1);
        pick(state, "Maharashtra");
        waitFor(() -> called("v1/cities/"));
        assertTrue(called("v1/cities/21"));
        AutoCompleteTextView city = row.findViewById(R.id.tvCity);
        waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 3);
        city.setText("Pun");
        waitFor(() -> city.getAdapter().getCount() == 1);
        pick(city, "Pune");
        tap(rent.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("House Rent  has Updated!"));
        JsonObject saved = stored("taxDeclarations", 101).getAsJsonArray("houseRentDetails").get(0).getAsJsonObject();
        assertEquals(21, Json.num(saved, "stateId", 0));
        assertEquals(301, Json.num(saved, "cityId", 0));
    }

    private static View shown(HouseRentDetailsActivity activity) {
        return row(activity, R.id.rv_houserental, 0, 1);
    }

    @Test
    public void homeLoanIsSavedAndShownOnReopening() {
        TaxDeclarationsFormActivity form = openDeclaration();
        HomeLoanRepaymentActivity loan = openRow(form, R.id.income_tax_category_r_v, "Home Loan Repayment", HomeLoanRepaymentActivity.class);
        View row = row(loan, R.id.rv_houserental, 0, 1);
        type(row, R.id.etPricipalAmount, "80000");
        type(row, R.id.etActual_Interest, "120000");
        type(row, R.id.etName_LenderHomeLoan, "State Bank");
        type(row, R.id.etLenderPan, "AAACS1234B");
        tap(loan.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("Home Loan Repayment  has Updated!"));
        JsonObject saved = stored("taxDeclarations", 101).getAsJsonArray("homeLoanRepaymentDetails").get(0).getAsJsonObject();
        assertEquals("80000", Json.str(saved, "actualPrincipalPaid"));
        assertEquals("State Bank", Json.str(saved, "lenderName"));

        confirmSuccess();
        HomeLoanRepaymentActivity again = openRow(form, R.id.income_tax_category_r_v, "Home Loan Repayment", HomeLoanRepaymentActivity.class);
        waitFor(() -> text(row(again, R.id.rv_houserental, 0, 1), R.id.etName_LenderHomeLoan).equals("State Bank"));
        assertEquals("80000", text(row(again, R.id.rv_houserental, 0, 1), R.id.etPricipalAmount));
    }

    @Test
    public void aClearedPrincipalStaysClearedWhenAFormIsAdded() {
        TaxDeclarationsFormActivity form = openDeclaration();
        HomeLoanRepaymentActivity loan = openRow(form, R.id.income_tax_category_r_v, "Home Loan Repayment", HomeLoanRepaymentActivity.class);
        type(row(loan, R.id.rv_houserental, 0, 1), R.id.etPricipalAmount, "");
        tap(loan.findViewById(R.id.add_button));
        assertEquals("", text(row(loan, R.id.rv_houserental, 0, 2), R.id.etPricipalAmount));
        assertEquals("0", text(row(loan, R.id.rv_houserental, 1, 2), R.id.etPricipalAmount));
    }

    @Test
    public void rentalIncomeTakesTheStandardDeductionAndIsSaved() {
        TaxDeclarationsFormActivity form = openDeclaration();
        RentallncomeActivity rental = openRow(form, R.id.income_tax_category_r_v, "Rental Income", RentallncomeActivity.class);
        View row = row(rental, R.id.rv_houserental, 0, 1);
        type(row, R.id.etactualAnnualRentReceived, "120000");
        type(row, R.id.etActualMunicipalTaxesPaid, "20000");
        // 30 % (the stand-in's variable 1) of rent less municipal taxes
        assertEquals("30000", text(row, R.id.etStanderddeclartion));
        tap(rental.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("Rental Income  has Updated!"));
        JsonObject saved = stored("taxDeclarations", 101).getAsJsonArray("letOutPropertyDetails").get(0).getAsJsonObject();
        assertEquals("120000", Json.str(saved, "actualAnnualRentReceived"));
        assertEquals("30000", Json.str(saved, "netValueStandardDeduction"));

        confirmSuccess();
        RentallncomeActivity again = openRow(form, R.id.income_tax_category_r_v, "Rental Income", RentallncomeActivity.class);
        waitFor(() -> text(row(again, R.id.rv_houserental, 0, 1), R.id.etactualAnnualRentReceived).equals("120000"));
        assertEquals("20000", text(row(again, R.id.rv_houserental, 0, 1), R.id.etActualMunicipalTaxesPaid));
    }

    @Test
    public void aClearedRentIsNotSent() {
        RentallncomeActivity rental = openRentalIncome();
        View row = row(rental, R.id.rv_houserental, 0, 1);
        type(row, R.id.etactualAnnualRentReceived, "120000");
        type(row, R.id.etActualMunicipalTaxesPaid, "20000");
        type(row, R.id.etactualAnnualRentReceived, "");
        tap(rental.findViewById(R.id.submit));
        assertEquals("Pls select  Form no -  1 ActualAnnualRentReceived Amount", toast());
        assertFalse(called("letout-property/add-update"));
    }

    @Test
    public void aRentStaysShownWhenTheMunicipalTaxesAreClearedAndAFormIsAdded() {
        RentallncomeActivity rental = openRentalIncome();
        View row = row(rental, R.id.rv_houserental, 0, 1);
        type(row, R.id.etactualAnnualRentReceived, "120000");
        type(row, R.id.etActualMunicipalTaxesPaid, "20000");
        type(row, R.id.etActualMunicipalTaxesPaid, "");
        tap(rental.findViewById(R.id.add_button));
        assertEquals("120000", text(row(rental, R.id.rv_houserental, 0, 2), R.id.etactualAnnualRentReceived));
    }

    @Test
    public void aReboundRentalFormKeepsOneSetOfWatchers() {
        RentallncomeActivity rental = openRentalIncome();
        View row = row(rental, R.id.rv_houserental, 0, 1);
        List<?> watchers = ReflectionHelpers.getField(row.findViewById(R.id.etActual_interest), "mListeners");
        int before = watchers.size();
        rental.getAdapter().notifyDataSetChanged();
        assertSame(row, row(rental, R.id.rv_houserental, 0, 1));
        assertEquals(before, watchers.size());
    }

    @Test
    public void rentalIncomeLoadsOnceWhenTwoYearsAreCurrent() {
        TaxDeclarationsFormActivity form = openDeclaration();
        waitFor(() -> rowWithText(form.findViewById(R.id.income_tax_category_r_v), "Rental Income") != null);
        // the year before is still marked current too when Rental Income asks for the years
        StandInServer.store().row("taxFinancialYears", 4).addProperty("isCurrent", true);
        List<String> sent = new CopyOnWriteArrayList<>();
        RequestQueue queue = AppUtils.volley().getRequestQueue();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request.getUrl());
        });
        RentallncomeActivity rental = openRow(form, R.id.income_tax_category_r_v, "Rental Income", RentallncomeActivity.class);
        // the form is built only once its data is in; every request for it is queued by then
        row(rental, R.id.rv_houserental, 0, 1);
        assertEquals(1, sent.stream().filter(url -> url.contains("employee-declaration/v1/get/")).count());
    }

    @Test
    public void dropdownFormSavesTheChosenComponent() {
        TaxDeclarationsFormActivity form = openDeclaration();
        OtherSourceOfIncomeActivity deductions = openRow(form, R.id.income_tax_category_r_v, "80 C", OtherSourceOfIncomeActivity.class);
        View row = row(deductions, R.id.rv_houserentaldrop, 0, 1);
        tap(row.findViewById(R.id.tvComp));
        pick((AutoCompleteTextView) row.findViewById(R.id.tvComp), "Public Provident Fund");
        type(row, R.id.etAcualIncome, "50000");
        tap(deductions.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("80 C  has Updated!"));
        JsonObject saved = stored("taxDeclarations", 101).getAsJsonObject("standardDeclarationDetailsCategoryMap")
                .getAsJsonArray("4").get(0).getAsJsonObject();
        assertEquals(72, Json.num(saved, "declarationComponentId", 0));
        assertEquals("50000", Json.str(saved, "declaredAmount"));

        confirmSuccess();
        OtherSourceOfIncomeActivity again = openRow(form, R.id.income_tax_category_r_v, "80 C", OtherSourceOfIncomeActivity.class);
        waitFor(() -> text(row(again, R.id.rv_houserentaldrop, 0, 1), R.id.tvComp).equals("Public Provident Fund"));
        assertEquals("50000", text(row(again, R.id.rv_houserentaldrop, 0, 1), R.id.etAcualIncome));
    }

    @Test
    public void dropdownFormObservesTheFormDataOnceWhenTwoYearsAreCurrent() {
        TaxDeclarationsFormActivity form = openDeclaration();
        waitFor(() -> rowWithText(form.findViewById(R.id.income_tax_category_r_v), "80 C") != null);
        // the year before is still marked current too; its form data is asked for as well, once
        StandInServer.store().row("taxFinancialYears", 4).addProperty("isCurrent", true);
        OtherSourceOfIncomeActivity deductions = openRow(form, R.id.income_tax_category_r_v, "80 C", OtherSourceOfIncomeActivity.class);
        row(deductions, R.id.rv_houserentaldrop, 0, 1);
        IncomeTaxViewModel model = ReflectionHelpers.getField(deductions, "incomeTaxViewModel");
        SafeIterableMap<?, ?> observers = ReflectionHelpers.getField(model.getAllformResponse(), "mObservers");
        assertEquals(1, observers.size());
    }

    @Test
    public void otherIncomeFormSavesEachComponent() {
        TaxDeclarationsFormActivity form = openDeclaration();
        OtherSrcOfIncomeNew income = openRow(form, R.id.income_tax_category_r_v, "Other Income", OtherSrcOfIncomeNew.class);
        View first = row(income, R.id.otherRecycler, 0, 2);
        type(first, R.id.tv_other_income, "2500");
        tap(income.findViewById(R.id.btnSubmit));
        waitFor(() -> dialogMessage().equals("Other Income has Updated!"));
        JsonObject saved = stored("taxDeclarations", 101).getAsJsonObject("standardDeclarationDetailsCategoryMap")
                .getAsJsonArray("5").get(0).getAsJsonObject();
        assertEquals(81, Json.num(saved, "declarationComponentId", 0));
        assertEquals("2500", Json.str(saved, "declaredAmount"));

        confirmSuccess();
        // The screen merges the components with the saved rows in whichever order they arrive.
        OtherSrcOfIncomeNew again = openRow(form, R.id.income_tax_category_r_v, "Other Income", OtherSrcOfIncomeNew.class);
        waitFor(() -> rowWithText(again.findViewById(R.id.otherRecycler), "2500") != null);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void houseRentNeedsAnAddressBeforeAnyCall() {
        TaxDeclarationsFormActivity form = openDeclaration();
        HouseRentDetailsActivity rent = openRow(form, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsActivity.class);
        View row = row(rent, R.id.rv_houserental, 0, 1);
        type(row, R.id.etAmount, "96000");
        tap(rent.findViewById(R.id.submit));
        assertEquals(" Form no - 1  addressLine1 not be Empty", toast());
        assertFalse(called("house-rent/add-update"));
    }

    @Test
    public void homeLoanPrincipalIn80CMustMatchTheRepayments() {
        StandInServer.store().insert("taxDeclarations", JsonParser.parseString("{employeeId:101, financialYearId:5, taxSchemeId:1,"
                + " houseRentDetails:[], letOutPropertyDetails:[], homeLoanRepaymentDetails:[{id:'7', actualPrincipalPaid:'80000',"
                + " actualInterestPaid:'100000', lenderName:'State Bank', lenderPan:'AAACS1234B'}],"
                + " standardDeclarationDetailsCategoryMap:{'4':[{id:'8', declarationCategoryId:4, declarationComponentId:71, declaredAmount:'75000'}]}}")
                .getAsJsonObject());
        openDeclaration();
        waitFor(() -> dialogMessage().startsWith("Please delete the 'Home Loan Principal' from 80C"));
    }

    /** A reply whose 80 C principal row has no component name, against a home loan of 80000. */
    static final String NAMELESS_80C = "{status:200, data:{isEditable:true, taxSchemeId:1, houseRentDetails:[], letOutPropertyDetails:[],"
            + " homeLoanRepaymentDetails:[{id:'7', actualPrincipalPaid:'80000', actualInterestPaid:'100000'}],"
            + " standardDeclarationDetailsCategoryMap:{'4':[{id:'8', declarationCategoryId:4, declarationComponentId:71,"
            + " declaredAmount:'75000', declarationComponentName:null}]}}}";

    @Test
    public void aStandardRowWithoutANameIsStillRead() throws Exception {
        TaxDeclarationsFormActivity form = openDeclaration();
        waitFor(() -> rowWithText(form.findViewById(R.id.income_tax_category_r_v), "80 C") != null);
        new GetAllFormDataApiListener("101", 5, repo(form)).onSuccess(reply(NAMELESS_80C));
        waitFor(() -> dialogMessage().startsWith("Please delete the 'Home Loan Principal' from 80C"));

        OtherSourceOfIncomeActivity deductions = openRow(form, R.id.income_tax_category_r_v, "80 C", OtherSourceOfIncomeActivity.class);
        row(deductions, R.id.rv_houserentaldrop, 0, 1);
        new GetAllFormDataApiListener("101", 5, repo(deductions)).onSuccess(reply(NAMELESS_80C));
        waitFor(() -> text(row(deductions, R.id.rv_houserentaldrop, 0, 1), R.id.etAcualIncome).equals("75000"));
    }

    @Test
    public void aWindowLockedMeanwhileRefusesTheSave() {
        TaxDeclarationsFormActivity form = openDeclaration();
        HouseRentDetailsActivity rent = openRow(form, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsActivity.class);
        View row = row(rent, R.id.rv_houserental, 0, 1);
        waitFor(() -> rent.findViewById(R.id.submit).isEnabled());
        StandInServer.store().insert("taxSettings", Json.obj("companyId", 1, "financialYearId", 5, "settingOptionId", 1,
                "startDate", null, "endDate", null, "lockEnabled", true));
        type(row, R.id.etAdress, "12 MG Road");
        type(row, R.id.etAmount, "200000");
        type(row, R.id.etFamilyName, "Meera Rao");
        type(row, R.id.etPanNumber, "AAAPR1234C");
        tap(row.findViewById(R.id.tvCountry));
        pick(row.findViewById(R.id.tvCountry), "India");
        pick(row.findViewById(R.id.tvstate), "Maharashtra");
        pick(row.findViewById(R.id.tvCity), "Pune");
        tap(rent.findViewById(R.id.submit));
        waitFor(() -> dialogMessage().equals("The declaration can't be changed now"));
        assertEquals(null, stored("taxDeclarations", 101));
    }
}
