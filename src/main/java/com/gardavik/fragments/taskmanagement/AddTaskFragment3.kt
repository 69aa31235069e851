/*
 * Third step of the admin add-task flow, where the task's assign type, assignees, followers and
 * tags are chosen. onCreateView builds the view model, initUi finds the views and starts observing
 * the employee list, and onViewCreated then fills the screen from the host activity's taskModel
 * (edit mode) or createTaskModel. onViewCreated needs the lateinit radio buttons and tag field
 * that initUi assigns. Tags live in tagsList and, one for one, as chips in the ChipGroup. Employee
 * and follower picks come back through searchEvent. Next copies everything into the activity's
 * models and asks the activity for step 4.
 */
package com.gardavik.fragments.taskmanagement

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity
import com.gardavik.fragments.BaseFragment
import com.gardavik.listeners.EmployeeSearchListener
import com.gardavik.models.recruitment.InterviewerModel
import com.gardavik.models.taskmanagement.CreateTaskModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.repos.taskmanagement.AddTaskRepo
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel

/**
 * Must be hosted by AdminAddTaskActivity. Every `activity as AdminAddTaskActivity` cast throws
 * ClassCastException under any other host.
 */
class AddTaskFragment3 : BaseFragment(), View.OnClickListener, EmployeeSearchListener {
    private var assignToRadioGroup: RadioGroup? = null
    private var autoCompleteTvEmployee: TextInputEditText? = null
    private var autoCompleteTvFollowers: TextInputEditText? = null
    private lateinit var etEnterTag: EditText
    private var addTaskViewModel: AddTaskViewModel? = null
    private lateinit var employeeRadio: RadioButton
    private lateinit var groupRadio: RadioButton
    /**
     * Holds tag texts in the order their chips were added. makeChips keeps it free of
     * case-insensitive duplicates, so "Urgent" cannot join "urgent".
     */
    private var tagsList = ArrayList<String>()
    /**
     * Full employee list from the view model, handed to the search dialog. It stays empty until
     * empListMutable emits.
     */
    private val userList = ArrayList<InterviewerModel>()
    /**
     * Current assignee selection. searchEvent replaces it as a whole, and Next copies it into
     * createTaskModel.employeeList.
     */
    private val selectedEmployeeList = ArrayList<InterviewerModel>()
    private val selectedFollowerList = ArrayList<InterviewerModel>()
    // 1 = assigned to employees, 2 = assigned to a group
    private var assignType: Int = 1
    /**
     * Resolved colorPrimary, set in initialiseListener and used as each chip's background. It
     * stays 0 until that runs.
     */
    private var themeColor:Int = 0


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, with an AddTaskRepo built on the activity and passed in through
        // the factory.
        addTaskViewModel = ViewModelProviders.of(this, AddTaskViewModel.Factory(AddTaskRepo(requireActivity())))
                .get(AddTaskViewModel::class.java)
        return inflater.inflate(R.layout.fragment_add_task_3, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Edit mode restores from the existing TaskModel; otherwise it restores whatever an
        // earlier pass through this step stored in createTaskModel.
        if ((activity as AdminAddTaskActivity).isEditable) {
            setTaskData((activity as AdminAddTaskActivity).taskModel)
        } else {
            setTagData((activity as AdminAddTaskActivity).createTaskModel)
        }
        // Requests the employee list with an empty query. The result reaches userList only through
        // the observer registered in setObserver.
        addTaskViewModel?.getEmpNameListApiCall("")

    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * The `!!` on both radio lookups throws NullPointerException if the layout lacks those ids.
     */
    override fun initUi(view: View?) {
        assignToRadioGroup = view?.findViewById(R.id.assign_to_radio_group)
        autoCompleteTvEmployee = view?.findViewById(R.id.tv_auto_complete_employees)
        autoCompleteTvFollowers = view?.findViewById(R.id.tv_auto_complete_followers)
        employeeRadio = view?.findViewById<RadioButton>(R.id.employee_radio)!!
        groupRadio = view!!.findViewById<RadioButton>(R.id.group_radio)!!
        etEnterTag = view.findViewById(R.id.et_EnterTag)
        setObserver()
    }

    override fun initialiseListener(view: View?) {
        view?.findViewById<MaterialButton>(R.id.btn_next)?.setOnClickListener(this)
        view?.findViewById<MaterialButton>(R.id.btn_cancel)?.setOnClickListener(this)
        autoCompleteTvFollowers?.setOnClickListener(this)
        autoCompleteTvEmployee?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_AddIcon).setOnClickListener(this)

        // With resolveRefs true, data holds the final color int of colorPrimary, provided the
        // attribute resolves to a color value.
        val typedValue = TypedValue()
        val theme: Resources.Theme = requireActivity().theme
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        themeColor = typedValue.data
        // Also fires when setTaskData or setTagData check a radio programmatically, so assignType
        // is written again with the same value.
        assignToRadioGroup?.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.employee_radio -> {
                    println("Assign To->Employee")
                    assignType = 1
                    if(assignType==1){

                    }

                }
                R.id.group_radio -> {
                    println("Assign To->Group")
                    assignType = 2

                }

            }
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                // At least one assignee is required. Followers and tags may be empty.
                if (selectedEmployeeList.size > 0) {
                    val createTaskModel = (activity as AdminAddTaskActivity).createTaskModel
                    createTaskModel.assignType = assignType
                    // Clearing before addAll replaces the model's lists rather than appending.
                    // Returning to this step and pressing Next again therefore does not duplicate
                    // entries.
                    if (createTaskModel.employeeList.size > 0) {
                        createTaskModel.employeeList.clear()
                    }
                    if (createTaskModel.followerList.size > 0) {
                        createTaskModel.followerList.clear()
                    }
                    createTaskModel.employeeList.addAll(selectedEmployeeList)
                    createTaskModel.followerList.addAll(selectedFollowerList)
                    createTaskModel.tagList.clear()
                    createTaskModel.tagList.addAll(tagsList)

                    // In edit mode, onViewCreated rebuilds this screen from the activity's
                    // taskModel rather than createTaskModel, so its tags, assignees and followers
                    // must match as well.
                    if ((activity as AdminAddTaskActivity).isEditable) {
                        (activity as AdminAddTaskActivity).taskModel?.tagList?.clear()
                        (activity as AdminAddTaskActivity).taskModel?.tagList?.addAll(tagsList)
                        (activity as AdminAddTaskActivity).taskModel?.assignToUserList?.clear()
                        (activity as AdminAddTaskActivity).taskModel?.assignToUserList?.addAll(selectedEmployeeList)
                        (activity as AdminAddTaskActivity).taskModel?.followersList?.clear()
                        (activity as AdminAddTaskActivity).taskModel?.followersList?.addAll(selectedFollowerList)
                    }
                    // The tags are already copied into the model. When onViewCreated runs again,
                    // it rebuilds tagsList and the chips from the model.
                    tagsList.clear()
                    requireView().findViewById<ChipGroup>(R.id.tags_chipGroup).removeAllViews()
                    (activity as AdminAddTaskActivity).setFragments(4)
                } else {
                    Toast.makeText(activity, "Please add employee!", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.tv_auto_complete_employees -> {
                // Passes the shared userList and the current selection. Request code and the third
                // argument are 1 for assignees and 2 for followers, the same split searchEvent
                // uses for callerType.
                val employeeListSearchFragment = EmployeeListSearchFragment.getInstance(userList, selectedEmployeeList, 1)
                employeeListSearchFragment.setTargetFragment(this, 1)
                employeeListSearchFragment.show(requireActivity().supportFragmentManager, "Search Name")
            }
            R.id.tv_auto_complete_followers -> {
                val employeeListSearchFragment = EmployeeListSearchFragment.getInstance(userList, selectedFollowerList, 2)
                employeeListSearchFragment.setTargetFragment(this, 2)
                employeeListSearchFragment.show(requireActivity().supportFragmentManager, "Search Name")
            }
            R.id.btn_cancel -> {
                activity?.onBackPressed()
            }
            R.id.iv_AddIcon -> {
                // Any non-empty text, including text made only of spaces, goes to makeChips, which
                // is where duplicates are rejected.
                if (requireView().findViewById<EditText>(R.id.et_EnterTag).text.toString().length > 0) {
                    makeChips(requireView().findViewById<EditText>(R.id.et_EnterTag).text.toString())

                } else {
                    Toast.makeText(requireActivity(), "Please Enter Text For Tag", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun setObserver() {
        // Tied to this fragment's lifecycle. Each emission replaces userList in place, so the list
        // object passed to the search dialog stays the same.
        addTaskViewModel?.empListMutable?.observe(this, Observer<java.util.ArrayList<InterviewerModel>> {
            userList.clear()
            userList.addAll(it)
        })
    }

    /**
     * Adds a chip only if no existing tag matches ignoring case, and clears the input on success.
     * For example, with tags ["Bug"], entering "bug" shows the duplicate toast. When called from
     * setPreviousTags it also empties the input field.
     */
    private fun makeChips(chipHeading: String) {
        if (tagsList.size > 0) {
            if (isNotSameChip(tagsList, chipHeading)) {
                addChips(chipHeading)
                etEnterTag.setText("")
            } else {
                Toast.makeText(requireActivity(), "Same Tag Cannot Be Added Twice", Toast.LENGTH_SHORT).show()
            }
        } else {
            addChips(chipHeading)
            etEnterTag.setText("")
        }

    }

    /**
     * Linear scan with ignoreCase = true. It returns false on the first match and true for an
     * empty list.
     */
    private fun isNotSameChip(tagsList: ArrayList<String>, chipText: String): Boolean {
        for (i in 0 until tagsList.size) {
            if (tagsList[i].equals(chipText, true)) {
                return false
            }
        }
        return true
    }

    /**
     * Appends the text to tagsList and a matching chip to the ChipGroup in the same step, which
     * keeps the two aligned. It also makes the group visible, since it may start hidden.
     */
    private fun addChips(chipHeading: String) {
        val chip = Chip(requireActivity())
        chip.setChipBackgroundColor(ColorStateList.valueOf(themeColor))
        chip.setTextColor(Color.parseColor("#ffffff"))
        chip.text = chipHeading
        tagsList.add(chipHeading)
        chip.isCloseIconVisible = true
        chip.isCheckable = false
        chip.isClickable = false
        requireView().findViewById<ChipGroup>(R.id.tags_chipGroup).addView(chip)
        requireView().findViewById<ChipGroup>(R.id.tags_chipGroup).visibility = View.VISIBLE
        chip.setOnCloseIconClickListener {
            // Loops over a copy because tagsList is modified inside the loop. Since makeChips
            // blocks case-insensitive duplicates, at most one entry matches.
            val tags = ArrayList<String>()
            tags.addAll(tagsList)
            if (tags.size > 0) {
                for (i in 0 until tags.size) {
                    if (tags[i].equals(chip.text.toString(), true)) {
                        requireView().findViewById<ChipGroup>(R.id.tags_chipGroup).removeView(chip)
                        tagsList.remove(tags[i])
                        // In edit mode the tag is also dropped at once from the activity's
                        // taskModel. createTaskModel is only updated when Next is pressed.
                        if ((activity as AdminAddTaskActivity).isEditable) {
                            if ((activity as AdminAddTaskActivity).taskModel != null) {
                                if ((activity as AdminAddTaskActivity).taskModel?.tagList != null) {
                                    if ((activity as AdminAddTaskActivity).taskModel?.tagList!!.size > 0) {
                                        (activity as AdminAddTaskActivity).taskModel?.tagList?.remove(tags[i])
                                    }
                                }
                            }

                        }

                    }
                }
            }

        }
    }


    /**
     * One assignee shows just the name. With three, the first name is followed by " +2 more" in a
     * colored font, rendered from HTML. An empty selection clears the field.
     */
    private fun setEmpName() {
        if (selectedEmployeeList.size > 0) {
            if (selectedEmployeeList.size == 1) {
                autoCompleteTvEmployee?.setText(selectedEmployeeList[0].name)
            } else {
                val text = selectedEmployeeList[0].name + "<font color='#0A8BFA'> +" +  (selectedEmployeeList.size - 1) +" more</font>"
                autoCompleteTvEmployee?.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }
        } else {
            autoCompleteTvEmployee?.setText("")
        }
    }

    /**
     * Same display rule as setEmpName, applied to the follower selection and its field.
     */
    private fun setFollowerName() {
        if (selectedFollowerList.size > 0) {
            if (selectedFollowerList.size == 1) {
                autoCompleteTvFollowers?.setText(selectedFollowerList[0].name)
            } else {
                val text = selectedFollowerList[0].name + "<font color='#0A8BFA'> +" + (selectedFollowerList.size - 1) +
                        " more</font>"
                autoCompleteTvFollowers?.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }
        } else {
            autoCompleteTvFollowers?.setText("")
        }

    }

    /**
     * Restores the screen from createTaskModel and does nothing when it is null. Any assignType
     * other than 1, including 0, checks the group radio.
     */
    private fun setTagData(createTaskModel: CreateTaskModel?) {
        if (createTaskModel != null) {
            assignType = createTaskModel.assignType
            if (assignType == 1) {
                employeeRadio.isChecked = true
            } else {
                groupRadio.isChecked = true
            }
            selectedEmployeeList.clear()
            selectedFollowerList.clear()
            selectedEmployeeList.addAll(createTaskModel.employeeList)
            selectedFollowerList.addAll(createTaskModel.followerList)
            // tagsList is emptied so that setPreviousTags, which goes through makeChips, re-adds
            // each tag without tripping the duplicate check on the old entries.
            tagsList.clear()
            if (createTaskModel.tagList.size > 0) {
                setPreviousTags(createTaskModel.tagList)
            }
            setEmpName()
            setFollowerName()
        }
    }

    /**
     * Edit-mode counterpart of setTagData. It reads assignToUserList and followersList from
     * TaskModel instead of employeeList and followerList.
     */
    private fun setTaskData(taskModel: TaskModel?) {
        if (taskModel != null) {
            assignType = taskModel.assignType
            if (assignType == 1) {
                employeeRadio.isChecked = true
            } else {
                groupRadio.isChecked = true
            }
            selectedEmployeeList.clear()
            selectedFollowerList.clear()
            selectedEmployeeList.addAll(taskModel.assignToUserList)
            selectedFollowerList.addAll(taskModel.followersList)
            tagsList.clear()
            if (taskModel.tagList.size > 0) {
                setPreviousTags(taskModel.tagList)
            }
            setEmpName()
            setFollowerName()
        }
    }

    /**
     * Goes through makeChips, so tags in the source list that match ignoring case collapse to the
     * first one, with a toast for each one dropped.
     */
    private fun setPreviousTags(tagsList: ArrayList<String>) {
        for (i in 0 until tagsList.size) {
            makeChips(tagsList[i])
        }
    }

    // callerType 1 = employee selection, otherwise follower selection
    override fun searchEvent(callerType: Int, empList: ArrayList<InterviewerModel>) {
        Log.d("SearchFragment", callerType.toString())
        if (callerType == 1) {
            selectedEmployeeList.clear()
            selectedEmployeeList.addAll(empList)
            setEmpName()
        } else {
            selectedFollowerList.clear()
            selectedFollowerList.addAll(empList)
            setFollowerName()
        }

    }


}
