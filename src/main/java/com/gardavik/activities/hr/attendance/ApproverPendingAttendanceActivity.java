/*
 * Shows an approver the missed-attendance (AR) requests for one month and lets them act on them,
 * one at a time through a dialog or in bulk on ticked rows. Every filter change (month, site,
 * status menu, search text, refresh, scrolling) calls
 * pendingAttendanceViewModel.getAllMissRequestList with a page number, a page size of 50, the
 * fromDateForApi/toDateForApi range, searchStr, siteId and a status id. Results come back through
 * the observers in setObserver. Those observers replace or extend userPendingAttendanceArrayList,
 * the list the adapter reads, and isLoadingMore decides which of the two happens. Bulk actions
 * post a JSON array built from the ticked rows, single actions go through approveOrRejectApi, and
 * getRequestTrailApi fetches a request's history. A company config value read in onCreate turns
 * bulk mode on.
 */
package com.gardavik.activities.hr.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.WebViewActivity;
import com.gardavik.adapters.PopupFilesRecyclerAdapter;
import com.gardavik.adapters.hr.attendance.PendingAttendanceRequestRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.fragments.filter.FilterListFragment;
import com.gardavik.fragments.hr.ApproveMissAttendanceDialog;
import com.gardavik.fragments.hr.LeaveTrailDialogFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FileModel;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.AR.AR_Appr_Rej_ResponseModel;
import com.gardavik.models.hr.AR.BulkAR_Aprrove_RequestModelItem;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.hr.attendance.PendingAttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.PendingAttendanceViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener of several views, so onClick dispatches on the view id.
 * The BaseActivity hooks initUi, initialiseListener, setUpToolBar and setUpRecycler are overridden
 * here.
 */
public class ApproverPendingAttendanceActivity extends BaseActivity {

    private static final String[] STATUS = {"Pending", "Approved", "Rejected", "InProgress", "PartiallyApproved",
            "Cancelled"};

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvToolbarTitle, tvCalendarFilter;
    private SearchView searchView;
    private ImageView ivBack;
    private PendingAttendanceRequestRecyclerAdapter adapter;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private ContentManager contentManager;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private PendingAttendanceViewModel pendingAttendanceViewModel;
    private AlertDialog alertDialog;

    /**
     * Set to true when a next-page load starts and back to false when the observers receive data
     * or a failure.
     */
    private boolean isRequesting = false;
    /**
     * Blocks overlapping next-page loads in onLoadMore. It also tells the list observer to append
     * the response instead of clearing the list first; showDatePicker resets it so a month change
     * always replaces the list.
     */
    private boolean isLoadingMore = false;
    /**
     * The same instance is handed to the adapter, so changes made here (clear, addAll, set) are
     * what the adapter shows after a notify.
     */
    ArrayList<MissAttendanceModel> userPendingAttendanceArrayList;
    private int year = 0;
    /**
     * Holds 1-based month numbers: Calendar.MONTH + 1, so March is stored as 3. This is the form
     * passed to Utils.getMonthName.
     */
    private int month = 0;
    private String searchStr = "";
    /**
     * Writes the real hour and minute, e.g. a time of 14:30 comes out as T14:30. Seconds and
     * milliseconds are dropped.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    /**
     * The time part is a literal in the pattern, so any instant is written with T00:00 whatever
     * its clock time. initialiseListener relies on this for the start of the range.
     */
    private SimpleDateFormat isoFormatNew = new SimpleDateFormat("yyyy-MM-dd'T'00:00");
    /**
     * Start and end of the date range sent with every list request. initialiseListener sets them
     * to the current month so far, and showDatePicker sets them to a chosen month.
     */
    private String fromDateForApi;
    private String toDateForApi ;
    private TextView tv_allAprove,tv_allReject;

    private AutoCompleteTextView atvSelectSite;
    private CheckBox allSelect;
    private ImageView ivSiteClear;
    private ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModelArrayList;
    private ArrayList<UserIdNameModel> sitesList;
    /**
     * Site filter sent with list requests. It is set by preselecting the user's own site, by the
     * site picker or the dropdown, and it is emptied by the clear icon.
     */
    private String siteId = "";
    private ArrayList<PriorityModel> statusList;
    private ImageView ivMenu;
    /**
     * Status id sent with list requests until a status is chosen from the menu, which replaces it
     * with that status's id.
     */
    private String priorityModelId = "10";
    private String apr_status = "Pending";
    private LinearLayout ll_action;
    private LinearLayout ll_statusApr;
    /**
     * Reused buffer for the bulk payload. Each bulk call clears it before filling it from the
     * ticked rows.
     */
    private ArrayList<BulkAR_Aprrove_RequestModelItem> bulkARrequestList;
    /**
     * True only when the config value parses to exactly 1. It is passed to the adapter and gates
     * the select-all box and the action bar shown from row ticks.
     */
    private boolean isbulkApproval = false;
    private int isbulkApprovalValue = 0;

    /**
     * Builds an explicit intent with no extras, so every filter starts from its default.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, ApproverPendingAttendanceActivity.class);
    }

    /**
     * Creates the repo and gets the ViewModel through its Factory, scoped to this activity. Then
     * it loads the first page and the status list, and reads the bulk-approval setting from the
     * saved company config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingAttendanceRepo repo = new PendingAttendanceRepo(this);
        pendingAttendanceViewModel =
                ViewModelProviders.of(this, new PendingAttendanceViewModel.Factory(repo))
                        .get(PendingAttendanceViewModel.class);

        setContentView(R.layout.activity_approve_pending_attendance);

        // With a token already held, page 1 (50 rows) and the state list are requested at once.
        // Otherwise a token is requested first and both calls run only in its success callback; a
        // failure hides the loader and shows the reason instead.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            pendingAttendanceViewModel.getAllMissRequestList(this,1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
            pendingAttendanceViewModel.hitRecruitmentGetStates(this);
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String token) {
                    pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this,1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
                    pendingAttendanceViewModel.hitRecruitmentGetStates(ApproverPendingAttendanceActivity.this);
                }

                @Override
                public void onAuthenticationFailed(String reason) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(ApproverPendingAttendanceActivity.this, reason);
                }
            });
        }

        // Every config entry named ALLOW_BULK_APPROVE_VARIABLE is checked. The trimmed value is
        // tested with isNumeric before parsing, so "yes" is logged instead of throwing. Only a
        // value of 1 sets bulk mode: "1" enables it, "0" leaves it off. If the name appears twice,
        // a 1 in either entry enables it, and a later 0 does not turn it off again.
        if(PreferenceUtils.getCompanyConfigVariablesList(ApproverPendingAttendanceActivity.this)!=null)
        {
            companyConfigVariablesModelArrayList =new ArrayList<>();
            companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(ApproverPendingAttendanceActivity.this));

            if(companyConfigVariablesModelArrayList!=null&&companyConfigVariablesModelArrayList.size()>0)
            {
                for(int i = 0;i<companyConfigVariablesModelArrayList.size();i++)
                {
                    if(StringUtils.checkEmptyOrNull(companyConfigVariablesModelArrayList.get(i).getName()).trim().equals("ALLOW_BULK_APPROVE_VARIABLE"))
                    {
                        String response = StringUtils.checkEmptyOrNull(String.valueOf(companyConfigVariablesModelArrayList.get(i).getValue())).trim();
                        if(!response.equalsIgnoreCase("") && isNumeric(response)) {
                            isbulkApprovalValue = Integer.parseInt(response); // Now it's safe to parse
                            Log.d("heyresponse", String.valueOf(isbulkApprovalValue));
                            if(isbulkApprovalValue == 1){
                                isbulkApproval = true;
                                Log.d("isbulkApproval", String.valueOf(isbulkApproval));
                            }
                        } else {
                            // Handle the case where the value is not a number
                            Log.e("TAGGGGG", "Non-numeric value found for ALLOW_BULK_APPROVE_VARIABLE: " + response);
                        }
                    }
                }
            }
        }


    }


    /**
     * Succeeds exactly when Integer.parseInt succeeds. "7" and "-3" pass; "1.0", an empty string
     * and "3000000000" (beyond int range) fail.
     */
    private boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Creates the shared lists and binds the views, then registers the observers last. The action
     * bar starts hidden until rows are ticked.
     */
    @Override
    public void initUi() {
        statusList=new ArrayList<>();
        userPendingAttendanceArrayList = new ArrayList<>();
        bulkARrequestList= new ArrayList<>();

        contentManager = new ContentManager(findViewById(R.id.root));
        atvSelectSite = findViewById(com.gardavik.nkcnyggshrm.R.id.atvSelectSite);
        sitesList = new ArrayList<>();
        ivSiteClear = findViewById(com.gardavik.nkcnyggshrm.R.id.ivSiteClear);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_hr_request_list);
        recyclerView = findViewById(R.id.rv_hr_request_list);
        tvToolbarTitle = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title);
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);
        ivBack = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon);
        searchView = findViewById(R.id.search_view);
        ivMenu = findViewById(R.id.iv_menu);
        tvToolbarTitle.setText("AR Requests");
        allSelect = findViewById(R.id.allSelect);
        tv_allAprove= findViewById(R.id.tv_approve);
        tv_allReject= findViewById(R.id.tv_reject);
        ll_action= findViewById(R.id.ll_action);
        ll_statusApr= findViewById(R.id.ll_statusApr);
        tv_allAprove.setOnClickListener(this);
        allSelect.setOnClickListener(this);
        tv_allReject.setOnClickListener(this);
        ll_action.setVisibility(View.GONE);

        // Loads the saved sites so the picker has entries, then preselects the user's own site if
        // it is among them.
        if (sitesList != null) {
            if(PreferenceUtils.getSelectSites(ApproverPendingAttendanceActivity.this)!=null){
                sitesList.addAll(PreferenceUtils.getSelectSites(ApproverPendingAttendanceActivity.this));
            }
            initialAtvSetter(sitesList);
        }

        setObserver();
    }

    /**
     * Compares trimmed ids without case against AppUtils.mySiteId(). If several entries match, the
     * last one wins. Only siteId and the field text are set; the clear icon keeps its state.
     */
    private void initialAtvSetter(ArrayList<UserIdNameModel> sitesLists) {
        if (sitesLists != null) {
            for (int i = 0; i < sitesLists.size(); i++) {
                if (sitesLists.get(i).getId().trim().equalsIgnoreCase(String.valueOf(AppUtils.mySiteId()).trim())) {
                    siteId = sitesLists.get(i).getId();
                    atvSelectSite.setText(sitesLists.get(i).getName());
                }
            }
        }
    }

    @Override
    public void setUpToolBar() {
    }

    /**
     * Computes the default range and wires every listener. The range runs from the first of the
     * current month to now, and the toolbar label shows the current month's name.
     */
    @Override
    public void initialiseListener() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        // Only the day really matters here. isoFormatNew ignores the clock fields, so setting HOUR
        // (the 12-hour field) to 0 has no effect on the string.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        fromDateForApi = isoFormatNew.format(c.getTime());

        // A fresh instance so the end of the range is the current moment, written to the minute.
        c = Calendar.getInstance();
        toDateForApi = isoFormat.format(c.getTime());

        tvCalendarFilter.setOnClickListener(this);
        tvCalendarFilter.setText(Utils.getMonthName(month));
        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        atvSelectSite.setOnClickListener(this);
        ivSiteClear.setOnClickListener(this);
        // The swipe spinner is stopped at once and the content loader is shown instead. The search
        // string is emptied and page 1 is reloaded with the other filters unchanged.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                searchStr = "";
                contentManager.showLoader();
                pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this,1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
            }

        });
        linearLayoutManager = new LinearLayoutManager(this);
        // The guard drops scroll triggers while a next page is pending. The request asks for page
        // + 1 of the listener's page, so a listener page of 1 fetches page 2.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (isLoadingMore) return;

                isRequesting = true;
                isLoadingMore = true;
                contentManager.showLoader();
                pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this, page + 1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
            }
        };

        // A search runs only when a token is held and always restarts at page 1. Returning false
        // leaves SearchView's own submit handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;
                Log.d("HRLeaveRequestActivity", searchStr);
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    contentManager.showLoader();
                    pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this, 1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });

        // Clears the search and reloads page 1, passing null as the status id for this one request
        // while priorityModelId keeps its value for later calls. It then empties and collapses the
        // search view.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStr = "";

                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {

                    contentManager.showLoader();
                    pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this, 1, 50,fromDateForApi,toDateForApi,searchStr,siteId,null);
                }

                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.tv_calender_filter:
                showDatePicker();
                break;
            case com.gardavik.nkcnyggshrm.R.id.atvSelectSite: {
                selectSiteFunction();
                break;
            }
            case com.gardavik.nkcnyggshrm.R.id.ivSiteClear: {
                filterAtvClear(atvSelectSite, ivSiteClear);
                break;
            }
            // The menu is rebuilt from statusList on each tap, with item ids i + 1 in list order.
            // It is empty until the states observer has delivered data.
            case R.id.iv_menu:
                PopupMenu menu = new PopupMenu(this, ivMenu);
                for (int i = 0; i < statusList.size(); i++) {
                    menu.getMenu().add(i, i + 1, i, statusList.get(i).getName());
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The tapped title is matched to a status by name, ignoring case. The
                        // match updates priorityModelId and reloads page 1; two statuses with the
                        // same name would each trigger a request.
                        for (int i = 0; i < statusList.size(); i++) {
                            PriorityModel priorityModel = statusList.get(i);
                            if (menuItem.getTitle().toString().equalsIgnoreCase(priorityModel.getName())) {
                                priorityModelId = priorityModel.getId();
                                pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this, 1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModel.getId());
                            }
                        }
                        return false;
                    }
                });
                menu.show();
                break;
            // Checking the box shows the action bar and replaces each row with a new
            // MissAttendanceModel whose select flag is true. Unchecking does the same with false
            // and leaves the action bar as it was. Only the fields copied here carry over; any
            // other field of the model keeps the copy's default value. setUpRecycler runs after
            // each row is replaced and builds a new adapter over the same list, so the rows redraw
            // with the new flag.
            case R.id.allSelect:
                if (allSelect.isChecked()) {
                    ll_action.setVisibility(View.VISIBLE);
                    for (int index = 0; index < userPendingAttendanceArrayList.size(); index++) {
                        MissAttendanceModel rowCopy= new MissAttendanceModel();
                        rowCopy.setId(userPendingAttendanceArrayList.get(index).getId());
                        rowCopy.setDate(userPendingAttendanceArrayList.get(index).getDate());
                        rowCopy.setEmpCode(userPendingAttendanceArrayList.get(index).getEmpCode());
                        rowCopy.setCheckInTime(userPendingAttendanceArrayList.get(index).getCheckInTime());
                        rowCopy.setCheckOutTime(userPendingAttendanceArrayList.get(index).getCheckOutTime());
                        rowCopy.setDuration(userPendingAttendanceArrayList.get(index).getDuration());
                        rowCopy.setReason(userPendingAttendanceArrayList.get(index).getReason());
                        rowCopy.setAttendanceStatusId(userPendingAttendanceArrayList.get(index).getAttendanceStatusId());
                        rowCopy.setApproveDuration(userPendingAttendanceArrayList.get(index).getApproveDuration());
                        rowCopy.setFileModelArrayList(userPendingAttendanceArrayList.get(index).getFileModelArrayList());
                        rowCopy.setAttendanceStatusName(userPendingAttendanceArrayList.get(index).getAttendanceStatusName());
                        rowCopy.setState(userPendingAttendanceArrayList.get(index).getState());
                        rowCopy.setName(userPendingAttendanceArrayList.get(index).getName());
                        rowCopy.setStateColor(userPendingAttendanceArrayList.get(index).getStateColor());
                        rowCopy.setAttendanceColor(userPendingAttendanceArrayList.get(index).getAttendanceColor());
                        rowCopy.setSelectcheck(true);
                        userPendingAttendanceArrayList.set(index,rowCopy);
                        setUpRecycler();
                    }
                } else {
                    for (int index = 0; index < userPendingAttendanceArrayList.size(); index++) {
                        MissAttendanceModel rowCopy= new MissAttendanceModel();
                        rowCopy.setId(userPendingAttendanceArrayList.get(index).getId());
                        rowCopy.setDate(userPendingAttendanceArrayList.get(index).getDate());
                        rowCopy.setEmpCode(userPendingAttendanceArrayList.get(index).getEmpCode());
                        rowCopy.setCheckInTime(userPendingAttendanceArrayList.get(index).getCheckInTime());
                        rowCopy.setCheckOutTime(userPendingAttendanceArrayList.get(index).getCheckOutTime());
                        rowCopy.setDuration(userPendingAttendanceArrayList.get(index).getDuration());
                        rowCopy.setReason(userPendingAttendanceArrayList.get(index).getReason());
                        rowCopy.setAttendanceStatusId(userPendingAttendanceArrayList.get(index).getAttendanceStatusId());
                        rowCopy.setApproveDuration(userPendingAttendanceArrayList.get(index).getApproveDuration());
                        rowCopy.setFileModelArrayList(userPendingAttendanceArrayList.get(index).getFileModelArrayList());
                        rowCopy.setAttendanceStatusName(userPendingAttendanceArrayList.get(index).getAttendanceStatusName());
                        rowCopy.setState(userPendingAttendanceArrayList.get(index).getState());
                        rowCopy.setName(userPendingAttendanceArrayList.get(index).getName());
                        rowCopy.setStateColor(userPendingAttendanceArrayList.get(index).getStateColor());
                        rowCopy.setAttendanceColor(userPendingAttendanceArrayList.get(index).getAttendanceColor());
                        rowCopy.setSelectcheck(false);
                        userPendingAttendanceArrayList.set(index,rowCopy);
                        setUpRecycler();

                    }
                }
                break;

            // Both bulk actions send the adapter's request_list(), and only its ticked rows go
            // into the payload.
            case R.id.tv_approve:
                AllAR_RequestApproveApi(adapter.request_list(), true);
                break;
            case R.id.tv_reject:
                AllAR_Request_RejApi(adapter.request_list(), false);
                break;
        }
    }

    /**
     * Reloads page 1 with the current filters each time the screen comes to the foreground. After
     * onRestart this follows that method's own reload.
     */
    @Override
    protected void onResume() {
        pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this, 1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
        super.onResume();
    }

    /**
     * Builds one item per ticked row: the duration parsed as a Double, the company id as text, the
     * row id parsed as an int, a fixed remark, the user's own site id (not the siteId filter),
     * status 9 and the employee id. dataArray is only replaced after the loop, so a row whose
     * duration or id fails to parse leaves it empty, and the "Please select Any One" toast is
     * shown. The result is the same as when nothing is ticked.
     */
    private void AllAR_Request_RejApi(ArrayList<MissAttendanceModel> arrayList, boolean isApprove) {
        contentManager.showLoader();
        // Only the current selection is sent
        bulkARrequestList.clear();
        JSONArray dataArray = new JSONArray();
        try {
            if (arrayList.size()>0){
                for (int i=0; i<arrayList.size(); i++){
                    if (arrayList.get(i).isSelectcheck()){
                        BulkAR_Aprrove_RequestModelItem items = new BulkAR_Aprrove_RequestModelItem(Double.valueOf(arrayList.get(i).getDuration()),""+ AppUtils.myCompanyId(),
                                Integer.parseInt(arrayList.get(i).getId()),"Bulk AR Rejected"
                                ,""+ AppUtils.mySiteId(),9,String.valueOf(AppUtils.myEmpId()));
                        bulkARrequestList.add(items);
                    }
                }
                // Gson serializes the items, so the JSON field names come from
                // BulkAR_Aprrove_RequestModelItem.
                Gson gson = new Gson();
                dataArray = new JSONArray(gson.toJson(bulkARrequestList));
                Log.d("heyalexjson",String.valueOf(dataArray));
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        if (dataArray.length()>0){
            AppUtils.volley().executePostJsonArrayRequestnew(AppUtils.context(),
                    "https://services.example:82/api/payroll/missed_attendance/rejectMissAtt/List", dataArray, new VolleyRequestManager.OnResponseNewListener() {
                        @Override
                        public void onSuccess(Object arrayResponse) {
                            Log.d("heyresponse",arrayResponse.toString());
                            // Any response is read as AR_Appr_Rej_ResponseModel. Status 200 shows
                            // the server's message and any other status a fixed text; either
                            // dialog leaves the screen through onBackPressed when it is closed.
                            AR_Appr_Rej_ResponseModel result = new Gson().fromJson(arrayResponse.toString(), AR_Appr_Rej_ResponseModel.class);
                            contentManager.hideLoader();
                            if (result.getStatus() == 200){
                                DialogUtils.showSuccessDialog(ApproverPendingAttendanceActivity.this, result.getMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        ApproverPendingAttendanceActivity.this.onBackPressed();
                                    }
                                });
                            } else {
                                DialogUtils.showSuccessDialog(ApproverPendingAttendanceActivity.this, "Something went wrong", new Runnable() {
                                    @Override
                                    public void run() {
                                        ApproverPendingAttendanceActivity.this.onBackPressed();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            Log.d("heyresponse",volleyError.toString());
                            contentManager.hideLoader();
                        }
                    }, false,false);
        } else {
            contentManager.hideLoader();
            Toast.makeText(this, "Please select Any One", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the bulk reject, with the approve endpoint, the remark "Bulk AR Approved" and
     * status 3 on every item.
     */
    private void AllAR_RequestApproveApi(ArrayList<MissAttendanceModel> arrayList, boolean isApprove) {
        contentManager.showLoader();
        // Only the current selection is sent
        bulkARrequestList.clear();
        JSONArray dataArray = new JSONArray();
        try {
            if (arrayList.size()>0){
                for (int i=0; i<arrayList.size(); i++){
                    if (arrayList.get(i).isSelectcheck()){
                        BulkAR_Aprrove_RequestModelItem items = new BulkAR_Aprrove_RequestModelItem(Double.valueOf(arrayList.get(i).getDuration()),""+ AppUtils.myCompanyId(),
                                Integer.parseInt(arrayList.get(i).getId()),"Bulk AR Approved"
                                ,""+ AppUtils.mySiteId(),3,String.valueOf(AppUtils.myEmpId()));
                        bulkARrequestList.add(items);
                    }
                }
                Gson gson = new Gson();
                dataArray = new JSONArray(gson.toJson(bulkARrequestList));
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        if (dataArray.length()>0){
            AppUtils.volley().executePostJsonArrayRequestnew(AppUtils.context(),
                    "https://services.example:82/api/payroll/missed_attendance/approveMissAtt/List", dataArray, new VolleyRequestManager.OnResponseNewListener() {
                        @Override
                        public void onSuccess(Object arrayResponse) {
                            Log.d("heyresponse",arrayResponse.toString());
                            AR_Appr_Rej_ResponseModel result = new Gson().fromJson(arrayResponse.toString(), AR_Appr_Rej_ResponseModel.class);
                            contentManager.hideLoader();
                            if (result.getStatus() == 200){
                                DialogUtils.showSuccessDialog(ApproverPendingAttendanceActivity.this, result.getMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        ApproverPendingAttendanceActivity.this.onBackPressed();
                                    }
                                });
                            } else {
                                DialogUtils.showSuccessDialog(ApproverPendingAttendanceActivity.this, "Something went wrong", new Runnable() {
                                    @Override
                                    public void run() {
                                        ApproverPendingAttendanceActivity.this.onBackPressed();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            Log.d("heyresponse",volleyError.toString());
                            contentManager.hideLoader();
                        }
                    }, false,false);
        } else {
            contentManager.hideLoader();
            Toast.makeText(this, "Please select Any One", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the site picker only when saved sites exist; otherwise the same toast is shown for an
     * empty list.
     */
    private void selectSiteFunction() {
        if (sitesList != null) {
            if (sitesList.size() > 0) {
                callFilterListFragment(sitesList, atvSelectSite, 1, "Select Site");
            } else {
                Toast.makeText(ApproverPendingAttendanceActivity.this, "No Sites Available To Show", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ApproverPendingAttendanceActivity.this, "No Sites Available To Show", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caller 1 marks the site field. For it, a pick shows the clear icon, stores the id in siteId
     * and reloads page 1. Any other caller value only sets the text.
     */
    private void callFilterListFragment(ArrayList<UserIdNameModel> arrayFilterListModel, AutoCompleteTextView atv, int caller, String title) {
        FilterListFragment filterList = new FilterListFragment(ApproverPendingAttendanceActivity.this, arrayFilterListModel, title);
        filterList.setOnDeviceSelectionListener(new FilterListFragment.OnDeviceSelectionListener() {
            @Override
            public void onDeviceSelected(UserIdNameModel filterListModel) {
                atv.setText(filterListModel.getName());
                if (caller == 1) {
                    ivSiteClear.setVisibility(View.VISIBLE);
                    siteId = filterListModel.getId();
                    System.out.println("siteListId"+siteId);
                    pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this,1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
                }
            }
        });
        filterList.show(getSupportFragmentManager(), FilterListFragment.Companion.getTAG());
    }

    /**
     * Empties the field and siteId without reloading, so the next list request carries an empty
     * site.
     */
    private void filterAtvClear(AutoCompleteTextView atv, ImageView ivClear) {
        atv.setText("");
        siteId="";
        ivClear.setVisibility(View.GONE);
    }

    /**
     * Opens a month picker whose max year is one past the current year. A chosen month becomes a
     * range from its first day at 00:00 to now when it is the current month. For any other month
     * the range ends on its last day at 23:59:59.999, written to the minute as T23:59, e.g. day 28
     * for February in a non-leap year.
     */
    private void showDatePicker() {
        // Date picker dialog
        Calendar cldr = Calendar.getInstance();
        int thisMonth = cldr.get(Calendar.MONTH);
        int thisYear = cldr.get(Calendar.YEAR);

        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        cal.add(Calendar.YEAR, 1);
        int maxYear = cal.get(Calendar.YEAR);

        new MonthPickerDialog.Builder(ApproverPendingAttendanceActivity.this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                Log.d("Selected Year and Month", selectedYear + " " + selectedMonth);
                cldr.set(Calendar.YEAR, selectedYear);
                // selectedMonth is used directly as a Calendar.MONTH value, so it is 0-based here,
                // while the month field later stores it + 1.
                cldr.set(Calendar.MONTH, selectedMonth);
                cldr.set(Calendar.DATE,1);
                cldr.set(Calendar.HOUR_OF_DAY, 0);
                cldr.set(Calendar.MINUTE, 0);
                cldr.set(Calendar.SECOND, 0);
                cldr.set(Calendar.MILLISECOND, 0);
                fromDateForApi = isoFormat.format(cldr.getTime());
                Calendar now = Calendar.getInstance();
                int currentMonth = now.get(Calendar.MONTH);
                int currentYear = now.get(Calendar.YEAR);
                if(currentMonth==selectedMonth&&currentYear==selectedYear){
                    toDateForApi = isoFormat.format(now.getTime());
                }else {
                    // The day is moved to 1 before the year and month change. Otherwise a current
                    // day such as 31 could overflow into the following month when the month is
                    // shorter, and getActualMaximum would then measure the wrong month.
                    now.set(Calendar.DATE, 1);
                    now.set(Calendar.YEAR, selectedYear);
                    now.set(Calendar.MONTH, selectedMonth);
                    now.set(Calendar.DATE, now.getActualMaximum(Calendar.DATE));
                    now.set(Calendar.HOUR_OF_DAY, 23);
                    now.set(Calendar.MINUTE, 59);
                    now.set(Calendar.SECOND, 59);
                    now.set(Calendar.MILLISECOND, 999);
                    toDateForApi = isoFormat.format(now.getTime());
                    Log.d("toDate", toDateForApi);
                }
                // Resets the paging flag so the response replaces the list instead of being
                // appended to the old month.
                isLoadingMore = false;
                year = selectedYear;
                month = selectedMonth + 1;
                tvCalendarFilter.setText(Utils.getMonthName(month));
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this,1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
                }
            }
        }, thisYear, thisMonth)
                .setActivatedMonth(Calendar.MARCH)
                .setMinYear(2017)
                .setActivatedMonth(thisMonth)
                .setMaxYear(maxYear)
                .setTitle("Select month")
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                        Log.d("Month Selected", "" + selectedMonth);
                    }
                }).setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
            @Override
            public void onYearChanged(int selectedYear) {
            }
        }).build().show();
    }

    /**
     * Reloads page 1 with the loader shown, provided a token is held.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this,1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
        }
    }

    /**
     * Attaches the paginated listener and the layout manager, then wraps the shared list in a new
     * adapter. Each call adds the scroll listener again and registers a data observer on the new
     * adapter.
     */
    @Override
    public void setUpRecycler() {

        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new PendingAttendanceRequestRecyclerAdapter(ApproverPendingAttendanceActivity.this, userPendingAttendanceArrayList,isbulkApproval,new PendingAttendanceRequestRecyclerAdapter.OnItemsClickLister() {

            // All three row actions open ApproveMissAttendanceDialog with the row as DATA.
            // CALLER_TYPE tells them apart: 1 approve, 2 partial approve, 3 reject.
            // approveOrRejectApi likewise treats type 3 as a reject.
            @Override
            public void onApproveClick(MissAttendanceModel missAttendanceModel) {
                ApproveMissAttendanceDialog approveMissAttendanceDialog = ApproveMissAttendanceDialog.getInstance();

                Bundle bundle = new Bundle();
                bundle.putInt("CALLER_TYPE", 1);
                bundle.putParcelable("DATA", missAttendanceModel);
                approveMissAttendanceDialog.setArguments(bundle);
                approveMissAttendanceDialog.show(getSupportFragmentManager(), "Approve Miss Attendance");
            }

            @Override
            public void onPartiallyApprove(MissAttendanceModel missAttendanceModel) {
                ApproveMissAttendanceDialog approveMissAttendanceDialog = ApproveMissAttendanceDialog.getInstance();

                Bundle bundle = new Bundle();
                bundle.putInt("CALLER_TYPE", 2);
                bundle.putParcelable("DATA", missAttendanceModel);
                approveMissAttendanceDialog.setArguments(bundle);
                approveMissAttendanceDialog.show(getSupportFragmentManager(), "Partially Approve Miss Attendance");
            }

            @Override
            public void onRejectClick(MissAttendanceModel missAttendanceModel) {
                ApproveMissAttendanceDialog approveMissAttendanceDialog = ApproveMissAttendanceDialog.getInstance();

                Bundle bundle = new Bundle();
                bundle.putInt("CALLER_TYPE", 3);
                bundle.putParcelable("DATA", missAttendanceModel);
                approveMissAttendanceDialog.setArguments(bundle);
                approveMissAttendanceDialog.show(getSupportFragmentManager(), "Reject Miss Attendance");
            }

            @Override
            public void onFilesClick(ArrayList<FileModel> fileArrayList) {
                showFiles(fileArrayList);
            }

            // Passes the current site filter; getRequestTrailApi falls back to the user's own site
            // when it is empty.
            @Override
            public void onInfoTrailClick(String requestID) {
                getRequestTrailApi(requestID,siteId);
            }

            // Unticking the clicked row unticks select-all. The scan then shows the action bar
            // (bulk mode only) if any row is ticked, and unticks select-all if any row is not.
            // Nothing here hides the action bar again.
            @Override
            public void onSelectOnClick(String requestID, boolean isselectedCheck, ArrayList<MissAttendanceModel> arrayList, int position) {

                if (!isselectedCheck) {
                    allSelect.setChecked(false);
                }
                if (arrayList.size() > 0) {
                    for (int index = 0; index < arrayList.size(); index++) {
                        if (arrayList.get(index).isSelectcheck()){
                            if (isbulkApproval) {
                                ll_action.setVisibility(View.VISIBLE);
                            }
                        } else {
                            allSelect.setChecked(false);
                        }
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);
        // After a full change or an insert, the spinner stops and ContentManager is told whether
        // any rows exist, e.g. an item count of 0 reports no content.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(adapter.getItemCount() != 0);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(adapter.getItemCount() != 0);
            }
        };
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    /**
     * A single file opens directly: paths ending in png, jpeg or jpg go to an image preview, and
     * anything else opens in WebViewActivity with its name and path. The suffix test is
     * case-sensitive, so ".PNG" opens in the web view. An empty list and lists of two or more
     * files both go to the popup.
     */
    private void showFiles(ArrayList<FileModel> fileModelArrayList) {

        if (fileModelArrayList.size() == 1) {
            String filePath = fileModelArrayList.get(0).getFilePath();
            String fileName = fileModelArrayList.get(0).getFileName();
            if (filePath.endsWith("png") || filePath.endsWith("jpeg") || filePath.endsWith("jpg")) {
                ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
                Bundle imageBundle = new Bundle();
                imageBundle.putString("PATH", filePath);
                imageBundle.putString("TYPE", "1");
                imageDialogFragment.setArguments(imageBundle);
                imageDialogFragment.show(getSupportFragmentManager(), "ImagePreview");
            } else {
                Intent intent = new Intent(ApproverPendingAttendanceActivity.this, WebViewActivity.class);
                intent.putExtra("FILE_NAME", fileName);
                intent.putExtra("FILE_PATH", filePath);
                startActivity(intent);
            }
        } else {
            showInfo(ApproverPendingAttendanceActivity.this, fileModelArrayList);
        }


    }

    /**
     * Lists the files in a popup in which only image paths respond to a tap. alertDialog is
     * assigned before show, so the cancel view closes the popup most recently opened.
     */
    public void showInfo(Context context, ArrayList<FileModel> fileModelArrayList) {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_popup_files, null);
        RecyclerView popupRecycler = layout.findViewById(R.id.popupFilesRecycler);
        TextView cancelView = layout.findViewById(R.id.tv_cancel);
        PopupFilesRecyclerAdapter filesAdapter = new PopupFilesRecyclerAdapter(context, fileModelArrayList, new PopupFilesRecyclerAdapter.OnPopupFilesClick() {
            @Override
            public void openImageDialog(FileModel fileModel) {
                String filePath = fileModel.getFilePath();
                if (filePath.endsWith("png") || filePath.endsWith("jpeg") || filePath.endsWith("jpg")) {
                    ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
                    Bundle imageBundle = new Bundle();
                    imageBundle.putString("PATH", filePath);
                    imageBundle.putString("TYPE", "1");
                    imageDialogFragment.setArguments(imageBundle);
                    imageDialogFragment.show(getSupportFragmentManager(), "ImagePreview");
                }
            }
        });
        popupRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        popupRecycler.setAdapter(filesAdapter);
        filesAdapter.notifyDataSetChanged();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.setView(layout);
        alertDialog = builder.create();

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getAttributes().windowAnimations = R.drawable.dialog_bg_popup;
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Registers three observers bound to this activity's lifecycle, for the request list, for
     * failures and for the status states.
     */
    private void setObserver() {
        pendingAttendanceViewModel.getAllMissAttendanceListMutable().observe(this, new Observer<List<MissAttendanceModel>>() {
            @Override
            public void onChanged(List<MissAttendanceModel> userPendingAttendanceModelList) {
                contentManager.hideLoader();

                // A fresh load clears the list and a next-page load keeps it. For example, page 1
                // with 50 rows replaces the list, and the next page, with isLoadingMore set,
                // appends 50 more for 100 in total.
                if (!isLoadingMore) {
                    userPendingAttendanceArrayList.clear();
                }

                userPendingAttendanceArrayList.addAll(userPendingAttendanceModelList);
                // The select-all box appears only in bulk mode, and only when some row in this
                // response has stateId 8. A response that leaves the list empty hides it (an empty
                // next page does not). Other responses leave it as it was.
                if (userPendingAttendanceModelList.size()>0){
                    for (int i=0; i<userPendingAttendanceModelList.size(); i++){
                        if (userPendingAttendanceModelList.get(i).getStateId() == 8){
                            if (isbulkApproval){
                                allSelect.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (userPendingAttendanceArrayList.isEmpty()) {
                    allSelect.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                isRequesting = false;
                isLoadingMore = false;

            }
        });
        //onFailed
        pendingAttendanceViewModel.getOnFailedMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String reason) {
                // A failure also resets both paging flags, so a later scroll can ask for the next
                // page again.
                contentManager.hideLoader();
                isRequesting = false;
                isLoadingMore = false;
                DialogUtils.showFailureDialog(ApproverPendingAttendanceActivity.this, reason);
            }
        });

        pendingAttendanceViewModel.getHitRecruitmentGetStates().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModels) {
                // States are replaced on each emission, so the status menu holds only the latest
                // entries.
                statusList.clear();
                statusList.addAll(priorityModels);
            }
        });
    }


    /**
     * Fills the dropdown with site names, preselects the user's own site the same way
     * initialAtvSetter does, and suggests after one typed character. The dropdown opens on any
     * focus change, whether focus is gained or lost.
     */
    private void storeArrayToAtv(ArrayList<UserIdNameModel> arrayList, AutoCompleteTextView atv) {
        ArrayList<String> name = new ArrayList<>();
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                name.add(arrayList.get(i).getName());
            }
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, name);
        atv.setAdapter(adapter);

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getId().trim().equalsIgnoreCase(String.valueOf(AppUtils.mySiteId()).trim())) {
                siteId = arrayList.get(i).getId();
                atv.setText(arrayList.get(i).getName());
            }
        }

        atv.setThreshold(1);

        atv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                atv.showDropDown();
            }
        });

        atv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen text is matched back to an id by name, ignoring case; with duplicate
                // names the last match wins. Page 1 is then reloaded for that site.
                for (int j = 0; j < arrayList.size(); j++) {
                    if (atv.getText().toString().equalsIgnoreCase(arrayList.get(j).getName())) {
                        siteId = arrayList.get(j).getId();
                    }
                }
                System.out.println("siteListId"+siteId);
                pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this,1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);
            }
        });
    }

    /**
     * Posts the user id, the site (the given one or the user's own when it is empty), the company
     * id, the request id, getPending true and userType ADMIN. Each trail entry becomes a
     * LeaveModel whose actionDate fills the from, to and created fields, with remarks as the
     * reason and actionBy as the name. The status name and its rgbCode are taken when the status
     * object is present.
     */
    public void getRequestTrailApi(String reqID,String userSiteId ) {
        contentManager.showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppUtils.myEmpId());
            if (!StringUtils.checkEmptyOrNull(userSiteId).equals("")){
                jsonObject.put("siteId", userSiteId.trim());
            } else {
                jsonObject.put("siteId", AppUtils.mySiteId());
            }
            jsonObject.put("companyId",AppUtils.myCompanyId());
            jsonObject.put("id",reqID);
            jsonObject.put("getPending",true);
            jsonObject.put("userType","ADMIN");

        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                "https://services.example:82/api/payroll/missed_attendance/getTrailForAdmin", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        if (response.optInt("status") == 200) {
                            JSONArray trailArray = response.optJSONArray("data");
                            ArrayList<LeaveModel> leaveArraylist = new ArrayList<>();
                            if (trailArray != null) {
                                // Null entries in the data array are skipped. When nothing usable
                                // remains, an info dialog replaces the trail dialog, which opens
                                // in mode 3.
                                for (int i = 0; i < trailArray.length(); i++) {
                                    JSONObject trailEntry = trailArray.optJSONObject(i);
                                    if (trailEntry != null) {
                                        LeaveModel leaveModel = new LeaveModel();
                                        leaveModel.setId(trailEntry.optInt("id"));
                                        leaveModel.setFromDate(trailEntry.optString("actionDate"));
                                        leaveModel.setToDate(trailEntry.optString("actionDate"));
                                        leaveModel.setCreatedOn(trailEntry.optString("actionDate"));
                                        leaveModel.setLeaveReason(trailEntry.optString("remarks"));
                                        leaveModel.setName(trailEntry.optString("actionBy"));

                                        JSONObject status = trailEntry.optJSONObject("status");
                                        if (status != null) {
                                            leaveModel.setLeaveStatus(status.optString("name"));
                                            leaveModel.setLevelCode(status.optString("rgbCode"));
                                        }
                                        leaveArraylist.add(leaveModel);
                                    }
                                }
                            }
                            if (leaveArraylist.size() > 0) {
                                LeaveTrailDialogFragment.newInstance(leaveArraylist, null, 3)
                                        .show(getSupportFragmentManager(), "Leave Trail");
                            } else {
                                DialogUtils.showHrmInfoDialog(ApproverPendingAttendanceActivity.this, "Leave Trail", "No Leave Trail Available!", "Ok", null, false, false);
                            }
                        } else {
                            contentManager.hideLoader();
                            DialogUtils.showHrmInfoDialog(ApproverPendingAttendanceActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();

                        // A 401 response is reported as Unauthorized; any other error, including
                        // one with no network response, shows the generic network message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(ApproverPendingAttendanceActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(ApproverPendingAttendanceActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                        }
                    }
                }, false);
    }

    /**
     * Sends one approve, partial-approve or reject action. type 3 selects the reject endpoint and
     * any other type the approve endpoint, while statusId, remarks and the approved duration go in
     * the body with the user's own site.
     */
    public void approveOrRejectApi(String requestId, String remarks, String statusId, String duration,
                                   int type) {

        contentManager.showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", requestId);
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("remarks", remarks);
            jsonObject.put("statusId", statusId);
            jsonObject.put("approveDuration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }


        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                type == 3 ? "https://services.example:82/api/payroll/missed_attendance/rejectMissAtt"
                        : "https://services.example:82/api/payroll/missed_attendance/approveMissAtt",
                StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        if (response.optInt("status") == 200) {
                            String message;
                            String title;
                            int img;
                            // statusId is compared as text with the TaskState ids to pick the
                            // dialog's title, text and icon. Any other status falls through to the
                            // approved wording with a warning icon.
                            if (statusId.equals("" + Constants.TaskState.APPROVED.getId())) {
                                message = "Request has been approved.";
                                title = "Approved";
                                img = R.drawable.approved;
                            } else if (statusId.equals("" + Constants.TaskState.REJECTED.getId())) {
                                message = "Request has been rejected.";
                                title = "Rejected";
                                img = R.drawable.rejected;

                            } else if (statusId.equals("" + Constants.TaskState.Partially_approved.getId())) {
                                message = "Request has been partially approved.";
                                title = "Partially Approved";
                                img = R.drawable.partially;

                            } else {
                                message = "Request has been approved.";
                                title = "Approved";
                                img = R.drawable.info_warning;

                            }
                            // Closing the success dialog shows the loader and reloads page 1, so
                            // the handled request drops off or changes state in the list.
                            DialogUtils.showHrmSuccessDialog(ApproverPendingAttendanceActivity.this, title, message, "Ok", new Runnable() {
                                @Override
                                public void run() {
                                    contentManager.showLoader();
                                    pendingAttendanceViewModel.getAllMissRequestList(ApproverPendingAttendanceActivity.this, 1, 50,fromDateForApi,toDateForApi,searchStr,siteId,priorityModelId);

                                }
                            }, false, true, img);
                        } else {
                            DialogUtils.showFailureDialog(ApproverPendingAttendanceActivity.this, response.optString(
                                    "responseDescription"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // Only a 401 gets its own text; every other error shows the Volley error's
                        // message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showFailureDialog(ApproverPendingAttendanceActivity.this, "Unauthorized");
                        } else {
                            DialogUtils.showFailureDialog(ApproverPendingAttendanceActivity.this, error.getMessage());

                        }
                    }
                }, false);
    }
}
