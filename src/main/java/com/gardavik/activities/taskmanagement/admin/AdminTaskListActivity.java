/*
 * Shows an approver's task-management screen: a list of task headers that expand into their tasks,
 * with search, swipe refresh, filters, trails, chat, and creation of tasks or task lists. Every
 * request goes through TaskListViewModel with a fixed caller type. Results come back through
 * LiveData observers registered in setData, which update the header adapter and reset the
 * in-flight flags. Click handlers and adapter callbacks only record context (positions, names,
 * pending draft data) and fire requests. The observers act on that recorded context once the data
 * arrives.
 */
package com.gardavik.activities.taskmanagement.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity;
import com.gardavik.activities.taskmanagement.user.UserSelectForChatActivity;
import com.gardavik.adapters.taskmanagement.TaskHeaderRecyclerAdapter;
import com.gardavik.adapters.taskmanagement.TaskRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.reimbursement.ReimbursementTrailFragment;
import com.gardavik.fragments.taskmanagement.AddTaskListBottomFragment;
import com.gardavik.fragments.taskmanagement.FilterTaskBottomSheetFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.models.taskmanagement.TaskHeaderModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.repos.taskmanagement.TaskRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.TaskListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both adapter callback interfaces so the header adapter can report header expansion
 * and detail, trail, add-task and chat taps back to this activity.
 */
public class AdminTaskListActivity extends BaseActivity implements TaskRecyclerAdapter.OnItemClickListener, TaskHeaderRecyclerAdapter.OnTaskHeaderClick {
    private ImageView ivBack, ivFilter;
    SearchView searchView;
    private RecyclerView taskRecyclerView;
    private MaterialButton btnAddTaskList, btnAddTask;
    LinearLayoutManager linearLayoutManager;
    private TaskHeaderRecyclerAdapter taskHeaderRecyclerAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Current search text, sent with every header and task request; swipe refresh and the search
     * close button reset it to empty.
     */
    private String searchStr = "";
    private boolean isRequesting = false;
    /**
     * Set when paging starts and cleared by either list observer; while it is true, onLoadMore
     * ignores further scroll triggers.
     */
    private boolean isLoadingMore = false;
    /**
     * Blocks further header taps until the task list for the previous tap arrives, so the recorded
     * positions are not overwritten mid-request.
     */
    private boolean isTaskRequesting = false;
    private PaginatedScrollListener paginatedScrollListener;
    /**
     * Sent as the first argument of every view-model request made here, and handed to the header
     * adapter and the task details screen.
     */
    private final String callerType = "APPROVER";
    private TaskListViewModel taskListViewModel; //ViewModel class
    private ContentManager contentManager; // Loader class
    /**
     * Recorded on a header tap and read by the task-list observer to place the returned tasks
     * under that header.
     */
    private int mHeaderPosition, mCurrentPosition; // views position variable
    /**
     * Filled from the header button-state list; its size decides whether adding tasks is allowed,
     * and it is passed to the add-task screen.
     */
    private ArrayList<ButtonState> buttonStateList = new ArrayList();
    private ArrayList<ProjectModel> projectList = new ArrayList<>();
    /**
     * Names of the last tapped header and sub-header, forwarded to the task details screen.
     */
    private String mTaskHeaderName, mTaskSubHeaderName;
    /**
     * Pending draft details; this field and taskButtonList are nulled before a draft details
     * request, and the add-task screen opens once both have arrived.
     */
    private TaskModel taskDetails;
    private ArrayList<ButtonState> taskButtonList;
    private ArrayList<PriorityModel> taskPriorityList, taskStatusList;
    /**
     * Updated by the header button-state observer and passed to the adapter each time a header
     * list is applied.
     */
    private boolean isTaskAddPermission = false;

    public static Intent getInstance(Context context) {
        return new Intent(context, AdminTaskListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the view model through its factory with a TaskRepo bound to this activity; the
        // provider returns the same instance for this activity across configuration changes.
        taskListViewModel = ViewModelProviders.of(this,
                new TaskListViewModel.Factory(new TaskRepo(AdminTaskListActivity.this)))
                .get(TaskListViewModel.class);
        setContentView(R.layout.activity_admin_task_list);
        //init calls
        taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
        taskListViewModel.getTaskPriorityListApi();
        taskListViewModel.getTaskStatusListApiCall();
        taskListViewModel.getProjectListApi();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        hideKeyboard();
        // Reloads only when a bearer token is present and the static task-updated flag is set.
        // Clearing the flag afterwards stops the next return to this screen from reloading again.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            if (Constants.isTaskUpdated) {
                swipeRefreshLayout.setRefreshing(true);
                taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
                Constants.isTaskUpdated = false;
            }
        }
    }

    @Override
    public void setUpToolBar() {

    }


    @Override
    public void initUi() {
        // ContentManager wraps the root view and is used here to show and hide the loader and to
        // report whether any content came back.
        contentManager = new ContentManager(findViewById(R.id.root));
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivFilter = findViewById(R.id.iv_filter);
        searchView = findViewById(R.id.search_view);
        TextView textView = findViewById(R.id.tv_toolbar_title);
        textView.setText("Task Management");
        taskRecyclerView = findViewById(R.id.recycler_task_header_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        btnAddTaskList = findViewById(R.id.btn_add_task_list);
        btnAddTask = findViewById(R.id.btn_add_task);
    }


    /**
     * The initialiseListener method initializes event listeners
     */
    @Override
    public void initialiseListener() {
        ivBack.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        btnAddTaskList.setOnClickListener(this);
        btnAddTask.setOnClickListener(this);
        //REFRESH SWIPE
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                searchStr = "";
                taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
            }
        });

        //SEARCH TASKS
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {


                // Search runs only on submit; onQueryTextChange below triggers nothing while
                // typing.
                searchStr = query;
                Log.d("UserTaskListActivity", searchStr);
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(true);
                    taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
                }

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Overrides the SearchView's own close button so that clearing the query also reloads the
        // unsearched header list before collapsing the view.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStr = "";
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(true);
                    taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");
                }
                //Clear and collapse the search view
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    /**
     * The setData method observes the data published by the view model
     */
    @Override
    public void setData() {
        taskListViewModel.getTaskHeaderListMutable().observe(this, new Observer<List<TaskHeaderModel>>() {
            @Override
            public void onChanged(List<TaskHeaderModel> taskHeaderModels) {
                // Applies the header list with the current add permission and reports whether
                // anything came back. A null list keeps the old rows but still clears the spinner,
                // the loader and the paging flags.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.hideLoader();
                if (taskHeaderModels != null) {
                    taskHeaderRecyclerAdapter.setTaskHeaderList(taskHeaderModels, isTaskAddPermission);
                    contentManager.notifyContentChanges(taskHeaderModels.size() > 0);
                }
                isRequesting = false;
                isLoadingMore = false;

            }
        });


        taskListViewModel.getTaskListMutable().observe(this, new Observer<List<TaskModel>>() {
            @Override
            public void onChanged(List<TaskModel> taskModels) {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.hideLoader();
                if (taskModels != null) {
                    // The positions recorded in onTaskHeaderClick tell the adapter where to insert
                    // these tasks; clearing isTaskRequesting afterwards re-enables header taps.
                    taskHeaderRecyclerAdapter.setTaskList(taskModels, mHeaderPosition, mCurrentPosition);
                    taskHeaderRecyclerAdapter.notifyDataSetChanged();
                    contentManager.notifyContentChanges(taskModels.size() > 0);
                }
                isRequesting = false;
                isLoadingMore = false;
                isTaskRequesting = false;

            }
        });

        //Button State List
        taskListViewModel.getButtonStateListHeaderMutable().observe(this, new Observer<ArrayList<ButtonState>>() {
            @Override
            public void onChanged(ArrayList<ButtonState> buttonStates) {
                // Any header button state means the user may add tasks: the add bar is shown and
                // the flag is set for the next header list applied to the adapter. For example, an
                // empty list hides ll_add_task and sets the flag to false.
                buttonStateList.clear();
                buttonStateList.addAll(buttonStates);
                if (buttonStateList.size() > 0) {
                    findViewById(R.id.ll_add_task).setVisibility(View.VISIBLE);
                    isTaskAddPermission = true;
                } else {
                    findViewById(R.id.ll_add_task).setVisibility(View.GONE);
                    isTaskAddPermission = false;
                }

            }
        });

        //TASK PRIORITY LIST
        taskListViewModel.getPriorityListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModels) {
                // Kept for the filter sheet; it stays null until the first response arrives.
                taskPriorityList = priorityModels;
            }
        });

        //TASK STATUS LIST
        taskListViewModel.getTaskStatusListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModels) {
                taskStatusList = priorityModels;
            }
        });
        taskListViewModel.getStateForAddTaskAvailableMutable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

            }
        });


        // Hides the loader shown by onTrailClick. A non-empty trail opens in the trail bottom
        // fragment, while a null or empty one shows a toast.
        taskListViewModel.getTaskTrailListMutable().observe(this, taskTrailModels -> {
            contentManager.hideLoader();
            if (null != taskTrailModels && taskTrailModels.size() > 0) {
                ReimbursementTrailFragment reimbursementTrailFragment = new ReimbursementTrailFragment();
                reimbursementTrailFragment.newInstance(taskTrailModels)
                        .show(getSupportFragmentManager(), "Trail");
            } else {
                Toast.makeText(AdminTaskListActivity.this, "Trail not available", Toast.LENGTH_SHORT).show();
            }


        });

        taskListViewModel.getProjectListMutable().observe(this, new Observer<ArrayList<ProjectModel>>() {
            @Override
            public void onChanged(ArrayList<ProjectModel> projectModels) {
                // Replaces the project choices offered by the add-task-list sheet.
                projectList.clear();
                projectList.addAll(projectModels);
            }
        });

        taskListViewModel.getAddTaskListMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                contentManager.hideLoader();
                // Only status code 200 counts as success; the dialog's Ok action reloads the first
                // header page behind the loader so the new list appears. Any other code shows the
                // server's message.
                if (contentStatusModel.getStatusCode() == 200) {
                    DialogUtils.showHrmSuccessDialog(AdminTaskListActivity.this, "Success", "Task List added successfully", "Ok", new Runnable() {
                        @Override
                        public void run() {
                            contentManager.showLoader();
                            taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");

                        }
                    }, false, false, 0);
                } else {
                    DialogUtils.showAlert(AdminTaskListActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });

        taskListViewModel.getButtonStateListMutable().observe(this, new Observer<ArrayList<ButtonState>>() {
            @Override
            public void onChanged(ArrayList<ButtonState> buttonStates) {
                // This observer and the task-details observer below meet for draft editing. Each
                // stores its value and opens the add-task screen in edit mode only if the other
                // value is already present, so whichever arrives second launches it.
                taskButtonList = buttonStates;
                if (taskDetails != null) {

                    startActivity(AdminAddTaskActivity.Companion.newInstance(AdminTaskListActivity.this, taskButtonList, taskDetails, true, "", ""));

                }

            }
        });

        taskListViewModel.getTaskDetailsMutable().observe(this, new Observer<TaskModel>() {
            @Override
            public void onChanged(TaskModel taskModel) {
                // Stored so the button-state observer can launch the editor if the buttons arrive
                // after this.
                taskDetails = taskModel;
                if (taskButtonList != null) {
                    startActivity(AdminAddTaskActivity.Companion.newInstance(AdminTaskListActivity.this, taskButtonList, taskModel, true, "", ""));

                }
            }
        });

    }

    /**
     * The onClick method to perform actions on views
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.btn_add_task:
                // Opens the add-task screen in create mode with no task and empty header and
                // sub-header ids, using the header button states.
                startActivity(AdminAddTaskActivity.Companion.newInstance(AdminTaskListActivity.this, buttonStateList, null, false, "", ""));

                break;
            case R.id.btn_add_task_list:
                AddTaskListBottomFragment.Companion.newInstance(projectList).show(getSupportFragmentManager(), "Add Task List");
                break;
            case R.id.iv_filter:
                // Passes the priority and status lists as they stand; either is null if its
                // response has not arrived yet.
                FilterTaskBottomSheetFragment.newInstance("User", taskPriorityList, taskStatusList).show(getSupportFragmentManager(),
                        "Show Filter");

                break;
        }
    }

    /**
     * Re-requests the first header page with the current search plus the given dates, status and
     * priority, showing the refresh spinner until the header observer stops it.
     */
    public void applyFilter(String fromDate, String toDate, String taskStatusId, String priorityId, String employeeName) {
        swipeRefreshLayout.setRefreshing(true);
        taskListViewModel.getTaskHeaderListApi(callerType, 1, false
                , searchStr, fromDate, toDate, taskStatusId, priorityId);
    }

    @Override
    public void setUpRecycler() {

        linearLayoutManager = new LinearLayoutManager(this);
        // Scrolling near the end calls onLoadMore; isLoadingMore prevents repeat triggers until
        // one of the list observers clears it.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (isLoadingMore) return;
                else {


                    isRequesting = true;
                    isLoadingMore = true;
                    taskListViewModel.getTaskHeaderListApi(callerType, 1, false, searchStr, "", "", "", "");

                }

            }
        };
        // The adapter gets the caller type and this activity as both its item-click and
        // header-click listener.
        taskHeaderRecyclerAdapter = new TaskHeaderRecyclerAdapter(callerType, true, 0, AdminTaskListActivity.this, AdminTaskListActivity.this);
        taskRecyclerView.setLayoutManager(linearLayoutManager);
        taskRecyclerView.setAdapter(taskHeaderRecyclerAdapter);


    }

    @Override
    public void onDetailsClick(String taskId, String taskHeaderId, String taskSubHeaderId, int statusId) {
        // Drafts reopen in the add-task screen for editing. Both pending values are cleared first
        // so stale data from an earlier draft cannot launch the screen, then the details are
        // requested. Any other status opens the task details screen with the stored header names.
        if (statusId == Constants.TaskState.DRAFT.getId()) {
            taskDetails = null;
            taskButtonList = null;
            taskListViewModel.getTaskDetailsApi(callerType, taskId, taskHeaderId, taskSubHeaderId);
        } else
            startActivity(TaskDetailsActivity.getInstance(AdminTaskListActivity.this, taskId, taskHeaderId, taskSubHeaderId, mTaskHeaderName, mTaskSubHeaderName, false, callerType));
    }

    @Override
    public void onTrailClick(String taskId, String headerId, String subHeaderId) {
        // The trail observer hides this loader whether or not a trail comes back.
        contentManager.showLoader();
        taskListViewModel.getTaskTrailListApi(taskId, subHeaderId);
    }

    @Override
    public void onAddTaskClick(String taskHeaderId, String taskSubHeaderId) {
        // Adds a task directly under the tapped header and sub-header, in create mode.
        startActivity(AdminAddTaskActivity.Companion.newInstance(AdminTaskListActivity.this, buttonStateList, null, false, taskHeaderId, taskSubHeaderId));
    }

    @Override
    public void onChatClick(String id) {
        // The id travels as the "id" extra to the chat user picker.
        startActivity(UserSelectForChatActivity.getInstance(AdminTaskListActivity.this).putExtra("id", id));
    }

    /**
     * Shows the loader and asks for the new task list; the add-task-list observer hides the loader
     * and reports the outcome.
     */
    public void addTaskListApiCall(String name, String desc, int selectedProjectId) {
        contentManager.showLoader();
        taskListViewModel.addTaskListApiCall(name, desc, selectedProjectId);
    }

    /**
     * Records where the tapped header sits and its names, then requests its tasks with the current
     * search; the task-list observer uses the stored positions.
     */
    @Override
    public void onTaskHeaderClick(String taskheaderId, String taskSubHeaderId, String taskHeaderName, String taskSubHeaderName, int headerPostion, int currentPosition) {
        // Example: tapping header A and then header B before A's tasks return ignores B, keeping
        // the positions for A until the task observer resets the flag.
        if (isTaskRequesting) return;
        isTaskRequesting = true;
        this.mHeaderPosition = headerPostion;
        this.mCurrentPosition = currentPosition;
        this.mTaskHeaderName = taskHeaderName;
        this.mTaskSubHeaderName = taskSubHeaderName;
        taskListViewModel.getTaskListApi(callerType, taskheaderId, taskSubHeaderId, searchStr, "", "", "", "");
    }
}
