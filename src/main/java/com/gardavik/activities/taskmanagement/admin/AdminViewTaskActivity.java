/*
 * Shows an admin one task's details, its time-log trail and the states it can move to next, and
 * sends the admin's chosen state change back. The task id comes from the intent extra that
 * getInstance sets. The view model fetches the task on create and again on restart, and the
 * observers set up in setObserver fill the views, the trail list and the action buttons. Each
 * action button maps by position onto stateList. Rejecting and approving both call
 * updateTaskByAdmin, and the status observer reports the result.
 */
package com.gardavik.activities.taskmanagement.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.reimbursement.TrailRecyclerAdapter;
import com.gardavik.constants.Constants;
import com.gardavik.fragments.reimbursement.RejectReimbursementDialogFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.StoreStateModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.repos.taskmanagement.AdminTaskDetailsRepo;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.taskmanagement.AdminTaskDetailsViewModel;

import java.util.ArrayList;

public class AdminViewTaskActivity extends BaseActivity {

    /**
     * Read from the "TASK_ID" extra in getDataFromBundle; it stays empty until then.
     */
    private String taskId = "";
    private ArrayList<TaskTrailModel> taskTrailList;
    private RecyclerView timeLogRecyclerView;
    private TrailRecyclerAdapter timeLogRecyclerAdapter;
    /**
     * Next-state options in the order the view model delivered them; the action callbacks index
     * into this list by position.
     */
    private ArrayList<StoreStateModel> stateList;
    private TextView tvTotalTimeLog;
    private AdminTaskDetailsViewModel taskDetailsViewModel;
    private ContentManager contentManager;
    /**
     * Last task received, kept so the edit screen can be opened with the full model.
     */
    private TaskModel mTaskModel;

    /**
     * Builds the launch intent; callers must use this so the "TASK_ID" key matches what
     * getDataFromBundle reads.
     */
    public static Intent getInstance(Context context, String taskId) {
        Intent intent = new Intent(context, AdminViewTaskActivity.class);
        intent.putExtra("TASK_ID", taskId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repo is wrapped in a factory so the view model keeps this repo across configuration
        // changes instead of needing a no-argument constructor.
        AdminTaskDetailsRepo repo = new AdminTaskDetailsRepo(this);
        AdminTaskDetailsViewModel.Factory factory = new AdminTaskDetailsViewModel.Factory(repo);
        taskDetailsViewModel = ViewModelProviders.of(this, factory).get(AdminTaskDetailsViewModel.class);
        setContentView(R.layout.activity_admin_view_task);
        taskDetailsViewModel.getTaskDetailApiCall(taskId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again when the screen comes back, for example after the edit screen closes, so
        // the details and actions show any change made there.
        taskDetailsViewModel.getTaskDetailApiCall(taskId);
    }

    private void getDataFromBundle() {
        taskId = getIntent().getStringExtra("TASK_ID");
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        timeLogRecyclerView = findViewById(R.id.time_log_recycler_view);
        tvTotalTimeLog = findViewById(R.id.tv_total_time_log);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("View Task");
    }

    @Override
    public void initialiseListener() {
        // Created here, before setObserver registers the state observer, because that observer
        // writes into this list.
        stateList = new ArrayList<>();
    }

    @Override
    public void setData() {
        getDataFromBundle();
        setObserver();
    }

    @Override
    public void setUpRecycler() {
        // The adapter keeps this same list instance, so the observer below clears and refills it
        // rather than replacing it.
        taskTrailList = new ArrayList<>();
        timeLogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeLogRecyclerAdapter = new TrailRecyclerAdapter(taskTrailList);
        timeLogRecyclerView.setAdapter(timeLogRecyclerAdapter);
    }

    @Override
    public void setUpToolBar() {

    }

    private void setObserver() {
        taskDetailsViewModel.getTaskDetailsMutable().observe(this, new Observer<TaskModel>() {
            @Override
            public void onChanged(TaskModel taskModel) {
                setTaskDetails(taskModel);
                mTaskModel = taskModel;
                contentManager.onLoadingSuccess();
            }
        });

        taskDetailsViewModel.getTaskTrailListMutable().observe(this, new Observer<ArrayList<TaskTrailModel>>() {
            @Override
            public void onChanged(ArrayList<TaskTrailModel> taskTrailModelArrayList) {
                // Replaces the old entries in place so the adapter sees the new data after
                // notifyDataSetChanged.
                taskTrailList.clear();
                taskTrailList.addAll(taskTrailModelArrayList);
                timeLogRecyclerAdapter.notifyDataSetChanged();
                // The trail section is only ever made visible here, when at least one entry
                // arrives; an empty list leaves it as it was.
                if (taskTrailList.size() > 0) {
                    findViewById(R.id.ll_time_log_trail).setVisibility(View.VISIBLE);
                }
            }
        });

        taskDetailsViewModel.getStateListMutable().observe(this, new Observer<ArrayList<StoreStateModel>>() {
            @Override
            public void onChanged(ArrayList<StoreStateModel> stateModels) {
                setStatesData(stateModels);
                contentManager.hideLoader();
            }
        });

        taskDetailsViewModel.getUpdateTaskStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                // Only status code 200 counts as success; any other code shows the failure dialog
                // with the server message.
                if (contentStatusModel.getStatusCode() == 200) {
                    contentManager.onLoadingSuccess();
                    // Once the success dialog is dismissed, the screen closes through
                    // onBackPressed.
                    DialogUtils.showSuccessDialog(AdminViewTaskActivity.this, false, contentStatusModel.getStatusMessage(), () -> onBackPressed());
                } else {
                    contentManager.onLoadingFailed();
                    DialogUtils.showFailureDialog(AdminViewTaskActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });

    }

    /**
     * Copies the states and builds button labels from each one's next state, keeping the order so
     * that button N matches stateList index N.
     */
    private void setStatesData(ArrayList<StoreStateModel> statesList) {
        stateList.clear();
        stateList.addAll(statesList);
        ArrayList<String> listOfActions = new ArrayList<>();
        for (StoreStateModel model : stateList) {
            listOfActions.add(model.getNextState());
        }
        setActions(listOfActions, false);
    }


    private void setTaskDetails(TaskModel taskModel) {
        if (taskModel != null) {
            ((TextView) findViewById(R.id.tv_task_code)).setText(taskModel.getCode());
            ((TextView) findViewById(R.id.tv_priority)).setText(StringUtils.checkEmpty(taskModel.getPriorityName()));
            ((TextView) findViewById(R.id.tv_duration)).setText(taskModel.getHour() + " Hrs " + taskModel.getMinutes() + " mins");
            ((TextView) findViewById(R.id.tv_task_name)).setText(StringUtils.checkEmpty(taskModel.getTaskName()));
            ((TextView) findViewById(R.id.tv_descriptions)).setText(StringUtils.checkEmpty(taskModel.getDescription()));
            ((TextView) findViewById(R.id.tv_applied_date)).setText(DateUtils.getFormattedDate(taskModel.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd MMM, yyyy"));
            // total completion time is given in seconds
            int mHour = taskModel.getTotalCompletionHour() / 3600;
            // The total is in seconds, so the hours come from dividing by 3600 and the minutes
            // from the remainder in whole minutes. For example, 5430 seconds gives 5430 / 3600 = 1
            // hour and 5430 / 60 = 90, then 90 % 60 = 30, shown as "1 Hrs 30 mins".
            int mMin = taskModel.getTotalCompletionHour() / 60 % 60;
            tvTotalTimeLog.setText(mHour + " Hrs " + mMin + " mins");
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onAction1Clicked(String caller) {
        // The first action button uses the first state in stateList; this relies on that list
        // holding at least as many entries as buttons were shown.
        onActionClicked(stateList.get(0).getNextStateId());
    }

    @Override
    public void onAction2Clicked(String caller) {
        onActionClicked(stateList.get(1).getNextStateId());
    }

    @Override
    public void onAction3Clicked(String caller) {
        onActionClicked(stateList.get(2).getNextStateId());
    }

    /**
     * Picks what happens from the target state id. An update opens the edit screen with the
     * current task. A rejection collects a reason first. An approval asks for confirmation. Any
     * other id does nothing.
     */
    private void onActionClicked(int nextState) {
        if (nextState == Constants.TaskState.Updated.getId()) {
            startActivity(AdminEditTaskActivity.getInstance(AdminViewTaskActivity.this, mTaskModel, nextState));
        } else if (nextState == Constants.TaskState.REJECTED.getId()) {
            Bundle bundle = new Bundle();
            // The "TASK_REJECT" caller type is passed so the shared reject dialog knows it was
            // opened for a task.
            bundle.putString("CALLER_TYPE", "TASK_REJECT");
            RejectReimbursementDialogFragment rejectReimbursementDialogFragment = new RejectReimbursementDialogFragment(reason -> {
                // The loader is shown before the request; the status observer later replaces it
                // with success or failure.
                contentManager.showLoader();
                taskDetailsViewModel.updateTaskByAdmin(taskId, reason, nextState);
                return null;
            });

            rejectReimbursementDialogFragment.setArguments(bundle);
            rejectReimbursementDialogFragment.show(getSupportFragmentManager(), "Reject");
        } else if (nextState == Constants.TaskState.APPROVED.getId()) {
            DialogUtils.showHrmConfirmationDialog(AdminViewTaskActivity.this,
                    "Confirmation",
                    "Are you sure you want to approved this task request?",
                    "Yes",
                    new Runnable() {
                        @Override
                        public void run() {
                            // Runs only when "Yes" is chosen; "No" has no action, so nothing is
                            // sent.
                            contentManager.showLoader();
                            taskDetailsViewModel.updateTaskByAdmin(taskId, "Reject", nextState);
                        }
                    },
                    "No", null, false);

        }
    }
}
