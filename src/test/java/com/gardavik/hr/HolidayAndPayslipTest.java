package com.gardavik.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.HolidayListMainActivity;
import com.gardavik.activities.hr.PaySlipActivity;
import com.gardavik.standin.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;

/** The holiday list and the payslip (tiles 507 and 506). */
public class HolidayAndPayslipTest extends HrTestBase {

    @Test
    public void holidayTileListsTheEmployeesHolidaysOfTheYear() {
        HolidayListMainActivity holidays = openTile(OTHER_USER, OTHER_PASSWORD, 507, HolidayListMainActivity.class);
        waitFor(() -> count(holidays, R.id.rvHolidays) > 0);
        // ravi works at site 1 only: the national days, site 1's state day; not site 2's day, the optional or inactive ones
        assertEquals(4, count(holidays, R.id.rvHolidays));
        RecyclerView list = holidays.findViewById(R.id.rvHolidays);
        int year = LocalDate.now().getYear();
        assertTrue(row(list, R.id.tvHolidayName, "Republic day") != null);
        assertEquals("26/01/" + year, text(row(list, R.id.tvHolidayName, "Republic day"), R.id.tvDate));
        assertEquals("1", text(row(list, R.id.tvHolidayName, "Republic day"), R.id.tvSerialNo));
        assertTrue(row(list, R.id.tvHolidayName, "Maharashtra Day") != null);
        assertEquals(null, row(list, R.id.tvHolidayName, "Site Foundation Day"));
    }

    @Test
    public void payslipOfAPickedMonthIsShownDownloadedAndEmailed() throws Exception {
        PaySlipActivity payslip = openTile(OTHER_USER, OTHER_PASSWORD, 506, PaySlipActivity.class);
        // the previous year's months: December comes first in the strip
        Spinner years = payslip.findViewById(R.id.year_spinner);
        years.setSelection(years.getCount() - 1);
        waitFor(() -> row(payslip.findViewById(R.id.rv_month_list), R.id.tv_month_name, "December") != null);
        row(payslip.findViewById(R.id.rv_month_list), R.id.tv_month_name, "December").performClick();
        int year = LocalDate.now().getYear() - 1;
        waitFor(() -> text(payslip.getWindow().getDecorView(), R.id.tv_date_pay_slip).equals("Pay for December " + year)
                && text(payslip.getWindow().getDecorView(), R.id.tv_pay_and_working).equals("31/31"));
        assertEquals("EMP102", text(payslip.getWindow().getDecorView(), R.id.tv_emp_code));
        assertEquals("Ravi Patil", text(payslip.getWindow().getDecorView(), R.id.tv_emp_name));
        assertEquals("Projects", text(payslip.getWindow().getDecorView(), R.id.tv_department));
        assertEquals("27590.0", text(payslip.getWindow().getDecorView(), R.id.tv_total_earning));
        assertEquals("2000.0", text(payslip.getWindow().getDecorView(), R.id.tv_total_deduction));
        assertEquals("25590.0", text(payslip.getWindow().getDecorView(), R.id.tv_gross_pay));

        click(payslip, R.id.rl_download_pdf_slip);
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "12-" + year + "Payslip.pdf");
        waitFor(() -> "Download Success!".equals(ShadowToast.getTextOfLatestToast()));
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content, content.contains("Ravi Patil") && content.contains("Net pay: 25590.0"));

        click(payslip, R.id.rl_send_email);
        waitFor(() -> StandInServer.store().rows("payslipEmails").size() == 1);
        assertEquals("ravi@demo.example", StandInServer.store().rows("payslipEmails").get(0).get("emailId").getAsString());
        assertEquals(12, StandInServer.store().rows("payslipEmails").get(0).get("month").getAsInt());
    }

    @Test
    public void aQuickSecondTapOnAMonthKeepsTheScreen() {
        PaySlipActivity payslip = openTile(OTHER_USER, OTHER_PASSWORD, 506, PaySlipActivity.class);
        Spinner years = payslip.findViewById(R.id.year_spinner);
        years.setSelection(years.getCount() - 1);
        waitFor(() -> row(payslip.findViewById(R.id.rv_month_list), R.id.tv_month_name, "December") != null);
        View december = row(payslip.findViewById(R.id.rv_month_list), R.id.tv_month_name, "December");
        // the second tap lands before the strip is laid out again
        december.performClick();
        december.performClick();
        int year = LocalDate.now().getYear() - 1;
        waitFor(() -> text(payslip.getWindow().getDecorView(), R.id.tv_date_pay_slip).equals("Pay for December " + year));
    }

    @Test
    public void netPayKeepsTheFractionOfTheTotals() {
        // ravi's basic pay has paise: the slip the screen opens on earns 27590.75 and deducts 2000.0
        StandInServer.store().row("salaryStructures", 2).getAsJsonArray("components").get(0).getAsJsonObject()
                .addProperty("amount", 18600.75);
        PaySlipActivity payslip = openTile(OTHER_USER, OTHER_PASSWORD, 506, PaySlipActivity.class);
        waitFor(() -> text(payslip.getWindow().getDecorView(), R.id.tv_total_earning).equals("27590.75"));
        assertEquals("2000.0", text(payslip.getWindow().getDecorView(), R.id.tv_total_deduction));
        assertEquals("25590.75", text(payslip.getWindow().getDecorView(), R.id.tv_gross_pay));
    }

    @Test
    public void monthStripOffersOnlyCompletedMonthsAndAMissingSlipShowsTheServersMessage() {
        // ravi has no salary structure: the slip the screen opens on cannot be had
        StandInServer.store().table("salaryStructures").remove(1);
        PaySlipActivity payslip = openTile(OTHER_USER, OTHER_PASSWORD, 506, PaySlipActivity.class);
        waitFor(() -> dialogText().equals("No salary structure for this employee"));
        YearMonth last = YearMonth.now().minusMonths(1);
        assertEquals("Pay for " + last.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH)
                + " " + last.getYear(), text(payslip.getWindow().getDecorView(), R.id.tv_date_pay_slip));
        RecyclerView months = payslip.findViewById(R.id.rv_month_list);
        assertEquals(LocalDate.now().getMonthValue() == 1 ? 12 : LocalDate.now().getMonthValue() - 1, months.getAdapter().getItemCount());
        assertEquals(null, row(months, R.id.tv_month_name,
                LocalDate.now().getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH)));
    }
}
