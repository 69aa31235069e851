/*
 * Collects a task's repetition settings for the host AdminAddTaskActivity: repetition type, a week
 * day or month day, start date, an end date and time or a forever flag, and an optional estimated
 * duration. Dropdown contents arrive from AddTaskViewModel LiveData watched in setObserver, after
 * onViewCreated and each start-date pick request them with getTaskRepetationApiCall. Picks update
 * selectedRepetationType and selectedRepetationOn, and these decide which inputs are shown. In
 * edit mode setTaskData fills the form from the activity's taskModel, and the observers later
 * restore the saved week or month day. On Next, isValid gates copying the values into the
 * activity's models, and then setFragments(3) is called.
 */
package com.gardavik.fragments.taskmanagement

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gardavik.R
import com.gardavik.activities.taskmanagement.admin.AdminAddTaskActivity
import com.gardavik.fragments.BaseFragment
import com.gardavik.models.taskmanagement.CreateTaskModel
import com.gardavik.models.taskmanagement.PriorityModel
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.repos.taskmanagement.AddTaskRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.taskmanagement.AddTaskViewModel

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Clicks on the buttons, the date and time fields and the checkbox all reach the single onClick
 * below, because this fragment is passed as their listener.
 */
class AddTaskFragment2 : BaseFragment() {
    private var addTaskViewModel: AddTaskViewModel? = null
    private var tvStartDate: TextInputEditText? = null
    private var tvEndDate: TextInputEditText? = null
    private var tvEndTime: TextInputEditText? = null
    private var etHrs: TextInputEditText? = null
    private var etMins: TextInputEditText? = null
    private var autoCompleteTvTaskType: AutoCompleteTextView? = null
    private var autoCompleteTvMonthDate: AutoCompleteTextView? = null
    private var autoCompleteTvWeekDay: AutoCompleteTextView? = null
    private var checkBoxForEver: CheckBox? = null
    private var llWeekDay: TextInputLayout? = null
    private var llMonthDate: TextInputLayout? = null
    /**
     * The observers in setObserver are the only code that fills these lists. isValid checks typed
     * dropdown text against them, so every such check fails before the first emission.
     */
    private lateinit var weekDayList: ArrayList<PriorityModel>
    private lateinit var monthDayList: ArrayList<Int>
    private lateinit var taskTypeList: ArrayList<PriorityModel>

    /**
     * Lower bound for the end-date picker. It is set to now in onViewCreated, and to the parsed
     * start date in setTaskData and whenever a start date is picked.
     */
    private var startDateMillis: Long = 0
    /**
     * Sent as the last argument of each repetition request and never changed in this class.
     */
    private var type = "1"

    /**
     * Name of the chosen task-type entry, compared against the literals WEEKLY, ONCE, DAILY and
     * MONTHLY; it stays empty until a type is picked or loaded.
     */
    private var selectedRepetationType = ""
    /**
     * Holds a week-day entry id or a month-day number as text, depending on the type.
     * setRepetationOnVisibility clears it whenever the type changes.
     */
    private var selectedRepetationOn = ""
    /**
     * Saved value from the task being edited, kept apart from selectedRepetationOn so the
     * observers can restore it from the loaded task.
     */
    private var previousRepetitionOn = ""
    /**
     * Copy of the type that onStart reads to rebuild visibility. It stays empty for ONCE and DAILY
     * loaded in edit mode, and onStart handles empty the same way as those two.
     */
    private var taskType = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val addTaskRepo: AddTaskRepo = AddTaskRepo(requireActivity())
        // The factory hands the repository to the view model, which is scoped to this fragment, so
        // setObserver watches this fragment's own instance.
        addTaskViewModel = ViewModelProviders.of(this, AddTaskViewModel.Factory(addTaskRepo)).get(AddTaskViewModel::class.java)
        return inflater.inflate(R.layout.fragment_add_task_2, container, false);

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cal: Calendar = Calendar.getInstance()
        val day = cal[Calendar.DATE]
        val year = cal[Calendar.YEAR]
        // Calendar.MONTH is zero-based, hence the plus one.
        val month = cal[Calendar.MONTH] + 1
        startDateMillis = cal.getTimeInMillis()

        // The request string puts the month first, while the start-date field below shows the day
        // first; neither is zero-padded here.
        var weekDayType = "$month/$day/$year"

        // Edit mode loads the saved task instead of today's date. tvStartDate is assigned in
        // initUi, and while it is null the ?. call does nothing.
        if ((activity as AdminAddTaskActivity).isEditable) {
            setTaskData((activity as AdminAddTaskActivity).taskModel)
        } else {
            tvStartDate?.setText("$day/$month/$year")
        }
        // Requests dropdown data for today's date even in edit mode; results come back through the
        // observers registered in setObserver.
        addTaskViewModel?.getTaskRepetationApiCall(weekDayType, "", type)
    }

    override fun initUi(view: View?) {
        // The lists start empty on every initUi call, and the observers append to them.
        taskTypeList = ArrayList<PriorityModel>()
        weekDayList = ArrayList<PriorityModel>()
        monthDayList = ArrayList<Int>()
        autoCompleteTvTaskType = view?.findViewById(R.id.tv_auto_complete_task_type)
        autoCompleteTvWeekDay = view?.findViewById(R.id.tv_auto_complete_week_day)
        autoCompleteTvMonthDate = view?.findViewById(R.id.tv_auto_complete_month_date)
        tvStartDate = view?.findViewById(R.id.tv_start_date);
        tvEndDate = view?.findViewById(R.id.tv_end_date);
        tvEndTime = view?.findViewById(R.id.tv_end_time);
        etHrs = view?.findViewById(R.id.et_hrs);
        etMins = view?.findViewById(R.id.et_mins);
        checkBoxForEver = view?.findViewById(R.id.checkbox_forever)
        llWeekDay = view?.findViewById(R.id.ll_week)
        llMonthDate = view?.findViewById(R.id.ll_month)

        // Shows the estimate title with a light grey Optional suffix rendered from HTML.
        view?.findViewById<TextView>(R.id.tv_est_time_title)
                ?.setText(HtmlCompat.fromHtml("Est. Time <font color='#D3D3D3'>Optional</font>", HtmlCompat.FROM_HTML_MODE_COMPACT))


        // The fragment itself, not its view, is passed as lifecycle owner to the observers.
        setObserver()

    }

    override fun initialiseListener(view: View?) {
        // All these views share onClick, which branches on the view id.
        view?.findViewById<MaterialButton>(R.id.btn_next)?.setOnClickListener(this);
        view?.findViewById<MaterialButton>(R.id.btn_previous)?.setOnClickListener(this);
        tvStartDate?.setOnClickListener(this);
        tvEndDate?.setOnClickListener(this);
        tvEndTime?.setOnClickListener(this);
        requireView().findViewById<CheckBox>(R.id.checkbox_forever).setOnClickListener(this);

        autoCompleteTvTaskType?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                println("Fragment2-> ${parent?.adapter?.getItem(position)}")
                // Adapter items are PriorityModel objects, so the name is read from the clicked
                // entry, and then the dependent inputs are reset for the new type.
                val item = parent?.adapter?.getItem(position) as PriorityModel
                selectedRepetationType = item.name
                setRepetationOnVisibility()
            }
        })

        autoCompleteTvWeekDay?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                println("Fragment2-> ${parent?.adapter?.getItem(position)}")
                var item = parent?.adapter?.getItem(position) as PriorityModel
                // A week-day pick stores the entry's id, not its display name;
                // setWeekDayListAdapter matches on this id when it refills the field.
                selectedRepetationOn = item.id
            }
        })

        autoCompleteTvMonthDate?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                println("Fragment2-> ${parent?.adapter?.getItem(position)}")
                // Month-day items are Int, so the stored value is the day number as text; for
                // example, 15 becomes "15".
                selectedRepetationOn = parent?.adapter?.getItem(position).toString()
            }
        })
    }

    /**
     * Runs on a type pick. It shows the inputs that the type needs and clears any earlier day
     * choice, so a weekly day cannot carry over into a monthly task. ONCE and DAILY also untick
     * forever and show the end fields, because isValid requires them for those types. Any other
     * name matches no branch and changes nothing.
     */
    private fun setRepetationOnVisibility() {
        when (selectedRepetationType) {
            "WEEKLY" -> {
                checkBoxForEver?.visibility = View.VISIBLE
                llWeekDay?.visibility = View.VISIBLE
                llMonthDate?.visibility = View.GONE
                selectedRepetationOn = ""
                autoCompleteTvWeekDay?.setText("")
                taskType = selectedRepetationType
            }

            "ONCE" -> {
                checkBoxForEver?.visibility = View.GONE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.GONE
                selectedRepetationOn = ""
                taskType = selectedRepetationType
                checkBoxForEver?.isChecked = false
                requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.VISIBLE
            }

            "DAILY" -> {
                checkBoxForEver?.visibility = View.GONE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.GONE
                selectedRepetationOn = ""
                checkBoxForEver?.isChecked = false
                taskType = selectedRepetationType
                requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.VISIBLE

            }

            "MONTHLY" -> {
                checkBoxForEver?.visibility = View.VISIBLE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.VISIBLE
                selectedRepetationOn = ""
                autoCompleteTvMonthDate?.setText("")
                taskType = selectedRepetationType
            }
        }
    }

    /**
     * Rebuilds visibility from taskType and the forever checkbox each time the fragment starts. An
     * empty taskType hides forever and the week field, and that branch leaves the month field's
     * visibility unchanged.
     */
    override fun onStart() {
        super.onStart()

        when (taskType) {
            "ONCE", "DAILY", "" -> {
                checkBoxForEver?.visibility = View.GONE
                requireView().findViewById<TextInputLayout>(R.id.ll_week).visibility = View.GONE

            }

            else -> {
                checkBoxForEver?.visibility = View.VISIBLE
                requireView().findViewById<TextInputLayout>(R.id.ll_week).visibility = if (taskType == "WEEKLY") View.VISIBLE else View.GONE
                llMonthDate?.visibility = if (taskType == "MONTHLY") View.VISIBLE else View.GONE
            }
        }

        // A ticked forever box hides the end date and time. checkBoxForEver must already be bound
        // by initUi, or the !! throws.
        if (checkBoxForEver!!.isChecked) {
            requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.VISIBLE
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {

                // Nothing is written to the models unless every check in isValid passes.
                if (isValid()) {
                    // This model belongs to the activity, so the values are still there after this
                    // fragment moves on.
                    val taskModel: CreateTaskModel = (activity as AdminAddTaskActivity).createTaskModel
                    taskModel.repetationType = selectedRepetationType
                    taskModel.repetationOn = selectedRepetationOn
                    taskModel.startDate = tvStartDate?.text.toString().trim()
                    if (!checkBoxForEver!!.isChecked) {
                        // The end value is the date text, one space, then the time text; a picked
                        // time of 9:05 appears here as 9:5.
                        taskModel.endDate = tvEndDate?.text.toString().trim() + " " + tvEndTime?.text.toString().trim()
                    } else {
                        // Forever tasks carry no end date.
                        taskModel.endDate = null
                    }
                    taskModel.setForever(checkBoxForEver?.isChecked);
                    taskModel.hour = StringUtils.strToInt(etHrs?.text.toString().trim());
                    taskModel.minutes = StringUtils.strToInt(etMins?.text.toString().trim());

                    // In edit mode the same values are also copied into the activity's taskModel,
                    // so both models hold the same repetition data.
                    if ((activity as AdminAddTaskActivity).isEditable) {


                        (activity as AdminAddTaskActivity).taskModel?.repetationOn = selectedRepetationOn
                        (activity as AdminAddTaskActivity).taskModel?.repetationType = selectedRepetationType
                        (activity as AdminAddTaskActivity).taskModel?.startDate = tvStartDate?.text.toString().trim()

                        if (!checkBoxForEver!!.isChecked) {
                            (activity as AdminAddTaskActivity).taskModel?.endDate = tvEndDate?.text.toString().trim() + " " + tvEndTime?.text.toString().trim()
                        } else {
                            (activity as AdminAddTaskActivity).taskModel?.endDate = null
                        }
                        (activity as AdminAddTaskActivity).taskModel?.hour = StringUtils.strToInt(etHrs?.text.toString().trim())
                        (activity as AdminAddTaskActivity).taskModel?.minutes = StringUtils.strToInt(etMins?.text.toString().trim())


                    }

                    (activity as AdminAddTaskActivity).setFragments(3);

                }
            }

            R.id.tv_start_date -> {
                // 1 selects the start-date field in showDatePicker; any other value targets the
                // end date.
                showDatePicker(1);
            }

            R.id.tv_end_date -> {
                showDatePicker(2);

            }

            R.id.tv_end_time -> {
                showTimePicker();

            }

            R.id.btn_previous -> {
                // Previous hands off to the activity's back handling.
                activity?.onBackPressed()
            }

            R.id.checkbox_forever -> {
                // Applies the same hide/show rule as onStart, straight away on each tap.
                if (requireView().findViewById<CheckBox>(R.id.checkbox_forever).isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.VISIBLE
                }
            }


        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its toast and returns false.
     * Besides the stored selections, the dropdown texts are matched against the loaded lists, so
     * any text typed after a pick that names no entry is rejected.
     */
    fun isValid(): Boolean {
        if (tvStartDate?.text.toString().trim().length == 0) {
            Toast.makeText(getActivity(), "Please select start date!", Toast.LENGTH_SHORT).show();
            return false
        }

        if (selectedRepetationType.length == 0) {
            Toast.makeText(getActivity(), "Please select task type", Toast.LENGTH_SHORT).show();
            return false;

        }

        if (selectedRepetationType == "WEEKLY" && selectedRepetationOn.length == 0) {
            Toast.makeText(getActivity(), "Please select day", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (selectedRepetationType == "MONTHLY" && selectedRepetationOn.length == 0) {
            Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            return false;

        }

        // ONCE and DAILY need an end date and time whatever the checkbox says; other types need
        // them only while forever is unticked.
        if (selectedRepetationType == "ONCE" || selectedRepetationType == "DAILY") {
            if (tvEndDate?.text.toString().trim().length == 0) {
                Toast.makeText(getActivity(), "Please select end date!", Toast.LENGTH_SHORT).show();
                return false
            }
        }


        if (!checkBoxForEver!!.isChecked) {
            if (tvEndDate?.text.toString().trim().length == 0) {
                Toast.makeText(getActivity(), "Please select end date!", Toast.LENGTH_SHORT).show();
                return false
            }
        }


        if (selectedRepetationType == "ONCE" || selectedRepetationType == "DAILY") {
            if (tvEndTime?.text.toString().trim().length == 0) {
                Toast.makeText(getActivity(), "Please select end time!", Toast.LENGTH_SHORT).show();
                return false
            }
        }

        if (!checkBoxForEver!!.isChecked) {
            if (tvEndTime?.text.toString().trim().length == 0) {
                Toast.makeText(getActivity(), "Please select end time!", Toast.LENGTH_SHORT).show();
                return false
            }
        }

        // The task-type text must equal some entry's name, ignoring case and surrounding spaces.
        if (!validateTaskTypeAndWeekDayAtv(StringUtils.checkEmptyOrNull((autoCompleteTvTaskType?.text?.trim()).toString()), taskTypeList)) {
            Toast.makeText(getActivity(), "Please Select Valid Task Type", Toast.LENGTH_SHORT).show()
            return false
        }

        // Only the dropdown that matches the type is checked; ONCE and DAILY skip the day checks.
        if (selectedRepetationType.equals("WEEKLY", ignoreCase = true)) {

            if (!validateTaskTypeAndWeekDayAtv(StringUtils.checkEmptyOrNull((autoCompleteTvWeekDay?.text?.trim()).toString()), weekDayList)) {
                Toast.makeText(getActivity(), "Please Select Valid Week Day", Toast.LENGTH_SHORT).show()
                return false
            }

        } else if (selectedRepetationType.equals("MONTHLY", ignoreCase = true)) {

            if (!validateMonthDateAtv(StringUtils.checkEmptyOrNull((autoCompleteTvMonthDate?.text?.trim()).toString()), monthDayList)) {
                Toast.makeText(getActivity(), "Please Select Valid Month Day", Toast.LENGTH_SHORT).show()
                return false
            }
        }


        return true
    }


    /**
     * ArrayAdapter renders each PriorityModel in the dropdown rows with its toString.
     */
    private fun setTaskTypeListAdapter(taskType: ArrayList<PriorityModel>) {
        val adapter: ArrayAdapter<PriorityModel> = ArrayAdapter<PriorityModel>(requireContext(),
                R.layout.support_simple_spinner_dropdown_item,
                taskType
        )
        autoCompleteTvTaskType?.setAdapter(adapter)

    }

    private fun setWeekDayListAdapter(taskType: ArrayList<PriorityModel>) {
        val adapter: ArrayAdapter<PriorityModel> = ArrayAdapter<PriorityModel>(requireContext(),
                R.layout.support_simple_spinner_dropdown_item,
                taskType
        )
        autoCompleteTvWeekDay?.setAdapter(adapter)
        // Refills the field when a saved choice exists. It matches the stored id against each
        // entry's id, ignoring case, and shows the first match's name; with no match the text
        // stays as it was.
        if (selectedRepetationOn.length > 0) {
            for (i in taskType.indices) {
                if (selectedRepetationOn.equals(taskType[i].id.toString(), ignoreCase = true)) {
                    autoCompleteTvWeekDay?.setText(taskType[i].name)
                    break
                }
            }
        }
    }

    /**
     * Returns true when str equals some entry's name after both are trimmed, ignoring case; for
     * example, " weekly" matches WEEKLY. A null or empty list gives false.
     */
    private fun validateTaskTypeAndWeekDayAtv(str: String, taskTypelist: ArrayList<PriorityModel>?): Boolean {
        if (taskTypelist != null && taskTypelist.size > 0) {
            for (i in taskTypelist.indices) {
                if (str.trim().equals(taskTypelist.get(i).name.trim(), ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns true when the trimmed text parses to an Int equal to some entry; for example, "12"
     * matches 12 but "12th" does not. A null or empty list gives false.
     */
    private fun validateMonthDateAtv(str: String, taskTypelist: ArrayList<Int>?): Boolean {
        if (taskTypelist != null && taskTypelist.size > 0) {
            for (i in taskTypelist.indices) {
                if (StringUtils.checkEmptyOrNull(str.trim()).equals("", ignoreCase = true)) {
                    return false
                }
                // Non-digit text gives null and matches no entry. Empty text is ruled out before
                // it, and that check repeats on every pass of the loop.
                var enteredDay = str.trim().toIntOrNull()
                if (enteredDay == taskTypelist.get(i)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Restores a saved month day as plain text; it is not checked against the list here.
     */
    fun setMonthDateListAdapter(monthdate: ArrayList<Int>) {
        val adapter: ArrayAdapter<Int> = ArrayAdapter<Int>(requireContext(),
                R.layout.support_simple_spinner_dropdown_item,
                monthdate
        )
        autoCompleteTvMonthDate?.setAdapter(adapter)
        if (selectedRepetationOn.length > 0) {
            autoCompleteTvMonthDate?.setText(selectedRepetationOn)

        }
    }

    /**
     * Each emission replaces the adapter but appends to the backing list, so the lists that
     * isValid uses also keep entries from earlier emissions.
     */
    fun setObserver() {
        addTaskViewModel?.repetationTaskTypeListMutable?.observe(this, Observer {
            setTaskTypeListAdapter(it)
            taskTypeList.addAll(it)

        })
        addTaskViewModel?.weekDayListMutable?.observe(this, Observer {
            setWeekDayListAdapter(it)
            weekDayList.addAll(it)
            // In edit mode the saved week day can only be shown once this list exists, because the
            // lookup is by position in it.
            if ((activity as AdminAddTaskActivity).isEditable) {
                setPreviousRepetitionWeekDay()
            }
        })
        addTaskViewModel?.monthDaysMutable?.observe(this, Observer {
            var month: ArrayList<Int> = ArrayList<Int>()
            // Builds days from 1 up to but not including the emitted value; an emission of 32
            // gives days 1 to 31.
            for (i in 1 until it) {
                month.add(i);
            }
            setMonthDateListAdapter(month)
            monthDayList.addAll(month)
            if ((activity as AdminAddTaskActivity).isEditable) {
                setPreviousRepetitionMonthDay()
            }
        })
    }

    override fun setData(view: View?) {

    }


    /**
     * A type of 1 edits the start date and anything else edits the end date. The dialog opens on
     * today; the start date cannot be earlier than now, and the end date cannot be earlier than
     * startDateMillis as read when the dialog is built. The picked day/month/year text, with
     * monthOfYear made one-based, goes through DateUtils with dd/MM/yyyy as both patterns.
     */
    private fun showDatePicker(type: Int) {
        val calendar = Calendar.getInstance()
        val mYear = calendar[Calendar.YEAR]
        val mMonth = calendar[Calendar.MONTH]
        val mDay = calendar[Calendar.DAY_OF_MONTH]


        val datepicker = DatePickerDialog(requireActivity(),
                { view, year, monthOfYear, dayOfMonth ->
                    val dateString = DateUtils.getFormattedDate(dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year, "dd/MM/yyyy", "dd/MM/yyyy")
                    if (type == 1) {
                        tvStartDate?.setText(dateString)
                        // Keeps the end-date lower bound in step with the new start date.
                        startDateMillis = DateUtils.getMilliFromDate(tvStartDate?.text.toString().trim(), "dd/MM/yyyy")
                        val weekDayType = dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year
                        // The repetition request takes the month before the day, so the same date
                        // is reformatted to MM/dd/yyyy.
                        val newDateServerFormat = DateUtils.getFormattedDate(weekDayType, "dd/MM/yyyy", "MM/dd/yyyy")

                        // this.type is the fragment's field; the bare name type inside this lambda
                        // refers to the Int parameter of showDatePicker.
                        addTaskViewModel?.getTaskRepetationApiCall(newDateServerFormat, "", this.type)
                    } else {
                        tvEndDate?.setText(dateString)

                    }
                },
                mYear, mMonth, mDay
        )
        if (type != 1){
            datepicker.getDatePicker().setMinDate(startDateMillis);
        }else{
            datepicker.getDatePicker().setMinDate(System.currentTimeMillis());
        }

        datepicker.show()
    }

    /**
     * A 24-hour picker that opens at the current time. The text is hour, colon, then minute with
     * no padding, so 9 and 5 give 9:5.
     */
    private fun showTimePicker() {

        val calendar = Calendar.getInstance()
        val hours = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]


        val timePickerDialog = TimePickerDialog(activity, { timePicker, selectedHour, selectedMinute ->

            tvEndTime?.setText(selectedHour.toString() + ":" + selectedMinute)

        }, hours, minute, true)
        timePickerDialog.show()

    }

    /**
     * Fills the form from the saved task; a null task leaves it untouched. If the end date is
     * missing or cannot be parsed, both end fields stay empty, because getFormattedDate returns an
     * empty string.
     */
    private fun setTaskData(taskModel: TaskModel?) {
        if (taskModel != null) {
            startDateMillis = DateUtils.getMilliFromDate(taskModel.startDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz")
            tvStartDate?.setText(getFormattedDate(taskModel.startDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy"))
            tvEndDate?.setText(getFormattedDate(taskModel.endDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy"))
            tvEndTime?.setText(getFormattedDate(taskModel.endDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "HH:mm"))
            selectedRepetationType = taskModel.repetationType
            selectedRepetationOn = taskModel.repetationOn
            previousRepetitionOn = taskModel.repetationOn
            etHrs?.setText(taskModel.hour.toString())
            etMins?.setText(taskModel.minutes.toString())

            autoCompleteTvTaskType?.setText(taskModel.repetationType)

            // Forever is derived only for WEEKLY and MONTHLY. An empty repeatSummary unticks it,
            // and text containing forever in any case ticks it, hides the end fields and marks the
            // model. Any other non-empty summary leaves the checkbox as it was.
            if(StringUtils.checkEmptyOrNull(taskModel.repetationType).equals("WEEKLY") || StringUtils.checkEmptyOrNull(taskModel.repetationType).equals("MONTHLY")){
                if (StringUtils.checkEmptyOrNull(taskModel.repeatSummary).equals("", ignoreCase = true)){
                    checkBoxForEver?.isChecked = false
                    requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.VISIBLE
                } else {
                    if (taskModel.repeatSummary.contains("forever", ignoreCase = true)) {
                        checkBoxForEver?.isChecked = true
                        requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.GONE
                        taskModel.setForever(true)
                    }
                }
            }

            setPreviousRepetitionOnVisibility()

        }


    }

    /**
     * Works like setRepetationOnVisibility but keeps the loaded day choice and field texts.
     * taskType is set only for WEEKLY and MONTHLY.
     */
    private fun setPreviousRepetitionOnVisibility() {
        when (selectedRepetationType) {
            "WEEKLY" -> {
                checkBoxForEver?.visibility = View.VISIBLE
                llWeekDay?.visibility = View.VISIBLE
                llMonthDate?.visibility = View.GONE
                taskType = selectedRepetationType
            }

            "ONCE" -> {
                checkBoxForEver?.visibility = View.GONE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.GONE
                checkBoxForEver?.isChecked = false
                requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.VISIBLE
            }

            "DAILY" -> {
                checkBoxForEver?.visibility = View.GONE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.GONE
                checkBoxForEver?.isChecked = false
                requireView().findViewById<LinearLayout>(R.id.llEndDateTime).visibility = View.VISIBLE

            }

            "MONTHLY" -> {
                checkBoxForEver?.visibility = View.VISIBLE
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.VISIBLE
                taskType = selectedRepetationType
            }
        }

    }

    /**
     * Treats the saved value as a one-based position, so "3" shows the third entry's name. It must
     * parse as an integer from 1 up to the list size.
     */
    private fun setPreviousRepetitionWeekDay() {
        if (weekDayList.size > 0) {
            if (StringUtils.checkEmptyOrNull(selectedRepetationType).equals("WEEKLY", ignoreCase = true)) {
                llWeekDay?.visibility = View.VISIBLE
                llMonthDate?.visibility = View.GONE
                if (!StringUtils.checkEmptyOrNull(previousRepetitionOn).equals("", ignoreCase = true)) {
                    autoCompleteTvWeekDay?.setText(weekDayList.get(previousRepetitionOn.trim().toInt() - 1).name)
                }
            }
        }
    }

    /**
     * Uses the same one-based lookup for month days; since the list holds 1, 2, 3 and so on, "15"
     * resolves to 15.
     */
    private fun setPreviousRepetitionMonthDay() {
        if (monthDayList.size > 0) {
            if (StringUtils.checkEmptyOrNull(selectedRepetationType) == "MONTHLY") {
                llWeekDay?.visibility = View.GONE
                llMonthDate?.visibility = View.VISIBLE
                if (!StringUtils.checkEmptyOrNull(previousRepetitionOn).equals("", ignoreCase = true)) {
                    println("parameter ${monthDayList.get(previousRepetitionOn.trim().toInt() - 1)}")

                    autoCompleteTvMonthDate?.setText(monthDayList.get(previousRepetitionOn.trim().toInt() - 1).toString())
                }
            }
        }
    }


    /**
     * Converts between two SimpleDateFormat patterns using the default locale and time zone. Null,
     * empty text, the text "null" or any exception during parsing gives an empty string instead of
     * throwing.
     */
    fun getFormattedDate(date: String?, inputFormat: String, outputFormat: String): String {
        var formattedDate = ""
        try {
            if (date != null) {
                if (date.length != 0 && !date.equals("null", ignoreCase = true)) {
                    val simpleDateFormat = SimpleDateFormat(inputFormat)
                    val convertedDate = simpleDateFormat.parse(date)
                    formattedDate = SimpleDateFormat(outputFormat).format(convertedDate!!)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return formattedDate
    }

}
