package com.gardavik.activities.odexpense

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.managers.ContentManager
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.hr.ODRequestViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The outdoor duties of a month picked over the list, newest first, as seen by role ("USER" or
 * "APPROVER"); createAdapter makes the rows.
 */
abstract class ODMonthListActivity(private val role: String) : BaseActivity() {

    private val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    protected val odList = ArrayList<ODRequestModel>()
    private var requestViewModel: ODRequestViewModel? = null
    protected var contentManager: ContentManager? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var tvCalendarFilter: TextView
    private var month = 0
    private var year = 0
    private var fromDate = ""
    private var toDate = ""

    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestViewModel = ViewModelProvider(this, ODRequestViewModel.Factory(ODRequestRepo(this)))
            .get(ODRequestViewModel::class.java)
        setContentView(R.layout.activity_od_expense_list)
    }

    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        recyclerView = findViewById(R.id.rv_od_list)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        tvCalendarFilter = findViewById(R.id.tv_calender_filter)
        val cal = Calendar.getInstance()
        setMonth(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR))
    }

    override fun initialiseListener() {
        tvCalendarFilter.setOnClickListener(this)
        swipeRefreshLayout.setOnRefreshListener { requestData() }
    }

    override fun setUpRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = createAdapter()
    }

    override fun addObservers() {
        requestViewModel?.odExpenseListMutable?.observe(this) { list ->
            swipeRefreshLayout.isRefreshing = false
            contentManager?.hideLoader()
            odList.clear()
            if (list != null) odList.addAll(list.sortedByDescending { it.appliedDate })
            recyclerView.adapter?.notifyDataSetChanged()
            contentManager?.notifyContentChanges(odList.isNotEmpty())
        }
        requestViewModel?.onFailedMutable?.observe(this) { message ->
            swipeRefreshLayout.isRefreshing = false
            contentManager?.onLoadingFailed(this, message)
        }
    }

    override fun requestData() {
        contentManager?.showLoader()
        requestViewModel?.getODExpenseListList(this, 1, fromDate, toDate, role, "", "")
    }

    override fun onRestart() {
        super.onRestart()
        requestData()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_calender_filter) {
            MonthPickerDialog.Builder(this, { selectedMonth, selectedYear ->
                setMonth(selectedMonth, selectedYear)
                requestData()
            }, year, month).setActivatedMonth(month).setMaxYear(Calendar.getInstance().get(Calendar.YEAR))
                .setTitle("Select month").build().show()
        }
    }

    /**
     * From the 1st to the last day of the month (0-based), or to today for the current month.
     */
    private fun setMonth(selectedMonth: Int, selectedYear: Int) {
        month = selectedMonth
        year = selectedYear
        val cal = Calendar.getInstance()
        cal.set(selectedYear, selectedMonth, 1)
        fromDate = isoFormat.format(cal.time)
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        val today = Calendar.getInstance()
        toDate = isoFormat.format(if (cal.after(today)) today.time else cal.time)
        tvCalendarFilter.text = Utils.getMonthName(selectedMonth + 1) + " " + selectedYear
    }
}
