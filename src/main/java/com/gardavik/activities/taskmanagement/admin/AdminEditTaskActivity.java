/*
 * Shows a screen for editing an existing task, filled from a TaskModel and a next-state id passed
 * in the launching Intent. On create it reads those extras, asks AddTaskViewModel for the priority
 * and employee lists, and copies the task's code, time, name and description into the form.
 * LiveData observers rebuild the priority spinner when priorities arrive and show a success or
 * failure dialog when an add-task status arrives. The update button runs validate() first, then
 * shows the loader and disables itself until a status comes back.
 */
package com.gardavik.activities.taskmanagement.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.repos.taskmanagement.AddTaskRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel;

import java.util.ArrayList;

public class AdminEditTaskActivity extends BaseActivity {
    private TextView tvCode, tvInterviewerName;
    /**
     * An empty id means no priority is chosen, and validate() rejects that. The name is only used
     * to find which spinner row to preselect.
     */
    private String selectedTaskPriorityId = "", selectedTaskPriorityName = "";
    private Spinner prioritySpinner;
    private MaterialButton updateTaskButton;
    private EditText etHour, etMinut, etTaskName, etDescription;
    private ContentManager contentManager;
    private ArrayList<PriorityModel> taskPriorityList;
    private ArrayList<InterviewerModel> employeeList;
    private AddTaskViewModel addTaskViewModel;
    private TaskModel mTaskModel;
    /**
     * Comes from the NEXT_STATE_ID extra and is 0 when that extra is absent.
     */
    private int nextStateId;

    /**
     * The extra keys must match the ones read in getDataFromBundle, or the screen opens with a
     * null task and a next-state id of 0.
     */
    public static Intent getInstance(Context context, TaskModel taskModel, int nextStateId) {
        Intent intent = new Intent(context, AdminEditTaskActivity.class);
        intent.putExtra("TASK_MODEL", taskModel);
        intent.putExtra("NEXT_STATE_ID", nextStateId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory injects an AddTaskRepo bound to this activity. The model is requested before
        // any observer or API call uses addTaskViewModel.
        addTaskViewModel = ViewModelProviders.of(this, new AddTaskViewModel.Factory(
                new AddTaskRepo(this))).get(AddTaskViewModel.class);
        // Extras are read before the layout is set, so mTaskModel is ready when setTaskDetails
        // runs at the end of onCreate.
        getDataFromBundle();
        setContentView(R.layout.activity_admin_edit_task);
        // get task priority list
        addTaskViewModel.getTaskPriorityListApi();
        // get employee list
        addTaskViewModel.getEmpNameListApiCall("");
        setTaskDetails();
    }

    private void setTaskDetails() {
        // With no task passed, the form stays empty and the selected priority stays blank. tvCode
        // and the edit texts must already be bound by initUi, or these calls fail on null views.
        if (mTaskModel != null) {
            selectedTaskPriorityId = mTaskModel.getPriorityId();
            selectedTaskPriorityName = mTaskModel.getPriorityName();

            tvCode.setText(mTaskModel.getCode());
            // Concatenating with an empty string turns the hour number into text, so 3 is shown as
            // "3".
            etHour.setText("" + mTaskModel.getHour());
            etMinut.setText("" + mTaskModel.getMinutes());
            etTaskName.setText(mTaskModel.getTaskName());
            etDescription.setText(mTaskModel.getDescription());
        }
    }

    private void getDataFromBundle() {
        nextStateId = getIntent().getIntExtra("NEXT_STATE_ID", 0);
        mTaskModel = getIntent().getParcelableExtra("TASK_MODEL");
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Edit Task");

        updateTaskButton = findViewById(R.id.btn_update);

        prioritySpinner = findViewById(R.id.spinner_priority);

        tvCode = findViewById(R.id.tv_code);
        tvInterviewerName = findViewById(R.id.tv_interviewer_name);

        etHour = findViewById(R.id.et_hour);
        etMinut = findViewById(R.id.et_minut);
        etTaskName = findViewById(R.id.et_task_name);
        etDescription = findViewById(R.id.et_description);
    }

    @Override
    public void setData() {
        // Each new priority list replaces the old contents and rebuilds the spinner.
        // taskPriorityList must already be created in initialiseListener, or clear() fails on
        // null.
        addTaskViewModel.getTaskPriorityListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModels) {
                contentManager.onLoadingSuccess();
                taskPriorityList.clear();
                taskPriorityList.addAll(priorityModels);
                setPrioritySpinner();
            }
        });
        addTaskViewModel.getAddTaskStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                ViewUtils.enableViews(updateTaskButton);
                // Only status 200 counts as success, and its dialog leaves the screen through
                // onBackPressed. Any other code marks loading as failed and shows the server
                // message. Either way, the button is enabled again first.
                if (contentStatusModel.getStatusCode() == 200) {
                    contentManager.onLoadingSuccess();
                    DialogUtils.showSuccessDialog(
                            AdminEditTaskActivity.this, false,
                            contentStatusModel.getStatusMessage(), () -> onBackPressed());
                } else {
                    contentManager.onLoadingFailed();
                    DialogUtils.showFailureDialog(AdminEditTaskActivity.this,
                            contentStatusModel.getStatusMessage());
                }
            }
        });
    }

    @Override
    public void initialiseListener() {
        // Both lists start empty so the first setPrioritySpinner call shows only the placeholder
        // row.
        taskPriorityList = new ArrayList<>();
        employeeList = new ArrayList<>();
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        updateTaskButton.setOnClickListener(this);

        setPrioritySpinner();
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the "Select Priority" placeholder, so spinner rows are offset by one
                // from the list. For example, row 2 maps to taskPriorityList.get(1).
                if (position == 0) {
                    selectedTaskPriorityId = "";
                } else if (taskPriorityList != null && taskPriorityList.size() > 0) {
                    selectedTaskPriorityId = taskPriorityList.get(position - 1).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * A new adapter is built on every call, holding the placeholder followed by each priority name
     * in list order. The row whose text equals selectedTaskPriorityName is then preselected. With
     * priorities [High, Low] and name "Low", the rows are [Select Priority, High, Low] and row 2
     * is selected.
     */
    private void setPrioritySpinner() {
        ArrayList<String> spinnerList = new ArrayList<>();
        spinnerList.add("Select Priority");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_simple);
        prioritySpinner.setAdapter(spinnerAdapter);

        if (taskPriorityList != null && taskPriorityList.size() > 0) {
            for (int i = 0; i < taskPriorityList.size(); i++) {
                spinnerList.add(taskPriorityList.get(i).getName());
            }
        }
        spinnerAdapter.addAll(spinnerList);
        // The lookup uses the name taken from the task model. Picking a row changes only the id,
        // so the name is not updated when the user selects a different priority.
        prioritySpinner.setSelection(spinnerAdapter.getPosition(selectedTaskPriorityName));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_update) {
            if (validate()) {
                int hour = NumericUtils.parseInt(etHour.getText().toString().trim());
                int minut = NumericUtils.parseInt(etMinut.getText().toString().trim());
                contentManager.showLoader();
                // The button stays disabled so a second tap cannot start another request; the
                // add-task status observer enables it again.
                ViewUtils.disableViews(updateTaskButton);
            }
        }
    }

    /**
     * Fields are checked in a fixed order: employee name, priority, hour, minutes, task name,
     * description. Only the first missing one gets a toast. Whitespace-only input counts as empty
     * because each value is trimmed.
     */
    private boolean validate() {
        if (tvInterviewerName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Select Employee", Toast.LENGTH_SHORT).show();
            return false;

        } else if (selectedTaskPriorityId.isEmpty()) {
            Toast.makeText(this, "Please Select Priority", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etHour.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Add Hour", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etMinut.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Add Minut", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etTaskName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Enter Task Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etDescription.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Enter Description", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void setUpToolBar() {

    }
}
