/*
 * Shows the task headers for a caller type passed as the "CALLER_TYPE" extra. Tapping a header
 * fetches its tasks and places them at the saved header positions. Each *Api call goes through
 * TaskListViewModel and is answered on a LiveData observed in setData, which updates
 * TaskHeaderRecyclerAdapter, stops the swipe spinner and hides the loader. Header reloads come
 * from onCreate, onRestart, swipe refresh, search, close search, applyFilter and the load-more
 * callback. Boolean flags set before a request and cleared in the observers keep a new load-more
 * or header tap from overlapping a pending one. Priority and status lists are cached for the
 * filter sheet.
 */
package com.gardavik.activities.taskmanagement.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.taskmanagement.TaskHeaderRecyclerAdapter;
import com.gardavik.adapters.taskmanagement.TaskRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.reimbursement.ReimbursementTrailFragment;
import com.gardavik.fragments.taskmanagement.FilterTaskBottomSheetFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.TaskHeaderModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.repos.taskmanagement.TaskRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.TaskListViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserTaskListActivity extends BaseActivity implements TaskRecyclerAdapter.OnItemClickListener,
        TaskHeaderRecyclerAdapter.OnTaskHeaderClick {
    private ImageView ivBack;
    private ImageView ivFilter;
    private SearchView searchView;
    private RecyclerView taskRecyclerView;
    /**
     * Positions of the header last tapped. onTaskHeaderClick saves them and the task list observer
     * reads them when the tasks arrive.
     */
    private int mCurrentPosition, mHeaderPosition;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cached from the view model for the filter sheet. Null until the first response, and passed
     * as is to the sheet if it opens before then.
     */
    private ArrayList<PriorityModel> taskPriorityList;
    private ArrayList<PriorityModel> taskStatusList;

    private ContentManager contentManager;
    private TaskListViewModel taskListViewModel;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private TaskHeaderRecyclerAdapter taskHeaderRecyclerAdapter;
    private String searchStr = "";
    /**
     * isRequesting is set by load-more and cleared by the header and task observers. isLoadingMore
     * guards onLoadMore, and isTaskRequesting guards onTaskHeaderClick.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;
    private boolean isTaskRequesting = false;
    /**
     * onCreate overwrites the "USER" default with the extra, which is null if the intent lacks it.
     */
    private String callerType = "USER";
    /**
     * Names from the most recent header tap, reused by onDetailsClick.
     */
    private String mTaskHeaderName, mTaskSubHeaderName;

    /**
     * The caller type chosen here goes with every header and task request this screen makes.
     */
    public static Intent getInstance(Context context, String callerType) {
        Intent intent = new Intent(context, UserTaskListActivity.class);
        intent.putExtra("CALLER_TYPE", callerType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskListViewModel = ViewModelProviders.of(this, new TaskListViewModel.Factory(new TaskRepo(this)))
                .get(TaskListViewModel.class);
        setContentView(R.layout.activity_user_task_list);
        callerType = getIntent().getStringExtra("CALLER_TYPE");
        // Three independent requests start together: page 1 of headers with the current search and
        // empty date, status and priority filters, plus the priority and status lists for the
        // filter sheet.
        taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
        taskListViewModel.getTaskPriorityListApi();
        taskListViewModel.getTaskStatusListApiCall();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when a token is held and the shared Constants.isTaskUpdated flag is set.
        // The flag is cleared right after, so one update causes one reload of page 1 with the
        // current search and no filters.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty() && Constants.isTaskUpdated) {
            swipeRefreshLayout.setRefreshing(true);
            taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
            Constants.isTaskUpdated = false;
        }
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivFilter = findViewById(R.id.iv_filter);
        searchView = findViewById(R.id.search_view);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("Task List");
        taskRecyclerView = findViewById(R.id.recycler_task_header_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
    }

    @Override
    public void initialiseListener() {
        ivBack.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh drops the search text and any filters and reloads page 1. The
                // header observer stops the spinner.
                swipeRefreshLayout.setRefreshing(true);
                searchStr = "";
                taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;
                Log.d("UserTaskListActivity", searchStr);
                // Without a token the submit sends nothing and the spinner is not started.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(true);
                    taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
                }
                // Returning false leaves the SearchView free to do its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }

        });
        ImageView closeSearch = searchView.findViewById(R.id.search_close_btn);

        // This replaces the close button's default handling, so the query is cleared and the view
        // collapsed here. setQuery with false avoids a second request through onQueryTextSubmit.
        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStr = "";
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(true);
                    taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
                }
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    public void setData() {
        taskListViewModel.getTaskHeaderListMutable().observe(this, new Observer<List<TaskHeaderModel>>() {
            @Override
            public void onChanged(List<TaskHeaderModel> taskHeaderModels) {
                // Every observer stops the spinner and hides the loader, because any of these
                // requests may have started them.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                contentManager.hideLoader();
                if (taskHeaderModels != null) {
                    // A null list leaves the adapter's current headers in place. The flags are
                    // still cleared so later loads can run.
                    taskHeaderRecyclerAdapter.setTaskHeaderList(taskHeaderModels, false);
                }
                isRequesting = false;
                isLoadingMore = false;
            }
        });
        taskListViewModel.getTaskListMutable().observe(this, new Observer<List<TaskModel>>() {
            @Override
            public void onChanged(List<TaskModel> taskModels) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                contentManager.hideLoader();
                if (taskModels != null) {
                    // Tasks are placed using the positions saved by the most recent
                    // onTaskHeaderClick. A new header click waits until this response arrives.
                    taskHeaderRecyclerAdapter.setTaskList(taskModels, mHeaderPosition, mCurrentPosition);
                    // The adapter is redrawn in full so the tasks appear under the tapped header.
                    taskHeaderRecyclerAdapter.notifyDataSetChanged();
                }
                isRequesting = false;
                isLoadingMore = false;
                // Clearing isTaskRequesting here lets the next header tap through.
                isTaskRequesting = false;

            }
        });

        taskListViewModel.getStatusModelMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                contentManager.hideLoader();
                // Any code other than 200 counts as a failure. isTaskRequesting is released so a
                // failed task fetch does not block later header taps, and the server message is
                // shown. A 200 status only stops the spinner and loader.
                if (contentStatusModel.getStatusCode() != 200) {
                    isTaskRequesting = false;
                    DialogUtils.showAlert(UserTaskListActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });
        taskListViewModel.getPriorityListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModels) {
                // Stored only for the filter sheet; nothing is redrawn.
                taskPriorityList = priorityModels;
            }
        });
        taskListViewModel.getTaskStatusListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> statusList) {
                taskStatusList = statusList;
            }
        });

        taskListViewModel.getTaskTrailListMutable().observe(this, (list) -> {
            contentManager.hideLoader();
            // A null or empty trail shows a toast instead of the trail sheet. The loader shown by
            // onTrailClick is hidden either way.
            if (list != null && list.size() > 0) {
                ReimbursementTrailFragment fragment = new ReimbursementTrailFragment().newInstance(list);
                fragment.show(getSupportFragmentManager(), "Trail");
            } else {
                Toast.makeText(this, "Trail not available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click goes to BaseActivity first. The filter icon then also opens the sheet with
        // the cached priority and status lists.
        if (v.getId() == R.id.iv_filter) {
            FilterTaskBottomSheetFragment filterBottomSheetFragment = FilterTaskBottomSheetFragment.
                    newInstance("User", taskPriorityList, taskStatusList);
            filterBottomSheetFragment.show(getSupportFragmentManager(), "Show Filter");
        }
    }

    /**
     * Reloads page 1 with the given date range, status and priority plus the current search text.
     * The filters are not stored, so a later refresh, search or load-more request sends empty
     * filters again.
     */
    public void applyFilter(String fromDate, String toDate, String taskStatusId, String priorityId) {
        swipeRefreshLayout.setRefreshing(true);
        taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, fromDate, toDate, taskStatusId, priorityId);
    }

    @Override
    public void setUpRecycler() {
        linearLayoutManager = new LinearLayoutManager(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // isLoadingMore drops repeat calls until the header observer clears it. The
                // request asks for page 1 with no filters.
                if (isLoadingMore) return;
                isRequesting = true;
                isLoadingMore = true;
                taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
            }

        };
        taskHeaderRecyclerAdapter = new TaskHeaderRecyclerAdapter(callerType, true, 0, this, this);
        taskRecyclerView.setLayoutManager(linearLayoutManager);
        taskRecyclerView.setAdapter(taskHeaderRecyclerAdapter);
    }

    @Override
    public void onDetailsClick(String taskId, String taskHeaderId, String taskSubHeaderId, int status) {
        // The header and subheader names come from the most recent onTaskHeaderClick, not from
        // this call's ids.
        startActivity(TaskDetailsActivity.getInstance(this, taskId, taskHeaderId, taskSubHeaderId,
                mTaskHeaderName, mTaskSubHeaderName, false, callerType));
    }

    @Override
    public void onTrailClick(String id, String taskHeaderId, String taskSubHeaderId) {
        // The loader stays until the trail observer receives its list.
        contentManager.showLoader();
        taskListViewModel.getTaskTrailListApi(id, taskSubHeaderId);
    }

    @Override
    public void onChatClick(String id) {

        // The task id goes in the "id" extra, which UserSelectForChatActivity reads as its taskId.
        startActivity(UserSelectForChatActivity.getInstance(this).putExtra("id", id));
    }

    @Override
    public void onTaskHeaderClick(String taskHeaderId, String taskSubHeaderId,
                                  String taskHeaderName, String taskSubHeaderName,
                                  int headerPostion, int currentPosition) {
        Log.d("UserTaskList", "taskHeader " + taskHeaderId + " taskSubheader " + taskSubHeaderId);
        Log.d("UserTaskList", "HeaderPosition " + headerPostion + " CurrentPosition " + currentPosition);
        // A tap while a task fetch is pending is dropped, not queued. The task list observer or a
        // non-200 status clears the flag.
        if (isTaskRequesting) return;
        isTaskRequesting = true;
        // Positions and names are saved before the request so that the task observer and
        // onDetailsClick can use them.
        mHeaderPosition = headerPostion;
        mCurrentPosition = currentPosition;
        mTaskHeaderName = taskHeaderName;
        mTaskSubHeaderName = taskSubHeaderName;
        taskListViewModel.getTaskListApi(callerType, taskHeaderId, taskSubHeaderId, searchStr, "", "", "", "");
    }

    @Override
    public void onAddTaskClick(String taskHeaderId, String taskSubHeaderId) {

    }
}
