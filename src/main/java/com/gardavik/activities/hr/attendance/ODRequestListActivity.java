/*
 * Shows OD requests for the APPROVER user type over one month as a paged list grouped under date
 * headers, and lets the user approve or reject each one. Filters for month, status, site and
 * search text are kept in fields, and each reload passes all of them to
 * ODRequestViewModel.getRequestList, starting at page 1 unless the scroll listener asks for a
 * later page. Results arrive through the view model's LiveData, where an observer either replaces
 * or appends to odRequestList, the list the recycler adapter shares. Approve and reject post
 * straight to the server and reload page 1 after the user confirms the success dialog. initUi must
 * run before initialiseListener, and that before setUpRecycler, because each uses views, lists or
 * listeners the one before it creates.
 */
package com.gardavik.activities.hr.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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
import com.gardavik.activities.odexpense.ODApprovalDetailActivity;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.attendance.ODRequestRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.filter.FilterListFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.hr.attendance.ODRequestRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.ODRequestViewModel;
import com.gardavik.widgets.mothpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements the popup-menu listener so the status menu opened from iv_menu reports back to
 * onMenuItemClick; clicks on views registered with this arrive in onClick.
 */
public class ODRequestListActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    private RecyclerView recyclerView;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private PaginatedScrollListener paginatedScrollListener;
    private LinearLayoutManager linearLayoutManager;
    private ODRequestRecyclerAdapter requestRecyclerAdapter;
    private ContentManager contentManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ODRequestViewModel requestViewModel;
    /**
     * Set true only when a further page is requested, and cleared when either a list or a failure
     * arrives.
     */
    private boolean isRequesting = false;
    /**
     * While true, the next list result is appended instead of replacing odRequestList, and
     * onLoadMore ignores further scroll triggers; both observers reset it.
     */
    private boolean isLoadingMore = false;
    /**
     * Rows shown by the adapter, mixing header models and request models; the same instance is
     * handed to the adapter, so it is cleared and refilled in place and never reassigned after
     * initUi.
     */
    private ArrayList<ODRequestModel> odRequestList;
    private TextView tvToolbarTitle, tvCalendarFilter;
    private ImageView ivBack, ivMenu,ivSiteClear;
    /**
     * Filters sent with every list request: requestStatus holds a TaskState id as text, fromDate
     * and toDate are yyyy-MM-dd strings, and userType is fixed to APPROVER in initialiseListener.
     */
    private String requestStatus, fromDate, toDate, userType;
    /**
     * Selected year and 1-based month (January is 1), used for the month label; both are 0 until
     * initUi runs.
     */
    private int year = 0;
    private int month = 0;
    private SearchView searchView;
    private String searchStr = "";
    private ArrayList<UserIdNameModel> sitesList;
    private AutoCompleteTextView atvSelectSite;
    /**
     * Empty means no site filter; it is filled by the match on the user's own site or by a site
     * pick, and cleared by ivSiteClear.
     */
    private String siteId = "";
    /**
     * Formats only the calendar date, so the time fields set on calendars before formatting never
     * change the resulting string.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created before the layout so the token callback below can use it; the
        // factory supplies a repository bound to this activity.
        requestViewModel = ViewModelProviders.of(this, new ODRequestViewModel.Factory(new ODRequestRepo(this))).get(ODRequestViewModel.class);
        setContentView(R.layout.activity_hr_od_request_list);
        // With no stored bearer token, a token is requested first and page 1 is loaded once it
        // arrives; with a token, the first load happens at the end of setUpRecycler instead.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    contentManager.hideLoader();
                    requestViewModel.getRequestList(ODRequestListActivity.this,1,fromDate,toDate,userType,requestStatus,searchStr, siteId);
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    // On failure the list stays empty; pull to refresh only fetches once a token
                    // exists.
                    DialogUtils.showHrmInfoDialog(ODRequestListActivity.this, "Failed", message, "Ok", null, true, false);
                }
            });
        }
    }

    /**
     * Builds the launch intent; no extras are needed because every filter starts from defaults set
     * in initUi and initialiseListener.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ODRequestListActivity.class);
    }

    @Override
    public void initUi() {
        // The default range is the current month so far: fromDate is day 1 of this month and
        // toDate is today.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        // Only the date part reaches isoFormat, so setting the day to 1 is the step that matters
        // here.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        fromDate = isoFormat.format(calendar.getTime());
        ivSiteClear=findViewById(com.gardavik.nkcnyggshrm.R.id.ivSiteClear);
        Calendar calendar2 = Calendar.getInstance();
        toDate = isoFormat.format(calendar2.getTime());
        odRequestList = new ArrayList<>();
        atvSelectSite = findViewById(com.gardavik.nkcnyggshrm.R.id.atvSelectSite);
        sitesList = new ArrayList<>();
        contentManager = new ContentManager(findViewById(R.id.root));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.rv_od_request_list);
        tvToolbarTitle = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title);
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);
        ivBack = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon);
        ivMenu = findViewById(R.id.iv_menu);
        searchView = findViewById(R.id.search_view);
        // The saved site list comes from preferences; initialAtvSetter then preselects the user's
        // own site if it is in that list.
        if (sitesList != null) {
            sitesList.addAll(PreferenceUtils.getSelectSites(this));
            initialAtvSetter(sitesList);
        }
        tvToolbarTitle.setText("OD Requests");
    }

    /**
     * Scans the whole list, comparing each id with the user's site id trimmed and ignoring case;
     * if several match the last one wins, and with no match siteId stays empty so no site filter
     * is sent.
     */
    private void initialAtvSetter(ArrayList<UserIdNameModel> siteList) {
        if (siteList != null && siteList.size() > 0) {
            for (int i = 0; i < siteList.size(); i++) {
                if (siteList.get(i).getId().trim().equalsIgnoreCase(String.valueOf(AppUtils.mySiteId()).trim())) {
                    siteId = siteList.get(i).getId();
                    atvSelectSite.setText(siteList.get(i).getName());
                }
            }
        }
    }

    @Override
    public void initialiseListener() {
        tvCalendarFilter.setOnClickListener(this);
        // month is already 1-based here because initUi ran first.
        tvCalendarFilter.setText(Utils.getMonthName(month));

        ivMenu.setOnClickListener(this);
        ivSiteClear.setOnClickListener(this);
        atvSelectSite.setOnClickListener(this);
        // These defaults must be set before setUpRecycler issues the first list request, so the
        // list opens on pending requests.
        userType = "APPROVER";
        requestStatus = "" + Constants.TaskState.PENDING.getId();
        ivBack.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a token nothing is fetched, so the spinner is stopped here and the empty
                // view is updated from the current row count.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    contentManager.notifyContentChanges(requestRecyclerAdapter.getItemCount() != 0);
                }
            }
        });
        setObserver();
        linearLayoutManager = new LinearLayoutManager(this);
        // The scroll listener is created here but attached in setUpRecycler, which also puts this
        // layout manager on the recycler.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Drops scroll triggers while a page is still loading, so one result can't be
                // appended twice.
                if (isLoadingMore) {
                    return;
                }
                isRequesting = true;
                isLoadingMore = true;
                // Asks for page + 1 from the listener's page number with the current filters;
                // isLoadingMore makes the observer append the result.
                requestViewModel.getRequestList(ODRequestListActivity.this,page + 1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
            }
        };
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The query is kept so later reloads (refresh, month, status, site) keep searching
                // by it.
                searchStr = query;
                Log.d("ODRequestListActivity", searchStr);
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);

                }
                // Returning false lets the SearchView run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // The close button's handler is replaced so clearing the text also drops the search filter
        // and reloads page 1.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStr = "";
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                }
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void onClick(View v) {
        // Ids come from two generated R classes; every view registered with this in
        // initialiseListener has a case here.
        switch (v.getId()) {
            case com.gardavik.nkcnyggshrm.R.id.atvSelectSite:
                selectSiteFunction();
                break;
            case com.gardavik.nkcnyggshrm.R.id.ivSiteClear:
                // Clearing makes no request; the empty siteId takes effect with the next reload.
                filterAtvClear(atvSelectSite, ivSiteClear);
                break;
            case R.id.iv_menu:
                PopupMenu popupMenu = new PopupMenu(this, ivMenu);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.inflate(R.menu.od_request_menu);
                popupMenu.show();
                break;
            case com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;

            case R.id.tv_calender_filter:
                showDatePicker();

                break;
        }
    }
    private void filterAtvClear(AutoCompleteTextView atvSelectSite, ImageView ivSiteClear) {
        atvSelectSite.setText("");
        siteId = "";
        ivSiteClear.setVisibility(View.GONE);
    }

    /**
     * Opens the site picker only when the saved list has entries; otherwise a toast says there is
     * nothing to show.
     */
    private void selectSiteFunction() {
        if (sitesList != null) {
            if (sitesList.size() > 0) {
                callFilterListFragment(sitesList, atvSelectSite, 1, "Select Site");
            } else {
                Toast.makeText(this, "No Sites Available To Show", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No Sites Available To Show", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Shows FilterListFragment over the given list; when an entry is chosen its name goes into the
     * given text view and, for caller 1 (the site filter), siteId is set and page 1 reloads.
     */
    private void callFilterListFragment(ArrayList<UserIdNameModel> arrayFilterListModel, final AutoCompleteTextView atv, final int caller, String title) {
        FilterListFragment filterListFragment = new FilterListFragment(ODRequestListActivity.this, arrayFilterListModel, title);
        filterListFragment.setOnDeviceSelectionListener(new FilterListFragment.OnDeviceSelectionListener() {
            @Override
            public void onDeviceSelected(UserIdNameModel filterListModel) {
                atv.setText(filterListModel.getName());
                if (caller == 1) {
                    ivSiteClear.setVisibility(View.VISIBLE);
                    siteId = filterListModel.getId();
                    System.out.println("siteListId" + siteId);
                    requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                }
            }
        });
        filterListFragment.show(getSupportFragmentManager(), FilterListFragment.Companion.getTAG());
    }

    /**
     * Opens a month picker starting at the current month, allowing years 2017 through next year;
     * picking a month rebuilds the date range and reloads page 1.
     */
    private void showDatePicker() {
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        // These locals shadow the fields; month here is 0-based as returned by Calendar and is
        // passed as the picker's starting month.
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // upToYear is next year, the highest year the picker allows.
        Calendar gcal = new GregorianCalendar();
        gcal.setTime(new Date());
        gcal.add(Calendar.YEAR, 1);
        int upToYear = gcal.get(Calendar.YEAR);
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                Log.d("Selected Year and Month", selectedYear + " " + selectedMonth);
                cldr.set(Calendar.YEAR, selectedYear);
                // selectedMonth is used directly as a Calendar month, so it is 0-based; the month
                // field below stores it plus one.
                cldr.set(Calendar.MONTH, selectedMonth);
                cldr.set(Calendar.DATE, 1);
                cldr.set(Calendar.HOUR_OF_DAY, 0);
                cldr.set(Calendar.MINUTE, 0);
                cldr.set(Calendar.SECOND, 0);
                cldr.set(Calendar.MILLISECOND, 0);

                // Forces the coming result to replace the list rather than append to a partial
                // page.
                isLoadingMore = false;
                ODRequestListActivity.this.year = selectedYear;
                ODRequestListActivity.this.month = selectedMonth + 1;
                fromDate = isoFormat.format(cldr.getTime());
                Calendar calendar = Calendar.getInstance();
                // Current month ends today, any other month at its last day
                if (calendar.get(Calendar.MONTH) == selectedMonth && calendar.get(Calendar.YEAR) == selectedYear) {

                    toDate = isoFormat.format(calendar.getTime());
                } else {
                    // The day is set to 1 first so changing the month can't roll over: with today
                    // on the 31st, setting a 30-day month would otherwise move the date into the
                    // next month.
                    calendar.set(Calendar.DATE, 1);
                    calendar.set(Calendar.YEAR, selectedYear);
                    calendar.set(Calendar.MONTH, selectedMonth);
                    // For example, month index 1 in a non-leap year has a maximum of 28, so toDate
                    // becomes that month's 28th.
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 999);
                    toDate = isoFormat.format(calendar.getTime());
                }

                // Uses the 1-based month field, as initialiseListener does.
                tvCalendarFilter.setText(Utils.getMonthName(ODRequestListActivity.this.month));
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                }
            }
        }, year, month);
        // Sets the picker's bounds: minimum year 2017, maximum upToYear, and the activated month
        // from the local 0-based month.
        builder.setActivatedMonth(6).setMinYear(2017).setActivatedMonth(month).setMaxYear(upToYear).setTitle("Select month").setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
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

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each status item stores its TaskState id as text and reloads page 1 with the other
        // filters unchanged.
        switch (item.getItemId()) {
            case R.id.item_pending:
                requestStatus = "" + Constants.TaskState.PENDING.getId();
                requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                break;
            case R.id.item_approved:
                requestStatus = "" + Constants.TaskState.APPROVED.getId();
                requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                return true;
            case R.id.item_rejected:
                requestStatus = "" + Constants.TaskState.REJECTED.getId();
                requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                return true;
            case R.id.item_partially_approved:
                requestStatus = "" + Constants.TaskState.Partially_approved.getId();
                requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                return true;
        }
        // Ids not handled above report the click as not consumed.
        return false;
    }

    @Override
    protected void onRestart() {
        // Reloads page 1 whenever the activity comes back from being stopped, such as on return
        // from ODApprovalDetailActivity, so the list reflects the current server state.
        super.onRestart();
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
        }
    }

    @Override
    public void setUpRecycler() {
        // paginatedScrollListener and linearLayoutManager come from initialiseListener, so that
        // method must have run first.
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The observer below edits odRequestList directly and then notifies this adapter, so
        // both must keep working on the same list.
        requestRecyclerAdapter = new ODRequestRecyclerAdapter(this, odRequestList, new ODRequestRecyclerAdapter.OnItemClickClickLister() {
            @Override
            public void onApproveClick(ODRequestModel odRequestModel) {
                DialogUtils.showHrmConfirmationDialog(ODRequestListActivity.this, "Confirmation", "Do you want to approve OD request?", "Yes", new Runnable() {
                    @Override
                    public void run() {
                        // Duration arrives as text such as 02:30 and is turned into decimal hours:
                        // 2 + 30/60 = 2.5, sent as "2.5". Missing, empty or literal null text, and
                        // any text that fails to split or parse, leaves 0.
                        float durationFloat = 0;
                        if (odRequestModel.getDuration() != null && !odRequestModel.getDuration().isEmpty() && !odRequestModel.getDuration().equalsIgnoreCase("null")) {
                            try {
                                String[] arr = odRequestModel.getDuration().split(":");
                                int actualTimeHr = Integer.parseInt(arr[0]);
                                int actualTimeMin = Integer.parseInt(arr[1]);
                                durationFloat = actualTimeHr + (actualTimeMin / 60f);
                                Log.d("Duration", "" + durationFloat);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The same word, Approved, is sent as both remarks and status.
                        approveOrRejectApi(odRequestModel.getId(), "Approved", "Approved", "" + durationFloat, odRequestModel);
                    }
                }, "No", null, false);
            }

            @Override
            public void onRejectClick(ODRequestModel odRequestModel) {
                DialogUtils.showHrmConfirmationDialog(ODRequestListActivity.this, "Confirmation", "Do you want to reject OD request?", "Yes", new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ODRequestListActivity", "onRejecyClick");
                        // Same duration conversion as for approval, so a rejection also carries
                        // the request's hours.
                        float durationFloat = 0;
                        if (odRequestModel.getDuration() != null && !odRequestModel.getDuration().isEmpty() && !odRequestModel.getDuration().equalsIgnoreCase("null")) {
                            try {
                                String[] arr = odRequestModel.getDuration().split(":");
                                int actualTimeHr = Integer.parseInt(arr[0]);
                                int actualTimeMin = Integer.parseInt(arr[1]);
                                durationFloat = actualTimeHr + (actualTimeMin / 60f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        approveOrRejectApi(odRequestModel.getId(), "Rejected", "Rejected", "" + durationFloat, odRequestModel);

                    }
                }, "No", null, false);
            }

            @Override
            public void onClickForDetails(ODRequestModel odRequestModel) {
                // Opens the detail screen with the request and its expense model; on return,
                // onRestart reloads the list.
                startActivity(ODApprovalDetailActivity.getInstance(ODRequestListActivity.this, odRequestModel, odRequestModel.getExpenseModel()));
            }
        });

        recyclerView.setAdapter(requestRecyclerAdapter);
        // Keeps the spinner and empty view in step with the adapter: after any full change or
        // insertion, refreshing stops and the empty view shows when the adapter has no rows.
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
        requestViewModel.getRequestListMutable().observe(this, new Observer<List<ODRequestModel>>() {
            @Override
            public void onChanged(List<ODRequestModel> list) {

                swipeRefreshLayout.setRefreshing(false);
                // A first-page load replaces the rows; while paging, the new page is appended
                // after the existing ones.
                if (!isLoadingMore) {
                    odRequestList.clear();
                }
                // Group requests by applied date, newest date first, each group under a header row
                Map<String, ArrayList<ODRequestModel>> dates = new TreeMap<>();

                // Requests with the same applied date are collected together in their arrival
                // order; TreeMap keeps the keys sorted ascending as strings.
                for (ODRequestModel odRequestModel : list) {
                    if (!dates.containsKey(odRequestModel.getAppliedDate())) {
                        dates.put(odRequestModel.getAppliedDate(), new ArrayList<ODRequestModel>());
                    }
                    dates.get(odRequestModel.getAppliedDate()).add(odRequestModel);
                }

                ArrayList<String> orderedDatesList = new ArrayList<>(dates.keySet());
                // Reversing gives descending string order of the dates.
                Collections.reverse(orderedDatesList);
                for (String date : orderedDatesList) {
                    ODRequestModel DateModel = new ODRequestModel();
                    DateModel.setHeader(true);
                    DateModel.setAppliedDate(date);
                    // A header is skipped when the last row already has this date, which happens
                    // when a new page continues the group the previous page ended with; e.g. page
                    // 1 ends with requests of date D and page 2 starts with D, so page 2's D
                    // requests join that group without a second header. Headers carry the date
                    // too, so the check works whether the last row is a header or a request.
                    if (odRequestList.isEmpty() || !date.equals(odRequestList.get(odRequestList.size() - 1).getAppliedDate())) {
                        odRequestList.add(DateModel);
                    }
                    odRequestList.addAll(dates.get(date));
                }

                // One full refresh covers both replacing and appending, and it also fires the
                // adapter observer's onChanged.
                requestRecyclerAdapter.notifyDataSetChanged();
                // Clearing isLoadingMore here lets the scroll listener request the next page
                // again.
                isRequesting = false;
                isLoadingMore = false;
            }
        });

        // Fills the site text view's suggestions and repeats the own-site preselection.
        if (sitesList != null) {
            storeArrayToAtv(sitesList, atvSelectSite);
        }

        // First load when a token already exists; it runs after the observer is registered and the
        // default filters are set.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
        }
    }

    /**
     * Any failure stops both spinners, resets the paging flags so scrolling can request again, and
     * shows the error text in a dialog.
     */
    private void setObserver() {
        requestViewModel.getOnFailedMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.hideLoader();
                isRequesting = false;
                isLoadingMore = false;
                DialogUtils.showFailureDialog(ODRequestListActivity.this, error);
            }
        });
    }

    /**
     * Builds dropdown suggestions from the site names in list order.
     */
    private void storeArrayToAtv(final ArrayList<UserIdNameModel> sitesList, final AutoCompleteTextView atv) {
        final ArrayList<String> sites = new ArrayList<>();
        if (sitesList != null) {
            for (int i = 0; i < sitesList.size(); i++) {
                sites.add(sitesList.get(i).getName());
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, sites);
        atv.setAdapter(arrayAdapter);
        // A threshold of 1 shows suggestions from the first typed character.
        atv.setThreshold(1);
        // Same preselection as initialAtvSetter: the last site whose trimmed id matches the user's
        // site id sets siteId and the text.
        for (int i = 0; i < sitesList.size(); i++) {
            if (sitesList.get(i).getId().trim().equalsIgnoreCase(String.valueOf(AppUtils.mySiteId()).trim())) {
                siteId = sitesList.get(i).getId();
                atv.setText(sitesList.get(i).getName());
            }
        }
        // The dropdown opens on every focus change, whether focus was gained or lost, since
        // hasFocus is not checked.
        atv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                atv.showDropDown();
            }
        });
        atv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The site is found by comparing the text with each name ignoring case, not by the
                // clicked position; with duplicate names the last one wins, and with no match
                // siteId keeps its previous value.
                for (int i1 = 0; i1 < sitesList.size(); i1++) {
                    if (atv.getText().toString().equalsIgnoreCase(sitesList.get(i1).getName())) {
                        siteId = sitesList.get(i1).getId();
                    }
                }
                System.out.println("siteListId" + siteId);
                requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
            }
        });
    }

    /**
     * Posts one approve or reject decision for a request, then shows the outcome; the list reloads
     * only after the user confirms the success dialog.
     */
    public void approveOrRejectApi(String id, String remarks, final String status, String duration, final ODRequestModel odRequestModel) {


        // The loader stays up until the server answers; both callbacks hide it.
        contentManager.showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // userId, companyId and siteId come from AppUtils, not from the siteId filter field.
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("remarks", remarks);
            jsonObject.put("status", status);
            jsonObject.put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://hrm-api.example:82/api/od/v1/user/od-attendance/authorize", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                Log.d("Response", response.toString());
                // Success is judged by responseCode in the body, not by the HTTP status; any other
                // code shows responseDescription as the failure text.
                if (response.optInt("responseCode") == 200) {
                    String title;
                    String message;
                    int icon;
                    // Callers here pass only Approved or Rejected; any other status falls to the
                    // approved text with the warning icon.
                    if (status.equals("Approved")) {
                        title = "Approved";
                        message = "OD Request has been approved.";
                        icon = R.drawable.approved;
                    } else if (status.equals("Rejected")) {
                        title = "Rejected";
                        message = "OD Request has been rejected.";
                        icon = R.drawable.rejected;
                    } else {
                        title = "Approved";
                        message = "OD Request has been approved.";
                        icon = R.drawable.info_warning;
                    }
                    DialogUtils.showHrmSuccessDialog(ODRequestListActivity.this, title, message, "Ok", new Runnable() {
                        @Override
                        public void run() {
                            // The reload waits for the dialog's OK and fetches page 1 with the
                            // current filters.
                            if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                                requestViewModel.getRequestList(ODRequestListActivity.this,1, fromDate, toDate, userType, requestStatus, searchStr, siteId);
                            }
                        }
                    }, true, true, icon);

                } else {
                    DialogUtils.showHrmInfoDialog(ODRequestListActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                contentManager.hideLoader();
                // A 401 response gets a fixed Unauthorized message; other errors, including ones
                // with no network response, show the Volley error message.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(ODRequestListActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                } else {
                    DialogUtils.showHrmInfoDialog(ODRequestListActivity.this, "Failed", error.getMessage(), "Ok", null, true, false);
                }
            }
        }, false);
    }
}
