/*
 * Shows an employee's pay slip for one month and lets the user download it as a PDF or have it
 * emailed. On start it picks the previous calendar month, and the overridden setup hooks bind
 * views, wire listeners and build a horizontal month strip; the year spinner rebuilds that strip,
 * and tapping a month fetches that period. getPayslipDetails first obtains a bearer token when
 * none is held, then callPaySlipDetails parses the JSON into a PaySlipModel, which setPaySlipData
 * renders. The earnings section is rendered before the deductions section because the deduction
 * pass reads earningTotal and currencyCode set by the earnings pass. selectedMonth and
 * selectedYear hold the last requested period and feed the PDF and email calls; the PDF arrives as
 * Base64 and SavePhotoTask writes it to the public Downloads folder in the background.
 */
package com.gardavik.activities.hr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.MonthRecyclerAdapter;
import com.gardavik.helpers.CountryCodeToSymbol;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.PaySlipModel;
import com.gardavik.models.hr.SalaryModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State shared across callbacks lives in plain fields: the selected period, the spinner year and
 * the totals from the last render.
 */
public class PaySlipActivity extends BaseActivity {

    private RecyclerView monthRecyclerView;
    private ArrayList<Integer> monthList;
    private MonthRecyclerAdapter monthRecyclerAdapter;
    private LinearLayout llEarning, llDeduction;
    private ImageView earningDropdown, deductionDropdown;
    private ContentManager contentManager;
    private Toolbar toolbar;
    private Spinner yearSpinner;
    private TextView tvEmpCode, tvEmpName, tvDepartment, tvDesignation, tvPayAndWorking;
    private TextView tvPresent, tvLeave, tvLWP, tvTotalEarning, tvTotalDeduction, tvGrossPay, tvDatePaySlip;
    private RelativeLayout rlDownloadSalarySlipPdf, rlSendEmail;
    /**
     * clmonth is 1-based because Calendar.MONTH counts from 0, so in March Calendar.MONTH is 2 and
     * clmonth is 3; both values are read once when the activity is created.
     */
    private Calendar cldr = Calendar.getInstance();
    private int clmonth = cldr.get(Calendar.MONTH) + 1;
    private int clyear = cldr.get(Calendar.YEAR);
    /**
     * Period of the payslip last requested; the download and email buttons send these, so they
     * follow the last fetch, not the spinner.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    /**
     * Starting spinner year: the previous year when clmonth is 1, since January has no earlier
     * month in the current year, else the current year; this matches the first entry of
     * setYearSpinnerData.
     */
    private int spinnerYear = clmonth - 1 == 0 ? clyear - 1 : clyear;
    /**
     * Sum of the earning rows from updateEarningPriceDetails, read by updateDeductionPriceDetails
     * to recompute gross pay.
     */
    private double earningTotal = 0;
    private ArrayList<String> yearList;
    /**
     * Lets the spinner's first selection callback pass without rebuilding the month list, since
     * setUpRecycler already built it for the starting year.
     */
    boolean isFirst = true;
    /**
     * Integer copies of the last rendered totals; the cast drops the fraction, so 1000.75 becomes
     * 1000.
     */
    int t_deductioin = 0;
    int t_Earning = 0;
    /**
     * Currency symbol set in updateEarningPriceDetails and reused by the deduction total label.
     */
    String currencyCode = "";

    /**
     * Builds the launch intent with no extras, since the period is derived from the current date.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, PaySlipActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_pay_slip);
        selectedYear = clyear;
        // Defaults to last month. In January clmonth - 1 is 0, so the period rolls back to month
        // 12 of the previous year.
        selectedMonth = clmonth - 1;
        if (selectedMonth == 0) {
            selectedYear = clyear - 1;
            selectedMonth = 12;
        }

        // API Calling
        getPayslipDetails(selectedMonth + "", selectedYear + "");
        // The label is set as soon as the request starts, so it shows the period before the data
        // arrives.
        tvDatePaySlip.setText("Pay for " + Utils.getMonthName(selectedMonth) + " " + selectedYear);
    }

    @Override
    public void initUi() {
        // ContentManager wraps the root view and provides the loader shown during network calls.
        contentManager = new ContentManager(findViewById(R.id.root));
        monthRecyclerView = findViewById(R.id.rv_month_list);
        llEarning = findViewById(R.id.ll_earning);
        llDeduction = findViewById(R.id.ll_deduction);
        earningDropdown = findViewById(R.id.earning_dropdown);
        deductionDropdown = findViewById(R.id.deduction_dropdown);
        toolbar = findViewById(R.id.toolbar);
        yearSpinner = findViewById(R.id.year_spinner);

        tvEmpCode = findViewById(R.id.tv_emp_code);
        tvEmpName = findViewById(R.id.tv_emp_name);
        tvDepartment = findViewById(R.id.tv_department);
        tvDesignation = findViewById(R.id.tv_designation);
        tvPayAndWorking = findViewById(R.id.tv_pay_and_working);
        tvPresent = findViewById(R.id.tv_present);
        tvLeave = findViewById(R.id.tv_leave);
        tvLWP = findViewById(R.id.tv_lwp);
        tvTotalEarning = findViewById(R.id.tv_total_earning);
        tvTotalDeduction = findViewById(R.id.tv_total_deduction);
        tvGrossPay = findViewById(R.id.tv_gross_pay);
        rlDownloadSalarySlipPdf = findViewById(R.id.rl_download_pdf_slip);
        rlSendEmail = findViewById(R.id.rl_send_email);
        tvDatePaySlip = findViewById(R.id.tv_date_pay_slip);
    }

    @Override
    public void initialiseListener() {
        earningDropdown.setOnClickListener(this);
        deductionDropdown.setOnClickListener(this);
        rlDownloadSalarySlipPdf.setOnClickListener(this);
        rlSendEmail.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d("Year", yearList.get(position));

                if (!isFirst) {
                    try {
                        monthList.clear();
                        int tempYear = Integer.parseInt(yearList.get(position));
                        // Only the spinner year is recorded here. selectedMonth and selectedYear
                        // keep their values until a month is tapped.
                        spinnerYear = tempYear;
                        // The current year offers the months before the current one, newest first:
                        // with clmonth 4 the list is 3, 2, 1. For the previous year the loop runs
                        // from 12 down to clmonth, so with clmonth 4 it gives 12 to 4, nine months
                        // that together with the current year's three make twelve.
                        if (tempYear == clyear) {
                            for (int j = clmonth; j > 1; j--) {
                                monthList.add(j - 1);
                            }
                        } else {
                            for (int j = 12; j >= clmonth; j--) {
                                monthList.add(j);
                            }
                        }
                        // monthList is cleared and refilled in place, keeping the same list object
                        // that was handed to the adapter in setUpRecycler.
                        monthRecyclerAdapter.resetSelection();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                isFirst = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called after the listener is attached, so the initial selection callback from the new
        // adapter reaches the isFirst guard.
        setYearSpinnerData();
    }

    private void setYearSpinnerData() {
        yearList = new ArrayList<>();
        // In January only the previous year is offered; otherwise the current year comes first.
        // Either way, position 0 equals the starting value of spinnerYear.
        if (clmonth - 1 == 0) {
            yearList.add((clyear - 1) + "");
        } else {
            yearList.add(clyear + "");
            yearList.add((clyear - 1) + "");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapter);
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void setUpRecycler() {
        monthList = new ArrayList<>();
        // January shows all twelve months of the previous year; otherwise the list holds months
        // clmonth - 1 down to 1, for example 3, 2, 1 when clmonth is 4. Both lists are newest
        // first.
        if (clmonth - 1 == 0) {
            for (int j = 12; j >= 1; j--) {
                monthList.add(j);
            }
        } else {
            for (int j = clmonth; j > 1; j--) {
                monthList.add(j - 1);
            }
        }
        monthRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        monthRecyclerAdapter = new MonthRecyclerAdapter(this, monthList, new MonthRecyclerAdapter.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(int month) {
                // selectedYear takes the spinner's year here, so the tapped month is requested
                // with whichever year is currently selected.
                selectedMonth = month;
                selectedYear = spinnerYear;
                getPayslipDetails(month + "", selectedYear + "");
                tvDatePaySlip.setText("Pay for " + Utils.getMonthName(selectedMonth) + " " + selectedYear);
            }
        });
        monthRecyclerView.setAdapter(monthRecyclerAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.earning_dropdown:
                // Each section toggles between visible and gone, and its arrow icon follows: right
                // arrow when collapsed, dropdown icon when open.
                if (llEarning.getVisibility() == View.VISIBLE) {
                    llEarning.setVisibility(View.GONE);
                    earningDropdown.setImageResource(R.drawable.right_arrow_1);
                } else {
                    llEarning.setVisibility(View.VISIBLE);
                    earningDropdown.setImageResource(R.drawable.small_dropdown);
                }
                break;

            case R.id.deduction_dropdown:
                if (llDeduction.getVisibility() == View.VISIBLE) {
                    llDeduction.setVisibility(View.GONE);
                    deductionDropdown.setImageResource(R.drawable.right_arrow_1);
                } else {
                    llDeduction.setVisibility(View.VISIBLE);
                    deductionDropdown.setImageResource(R.drawable.small_dropdown);
                }
                break;
            case R.id.rl_download_pdf_slip:

                // Uses the period last requested, which can differ from the spinner year until a
                // month is tapped.
                getPaySlipPDFDownload(selectedMonth + "", selectedYear + "");

                break;
            case R.id.rl_send_email:
                sendEmailApiCall(selectedMonth + "", selectedYear + "");
                break;

        }
    }

    private void setPaySlipData(PaySlipModel paySlipModel) {
        // A null model leaves every view as it was.
        if (paySlipModel != null) {
            tvEmpCode.setText(StringUtils.checkEmpty(paySlipModel.getEmpCode()));
            tvEmpName.setText(StringUtils.checkEmpty(paySlipModel.getEmpName()));
            tvDepartment.setText(StringUtils.checkEmpty(paySlipModel.getDepartment()));
            tvDesignation.setText(StringUtils.checkEmpty(paySlipModel.getDesignation()));
            // Shown as pay days over total work days, for example 28/30.
            tvPayAndWorking.setText(StringUtils.checkEmpty(paySlipModel.getPayDays()) + "/" + StringUtils.checkEmpty(paySlipModel.getTotalWorkDays()));
            tvPresent.setText(StringUtils.checkEmpty(paySlipModel.getPresent()));
            tvLeave.setText(StringUtils.checkEmpty(paySlipModel.getLeave()));
            tvLWP.setText(StringUtils.checkEmpty(paySlipModel.getLwp()));
            // Server total shown first; updateEarningPriceDetails later overwrites it with the sum
            // of the earning rows.
            tvTotalEarning.setText("" + paySlipModel.getTotalEarning());
            // TDS is added to the server deduction total here, and this provisional gross pay is
            // later replaced by updateDeductionPriceDetails.
            double totalDeduction = paySlipModel.getTotalDeductions() + paySlipModel.getTds();
            double grossPay = paySlipModel.getTotalEarning() - totalDeduction;
            tvGrossPay.setText("" + grossPay);

            // Order matters: the earnings pass must run first, because the deduction pass reads
            // the earningTotal and currencyCode it sets.
            updateEarningPriceDetails(paySlipModel.getSalaryList());
            updateDeductionPriceDetails(paySlipModel.getDeductionList());
        }
    }

    /**
     * Rebuilds the earnings section as one row per entry plus a total row, and records the sum in
     * earningTotal and t_Earning.
     */
    private void updateEarningPriceDetails(ArrayList<SalaryModel> salaryList) {
        if (salaryList == null)
            salaryList = new ArrayList<>();

        double total = 0;
        // Clearing first stops rows from a previously shown month from stacking up.
        llEarning.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < salaryList.size(); i++) {
            // Inflated without a parent, so layout params are set by hand; each row gets a
            // 24-pixel top margin.
            View inflatedLayout = inflater.inflate(R.layout.amout_layout, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 24, 0, 0);
            inflatedLayout.setLayoutParams(params);
            TextView tvName = inflatedLayout.findViewById(R.id.tv_name);
            TextView tvAmount = inflatedLayout.findViewById(R.id.tv_amount);

            tvName.setText(salaryList.get(i).getName());
            double amount = salaryList.get(i).getAmount();
            tvAmount.setText(amount + "");
            // Running sum; for example, rows of 500.5 and 500.25 give 1000.75.
            total += amount;

            llEarning.addView(inflatedLayout);
        }
        // Total
        View inflatedLayout = inflater.inflate(R.layout.amout_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 24, 0, 0);
        inflatedLayout.setLayoutParams(params);
        TextView tvName = inflatedLayout.findViewById(R.id.tv_name);
        TextView tvAmount = inflatedLayout.findViewById(R.id.tv_amount);
        // The total row differs from the item rows only in its black amount text and its label.
        tvAmount.setTextColor(getResources().getColor(R.color.colorBlack));

        // The symbol is looked up again from the stored currency code each time this method runs.
        currencyCode = CountryCodeToSymbol.getCurrencySymbol(PreferenceUtils.getCurrencyCode(this, PreferenceUtils.KEY_CURRENCY_CODE));

        tvName.setText("Total Earning  (" + currencyCode + ")");
        tvAmount.setText(total + "");

        // Replaces the server figure set in setPaySlipData with the row sum.
        tvTotalEarning.setText(total + "");
        t_Earning = (int) total;
        earningTotal = total;

        llEarning.addView(inflatedLayout);
    }

    /**
     * Same rebuild as the earnings section, applied to deduction rows, which include the TDS row
     * added during parsing; its total also drives gross pay.
     */
    private void updateDeductionPriceDetails(ArrayList<SalaryModel> salaryList) {
        if (salaryList == null)
            salaryList = new ArrayList<>();

        double total = 0;
        llDeduction.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < salaryList.size(); i++) {
            View inflatedLayout = inflater.inflate(R.layout.amout_layout, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 24, 0, 0);
            inflatedLayout.setLayoutParams(params);
            TextView tvName = inflatedLayout.findViewById(R.id.tv_name);
            TextView tvAmount = inflatedLayout.findViewById(R.id.tv_amount);

            tvName.setText(salaryList.get(i).getName());
            double amount = salaryList.get(i).getAmount();
            tvAmount.setText(amount + "");
            total += amount;

            llDeduction.addView(inflatedLayout);
        }
        // Total
        View inflatedLayout = inflater.inflate(R.layout.amout_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 24, 0, 0);
        inflatedLayout.setLayoutParams(params);
        TextView tvName = inflatedLayout.findViewById(R.id.tv_name);
        TextView tvAmount = inflatedLayout.findViewById(R.id.tv_amount);
        tvAmount.setTextColor(getResources().getColor(R.color.colorBlack));

        // currencyCode comes from the earnings pass that ran just before this one.
        tvName.setText("Total Deduction  (" + currencyCode + ")");
        tvAmount.setText(total + "");

        tvTotalDeduction.setText(total + "");
        t_deductioin = (int) total;
        // Gross pay is the difference of the two totals, shown as a double. For example,
        // earnings of 1000.75 and deductions of 200.5 give 800.25. This replaces the value set
        // in setPaySlipData.
        tvGrossPay.setText(String.valueOf(earningTotal - total));

        llDeduction.addView(inflatedLayout);
    }

    /**
     * Makes sure a bearer token exists before fetching. With none held, a token request runs
     * behind the loader and the fetch follows on success; on failure a dialog shows the error and
     * no fetch is made.
     */
    private void getPayslipDetails(String month, String year) {
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String jwtToken) {
                    contentManager.hideLoader();
                    callPaySlipDetails(month, year);
                }

                @Override
                public void onAuthenticationFailed(String errorMessage) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(PaySlipActivity.this, errorMessage);
                }
            });
        } else {
            callPaySlipDetails(month, year);
        }
    }

    /**
     * Fetches the payslip of the employee from AppUtils.myEmpId() for the given month and year,
     * and turns the JSON reply into a PaySlipModel for setPaySlipData.
     */
    public void callPaySlipDetails(String month, String year) {
        contentManager.showLoader();

        VolleyRequestManager.getInstance(this).executeGetRequest(this,
                "https://services.example:82/api/payroll/paySlip/getEmpPaySlip?employeeId=" + AppUtils.myEmpId() + "&month=" + month + "&year=" + year,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        // The body's own status field decides success, apart from the HTTP status;
                        // any value other than 200 shows the body's message in a dialog.
                        int statusCode = response.optInt("status");
                        if (statusCode == 200) {
                            JSONObject data = response.optJSONObject("data");
                            // When the data object is missing, nothing is rendered and the
                            // previous values stay on screen.
                            if (data != null) {
                                JSONObject details = data.optJSONObject("empDetails");
                                PaySlipModel paySlipModel = new PaySlipModel();
                                if (details != null) {
                                    paySlipModel.setEmpId(details.optString("id"));
                                    paySlipModel.setEmpCode(details.optString("employeeCode"));
                                    paySlipModel.setEmpName(details.optString("name"));
                                    paySlipModel.setEmpCompany(details.optString("company"));
                                    paySlipModel.setDesignation(details.optString("designation"));
                                    paySlipModel.setDepartment(details.optString("department"));
                                }

                                // Total work days come from totalPayDays at the data level, not
                                // from the slip object.
                                paySlipModel.setTotalWorkDays(data.optString("totalPayDays"));

                                JSONObject slip = data.optJSONObject("slip");
                                if (slip != null) {
                                    paySlipModel.setPayDays(slip.optString("payDays"));
                                    paySlipModel.setPresent(slip.optString("present"));
                                    paySlipModel.setAbsent(slip.optString("absent"));
                                    paySlipModel.setLeave(slip.optString("leave"));
                                    paySlipModel.setTotalEarning(slip.optInt("totalEarning"));
                                    paySlipModel.setTotalDeductions(slip.optDouble("totalDeductions"));
                                    paySlipModel.setGrossSalary(slip.optDouble("grossSalary"));
                                    paySlipModel.setTds(slip.optDouble("tds"));
                                    paySlipModel.setHalfDay(slip.optString("halfDay"));
                                    paySlipModel.setLwp(slip.optString("lwp"));
                                    ArrayList<SalaryModel> salaryModelsEarning = new ArrayList<>();
                                    ArrayList<SalaryModel> salaryModelsDeduction = new ArrayList<>();
                                    // Each structure entry is sorted into earnings or deductions
                                    // by the isDeduction flag of its salaryType.
                                    JSONArray empPayslipStructure = slip.optJSONArray("empPayslipStructure");
                                    if (empPayslipStructure != null) {
                                        for (int i = 0; i < empPayslipStructure.length(); i++) {
                                            JSONObject jsonObject = empPayslipStructure.optJSONObject(i);
                                            if (jsonObject != null) {
                                                SalaryModel salaryModel = new SalaryModel();
                                                salaryModel.setAmount(jsonObject.optDouble("amount"));

                                                JSONObject salaryType = jsonObject.optJSONObject("salaryType");
                                                if (salaryType != null) {
                                                    salaryModel.setId(salaryType.optString("id"));
                                                    salaryModel.setName(salaryType.optString("description"));
                                                    salaryModel.setDeduction(salaryType.optBoolean("isDeduction"));
                                                }
                                                if (salaryModel.isDeduction()) {
                                                    salaryModelsDeduction.add(salaryModel);
                                                } else {
                                                    salaryModelsEarning.add(salaryModel);
                                                }
                                            }
                                        }
                                    }
                                    // TDS is listed as its own deduction row. optDouble returns
                                    // NaN for a missing field, and NaN > 0 is false, so no row is
                                    // added in that case.
                                    if (paySlipModel.getTds() > 0) {
                                        SalaryModel salaryModel = new SalaryModel();
                                        salaryModel.setAmount(paySlipModel.getTds());
                                        salaryModel.setId("");
                                        salaryModel.setName("TDS");
                                        salaryModel.setDeduction(true);
                                        salaryModelsDeduction.add(salaryModel);
                                    }
                                    paySlipModel.setSalaryList(salaryModelsEarning);
                                    paySlipModel.setDeductionList(salaryModelsDeduction);
                                }
                                // Runs even when slip is null; the update methods treat a null
                                // list as empty.
                                setPaySlipData(paySlipModel);
                            }

                        } else {
                            String message = response.optString("message");
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + message, "Ok", null,
                                    true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // A 401 shows an Unauthorized dialog and a 426 shows the forced app update
                        // dialog. A missing networkResponse, as with a timeout, falls through to
                        // the generic message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + "Unauthorized", "Ok", null,
                                    true, false);
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(PaySlipActivity.this);
                        } else {
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + "Something went wrong!", "Ok", null,
                                    true, false);
                        }
                    }
                }, false, false, StringUtils.bearerToken);
    }

    /**
     * Asks the server to email the payslip for the given period; the reply only signals success,
     * so nothing is rendered. It sends StringUtils.bearerToken as it stands, without the token
     * request step of getPayslipDetails.
     */
    public void sendEmailApiCall(String month, String year) {
        contentManager.showLoader();
        VolleyRequestManager.getInstance(this).executeGetRequest(this,
                "https://services.example:82/api/payroll/paySlip/sendEmpPaySlipEmail?employeeId=" + AppUtils.myEmpId() + "&month=" + month + "&year=" + year,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        int statusCode = response.optInt("status");
                        if (statusCode == 200) {

                            DialogUtils.showAlert(PaySlipActivity.this, "Email has sent!");
                        } else {
                            String message = response.optString("message");
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + message, "Ok", null,
                                    true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // Only 401 is singled out here; every other failure, including 426, shows
                        // the generic message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + "Unauthorized", "Ok", null,
                                    true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + "Something went wrong!", "Ok", null,
                                    true, false);
                        }
                    }
                }, false, false, StringUtils.bearerToken);
    }

    /**
     * Requests the payslip PDF, which comes back as a Base64 string in the data field, and hands
     * that string to SavePhotoTask.
     */
    public void getPaySlipPDFDownload(String month, String year) {
        contentManager.showLoader();
        VolleyRequestManager.getInstance(this).executeGetRequest(this,
                "https://services.example:82/api/payroll/paySlip/v2/getEmpPaySlipPdf?employeeId=" + AppUtils.myEmpId() + "&month=" + month + "&year=" + year,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        int statusCode = response.optInt("status");
                        if (statusCode == 200) {
                            String data = response.optString("data");
                            // An empty value or the text false means there is no file; either one
                            // shows a toast instead of saving.
                            if (data != null && !data.isEmpty() && !data.equalsIgnoreCase("false")) {
                                // A new task is created for each download, because an AsyncTask
                                // instance can be executed only once.
                                new SavePhotoTask(month, year).execute(data);
                            } else {
                                Toast.makeText(PaySlipActivity.this, "File is empty!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String message = response.optString("message");
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + message, "Ok", null,
                                    true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + "Unauthorized", "Ok", null,
                                    true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(PaySlipActivity.this, "Failed",
                                    "" + "Something went wrong!", "Ok", null,
                                    true, false);
                        }
                    }
                }, false, false, StringUtils.bearerToken);
    }

    /**
     * Decodes and writes the PDF in doInBackground, then reports the result with a toast in
     * onPostExecute; as an inner class it uses the activity as the toast's context.
     */
    class SavePhotoTask extends AsyncTask<String, String, Boolean> {
        private String month, year;

        SavePhotoTask(String month, String year) {
            this.month = month;
            this.year = year;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            byte[] data = Base64.decode(strings[0], Base64.DEFAULT);
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The name is built from the period; month 3 gives 3-<year>Payslip.pdf, with no
            // separator before Payslip.
            File file = new File(downloadDir, month + "-" + year + "Payslip.pdf");

            // A file left by an earlier download of the same period is removed first, so the new
            // bytes replace it.
            if (file.exists()) {
                file.delete();
            }

            try {
            // try-with-resources closes the stream even when the write fails; an IOException makes
            // the task return false.
            try (FileOutputStream outputStream = new FileOutputStream(file.getPath())) {
                outputStream.write(data);
            }

            } catch (IOException e) {
                Log.e("PictureDemo", "Exception in photoCallback", e);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The Boolean returned by doInBackground picks the success or the failure toast.
            if (aBoolean) {
                Toast.makeText(PaySlipActivity.this, "Download Success!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PaySlipActivity.this, "Download Failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
