/*
 * Shows the signed-in user's attendance for one month in one of two views: a calendar fragment or
 * a list fragment, both hosted in the same frame container. The data comes from a payroll POST
 * request. onCreate sets month and year through initUi, wires click handling and shows the
 * calendar. It then requests data, and finally reads the SITE_CONFIG company setting and the
 * attendance-cycle start-date preference to decide whether the view switch is visible and which
 * fragment stays on screen. The month picker changes month and year and fetches again, while the
 * switch only swaps fragments. Both fragments read the one attendanceList, which is cleared and
 * refilled on each successful response.
 */
package com.gardavik.activities.hr.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.activities.hr.attendance.fragments.ViewAttendanceListFragment
import com.gardavik.activities.hr.fragments.ViewAttendanceCalendarFragment
import com.gardavik.databinding.ActivityHrViewAttendanceListBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.hr.AttendanceDetails
import com.gardavik.models.hr.AttendanceModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the click listener for the back icon, the month filter text and the calendar/list
 * switch, all routed through onClick.
 */
class ViewAttendanceListActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds a 1-based month (1 to 12) and a four-digit year. These are sent in the request and
     * passed to the calendar fragment, so they must always describe the month currently on screen.
     */
    var month = 0
    var year = 0
    private var contentManager: ContentManager? = null
    private lateinit var binding: ActivityHrViewAttendanceListBinding
    /**
     * Both fragments are created once with the activity and reused. Switching views replaces the
     * visible one but keeps these instances, so data given through setData stays with them.
     */
    private val viewAttendanceListFragment = ViewAttendanceListFragment()
    private val viewAttendanceCalendarFragment = ViewAttendanceCalendarFragment()
    /**
     * Null until initUi runs. makeCurrentFragment and the response handler use !! on it, so initUi
     * must come before either of them.
     */
    var attendanceList: ArrayList<AttendanceModel>? = null
    private var monthPickerDialog: MonthPickerDialog.Builder? = null
    /**
     * Assigned only when a successful response carries a leaveDetails object.
     */
    lateinit var attendanceDetails: AttendanceDetails
    private val companyConfigVariablesModelArrayList = ArrayList<CompanyConfigVariablesModel>()
    /**
     * Raw comma-separated value read from the SITE_CONFIG JSON. It is empty when no such config
     * entry exists.
     */
    var hide_Attendance_ForUser_onSites: String = ""
    /**
     * The same value split on commas; it stays an empty list until SITE_CONFIG is parsed.
     */
    var hide_toggleList: List<String> = ArrayList()

    companion object {
        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, ViewAttendanceListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initUi, because initUi changes the switch visibility and
        // the filter label.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hr_view_attendance_list)
        // Runs first so that month, year and attendanceList are set before any fragment gets data
        // or any request is sent.
        initUi()
        initialiseListener()
        // The calendar is the default view. The start-date checks below may replace it with the
        // list fragment.
        makeCurrentFragment(viewAttendanceCalendarFragment, 1)
        // Uses the month chosen by initUi, which is the previous month when the attendance cycle
        // does not start on the 1st.
        hitOnCreateApis(year, month)
        // Header text takes the form employeeName(username),siteName,currentDate.
        binding.userInfor.setText(
            AppUtils.userModel().employeeName + "(" + PreferenceUtils.getString(
                this@ViewAttendanceListActivity,
                PreferenceUtils.KEY_USERNAME
            ) + ")," + AppUtils.userModel().siteName + "," + Utils.currentDate()
        )
        // If the stored config value fails to parse as JSON, the catch block still applies the
        // list-view rule for cycles that do not start on the 1st.
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                Log.d(
                    "list",
                    PreferenceUtils.getCompanyConfigVariablesList(this).toString()
                )
                companyConfigVariablesModelArrayList.addAll(
                    PreferenceUtils.getCompanyConfigVariablesList(
                        this
                    )
                )
                if (companyConfigVariablesModelArrayList != null) {
                    if (companyConfigVariablesModelArrayList.size > 0) {
                        val size: Int = companyConfigVariablesModelArrayList.size
                        for (i in 0 until size) {
                            // Only an entry named SITE_CONFIG with a non-empty value is parsed.
                            // All other config entries are ignored.
                            if (companyConfigVariablesModelArrayList.get(i)
                                    .name.equals("SITE_CONFIG") &&
                                !StringUtils.checkEmptyOrNull(
                                    companyConfigVariablesModelArrayList.get(
                                        i
                                    ).value.toString()
                                ).equals("", ignoreCase = true)
                            ) {
                                val jsonObject = JSONObject(
                                    companyConfigVariablesModelArrayList.get(
                                        i
                                    ).value
                                )
                                hide_Attendance_ForUser_onSites =
                                    jsonObject.optString("hide_Attendance_ForUser_onSites")
                                jsonObject.optString("hide_LeaveBalances_For_Sites")
                                Log.d(
                                    "hide_Attendance_ForUser_onSites",
                                    hide_Attendance_ForUser_onSites
                                )
                                hide_toggleList = hide_Attendance_ForUser_onSites.split(",")
                                // This is a substring test on the raw string, so a value of
                                // "12,15" also counts as a match for a site id of 1.
                                if (hide_Attendance_ForUser_onSites.contains(
                                        "" + AppUtils.mySiteId()
                                    )
                                ) {
                                    // Both branches apply the same start-date rule. A cycle not
                                    // starting on "1" hides the switch and shows the list;
                                    // otherwise the switch stays visible, and this branch also
                                    // puts the calendar back.
                                    if (PreferenceUtils.getAttendanceCycleStartDate(this) != "1") {
                                        binding.switchCalendar.visibility = View.GONE
                                        makeCurrentFragment(viewAttendanceListFragment, 2)
                                    } else {
                                        binding.switchCalendar.visibility = View.VISIBLE
                                        makeCurrentFragment(viewAttendanceCalendarFragment, 1)
                                    }
                                    Log.d(
                                        "hide_LeaveBalances_For_Sites",
                                        "yes" + AppUtils.mySiteId()
                                    )
                                    Log.d(
                                        "getAttendanceCycleStartDate",
                                        PreferenceUtils.getAttendanceCycleStartDate(this)
                                    )
                                } else {
                                    if (PreferenceUtils.getAttendanceCycleStartDate(this) != "1") {
                                        binding.switchCalendar.visibility = View.GONE
                                        makeCurrentFragment(viewAttendanceListFragment, 2)
                                    } else {
                                        binding.switchCalendar.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs whether or not SITE_CONFIG was found. Any cycle whose start date is not "1"
            // therefore ends with the list fragment shown and the switch hidden.
            if (PreferenceUtils.getAttendanceCycleStartDate(this@ViewAttendanceListActivity) != "1") {
                binding.switchCalendar.visibility = View.GONE
                makeCurrentFragment(viewAttendanceListFragment, 2)
            } else {
                binding.switchCalendar.visibility = View.VISIBLE
            }
            Log.d(
                "getAttendanceCycleStartDate",
                PreferenceUtils.getAttendanceCycleStartDate(this@ViewAttendanceListActivity)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback after an exception applies only the list-view half of the rule and
            // leaves the switch visibility unchanged.
            if (PreferenceUtils.getAttendanceCycleStartDate(this@ViewAttendanceListActivity) != "1") {
                binding.switchCalendar.visibility = View.GONE
                makeCurrentFragment(viewAttendanceListFragment, 2)
            }
        }
    }

    /**
     * Chooses the initial month and view from the cycle start-date preference and creates the
     * empty list and the content manager.
     */
    fun initUi() {
        attendanceList = ArrayList()
        val cal = Calendar.getInstance()
        year = cal.get(Calendar.YEAR)
        month = cal.get(Calendar.MONTH) + 1
        // Cycles not starting on the 1st show the list view for the previous month
        if (PreferenceUtils.getAttendanceCycleStartDate(this) != "1") {
            binding.switchCalendar.visibility = View.GONE
            makeCurrentFragment(viewAttendanceListFragment, 2)
            // Calendar.MONTH is 0-based, so the raw value is the previous month in 1-based terms.
            // In March it gives 2 (February); in January it gives 0, which wraps to 12 of the
            // previous year.
            month = cal.get(Calendar.MONTH)
            if (month == 0) {
                month = 12
                year -= 1
            }
        } else {
            binding.switchCalendar.visibility = View.VISIBLE
            // Shifts the 0-based month to 1-based, so March gives 3.
            month = cal.get(Calendar.MONTH) + 1
        }

        // Built over the root view; it shows the loader and the content or empty state for the
        // whole screen.
        contentManager = ContentManager(findViewById(R.id.root))
        // The label uses the 1-based month chosen above.
        binding.tvCalendarFilter.text = Utils.getMonthName(month)
    }

    /**
     * Sends the request only when the device is online. When offline, it shows a dialog whose OK
     * button leaves the screen through onBackPressed.
     */
    private fun hitOnCreateApis(year: Int, month: Int) {
        if (NetworkUtils.isConnected(this)) {
            contentManager?.showLoader()
            getAttendanceListApi(this, year, month)
        } else {
            setFragmentsContentManagers(false)
            DialogUtils.showHrmInfoDialog(
                this,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK",
                { onBackPressed() },
                true,
                false
            )
        }
    }

    fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvCalendarFilter.setOnClickListener(this)
        binding.switchCalendar.setOnClickListener(this)
    }

    /**
     * Replaces the container with the given fragment. The caller argument, not the fragment,
     * decides which fragment gets data: 1 feeds the calendar the list, month and year, and any
     * other value feeds the list fragment the list alone.
     */
    private fun makeCurrentFragment(fragment: Fragment, caller: Int) {
        this.supportFragmentManager.beginTransaction()
            .replace(R.id.frameContainer, fragment).commit()
        if (caller == 1) {
            viewAttendanceCalendarFragment.setData(attendanceList!!, month, year)
        } else {
            viewAttendanceListFragment.setData(attendanceList!!)
        }
    }

    /**
     * Compares the view against the bound views; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        if (v == binding.tvCalendarFilter) {
            showDatePicker()
        } else if (v == binding.ivToolbarBackIcon) {
            onBackPressed()
        } else if (v == binding.switchCalendar) {
            switcherFunction()
        }
    }

    /**
     * A checked switch shows the list and an unchecked one shows the calendar. No new request is
     * made, because both fragments already hold the current data.
     */
    private fun switcherFunction() {
        if (binding.switchCalendar.isChecked) {
            makeCurrentFragment(viewAttendanceListFragment, 2)
        } else {
            makeCurrentFragment(viewAttendanceCalendarFragment, 1)
        }
    }

    /**
     * Opens a month/year picker limited to the current year. An accepted choice updates month and
     * year and fetches that month again.
     */
    private fun showDatePicker() {
        val cal: Calendar = Calendar.getInstance()
        cal.get(Calendar.DAY_OF_MONTH)
        // 0-based, the same scale as selectedMonth in the callback, which is why the callback adds
        // 1 before storing it.
        val activatedMonth = cal.get(Calendar.MONTH)
        val activatedYear = cal.get(Calendar.YEAR)
        monthPickerDialog = MonthPickerDialog.Builder(
            this@ViewAttendanceListActivity,
            { selectedMonth, selectedYear ->
                Log.d("Selected Year and Month", "" + selectedYear + " " + selectedMonth)
                cal.set(Calendar.YEAR, selectedYear)
                cal.set(Calendar.MONTH, selectedMonth + 1)
                cal.set(Calendar.DATE, 0)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                // Month and year are updated unless the choice is a future month of the current
                // year. In April, activatedMonth is 3; picking index 5 in the same year leaves
                // both unchanged and shows the warning dialog.
                if (selectedYear != activatedYear || selectedMonth <= activatedMonth) {
                    year = selectedYear
                    month = selectedMonth + 1
                }
                if (selectedYear == activatedYear) {
                    // E.g. in April activatedMonth is 3, so any picker index above 3 is rejected.
                    if (selectedMonth > activatedMonth) {
                        DialogUtils.showHeyDialog(
                            this@ViewAttendanceListActivity,
                            "Selected Month Cannot Be Greater than Current Month"
                        ) {
                            // Reopens the picker after the warning, so the user stays in the
                            // picker until they accept a valid month.
                            showDatePicker()
                        }
                    } else {
                        // At this point month already holds selectedMonth + 1, so the label and
                        // the request use the 1-based value.
                        binding.tvCalendarFilter.text = Utils.getMonthName(month)
                        hitOnCreateApis(selectedYear, month)
                    }
                } else {
                    binding.tvCalendarFilter.text = Utils.getMonthName(month)
                    hitOnCreateApis(selectedYear, month)
                }
            }, activatedYear, activatedMonth
        )
        // setMaxYear keeps the picker from offering years after the current one. The builder is
        // kept in a field and then built and shown.
        monthPickerDialog?.setActivatedMonth(activatedMonth)?.setMaxYear(activatedYear)
            ?.setTitle("Select month")
            ?.setOnMonthChangedListener { selectedMonth ->
                Log.d(
                    "Month Selected",
                    "" + selectedMonth
                )
            }
            ?.setOnYearChangedListener { selectedYear ->
            }?.build()?.show()
    }

    /**
     * Posts the employee, company, site, month and year. The response refills attendanceList and
     * attendanceDetails and updates both fragments and the screen state.
     */
    private fun getAttendanceListApi(context: Context, year: Int, month: Int) {
        contentManager!!.showLoader()
        val requestJson = JSONObject()
        try {
            requestJson.put("userId", AppUtils.myEmpId())
            requestJson.put("companyId", AppUtils.myCompanyId())
            requestJson.put("siteId", AppUtils.mySiteId())
            requestJson.put("month", month)
            requestJson.put("year", year)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The loader is hidden in both onSuccess and onError. showLoader is called both here and
        // in hitOnCreateApis before the request is sent.
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://api.example:82/api/payroll/v1/user/attendance/year/month/details",
            StringUtils.bearerToken,
            requestJson,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    contentManager!!.hideLoader()
                    Log.d("Response", response.toString())
                    // Success is judged by the responseCode field in the body, not by the HTTP
                    // status. Any other code shows responseDescription in a dialog and leaves the
                    // current list as it was.
                    if (response.optInt("responseCode") == 200) {
                        val dataObject: JSONObject? = response.optJSONObject("data")
                        if (dataObject != null) {
                            val leaveDetails: JSONObject? = dataObject.optJSONObject("leaveDetails")
                            if (leaveDetails != null) {
                                val presentDays: Int = leaveDetails.optInt("presentDays")
                                val totalLeave: Int = leaveDetails.optInt("totalLeave")
                                val totalWorkingDays: Int = leaveDetails.optInt("totalWorkingDays")
                                attendanceDetails=
                                    AttendanceDetails(presentDays,totalLeave,totalWorkingDays)
                            }
                            val attendanceArray: JSONArray? = dataObject.optJSONArray("attendance")

                            // The list is cleared before refilling so rows from a previously
                            // viewed month do not remain. This happens whenever a data object is
                            // present, even if the attendance array is missing.
                            attendanceList!!.clear()
                            if (attendanceArray != null) {
                                for (i in 0 until attendanceArray.length()) {
                                    // Entries that are not JSON objects are skipped. Missing keys
                                    // become "" through optString and 0 through optInt.
                                    val rowObj: JSONObject? = attendanceArray.optJSONObject(i)
                                    if (rowObj != null) {
                                        val attendanceModel = AttendanceModel()
                                        attendanceModel.id = rowObj.optString("id")
                                        attendanceModel.date = rowObj.optString("date")
                                        attendanceModel.shift = rowObj.optString("shift")
                                        attendanceModel.inTime = rowObj.optString("inTime")
                                        attendanceModel.outTime = rowObj.optString("outTime")
                                        attendanceModel.workingHour = rowObj.optString("workingHours")
                                        attendanceModel.lateHour = rowObj.optString("lateHours")
                                        attendanceModel.workType = rowObj.optString("workType")
                                        attendanceModel.status = rowObj.optString("status")
                                        attendanceModel.statusId = rowObj.optInt("statusId")
                                        attendanceList!!.add(attendanceModel)
                                    }
                                }
                                // A response with no usable rows hides the frame container and
                                // marks the screen as having no content.
                                if (attendanceList!!.size > 0) {
                                    Log.d("attendacneList", attendanceList.toString())
                                    if (attendanceList!!.size <= 0 && attendanceList == null) {
                                        binding.frameContainer.visibility = View.GONE
                                        setFragmentsContentManagers(false)
                                        contentManager!!.notifyContentChanges(false)
                                    } else {
                                        binding.frameContainer.visibility = View.VISIBLE
                                        setFragmentsContentManagers(true)
                                        // Both fragments get the same list whichever one is
                                        // visible, so a later switch shows current data. The month
                                        // and year fields here reflect the last accepted picker
                                        // choice.
                                        viewAttendanceCalendarFragment.setData(
                                            attendanceList!!,
                                            month,
                                            year
                                        )
                                        viewAttendanceListFragment.setData(attendanceList!!)
                                        contentManager!!.notifyContentChanges(true)
                                    }
                                } else {
                                    binding.frameContainer.visibility = View.GONE
                                    setFragmentsContentManagers(false)
                                    contentManager!!.notifyContentChanges(false)
                                }

                            }
                        }

                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@ViewAttendanceListActivity,
                            "Failed",
                            response.optString("responseDescription"), "Ok",
                            null,
                            true,
                            false
                        )
                    }
                }

                override fun onError(error: VolleyError) {
                    contentManager!!.hideLoader()
                    setFragmentsContentManagers(false)
                    // HTTP 401 shows an Unauthorized dialog and 426 starts the forced-update flow.
                    // Any other failure, including one with no network response, shows a generic
                    // message.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(
                            this@ViewAttendanceListActivity,
                            "Failed",
                            "Unauthorized", "Ok",
                            null,
                            true,
                            false
                        )
                    } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                        DialogUtils.showForceUpdateApp(context)
                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@ViewAttendanceListActivity,
                            "Failed",
                            "Something went wrong!", "Ok",
                            null,
                            true,
                            false
                        )
                    }
                }
            },
            false
        )
    }

    /**
     * Called when offline, on request errors and after each parsed attendance array, to update the
     * content-manager state of both fragments.
     */
    private fun setFragmentsContentManagers(contentsLoader: Boolean) {
        viewAttendanceListFragment.setContentManager(false)
        viewAttendanceCalendarFragment.setContentManager(false)
    }
}
