/*
 * Shows the user's pending attendance requests for one month in a paged list, with a month picker,
 * a status filter menu, and per-item views for files and the action trail. Every list load goes
 * through the view model's getRequestList with the current date range, status id and search text.
 * Its list LiveData feeds one observer that either replaces or extends the list backing the
 * adapter, and its failure LiveData resets the paging flag. The date strings, status id, search
 * text and isLoadingMore are shared by the refresh, scroll, search, menu and picker handlers. The
 * trail is fetched directly with a Volley POST, not through the view model.
 */
package com.gardavik.activities.hr.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.WebViewActivity;
import com.gardavik.adapters.PopupFilesRecyclerAdapter;
import com.gardavik.adapters.hr.attendance.PendingAttendanceStatusRecyclerAdapter;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.fragments.hr.LeaveTrailDialogFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.hr.attendance.UserPendingAttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.viewmodels.hr.UserPendingAttendanceViewModel;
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
 * setUpRecycler reads the recycler found in initUi and the layout manager and scroll listener
 * built in initialiseListener, so it has to run after both.
 */
public class UserPendingAttendanceActivity extends BaseActivity {
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private boolean isRequesting = false;
    /**
     * True while a next page is loading; it blocks a second page request and makes the list
     * observer append instead of replace.
     */
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PendingAttendanceStatusRecyclerAdapter pendingAttendanceStatusRecyclerAdapter;
    private ContentManager contentManager;
    private RecyclerView recyclerView;
    /**
     * Backing list shared by reference with the adapter; the list observer changes it in place and
     * then notifies the adapter.
     */
    ArrayList<UserPendingAttendanceModel> userPendingAttendanceArrayList;
    private AlertDialog alertDialog;
    private int year = 0;
    private int month = 0;
    private String searchStr = "";
    private SearchView searchView;
    /**
     * Both formats use the device's default time zone and locale; isoFormatNew always writes 00:00
     * as the time whatever the date's clock fields hold.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    private SimpleDateFormat isoFormatNew = new SimpleDateFormat("yyyy-MM-dd'T'00:00");
    private MaterialButton btnApply;
    private TextView tvToolbarTitle;
    private ImageView ivBack;
    private TextView tvCalendarFilter;
    /**
     * Status filter id sent with list loads; it starts empty and is set from the status menu.
     */
    private String priorityModelId = "";
    /**
     * Range bounds sent to the server, first set in initialiseListener and replaced whenever a
     * month is picked.
     */
    private String fromDateForApi;
    private String toDateForApi;
    private ArrayList<PriorityModel> statusList;
    private ImageView ivMenu;
    private String requestStatus;
    private UserPendingAttendanceViewModel userPendingAttendanceViewModel;

    /**
     * Plain explicit intent with no extras; the screen builds its own month range and filters.
     */
    public static Intent getInstance(Context mContext) {
        return new Intent(mContext, UserPendingAttendanceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created before setContentView and any view lookup, so both branches
        // below can call it; the repo is given this activity as its context.
        userPendingAttendanceViewModel = ViewModelProviders.of(this,
                new UserPendingAttendanceViewModel.Factory(new UserPendingAttendanceRepo(this))
        ).get(UserPendingAttendanceViewModel.class);
        setContentView(R.layout.activity_user_pending_attendance);
        // A list load needs the bearer token, so when none is held one is fetched first and page 1
        // plus the status list load only after it succeeds; on failure the loader is hidden and
        // the server message is shown.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager.showLoader();
            //request for bearer token from auth service
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String token) {
                    contentManager.hideLoader();
                    userPendingAttendanceViewModel.getRequestList(UserPendingAttendanceActivity.this, 1, fromDateForApi, toDateForApi, priorityModelId, "");
                    userPendingAttendanceViewModel.hitRecruitmentGetStates(UserPendingAttendanceActivity.this);

                }

                @Override
                public void onAuthenticationFailed(String response) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(UserPendingAttendanceActivity.this, response);
                }
            });
        } else {
            // With a token already present, page 1 loads with an empty search and the statuses for
            // the filter menu are fetched at once.
            userPendingAttendanceViewModel.getRequestList(this, 1, fromDateForApi, toDateForApi, priorityModelId, "");
            userPendingAttendanceViewModel.hitRecruitmentGetStates(this);
        }
    }

    @Override
    public void initUi() {
        // Both lists are created empty here and filled in place later; the adapter and the popup
        // menu read these same instances, so they must not be reassigned.
        statusList = new ArrayList<>();
        userPendingAttendanceArrayList = new ArrayList<>();
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_hr_request_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_hr_request_list);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvCalendarFilter = (TextView) findViewById(R.id.tv_calender_filter);
        ivBack = (ImageView) findViewById(R.id.iv_toolbar_back_icon);
        searchView = (SearchView) findViewById(R.id.search_view);
        // The search box starts hidden, though its listeners are still wired in
        // initialiseListener.
        searchView.setVisibility(View.GONE);
        btnApply = (MaterialButton) findViewById(R.id.btn_apply);
        tvToolbarTitle.setText("AR Listing");
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        // The failure and status observers are attached here; the list observer is attached in
        // setUpRecycler.
        setObserver();
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initialiseListener() {
        // The default range is the current month up to now; month is stored 1-based, so
        // Calendar.MONTH 0 (January) becomes 1.
        Calendar cal = Calendar.getInstance();
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH) + 1;
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // isoFormatNew writes a literal 00:00, so the clock fields set above do not change the
        // text; on day 15 at 10:42 this gives the same year and month with day 01 and time 00:00.
        fromDateForApi = isoFormatNew.format(cal.getTime());
        Calendar toCal = Calendar.getInstance();
        // The end of the default range is the present minute, formatted with the real time.
        toDateForApi = isoFormat.format(toCal.getTime());
        tvCalendarFilter.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        tvCalendarFilter.setText(Utils.getMonthName(month));
        ivBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once and the content loader shows progress instead;
                // the search text is dropped, while the month and status filters are kept.
                swipeRefreshLayout.setRefreshing(false);
                searchStr = "";
                contentManager.showLoader();
                // Keeps the rows visible while reloading when the adapter has any, otherwise shows
                // the empty state.
                contentManager.notifyContentChanges(pendingAttendanceStatusRecyclerAdapter.getItemCount() != 0);
                userPendingAttendanceViewModel.getRequestList(UserPendingAttendanceActivity.this, 1, fromDateForApi, toDateForApi, priorityModelId, searchStr);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                //load the next page unless one is already loading
                if (isLoadingMore)
                    return;
                // isLoadingMore makes the list observer append this page; it is cleared again by
                // the list observer or by the failure observer.
                isRequesting = true;
                isLoadingMore = true;
                contentManager.showLoader();
                // The request asks for page + 1 with an empty search, so paging never sends the
                // search text.
                userPendingAttendanceViewModel.getRequestList(UserPendingAttendanceActivity.this, page + 1, fromDateForApi, toDateForApi, priorityModelId, "");
            }
        };
        /*search view on query text listener*/
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The stored text is sent only by this submit; the refresh and close button clear
                // it, and the paging, menu, month and restart loads pass an empty search.
                searchStr = query;
                Log.d("HRLeaveRequestActivity", searchStr);
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    userPendingAttendanceViewModel.getRequestList(UserPendingAttendanceActivity.this, 1, fromDateForApi, toDateForApi, priorityModelId, searchStr);
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // The close button is the SearchView's own child, found by its id; its click is replaced
        // so clearing also reloads page 1 with no search text when a token exists.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStr = "";
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    contentManager.showLoader();
                    userPendingAttendanceViewModel.getRequestList(UserPendingAttendanceActivity.this, 1, fromDateForApi, toDateForApi, priorityModelId, searchStr);
                }
                // Clears the text without submitting, then collapses the view.
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id for the four controls registered in
        // initialiseListener.
        switch (v.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.tv_calender_filter:
                showDatePicker();
                break;
            case R.id.iv_menu:
                // The menu is rebuilt from statusList on every tap, so it shows the latest
                // statuses, and an empty list gives an empty menu; item i gets group i, id i + 1
                // and order i.
                PopupMenu popup = new PopupMenu(this, ivMenu);
                for (int i = 0; i < statusList.size(); i++) {
                    popup.getMenu().add(i, i + 1, i, statusList.get(i).getName());
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The status is found by a case-insensitive title match, not by item id;
                        // each match stores its id and reloads page 1 with an empty search, so two
                        // statuses sharing a name would send two requests and keep the later id.
                        for (int i = 0; i < statusList.size(); i++) {
                            PriorityModel model = statusList.get(i);
                            if (item.getTitle().toString().equalsIgnoreCase(model.getName())) {
                                priorityModelId = model.getId();
                                userPendingAttendanceViewModel.getRequestList(UserPendingAttendanceActivity.this, 1, fromDateForApi, toDateForApi, model.getId(), "");
                            }
                        }
                        return false;
                    }
                });
                popup.show();
                break;
            case R.id.btn_apply:
                // Opens the apply screen; coming back to this one goes through onRestart, which
                // reloads page 1.
                startActivity(ApplyForPendingAttendanceActivity.Companion.getInstance(this));
                break;
        }
    }

    /**
     * Month picker spanning 2017 to next year; picking a month rebuilds the date range, updates
     * the label and reloads page 1.
     */
    private void showDatePicker() {
        final Calendar selectedCal = Calendar.getInstance();
        int day = selectedCal.get(Calendar.DAY_OF_MONTH);
        int activatedMonth = selectedCal.get(Calendar.MONTH);
        int activatedYear = selectedCal.get(Calendar.YEAR);

        // One year after today gives the picker's upper year.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());

        calendar.add(Calendar.YEAR, 1);
        final int maxMonth = calendar.get(Calendar.MONTH);
        final int maxYear = calendar.get(Calendar.YEAR);

        new MonthPickerDialog.Builder(UserPendingAttendanceActivity.this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                Log.d("Selected Year and Month", selectedYear + " " + selectedMonth);
                // selectedMonth is 0-based like Calendar.MONTH, as month below adds 1; the start
                // becomes the first of that month at midnight, so picking 1 gives a from date in
                // February with day 01 and time 00:00.
                selectedCal.set(Calendar.YEAR, selectedYear);
                selectedCal.set(Calendar.MONTH, selectedMonth);
                selectedCal.set(Calendar.DAY_OF_MONTH, 1);
                selectedCal.set(Calendar.HOUR_OF_DAY, 0);
                selectedCal.set(Calendar.MINUTE, 0);
                selectedCal.set(Calendar.SECOND, 0);
                selectedCal.set(Calendar.MILLISECOND, 0);
                fromDateForApi = isoFormat.format(selectedCal.getTime());
                Calendar todaysCal = Calendar.getInstance();
                // The current month ends now; any other month ends on its last day at 23:59, since
                // the pattern drops the seconds.
                if (todaysCal.get(Calendar.MONTH) == selectedMonth && todaysCal.get(Calendar.YEAR) == selectedYear) {
                    toDateForApi = isoFormat.format(todaysCal.getTime());
                } else {
                    // The day is reset to 1 before year and month change, so a day such as 31
                    // cannot roll into the next month when the target month is shorter;
                    // getActualMaximum then gives 28 to 31, for example 29 for February of a leap
                    // year.
                    todaysCal.set(Calendar.DAY_OF_MONTH, 1);
                    todaysCal.set(Calendar.YEAR, selectedYear);
                    todaysCal.set(Calendar.MONTH, selectedMonth);
                    todaysCal.set(Calendar.DAY_OF_MONTH, todaysCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    todaysCal.set(Calendar.HOUR_OF_DAY, 23);
                    todaysCal.set(Calendar.MINUTE, 59);
                    todaysCal.set(Calendar.SECOND, 59);
                    todaysCal.set(Calendar.MILLISECOND, 999);
                    toDateForApi = isoFormat.format(todaysCal.getTime());
                    Log.d("toDate", toDateForApi);
                }
                // Cleared so the page-1 result replaces the list rather than being appended to the
                // previous month's rows.
                isLoadingMore = false;
                year = selectedYear;
                month = selectedMonth + 1;
                tvCalendarFilter.setText(Utils.getMonthName(month));
                // Without a token only the label and the stored range change; no request is sent.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    userPendingAttendanceViewModel.getRequestList(UserPendingAttendanceActivity.this, 1, fromDateForApi, toDateForApi, priorityModelId, "");
                }
            }
        }, activatedYear, activatedMonth).setActivatedMonth(Calendar.MARCH)
                .setMinYear(2017)
                .setActivatedMonth(activatedMonth)
                .setMaxYear(maxYear)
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
                })
                .build()
                .show();
    }

    @Override
    protected void onRestart() {
        // Returning to this screen reloads page 1 with the current month and status but no search
        // text.
        super.onRestart();
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            userPendingAttendanceViewModel.getRequestList(UserPendingAttendanceActivity.this, 1, fromDateForApi, toDateForApi, priorityModelId, "");
        }
    }

    @Override
    public void setUpRecycler() {
        // The adapter is built on userPendingAttendanceArrayList, so later changes to that list
        // show after a notify.
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        pendingAttendanceStatusRecyclerAdapter = new PendingAttendanceStatusRecyclerAdapter(this, userPendingAttendanceArrayList, new PendingAttendanceStatusRecyclerAdapter.OnItemsClickLister() {
            @Override
            public void onInfoTrailClick(String modelId) {
                // Trail requests go straight to the server from this activity, not through the
                // view model.
                UserPendingAttendanceActivity.this.getRequestTrailApi(modelId);
            }

            @Override
            public void onFilesClick(ArrayList<FileModel> fileModelArrayList) {
                showFiles(fileModelArrayList);
            }
        });
        recyclerView.setAdapter(pendingAttendanceStatusRecyclerAdapter);
        /*define adapter data observer for recyclerview*/
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                // Any data change stops the swipe spinner and switches between the list and the
                // empty state according to the adapter count.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(pendingAttendanceStatusRecyclerAdapter.getItemCount() != 0);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int totalItemCount) {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(pendingAttendanceStatusRecyclerAdapter.getItemCount() != 0);
            }
        };
        pendingAttendanceStatusRecyclerAdapter.registerAdapterDataObserver(adapterDataObserver);

        userPendingAttendanceViewModel.getPendingAttendanceListMutable().observe(this, new Observer<List<UserPendingAttendanceModel>>() {
            @Override
            public void onChanged(List<UserPendingAttendanceModel> userPendingAttendanceModelList) {
                // A fresh load replaces the rows while a next-page load appends; for example, 20
                // rows plus a 20-row page gives 40, but a month change returning 5 rows leaves 5.
                if (!isLoadingMore)
                    userPendingAttendanceArrayList.clear();
                userPendingAttendanceArrayList.addAll(userPendingAttendanceModelList);
                pendingAttendanceStatusRecyclerAdapter.notifyDataSetChanged();
                // Both flags reset after every delivery so the next scroll can request another
                // page.
                isRequesting = false;
                isLoadingMore = false;
            }
        });
    }

    private void setObserver() {
        userPendingAttendanceViewModel.getOnFailedMutable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A failed load must also clear isLoadingMore, otherwise onLoadMore would keep
                // returning early and no further page could load.
                contentManager.hideLoader();
                isRequesting = false;
                isLoadingMore = false;
                DialogUtils.showFailureDialog(UserPendingAttendanceActivity.this, s);
            }
        });
        userPendingAttendanceViewModel.getHitRecruitmentGetStates().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModels) {
                contentManager.hideLoader();
                // States are replaced on each emission, so the status menu holds only the latest
                // entries.
                statusList.clear();
                statusList.addAll(priorityModels);
            }
        });

    }

    private void showFiles(ArrayList<FileModel> fileModelArrayList) {
        // Exactly one file opens directly, images in a dialog and anything else in the web view;
        // zero or several files go to the list popup. The suffix test is case-sensitive, so a path
        // ending in JPG goes to the web view.
        if (fileModelArrayList.size() == 1) {
            String path = fileModelArrayList.get(0).getFilePath();
            String fileName = fileModelArrayList.get(0).getFileName();
            if (path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("jpg")) {
                ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("PATH", path);
                bundle.putString("TYPE", "1");
                imageDialogFragment.setArguments(bundle);
                imageDialogFragment.show(getSupportFragmentManager(), "ImagePreview");
            } else {
                // Non-image files are handed to the web view screen by name and path.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("FILE_NAME", fileName);
                intent.putExtra("FILE_PATH", path);
                startActivity(intent);
            }
        } else {
            showInfo(this, fileModelArrayList);
        }
    }

    /**
     * The popup is kept in alertDialog so the Cancel text can close it; opening another popup
     * replaces that reference.
     */
    public void showInfo(Context context, ArrayList<FileModel> fileModelArrayList) {
        LayoutInflater li = LayoutInflater.from(context);
        View customView = li.inflate(R.layout.layout_popup_files, null);
        RecyclerView popupRecycler = (RecyclerView) customView.findViewById(R.id.popupFilesRecycler);
        TextView tvCancel = (TextView) customView.findViewById(R.id.tv_cancel);
        // Tapping a row acts only for png, jpeg or jpg paths; other files do nothing from this
        // list.
        PopupFilesRecyclerAdapter adapter = new PopupFilesRecyclerAdapter(context, fileModelArrayList, new PopupFilesRecyclerAdapter.OnPopupFilesClick() {
            @Override
            public void openImageDialog(FileModel fileModel) {
                String path = fileModel.getFilePath();
                String fileName = fileModel.getFileName();
                if (path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("jpg")) {
                    ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("PATH", path);
                    bundle.putString("TYPE", "1");
                    imageDialogFragment.setArguments(bundle);
                    imageDialogFragment.show(getSupportFragmentManager(), "ImagePreview");
                }
            }
        });
        popupRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        popupRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        alertDialogBuilder.setView(customView);
        alertDialog = alertDialogBuilder.create();
        // The title is removed and the window background made transparent so only the inflated
        // layout is visible.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getAttributes().windowAnimations = R.drawable.dialog_bg_popup;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Fetches the action trail for one request and shows it in the trail dialog; the loader is
     * hidden on every reply path.
     */
    public void getRequestTrailApi(String id) {
        contentManager.showLoader();
        final JSONObject params = new JSONObject();
        // A failing put is only logged, and the request is still sent with whatever fields were
        // added before it.
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("id", id);
            params.put("getPending", true);
            params.put("userType", "USER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/missed_attendance/getTrailForUser",
                StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        // Success is judged by the status field in the body, not only by the HTTP
                        // result.
                        if (response.optInt("status") == 200) {
                            JSONArray jsonArray = response.optJSONArray("data");
                            ArrayList<LeaveModel> arrayList = new ArrayList<>();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    if (jsonObject != null) {
                                        LeaveModel leaveModel = new LeaveModel();
                                        // Each entry becomes a LeaveModel so the leave trail
                                        // dialog can show it: actionDate fills the from, to and
                                        // created dates, remarks the reason, actionBy the name,
                                        // and the status object the label and colour code; null
                                        // entries are skipped.
                                        leaveModel.setId(jsonObject.optInt("id"));
                                        leaveModel.setFromDate(jsonObject.optString("actionDate"));
                                        leaveModel.setToDate(jsonObject.optString("actionDate"));
                                        leaveModel.setCreatedOn(jsonObject.optString("actionDate"));
                                        leaveModel.setLeaveReason(jsonObject.optString("remarks"));
                                        leaveModel.setName(jsonObject.optString("actionBy"));
                                        JSONObject jsonStatus = jsonObject.optJSONObject("status");
                                        if (jsonStatus != null) {
                                            leaveModel.setLeaveStatus(jsonStatus.optString("name"));
                                            leaveModel.setLevelCode(jsonStatus.optString("rgbCode"));
                                        }
                                        arrayList.add(leaveModel);
                                    }
                                }
                            }
                            // An empty or missing data array shows a no-trail notice instead of an
                            // empty dialog.
                            if (arrayList.size() > 0) {
                                LeaveTrailDialogFragment leaveTrailDialogFragment = LeaveTrailDialogFragment.newInstance(arrayList, null, 3);
                                leaveTrailDialogFragment.show(getSupportFragmentManager(), "Leave Trail");
                            } else {
                                DialogUtils.showHrmInfoDialog(UserPendingAttendanceActivity.this, "Leave Trail", "No Leave Trail Available!", "Ok", null, false, false);
                            }
                        } else {
                            contentManager.hideLoader();
                            // A failure reported in the body shows its responseDescription.
                            DialogUtils.showHrmInfoDialog(UserPendingAttendanceActivity.this, "Failed", response.optString("responseDescription"), "Ok", null, true, false);

                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        // HTTP 401 shows Unauthorized; any other error, including one with no
                        // network response, shows the generic network message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(UserPendingAttendanceActivity.this, "Failed", "Unauthorized", "Ok", null, true, false);
                        } else {
                            DialogUtils.showHrmInfoDialog(UserPendingAttendanceActivity.this, "Failed", getString(R.string.network_failed_message), "Ok", null, true, false);
                        }
                    }
                }, false);
    }
}
