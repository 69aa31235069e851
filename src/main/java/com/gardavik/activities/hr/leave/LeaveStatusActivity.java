/*
 * Shows the signed-in user's leave requests for one month, with a horizontal strip of leave
 * balances and a popup that filters the list by leave type. A LeaveListViewModel issues the list,
 * type and balance requests, and LiveData observers push the results into two RecyclerView
 * adapters. Taps on a list row either fetch that leave's approval trail or, after confirmation,
 * post a cancellation; both go straight to a payroll service over Volley. Every request depends on
 * the static bearer token in StringUtils, which onCreate fetches first when it is absent. A
 * company config entry supplies leave type ids that are left out of the filter popup.
 */
package com.gardavik.activities.hr.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.LeaveRecyclerAdapter;
import com.gardavik.adapters.hr.attendance.BalanceLeaveRecyclerAdapter;
import com.gardavik.fragments.hr.LeaveTrailDialogFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ImageData;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.hr.LeaveListRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.LeaveListViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveStatusActivity extends BaseActivity {

    private TextView tvCalendarFilter;
    private RecyclerView rvLeaveList;
    private Button btnApplyForLeave;
    /**
     * Month and year filter sent with every list request; month is 1-based (1–12), and both stay 0
     * until initialiseListener fills them from the current date.
     */
    private int year = 0, month = 0;
    private Toolbar toolbar;
    private LeaveRecyclerAdapter leaveRecyclerAdapter;
    /**
     * Kept as a field so the same observer instance stays registered on leaveRecyclerAdapter for
     * the activity's life.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private ContentManager contentManager;
    private RecyclerView balanceLeaveRecyclerView;
    private BalanceLeaveRecyclerAdapter balanceLeaveRecyclerAdapter;
    /**
     * Backing list of the balance strip; the consume-leave observer refills it in place and then
     * notifies the adapter built on it.
     */
    private ArrayList<LeaveTypeModel> leaveTypeList;
    /**
     * Attachment names of the leave whose info icon was tapped last; getLeaveTrailListApi hands
     * them to the trail dialog.
     */
    private ArrayList<String> imageUrls;
    private ImageView ivMenu;
    private LeaveListViewModel leaveListViewModel;
    private String requestStatus;
    /**
     * Leave types from the type-list LiveData minus disabledLeaveTypeIds; it is the only source of
     * the popup menu entries.
     */
    private ArrayList<LeaveTypeModel> filterLeaveTypeList;
    private ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModelArrayList = new ArrayList<>();
    /**
     * Id strings parsed by checkForleave; while empty, the type-list observer removes nothing.
     */
    List<String> disabledLeaveTypeIds = new ArrayList<>();

    /**
     * Builds the launch intent; no extras are needed because the screen reads everything from the
     * current date, stored preferences and the token.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, LeaveStatusActivity.class);
    }

    @Override
    public void setUpRecycler() {
        // The balance adapter is created first so the consume-leave observer always has an adapter
        // to notify.
        setBalanceLeaveRecyclerAdapter();
        rvLeaveList.setLayoutManager(new LinearLayoutManager(this));
        leaveRecyclerAdapter = new LeaveRecyclerAdapter(this, new LeaveRecyclerAdapter.OnItemsClickListener() {
            @Override
            public void onItemInfoClick(String id, ArrayList<ImageData> imgUrls) {                    //Leave Trail Code
                // Cleared first so images from a previously tapped leave never reach this leave's
                // trail dialog; a null or empty list leaves it empty.
                imageUrls.clear();
                if (imgUrls != null && !imgUrls.isEmpty()) {
                    for (int count = 0; count < imgUrls.size(); count++) {
                        Log.d("printImgs", imgUrls.get(count).getName());
                        imageUrls.add(imgUrls.get(count).getName());
                    }
                }
                // The trail dialog is built only in this request's success callback, after
                // imageUrls has been filled above.
                getLeaveTrailListApi(id);
            }

            @Override
            public void onItemCancelClick(LeaveModel leaveModel) {
                //Leave Cancel
                DialogUtils.showHrmConfirmationDialog(
                        LeaveStatusActivity.this,
                        "Confirmation",
                        "Do you want to Cancel Leave Request ?",
                        "Yes",
                        new Runnable() {
                            @Override
                            public void run() {

                                // The numeric id is turned into a string, remarks go out empty,
                                // and the status "Cancelled" is sent to the same authorise
                                // endpoint used for approvals.
                                cancelLeaveRequestApi(leaveModel.getId() + "", leaveModel.getFromDate(), leaveModel.getToDate(), "", "Cancelled");
                            }
                        },
                        "No",
                        null,
                        false
                );
            }
        });
        rvLeaveList.setAdapter(leaveRecyclerAdapter);
        // Keeps ContentManager's empty/content state matched to the row count, so an empty month
        // shows the empty view rather than a blank list; only full changes and insertions are
        // reported.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                contentManager.notifyContentChanges(leaveRecyclerAdapter.getItemCount() != 0);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                contentManager.notifyContentChanges(leaveRecyclerAdapter.getItemCount() != 0);
            }
        };
        leaveRecyclerAdapter.registerAdapterDataObserver(adapterDataObserver);
        // Without a token the request would fail, so the list is loaded here only once a token is
        // present.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            leaveListViewModel.getLeaveListApiCall(LeaveStatusActivity.this, month, year, null);
        }
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {
        // ContentManager wraps the root view and owns the loader and the empty state used across
        // this screen.
        contentManager = new ContentManager(findViewById(R.id.root));
        tvCalendarFilter = (TextView) findViewById(R.id.tv_calender_filter);
        rvLeaveList = (RecyclerView) findViewById(R.id.rv_leaves_list);
        btnApplyForLeave = (Button) findViewById(R.id.btn_apply_for_leave);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        balanceLeaveRecyclerView = (RecyclerView) findViewById(R.id.balance_leave_recyclerview);
        ivMenu = (ImageView) findViewById(R.id.iv_menu);

        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterLeaveTypeList = new ArrayList<>();
        // The ViewModel comes from a factory because it needs a LeaveListRepo tied to this
        // activity; ViewModelProviders returns the same instance across configuration changes.
        leaveListViewModel = ViewModelProviders.of(this, new LeaveListViewModel.Factory(new LeaveListRepo(this))).get(LeaveListViewModel.class);
        setContentView(R.layout.ativity_leave_status);
        // With a token, the list and type requests start at once; without one, a token is
        // requested first and both calls run only in its success callback, while a failure shows
        // the error message instead.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            contentManager.hideLoader();
            leaveListViewModel.getLeaveListApiCall(LeaveStatusActivity.this, month, year, null);
            leaveListViewModel.hitLeaveTYpeListApiCall();
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(LeaveStatusActivity.this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String accessToken) {
                    contentManager.hideLoader();
                    leaveListViewModel.getLeaveListApiCall(LeaveStatusActivity.this, month, year, null);
                    leaveListViewModel.hitLeaveTYpeListApiCall();

                }

                @Override
                public void onAuthenticationFailed(String errorMessage) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(LeaveStatusActivity.this, errorMessage);
                }
            });
        }
        // LiveData gives an observer the latest value once it becomes active, so results that
        // arrive before this call are not lost.
        setObserver();
        // The type-list observer reads disabledLeaveTypeIds, so the ids must be parsed before a
        // type list is delivered, or that list is shown unfiltered.
        checkForleave();
    }

    @Override
    public void initialiseListener() {
        leaveTypeList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3 to match the
        // 1-based month the list request expects.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        tvCalendarFilter.setText(Utils.getMonthName(month));
        // The activity itself is the click listener; onClick tells these three views apart by id.
        btnApplyForLeave.setOnClickListener(this);
        tvCalendarFilter.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the current month with the loader shown whenever the user comes back, for
        // example from the apply-for-leave screen, so new or changed requests appear.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            leaveListViewModel.getLeaveListApiCall(LeaveStatusActivity.this, month, year, null);
        }

    }

    private void checkForleave() {
        try {
            // The preference list is read again on each of the next two lines; each read only
            // serves the null check, the log and the copy.
            if (PreferenceUtils.getCompanyConfigVariablesList(LeaveStatusActivity.this) != null) {
                Log.d("list", String.valueOf(PreferenceUtils.getCompanyConfigVariablesList(LeaveStatusActivity.this)));
                // addAll appends to a list created with the field, so running this method again
                // would repeat entries, although the last match would still give the same ids.
                companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(LeaveStatusActivity.this));
                if (companyConfigVariablesModelArrayList != null && companyConfigVariablesModelArrayList.size() > 0) {
                    for (int i = 0; i < companyConfigVariablesModelArrayList.size(); i++) {
                        // Only the entry with exactly this name and a non-empty value counts; if
                        // several match, the last one's ids win.
                        if (companyConfigVariablesModelArrayList.get(i).getName().equals("LEAVE_TYPE_DISABLED_SL37_CL38_EL39_COA_40") && !StringUtils.checkEmptyOrNull(String.valueOf(companyConfigVariablesModelArrayList.get(i).getValue())).equalsIgnoreCase("")) {
                            // Underscores become commas before splitting, so a value like "12_15"
                            // yields ["12","15"]; Arrays.asList gives a fixed-size list that is
                            // only read afterwards.
                            String value = String.valueOf(companyConfigVariablesModelArrayList.get(i).getValue()).replace("_", ",");
                            Log.d("valey", String.valueOf(value));
                            disabledLeaveTypeIds = Arrays.asList(value.split(","));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBalanceLeaveRecyclerAdapter() {
        // The balances scroll sideways in a single row under the month filter.
        balanceLeaveRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        balanceLeaveRecyclerAdapter = new BalanceLeaveRecyclerAdapter(this, leaveTypeList);
        balanceLeaveRecyclerView.setAdapter(balanceLeaveRecyclerAdapter);

    }

    private void setObserver() {
        leaveListViewModel.getLeaveListMutable().observe(this, new Observer<List<LeaveModel>>() {
            @Override
            public void onChanged(List<LeaveModel> leaveModels) {
                leaveRecyclerAdapter.setData(leaveModels);
            }
        });
        leaveListViewModel.getLeaveTypeListMutable().observe(this, new Observer<ArrayList<LeaveTypeModel>>() {
            @Override
            public void onChanged(ArrayList<LeaveTypeModel> leaveTypeModels) {
                if (leaveTypeModels != null) {
                    // The list is copied before filtering, and the loop runs over the incoming
                    // list, so removals from the copy never shift the loop index; ids are compared
                    // as strings because the config gives strings.
                    filterLeaveTypeList.clear();
                    filterLeaveTypeList.addAll(leaveTypeModels);
                    for (int i = 0; i < leaveTypeModels.size(); i++) {
                        if (disabledLeaveTypeIds.contains(String.valueOf(leaveTypeModels.get(i).getId()))) {
                            filterLeaveTypeList.remove(leaveTypeModels.get(i));
                        }
                    }
                }
            }
        });
        leaveListViewModel.getOnFailedMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any failure reported by the ViewModel ends the loader and shows the message; the
                // list keeps its last data.
                contentManager.hideLoader();
                DialogUtils.showHrmInfoDialog(LeaveStatusActivity.this, "Failed", s, "Ok", null, true, false);
            }
        });
        leaveListViewModel.getConsumeLeaveMutable().observe(this, new Observer<List<LeaveTypeModel>>() {
            @Override
            public void onChanged(List<LeaveTypeModel> leaveTypeModels) {
                if (leaveTypeModels != null) {
                    // Refilled in place rather than replaced, because the balance adapter holds
                    // this same list object.
                    leaveTypeList.clear();
                    leaveTypeList.addAll(leaveTypeModels);

                    balanceLeaveRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_calender_filter:
                showDatePicker();
                break;
            case R.id.btn_apply_for_leave:
                startActivity(ApplyForLeaveActivity.getIntentInstance(LeaveStatusActivity.this, "1", null));
                break;
            case R.id.iv_menu:
                PopupMenu popup = new PopupMenu(LeaveStatusActivity.this, ivMenu);
                // One entry per filtered type, in list order, with item ids starting at 1.
                for (int i = 0; i < filterLeaveTypeList.size(); i++) {
                    popup.getMenu().add(i, i + 1, i, filterLeaveTypeList.get(i).getName());
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The tapped item is matched back to its type by title, ignoring case; two
                        // types with the same name would both trigger a request. Returning false
                        // leaves the click unconsumed.
                        for (int i = 0; i < filterLeaveTypeList.size(); i++) {
                            LeaveTypeModel leaveTypeModel = filterLeaveTypeList.get(i);
                            if (item.getTitle().toString().equalsIgnoreCase(leaveTypeModel.getName())) {
                                // The type id narrows the list for the month and year already
                                // chosen; the calendar filter sends null and so clears the type
                                // filter.
                                leaveListViewModel.getLeaveListApiCall(LeaveStatusActivity.this, month, year, String.valueOf(leaveTypeModel.getId()));
                            }
                        }
                        return false;
                    }
                });
                popup.show();
                break;
        }
    }

    private void showDatePicker() {
        // The picker opens on today's month and year.
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int currentMonth = cldr.get(Calendar.MONTH);
        int currentYear = cldr.get(Calendar.YEAR);

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // The upper bound is one year ahead, so in a year Y the picker offers years up to Y+1,
        // while the lower bound is fixed at 2017.
        calendar.add(Calendar.YEAR, 1);
        int highMaxMonth = calendar.get(Calendar.MONTH);
        int highMaxYear = calendar.get(Calendar.YEAR);

        calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -6);
        int lowMaxMonth = calendar.get(Calendar.MONTH);
        int lowMaxYear = calendar.get(Calendar.YEAR);

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(LeaveStatusActivity.this,
                new MonthPickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        Log.d("Selected Year and Month", selectedYear + " " + selectedMonth);
                        cldr.set(Calendar.YEAR, selectedYear);
                        // The picker's month is treated as zero-based, and adding 1 gives the
                        // 1-based month used everywhere else.
                        cldr.set(Calendar.MONTH, selectedMonth + 1);
                        cldr.set(Calendar.DAY_OF_MONTH, 0);
                        cldr.set(Calendar.HOUR_OF_DAY, 0);
                        cldr.set(Calendar.MINUTE, 0);
                        cldr.set(Calendar.SECOND, 0);
                        cldr.set(Calendar.MILLISECOND, 0);
                        year = selectedYear;
                        // Updating the fields makes later reloads (onRestart, after a
                        // cancellation, type filter) use the chosen month.
                        month = selectedMonth + 1;
                        tvCalendarFilter.setText(Utils.getMonthName(month));
                        // The label changes even without a token, but the list reloads only when
                        // one exists.
                        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                            leaveListViewModel.getLeaveListApiCall(LeaveStatusActivity.this, month, year, null);
                        }

                    }
                }, currentYear, currentMonth);

        builder.setActivatedMonth(6)
                .setMinYear(2017)
                .setMaxYear(highMaxYear)
                .setActivatedMonth(currentMonth)
                .setTitle("Select month")
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                        Log.d("Month Selected", "" + selectedMonth);
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {

                    }
                }).build()
                .show();
    }

    //-------------------------------------------------Leave Trail--------------------------------------------------------------


    public void getLeaveTrailListApi(String leaveId) {
        // The loader is hidden again on every path, both on success and on error.
        contentManager.showLoader();
        JSONObject leaveTrailParam = new JSONObject();
        try {
            // A failure while building the body is only logged, and the request is still sent with
            // whatever fields were added.
            leaveTrailParam.put("userId", AppUtils.myEmpId());
            leaveTrailParam.put("companyId", AppUtils.myCompanyId());
            leaveTrailParam.put("siteId", AppUtils.mySiteId());
            leaveTrailParam.put("leaveId", leaveId);
            leaveTrailParam.put("userType", "USER");

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(
                AppUtils.context(),
                "https://services.example:82/api/payroll/v1/leave/emp-leave-trace",
                StringUtils.bearerToken,
                leaveTrailParam,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        // Success is judged by responseCode in the JSON body, not by the HTTP
                        // status; a response with that code but no data object ends without any
                        // dialog.
                        if (response.optInt("responseCode") == 200) {
                            JSONObject data = response.optJSONObject("data");
                            if (data != null) {
                                // Each trace entry becomes a LeaveModel: approved dates become the
                                // range, remarks become the reason, updatedBy becomes the name,
                                // and level name and code are set only when a level object exists.
                                JSONArray empLeavetraceDataArray = data.optJSONArray("empLeaveTraceData");
                                ArrayList<LeaveModel> leaveModelArrayList = new ArrayList<>();
                                if (empLeavetraceDataArray != null) {
                                    for (int i = 0; i < empLeavetraceDataArray.length(); i++) {
                                        JSONObject empLeaveTraceData = empLeavetraceDataArray.optJSONObject(i);
                                        if (empLeaveTraceData != null) {
                                            LeaveModel leaveModel = new LeaveModel();
                                            leaveModel.setId(empLeaveTraceData.optInt("id"));
                                            leaveModel.setFromDate(empLeaveTraceData.optString("approvedFromDate"));
                                            leaveModel.setToDate(empLeaveTraceData.optString("approvedToDate"));
                                            leaveModel.setCreatedOn(empLeaveTraceData.optString("createdOn"));
                                            leaveModel.setLeaveStatus(empLeaveTraceData.optString("leaveStatus"));
                                            leaveModel.setLeaveReason(empLeaveTraceData.optString("remarks"));
                                            leaveModel.setName(empLeaveTraceData.optString("updatedBy"));
                                            JSONObject level = empLeaveTraceData.optJSONObject("level");
                                            if (level != null) {
                                                leaveModel.setLevelName(level.optString("name"));
                                                leaveModel.setLevelCode(level.optString("code"));
                                            }
                                            leaveModelArrayList.add(leaveModel);
                                        }
                                    }
                                }

                                // The dialog opens only when at least one entry parsed; an empty
                                // or missing array shows an info message instead.
                                if (leaveModelArrayList.size() > 0) {
                                    LeaveTrailDialogFragment leaveTrailDialogFragment = LeaveTrailDialogFragment.newInstance(leaveModelArrayList, imageUrls, 1);
                                    leaveTrailDialogFragment.show(getSupportFragmentManager(), "Leave Trail");
                                } else {
                                    DialogUtils.showHrmInfoDialog(LeaveStatusActivity.this, "Leave Trail", "No Leave Trail Available!", "Ok", null, false, false);
                                }
                            }

                        } else {
                            contentManager.hideLoader();
                            DialogUtils.showHrmInfoDialog(LeaveStatusActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // A 401 gets its own message, and every other error, including one with no
                        // network response, shows the generic network failure text.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(LeaveStatusActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(LeaveStatusActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                        }
                    }
                },
                false
        );
    }


    //-------------------------------------------------Leave Cancellation API--------------------------------------------------------------

    public void cancelLeaveRequestApi(String leaveId, String fromdate, String todate, String remarks, String status) {
        // Same loader and error handling as the trail request; only the endpoint and the body
        // differ.
        contentManager.showLoader();
        JSONObject leaveAuthParam = new JSONObject();
        try {
            leaveAuthParam.put("leaveId", leaveId);
            leaveAuthParam.put("approvedFromDate", fromdate);
            leaveAuthParam.put("approvedToDate", todate);
            leaveAuthParam.put("remarks", remarks);
            leaveAuthParam.put("leaveStatus", status);
            // The signed-in employee is sent as the authoriser, which is how a user cancels their
            // own request through the authorise endpoint.
            leaveAuthParam.put("authorizeBy", AppUtils.myEmpId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(
                AppUtils.context(),
                "https://services.example:82/api/payroll/v1/leave/emp/authorise",
                StringUtils.bearerToken,
                leaveAuthParam,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        if (response.optInt("responseCode") == 200) {
                            // The list is not reloaded right away; the success dialog's action
                            // shows the loader and reloads the current month, so the cancelled
                            // status appears once the user confirms.
                            DialogUtils.showHrmSuccessDialog(LeaveStatusActivity.this, "Cancelled", "Leave Request has been cancelled.", "Ok", new Runnable() {
                                @Override
                                public void run() {
                                    contentManager.showLoader();
                                    leaveListViewModel.getLeaveListApiCall(LeaveStatusActivity.this, month, year, null);
                                }
                            }, false, true, R.drawable.rejected);

                        } else {
                            // A non-200 body code keeps the list unchanged and shows the server's
                            // responseDescription.
                            DialogUtils.showHrmInfoDialog(LeaveStatusActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // Handled the same way as the trail request's network errors.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(LeaveStatusActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(LeaveStatusActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                        }
                    }
                },
                false
        );
    }


}
