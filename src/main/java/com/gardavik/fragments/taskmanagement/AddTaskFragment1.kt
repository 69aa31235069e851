/*
 * Runs the first step of the admin add or edit task form. It keeps the chosen project, task list
 * and priority ids in fields, loads the three choice lists through AddTaskViewModel, and fills the
 * dropdowns when the observers deliver them. When editing, the form starts from the activity's
 * TaskModel; when adding, it can start from the activity's header ids. On Next, isValid checks the
 * ids and the visible text, then the values go into the activity's createTaskModel and the
 * activity moves to fragment 2. A work unit field shows only while the unit-based checkbox is
 * ticked.
 */
package com.gardavik.fragments.taskmanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gardavik.R
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity
import com.gardavik.fragments.BaseFragment
import com.gardavik.models.taskmanagement.PriorityModel
import com.gardavik.models.taskmanagement.ProjectModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.repos.taskmanagement.AddTaskRepo
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel

class AddTaskFragment1 : BaseFragment() {

    /**
     * Zero means no task list is chosen, and isValid rejects it. Picking a new project resets it
     * to zero.
     */
    private var selectedTaskListId: Int = 0
    /**
     * Zero means no project is chosen. If it is non-zero when the project list arrives,
     * setProjectAdapter fills the project text and locks the field.
     */
    private var selectedProjectId: Int = 0
    /**
     * Compared with PriorityModel.id.toString(); the empty string means no priority is chosen yet.
     */
    private var selectedPriorityId: String = ""
    /**
     * The three lists hold the items loaded from the view model. isValid looks up the selected ids
     * in them to check the text the user sees.
     */
    private lateinit var priorityList: ArrayList<PriorityModel>
    private lateinit var projectList: ArrayList<ProjectModel>
    /**
     * Holds the task lists of the current project, stored as ProjectModel items. The observer
     * replaces its contents each time a new list arrives.
     */
    private lateinit var taskList: ArrayList<ProjectModel>
    private var autoCompleteProject: AutoCompleteTextView? = null
    private var autoCompletePriority: AutoCompleteTextView? = null
    private var autoCompleteTaskList: AutoCompleteTextView? = null
    private var etTaskName: TextInputEditText? = null
    private var etTaskDescription: TextInputEditText? = null
    private var addTaskViewModel: AddTaskViewModel? = null
    /**
     * Caches the work unit text that setData writes back into the field. It is set on Next and
     * cleared whenever the checkbox is unticked.
     */
    private var workUnit = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The repo is built from the host activity and passed to the view model through its
        // Factory. The view model is scoped to this fragment.
        val addTaskRepo = AddTaskRepo(requireActivity())
        addTaskViewModel = ViewModelProviders.of(
            this,
            AddTaskViewModel.Factory(addTaskRepo)
        ).get(AddTaskViewModel::class.java)
        return inflater.inflate(R.layout.fragment_add_task_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every use of activity in this class casts it to AdminAddTaskActivity, so hosting the
        // fragment in any other activity throws ClassCastException.
        if ((activity as AdminAddTaskActivity).isEditable) {
            setTaskData((activity as AdminAddTaskActivity).taskModel)
        } else {
            // When adding a task, headerId and subHeaderId preselect the project and task list.
            // They are turned into ints with StringUtils.strToInt.
            if (!(activity as AdminAddTaskActivity).headerId.isNullOrEmpty()) {
                selectedProjectId =
                    StringUtils.strToInt((activity as AdminAddTaskActivity).headerId)
            }

            if (!(activity as AdminAddTaskActivity).subHeaderId.isNullOrEmpty()) {
                selectedTaskListId =
                    StringUtils.strToInt((activity as AdminAddTaskActivity).subHeaderId)
            }
        }

        //calling api
        this.addTaskViewModel?.getProjectListApiCall()
        // Uses selectedProjectId as set above, so the edit or header branch must run first. With
        // no preselected project the task lists are loaded when a project is picked.
        if (this.selectedProjectId != 0) {
            this.addTaskViewModel?.getTaskListApiCall(this.selectedProjectId)
        }
        // The priority list is always requested, in both add and edit mode.
        this.addTaskViewModel?.getTaskPriorityListApi()
    }

    override fun onStart() {
        super.onStart()
        // Brings the work unit layout's visibility in line with the checkbox. onStart runs after
        // onViewCreated, so it also covers a checkbox that setTaskData ticked without a click.
        if (requireView().findViewById<CheckBox>(R.id.cbUnitBasedTaskProgress).isChecked) {
            requireView().findViewById<TextInputLayout>(R.id.tetWorkUnit).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextInputLayout>(R.id.tetWorkUnit).visibility = View.GONE
        }
    }

    /**
     * Both lists are reset to empty and the views are bound here. setObserver must run after this,
     * because its callbacks write to these lists and views.
     */
    override fun initUi(view: View?) {
        this.priorityList = ArrayList()
        this.projectList = ArrayList()
        this.taskList = ArrayList()
        this.autoCompleteProject = view?.findViewById(R.id.tv_auto_complete_project)
        this.autoCompleteTaskList = view?.findViewById(R.id.tv_auto_complete_lasklist)
        this.autoCompletePriority = view?.findViewById(R.id.tv_auto_complete_priority)
        this.etTaskName = view?.findViewById(R.id.et_task_name)
        this.etTaskDescription = view?.findViewById(R.id.et_task_description)

        //observer
        this.setObserver()
    }

    override fun initialiseListener(view: View?) {
        view?.findViewById<MaterialButton>(R.id.btn_next)?.setOnClickListener(this)
        view?.findViewById<MaterialButton>(R.id.btn_cancel)?.setOnClickListener(this)
        // This id comes from com.gardavik.nkcnyggshrm.R, as does the matching branch in onClick;
        // both must name the same id or checkbox clicks are not handled.
        view?.findViewById<CheckBox>(com.gardavik.nkcnyggshrm.R.id.cbUnitBasedTaskProgress)
            ?.setOnClickListener(this)
        // on item click listener
        this.autoCompleteProject?.setOnItemClickListener { parent, view, position, id ->
            val projectModel = parent?.adapter?.getItem(position) as ProjectModel
            // Debug output only; it does not change the selection.
            println("Fragment1 Project-> ${parent.adapter?.getItem(position)}")
            println("Fragment1 Project-> ${projectModel.id} ,${projectModel.name}")
            // Changing the project makes the old task list invalid. So the task list id and text
            // are cleared, and the lists for the new project are requested; the task list observer
            // then replaces taskList.
            this.selectedProjectId = projectModel.id
            this.selectedTaskListId = 0
            this.autoCompleteTaskList?.setText("")
            this.addTaskViewModel?.getTaskListApiCall(projectModel.id)
        }

        this.autoCompleteTaskList?.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    println("Fragment1 TaskList-> ${parent?.adapter?.getItem(position)}")
                    val taskList = parent?.adapter?.getItem(position) as ProjectModel
                    // Only the id is stored. isValid later checks that the visible text still
                    // matches this id.
                    this@AddTaskFragment1.selectedTaskListId = taskList.id
                }

            }// end setOnItemClickListener

        // on item click listener
        this.autoCompletePriority?.setOnItemClickListener { parent, view, position, id ->
            println("Fragment1 Priority-> ${parent?.adapter?.getItem(position)}")
            // The local id shadows the lambda's id parameter. The stored value is the item's own
            // id field.
            val id = parent?.adapter?.getItem(position) as PriorityModel
            this.selectedPriorityId = id.id
        }

    }

    override fun setData(view: View?) {
        // Puts the cached work unit back into the field. It stays empty until Next has been
        // pressed with the checkbox ticked.
        requireView().findViewById<EditText>(R.id.atvWorkUnit).setText(workUnit)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                // isValid stops at the first failed check and shows its message, so nothing is
                // written and the step does not change.
                if (isValid()) {
                    // set model data
                    val adminTaskActivity = (activity as AdminAddTaskActivity)
                    val createTaskModel = adminTaskActivity.createTaskModel
                    createTaskModel.projectId = this.selectedProjectId
                    createTaskModel.taskListId = this.selectedTaskListId
                    createTaskModel.priorityId = this.selectedPriorityId
                    createTaskModel.taskName = "${etTaskName?.text}".trim()
                    createTaskModel.taskDescription = "${etTaskDescription?.text}".trim()
                    // Both the work unit text and the checkbox state go into the model, whichever
                    // way the checkbox is set.
                    createTaskModel.workUnit =
                        requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString().trim()
                    createTaskModel.isUnitBasedTaskProgress =
                        requireView().findViewById<CheckBox>(R.id.cbUnitBasedTaskProgress).isChecked
                    // Ticked keeps the text for setData. Unticked clears both the cache and the
                    // field, so a later tick starts from empty.
                    if (requireView().findViewById<CheckBox>(R.id.cbUnitBasedTaskProgress).isChecked) {
                        workUnit = requireView().findViewById<EditText>(R.id.atvWorkUnit)
                            .text.toString().trim()
                    } else {
                        workUnit = ""
                        requireView().findViewById<EditText>(R.id.atvWorkUnit).setText("")
                    }
                    // set next fragment
                    adminTaskActivity.setFragments(2)
                }
            }
            R.id.btn_cancel -> {
                // Closes the activity without writing anything into createTaskModel.
                activity?.finish()
            }
            com.gardavik.nkcnyggshrm.R.id.cbUnitBasedTaskProgress -> {
                // Only the layout's visibility changes here. Unticking clears the cache, but the
                // text stays in the field until Next clears it.
                if (requireView().findViewById<CheckBox>(R.id.cbUnitBasedTaskProgress).isChecked) {
                    requireView().findViewById<TextInputLayout>(R.id.tetWorkUnit).visibility =
                        View.VISIBLE
                } else {
                    workUnit = ""
                    requireView().findViewById<TextInputLayout>(R.id.tetWorkUnit).visibility =
                        View.GONE
                }
            }
        }
    }

    /*
    * form validation
    * */
    fun isValid(): Boolean {
        // The checks run in order: project, task list, name, description, priority, work unit,
        // then whether each dropdown's text matches its selected item.
        if (selectedProjectId == 0) {
            Toast.makeText(this.activity, "Please select project!", Toast.LENGTH_SHORT).show()
            return false
        }

        if (selectedTaskListId == 0) {
            Toast.makeText(this.activity, "Please select task list!", Toast.LENGTH_SHORT).show()
            return false
        }


        if ("${etTaskName?.text}".trim().isEmpty()) {
            Toast.makeText(this.activity, "Please enter task name!", Toast.LENGTH_SHORT).show()
            return false
        }

        if ("${etTaskDescription?.text}".trim().isEmpty()) {
            Toast.makeText(
                this.activity,
                "Please enter task description!",
                Toast.LENGTH_SHORT
            ).show()
            return false
        }

        if (selectedPriorityId.isEmpty()) {
            Toast.makeText(this.activity, "Please select priority level!", Toast.LENGTH_SHORT)
                .show()
            return false
        }

        // The work unit is required only while the checkbox is ticked; otherwise any text in it is
        // ignored.
        if (requireView().findViewById<CheckBox>(R.id.cbUnitBasedTaskProgress).isChecked) {
            if (requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString().trim() == "") {
                Toast.makeText(
                    activity,
                    "Please enter work unit",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
        }

        // The ids can still hold an earlier pick after the text was edited by hand, so the visible
        // text must also match the name of the loaded item with the selected id.
        if (!this.validateProjectAndTaskAtvList(
                StringUtils.checkEmptyOrNull("${this.autoCompleteProject?.text?.trim()}"),
                ArrayList(this.projectList.filter { it.id == this.selectedProjectId })
            )
        ) {
            Toast.makeText(this.activity, "Please Select Valid Project Item", Toast.LENGTH_SHORT)
                .show()
            return false
        }

        if (!this.validateProjectAndTaskAtvList(
                StringUtils.checkEmptyOrNull("${this.autoCompleteTaskList?.text?.trim()}"),
                ArrayList(this.taskList.filter { it.id == this.selectedTaskListId })
            )
        ) {
            Toast.makeText(this.activity, "Please Select Valid Task Item", Toast.LENGTH_SHORT)
                .show()
            return false
        }

        if (!this.validatePriorityList(
                StringUtils.checkEmptyOrNull("${this.autoCompletePriority?.text?.trim()}"),
                ArrayList(this.priorityList.filter { it.id.toString() == this.selectedPriorityId })
            )
        ) {
            Toast.makeText(this.activity, "Please Select Valid Priority Item", Toast.LENGTH_SHORT)
                .show()
            return false
        }


        return true
    }

    /*
    * to validate project & task autocomplete textview
    * */
    private fun validateProjectAndTaskAtvList(
        atvItemValue: String,
        projectList: ArrayList<ProjectModel>?
    ): Boolean {
        // Returns true when any item's trimmed name equals the trimmed text, ignoring case. For
        // example, the text " Alpha " matches the name "alpha". A null or empty list returns
        // false, so a selected id with no loaded item fails.
        if (projectList != null && projectList.size > 0) {
            for (i in 0 until projectList.size) {
                if (atvItemValue.trim().equals("${projectList[i].name?.trim()}", true)) {
                    return true
                }
            }
        }
        return false
    }

    /*
    * to validate priority autocomplete textview
    * */
    private fun validatePriorityList(
        atvItemValue: String,
        priorityList: ArrayList<PriorityModel>?
    ): Boolean {
        // Works the same way as the project check, but for priorities. The caller has already
        // filtered the list by matching id.toString() against selectedPriorityId.
        if (priorityList != null && priorityList.size > 0) {
            for (i in 0 until priorityList.size) {
                if (atvItemValue.trim().equals("${priorityList[i].name.trim()}", true)) {
                    return true
                }
            }
        }
        return false
    }

    /*
    * observer
    * */
    private fun setObserver() {
        // project list
        this.addTaskViewModel?.projectListMutable?.observe(this) { list ->
            this.setProjectAdapter(list)
            // Items are appended, not replaced, so each delivery of the project list adds its
            // items again.
            this.projectList.addAll(list)
        }

        // task list
        this.addTaskViewModel?.taskListMutable?.observe(this) { list ->
            this.setTaskListAdapter(list)
            // Cleared first so that the list holds only the task lists of the project that was
            // last requested.
            this.taskList.clear()
            this.taskList.addAll(list)
        }

        // priority list
        this.addTaskViewModel?.taskPriorityListMutable?.observe(this) { list ->
            this.setPriorityListAdapter(list)
            this.priorityList.addAll(list)
        }
    }

    /*
    * to set project adapter
    * */
    private fun setProjectAdapter(list: ArrayList<ProjectModel>) {
        // ArrayAdapter shows each item's toString(), and the dropdown's filtering matches on that
        // same text.
        val arrayAdapter = ArrayAdapter<ProjectModel>(
            requireContext(),
            R.layout.support_simple_spinner_dropdown_item,
            list
        )
        this.autoCompleteProject?.setAdapter(arrayAdapter)

        // A preselected project is shown and the field is disabled, so it cannot be changed. For
        // example, selectedProjectId 7 with list ids [3, 7] sets the text to the second item's
        // name.
        if (selectedProjectId != 0) {
            for (i in 0 until list.size) {
                if (selectedProjectId == list[i].id) {
                    autoCompleteProject?.setText(list[i].name)
                    autoCompleteProject?.isEnabled = false
                    break
                }
            }
        }
    }

    /*
    * to set task list adapter
    * */
    private fun setTaskListAdapter(list: ArrayList<ProjectModel>) {
        val arrayAdapter = ArrayAdapter<ProjectModel>(
            requireContext(),
            R.layout.support_simple_spinner_dropdown_item,
            list
        )
        this.autoCompleteTaskList?.setAdapter(arrayAdapter)

        // Fills in the text of a preselected task list. Unlike the project field, this one stays
        // editable.
        if (selectedTaskListId != 0) {
            for (i in 0 until list.size) {
                if (selectedTaskListId == list[i].id) {
                    autoCompleteTaskList?.setText(list[i].name)
                    break
                }
            }
        }
    }

    /*
    * to set priority adapter
    * */
    private fun setPriorityListAdapter(list: ArrayList<PriorityModel>) {
        val arrayAdapter = ArrayAdapter<PriorityModel>(
            requireContext(),
            R.layout.support_simple_spinner_dropdown_item,
            list
        )
        this.autoCompletePriority?.setAdapter(arrayAdapter)

        // The priority match compares strings, because selectedPriorityId is kept as a String
        // while the item id is turned into one with toString().
        if (selectedPriorityId.length > 0) {
            for (i in 0 until list.size) {
                if (selectedPriorityId == list[i].id.toString()) {
                    autoCompletePriority?.setText(list[i].name)
                    break
                }
            }
        }
    }

    /*
    * to set task data while editable
    * */
    private fun setTaskData(taskModel: TaskModel?) {
        // A null model leaves every field and id at its default, so the user must pick everything,
        // as when adding.
        if (taskModel != null) {

            etTaskName?.setText(taskModel.taskName)
            etTaskDescription?.setText(taskModel.description)
            // The task's headerId and subHeaderId become the project and task list ids, so the
            // observers can fill the dropdown text when the lists arrive.
            selectedProjectId = StringUtils.strToInt(taskModel.headerId)
            selectedTaskListId = StringUtils.strToInt(taskModel.subHeaderId)
            selectedPriorityId = taskModel.priorityId

            // The work unit is written only when StringUtils.checkEmptyOrNull gives a non-empty
            // value; otherwise the field keeps what it has.
            if (!(StringUtils.checkEmptyOrNull(taskModel.workUnit)).equals(
                    "",
                    ignoreCase = true
                )
            ) {
                requireView().findViewById<EditText>(R.id.atvWorkUnit).setText(taskModel.workUnit)
            }
            // Setting isChecked in code does not call onClick, so the layout's visibility is left
            // to onStart.
            requireView().findViewById<CheckBox>(R.id.cbUnitBasedTaskProgress).isChecked =
                taskModel.isUnitBasedTaskProgress
        }
    }


}
