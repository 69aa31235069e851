/*
 * Shows a scrolling list of team attendance for one site and one month, with a spinner for the
 * site and a month picker for the period. onCreate wires things up in a fixed order: initUi
 * creates myTeamViewModel before setObserver and loadData use it, and initialiseListener sets
 * month and year before loadData sends them. Site-list responses fill the spinner. Attendance
 * responses replace the list contents and switch between content and empty state. Choosing a site,
 * picking a month and scrolling to the end all call hitOnCreateApis, reading the shared month,
 * year, site_id and pageSize fields.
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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.myTeam.MyTeamListAdapterNew
import com.gardavik.databinding.ActivityMyTeamSelectionBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.myTeam.MyTeamAttendanceData
import com.gardavik.models.myTeam.MyTeamModel
import com.gardavik.repos.myTeam.MyTeamRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.AppViewModel
import com.gardavik.viewmodels.myTeam.MyTeamViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.Calendar
import java.util.Collections

public class MyTeamSelectionActivity : BaseBindingActivity(), View.OnClickListener {

    /**
     * Upper bound on growth in loadMoreData: starting from 10, requests go out with sizes 20, 40,
     * … 640, then 1280, after which 1280 is not below 1000 and no more requests are made.
     */
    private var totalElements = 1000;
    /**
     * Never reassigned, so every attendance request asks for page 1.
     */
    private var pageNo: Int = 1;
    private var pageSize: Int = 10;
    var attendanceList : MyTeamAttendanceData= MyTeamAttendanceData();
    /**
     * Holds a 1-based month (1..12) once initialiseListener has run; it is 0 before that.
     */
    private var month: Int = 0
    private var year: Int = 0
    /**
     * Set in loadMoreData and cleared by the attendance observer, so repeated scroll callbacks
     * during a request send nothing extra.
     */
    var isLoading = false;
    /**
     * Starts as the user's own site and is replaced by whatever the spinner selects.
     */
    var site_id = AppUtils.mySiteId()

    private lateinit var contentManager: ContentManager
    private lateinit var binding: ActivityMyTeamSelectionBinding
    private lateinit var myTeamViewModel: MyTeamViewModel
    private lateinit var appViewModel: AppViewModel
    private lateinit var siteNameAdapter: ArrayAdapter<String>;
    private var monthPickerDialog: MonthPickerDialog.Builder?= null;
    private lateinit var siteType: ArrayList<String>
    private lateinit var siteTypeList: ArrayList<UserIdNameModel>
    private lateinit var myTeamList: ArrayList<MyTeamModel>;
    private lateinit var myTeamListAdapter: MyTeamListAdapterNew;


    companion object {
        /**
         * Builds an explicit intent for this screen; the caller is responsible for starting it.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, MyTeamSelectionActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_my_team_selection)
        appViewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
        binding.tvToolbarTitle.text = "My Team"
        initUi()
        initialiseListener()
        setObserver()
        loadData()
    }

    private fun loadData(){
        myTeamViewModel.hitSiteListApi(this, site_id)
        // Uses the current pageSize field, which is 10 on first load.
        hitOnCreateApis(year, month, site_id, pageSize)

    }

    public override fun initUi() {
        // The adapter keeps this same list instance, and the observer edits it in place before
        // notifying the adapter, so it must not be reassigned after this point.
        myTeamList = ArrayList();

        val myTeamRepo = MyTeamRepo()
        myTeamViewModel = ViewModelProviders.of(this, MyTeamViewModel.Factory(myTeamRepo)).get(
            MyTeamViewModel::class.java
        )


        contentManager = ContentManager(findViewById(R.id.root))
        // Starts empty; items are appended only by the site-list observer.
        siteNameAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerFamilyType.adapter = siteNameAdapter;
        val layoutManager = LinearLayoutManager(this)
        binding.myteamRecList.layoutManager = layoutManager
        myTeamListAdapter = MyTeamListAdapterNew(this, myTeamList)
        binding.myteamRecList.adapter = myTeamListAdapter
    }

    // More data is loaded by doubling the page size and requesting again.
    public fun loadMoreData(){
        if(!isLoading){
            isLoading = true;
            val totalPages = totalElements / pageSize + if (totalElements % pageSize == 0) 0 else 1
            // pageNo stays 1, so each load asks again for the first page with a doubled size. The
            // size keeps doubling until it is no longer below totalElements.
            if (pageSize < totalElements) {
                // Doubles the size, e.g. 10 becomes 20; since pageNo stays 1, the response holds
                // every row loaded so far.
                pageSize += pageSize;
                Log.d("hitpageno", pageNo.toString());
                hitOnCreateApis(year, month, site_id, pageSize)
            }
        }

    }


    private fun setObserver() {

        // A null emission is ignored and leaves the spinner as it was.
        myTeamViewModel.getSiteListResponse().observe(this) { arrayList ->
            if (arrayList != null) {
                Log.d("siteList", "" + arrayList.size);
                siteTypeList = ArrayList<UserIdNameModel>();
                siteType = ArrayList<String>();
                val it = arrayList.listIterator()
                while (it.hasNext()) {

                    val userIdNameModel = it.next();
                    siteTypeList.add(userIdNameModel)
                    siteType.add(userIdNameModel.name);
                    // When the entry for the user's own site is reached and at least two entries
                    // exist, it is swapped with the first entry in both lists.
                    if (userIdNameModel.id.toInt() == AppUtils.mySiteId()){
                        if(siteTypeList.size > 1){
                            // Example: ids arriving as A, B, C with C as the user's site give [C,
                            // B, A] in both lists, keeping spinner positions aligned with
                            // siteTypeList.
                            Collections.swap(siteTypeList,0,siteTypeList.size - 1);
                            if(siteType.size > 1){
                                Collections.swap(siteType,0,siteType.size - 1);
                            }
                        }
                    }

                }
                // ArrayAdapter.addAll appends, so each emission adds its names after any already
                // in the spinner.
                siteNameAdapter.addAll(siteType)

            }

        }

        myTeamViewModel.getMyTeamAttendanceResponse().observe(this){
            if(it != null){
                // Cleared first because each response carries the full list from page 1, not only
                // the new rows.
                myTeamList.clear();
                binding.myteamRecList.visibility = View.VISIBLE
                // isLoading is cleared whenever a response arrives.
                isLoading = false;
                // A response with a null dataList throws here instead of taking the empty branch.
                if(it.dataList!!.size > 0){
                    contentManager.notifyContentChanges(true);
                    for(i in 0 until it.dataList!!.size){
                        val myTeamModel: MyTeamModel = it.dataList!![i];
                        // Stamps the activity's current month and year fields as unpadded
                        // "month/year", e.g. month 3 gives "3/" followed by the year.
                        myTeamModel.date = "${month}/${year}"
                    }
                    myTeamList.addAll(it.dataList!!);
                    myTeamListAdapter.notifyDataSetChanged();
                }
                else{
                    binding.myteamRecList.visibility = View.GONE
                    contentManager.notifyContentChanges(false);
                }
            } else {
                isLoading = false;
                binding.myteamRecList.visibility = View.GONE
                contentManager.notifyContentChanges(false);
            }
        }

        binding.myteamRecList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val mLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager

                val visibleItemCount: Int = mLayoutManager.childCount
                val totalItemCount: Int = mLayoutManager.itemCount
                val pastVisibleItems: Int = mLayoutManager.findFirstVisibleItemPosition()
                // Fires on every scroll event whose last visible row is the adapter's last row.
                // With an empty list both sides are -1, so the check also passes then.
                if (mLayoutManager.findLastVisibleItemPosition() == totalItemCount - 1) {
                    if (!isLoading) {
                        loadMoreData();
                    }
                }

            }
        })

    }


    private fun showDatePicker(){

        val cal = Calendar.getInstance()
        val day = cal[Calendar.DAY_OF_MONTH]
        // These locals shadow the fields; Calendar.MONTH is 0-based, unlike the stored field.
        val month = cal[Calendar.MONTH]
        val year = cal[Calendar.YEAR]

        val builder: MonthPickerDialog.Builder= MonthPickerDialog.Builder(
            this,
            MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->

                Log.d("Selected Year and Month", "" + selectedYear + " " + selectedMonth)
                cal[Calendar.YEAR] = selectedYear
                cal[Calendar.MONTH] = selectedMonth + 1
                cal[Calendar.DAY_OF_MONTH] = 0

                cal[Calendar.HOUR_OF_DAY] = 0
                cal[Calendar.MINUTE] = 0
                cal[Calendar.SECOND] = 0
                cal[Calendar.MILLISECOND] = 0
                if(selectedYear == year){
                    // Only months later than the current one within the current year are rejected,
                    // e.g. picker index 6 against current index 4 compares 7 > 5. After the
                    // dialog, the picker opens again.
                    if(selectedMonth + 1 > month + 1){
                        DialogUtils.showHeyDialog(this, "Selected Month Cannot Be Greater than Current Month"){
                            showDatePicker();
                        }
                        // Returning here skips the field updates below, so month and year keep the
                        // previous choice.
                        return@OnDateSetListener
                    }
                    else{
                        // Shows only the month name, while initialiseListener also shows the year.
                        binding.tvCalenderFilter.text = Utils.getMonthName(selectedMonth+1);
                        hitOnCreateApis(selectedYear, selectedMonth+1, site_id, pageSize)
                    }
                } else{
                    binding.tvCalenderFilter.text = Utils.getMonthName(selectedMonth+1);
                    hitOnCreateApis(selectedYear, selectedMonth+1, site_id, pageSize)
                }
                // The fields are updated after the request has already been sent with the selected
                // values as parameters, so the observer stamps rows with the new period.
                this.year  = selectedYear;
                this.month  = selectedMonth + 1 ;
            }, year, month
        )
        monthPickerDialog = builder;
        // The picker starts on the current 0-based month, and later years are blocked by
        // setMaxYear.
        builder.setActivatedMonth(month).setMaxYear(year).setTitle("Select month")
            .setOnMonthChangedListener { selectedMonth ->
                Log.d("Month Selected", "" + selectedMonth)
            }.setOnYearChangedListener { i -> }
            .build().show()
    }

    /**
     * The parameters shadow the fields of the same names, but pageNo is read from the field.
     */
    private fun hitOnCreateApis(year: Int, month: Int, site_id: Int, pageSize: Int){
        if(NetworkUtils.isConnected(this)){
            contentManager.showLoader();
            myTeamViewModel.hitMyTeamAttendanceApi(this, pageNo, pageSize, month, year, site_id);
        } else{
            DialogUtils.showHrmInfoDialog(
                this,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK",
                {
                    // When offline, the dialog's button closes the whole screen instead of
                    // retrying.
                    finish()
                }, false,
                false
            )
        }
    }

    public override fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvCalenderFilter.setOnClickListener(this)

        var calendar = Calendar.getInstance()
        // Adds 1 to convert Calendar's 0-based month to the 1-based form stored and sent to the
        // API.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
        binding.tvCalenderFilter.text = Utils.getMonthName(month) + " " + year;

        binding.spinnerFamilyType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Spinner positions index siteTypeList directly, which holds because both lists were
            // built and swapped together. The reload uses the current, possibly already doubled,
            // pageSize.
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                Log.d("Spinner Selection", "" + siteTypeList[position].id);
                site_id = siteTypeList[position].id.toInt();
                hitOnCreateApis(year,month,site_id,pageSize)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
    }

    override fun onClick(v: View) {
        // Matches on view identity; clicks from other views do nothing.
        when {
            v == binding.ivToolbarBackIcon -> {
                onBackPressed()
            }
            v == binding.tvCalenderFilter -> {
                showDatePicker()
            }
        }
    }

    /**
     * Left empty; the toolbar title is set in onCreate instead.
     */
    override fun setUpToolBar() {
    }

}
