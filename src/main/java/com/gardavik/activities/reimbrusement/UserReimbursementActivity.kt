/*
 * Lists reimbursement records for one chosen month, fetched through UserReimbursementListViewModel
 * with the caller type fixed to USER. Fetches start from onCreate, swipe-to-refresh, onRestart and
 * the month picker, and each builds the same day-first date string from the month and year fields.
 * Results come back as LiveData observed in setData, which refills the list shared with the
 * adapter and reports to ContentManager whether any rows exist. A row's trail tap shows the
 * loader, asks the view model for the trail, and opens a bottom sheet once that arrives. Details,
 * add and approver taps open other activities.
 */
package com.gardavik.activities.reimbrusement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.reimbursement.ReimbursementRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.reimbursement.ReimbursementTrailFragment
import com.gardavik.models.taskmanagement.TaskTrailModel
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.repos.reimbursement.ReimbursementRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.reimbursement.UserReimbursementListViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class UserReimbursementActivity : BaseActivity() {

    private var swipeRefreshLaout: SwipeRefreshLayout? = null
    private var reimbursementListViewModel: UserReimbursementListViewModel? = null
    private var tvApprover: TextView? = null
    private var contentManager: ContentManager? = null
    private var reimbursementRecyclerAdapter: ReimbursementRecyclerAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The adapter is handed this same list instance in setUpRecycler, and results are copied into
     * it in place, so reassigning the field would leave the adapter holding the old list.
     */
    private var itemList: ArrayList<ReimbursementModel>? = null
    private var sitesList: ArrayList<UserIdNameModel>? = null
    private var tvSelectDate: TextView? = null
    /**
     * Holds 1 to 12 rather than Calendar's zero-based month; together with year it stays 0 until
     * initialiseListener fills in today's date.
     */
    private var month: Int = 0
    private var year: Int = 0
    /**
     * Never changed in this class and passed to every fetch, to the adapter, to the details screen
     * and to trail requests.
     */
    private var callerType: String = Constants.UserType.USER.toString()

    companion object {
        // Builds a plain launch intent that carries no extras.
        fun getInstance(context: Context) = Intent(context, UserReimbursementActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val reimbursementRepo = ReimbursementRepo(this)
        reimbursementListViewModel = ViewModelProviders.of(this, UserReimbursementListViewModel.Factory(reimbursementRepo)).get(
                UserReimbursementListViewModel::class.java
        )
        getDataFromBundle()
        setContentView(R.layout.activity_user_reimbursement)
        // month and year are read here, so initialiseListener must already have run; otherwise the
        // string sent is 1-0-0.
        reimbursementListViewModel?.let {
            it.getReimbursementApi(
                    this,
                    DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"),
                    callerType,
                    false,
                    ""
            )
        }
    }

    override fun initUi() {
        findViewById<TextView>(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title).text = "Reimbursement"
        sitesList = ArrayList()
        tvSelectDate = findViewById(R.id.tv_select_date)
        swipeRefreshLaout = findViewById(R.id.swipe_refresh_layout)
        tvApprover = findViewById(R.id.tv_approver)
        contentManager = ContentManager(findViewById(R.id.root))
        recyclerView = findViewById(R.id.rv_reimbursement_list)
        findViewById<FloatingActionButton>(R.id.fab_add).setOnClickListener(this)
        swipeRefreshLaout?.let {
            // Reloads the month currently chosen, not today's month; the spinner is switched off
            // by the list observer in setData when results arrive.
            it.setOnRefreshListener {
                reimbursementListViewModel?.let {
                    it.getReimbursementApi(
                            this,
                            DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"),
                            callerType,
                            false,
                            ""
                    )
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the chosen month each time the activity returns to the foreground, for example
        // after the add, details or approver screen it started is closed.
        reimbursementListViewModel?.let {
            it.getReimbursementApi(
                    this,
                    DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"),
                    callerType,
                    false,
                    ""
            )
        }
    }

    override fun setUpToolBar() {

    }

    override fun initialiseListener() {
        findViewById<ImageView>(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon).setOnClickListener(this)
        tvApprover?.setOnClickListener(this)
        val cal = Calendar.getInstance()
        year = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so in March it reads 2 and month becomes 3, which is also
        // the value given to Utils.getMonthName.
        month = cal.get(Calendar.MONTH) + 1
        tvSelectDate?.text = Utils.getMonthName(month)
        tvSelectDate?.setOnClickListener(this)
    }

    override fun setUpRecycler() {
        itemList = ArrayList()
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Row taps come back through this listener: details opens a new screen, while trail goes
        // through the view model and is shown by the observer in setData.
        reimbursementRecyclerAdapter =
                ReimbursementRecyclerAdapter(this, itemList as ArrayList<ReimbursementModel>, callerType, object : ReimbursementRecyclerAdapter.OnItemClickListener {
                    override fun onDetailsClicked(reimbursementId: String) {
                        startActivity(ReimbursementDetailsActivity.newInstance(this@UserReimbursementActivity, reimbursementId, callerType))
                    }

                    override fun onTrailClicked(reimbursementId: String) {
                        onTrailClick(reimbursementId)
                    }

                })
        recyclerView?.adapter = reimbursementRecyclerAdapter
    }

    /**
     * The activity is the click listener for the back icon, approver text, date text and add
     * button; any other id falls through and is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon -> onBackPressed()
            R.id.tv_select_date -> showDatePicker()
            R.id.fab_add -> {
                startActivity(AddReimbursementActivity.newInstance(this))
            }
            R.id.tv_approver -> startActivity(ApproverReimbursementActivity.getInstance(this))
        }
    }

    override fun setData() {
        reimbursementListViewModel?.let {
            // Each emission replaces the whole list rather than appending, so a refresh or month
            // change never mixes rows from two months.
            it.reimbursementListMutable?.observe(this, Observer<ArrayList<ReimbursementModel>> { result ->
                Log.d("InActivity", "OnSuccess=> $result")
                if (swipeRefreshLaout != null) {
                    swipeRefreshLaout?.isRefreshing = false
                }
                contentManager?.hideLoader()
                // Clearing and refilling the shared list, then calling notifyDataSetChanged, is
                // what makes the adapter show the new rows.
                itemList?.clear()
                itemList?.addAll(result)
                reimbursementRecyclerAdapter?.notifyDataSetChanged()
                // An empty result passes false, so ContentManager is told there is nothing to show
                // for that month.
                contentManager?.notifyContentChanges(result.size > 0)
            })

            // Closes the loader shown by onTrailClick, then passes the trail list to a new bottom
            // sheet tagged Trail.
            reimbursementListViewModel?.reimbursementTrailMutable?.observe(this, Observer<ArrayList<*>> { result ->
                contentManager?.hideLoader()
                val bottomSheetDialogFragment = ReimbursementTrailFragment()
                bottomSheetDialogFragment.newInstance(result as ArrayList<TaskTrailModel>).show(supportFragmentManager, "Trail")
            })
        }
    }

    private fun onTrailClick(reimbursementId: String) {
        // The loader stays up until the trail observer in setData receives the response.
        contentManager?.showLoader()
        reimbursementListViewModel?.getReimbursementTrailApiCall(reimbursementId, callerType, "")
    }

    private fun showDatePicker() {
        var currentDay: Int
        var currentMonth: Int
        var currentYr = 0
        val calendar = Calendar.getInstance()
        currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        // Kept zero-based, matching the selectedMonth the picker returns, which the callback
        // converts with +1.
        currentMonth = calendar.get(Calendar.MONTH)
        currentYr = calendar.get(Calendar.YEAR)

        val minDate = GregorianCalendar()
        minDate.time = Date();
        minDate.add(Calendar.YEAR, 1)
        minDate.get(Calendar.MONTH);

        val twoMonthDate = GregorianCalendar();
        twoMonthDate.time = Date();
        twoMonthDate.add(Calendar.MONTH, -6)
        twoMonthDate.get(Calendar.MONTH);
        twoMonthDate.get(Calendar.YEAR);

        val builder = MonthPickerDialog.Builder(this,
                { selectedMonth, selectedYear ->
                    Log.d("Selected Year and Month", "$selectedYear $selectedMonth")
                    // Rejects future months of the current year: in March currentMonth is 2, so
                    // picking April (3) gives 3 - 1 >= 2 and shows the toast, while picking March
                    // (2) gives 1 >= 2 and is accepted.
                    if (currentYr == selectedYear && (selectedMonth - 1) >= currentMonth) {
                        Toast.makeText(this, "Please select previous or current month", Toast.LENGTH_SHORT).show()
                    } else {
                        calendar.set(selectedYear, (selectedMonth + 1), 0, 0, 0, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        year = selectedYear
                        // Stored 1-based, so an accepted March (2) becomes 3, the same form
                        // initialiseListener uses.
                        month = selectedMonth + 1
                        tvSelectDate?.text = Utils.getMonthName(selectedMonth + 1)
                        // year, month and the label change even without a token; only the fetch
                        // itself needs StringUtils.bearerToken to be non-empty.
                        if (StringUtils.bearerToken != null && StringUtils.bearerToken.length > 0) {
                            reimbursementListViewModel?.let {
                                it.getReimbursementApi(
                                        this,
                                        DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"),
                                        callerType,
                                        false,
                                        ""
                                )
                            }
                        }
                    }
                }, currentYr, currentMonth
        )
        // Offers years from 2020 up to the current year and opens on today's month, which the
        // callback above still checks for months later in the current year.
        builder.setActivatedMonth(6)
                .setMinYear(2020)
                .setMaxYear(currentYr)
                .setActivatedMonth(currentMonth)
                .setTitle("Select month")
                .setOnMonthChangedListener(object : MonthPickerDialog.OnMonthChangedListener {
                    override fun onMonthChanged(selectedMonth: Int) {
                        Log.d("Month Selected", "$selectedMonth")
                    }
                })
                .setOnYearChangedListener(object : MonthPickerDialog.OnYearChangedListener {
                    override fun onYearChanged(selectedYear: Int) {

                    }
                })
                .build()
                .show()
    }

    private fun getDataFromBundle() {
    }
}
