package com.gardavik.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.android.volley.RequestQueue;
import com.gardavik.R;
import com.gardavik.activities.tax.admin.ITDeclarationProofSettingActivity;
import com.gardavik.activities.tax.admin.ITDeclarationSettingActivity;
import com.gardavik.activities.tax.admin.ITTaxDeclarationsEmployeeListActivity;
import com.gardavik.activities.tax.itDeclration.HouseRentDetailsActivity;
import com.gardavik.activities.tax.itDeclration.OtherSrcOfIncomeNew;
import com.gardavik.activities.tax.itDeclration.TaxActivity;
import com.gardavik.activities.tax.itDeclration.TaxDeclarationsFormActivity;
import com.gardavik.standin.Json;
import com.gardavik.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The submission workflow, the admin windows and the admin employee list. */
public class TaxWorkflowTest extends TaxTestBase {

    /** Chooses the action in the workflow menu, types the remark and confirms in ProofSubmittionDialogFragment. */
    static void act(TaxDeclarationsFormActivity form, String action, String remark) {
        View menu = form.findViewById(R.id.tv_proofsub_action);
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        // The menu opens once the next actions have arrived.
        waitFor(() -> {
            menu.performClick();
            return ShadowPopupMenu.getLatestPopupMenu() != before;
        });
        chooseInPopup(action);
        DialogFragment sheet = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("Draft");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) sheet.requireView().findViewById(R.id.etSubmissionRemark)).setText(remark);
        tap(sheet.requireView().findViewById(R.id.btnSubmissionAction));
        waitFor(form::isFinishing);
    }

    @Test
    public void employeeSubmitsTheDeclarationWithARemark() {
        TaxActivity tax = openTax(USER, PASSWORD);
        TaxDeclarationsFormActivity form = openRow(tax, R.id.income_tax_option_r_v, "My Declaration", TaxDeclarationsFormActivity.class);
        assertEquals(View.GONE, form.findViewById(R.id.tv_proofsub_action).getVisibility());
        OtherSrcOfIncomeNew income = openRow(form, R.id.income_tax_category_r_v, "Other Income", OtherSrcOfIncomeNew.class);
        type(row(income, R.id.otherRecycler, 1, 2), R.id.tv_other_income, "4000");
        tap(income.findViewById(R.id.btnSubmit));
        waitFor(() -> dialogMessage().equals("Other Income has Updated!"));
        confirmSuccess();

        TaxDeclarationsFormActivity draft = openRow(tax, R.id.income_tax_option_r_v, "My Declaration", TaxDeclarationsFormActivity.class);
        waitFor(() -> ((TextView) draft.findViewById(R.id.file_name)).getText().toString().equals("Draft") && called("employee-declaration-submission/next_action"));
        act(draft, "Submit", "All investments declared");

        JsonObject submission = submission("DECLARATION", 101);
        assertEquals(2, Json.num(submission, "stateId", 0));
        JsonArray trail = submission.getAsJsonArray("trail");
        assertEquals("All investments declared", Json.str(trail.get(trail.size() - 1).getAsJsonObject(), "remark"));
        TaxDeclarationsFormActivity submitted = start(TaxDeclarationsFormActivity.class, waitForStart(TaxDeclarationsFormActivity.class));
        waitFor(() -> ((TextView) submitted.findViewById(R.id.file_name)).getText().toString().equals("Submitted"));
        assertFalse(submitted.findViewById(R.id.tv_proofsub_action).isClickable());
    }

    @Test
    public void adminFindsAnEmployeeAndApprovesTheDeclaration() {
        TaxActivity tax = openTax(USER, PASSWORD);
        ITTaxDeclarationsEmployeeListActivity list = openRow(tax, R.id.income_tax_option_r_v, "Employee Declarations",
                ITTaxDeclarationsEmployeeListActivity.class);
        View ravi = row(list, R.id.employeeListRV, 0, 1);
        assertEquals("Ravi Patil", text(ravi, R.id.tv_title));
        assertEquals("Submitted", text(ravi, R.id.tv_status));
        ((EditText) list.findViewById(R.id.search)).setText("asha");
        assertEquals(0, count(list, R.id.employeeListRV));
        ((EditText) list.findViewById(R.id.search)).setText("rav");
        tap(list.findViewById(R.id.getData));
        waitFor(() -> com.gardavik.standin.StandInServer.calls().stream().filter(c -> c.contains("submission/v1/get/all")).count() == 2
                && count(list, R.id.employeeListRV) == 1);

        TaxDeclarationsFormActivity form = openRow(list, R.id.employeeListRV, "Ravi Patil", TaxDeclarationsFormActivity.class);
        waitFor(() -> ((TextView) form.findViewById(R.id.file_name)).getText().toString().equals("Submitted"));
        HouseRentDetailsActivity rent = openRow(form, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsActivity.class);
        waitFor(() -> text(row(rent, R.id.rv_houserental, 0, 1), R.id.etAdress).equals("Flat 4, Lake View"));
        assertFalse(rent.findViewById(R.id.submit).isEnabled());

        waitFor(() -> form.findViewById(R.id.tv_proofsub_action).isClickable());
        act(form, "Approve", "Verified against last year");
        assertEquals(java.util.Arrays.asList("Approve", "Send Back"), popupTitles());
        assertEquals(3, Json.num(submission("DECLARATION", 102), "stateId", 0));
    }

    @Test
    public void adminOpensTheDeclarationWindowThenLocksIt() {
        TaxActivity tax = openTax(USER, PASSWORD);
        ITDeclarationSettingActivity window = openRow(tax, R.id.income_tax_option_r_v, "Declaration Window", ITDeclarationSettingActivity.class);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate today = LocalDate.now(), end = today.plusDays(30);
        waitFor(() -> text(window.findViewById(android.R.id.content), R.id.fromDate).equals(today.format(shown)));
        tap(window.findViewById(R.id.toDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(window.findViewById(R.id.saveBtn));
        // The screen reloads the window while saving, so the message may quote the dates shown before the save.
        waitForDialog(" IT Declaration  Setting has been Unlocked from " + today.format(shown) + " till ");
        JsonObject setting = com.gardavik.standin.StandInServer.store().first("taxSettings", s -> true);
        assertEquals(end + "T00:00:00.000UTC", Json.str(setting, "endDate"));
        assertFalse(Json.bool(setting, "lockEnabled", true));
        confirmSuccess();

        ITDeclarationSettingActivity again = openRow(tax, R.id.income_tax_option_r_v, "Declaration Window", ITDeclarationSettingActivity.class);
        waitFor(() -> text(again.findViewById(android.R.id.content), R.id.toDate).equals(end.format(shown)));
        SwitchCompat lock = again.findViewById(R.id.switchRepaying);
        assertTrue(lock.isChecked());
        lock.setPressed(true);
        tap(lock);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The save's answer is worded by the window last loaded, and the save also has the window reloaded:
        // its answer reaches the main thread before the reload is asked for, as on a phone's quick network.
        Set<Integer> save = ConcurrentHashMap.newKeySet();
        RequestQueue queue = ReflectionHelpers.getField(AppUtils.volley(), "requestQueue");
        queue.addRequestEventListener((request, event) -> {
            if (request.getUrl().endsWith("declaration-setting/v1/add-update")) save.add(event);
        });
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (!save.contains(RequestQueue.RequestEvent.REQUEST_QUEUED)) shadowOf(Looper.getMainLooper()).runOneTask();
        waitFor(() -> save.contains(RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED), () -> { });
        // The reloaded window also shows its locked alert; the save's confirmation is among the dialogs.
        Dialog locked = waitForDialog(" IT Declaration  Setting has been Locked!");
        assertTrue(Json.bool(setting, "lockEnabled", false));
        tap(locked.findViewById(R.id.btn_ok));

        // The employee's declaration is read-only while the window is locked.
        TaxDeclarationsFormActivity form = openRow(tax, R.id.income_tax_option_r_v, "My Declaration", TaxDeclarationsFormActivity.class);
        HouseRentDetailsActivity rent = openRow(form, R.id.income_tax_category_r_v, "House Rent", HouseRentDetailsActivity.class);
        row(rent, R.id.rv_houserental, 0, 1);
        waitFor(() -> called("employee-declaration/v1/get/101/5") && !rent.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void aWindowEndingBeforeItStartsIsRefused() {
        TaxActivity tax = openTax(USER, PASSWORD);
        ITDeclarationSettingActivity window = openRow(tax, R.id.income_tax_option_r_v, "Declaration Window", ITDeclarationSettingActivity.class);
        waitFor(() -> !text(window.findViewById(android.R.id.content), R.id.fromDate).isEmpty() && called("declaration-setting/v1/get/1/5/1"));
        LocalDate later = LocalDate.now().plusDays(10);
        tap(window.findViewById(R.id.fromDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(window.findViewById(R.id.toDate));
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate earlier = LocalDate.now().plusDays(2);
        picker.updateDate(earlier.getYear(), earlier.getMonthValue() - 1, earlier.getDayOfMonth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(window.findViewById(R.id.saveBtn));
        assertEquals("From Date should not greater than To Date!", dialogMessage());
        assertFalse(called("declaration-setting/v1/add-update"));
    }

    @Test
    public void movingOnlyTheStartOfASavedWindowIsSaved() {
        LocalDate today = LocalDate.now(), start = today.plusDays(5), end = today.plusDays(30);
        com.gardavik.standin.StandInServer.store().insert("taxSettings", Json.obj("companyId", 1, "financialYearId", 5, "settingOptionId", 1,
                "startDate", today + "T00:00:00.000UTC", "endDate", end + "T00:00:00.000UTC", "lockEnabled", false));
        TaxActivity tax = openTax(USER, PASSWORD);
        ITDeclarationSettingActivity window = openRow(tax, R.id.income_tax_option_r_v, "Declaration Window", ITDeclarationSettingActivity.class);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        waitFor(() -> text(window.findViewById(android.R.id.content), R.id.toDate).equals(end.format(shown)));
        tap(window.findViewById(R.id.fromDate));
        pickDate(start);
        tap(window.findViewById(R.id.saveBtn));
        waitForDialog(" IT Declaration  Setting has been Unlocked from " + start.format(shown) + " till " + end.format(shown));
        assertEquals(start + "T00:00:00.000UTC", Json.str(com.gardavik.standin.StandInServer.store().first("taxSettings", s -> true), "startDate"));
    }

    @Test
    public void proofWindowIsKeptApartFromTheDeclarationWindow() {
        TaxActivity tax = openTax(USER, PASSWORD);
        ITDeclarationProofSettingActivity window = openRow(tax, R.id.income_tax_option_r_v, "Proof Window", ITDeclarationProofSettingActivity.class);
        waitFor(() -> called("declaration-setting/v1/get/1/5/2") && !text(window.findViewById(android.R.id.content), R.id.toDate).isEmpty());
        LocalDate end = LocalDate.now().plusDays(60);
        tap(window.findViewById(R.id.toDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(window.findViewById(R.id.saveBtn));
        waitFor(() -> dialogMessage().startsWith(" IT  Proof Declaration  Setting has been Unlocked from"));
        JsonObject setting = com.gardavik.standin.StandInServer.store().first("taxSettings", s -> true);
        assertEquals(2, Json.num(setting, "settingOptionId", 0));
        assertEquals(1, com.gardavik.standin.StandInServer.store().rows("taxSettings").size());
    }
}
