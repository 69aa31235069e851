/*
 * Shows OD requests for one month and one status, grouped under date header rows in a paginated
 * RecyclerView. initUi creates the views and the default date range, initialiseListener creates
 * the listeners, and setUpRecycler builds the adapter and observers; setUpRecycler uses objects
 * made by the two earlier methods. Every fetch goes through ODRequestViewModel.getRequestList with
 * fromDate, toDate, userType and requestStatus. Results arrive through a LiveData observer that
 * either replaces or extends odRequestList. The popup menu changes the status and the month picker
 * changes the date range; each change reloads page 1 when a bearer token is present.
 */
package com.gardavik.activities.hr.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.hr.attendance.ODStatusRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.repos.hr.attendance.ODRequestRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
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

/**
 * Also acts as the popup menu's click listener, so onMenuItemClick receives the status filter
 * choices.
 */
public class ODStatusActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {


    private ODStatusRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tvToolbarTitle , tvCalendarFilter;
    private ImageView ivBack, ivMenu;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;
    /**
     * Rows handed to the adapter: header models marked with setHeader(true), each followed by the
     * requests for its date. The list is rebuilt by the result observer.
     */
    private ArrayList<ODRequestModel> odRequestList;
    private PaginatedScrollListener paginatedScrollListener;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private ODRequestViewModel requestViewModel;
    private String requestStatus, userType, fromDate, toDate;
    /**
     * isLoadingMore marks a next-page fetch in flight. It blocks repeated onLoadMore calls and
     * tells the result observer to append rather than replace. Both flags are reset by the result
     * observer and by the failure observer.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;

    /**
     * month is kept 1-based (January = 1) for Utils.getMonthName, while Calendar and the month
     * picker use 0-based months.
     */
    private int year = 0, month = 0;
    /**
     * Formats the range bounds as yyyy-MM-dd. The fixed locale keeps the output the same whatever
     * the device language.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Attaches no extras, so the screen starts from the defaults set in initUi and
     * initialiseListener: pending requests for the current month.
     */
    public static Intent getIntent(Context context) {

        Intent intent = new Intent(context, ODStatusActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestViewModel = ViewModelProviders.of(ODStatusActivity.this, new ODRequestViewModel.Factory(new ODRequestRepo(ODStatusActivity.this))).get(ODRequestViewModel.class);
        setContentView(R.layout.activity_hr_od_status);
        // Without a token, page 1 is fetched only after authentication succeeds. With a token,
        // setUpRecycler makes that first fetch instead, so page 1 loads through one path or the
        // other.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            AppUtils.requestToken(ODStatusActivity.this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    contentManager.hideLoader();
                    requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus,"","");
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    contentManager.hideLoader();
                    DialogUtils.showHrmInfoDialog(ODStatusActivity.this, "Failed", message, "Ok", null, true, false);

                }
            });
        }


    }

    @Override
    public void initUi() {


        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        // Converts Calendar's 0-based month to the 1-based value stored in the field.
        month = month + 1;

        // fromDate becomes the first day of the current month and toDate is today, so the first
        // load covers the month so far.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        fromDate = isoFormat.format(cal.getTime());
        Calendar today = Calendar.getInstance();
        toDate = isoFormat.format(today.getTime());

        odRequestList = new ArrayList<>();
        contentManager = new ContentManager(findViewById(R.id.root));
        recyclerView = findViewById(R.id.rv_od_status);
        ivBack = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon);
        ivMenu = findViewById(R.id.iv_menu);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        tvToolbarTitle = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title);
        tvCalendarFilter = findViewById(R.id.tv_calender_filter);
        tvToolbarTitle.setText("OD Listing");
    }

    @Override
    public void initialiseListener() {
        // Default filters are user type USER and pending status. The status is sent as the numeric
        // TaskState id in string form.
        userType = "USER";
        requestStatus = Constants.TaskState.PENDING.getId() + "";
        tvCalendarFilter.setText(Utils.getMonthName(month));

        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        tvCalendarFilter.setOnClickListener(this);

        // Pull-to-refresh only stops the spinner and re-checks the empty state; it sends no
        // request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(adapter.getItemCount() != 0);
            }
        });

        setObserver();
        // The layout manager and the scroll listener are created here and attached in
        // setUpRecycler, so this method must run before it.
        linearLayoutManager = new LinearLayoutManager(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // While a next page is still loading, further scroll triggers are ignored until a
                // result or a failure clears the flag.
                if (isLoadingMore) return;
                isRequesting = true;
                isLoadingMore = true;
                // Requests the listener's page number plus one, continuing after the page-1 load.
                // The observer appends the result because isLoadingMore is now set.
                requestViewModel.getRequestList(ODStatusActivity.this, page + 1, fromDate, toDate, userType, requestStatus,"","");

            }
        };
    }

    @Override
    public void setUpRecycler() {
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new ODStatusRecyclerAdapter(ODStatusActivity.this, odRequestList, new ODStatusRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ODRequestModel odRequestModel) {
                // Opens the details screen for the tapped request, passing its status and the
                // constant "2".
                startActivity(ODRequestDetailsActivity.getInstance(ODStatusActivity.this, odRequestModel, odRequestModel.getStatus(), "2"));
            }
        });

        recyclerView.setAdapter(adapter);

        // Keeps the empty-state view in step with the data: after a full change or an insertion,
        // the spinner stops and ContentManager learns whether any rows exist.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(adapter.getItemCount() != 0);
            }

            public void onItemRangeInserted(int positionStart, int itemCount) {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(adapter.getItemCount() != 0);
            }
        };

        adapter.registerAdapterDataObserver(adapterDataObserver);
        requestViewModel.getRequestListMutable().observe(this, new Observer<List<ODRequestModel>>() {
            @Override
            public void onChanged(List<ODRequestModel> odRequestModels) {
                // A page-1 result replaces every row. A next-page result is added below the
                // existing rows.
                if (!isLoadingMore) {
                    odRequestList.clear();
                }
                // Group requests by applied date; newest date first, each group under a header row
                Map<String , ArrayList<ODRequestModel>> requestsByDate =         new TreeMap<String , ArrayList<ODRequestModel>>();
                 // The TreeMap orders dates ascending by string comparison. Within one date,
                 // requests keep the order in which they arrived.
                 for( ODRequestModel odRequest : odRequestModels){
                     if(!requestsByDate.containsKey(odRequest.getAppliedDate())){
                         requestsByDate.put(odRequest.getAppliedDate(),new ArrayList<>());
                     }



                     requestsByDate.get(odRequest.getAppliedDate()).add(odRequest);
                 }
                ArrayList<String> timeList = new ArrayList<>(requestsByDate.keySet());
                // Reversing puts the greatest key first; for example, keys "a","b" become "b","a".
                Collections.reverse(timeList);

                for (String k: timeList ) {
                    ODRequestModel headermodel= new ODRequestModel();
                    headermodel.setHeader(true);
                    headermodel.setAppliedDate(k);
                    // Skips the header when the last existing row already has this date, so a date
                    // group split across two pages continues without a second header. For example,
                    // if page 1 ended with date D and page 2 starts with D, page 2's D requests
                    // are appended directly under page 1's.
                    if (odRequestList.isEmpty() || !k.equals(odRequestList.get(odRequestList.size() - 1).getAppliedDate())) {
                        odRequestList.add(headermodel);
                    }
                    odRequestList.addAll(requestsByDate.get(k));
                }



                // A full data-set change fires the adapter observer's onChanged, which updates the
                // spinner and the empty state.
                adapter.notifyDataSetChanged();
                // Both flags are cleared here, after a result is delivered, and on failure.
                isRequesting = false;
                isLoadingMore = false;


            }

        });

         // A token is already present, so onCreate skipped authentication and page 1 is loaded
         // here instead.
         if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus,"","");
         }
    }

    /**
     * Button click events of this activity.
     *
     * @param view of the button which is clicked
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id. The back icon's id comes from a different R class than the other
        // ids.
        int id = view.getId();
        if (id == R.id.iv_menu) {
            PopupMenu popupMenu = new PopupMenu(this, ivMenu);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.inflate(R.menu.od_request_menu);
            popupMenu.show();
        } else if (id == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon) {
            onBackPressed();
        } else if (id == R.id.tv_calender_filter) {
            showDatePicker();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Each status item replaces requestStatus and reloads page 1 for the current range, and
        // the observer then replaces the list. Without a token neither the status nor the data
        // changes.
        switch (item.getItemId()) {

            case R.id.item_approved:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = Constants.TaskState.APPROVED.getId() + "";
                    requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus,"","");
                }

                return true;

            case R.id.item_rejected:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = Constants.TaskState.REJECTED.getId() + "";
                    requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus,"","");
                }

                return true;

            case R.id.item_partially_approved:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = Constants.TaskState.Partially_approved.getId() + "";
                    requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus,"","");
                }

                return true;

            case R.id.item_pending:
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestStatus = Constants.TaskState.PENDING.getId() + "";
                    requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus,"","");
                }

                // The pending item falls through to return false, as unmatched ids do, while the
                // other three items return true.
                break;

        }
        return false;
    }


    /**
     * Failure path: hides the loader, clears both request flags so scrolling can trigger a new
     * fetch, and shows the error message.
     */
    private void setObserver() {
        requestViewModel.getOnFailedMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMessage) {
                contentManager.hideLoader();
                isRequesting = false;
                isLoadingMore = false;
                DialogUtils.showFailureDialog(ODStatusActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void setUpToolBar() {

    }

    private void showDatePicker() {

        // cal starts at the current time; the local month (0-based) and year open the picker on
        // the current month. cal is reused in onDateSet to build the start of the chosen month.
        final Calendar cal = Calendar.getInstance();
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        Calendar minDate = new GregorianCalendar();

        minDate.setTime(new Date());
        minDate.add(Calendar.YEAR, 1);
        int checkMinMonth = minDate.get(Calendar.MONTH);
        // checkMinYear is one year past the current year and becomes the picker's maximum year.
        int checkMinYear = minDate.get(Calendar.YEAR);

        Calendar maxDate = new GregorianCalendar();

        maxDate.setTime(new Date());
        maxDate.add(Calendar.MONTH, -6);

        int checkMaxMonth = maxDate.get(Calendar.MONTH);
        int checkMaxYear = maxDate.get(Calendar.YEAR);


        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {


                Log.d("Selected Year and Month", selectedYear + " " + selectedMonth);

                // fromDate becomes midnight on day 1 of the chosen month. The picker's month is
                // 0-based, as Calendar.MONTH expects, and is stored 1-based in the field.
                cal.set(Calendar.YEAR, selectedYear);
                cal.set(Calendar.MONTH, selectedMonth);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                ODStatusActivity.this.year = selectedYear;
                ODStatusActivity.this.month = selectedMonth + 1;
                fromDate = isoFormat.format(cal.getTime());

                Calendar endofmonth = Calendar.getInstance();
                // For the current month the range ends today; for any other month it ends on that
                // month's last day.
                if (endofmonth.get(Calendar.MONTH) == selectedMonth &&
                        endofmonth.get(Calendar.YEAR) == selectedYear) {
                    toDate = isoFormat.format(endofmonth.getTime());
                } else {
                    // The day is set to 1 before the year and month change so that a day such as
                    // 31 cannot roll over. For example, on day 31, choosing month index 1 would
                    // otherwise resolve into month index 2. getActualMaximum then gives 28 or 29
                    // for that month.
                    endofmonth.set(Calendar.DAY_OF_MONTH, 1);
                    endofmonth.set(Calendar.YEAR, selectedYear);
                    endofmonth.set(Calendar.MONTH, selectedMonth);
                    endofmonth.set(Calendar.DAY_OF_MONTH, endofmonth.getActualMaximum(Calendar.DAY_OF_MONTH));
                    endofmonth.set(Calendar.HOUR_OF_DAY, 23);
                    endofmonth.set(Calendar.MINUTE, 59);
                    endofmonth.set(Calendar.SECOND, 59);
                    endofmonth.set(Calendar.MILLISECOND, 999);

                    toDate = isoFormat.format(endofmonth.getTime());

                }

                tvCalendarFilter.setText(Utils.getMonthName(ODStatusActivity.this.month));
                // Reloads page 1 with the new range. Because isLoadingMore is false, the observer
                // replaces the rows.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    requestViewModel.getRequestList(ODStatusActivity.this, 1, fromDate, toDate, userType, requestStatus,"","");
                }


            }

        }, year, month);
        // Years from 2017 through checkMinYear can be selected.
        builder.setActivatedMonth(6)
                .setMinYear(2017)
                .setMaxYear(checkMinYear)
                .setActivatedMonth(month)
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
}
