/*
 * Shows a paged list of employee leave requests to an approver and lets them approve or reject
 * requests one at a time or in bulk. Every filter change (search text, site, month, status or
 * leave type) ends in requestViewModel.getRequestList for page 1. The list observer in setObserver
 * then replaces leaveRequestList, or appends to it during a scroll load, and the recycler adapter
 * renders that list. The fields month, year, searchStr, siteId and apr_status are the filter state
 * that all these calls share. Bulk controls depend on a company config value read in onCreate.
 * Single and bulk decisions are posted directly through Volley rather than through the view
 * models. initialiseListener must create the layout manager and scroll listener before
 * setUpRecycler uses them.
 */
package com.gardavik.activities.hr.leave;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.gardavik.adapters.hr.HRLeaveRequestRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.filter.FilterListFragment;
import com.gardavik.fragments.hr.LeaveTrailDialogFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.models.hr.leave.BulkAttendanceResponseModel;
import com.gardavik.models.hr.leave.BulkLeaveApp_Rej_RequestModelItem;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.hr.HRRequestListRepo;
import com.gardavik.repos.hr.LeaveListRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.LeaveListViewModel;
import com.gardavik.viewmodels.hr.RequestListViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the PopupMenu listener for the leave-type menu ids handled in onMenuItemClick, and as
 * the item listener for the status dropdown set up in initUi.
 */
public class HRLeaveRequestActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    private AutoCompleteTextView atvSelectSite;
    private CheckBox allSelect;
    /**
     * tv_allAprove and tv_allReject start the bulk approve and bulk reject posts for the rows
     * ticked in the adapter.
     */
    private TextView tv_allReject,tv_allAprove;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView tvToolbarTitle;
    private TextView tvCalendarFilter;
    private ImageView ivBack;
    private ImageView ivMenu,ivfilter;
    private SearchView searchView;
    private ImageView ivSiteClear;

    private String requestStatus;
    /**
     * Month of the list filter, from 1 to 12. It is set from Calendar.MONTH plus one in
     * initialiseListener and from the picker in showDatePicker, and it stays 0 until one of those
     * runs.
     */
    private int month = 0;
    /**
     * Year of the list filter, set alongside month and 0 until then.
     */
    private int year = 0;
    /**
     * Search text sent with every load. It is an empty string when no search is active and is
     * reset by the search close button.
     */
    private String searchStr = "";
    /**
     * Site filter id. An empty value means no site is chosen, and in that case
     * getLeaveTrailListApi falls back to AppUtils.mySiteId(). initialAtvSetter and storeArrayToAtv
     * preset it to the user's own site.
     */
    private String siteId = "";
    private ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModelArrayList;
    private RequestListViewModel requestViewModel;
    private HRLeaveRequestRecyclerAdapter requestRecyclerAdapter;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows shown by the recycler. The same list object is handed to the adapter, so the observer
     * changes it in place and then only needs to call notifyDataSetChanged.
     */
    private ArrayList<LeaveModel> leaveRequestList;
    /**
     * Scratch list reused by both bulk methods: it is cleared, filled with the ticked rows and
     * then serialized into the request body.
     */
    private ArrayList<BulkLeaveApp_Rej_RequestModelItem> bulkleaveRequestList;
    /**
     * Leave types from leaveListViewModel, used to build the leave-type popup. Each emission is
     * appended to this list rather than replacing it.
     */
    private ArrayList<LeaveTypeModel> filterLeaveTypeList;
    /**
     * Sites copied from preferences in initUi. They feed the site picker and the site dropdown.
     */
    private ArrayList<UserIdNameModel> sitesList;
    private ContentManager contentManager;

    /**
     * Labels for the autoTextViewStatus dropdown. The picked label is sent unchanged as
     * apr_status, so picking InProgress sends "InProgress" as the status filter.
     */
    private static final String[] STATUS = new String[]{
            "Pending", "Approved", "Rejected", "InProgress","PartiallyApproved","Cancelled"
    };
    /**
     * Current status filter. It starts at Pending and is changed by the status dropdown or the
     * iv_filter popup. Pending and InProgress are the only values under which the observer shows
     * the bulk controls.
     */
    private String apr_status = "Pending";

    private LeaveListViewModel leaveListViewModel;
    private PaginatedScrollListener paginatedScrollListener;
    private boolean isRequesting = false;
    /**
     * True from the moment a scroll load is issued until its result or a failure arrives. It
     * blocks overlapping scroll loads and makes the observer append rows instead of replacing
     * them.
     */
    private boolean isLoadingMore = false;
    private LinearLayout ll_action,ll_statusApr;
    /**
     * Set only when the company config variable parses to exactly 1. It is passed to the adapter
     * and checked before any bulk control is shown.
     */
    private boolean isbulkApproval=false;
    private int isbulkApprovalValue;

    public HRLeaveRequestActivity() { }

    /**
     * Builds an explicit intent that starts this screen from the caller's context.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, HRLeaveRequestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterLeaveTypeList = new ArrayList<>();
        // Both view models are scoped to this activity and are built through factories that wrap
        // repos taking this context.
        requestViewModel = ViewModelProviders.of(this, new RequestListViewModel.Factory(new HRRequestListRepo(this))).get(RequestListViewModel.class);
        leaveListViewModel = ViewModelProviders.of(this, new LeaveListViewModel.Factory(new LeaveListRepo(this))).get(LeaveListViewModel.class);
        setContentView(R.layout.activity_hr_request);
        // When a bearer token is already held, page 1 of the request list and the leave types are
        // fetched right away.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            requestViewModel.getRequestList(this,1, month, year, null, searchStr, siteId,apr_status);
            leaveListViewModel.hitLeaveTYpeListApiCall();
        } else {
            // Without a token, one is requested first and both loads run only after it arrives. If
            // the request fails, the loader is hidden and the message is shown in a failure
            // dialog.
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    requestViewModel.getRequestList(HRLeaveRequestActivity.this,1, month, year, null, searchStr, siteId,apr_status);
                    leaveListViewModel.hitLeaveTYpeListApiCall();
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(HRLeaveRequestActivity.this, message);
                }
            });
        }

        // Scans the stored company config for ALLOW_BULK_APPROVE_VARIABLE. isbulkApproval stays
        // false when the list or that entry is absent.
        if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
            companyConfigVariablesModelArrayList = new ArrayList<>();
            companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(this));
            if (companyConfigVariablesModelArrayList != null && companyConfigVariablesModelArrayList.size() > 0) {
                for (int i = 0; i < companyConfigVariablesModelArrayList.size(); i++) {
                    Log.d("TAGGGGG1", StringUtils.checkEmptyOrNull(companyConfigVariablesModelArrayList.get(i).getName()).trim());
                    // Names are made null-safe by checkEmptyOrNull and trimmed, but the comparison
                    // is case-sensitive.
                    if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelArrayList.get(i).getName()).trim().equals(("ALLOW_BULK_APPROVE_VARIABLE"))) {
                        String valueStr = StringUtils.checkEmptyOrNull(String.valueOf(companyConfigVariablesModelArrayList.get(i).getValue()));

                        // Check if the value is numeric before parsing
                        if (!valueStr.equalsIgnoreCase("") && isNumeric(valueStr)) {
                            // Only the value 1 turns bulk approval on: "1" gives true, while "0"
                            // or "2" leave it false. If several entries match, a later 1 can still
                            // turn it on, and nothing in this loop turns it back off.
                            isbulkApprovalValue = Integer.parseInt(valueStr);
                            if (isbulkApprovalValue == 1) {
                                isbulkApproval = true;
                            }
                        } else {
                            Log.e("TAGGGGG", "Non-numeric value found for ALLOW_BULK_APPROVE_VARIABLE: " + valueStr);
                        }
                    }
                }
            }
        }
    }

    /**
     * Preselects the user's own site by comparing each id with AppUtils.mySiteId(), trimmed and
     * ignoring case. On a match it sets siteId and shows that site's name. With several matches
     * the last one wins; with none, siteId keeps its previous value.
     */
    private void initialAtvSetter(ArrayList<UserIdNameModel> sitesList) {
        if (sitesList != null && sitesList.size() > 0) {
            for (int i = 0; i < sitesList.size(); i++) {
                if (sitesList.get(i).getId().trim().equalsIgnoreCase(String.valueOf(AppUtils.mySiteId()).trim())) {
                    siteId=sitesList.get(i).getId();
                    atvSelectSite.setText(sitesList.get(i).getName());

                }
            }
        }
    }
    /**
     * Accepts exactly what Integer.parseInt accepts. "12" and "+1" pass, while "1.0", " 1" with a
     * leading space, an empty string, or a value past the int range such as "3000000000" fail.
     */
    private boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    @Override
    public void initUi() {
        // The working lists are created before any observer can add to them. contentManager wraps
        // the root view and is used for the loader and for content-change notifications.
        leaveRequestList = new ArrayList<>();
        bulkleaveRequestList = new ArrayList<>();
        atvSelectSite = findViewById(R.id.atvSelectSite);
        allSelect = findViewById(R.id.allSelect);
        tv_allAprove=findViewById(R.id.tv_approve);
        tv_allReject=findViewById(R.id.tv_reject);
        sitesList = new ArrayList<>();
        contentManager = new ContentManager(findViewById(R.id.root));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_hr_request_list);
        recyclerView = findViewById(R.id.rv_hr_request_list);
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        searchView = findViewById(R.id.search_view);
        ivMenu = findViewById(R.id.iv_menu);
        ivfilter = findViewById(R.id.iv_filter);
        ll_action=findViewById(R.id.ll_action);
        ll_statusApr=findViewById(R.id.ll_statusApr);
        if (sitesList != null) {
            // Sites come from preferences. When present, they are copied in and the user's own
            // site is preselected before any site-filtered load.
            if (PreferenceUtils.getSelectSites(this) != null) {
                sitesList.addAll(PreferenceUtils.getSelectSites(this));
                initialAtvSetter(sitesList);
            }
        }
        tvToolbarTitle.setText("Leave Requests");
        // The month filter and the status strip start hidden.
        tvCalendarFilter.setVisibility(View.GONE);
        ll_statusApr.setVisibility(View.GONE);
        // The status dropdown lists STATUS. This activity is its item listener, so a pick arrives
        // in onItemClick.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, STATUS);
        AutoCompleteTextView textView = findViewById(R.id.autoTextViewStatus);
        textView.setAdapter(adapter);
        textView.setOnItemClickListener(this);
        // Both buttons are wired again in initialiseListener; setting the same listener a second
        // time simply replaces it.
        tv_allAprove.setOnClickListener(this);
        ivfilter.setOnClickListener(this);
    }

    @Override
    public void initialiseListener() {
        // The month filter starts at the current month. Calendar.MONTH is zero-based, so March
        // gives 2 and month becomes 3.
        Calendar cldr = Calendar.getInstance();

        year = cldr.get(Calendar.YEAR);
        month = cldr.get(Calendar.MONTH) + 1;

        tvCalendarFilter.setOnClickListener(this);
        // The label shows the name of month 1 to 12 through Utils.getMonthName.
        tvCalendarFilter.setText(Utils.getMonthName(month));
        ivBack.setOnClickListener(this);
        atvSelectSite.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        allSelect.setOnClickListener(this);
        tv_allReject.setOnClickListener(this);
        tv_allAprove.setOnClickListener(this);
        // The bulk action bar starts hidden. It is shown later by the list observer, by
        // select-all, or by ticking a row.
        ll_action.setVisibility(View.GONE);
        // Pull to refresh only stops the spinner and reports whether the adapter has rows; it does
        // not fetch again. It reads requestRecyclerAdapter, so setUpRecycler must have run before
        // a refresh gesture.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(requestRecyclerAdapter.getItemCount() != 0);
            }
        });

        // Observers are registered before the layout manager and scroll listener exist.
        // setUpRecycler needs both, so it has to run after this method.
        setObserver();
        linearLayoutManager = new LinearLayoutManager(this);
        // A second scroll trigger is ignored while isLoadingMore is set. Each load passes one past
        // the number of loaded rows, so with 20 rows loaded the argument is 21. The observer
        // clears isLoadingMore when the result or a failure arrives.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if(isLoadingMore)
                    return;
                isRequesting = true;
                isLoadingMore = true;
                requestViewModel.getRequestList(HRLeaveRequestActivity.this, totalItemsCount + 1, month, year, null, searchStr, siteId,apr_status);
            }
        };

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query replaces searchStr and reloads page 1, but only when a bearer
                // token is held; otherwise the text is just kept for the next load. Returning
                // false leaves SearchView's default submit handling in place.
                searchStr = query;
                Log.d("HRLeaveRequestActivity",""+searchStr);
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestViewModel.getRequestList(HRLeaveRequestActivity.this,1, month, year, null, searchStr, siteId,apr_status);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter; only submitting or pressing the close button
                // reloads.
                return false;
            }
        });

        // The close button is looked up by the SearchView's own internal id and given its own
        // handler.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the search filter and reloads page 1 when a token is held. It then
                // empties the field and collapses the view.
                searchStr = "";
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestViewModel.getRequestList(HRLeaveRequestActivity.this,1, month, year, null, searchStr, siteId,apr_status);
                }
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every view that registered this activity as its click listener.
        // Each case either opens a picker or changes a filter and reloads page 1.
        switch (v.getId()) {
            case R.id.tv_calender_filter:
                showDatePicker();
                break;
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.iv_menu:
                // The leave-type menu is rebuilt on each tap from filterLeaveTypeList. Item i gets
                // id i+1 and order i, so the first type has id 1. If the types have not arrived
                // yet, the menu is empty.
                PopupMenu leaveType = new PopupMenu(this,ivMenu);
                for (int i=0;i<filterLeaveTypeList.size();i++)
                {
                    leaveType.getMenu().add(i,i+1,i,filterLeaveTypeList.get(i).getName());
                }
                leaveType.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The tapped title is matched, ignoring case, against every type name, and
                        // each match issues one reload with the current filters.
                        for (int i=0;i<filterLeaveTypeList.size();i++){
                            LeaveTypeModel leaveTypeModel=filterLeaveTypeList.get(i);
                            if (item.getTitle().toString().equalsIgnoreCase(leaveTypeModel.getName())){
                                requestViewModel.getRequestList(HRLeaveRequestActivity.this,1, month, year, null, searchStr, siteId,apr_status);
                            }
                        }
                        return false;
                    }
                });
                leaveType.show();
                break;
                case R.id.iv_filter:
                    // The status popup is anchored to ivMenu. Its labels map to filter values:
                    // APPROVED to Approved, REJECTED to Rejected, CREATED to Pending and PARTIALLY
                    // APPROVED to PartiallyApproved. Any other title falls back to Pending.
                    PopupMenu statuslist = new PopupMenu(this,ivMenu);
                    statuslist.getMenu().add("APPROVED");
                    statuslist.getMenu().add("REJECTED");
                    statuslist.getMenu().add("CREATED");
                    statuslist.getMenu().add("PARTIALLY APPROVED");
                    statuslist.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getTitle().toString()){
                                case "APPROVED":
                                    apr_status="Approved";
                                    break;
                                case "REJECTED":
                                    apr_status="Rejected";
                                    break;
                                case "CREATED":
                                    apr_status="Pending";
                                    break;
                                case "PARTIALLY APPROVED":
                                    apr_status="PartiallyApproved";
                                    break;
                                default:
                                    apr_status="Pending";
                                    break;
                            }

                            requestViewModel.getRequestList(HRLeaveRequestActivity.this,1, month, year, null, searchStr, siteId,apr_status);
                            // The size logged here is from before this reload, because the new
                            // rows reach leaveRequestList only through the observer.
                            Log.d("leaveRequestList",String.valueOf(leaveRequestList.size()));
                            return true;
                        }
                    });
                    statuslist.show();
                    break;
            case R.id.atvSelectSite:
                selectSiteFunction();
                break;
            case R.id.allSelect:
                // Select-all shows the action bar and marks every loaded row as ticked. Each row
                // is rebuilt as a new LeaveModel that copies the fields listed here and sets
                // selectcheck, so any LeaveModel field not copied here does not carry over into
                // the rebuilt row.
                if (allSelect.isChecked()){
                    ll_action.setVisibility(View.VISIBLE);
                    for (int i = 0; i < leaveRequestList.size(); i++) {
                    LeaveModel model = new LeaveModel();
                    model.setCreatedOn(leaveRequestList.get(i).getCreatedOn());
                    model.setDesignation(leaveRequestList.get(i).getDesignation());
                    model.setEmpCode(leaveRequestList.get(i).getEmpCode());
                    model.setFromDate(leaveRequestList.get(i).getFromDate());
                    model.setToDate(leaveRequestList.get(i).getToDate());
                    model.setId(leaveRequestList.get(i).getId());
                    model.setImageUrl(leaveRequestList.get(i).getImageUrl());
                    model.setHalfdayLeave(leaveRequestList.get(i).getHalfdayLeave());
                    model.setNoOfLeave(leaveRequestList.get(i).getNoOfLeave());
                    model.setLeaveReason(leaveRequestList.get(i).getLeaveReason());
                    model.setLeaveStatus(leaveRequestList.get(i).getLeaveStatus());
                    model.setLeaveType(leaveRequestList.get(i).getLeaveType());
                    model.setLeaveTypeName(leaveRequestList.get(i).getLeaveTypeName());
                    model.setName(leaveRequestList.get(i).getName());
                    model.setShiftHalf(leaveRequestList.get(i).getShiftHalf());
                    model.setNextApprover(leaveRequestList.get(i).getNextApprover());
                    model.setSelectcheck(true);

                    leaveRequestList.set(i, model);
                    setUpRecycler();
                }
            }else {
                    // Unchecking clears selectcheck on every row in the same way but leaves
                    // ll_action as it is.
                    for (int i = 0; i < leaveRequestList.size(); i++){
                    LeaveModel model = new LeaveModel();
                    model.setCreatedOn(leaveRequestList.get(i).getCreatedOn());
                    model.setDesignation(leaveRequestList.get(i).getDesignation());
                    model.setEmpCode(leaveRequestList.get(i).getEmpCode());
                    model.setFromDate(leaveRequestList.get(i).getFromDate());
                    model.setToDate(leaveRequestList.get(i).getToDate());
                    model.setId(leaveRequestList.get(i).getId());
                    model.setImageUrl(leaveRequestList.get(i).getImageUrl());
                    model.setHalfdayLeave(leaveRequestList.get(i).getHalfdayLeave());
                    model.setNoOfLeave(leaveRequestList.get(i).getNoOfLeave());
                    model.setLeaveReason(leaveRequestList.get(i).getLeaveReason());
                    model.setLeaveStatus(leaveRequestList.get(i).getLeaveStatus());
                    model.setLeaveType(leaveRequestList.get(i).getLeaveType());
                    model.setLeaveTypeName(leaveRequestList.get(i).getLeaveTypeName());
                    model.setName(leaveRequestList.get(i).getName());
                    model.setShiftHalf(leaveRequestList.get(i).getShiftHalf());
                    model.setNextApprover(leaveRequestList.get(i).getNextApprover());
                    model.setSelectcheck(false);

                    leaveRequestList.set(i, model);
                    setUpRecycler();
                }
            }
            break;
            case R.id.tv_reject:
                // Both bulk actions read the rows from the adapter's request_list() and send only
                // those with selectcheck set.
                AllLeaveRequest_RejApi(requestRecyclerAdapter.request_list(),false);
                break;
            case R.id.tv_approve:
                Log.d("list",String.valueOf(new Gson().toJson(requestRecyclerAdapter.request_list())));
                AllLeaveRequestApp_RejApi(requestRecyclerAdapter.request_list(),true);
                break;
        }
    }

    /**
     * Clears the site field, empties siteId and hides the clear icon. It does not reload, so the
     * next load simply runs without a site id.
     */
    private void filterAtvClear(AutoCompleteTextView atv, ImageView ivCross) {
        atv.setText("");
        siteId = "";
        ivCross.setVisibility(View.GONE);
    }

    /**
     * Opens the site picker only when sites are stored; a null or empty list shows a toast
     * instead.
     */
    private void selectSiteFunction() {
        if(sitesList!=null) {
            if (sitesList.size() > 0) {
                callFilterListFragment(sitesList, atvSelectSite, 1, "Select Site");
            } else {
                Toast.makeText(this, "No Sites Available To Show", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(this, "No Sites Available To Show", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows FilterListFragment over the given list. The chosen name always goes into atv, but only
     * caller 1, the site picker, updates siteId and reloads page 1.
     */
    private void callFilterListFragment(ArrayList<UserIdNameModel> arrayFilterListModel, AutoCompleteTextView atv, int caller, String title) {
        FilterListFragment fragment = new FilterListFragment(this, arrayFilterListModel, title);
        fragment.setOnDeviceSelectionListener(new FilterListFragment.OnDeviceSelectionListener() {
            @Override
            public void onDeviceSelected(UserIdNameModel filterListModel) {
                atv.setText(filterListModel.getName());
                if (caller == 1) {
                    siteId = filterListModel.getId();

                    System.out.println("siteListId" + siteId);
                    requestViewModel.getRequestList(HRLeaveRequestActivity.this,1, month, year, null, searchStr, siteId,apr_status);
                }

            }
        });
        fragment.show(getSupportFragmentManager(), FilterListFragment.Companion.getTAG());
    }

    /*start of View All Approve Api*/
    public void AllLeaveRequestApp_RejApi(ArrayList<LeaveModel> request_list, boolean status) {
        // Posts an approval for every ticked row. Each row becomes a
        // BulkLeaveApp_Rej_RequestModelItem with its dates, half-day fields and id, the current
        // employee as authoriser, status Approved and a fixed remark. Gson turns the list into a
        // string, which is parsed back into a JSONArray for the Volley call.
        contentManager.showLoader();
        JSONArray jsonArray = new JSONArray();
        try {
                // With no rows, or with rows but none ticked, the body stays an empty JSON array
                // and the post still goes out.
                if (request_list.size()>0){
                    bulkleaveRequestList.clear();
                    for (int i=0;i<request_list.size();i++){
                        if (request_list.get(i).getSelectcheck()){
                            BulkLeaveApp_Rej_RequestModelItem items =new BulkLeaveApp_Rej_RequestModelItem(request_list.get(i).getFromDate(),
                                    request_list.get(i).getToDate(),
                                    String.valueOf(AppUtils.myEmpId()),
                                    request_list.get(i).getHalfdayLeave(),
                                    request_list.get(i).getId(),
                                    "Approved",
                                    "Bulk Leave Approved",
                                    request_list.get(i).getShiftHalf());
                            bulkleaveRequestList.add(items);
                        }
                    }
                    String jsonString = new Gson().toJson(bulkleaveRequestList);
                    jsonArray = new JSONArray(jsonString);
                    Log.d("heyarray",String.valueOf(jsonArray));
                }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        AppUtils.volley().executePostJsonArrayRequestnew(AppUtils.context(), "https://api.example:82/api/payroll/v1/leave/emp/authoriseV2/List", jsonArray, new VolleyRequestManager.OnResponseNewListener() {
            @Override
            public void onSuccess(Object response) {
                Log.d("heyresponse",response.toString());
                Log.d("heyresponse",new Gson().toJson(response.toString()));
                BulkAttendanceResponseModel approveReject_Response = new Gson().fromJson(response.toString(), BulkAttendanceResponseModel.class);
                contentManager.hideLoader();
                    // Whatever responseCode comes back, a success dialog shows the server's
                    // description, and closing it leaves the screen through onBackPressed.
                    if (approveReject_Response.getResponseCode() == 200) {
                        DialogUtils.showSuccessDialog(HRLeaveRequestActivity.this, approveReject_Response.getResponseDescription(), new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        });
                    } else {

                        DialogUtils.showSuccessDialog(HRLeaveRequestActivity.this, approveReject_Response.getResponseDescription(), new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        });

                    }

            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.d("heyresponse",volleyError.toString());
                contentManager.hideLoader();
            }
        }, false, false);

    }
    /*end of View All Approve Api*/

    /*start of View All Reject Api*/
    public void AllLeaveRequest_RejApi(ArrayList<LeaveModel> request_list, boolean status) {
        // Mirrors the approve path with status Rejected and its own remark. Here the post sits
        // inside the try block, so a failure while building the body skips the request.
        contentManager.showLoader();
        JSONArray jsonArray = new JSONArray();
        try {
            if (request_list.size()>0){
                bulkleaveRequestList.clear();
                for (int i=0;i<request_list.size();i++){
                    if (request_list.get(i).getSelectcheck()){
                        BulkLeaveApp_Rej_RequestModelItem items =new BulkLeaveApp_Rej_RequestModelItem(request_list.get(i).getFromDate(),
                                request_list.get(i).getToDate(),
                                String.valueOf(AppUtils.myEmpId()),
                                request_list.get(i).getHalfdayLeave(),
                                request_list.get(i).getId(),
                                "Rejected",
                                "Bulk Leave Rejected",
                                request_list.get(i).getShiftHalf());
                        bulkleaveRequestList.add(items);
                    }
                }
                String jsonString = new Gson().toJson(bulkleaveRequestList);
                jsonArray = new JSONArray(jsonString);
            }

            AppUtils.volley().executePostJsonArrayRequestnew(AppUtils.context(), "https://api.example:82/api/payroll/v1/leave/emp/authoriseV2/List", jsonArray, new VolleyRequestManager.OnResponseNewListener() {
                @Override
                public void onSuccess(Object response) {
                    Log.d("heyresponse",response.toString());
                    BulkAttendanceResponseModel approveReject_Response = new Gson().fromJson(response.toString(), BulkAttendanceResponseModel.class);
                    contentManager.hideLoader();

                        // A non-200 answer shows a fixed message instead of the server's
                        // description, again followed by onBackPressed.
                        if (approveReject_Response.getResponseCode() == 200) {
                            DialogUtils.showSuccessDialog(HRLeaveRequestActivity.this, approveReject_Response.getResponseDescription(), new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            });
                        } else {

                            DialogUtils.showSuccessDialog(HRLeaveRequestActivity.this, "Something went wrong", new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            });

                        }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    Log.d("heyresponse",volleyError.toString());
                    contentManager.hideLoader();
                }
            }, false, false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
    /*end of View All Reject Api*/

    @Override
    protected void onResume() {
        // Every return to the foreground reloads page 1 with the current filters. isLoadingMore is
        // not reset here, so if a scroll load is still in flight, this result is appended.
        requestViewModel.getRequestList(this, 1, month, year, null, searchStr, siteId,apr_status);
        super.onResume();
    }

    /**
     * Opens a month picker that starts at the current month and year, with next year as the upper
     * limit.
     */
    private void showDatePicker() {
        Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int presentMonth = cldr.get(Calendar.MONTH);
        int presentYear = cldr.get(Calendar.YEAR);

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // lastYear is today's date moved one year ahead, so in current year Y the picker allows
        // years up to Y+1.
        calendar.add(Calendar.YEAR, 1);
        int lastYearMonth = calendar.get(Calendar.MONTH);
        int lastYear = calendar.get(Calendar.YEAR);


        final MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // The picker's month is zero-based here: choosing the first month gives
                        // selectedMonth 0 and month 1. isLoadingMore is cleared so that the reload
                        // replaces the list, and the load runs only when a token is held.
                        Log.d("Selected Year and Month", "" + selectedYear + " " + selectedMonth);
                        cldr.set(Calendar.YEAR, selectedYear);
                        cldr.set(Calendar.MONTH, (selectedMonth + 1));
                        cldr.set(Calendar.DAY_OF_MONTH, 0);
                        cldr.set(Calendar.HOUR_OF_DAY, 0);
                        cldr.set(Calendar.MINUTE, 0);
                        cldr.set(Calendar.SECOND, 0);
                        cldr.set(Calendar.MILLISECOND, 0);

                        isLoadingMore = false;
                        year = selectedYear;
                        month = selectedMonth + 1;
                        tvCalendarFilter.setText(Utils.getMonthName(month));
                        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                            requestViewModel.getRequestList(HRLeaveRequestActivity.this,1, month, year, null, searchStr, siteId,apr_status);
                        }
                    }
                }, presentYear, presentMonth);

        builder.setActivatedMonth(6).setMinYear(2017).setActivatedMonth(presentMonth).setMaxYear(lastYear)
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
                }).build().show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Intentionally empty; the toolbar title is set in initUi and the back icon is wired in
     * initialiseListener.
     */
    @Override
    public void setUpToolBar() {
        //No need
    }

    @Override
    public void setUpRecycler() {
        // Attaches the scroll listener and layout manager created in initialiseListener, then
        // builds the adapter over leaveRequestList with the bulk flag and the row callbacks.
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        requestRecyclerAdapter = new HRLeaveRequestRecyclerAdapter(this, leaveRequestList, isbulkApproval,new HRLeaveRequestRecyclerAdapter.OnItemsClickLister() {
            @Override
            public void onRejectClick(String id, String approvedFromDate, String approvedToDate) {
                // A single reject sends the row's dates with an empty remark and status Rejected.
                rejectLeaveApi(id, approvedFromDate, approvedToDate, "", "Rejected");
            }

            @Override
            public void onInfoTrailClick(int id) {
                // The trail request takes the row id as a string, together with the current site
                // filter.
                getLeaveTrailListApi(id + "", siteId);
            }

            @Override
            public void onSelectOnClick(int id, boolean isChecked,ArrayList<LeaveModel> leaveRequest,int pos) {
                Log.d("heyshivi",String.valueOf(leaveRequest.size()));
                // Unticking a row always unticks select-all. The scan then shows the bulk bar if
                // any row is ticked and bulk approval is on, and unticks select-all again if any
                // row is unticked. Select-all can therefore stay checked only while every row is
                // ticked.
                if (!isChecked)
                    allSelect.setChecked(false);

                    if (leaveRequest.size()>0){
                        for (int i=0;i<leaveRequest.size();i++){
                            if (leaveRequest.get(i).getSelectcheck())
                            {
                                if (isbulkApproval)
                                    ll_action.setVisibility(View.VISIBLE);
                            }else{
                                allSelect.setChecked(false);
                            }
                        }
                    }
            }
        });
        recyclerView.setAdapter(requestRecyclerAdapter);

        // Keeps the refresh spinner and contentManager in step with the adapter. On a full change
        // or an insert, the spinner stops and contentManager learns whether any rows exist.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(requestRecyclerAdapter.getItemCount() != 0);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(requestRecyclerAdapter.getItemCount() != 0);
            }
        };

        requestRecyclerAdapter.registerAdapterDataObserver(adapterDataObserver);
        // The site dropdown is filled and the user's site preselected each time the recycler is
        // set up.
        if (sitesList != null) {
            storeArrayToAtv(sitesList, atvSelectSite);
        }
    }

    /**
     * Registers three observers tied to this activity's lifecycle: one for list results, one for
     * leave types and one for failures.
     */
    private void setObserver() {
        requestViewModel.getRequestListMutable().observe(this, new Observer<List<LeaveModel>>() {
            @Override
            public void onChanged(List<LeaveModel> leaveModels) {
                // A normal reload (isLoadingMore false) clears the rows first. A scroll load keeps
                // them and appends, so 20 rows plus a page of 20 gives 40.
                if (!isLoadingMore)
                    leaveRequestList.clear();
                leaveRequestList.addAll(leaveModels);
                for (int i=0;i<leaveRequestList.size();i++){
                    Log.d("leaveRequestList",String.valueOf(leaveRequestList.get(i).getLeaveStatus()));
                }
                if (leaveRequestList.size()>0){
                    // Bulk controls appear only for a non-empty list whose status filter is
                    // exactly "Pending" or "InProgress", and only when bulk approval is enabled.
                    // Any other status, or an empty list, hides them.
                    if (Objects.equals(apr_status, "Pending") ||Objects.equals(apr_status, "InProgress")){
                        if (isbulkApproval) {
                            allSelect.setVisibility(View.VISIBLE);
                            ll_action.setVisibility(View.VISIBLE);
                        }
                    }else {
                        allSelect.setVisibility(View.GONE);
                        ll_action.setVisibility(View.GONE);
                    }
                }else{
                    allSelect.setVisibility(View.GONE);
                    ll_action.setVisibility(View.GONE);
                }

                // The adapter shares leaveRequestList, so notifying it is enough. Both flags are
                // then cleared so the next scroll can load again.
                requestRecyclerAdapter.notifyDataSetChanged();
                isRequesting = false;
                isLoadingMore = false;
            }
        });

        // The loader shown here is hidden in the failure observer; the list observer does not call
        // hideLoader itself.
        contentManager.showLoader();
        leaveListViewModel.getLeaveTypeListMutable().observe(this, new Observer<ArrayList<LeaveTypeModel>>() {
            @Override
            public void onChanged(ArrayList<LeaveTypeModel> leaveTypeModels) {
                // Null emissions are ignored. Non-null lists are appended, so a repeated emission
                // adds the same types a second time.
                if (leaveTypeModels!=null){
                    filterLeaveTypeList.addAll(leaveTypeModels);
                }
            }
        });


        requestViewModel.getOnFailedMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // A failed load clears both flags so scrolling can retry, hides the loader and
                // shows a login-failure dialog with the message.
                isRequesting = false;
                isLoadingMore = false;
                contentManager.hideLoader();
                DialogUtils.showLoginFailureDialog(HRLeaveRequestActivity.this, message, true);
            }
        });
    }

    /**
     * Fills the site dropdown with names in list order and starts filtering from the first typed
     * character. It preselects the user's own site the same way initialAtvSetter does.
     */
    private void storeArrayToAtv(ArrayList<UserIdNameModel> listModel, AutoCompleteTextView atvSite) {
        AutoCompleteTextView atv = atvSite;
        ArrayList<String> listString = new ArrayList<String>();
        if (listModel != null) {
            for (int i = 0; i < listModel.size(); i++) {
                listString.add(listModel.get(i).getName());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, listString);
        atv.setAdapter(adapter);
        atv.setThreshold(1);

        for (int i = 0; i < listModel.size(); i++) {
            if (listModel.get(i).getId().trim().equalsIgnoreCase(String.valueOf(AppUtils.mySiteId()).trim())) {
                siteId=listModel.get(i).getId();
                atv.setText(listModel.get(i).getName());

            }
        }

        // The dropdown opens on every focus change, whether focus is gained or lost.
        atv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                atv.showDropDown();
            }
        });

        atv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //set id for selected site
                for (int i = 0; i < listModel.size(); i++) {
                    // The site id is found by matching the field's text to the names, ignoring
                    // case. With duplicate names the last match wins; with no match, siteId keeps
                    // its old value before the reload.
                    if (atv.getText().toString().equalsIgnoreCase(listModel.get(i).getName())) {
                        siteId = listModel.get(i).getId();
                    }
                }
                System.out.println("siteListId" + siteId);
                requestViewModel.getRequestList(HRLeaveRequestActivity.this,1, month, year, null, searchStr, siteId,apr_status);
            }
        });
    }

    /**
     * Posts one decision with the bearer token: the leave id, the approved date range, remarks,
     * status and the current employee as authorizeBy. A failure while building the JSON is
     * printed, and the post still goes out with the fields added so far.
     */
    public void rejectLeaveApi(String id, String fromDate, String toDate, String remarks, String status) {
        contentManager.showLoader();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("leaveId", id);
            jsonObject.put("approvedFromDate", fromDate);
            jsonObject.put("approvedToDate", toDate);
            jsonObject.put("remarks", remarks);
            jsonObject.put("leaveStatus", status);
            jsonObject.put("authorizeBy", AppUtils.myEmpId());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:82/api/payroll/v1/leave/emp/authorise", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                // responseCode is read with optInt, so a missing code counts as 0 and leads to the
                // failure dialog.
                if (response.optInt("responseCode") == 200) {
                    DialogUtils.showSuccessDialog(HRLeaveRequestActivity.this, response.optString("responseDescription"), new Runnable() {
                        @Override
                        public void run() {
                            HRLeaveRequestActivity.this.getIntent();
                        }
                    });
                } else {
                    DialogUtils.showHrmInfoDialog(HRLeaveRequestActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                contentManager.hideLoader();
                // A 401 gets its own Unauthorized message. Any other error, including one with no
                // network response, shows the generic network-failure string.
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(HRLeaveRequestActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(HRLeaveRequestActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                }

            }
        }, false);
    }

    /**
     * Fetches the approval trail of one leave as an ADMIN user type and shows it in
     * LeaveTrailDialogFragment.
     */
    public void getLeaveTrailListApi(String id, String siteId) {
        contentManager.showLoader();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            // A blank or null siteId falls back to the user's own site; otherwise the trimmed
            // value is sent.
            if (!StringUtils.checkEmptyOrNull(siteId).equals("")) {
                jsonObject.put("siteId", siteId.trim());
            } else {
                jsonObject.put("siteId", AppUtils.mySiteId());
            }
            jsonObject.put("leaveId", id);
            jsonObject.put("userType", "ADMIN");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:82/api/payroll/v1/leave/emp-leave-trace", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                if (response.optInt("responseCode") == 200) {
                    // Each trail entry reuses LeaveModel. remarks go into leaveReason and
                    // updatedBy into name, and the level's name and code are added when a level
                    // object is present. Array entries that are not objects are skipped.
                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.optJSONArray("empLeaveTraceData");
                        ArrayList<LeaveModel> leaveModels = new ArrayList<>();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjectData = jsonArray.optJSONObject(i);
                                if (jsonObjectData != null) {
                                    LeaveModel leaveModel = new LeaveModel();
                                    leaveModel.setId(jsonObjectData.optInt("id"));
                                    leaveModel.setFromDate(jsonObjectData.optString("approvedFromDate"));
                                    leaveModel.setToDate(jsonObjectData.optString("approvedToDate"));
                                    leaveModel.setCreatedOn(jsonObjectData.optString("createdOn"));
                                    leaveModel.setLeaveStatus(jsonObjectData.optString("leaveStatus"));
                                    leaveModel.setLeaveReason(jsonObjectData.optString("remarks"));
                                    leaveModel.setName(jsonObjectData.optString("updatedBy"));
                                    JSONObject levelObj = jsonObjectData.optJSONObject("level");
                                    if (levelObj != null) {
                                        leaveModel.setLevelName(levelObj.optString("name"));
                                        leaveModel.setLevelCode(levelObj.optString("code"));
                                    }
                                    leaveModels.add(leaveModel);
                                }
                            }
                        }
                        // An empty trail shows an info dialog instead of the fragment. When data
                        // itself is missing, nothing is shown apart from hiding the loader.
                        if (leaveModels.size() > 0) {
                            LeaveTrailDialogFragment leaveTrailDialogFragment = LeaveTrailDialogFragment.newInstance(leaveModels, null, 0);
                            leaveTrailDialogFragment.show(getSupportFragmentManager(), "Leave Trail");
                        } else {
                            DialogUtils.showHrmInfoDialog(HRLeaveRequestActivity.this, "Leave Trail", "No Leave Trail Available!", "Ok", null, false, false);
                        }
                    }
                } else {
                    contentManager.hideLoader();
                    DialogUtils.showHrmInfoDialog(HRLeaveRequestActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                contentManager.hideLoader();
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(HRLeaveRequestActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(HRLeaveRequestActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                }
            }
        }, false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // For each known leave-type id, when a token is held, requestStatus is set from its
        // TaskState id and page 1 reloads with the current filters. Sick, earned and casual leave
        // return true; compensatory off and unknown ids return false.
        switch (item.getItemId()) {
            case R.id.item_sick_leave:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = "" + Constants.TaskState.SICK_LEAVE.getId();
                    requestViewModel.getRequestList(this,1, month, year, null, searchStr, siteId,apr_status);
                }
                return true;
            case R.id.item_earned_leave:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = "" + Constants.TaskState.EARNED_LEAVE.getId();
                    requestViewModel.getRequestList(this,1, month, year, null, searchStr, siteId,apr_status);
                }
                return true;
                case R.id.casual_leave:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = "" + Constants.TaskState.CASUAL_LEAVE.getId();
                    requestViewModel.getRequestList(this,1, month, year, null, searchStr, siteId,apr_status);
                }
                return true;
            case R.id.item_compensatory_off:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = "" + Constants.TaskState.COMPENSATORY_OFF.getId();
                    requestViewModel.getRequestList(this,1, month, year, null, searchStr, siteId,apr_status);
                }
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The picked STATUS label becomes apr_status and page 1 reloads. The observer then
            // uses that value to decide whether the bulk controls appear.
            apr_status=parent.getItemAtPosition(position).toString().toString();
                requestViewModel.getRequestList(this,1, month, year, null, searchStr, siteId,apr_status);
    }
}
