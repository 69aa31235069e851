/*
 * Shows an approver's reimbursement claims in two collapsible sections, one for a chosen month and
 * one for pending items, both filled from LiveData on a shared UserReimbursementListViewModel.
 * Every load goes through getReimbursementApi with the same inputs: a month string built from
 * month and year, callerType, a boolean flag, and siteId. The flag is false for some calls and
 * true for others. The observers in setData refill itemList or pendingItemList in place and notify
 * the matching adapter. Because month, year and siteId are read when a request is built, the site
 * chooser and the month picker update those fields first and then request again. Tapping a row's
 * trail shows a loader until the trail LiveData emits, which opens a ReimbursementTrailFragment.
 */
package com.gardavik.activities.reimbrusement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.reimbursement.ReimbursementRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.filter.FilterListFragment
import com.gardavik.fragments.reimbursement.ReimbursementTrailFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.repos.reimbursement.ReimbursementRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.utils.ViewUtils
import com.gardavik.viewmodels.reimbursement.UserReimbursementListViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * The open or closed state of the two sections lives in isMonthlyVisible and isPendingVisible, and
 * the header clicks in onClick close one section whenever the other is opened.
 */
class ApproverReimbursementActivity : BaseActivity() {

    /**
     * Passed unchanged to every API call, both adapters and the details screen, so changing it
     * changes the view each of them is asked for.
     */
    var callerType = Constants.UserType.APPROVER.toString()
    private var reimbursementRecyclerAdapter: ReimbursementRecyclerAdapter? = null
    private var pendingReimbursementRecyclerAdapter: ReimbursementRecyclerAdapter? = null
    private var monthlyRecyclerView: RecyclerView? = null
    private var pendingRecyclerView: RecyclerView? = null
    /**
     * Handed to the monthly adapter in setUpRecycler; the observer in setData clears and refills
     * this same list and then notifies that adapter.
     */
    private var itemList = arrayListOf<ReimbursementModel>()
    private val pendingItemList = arrayListOf<ReimbursementModel>()
    var reimbursementListViewModel: UserReimbursementListViewModel? = null
    /**
     * year and month stay 0 until initialiseListener sets them; month is kept 1-based (1 to 12),
     * which is what the "1-$month-$year" request strings expect.
     */
    var year: Int = 0
    var month: Int = 0
    private var contentManager: ContentManager? = null
    private var monthlySwipeRefreshLaout: SwipeRefreshLayout? = null
    private var tvCalenderFilter: TextView? = null
    private var llMonthly: RelativeLayout? = null
    private var llPending: RelativeLayout? = null
    var isMonthlyVisible = false
    var isPendingVisible = false
    private var ivMonthlyArrow: ImageView? = null
    private var ivPendingArrow: ImageView? = null
    private var tvPendingCount: TextView? = null
    private var tvMonthlyCount: TextView? = null
    private var tvMonthlyName: TextView? = null
    /**
     * Created and filled from PreferenceUtils in initUi; it is null before that, which
     * selectSiteFunction guards against.
     */
    private var sitesList : ArrayList<UserIdNameModel>? = null
    /**
     * Sent with every request; set by initialAtvSetter, the site dialog or the dropdown, and reset
     * by filterAtvClear.
     */
    var siteId = ""
    private lateinit var atvSelectSite : AutoCompleteTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Going through ViewModelProviders with a factory gives the view model and its
        // ReimbursementRepo a lifecycle tied to this activity instead of to each call site.
        reimbursementListViewModel = ViewModelProviders.of(
            this,
            UserReimbursementListViewModel.Factory(ReimbursementRepo(this))
        ).get(UserReimbursementListViewModel::class.java)

        getDataFromBundle()
        setContentView(R.layout.activity_approver_reimbursement)

        // Both first loads wait one second on the main looper, and the lambdas read month, year
        // and siteId when they run, not when they are posted, so values set during that second are
        // the ones sent.
        Handler(Looper.getMainLooper()).postDelayed({
            reimbursementListViewModel?.getReimbursementApi(
                this,
                DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"), callerType, false,siteId
            )
        }, 1000)

        // Same request as above with only the flag switched to true.
        Handler(Looper.getMainLooper()).postDelayed({
            reimbursementListViewModel?.getReimbursementApi(
                this,
                DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"), callerType, true,siteId
            )
        }, 1000)
    }


    override fun initUi() {
        findViewById<TextView>(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title).text = "Reimbursement"
        tvCalenderFilter = findViewById(R.id.tv_calender_filter)
        monthlySwipeRefreshLaout = findViewById(R.id.swipe_refresh_layout)
        contentManager = ContentManager(findViewById(R.id.root))
        monthlyRecyclerView = findViewById(R.id.rv_reimbursement_list)
        atvSelectSite = findViewById(com.gardavik.nkcnyggshrm.R.id.atvSelectSite)
        pendingRecyclerView = findViewById(R.id.rv_pending_reimbursement_list)
        llMonthly = findViewById(R.id.ll_monthly)
        llPending = findViewById(R.id.ll_pending)
        // setData's initialAtvSetter can only match against the sites added here from preferences.
        sitesList= arrayListOf()
        ivMonthlyArrow = findViewById(R.id.iv_monthly_arrow)
        ivPendingArrow = findViewById(R.id.iv_pending_arrow)
        tvPendingCount = findViewById(R.id.tv_pending_count)
        tvMonthlyCount = findViewById(R.id.tv_monthly_count)
        tvMonthlyName = findViewById(R.id.tv_month_name)
        sitesList!!.addAll(PreferenceUtils.getSelectSites(this))
        // Pull-to-refresh reloads only the flag-false list; the reimbursementListMutable observer
        // turns the spinner off again.
        monthlySwipeRefreshLaout?.setOnRefreshListener {
            reimbursementListViewModel?.getReimbursementApi(
                this,
                DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"),
                callerType, false,siteId
            )
        }
    }

    /**
     * On returning to this screen, only the flag-false list is requested again, so the pending
     * count shown stays as last loaded.
     */
    override fun onRestart() {
        super.onRestart()
        reimbursementListViewModel?.getReimbursementApi(
            this,
            DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"), callerType, false,siteId
        )
    }

    override fun initialiseListener() {
        findViewById<ImageView>(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon).setOnClickListener(this)
        atvSelectSite.setOnClickListener(this)
        // Calendar.MONTH is zero-based, so 1 is added: a Calendar month of 2 gives month 3 and the
        // heading for the third month.
        val calender = Calendar.getInstance()
        year = calender[Calendar.YEAR]
        month = calender[Calendar.MONTH] + 1
        tvCalenderFilter?.text = Utils.getMonthName(month)
        tvMonthlyName?.text = "This Month (" + Utils.getMonthName(month) + " " + year + ")"
        tvCalenderFilter?.setOnClickListener(this)
        llMonthly?.setOnClickListener(this)
        llPending?.setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSiteClear).setOnClickListener(this)
    }


    /**
     * The two adapters are built the same way and differ only in the list they receive. Details
     * opens ReimbursementDetailsActivity with the id and callerType, and trail goes through
     * onTrailClick.
     */
    override fun setUpRecycler() {
        monthlyRecyclerView?.layoutManager = LinearLayoutManager(this)
        reimbursementRecyclerAdapter =
            ReimbursementRecyclerAdapter(this, itemList, callerType,
                object : ReimbursementRecyclerAdapter.OnItemClickListener {
                    override fun onDetailsClicked(reimbursementId: String) {
                        startActivity(
                            ReimbursementDetailsActivity.newInstance(
                                this@ApproverReimbursementActivity,
                                reimbursementId,
                                callerType
                            )
                        )

                    }

                    override fun onTrailClicked(reimbursementId: String) {
                        onTrailClick(reimbursementId)
                    }
                })

        monthlyRecyclerView?.adapter = reimbursementRecyclerAdapter

        pendingRecyclerView?.layoutManager = LinearLayoutManager(this)
        pendingReimbursementRecyclerAdapter =
            ReimbursementRecyclerAdapter(this, pendingItemList, callerType,
                object : ReimbursementRecyclerAdapter.OnItemClickListener {
                    override fun onDetailsClicked(reimbursementId: String) {
                        startActivity(
                            ReimbursementDetailsActivity.newInstance(
                                this@ApproverReimbursementActivity,
                                reimbursementId,
                                callerType
                            )
                        )
                    }

                    override fun onTrailClicked(reimbursementId: String) {
                        onTrailClick(reimbursementId)
                    }
                })

        pendingRecyclerView?.adapter = pendingReimbursementRecyclerAdapter
    }
    /**
     * Only clears the text, siteId and the cross icon; no request is made, so the next refresh,
     * month pick or restart is the first load that uses the cleared siteId.
     */
    private fun filterAtvClear(atv: AutoCompleteTextView, ivCross : ImageView){
        atv.setText("")
        siteId=""
        ivCross.visibility = View.GONE
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon -> onBackPressed()
            R.id.tv_calender_filter -> {
                showDatePicker()
            }
            com.gardavik.nkcnyggshrm.R.id.ivSiteClear ->{
                filterAtvClear(atvSelectSite, findViewById(R.id.ivSiteClear))
            }
            com.gardavik.nkcnyggshrm.R.id.atvSelectSite -> {
                selectSiteFunction()
            }
            // The monthly panel is shown only if itemList has entries, so with an empty list the
            // flag and arrow still flip but the panel stays hidden.
            R.id.ll_monthly -> {
                isMonthlyVisible = !isMonthlyVisible
                ViewUtils.toggleViewVisibility(
                    if (itemList.size > 0) isMonthlyVisible else false,
                    monthlySwipeRefreshLaout
                )
                ivMonthlyArrow?.setImageResource(
                    if (isMonthlyVisible) R.drawable.round_keyboard_arrow_down_black_24
                    else R.drawable.right_arrow_1
                )
                // Inside this branch isPendingVisible is always true, so the negation sets it
                // false and the ternary below always picks right_arrow_1.
                if (isPendingVisible) {
                    isPendingVisible = !isPendingVisible
                    ViewUtils.toggleViewVisibility(isPendingVisible, pendingRecyclerView)
                    ivPendingArrow?.setImageResource(
                        if (!isPendingVisible) R.drawable.right_arrow_1
                        else R.drawable.round_keyboard_arrow_down_black_24
                    )
                }
            }

            // Mirror of the monthly header, but the pending panel is toggled without checking
            // whether pendingItemList is empty.
            R.id.ll_pending -> {
                isPendingVisible = !isPendingVisible
                ViewUtils.toggleViewVisibility(isPendingVisible, pendingRecyclerView)
                ivPendingArrow?.setImageResource(
                    if (isPendingVisible) R.drawable.round_keyboard_arrow_down_black_24
                    else R.drawable.right_arrow_1
                )

                if (isMonthlyVisible) {
                    isMonthlyVisible = !isMonthlyVisible
                    ViewUtils.toggleViewVisibility(isMonthlyVisible, monthlySwipeRefreshLaout)
                    ivMonthlyArrow?.setImageResource(
                        if (!isMonthlyVisible) R.drawable.right_arrow_1
                        else R.drawable.round_keyboard_arrow_down_black_24
                    )
                }
            }
        }
    }
    /**
     * Opens the site dialog only when at least one site was loaded; a null or empty list shows the
     * same toast.
     */
    private fun selectSiteFunction(){

        if(sitesList !=null){
            if(sitesList!!.size>0){
                callFilterListFragment(
                    sitesList!!, atvSelectSite,1,"Select Site"
                )
            }else{
                Toast.makeText(this, "No Sites Available To Show", Toast.LENGTH_SHORT).show()
            }
        }else {
            Toast.makeText(this, "No Sites Available To Show", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Caller 1 marks the site filter: picking an entry stores its id and reloads both lists after
     * one second. Any other caller value would only set the field's text.
     */
    private fun callFilterListFragment(arrayFilterListModel: ArrayList<UserIdNameModel>,
                                       atv:AutoCompleteTextView, caller:Int, title : String) {
        val dialogFragment = FilterListFragment(this,arrayFilterListModel, title)
        dialogFragment.setOnDeviceSelectionListener(object :
            FilterListFragment.OnDeviceSelectionListener {
            override fun onDeviceSelected(filterListModel: UserIdNameModel) {
                atv.setText(filterListModel.name)
                if(caller==1){
                    findViewById<ImageView>(R.id.ivSiteClear).visibility = View.VISIBLE
                    // siteId must be stored before the delayed requests below run, because they
                    // read it when they fire.
                    siteId = filterListModel.id
                    println("siteListId" + siteId)
                    Handler(Looper.getMainLooper()).postDelayed({
                        reimbursementListViewModel?.getReimbursementApi(
                            this@ApproverReimbursementActivity,
                            DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"), callerType, false,siteId
                        )
                    }, 1000)

                    Handler(Looper.getMainLooper()).postDelayed({
                        reimbursementListViewModel?.getReimbursementApi(
                            this@ApproverReimbursementActivity,
                            DateUtils.getFormattedDate("1-$month-$year", "dd-MM-yyyy", "MMM-yyyy"), callerType, true,siteId
                        )
                    }, 1000)
                }
            }
        })
        dialogFragment.show(supportFragmentManager, FilterListFragment.TAG)
    }

    /**
     * Registers the three observers against this activity's lifecycle and then preselects the
     * user's own site from sitesList.
     */
    override fun setData() {
        reimbursementListViewModel?.reimbursementListMutable?.observe(this, Observer {
            Log.d("InActivity", "OnSuccess=> $it")
            // The spinner is reset only if a swipe started it; loads from other paths leave it
            // alone.
            monthlySwipeRefreshLaout?.let { swipe ->
                if (swipe.isRefreshing) {
                    swipe.isRefreshing = false
                }
            }
            contentManager?.hideLoader()
            itemList.clear()
            itemList.addAll(it)
            tvMonthlyCount?.text = itemList.size.toString()
            reimbursementRecyclerAdapter?.notifyDataSetChanged()

        })


        // Each emission builds a new trail fragment and hides the loader that onTrailClick showed.
        reimbursementListViewModel?.reimbursementTrailMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            val reimbursementTrailFragment = ReimbursementTrailFragment()
            reimbursementTrailFragment.newInstance(it).show(supportFragmentManager, "Trail")
        })

        reimbursementListViewModel?.pendingReimbursementListMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            pendingItemList.clear()
            pendingItemList.addAll(it)

            tvPendingCount?.text = pendingItemList.size.toString()
            pendingReimbursementRecyclerAdapter?.notifyDataSetChanged()

            // With no pending items the pending header is hidden and the monthly panel's state is
            // toggled rather than set. From isMonthlyVisible false, one empty emission opens it
            // and a second one closes it again. Unlike the header click, this does not check
            // whether itemList is empty.
            if(pendingItemList.size < 1){
                llPending?.visibility = View.GONE

                isMonthlyVisible = !isMonthlyVisible
                ViewUtils.toggleViewVisibility(isMonthlyVisible, monthlySwipeRefreshLaout)
                ivMonthlyArrow?.setImageResource(
                    if (isMonthlyVisible) R.drawable.round_keyboard_arrow_down_black_24
                    else R.drawable.right_arrow_1
                )
            } else {
                llPending?.visibility = View.VISIBLE
            }

        })

        // let skips the call while sitesList is null, that is, before initUi has run.
        sitesList?.let { initialAtvSetter(it) }
    }

    /**
     * Both ids are trimmed of every character up to and including space and then compared ignoring
     * case, so " 12 " matches "12". If several sites match, the last one wins. If none match,
     * siteId and the field keep their current values.
     */
    private fun initialAtvSetter(sitesList: ArrayList<UserIdNameModel>?) {
        if (sitesList != null) {
            for (i in 0 until sitesList.size) {
                var listedSiteId = sitesList[i].id
                listedSiteId = listedSiteId.trim { it <= ' ' }
                val mySiteId = AppUtils.mySiteId().toString().trim { it <= ' ' }
                if (listedSiteId.equals(mySiteId, ignoreCase = true)) {
                    siteId = sitesList[i].id
                    atvSelectSite.setText(sitesList[i].name)
                }
            }
        }
    }

    /**
     * Fills the field's dropdown with site names and preselects the user's site with the same
     * match as initialAtvSetter. A dropdown pick sets siteId and reloads both lists after one
     * second.
     */
    private fun storeArrayToAtv( sitesList: ArrayList<UserIdNameModel>, atv:
    AutoCompleteTextView) {
        // Creating an ArrayList of the site names
        val stringArrayList =
            ArrayList<String>()
        sitesList.let {
            for (i in it.indices) {
                stringArrayList.add(sitesList[i].name)
            }
            println("stringArrayList Size ${stringArrayList.size}")
        }

        // Creating an Adapter Object
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            stringArrayList
        )

        // Setting Adapter to the AutoCompleteTextView
        atv.setAdapter(adapter)
        // Stores the untrimmed id of the matching entry, not the trimmed copy used for comparison.
        for (i in sitesList.indices) {
            var listedSiteId = sitesList[i].id
            listedSiteId = listedSiteId.trim { it <= ' ' }
            val mySiteId = AppUtils.mySiteId().toString().trim { it <= ' ' }
            if (listedSiteId.equals(mySiteId, ignoreCase = true)) {
                siteId = sitesList[i].id
                atv.setText(sitesList[i].name)
            }
        }

        // With threshold 1, suggestions appear after a single typed character.
        atv.threshold = 1
        atv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, arg1, pos, id ->
                for (i in sitesList.indices) {
                    // Resolves the site by the text now in the field, not by pos. pos indexes the
                    // dropdown's possibly filtered entries, not sitesList. When names repeat, the
                    // last matching site wins.
                    if (atv.text.toString().equals(
                            sitesList[i].name,
                            ignoreCase = true
                        )
                    ) {
                        siteId = sitesList[i].id
                    }
                }

                Handler(Looper.getMainLooper()).postDelayed({
                    reimbursementListViewModel?.getReimbursementApi(
                        this@ApproverReimbursementActivity,
                        DateUtils.getFormattedDate(
                            "1-" + month + "-" + year, "dd-MM-yyyy",
                            "MMM-yyyy"
                        ), callerType, false,siteId
                    )
                }, 1000)

                Handler(Looper.getMainLooper()).postDelayed({
                    reimbursementListViewModel?.getReimbursementApi(
                        this@ApproverReimbursementActivity,
                        DateUtils.getFormattedDate(
                            "1-" + month + "-" + year, "dd-MM-yyyy",
                            "MMM-yyyy"
                        ), callerType, true,siteId
                    )
                }, 1000)

                println(siteId)
            }

        // Any focus change, gained or lost, calls showDropDown.
        atv.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> atv.showDropDown() }

    }


    /**
     * The loader stays until reimbursementTrailMutable emits; siteId is sent along with the id and
     * callerType.
     */
    private fun onTrailClick(reimbursementId: String) {
        contentManager?.showLoader()
        reimbursementListViewModel?.getReimbursementTrailApiCall(reimbursementId, callerType,siteId)
    }

    /**
     * Lets the user pick a month from setMinYear's value up to the current year. A pick is
     * rejected with a toast when it is the current year and selectedMonth - 1 is at least the
     * zero-based currentMonth. Otherwise month becomes selectedMonth + 1, for example 4 gives 5,
     * the headings are updated and the flag-false list is reloaded.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        val currentMonth = calendar[Calendar.MONTH]
        val currentYear = calendar[Calendar.YEAR]
        val maxDate = GregorianCalendar()
        maxDate.time = Date()
        maxDate.add(Calendar.YEAR, 1)
        val maxMonth = maxDate[Calendar.MONTH]
        val minDate = GregorianCalendar()
        minDate.time = Date()
        minDate.add(Calendar.MONTH, -6)
        val minMonth = minDate[Calendar.MONTH]
        val minYear = minDate[Calendar.YEAR]
        MonthPickerDialog.Builder(
            this,
            MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
                Log.d("Selected Year and Month", "$selectedYear $selectedMonth")
                // With currentMonth 5 from Calendar, any selectedMonth of 6 or more in the current
                // year is rejected, and earlier years are never rejected.
                if (currentYear == selectedYear && selectedMonth - 1 >= currentMonth) {
                    Toast.makeText(this, "Please select previous or current month", Toast.LENGTH_SHORT).show()
                } else {
                    calendar[Calendar.YEAR] = selectedYear
                    calendar[Calendar.MONTH] = selectedMonth + 1
                    calendar[Calendar.DAY_OF_MONTH] = 0
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    year = selectedYear
                    // Both headings use the stored month, so they match the month string sent in
                    // the request below.
                    month = selectedMonth + 1
                    tvCalenderFilter?.text = Utils.getMonthName(month)
                    tvMonthlyName?.text =
                        "This Month (" + Utils.getMonthName(month) + " " + year + ")"
                    // Without a bearer token only the headings change; both lists keep the data of
                    // the previously loaded month.
                    if (StringUtils.bearerToken != null && !StringUtils.bearerToken
                            .isEmpty()
                    ) {
                        reimbursementListViewModel?.getReimbursementApi(
                            this,
                            DateUtils.getFormattedDate(
                                "1-" + month + "-" + year,
                                "dd-MM-yyyy", "MMM-yyyy"
                            ), callerType,false,siteId
                        )
                    }
                }
            },
            currentYear,
            currentMonth
        )
            .setActivatedMonth(6)
            .setMinYear(2020)
            .setMaxYear(currentYear)
            .setActivatedMonth(currentMonth)
            .setTitle("Select month")
            .setOnMonthChangedListener { monthNumber ->
                Log.d(
                    "Month Selected",
                    "" + monthNumber
                )
            }
            .setOnYearChangedListener { }
            .build()
            .show()
    }

    override fun setUpToolBar() {

    }

    /**
     * Reads nothing; getInstance puts no extras on the intent.
     */
    private fun getDataFromBundle() {
    }

    companion object {
        /**
         * Builds an explicit intent for this screen with no extras; the caller is responsible for
         * starting it.
         */
        fun getInstance(context: Context): Intent {
            val intent = Intent(context, ApproverReimbursementActivity::class.java)
            return intent
        }
    }
}
