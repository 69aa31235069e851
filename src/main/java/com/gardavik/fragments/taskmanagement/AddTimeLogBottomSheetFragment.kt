/*
 * Shows a bottom sheet where the user logs time against a task, with a start and an end date-time,
 * a comment, a progress percentage and, optionally, a count of work units done. The getInstance
 * factory packs the task start date, its current progress and the TaskModel into arguments.
 * onViewCreated reads those arguments back and sets the controls: progress comes either from the
 * seek bar or, for unit-based tasks, from the work units the user enters. Date and time pickers
 * fill the start and end fields, and each choice is checked against the other field. The submit
 * button validates the inputs, reformats both times and hands everything to the host
 * TaskDetailsActivity.
 */
package com.gardavik.fragments.taskmanagement

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.models.taskmanagement.TaskModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import java.util.Calendar
import kotlin.math.roundToInt

class AddTimeLogBottomSheetFragment : BaseBottomSheetFragment() {

    /**
     * Raw START_DATE argument; it is parsed into startDateMillis, which becomes the earliest date
     * either picker allows.
     */
    private var startTime: String = ""
    /**
     * Progress the task already has; the seek bar listener never lets the value drop below it.
     */
    private var mProgress: Double = 0.0;
    private var startDateMillis: Long = 0;
    /**
     * Epoch millis of the chosen start and end times. An endDateInMilli of 0 means no valid end
     * has been picked, so the start-time check against it is skipped.
     */
    var startDateInMilli: Long = 0;
    var endDateInMilli: Long = 0;
    /**
     * Last value the seek bar reported; this, not mProgress, is the progress sent with the time
     * log.
     */
    private var updatedProgress: Int = 0;
    private var progressPercent: Int = 0;
    private var taskModel: TaskModel? = null;
    private var ivCross: ImageView? = null
    private var tvProgressValue: TextView? = null
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var etComment: EditText? = null
    private var seekBar: SeekBar? = null
    private var btnAddTimeLog: MaterialButton? = null

    companion object {
        /**
         * The bundle keys here must match the ones read in onViewCreated, otherwise the non-null
         * assertions there throw.
         */
        fun getInstance(
            startDate: String,
            progress: Double, taskModel: TaskModel
        ): AddTimeLogBottomSheetFragment {
            var addTimeLogBottomSheetFragment = AddTimeLogBottomSheetFragment()
            var bundle = Bundle()
            bundle.putString("START_DATE", startDate)
            bundle.putDouble("PROGRESS", progress)
            bundle.putParcelable("TaskModel", taskModel)
            addTimeLogBottomSheetFragment.arguments = bundle
            return addTimeLogBottomSheetFragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_time_log_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception in this block, such as a missing argument hitting !!, is only printed, and
        // every step after it is skipped. That includes the work unit listener and
        // startDateMillis.
        try {

            startTime = arguments?.getString("START_DATE")!!
            mProgress = arguments?.getDouble("PROGRESS")!!
            taskModel = arguments?.getParcelable("TaskModel")
            tvProgressValue?.text = "Progress so for (${mProgress.toInt()}%)"
            if (seekBar != null)
                seekBar?.progress = mProgress.toInt()
            // Progress recomputed from work units; the TextWatcher below captures and reassigns
            // it.
            var progressValue = 0;

            // remaining work units (total minus already done)
            var workUnitDone = 0.0
            if (taskModel != null) {
                requireView().findViewById<EditText>(R.id.etWorkUnitDone)
                    .setText("Work Unit Done (${taskModel?.workUnitDone?.toDouble()?.toInt()}/${taskModel?.workUnit?.toDouble()?.toInt()})")
                if (taskModel?.workUnit?.toDouble()!! > 0) {
                    workUnitDone = taskModel?.workUnit?.toDouble()!! - taskModel?.workUnitDone?.toDouble()!!;
                }
            }
            // The flag is compared as text, so this branch runs only when its string form is
            // non-empty. A unit-based task shows the work unit row and locks the seek bar, so
            // progress can come only from units.
            if (!StringUtils.checkEmptyOrNull(taskModel?.isUnitBasedTaskProgress.toString())
                    .equals("")
            ) {
                if (taskModel!!.isUnitBasedTaskProgress) {
                    requireView().findViewById<LinearLayout>(R.id.llWorkUnitDone).visibility =
                        View.VISIBLE
                    seekBar?.isEnabled = false
                    seekBar?.isFocusable = false
                    seekBar?.isClickable = false
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llWorkUnitDone).visibility =
                        View.GONE
                    seekBar?.isEnabled = true
                    seekBar?.isFocusable = true
                    seekBar?.isClickable = true
                }
            }
            // The task's workUnit is compared as the literal string "0.0". Such a task has no
            // units to count, so entry is disabled, and isValid also lets the field stay empty.
            if (StringUtils.checkEmptyOrNull(taskModel?.workUnit).equals("0.0", true)) {
                requireView().findViewById<EditText>(R.id.atvWorkUnit).isEnabled = false
                requireView().findViewById<EditText>(R.id.atvWorkUnit).isFocusable = false
            } else {
                requireView().findViewById<EditText>(R.id.atvWorkUnit).isEnabled = true
                requireView().findViewById<EditText>(R.id.atvWorkUnit).isFocusable = true
            }
            requireView().findViewById<EditText>(R.id.atvWorkUnit)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    // Progress is rebuilt from the text on every edit. Entering 3 with 4 of 10
                    // units done gives (4+3)/10*100 = 70%.
                    override fun afterTextChanged(s: Editable?) {
                        if (requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString()
                                .trim() != ""
                        ) {
                            if (requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString()
                                    .toDoubleOrNull()?.isNaN() == false
                            ) {
                                if (StringUtils.checkEmptyOrNull(taskModel?.workUnit)
                                        .equals("0.0", true)
                                ) {
                                } else {
                                    // Input above the remaining units resets the display to the
                                    // stored share, clears the field and shows a toast. With 4 of
                                    // 10 done, entering 7 against 6 remaining gives 40%.
                                    if (requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString()
                                            .toDouble() > workUnitDone
                                    ) {
                                        progressValue =
                                            ((taskModel?.workUnitDone?.toDouble()!! / taskModel?.workUnit?.toDouble()!!) * 100).roundToInt();
                                        tvProgressValue?.text = "Progress so for (${progressValue}%)"
                                        seekBar?.progress = progressValue
                                        // Clearing the text fires afterTextChanged again with
                                        // empty input, which goes to the else branch and
                                        // recomputes the stored percentage.
                                        requireView().findViewById<EditText>(R.id.atvWorkUnit).setText("")
                                        Toast.makeText(
                                            activity,
                                            "You can't enter more than remaining workUnitDone ",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        if (StringUtils.checkEmptyOrNull(taskModel?.workUnit)
                                                .equals("", true)
                                        ) {
                                        } else {
                                            val workUnitDonePer =
                                                taskModel?.workUnitDone?.toDouble()!! + requireView().findViewById<EditText>(
                                                    R.id.atvWorkUnit
                                                ).text.toString().toDouble()
                                            val per = (workUnitDonePer.div(
                                                taskModel?.workUnit?.toDouble()!!
                                            ) * 100)
                                            progressValue = per.roundToInt()
                                            tvProgressValue?.text =
                                                "Progress so for (${progressValue}%)"
                                            seekBar?.progress = progressValue
                                        }
                                    }
                                }
                            }
                        } else {
                            // With an empty field, progress falls back to the units already
                            // recorded on the task.
                            progressValue =
                                ((taskModel?.workUnitDone?.toDouble()!! / taskModel?.workUnit?.toDouble()!!) * 100).roundToInt();
                            tvProgressValue?.text = "Progress so for (${progressValue}%)"
                            seekBar?.progress = progressValue
                        }
                    }

                })

            // The server start date carries milliseconds and a zone. The resulting millis become
            // the minimum date in showDatePicker.
            startDateMillis = DateUtils.getMilliFromDate(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSz")
            seekBar?.progress = mProgress.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the views that the listeners and click handling use. Every reference stays
     * nullable, so each access elsewhere goes through ?.
     */
    override fun initUi(view: View?) {
        ivCross = view?.findViewById(R.id.iv_cross)
        seekBar = view?.findViewById(R.id.task_progress_seekbar)
        tvProgressValue = view?.findViewById(R.id.tv_progress)
        tvStartTime = view?.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_start_time)
        tvEndTime = view?.findViewById(R.id.tv_end_time)
        btnAddTimeLog = view?.findViewById(R.id.btn_add_time_log)
        etComment = view?.findViewById(R.id.et_comment)
    }


    /**
     * One onClick handles all four views. The seek bar gets its own listener.
     */
    override fun initialiseListener(view: View) {
        ivCross?.setOnClickListener(this)
        tvStartTime?.setOnClickListener(this)
        tvEndTime?.setOnClickListener(this)
        btnAddTimeLog?.setOnClickListener(this)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Setting progress in code also fires this callback when the value changes, so
            // updatedProgress follows the work unit calculations too.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvProgressValue?.text = "Progress so for (${progress}%)"
                updatedProgress = progress
                // Blocks lowering progress. With mProgress 40, dragging to 30 snaps back to 40,
                // and the callback fires again with 40.
                if (updatedProgress < mProgress) {
                    if (seekBar != null)
                        seekBar?.progress = mProgress.toInt()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cross -> {
                dismiss()
            }
            com.gardavik.nkcnyggshrm.R.id.tv_start_time -> {
                showDatePicker(1)
            }
            R.id.tv_end_time -> {
                // An end time can be picked only after a start time has been filled in.
                if (requireView().findViewById<TextView>(R.id.tv_start_time).text != "") {
                    showDatePicker(2)
                } else {
                    Toast.makeText(context, "Please select Start Time", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.btn_add_time_log -> {
                if (isValid()) {

                    // Turns the picker's "dd/MM/yyyy HH:mm" text into the zone-offset form the API
                    // call takes.
                    var startTime = DateUtils.getFormattedDate(
                        tvStartTime?.text.toString().trim(),
                        "dd/MM/yyyy HH:mm",
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                    );

                    var endTime = DateUtils.getFormattedDate(
                        tvEndTime?.text.toString().trim(),
                        "dd/MM/yyyy HH:mm",
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                    );
                    (activity as TaskDetailsActivity).addTimeLogCallApi(
                        etComment?.text.toString().trim(),
                        updatedProgress.toString(),
                        startTime, endTime,
                        requireView().findViewById<EditText>(R.id.atvWorkUnit).text.toString().trim()
                    )
                    dismiss()
                }
            }
        }
    }

    /**
     * Shows a toast for the first missing field and returns false. The checks run in order: start
     * time, end time, then work units.
     */
    fun isValid(): Boolean {
        if (tvStartTime?.text.toString().trim().isEmpty()) {
            Toast.makeText(activity, "Please select start time", Toast.LENGTH_SHORT).show()
            return false;
        }

        if (tvEndTime?.text.toString().trim().isEmpty()) {
            Toast.makeText(activity, "Please select end time", Toast.LENGTH_SHORT).show()
            return false;
        }

        val workUnit: EditText? = requireView().findViewById(R.id.atvWorkUnit)
        if (workUnit != null) {
            if (workUnit.text.toString().trim().isEmpty()) {
                // An empty work unit field is accepted only when the task's workUnit string is
                // "0.0".
                if (!StringUtils.checkEmptyOrNull(taskModel?.workUnit).equals("0.0", true)) {
                    Toast.makeText(activity, "Please enter work unit done", Toast.LENGTH_SHORT)
                        .show()
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * callerType 1 fills the start field and 2 fills the end field. The value passes through to
     * showTimePicker, which keeps the date and time steps together.
     */
    private fun showDatePicker(callerType: Int) {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            requireActivity(),
            { _, year, monthOfYear, dayOfMonth ->
                val selectedDate =
                    DateUtils.getFormattedDate(
                        "${dayOfMonth}/${monthOfYear + 1}/$year",
                        "dd/MM/yyyy", "dd/MM/yyyy"
                    )
                showTimePicker(callerType, selectedDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Dates range from the task start to today, so future dates cannot be picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.datePicker.minDate = startDateMillis
        datePickerDialog.show()
    }

    private fun showTimePicker(callerType: Int, date: String) {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // The dialog opens at the current time in 12-hour mode (the false argument). Hour and
        // minute are joined without zero padding, so 9 and 5 become "9:5".
        val timePickerDialog = TimePickerDialog(
            activity, { _, selectedHour, selectedMinute ->
                if (callerType == 1) {
                    tvStartTime?.text = date + " " + selectedHour + ":" + selectedMinute
                    startDateInMilli = DateUtils.getMilliFromDate(
                        tvStartTime?.text.toString(),
                        "dd/MM/yyyy HH:mm"
                    )
                    println("startDateInMilli $startDateInMilli")

                    // The start time is checked only if an end time exists. If the start is later
                    // than the end, only the text is cleared; startDateInMilli keeps the rejected
                    // value.
                    if (endDateInMilli != 0L) {
                        if (startDateInMilli > endDateInMilli!!) {
                            Toast.makeText(
                                context,
                                "Please Select Time Less than End Time",
                                Toast.LENGTH_SHORT
                            ).show()
                            tvStartTime?.text = ""
                        }
                    }
                } else {
                    tvEndTime?.text = date + " " + selectedHour + ":" + selectedMinute
                    endDateInMilli = DateUtils.getMilliFromDate(
                        tvEndTime?.text.toString(),
                        "dd/MM/yyyy HH:mm"
                    )
                    println("startDateInMilli $startDateInMilli")

                    // An end time before the start time is cleared, and endDateInMilli is reset to
                    // 0 so later start choices are not checked against it.
                    if (startDateInMilli > endDateInMilli!!) {
                        tvEndTime?.text = ""
                        Toast.makeText(
                            context,
                            "Please Select Time Greater than Start Time",
                            Toast.LENGTH_SHORT
                        ).show()
                        endDateInMilli = 0
                    }
                }
            }, hour, minute, false
        )
        timePickerDialog.show()
    }
}
