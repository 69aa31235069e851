/*
 * Collects a new task's assignees, priority, hours, minutes, name and description, and validates
 * them before showing a loader. onCreate builds AddTaskViewModel over an AddTaskRepo and asks it
 * for the priority list and for the employee list with an empty search. setData observes those
 * results into taskPriorityList and employeeList, and observes the add-task status to show a
 * success or failure dialog. Chosen employees live in selectedEmployeeList: addEmployee appends to
 * it, chip close icons remove from it, and setTag and setEmpName redraw the chips and summary text
 * from it.
 */
package com.gardavik.activities.taskmanagement.admin;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.transition.TransitionManager;
import android.util.TypedValue;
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.fragments.recruitment.SearchFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.repos.taskmanagement.AddTaskRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel;

import java.util.ArrayList;

public class AddTaskActivity extends BaseActivity {
    private AddTaskViewModel addTaskViewModel;

    private EditText etHour, etMinut, etTaskName, etDescription;
    private Spinner prioritySpinner;
    private ArrayList<PriorityModel> taskPriorityList;
    /**
     * The pool of loaded employees that the search dialog is given.
     */
    private ArrayList<InterviewerModel> employeeList;
    private TextView tvInterviewerName;
    private MaterialButton addTaskButton;
    /**
     * The employees picked for the task. The chips and the summary text are redrawn from this
     * list.
     */
    private ArrayList<InterviewerModel> selectedEmployeeList;
    /**
     * An empty string means no priority is chosen. validate rejects it, and selecting the
     * placeholder row sets it back to empty.
     */
    private String selectedTaskPriorityId = "";
    private ChipGroup empChipGroup;
    private ContentManager contentManager;


    public static Intent getInstance(Context context) {
        return new Intent(context, AddTaskActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddTaskRepo addTaskRepo = new AddTaskRepo(this);
        // The view model is created before setContentView, and the two loads start right after.
        // Their results reach the screen only through the observers that setData registers.
        addTaskViewModel = ViewModelProviders.of(this, new AddTaskViewModel.Factory(addTaskRepo)).get(AddTaskViewModel.class);
        setContentView(R.layout.activity_add_task);
        addTaskViewModel.getTaskPriorityListApi();
        addTaskViewModel.getEmpNameListApiCall("");
    }

    @Override
    public void setUpToolBar() {
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        empChipGroup = findViewById(R.id.emp_chip_group);
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("Add Task");
        addTaskButton = findViewById(R.id.btn_update);
        tvInterviewerName = findViewById(R.id.tv_interviewer_name);
        prioritySpinner = findViewById(R.id.spinner_priority);
        etHour = findViewById(R.id.et_hour);
        etMinut = findViewById(R.id.et_minut);
        etTaskName = findViewById(R.id.et_task_name);
        etDescription = findViewById(R.id.et_description);
    }

    @Override
    public void initialiseListener() {

        // The lists are created here. setPrioritySpinner then runs with an empty priority list, so
        // the spinner first shows only the placeholder.
        taskPriorityList = new ArrayList<>();
        employeeList = new ArrayList<>();
        selectedEmployeeList = new ArrayList<>();
        tvInterviewerName.setOnClickListener(this);
        addTaskButton.setOnClickListener(this);
        setPrioritySpinner();

        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Priority" placeholder. For any other position the list
                // index is i - 1; for example, position 2 picks the id of the second priority.
                if (i == 0) {
                    selectedTaskPriorityId = "";
                } else {
                    // Guards the time before priorities arrive, when the list is still empty.
                    if (taskPriorityList != null && taskPriorityList.size() > 0) {
                        selectedTaskPriorityId = taskPriorityList.get(i - 1).getId();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void setData() {
        addTaskViewModel.getTaskPriorityListMutable().observe(this, new Observer<ArrayList<PriorityModel>>() {
            @Override
            public void onChanged(ArrayList<PriorityModel> priorityModels) {
                // Each result replaces the list contents rather than appending, so a repeated
                // emission does not duplicate entries.
                contentManager.onLoadingSuccess();
                taskPriorityList.clear();
                taskPriorityList.addAll(priorityModels);
                // Rebuilds the spinner with a new adapter holding the placeholder plus the fresh
                // names.
                setPrioritySpinner();
            }
        });
        addTaskViewModel.getEmpListMutable().observe(this, new Observer<ArrayList<InterviewerModel>>() {
            @Override
            public void onChanged(ArrayList<InterviewerModel> employeeModels) {
                contentManager.onLoadingSuccess();
                employeeList.clear();
                employeeList.addAll(employeeModels);
            }
        });

        addTaskViewModel.getAddTaskStatusMutable().observe(this, new Observer<ContentStatusModel>() {
            @Override
            public void onChanged(ContentStatusModel contentStatusModel) {
                // The button is re-enabled on every status, success or failure, undoing the
                // disable done on submit.
                ViewUtils.enableViews(addTaskButton);
                if (contentStatusModel.getStatusCode() == 200) {
                    contentManager.onLoadingSuccess();
                    // The screen is left only from the success dialog's callback.
                    DialogUtils.showSuccessDialog(AddTaskActivity.this, false, contentStatusModel.getStatusMessage(), () -> {
                        onBackPressed();
                    });
                } else {
                    contentManager.onLoadingFailed();
                    DialogUtils.showFailureDialog(AddTaskActivity.this, contentStatusModel.getStatusMessage());
                }
            }
        });

    }

    private void setPrioritySpinner() {
        ArrayList<String> data = new ArrayList<>();
        data.add("Select Priority");

        // The adapter is attached empty and filled at the end with addAll, which also notifies the
        // spinner of the new rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_simple);
        prioritySpinner.setAdapter(adapter);

        if (taskPriorityList != null && taskPriorityList.size() > 0) {

            for (int i = 0; i < taskPriorityList.size(); i++) {
                data.add(taskPriorityList.get(i).getName());
            }
        }
        adapter.addAll(data);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_interviewer_name: {
                // The dialog receives the loaded employee pool; if the employee load has not
                // finished yet, that pool is still empty.
                SearchFragment employeeSearchFragment = SearchFragment.getInstance(employeeList, 1);
                employeeSearchFragment.show(getSupportFragmentManager(), "Search Interviewer Name");
                break;
            }
            case R.id.btn_update: {
                if (validate()) {
                    NumericUtils.parseInt(etHour.getText().toString().trim());
                    NumericUtils.parseInt(etMinut.getText().toString().trim());
                    contentManager.showLoader();
                    // Disabled to block repeated taps while loading; the status observer enables
                    // it again.
                    ViewUtils.disableViews(addTaskButton);
                }
                break;
            }
        }
    }

    private boolean validate() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows. Hour
        // and minute are only checked for being non-blank, not for their range.
        if (selectedEmployeeList.size() < 1) {
            Toast.makeText(this, "Please Add Employee", Toast.LENGTH_SHORT).show();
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
        } else
            return true;

    }

    /**
     * Rebuilds every chip from selectedEmployeeList on each call, so the chips always mirror
     * the list.
     */
    private void setTag() {
        setEmpName();
        empChipGroup.removeAllViews();
        for (int i = 0; i < selectedEmployeeList.size(); i++) {
            String tagName = selectedEmployeeList.get(i).getName();
            Chip chip = new Chip(this);
            // Converts 2 dp to pixels and truncates to int; for example, a density of 2.625 gives
            // 5.25, so 5 px.
            int paddingDp = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
            chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
            chip.setText(tagName);
            chip.setTextSize(12);
            chip.setTextColor(getResources().getColor(R.color.colorWhite));
            chip.setChipBackgroundColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            chip.setCloseIconVisible(true);
            chip.setCloseIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorWhite)));
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the first model whose name matches this chip, so with two employees
                    // of the same name the first one goes. Breaking right after remove avoids a
                    // ConcurrentModificationException from the for-each iterator.
                    for (InterviewerModel model : selectedEmployeeList) {
                        if (model.getName().equals(tagName)) {
                            selectedEmployeeList.remove(model);
                            break;
                        }
                    }
                    // Removes only this chip, with an animation, instead of rebuilding all chips.
                    // setEmpName then updates the summary from the shortened list.
                    TransitionManager.beginDelayedTransition(empChipGroup);
                    empChipGroup.removeView(chip);
                    setEmpName();
                }
            });
            empChipGroup.addView(chip);

        }
    }


    private void setEmpName() {
        // One employee shows just the name. More than one shows the first name plus a coloured
        // count; for example, 3 selected gives the first name followed by " +2 more".
        if (selectedEmployeeList.size() > 0) {
            if (selectedEmployeeList.size() == 1) {
                tvInterviewerName.setText(selectedEmployeeList.get(0).getName());
            } else {
                String text = selectedEmployeeList.get(0).getName() +
                        "<font color='#0A8BFA'>" + " +" + (selectedEmployeeList.size() - 1) + " more</font>";
                tvInterviewerName.setText(Html.fromHtml(text));
            }
        } else {
            tvInterviewerName.setText("");
        }
    }

    public void addEmployee(String empId, String name) {
        // There is no duplicate check, so adding the same id twice gives two list entries and two
        // chips. setTag then rebuilds every chip and the summary.
        InterviewerModel model = new InterviewerModel();
        model.setId(empId);
        model.setName(name);
        selectedEmployeeList.add(model);
        setTag();
    }
}
