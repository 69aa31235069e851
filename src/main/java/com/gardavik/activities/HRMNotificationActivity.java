/*
 * Shows the signed-in user's HR notifications as a list grouped under date headers, and opens a
 * related screen when one is tapped. The view model fetches notifications; the observer in
 * setUpRecycler sorts them, turns them into header and item rows with createGroupHashMap, and
 * refills the one list the adapter was built on. Scrolling, swipe-to-refresh, returning to the
 * screen and "mark all read" all trigger a new fetch of the whole list. A fetch runs at once when
 * a bearer token is present; otherwise a token is requested first. A tap can mark one notification
 * read and then routes to a screen chosen by the notification's entity id.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.hr.PaySlipActivity;
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity;
import com.gardavik.activities.hr.leave.HRLeaveRequestActivity;
import com.gardavik.activities.hr.leave.LeaveStatusActivity;
import com.gardavik.activities.odexpense.UserODSelectionActivity;
import com.gardavik.activities.recruitment.CandidateTrackerActivity;
import com.gardavik.activities.reimbrusement.UserReimbursementActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.adapters.HRMNotificationAdapter;
import com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.HrmNotificationModel;
import com.gardavik.models.NotificationGeneralItems;
import com.gardavik.models.NotificationHeaderItem;
import com.gardavik.models.NotificationListItems;
import com.gardavik.repos.NotificationRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.NotificationViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class HRMNotificationActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG = HRMNotificationActivity.class.getCanonicalName();

    /**
     * Made in onCreate from a NotificationRepo-backed factory; every fetch and read/unread call
     * goes through it.
     */
    private NotificationViewModel notificationViewModel;
    private HRMNotificationAdapter notificationsAdapter;
    private ContentManager contentManager;
    private SwipeRefreshLayout srlNotifications;
    private ImageView ivMenu, ivBack;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Keeps the scroll listener from asking for more while a fetch is pending; it is set when more
     * rows are requested and cleared in the list observer once data arrives.
     */
    private Boolean isLoadingMore = false;
    /**
     * pageNo stays at 0, so each fetch asks from the start. pageSize sets how many rows come back:
     * 20 at first, then 40 and 60 after further scroll-triggered requests.
     */
    private int pageNo = 0;
    private int pageSize = 20;

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place, never
     * replaced, and the adapter is then told the data changed.
     */
    private ArrayList<NotificationListItems> hrmNotificationModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationViewModel = ViewModelProviders.of(this, new NotificationViewModel.NotificationFactory(NotificationRepo.getInstance(this))).get(NotificationViewModel.class);

        setContentView(R.layout.activity_hrm_notification);

        // With a token already held, the first page is fetched at once. Without one, a token is
        // requested and the fetch waits for it, with the loader shown meanwhile.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            notificationViewModel.getHrmNotifications(pageNo, pageSize);
        } else {
            contentManager.showLoader();
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String authToken) {
                    contentManager.hideLoader();
                    notificationViewModel.getHrmNotifications(pageNo,pageSize);
                }

                @Override
                public void onAuthenticationFailed(String errorMessage) {
                    contentManager.hideLoader();
                    DialogUtils.showFailureDialog(HRMNotificationActivity.this, errorMessage);
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        contentManager.showLoader();
        notificationViewModel.getHrmNotifications(pageNo, pageSize);
    }

    @Override
    public void initUi() {
        hrmNotificationModelArrayList = new ArrayList<>();
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();

        srlNotifications = findViewById(R.id.srl_notifications);
        ivMenu = findViewById(R.id.iv_menu);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                // Uses the framework PopupMenu, whose item listener is fed to this class's
                // onMenuItemClick through a method reference.
                android.widget.PopupMenu popup = new android.widget.PopupMenu(this, ivMenu);
                popup.setOnMenuItemClickListener(this::onMenuItemClick);
                popup.inflate(R.menu.notification_mark_menu);
                popup.show();
                break;
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mark_all_read:
                // Does nothing when the list is empty. Id 0 with the flag true is the request sent
                // to mark every notification.
                if (hrmNotificationModelArrayList.size() > 0) {
                    notificationViewModel.readUnreadMessage(0, true);
                    // Existing observers on the shared read/unread LiveData are removed first, so
                    // repeated taps do not pile up callbacks that would each reload the list.
                    notificationViewModel.getReadUnreadMutable().removeObservers(this);
                    notificationViewModel.getReadUnreadMutable().observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            // The response arrives as a string status code. Only "200" triggers a
                            // reload, which rebuilds the grouped rows with their new read state.
                            if (Integer.parseInt(s) == 200) {
                                contentManager.showLoader();
                                notificationViewModel.getHrmNotifications(pageNo, pageSize);

                                notificationsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void initialiseListener() {
        ivMenu.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        srlNotifications.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh fetches only when a token exists. Otherwise the spinner is stopped and
                // the empty-state view is updated from the rows already shown.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    notificationViewModel.getHrmNotifications(pageNo,pageSize);
                } else {
                    srlNotifications.setRefreshing(false);
                    contentManager.notifyContentChanges(notificationsAdapter.getItemCount() != 0);
                }
            }
        });
    }

    @Override
    public void setUpRecycler() {

        RecyclerView recyclerView = findViewById(R.id.recycler_notifications);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires only when the list's bottom edge moves up, meaning the view got shorter.
                // After 100 ms it scrolls to the end so the last rows stay in view.
                if (bottom < oldBottom) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(
                                    notificationsAdapter.getItemCount());
                        }
                    }, 100);
                }
            }
        });

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The check runs on every scroll event. More rows are requested only when the list
                // has rows, the last visible position is 0 and no fetch is pending.
                int pos = linearLayoutManager.findLastVisibleItemPosition();
                if (hrmNotificationModelArrayList.size() > 0) {
                    if (pos == 0) {
                        if (!isLoadingMore) {
                            isLoadingMore = true;

                            // The page grows by 20 while pageNo stays 0, so the next fetch returns
                            // the whole longer list. The observer then replaces the old rows
                            // instead of appending to them.
                            pageSize += 20;
                            notificationViewModel.getHrmNotifications(pageNo, pageSize);
                        }
                    }
                }
            }
        };

        notificationsAdapter = new HRMNotificationAdapter(HRMNotificationActivity.this, hrmNotificationModelArrayList, new HRMNotificationAdapter.OnNotificationClickListener() {
            @Override
            public void onNotificationSelect(int notificationID, JSONObject notificationData,Boolean readUnread) {
                // readUnread is passed in by the adapter. When it is true, a read request for this
                // single id goes out before navigating. As with mark-all-read, old observers are
                // dropped so only one callback handles the reply.
                if (readUnread) {
                    notificationViewModel.readUnreadMessage(notificationID, false);
                    notificationViewModel.getReadUnreadMutable().removeObservers(HRMNotificationActivity.this);
                    notificationViewModel.getReadUnreadMutable().observe(HRMNotificationActivity.this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (s.equals(String.valueOf(200))) {
                                notificationsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                // Navigation does not wait for the read request; it runs at once whatever
                // readUnread is.
                startNotificationSpecificActivity(notificationData);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        // Every notifyDataSetChanged passes through here. It stops the refresh spinner and tells
        // ContentManager whether to show rows or the empty state.
        notificationsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (srlNotifications.isRefreshing()) {
                    srlNotifications.setRefreshing(false);
                }
                contentManager.notifyContentChanges(notificationsAdapter.getItemCount() != 0);
            }
        });
        recyclerView.setAdapter(notificationsAdapter);

        // The single place where fetched data reaches the screen, for the first load, paging,
        // refresh and reloads alike. It hides the loader and frees the paging guard before
        // rebuilding the rows.
        notificationViewModel.getHrmNotificationLiveData().observe(this, new Observer<List<HrmNotificationModel>>() {
            @Override
            public void onChanged(List<HrmNotificationModel> hrmNotificationModels) {
                contentManager.hideLoader();
                isLoadingMore = false;

                if (!hrmNotificationModelArrayList.isEmpty()) {
                    hrmNotificationModelArrayList.clear();
                    hrmNotificationModelArrayList.removeAll(hrmNotificationModelArrayList);
                }

                // Sorting before grouping matters: createGroupHashMap keeps the order in which
                // dates first appear, so this comparator decides both the order of the headers and
                // the order within each day.
                Collections.sort(hrmNotificationModels, HrmNotificationModel.dateComparator);
                List<NotificationListItems> notificationListItems = createGroupHashMap(hrmNotificationModels);
                hrmNotificationModelArrayList.addAll(notificationListItems);

                notificationsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void startNotificationSpecificActivity(JSONObject notificationData) {
        if (notificationData != null) {
            Intent intent = null;
            // Every field is read with optString, so a missing key never throws here. Only
            // entityId is parsed; the others are passed on to the target screen.
            String entityId = notificationData.optString("entityId");
            String stateId = notificationData.optString("stateId");
            String companyId = notificationData.optString("companyId");
            String siteId = notificationData.optString("siteId");
            String userIdO = notificationData.optString("userId");
            String descriptionId = notificationData.optString("entityRefId");
            String taskId = notificationData.optString("taskListId");
            String userType = notificationData.optString("userType");
            String taskName = notificationData.optString("taskListName");
            String id = notificationData.optString("id");
            String projectName = notificationData.optString("ProjectName");

            try {
                // A missing or non-numeric entityId makes parseInt throw. The catch below then
                // swallows it and no screen opens.
                int entityID = Integer.parseInt(entityId);

                    // The numeric entity id alone picks the screen. Ids 13 and 26 share a branch
                    // that opens a different leave screen when userType is "USER" than for any
                    // other user type. Id 24 is the one case that passes the notification's task
                    // fields on.
                    switch (entityID) {
                        case 40:
                            intent = AdvancedAttendanceFaceRecognitionActivity.getInstance(getApplicationContext());
                            break;
                        case 414:
                            intent = new Intent(getApplicationContext(), AnnouncementActivity.class);
                            break;
                        case 13:
                        case 26:
                            if (userType.equals("USER")) {
                                intent = LeaveStatusActivity.getIntent(this);
                            } else {
                                intent = HRLeaveRequestActivity.getIntent(this);
                            }
                            break;
                        case 10:
                            intent = new Intent(getApplicationContext(), UserReimbursementActivity.class);
                            break;
                        case 12:
                            intent = ViewAttendanceListActivity.getIntent(getApplicationContext());
                            break;
                        case 4:
                            intent = new Intent(getApplicationContext(), CandidateTrackerActivity.class);
                            break;
                        case 2:
                            intent = new Intent(getApplicationContext(), PaySlipActivity.class);
                            break;
                        case 21:
                            intent = new Intent(getApplicationContext(), UserODSelectionActivity.class);
                            break;
                        case 24:
                            intent = TaskDetailsActivity.getInstance(this, descriptionId, siteId, taskId, projectName, taskName, false, userType);
                            break;
                    }

                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a date-sorted notification list into a flat row list, with a NotificationHeaderItem
     * before each local day's NotificationGeneralItems. For example, sorted notifications dated
     * day A, day A, day B become header A, item, item, header B, item.
     */
    private List<NotificationListItems> createGroupHashMap(List<HrmNotificationModel> hrmNotificationList) {
        Map<String, List<HrmNotificationModel>> linkedHashMap = new LinkedHashMap<>();

        List<NotificationListItems> notificationListItems = new ArrayList<>();

        // Group notifications by their local creation date, keeping sort order
        for (HrmNotificationModel notificationModel : hrmNotificationList) {

            // createdOn is converted from UTC to local time before the day is taken. A
            // notification near midnight UTC can therefore fall under the next or previous local
            // day.
            String createdOnUTCtoLocal = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss", notificationModel.getCreatedOn());
            String createdOn = DateUtils.getFormattedDate(createdOnUTCtoLocal, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");

            // LinkedHashMap keeps the order in which keys were first added, so the day groups come
            // out in the same order as the sorted input.
            if (linkedHashMap.containsKey(createdOn)) {
                Objects.requireNonNull(linkedHashMap.get(createdOn)).add(notificationModel);

            } else {
                List<HrmNotificationModel> tempNotificationList = new ArrayList<>();
                tempNotificationList.add(notificationModel);
                linkedHashMap.put(createdOn, tempNotificationList);
            }

        }
        // The second pass flattens the groups, putting one header row before each day's items so
        // the adapter can render mixed row types from one list.
        for (String key : linkedHashMap.keySet()) {
            NotificationHeaderItem notificationHeaderItem = new NotificationHeaderItem();
            notificationHeaderItem.setDate(key);
            notificationListItems.add(notificationHeaderItem);

            for (HrmNotificationModel notificationModel : Objects.requireNonNull(linkedHashMap.get(key))) {
                NotificationGeneralItems notificationGeneralItems = new NotificationGeneralItems();
                notificationGeneralItems.setNotificationGeneralItems(notificationModel);
                notificationListItems.add(notificationGeneralItems);

            }
        }

        return notificationListItems;
    }

}
