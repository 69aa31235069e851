/*
 * Shows one month of attendance records as a seven-column calendar grid and fills the summary
 * counters from a monthly summary request. initUi binds the views and reads the SITE_CONFIG entry
 * of the company config to set hide_details, which decides whether tapping a day opens a details
 * dialog. setUpRecycler binds the adapter to the shared attendanceList and loads it from the host
 * activity through setUpData, while setData lets a caller replace the month. Both reverse the
 * list, pad it with blank cells for the first date's weekday, and post getAttendanceSummeryApi,
 * whose callback writes the counts. initUi must run before setUpRecycler, because recyclerView is
 * lateinit and contentManager is dereferenced with !! in the request.
 */
package com.gardavik.activities.hr.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity
import com.gardavik.adapters.calendar.CalendarAdapter
import com.gardavik.fragments.BaseFragment
import com.gardavik.fragments.hr.AttendanceViewDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.hr.AttendanceModel
import com.gardavik.models.monthly_summery.MonthlySummeryResponse
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject

class ViewAttendanceCalendarFragment : BaseFragment() {
    private lateinit var recyclerView : RecyclerView
    private var calendarAdapter : CalendarAdapter? = null
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place, and
     * notifyDataSetChanged must follow each change.
     */
    private val attendanceList = ArrayList<AttendanceModel>()
    private var tvMonth: TextView? = null
    private var llWeekDays: LinearLayout? = null
    private var llColourCodes: LinearLayout? = null
    lateinit var presentCount: TextView
    lateinit var absent_Count: TextView
    lateinit var leave_Count: TextView
    lateinit var holiday_count: TextView
    lateinit var halfday_Count: TextView
    private var contentManager: ContentManager? = null
    private val companyConfigVariablesModelArrayList= ArrayList<CompanyConfigVariablesModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_view_attendance_calendar, container, false)
        return view
    }
     var hide_Attendance_ForUser_onSites=""
     /**
      * When true, tapping a day opens the details dialog. initUi sets it to false when the current
      * site id appears in the configured site list.
      */
     var hide_details=true
    override fun initUi(view: View?) {
        // The !! throws if view is null, and the later lookups rely on the smart cast from this
        // line.
        recyclerView = view?.findViewById(R.id.calendarRecyclerView)!!
        presentCount=view.findViewById(R.id.present_Count)
        absent_Count=view.findViewById(R.id.absent_Count)
        leave_Count=view.findViewById(R.id.leave_Count)
        holiday_count=view.findViewById(R.id.holiday_count)
        halfday_Count=view.findViewById(R.id.halfday_Count)
        tvMonth = view.findViewById(R.id.monthYearTV)
        contentManager = ContentManager(view.findViewById(R.id.root))
        llWeekDays = view.findViewById(R.id.llWeekDays)
        llColourCodes = view.findViewById(com.gardavik.nkcnyggshrm.R.id.llMain)
        // Any loader is hidden and content is shown first, and checkList later switches to the
        // empty state if there are no records.
        hideContentManagerLoader()
        contentManager?.notifyContentChanges(true)
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(requireActivity()) != null) {
                Log.d("list", PreferenceUtils.getCompanyConfigVariablesList(requireActivity()).toString())
                // addAll appends to the existing list, so calling initUi again duplicates entries.
                // The loop only assigns fields, so the last SITE_CONFIG entry decides the result.
                companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(requireActivity()))
                if (companyConfigVariablesModelArrayList.size > 0) {
                    for (i in 0 until companyConfigVariablesModelArrayList.size) {
                        if (companyConfigVariablesModelArrayList[i].name == "SITE_CONFIG") {
                            if (!StringUtils.checkEmptyOrNull("${companyConfigVariablesModelArrayList[i].value}")
                                    .equals("")) {
                                // JSONObject throws on a malformed value, and the outer catch then
                                // leaves hide_details at its current value.
                                val jsonobject = JSONObject(companyConfigVariablesModelArrayList[i].value)
                                // optString gives an empty string for a missing key. Example: the
                                // value ["12","34"] is split on whitespace, commas, brackets and
                                // quotes into "", "12", "34", "". With site id 34 this matches, so
                                // hide_details becomes false.
                                hide_Attendance_ForUser_onSites = "" + jsonobject.optString("hide_Attendance_ForUser_onSites")
                                jsonobject.optString("hide_LeaveBalances_For_Sites")
                                // Details stay visible unless the current site is listed
                                hide_details=
                                    !hide_Attendance_ForUser_onSites.split(Regex("[\\s,\\[\\]\"]+"))
                                        .contains("${AppUtils.mySiteId()}")
                                Log.d("devtest",hide_details.toString())
                            }
                        }
                    }
                }
            }
        }catch (e: Exception){
            // The failure is only printed, and the fields keep their defaults, so details stay
            // enabled.
            e.printStackTrace()
        }
    }

    override fun initialiseListener(view: View?) {

    }

    override fun setUpRecycler() {
        super.setUpRecycler()

            // The position indexes attendanceList including the leading blank cells, so tapping a
            // blank cell passes a model whose date is null.
            val onItemListener = CalendarAdapter.OnItemListener { position ->
                if (hide_details) {
                    val dialogFragment = AttendanceViewDialogFragment.newInstance(attendanceList[position])
                    dialogFragment.show(
                        requireActivity().supportFragmentManager,
                        "Attendance Details"
                    )
                }
            }

            calendarAdapter = CalendarAdapter(requireActivity(), attendanceList, onItemListener)
            // Seven columns, one per weekday, are what let the padding from addEmptyWeekDays align
            // each date under its weekday.
            recyclerView.layoutManager = GridLayoutManager(requireActivity(), 7)
            recyclerView.adapter = calendarAdapter
            setUpData()
            calendarAdapter!!.notifyDataSetChanged()

    }

    private fun setUpData() {
        attendanceList.clear()
        // The host must be a ViewAttendanceListActivity, otherwise the cast throws. The !! on the
        // next line also throws if its list is null.
        val activity = activity as ViewAttendanceListActivity?
        attendanceList.addAll(activity!!.attendanceList!!)
        // checkList also toggles the header layouts and the content manager's empty state before
        // any summary request is sent.
        if (checkList(attendanceList)) {
            if (tvMonth != null) {
                // call to get others data
                if (activity.month == 1) {

                    // Both branches send the month minus one: January (1) sends 0 and March (3)
                    // sends 2. The request receives a zero-based month.
                    getAttendanceSummeryApi(
                        context,
                        activity.year,
                        0
                    )
                } else {
                    getAttendanceSummeryApi(
                        context,
                        activity.year,
                        activity.month - 1
                    )
                }
                tvMonth?.text =
                    Utils.getMonthName(activity.month) + " " + activity.year
            }
            // After this reversal, addEmptyWeekDays takes the date of the entry at index 0 as the
            // grid's first day.
            attendanceList.reverse()
            addEmptyWeekDays()
            calendarAdapter?.notifyDataSetChanged()
        }
        // call to get others data
        if (activity.month == 1) {

            getAttendanceSummeryApi(context, activity.year, 0)
        } else {
            getAttendanceSummeryApi(
                context,
                activity.year,
                activity.month - 1
            )
        }
    }

    /**
     * Builds the request body from the current user, company and site. month is zero-based as
     * passed by both callers, and search is the stored username.
     */
    private fun getAttendanceSummeryApi(context: Context?, year: Int, month: Int) {
        // Every request shows the loader, and both callbacks hide it, so overlapping requests
        // share one loader.
        contentManager!!.showLoader()
        val jsonObject = JSONObject()
        try {
            jsonObject.put("userId", AppUtils.myEmpId())
            jsonObject.put("companyId", AppUtils.myCompanyId())
            jsonObject.put("siteId", AppUtils.mySiteId())
            jsonObject.put("month", month)
            jsonObject.put(
                "search",
                PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME)
            )
            jsonObject.put("year", year)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://servicesv1.example:82/api/payroll-new/user_attendance/v2/monthly_summary",
            StringUtils.bearerToken, jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    contentManager!!.hideLoader()
                    Log.d("MONTHLY_Response", response.toString())
                    // The check uses the status field inside the JSON body, not the HTTP code. Any
                    // other value leaves the counters unchanged.
                    if (response.optInt("status") == 200) {
                        val monthlySummeryResponse = Gson().fromJson(
                            response.toString(),
                            MonthlySummeryResponse::class.java
                        )
                        val summaryData = monthlySummeryResponse.data

                        // The !! operators throw inside the callback if data or dataList is
                        // missing, and only the first summary element is shown.
                        if (summaryData!!.dataList!!.size > 0) {
                            val obj = summaryData.dataList!![0]
                            presentCount.text = obj!!.presentCount.toString() + ""
                            absent_Count.text =
                                obj.absentCount.toString() + ""
                            leave_Count.text = obj.leaves.toString() + ""
                            halfday_Count.text = obj.halfDayCount.toString() + ""
                            // The holiday counter displays the weekOff field.
                            holiday_count.text = obj.weekOff.toString() + ""
                        }
                    }
                }

                override fun onError(error: VolleyError) {
                    contentManager!!.hideLoader()
                }
            },
            false
        )
    }

    /**
     * Unlike setUpData, this pads the list before setting the label. It requests the summary only
     * when the list is non-empty and the month label is bound.
     */
    fun setData(list: ArrayList<AttendanceModel>, month: Int, year: Int) {
        attendanceList.clear()
        attendanceList.addAll(list)
        if (checkList(attendanceList)) {
            attendanceList.reverse()
            addEmptyWeekDays()
            if (tvMonth != null) {
                tvMonth!!.text = Utils.getMonthName(month) + " " + year
                // call to get others data
                if (month == 1) {
                    getAttendanceSummeryApi(context, year, 0)
                } else {
                    getAttendanceSummeryApi(context, year, month - 1)
                }
            }
            calendarAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns true only for a non-null, non-empty list. Both outcomes also set view visibility and
     * the content manager state.
     */
    private fun checkList(attendanceList: ArrayList<AttendanceModel>?): Boolean {
        return if (attendanceList != null) {
            if (attendanceList.size > 0) {
                hideUnhideLayouts(true)
                setContentManager(true)
                true
            } else {
                hideUnhideLayouts(false)
                setContentManager(false)
                false
            }
        } else {
            hideUnhideLayouts(false)
            setContentManager(false)
            false
        }
    }

    /**
     * Only the week-day header, the colour legend and the month label are toggled. The grid itself
     * is left as is.
     */
    private fun hideUnhideLayouts(status: Boolean) {
        if (status) {
//Show Method
            if (llWeekDays != null) {
                llWeekDays!!.visibility = View.VISIBLE
            }
            if (llColourCodes != null) {
                llColourCodes!!.visibility = View.VISIBLE
            }
            if (tvMonth != null) {
                tvMonth!!.visibility = View.VISIBLE
            }
        } else {
//Hide Method
            if (llWeekDays != null) {
                llWeekDays!!.visibility = View.GONE
            }
            if (llColourCodes != null) {
                llColourCodes!!.visibility = View.GONE
            }
            if (tvMonth != null) {
                tvMonth!!.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the loader before reporting the content state, so the empty view never appears under a
     * spinner.
     */
    fun setContentManager(status: Boolean) {
        if (contentManager != null) {
            contentManager?.hideLoader()
            contentManager?.notifyContentChanges(status)
        }
    }

    private fun hideContentManagerLoader() {
        if (contentManager != null) {
            if (contentManager != null) {
                contentManager?.hideLoader()
            }
        }
    }

    // Pads the start of the list so the first date lands on its weekday column
    private fun addEmptyWeekDays() {
        // An empty list is left untouched, so no blank cells appear without dates.
        if (attendanceList.size > 0) {
            val datedEntries = ArrayList<AttendanceModel>()
            datedEntries.addAll(attendanceList)
            attendanceList.clear()
            val calendar = Calendar.getInstance()
            val format = SimpleDateFormat("dd/MM/yyyy")
            // Dates must be in dd/MM/yyyy form. A different format throws ParseException, which is
            // not caught here.
            calendar.time = format.parse(datedEntries[0].date)
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Example: if the first date is a
            // Wednesday (4), the loop adds three blank cells, so that date lands in column index
            // 3.
            val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
            println("dayOfWeek $dayOfWeek")
            for (i in 1 until dayOfWeek) {
                val myattendanceModel = AttendanceModel()
                // Blank cells are marked only by a null date, and the adapter and click listener
                // receive them like real records.
                myattendanceModel.date = null
                attendanceList.add(myattendanceModel)
            }
            for (i in datedEntries.indices) {
                attendanceList.add(datedEntries[i])
            }
        }
    }
}
