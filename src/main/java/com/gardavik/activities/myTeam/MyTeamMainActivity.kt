/*
 * Shows a team's attendance for one month as swipeable cards in a ViewPager2, filtered by site
 * through a spinner and by month through a month picker. onCreate builds the view model, requests
 * the site list, sets the current month and year, and then requests attendance. Both responses
 * arrive through LiveData observers: site names fill the spinner, and attendance rows refill the
 * card list or hide the pager when there are none. Picking a site or a month sends a new
 * attendance request, and the card for the employee id passed in the launch intent is moved to the
 * first page.
 */
package com.gardavik.activities.myTeam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.myTeam.MyTeamViewPagerAdapter
import com.gardavik.databinding.ActivityMyTeamMainBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.myTeam.MyTeamModel
import com.gardavik.repos.myTeam.MyTeamRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.myTeam.MyTeamViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.Calendar
import kotlin.math.abs

class MyTeamMainActivity : BaseBindingActivity(), View.OnClickListener {
    private lateinit var binding: ActivityMyTeamMainBinding
    private var monthPickerDialog: MonthPickerDialog.Builder? = null
    private lateinit var contentManager: ContentManager
    private lateinit var myTeamViewModel: MyTeamViewModel
    private lateinit var myTeamList: ArrayList<MyTeamModel>
    private lateinit var myTeamViewPagerAdapter: MyTeamViewPagerAdapter
    private var month = 0
    private var year = 0
    private var pageNo = 1
    private var pageSize = 50
    var site_id = AppUtils.mySiteId()
    private var siteType: ArrayList<String>? = null
    private var siteTypeList: ArrayList<UserIdNameModel>? = null
    private var siteModel: UserIdNameModel? = null
    private var siteTypeAdapter: ArrayAdapter<String>? = null
    private var empId: String = ""
    companion object{
        /**
         * Builds the launch intent; the "empId" extra is read back in onCreate to pick which card
         * is shown first.
         */
        fun getInstance(context: Context,empId: String): Intent {
            val intent = Intent(context, MyTeamMainActivity::class.java)
            intent.putExtra("empId", empId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_team_main)
        // A missing extra makes getStringExtra return null, and toString() turns that into the
        // text "null", so no card moves to the front unless an employee id equals that text.
        empId = intent.getStringExtra("empId").toString()
        // initUi creates the list, view model and content manager that the following calls use, so
        // it must run first.
        initUi()
        setUpToolBar()

        // Sets the month and year fields to today's date; this must happen before the first
        // attendance request below, or that request would go out with month and year both 0.
        initialiseListener()
        initializeViewPager()
        hitOnCreateApis(year, month, site_id)
        setObserver()

    }

    override fun setUpToolBar() {
        binding.tvToolbarTitle.text = "My Team Attendance"
    }

    private fun initializeViewPager() {
        myTeamViewPagerAdapter = MyTeamViewPagerAdapter(this, myTeamList, binding.teamDetailViewPager,
            object : MyTeamViewPagerAdapter.OnCardClick {
                override fun viewHistoryClicked(model: MyTeamModel) {
                }
            })
        // Points the spinner at the site list: choosing position i uses siteTypeList[i], whose id
        // becomes site_id, and attendance is reloaded for the current month and year.
        myTeamViewPagerAdapter.notifyDataSetChanged()
        binding.teamDetailViewPager.adapter = myTeamViewPagerAdapter
        viewPagerTransformer()
        binding.spinnerFamilyType.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    Log.d("Spinner Selection", "" + siteTypeList!![position].id)
                    siteModel = siteTypeList!![position]
                    site_id = siteModel!!.id.toInt()
                    hitOnCreateApis(year, month, site_id)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    /**
     * Creates the empty spinner adapter early so the site-list observer can append names to it
     * once they arrive.
     */
    fun setAdapter() {
        siteTypeAdapter =
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
            )
        binding.spinnerFamilyType.adapter = siteTypeAdapter
    }

    private fun viewPagerTransformer() {
        binding.teamDetailViewPager.clipToPadding = false
        binding.teamDetailViewPager.clipChildren = false
        // Keeps up to three neighbouring pages laid out and unclipped, so the scaled side cards
        // stay visible around the current one.
        binding.teamDetailViewPager.offscreenPageLimit = 3
        // Child 0 of a ViewPager2 is its internal RecyclerView, which is where the overscroll mode
        // has to be set.
        binding.teamDetailViewPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_ALWAYS
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(MarginPageTransformer(0))
        // Scales page height by distance from the centre: position 0 gives 1.0, position ±1 gives
        // 0.85, and position 0.5 gives 0.85 + 0.5 × 0.15 = 0.925.
        compositePageTransformer.addTransformer(ViewPager2.PageTransformer { page, position ->
            val r = 1 - abs(position)
            page.scaleY = 0.85f + r * 0.15f
        })
        binding.teamDetailViewPager.setPageTransformer(compositePageTransformer)
    }

    /**
     * The loader is hidden for every response; a null response, a null dataList or an empty
     * dataList all hide the pager and report no content.
     */
    private fun setObserver() {
        myTeamViewModel.getMyTeamAttendanceResponse().observe(this, Observer {
            contentManager.hideLoader()
            if (it != null) {
                if (it.dataList != null) {
                    if (it.dataList.size > 0) {
                        contentManager.notifyContentChanges(true)
                        binding.teamDetailViewPager.visibility = View.VISIBLE
                        val size=it.dataList.size
                        for (i in 0 until size){
                            // Every row gets the month/year label from the fields, for example
                            // "5/2024", before the employee check.
                            it.dataList[i].date="${month}/${year}"
                            // Move the requested employee's card to the first page
                            if (it.dataList[i].employee.id==empId){
                                // Swaps the matching row with the first row; with [A, B, C] and C
                                // matching, the list becomes [C, B, A].
                                val swap=it.dataList[0]
                                it.dataList[0]=it.dataList[i]
                                it.dataList[i]=swap
                            }else{
                                it.dataList[i].date="${month}/${year}"
                            }
                        }
                        // Refills the list object that was given to the adapter in place instead
                        // of assigning a new list, then tells the adapter to redraw.
                        myTeamList.clear()
                        myTeamList.addAll(it.dataList)
                        Log.d("jordan", myTeamList.size.toString())
                        myTeamViewPagerAdapter.notifyDataSetChanged()
                    } else {
                        binding.teamDetailViewPager.visibility = View.GONE
                        contentManager.notifyContentChanges(false)
                    }
                } else {
                    binding.teamDetailViewPager.visibility = View.GONE
                    contentManager.notifyContentChanges(false)
                }
            } else {
                binding.teamDetailViewPager.visibility = View.GONE
                contentManager.notifyContentChanges(false)
            }

        })

        // Builds two lists at matching indices, the models and their names, so a spinner position
        // picks the right model.
        myTeamViewModel.getSiteListResponse().observe(this, Observer {
            if (it != null) {
                Log.d("siteList", it.toString())
                siteTypeList = ArrayList()
                siteType = ArrayList()
                for (i in it) {
                    siteTypeList!!.add(i)
                    Log.d("siteList", i.name.toString())
                    siteType!!.add(i.name)
                }
                Log.d("siteList", siteType.toString())


                siteTypeAdapter!!.addAll(siteType!!)
            }

        })
    }

    /**
     * month and year here are the parameters, not the fields, so a picked month can be requested
     * directly.
     */
    private fun hitOnCreateApis(year: Int, month: Int, siteId: Int) {
        if (NetworkUtils.isConnected(this)) {
            contentManager.showLoader()
            val token = StringUtils.bearerToken
            // With a stored bearer token the request goes out at once; otherwise a token is
            // requested first, and the same page, month, year and site are sent from its success
            // callback.
            if (token.isNotEmpty() && StringUtils.bearerToken != null) {
                myTeamViewModel.hitMyTeamAttendanceApi(this, pageNo, pageSize, month, year, siteId)
            } else {
                AppUtils.requestToken(this, object :
                    AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(response: String?) {
                        contentManager.showLoader()
                        myTeamViewModel.hitMyTeamAttendanceApi(
                            this@MyTeamMainActivity,
                            pageNo,
                            pageSize,
                            month,
                            year,
                            siteId
                        )
                    }

                    override fun onAuthenticationFailed(message: String?) {
                        contentManager.hideLoader()
                    }
                })
            }
        } else {
            // Without a network connection an info dialog is shown, and pressing OK closes the
            // activity.
            DialogUtils.showHrmInfoDialog(
                this, "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK", { finish() }, false, false
            )
        }
    }

    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        val date = cal[Calendar.DAY_OF_MONTH]
        // These locals hold today's date and hide the fields inside this method; month here is the
        // 0-based Calendar value, while the field month is 1-based.
        val month = cal[Calendar.MONTH]
        val year = cal[Calendar.YEAR]
        monthPickerDialog = MonthPickerDialog.Builder(this,
            { selectedMonth, selectedYear ->
                Log.d("Selected Year and Month", "$selectedYear $selectedMonth")
                cal.set(Calendar.YEAR, selectedYear)
                // Moving to the following month and then setting day 0 leaves cal on the last day
                // of the selected month, at midnight.
                cal.set(Calendar.MONTH, selectedMonth + 1)
                cal.set(Calendar.DATE, 0)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                // The fields are updated only if the choice is not later than the current month of
                // the current year. For example, in month index 4 of this year, choosing index 6
                // gives 7 > 5, so the fields are kept and the warning is shown.
                if (selectedYear != year || (selectedMonth + 1) <= (month + 1)) {
                    this.year = selectedYear
                    this.month = (selectedMonth + 1)
                }
                if (selectedYear == year) {
                    if ((selectedMonth + 1) > (month + 1)) {
                        DialogUtils.showHeyDialog(
                            this,
                            "Selected Month Cannot Be Greater than Current Month"
                        ) {
                            // After the warning is dismissed the picker opens again, so the user
                            // stays in the picker until they choose a valid month.
                            showDatePicker()
                        }
                    } else {
                        binding.tvCalenderFilter.text = Utils.getMonthName(selectedMonth + 1)
                        hitOnCreateApis(selectedYear, selectedMonth + 1, site_id)
                    }
                } else {
                    binding.tvCalenderFilter.text = Utils.getMonthName(selectedMonth + 1)
                    hitOnCreateApis(selectedYear, selectedMonth + 1, site_id)
                }
            }, year, month
        )

        // Opens the picker on the current 0-based month and passes the current year as its maximum
        // year.
        monthPickerDialog!!.setActivatedMonth(month)
            .setMaxYear(year)
            .setTitle("Select month")
            .setOnMonthChangedListener { selectedMonth ->
                Log.d(
                    "Month Selected",
                    "" + selectedMonth
                )
            }
            .setOnYearChangedListener { selectedYear ->
            }
            .build()
            .show()
    }

    override fun initUi() {
        myTeamList = ArrayList()
        myTeamViewModel = ViewModelProviders.of(this, MyTeamViewModel.Factory(MyTeamRepo()))
            .get(MyTeamViewModel::class.java)
        contentManager = ContentManager(findViewById<View>(R.id.root))
        // The site list is requested with the starting site_id before the observers are attached;
        // its result arrives through the LiveData observer registered in setObserver.
        myTeamViewModel.hitSiteListApi(this,site_id)
        setAdapter()
    }

    override fun initialiseListener() {
        binding.tvCalenderFilter.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        val cal=Calendar.getInstance()
        // Calendar.MONTH runs from 0 to 11, so adding 1 gives the 1-based month used for requests
        // and for the label.
        this.month=cal.get(Calendar.MONTH)+1
        this.year=cal.get(Calendar.YEAR)
        binding.tvCalenderFilter.text=Utils.getMonthName(month)+" "+year

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Clicks are matched against the bound views: the month label opens the picker, and the
        // toolbar back icon acts like the back button.
        when (v) {
            binding.tvCalenderFilter -> {
                showDatePicker()
            }
            binding.ivToolbarBackIcon -> {
                onBackPressed()
            }

        }
    }
}
