/*
 * Shows the employee's holiday list in a RecyclerView, with the data fetched through a
 * HolidayListViewModel backed by a HolidayListRepo. A fetch happens on create, on restart and on
 * swipe-to-refresh, and each one calls hitHolidayListApiNew with "USER". Results arrive through
 * the holidayListMutableNew LiveData and failures through onFailedMutableNew. Results are copied
 * into holidayArrayList, which the adapter shares, and an adapter data observer then stops the
 * refresh spinner and tells ContentManager whether there is content to show. Without a network
 * connection, a dialog is shown whose OK action finishes the activity; without a bearer token, a
 * token is requested first.
 */
package com.gardavik.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gardavik.R
import com.gardavik.adapters.HolidayListAdapterNew
import com.gardavik.managers.ContentManager
import com.gardavik.models.holiday.HolidaysOfEmployee
import com.gardavik.repos.hr.HolidayListRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.HolidayListViewModel

class HolidayListMainActivity : BaseActivity() {

    companion object {
        /**
         * Builds an explicit intent that targets this activity; it carries no extras.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, HolidayListMainActivity::class.java)
        }
    }

    private lateinit var holidayListViewModel: HolidayListViewModel

    private var toolbar: Toolbar? = null
    private lateinit var contentManager: ContentManager
    private lateinit var holidayListAdapter: HolidayListAdapterNew
    /**
     * This is the list instance handed to the adapter in setUpRecycler, and setData changes it in
     * place rather than replacing it.
     */
    private lateinit var holidayArrayList: ArrayList<HolidaysOfEmployee>
    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A factory is needed because the view model takes the repo as a constructor argument.
        holidayListViewModel = ViewModelProviders.of(
            this,
            HolidayListViewModel.Factory(HolidayListRepo(this))
        )
            .get(HolidayListViewModel::class.java)
        setContentView(R.layout.activity_holiday_list_main)
        // Without a connection no request is sent, and the dialog's OK action closes the activity.
        if (!NetworkUtils.isConnected(this)) {
            contentManager.hideLoader()
            DialogUtils.showHrmInfoDialog(
                this,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.", "OK",
                { finish() }, false, false
            )
            return
        }
        // A missing or empty token means authentication must come first, so the list request is
        // made only from the success callback.
        if (StringUtils.bearerToken.isNullOrEmpty()) {
            contentManager.showLoader()
            AppUtils.requestToken(
                this,
                object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(response: String) {
                        contentManager.hideLoader()
                        holidayListViewModel.hitHolidayListApiNew(
                            this@HolidayListMainActivity,
                            "USER"
                        )
                    }

                    // On authentication failure no list request is made; only the failure message
                    // is shown.
                    override fun onAuthenticationFailed(message: String) {
                        contentManager.hideLoader()
                        DialogUtils.showFailureDialog(
                            this@HolidayListMainActivity,
                            message
                        )
                    }

                })
        } else {
            holidayListViewModel.hitHolidayListApiNew(this, "USER")
        }
    }

    override fun initUi() {
        holidayArrayList = arrayListOf()
        contentManager = ContentManager(findViewById(R.id.root))
        setObserver()
    }

    /**
     * Refetches each time the activity comes back from being stopped, with the same connectivity
     * check as onCreate.
     */
    override fun onRestart() {
        super.onRestart()
        if (!NetworkUtils.isConnected(this)) {
            contentManager.hideLoader()
            DialogUtils.showHrmInfoDialog(
                this,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.", "OK",
                { finish() }, false, false
            )
            return
        }
        contentManager.showLoader()
        holidayListViewModel.hitHolidayListApiNew(this, "USER")
    }

    override fun initialiseListener() {
        findViewById<ImageView>(R.id.ivToolbarBackIconHoliday).setOnClickListener {
            onBackPressed()
        }
        // The swipe spinner is cleared at once and the ContentManager loader is shown instead.
        // Without a token no request is sent, so the content state is restored from the adapter's
        // current item count.
        findViewById<SwipeRefreshLayout>(R.id.srlHolidays).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.srlHolidays).isRefreshing = false
            contentManager.showLoader()
            if (!StringUtils.bearerToken.isNullOrEmpty()) {
                holidayListViewModel.hitHolidayListApiNew(this, "USER")
            } else {
                findViewById<SwipeRefreshLayout>(R.id.srlHolidays).isRefreshing = false
                contentManager.notifyContentChanges(holidayListAdapter.itemCount != 0)
            }

        }
    }

    override fun setUpToolBar() {}

    override fun setUpRecycler() {
        findViewById<RecyclerView>(R.id.rvHolidays).layoutManager = LinearLayoutManager(this)
        holidayListAdapter = HolidayListAdapterNew(this, holidayArrayList)
        findViewById<RecyclerView>(R.id.rvHolidays).adapter = holidayListAdapter
        // Both callbacks do the same thing: stop the spinner and tell ContentManager whether the
        // adapter has items. The notifyDataSetChanged call in setData reaches onChanged.
        adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                findViewById<SwipeRefreshLayout>(R.id.srlHolidays).isRefreshing = false
                contentManager.notifyContentChanges(holidayListAdapter.itemCount != 0)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                findViewById<SwipeRefreshLayout>(R.id.srlHolidays).isRefreshing = false
                contentManager.notifyContentChanges(holidayListAdapter.itemCount != 0)
            }
        }
        holidayListAdapter.registerAdapterDataObserver(adapterDataObserver!!)
    }

    override fun setData() {
        holidayListViewModel.holidayListMutableNew?.observe(
            this,
            Observer { holidayArrayList1 ->
                contentManager.hideLoader()
                // A null or empty response does not clear holidayArrayList, so old items stay in
                // the adapter while ContentManager is told there is no content.
                if (holidayArrayList1 != null && holidayArrayList1.size > 0) {
                    // Clearing and refilling the shared list, rather than reassigning the field,
                    // keeps the adapter pointing at the data it displays.
                    this.holidayArrayList.clear()
                    this.holidayArrayList.addAll(holidayArrayList1)
                    this.holidayArrayList.addAll(arrayListOf())
                    holidayListAdapter.notifyDataSetChanged()
                } else {
                    contentManager.notifyContentChanges(false)
                }
            })
    }

    private fun setObserver() {
        // On a failure the loader is hidden, the view is marked as having no content and the
        // message is shown in a dialog; the list itself is left unchanged.
        holidayListViewModel.onFailedMutableNew.observe(this,
            Observer {
                contentManager.hideLoader()
                contentManager.notifyContentChanges(false)
                DialogUtils.showFailureDialog(this, it)
            })
    }
}
