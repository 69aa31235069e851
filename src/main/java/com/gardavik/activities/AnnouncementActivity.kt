/*
 * Shows the company's announcements in a pull-to-refresh list. onCreate checks connectivity and
 * the bearer token. With a token the list loads at once; without one a token is requested first
 * and the list loads in that callback. getAnnouneListApi serializes an AnnouncementRequest and
 * posts it. A 200 status replaces the list adapter and records the load time in preferences, and
 * any other outcome shows a dialog. contentManager must exist before any load, because every load
 * shows and hides its loader.
 */
package com.gardavik.activities

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.adapters.AnnouncementNotificationAdapter
import com.gardavik.databinding.ActivityAnnouncementBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.announcement.AnnouncementRequest
import com.gardavik.models.announcement.AnnouncementResponse
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import org.json.JSONObject

class AnnouncementActivity : BaseBindingActivity() {

    private var contentManager: ContentManager? = null
    /**
     * pageNo and pageSize are never reassigned here, so every load sends page 0 with size 100.
     */
    private var pageNo: Int = 0
    private var pageSize: Int = 100
    lateinit var binding: ActivityAnnouncementBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // binding must be set before setUpToolBar and initialiseListener run, since both reach
        // their views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_announcement)
        // Created before any load path, because getAnnouneListApi dereferences it with !! and
        // would throw if it were still null.
        contentManager = ContentManager(findViewById(R.id.root))

        if (NetworkUtils.isConnected(this))
        {
            if (StringUtils.bearerToken != null && StringUtils.bearerToken.isNotEmpty())
            {
                // With a token already held, the list loads at once; the early return keeps the
                // refresh and back listeners below from being attached a second time.
                getAnnouneListApi()
                setUpToolBar()
                initialiseListener()
                return
            }
            else
            {
                // Without a token, the list loads only inside the success callback, and execution
                // continues past this block so the toolbar and back button are wired right after
                // the request is made.
                AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener
                {
                    override fun onAuthenticationResponse(response: String)
                    {
                        DateUtils.localToUTCNew(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                                                DateUtils.getDateFromMilli(System.currentTimeMillis(),
                                                                           "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
                        getAnnouneListApi()
                    }

                    override fun onAuthenticationFailed(message: String)
                    {

                    }
                })
            }
        }

        // Reached when offline, or after a token request has been started; offline, no load is
        // attempted, so the list stays empty until a pull-to-refresh.
        setUpToolBar()
        initialiseListener()
    }

    override fun setUpToolBar()
    {
        binding.root.findViewById<TextView>(R.id.tv_toolbar_title)!!.text = "Announcement"
        // Each pull starts a reload; the refresh spinner is cleared at once, and the content
        // manager's loader shows progress instead.
        binding.refersh.setOnRefreshListener {
            getAnnouneListApi()
            binding.refersh.isRefreshing = false
        }
    }

    override fun initUi() {
    }

    override fun initialiseListener() {
        binding.root.findViewById<ImageView>(R.id.iv_toolbar_back_icon).setOnClickListener {
            onBackPressed()
        }
    }

    fun getAnnouneListApi() {
        // Company and site ids are read from AppUtils at call time, while the two empty strings
        // and true are fixed for every request.
        val announcementRequest = AnnouncementRequest(AppUtils.myCompanyId(),
                                                      "" ,
                                                      true,
                                                      pageNo ,
                                                      pageSize ,
                                                      "",
                                                      AppUtils.mySiteId())

        contentManager!!.showLoader()


        val gson = Gson()
        // The request goes through Gson to a string and then into a JSONObject, because the volley
        // helper takes a JSONObject body.
        val json = gson.toJson(announcementRequest)
        val jsonObject = JSONObject(json)

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                                    "https://backend.example:82/api/company/announcements", StringUtils.bearerToken,
                                    jsonObject, object: VolleyRequestManager.OnResponseListener{
                override fun onSuccess(response: JSONObject) {
                    contentManager!!.hideLoader()
                    Log.d("Response", response.toString())
                    // optInt yields 0 when status is absent, so a body without a status goes to
                    // the failure dialog.
                    if (response.optInt("status") == 200) {
                        // The layout manager and a new adapter are set on each successful load, so
                        // a refresh replaces the list rather than appending to it.
                        binding.announcementList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this@AnnouncementActivity)
                        val gson = Gson()
                        val modal = gson.fromJson(response.toString(), AnnouncementResponse::class.java)
                        // A 200 without a data object, or without its list, shows no announcements.
                        val announcements = modal.data?.data
                        binding.announcementList.adapter = AnnouncementNotificationAdapter(this@AnnouncementActivity, announcements.orEmpty())
                        if (announcements != null) {
                            // The timestamp is saved only when a list came back, even an empty
                            // one.
                            PreferenceUtils.saveLong(this@AnnouncementActivity, PreferenceUtils.KEY_IS_TIMESTAMP, System.currentTimeMillis())
                        }
                    } else {
                        // optString yields an empty string when responseDescription is missing, so
                        // the dialog can show a blank message.
                        DialogUtils.showHrmSuccessDialog(
                            this@AnnouncementActivity,
                            "Failed",
                            response.optString("responseDescription"),
                            "Ok",
                            null,
                            true,
                            true,
                            R.drawable.rejected
                        )
                    }
                }

                override fun onError(error: VolleyError) {
                    contentManager!!.hideLoader()
                    // networkResponse is null when no HTTP reply arrived; that case and any status
                    // other than 401 fall through to the generic network message.
                    if (null != error.networkResponse && null != error.networkResponse && error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(
                            this@AnnouncementActivity,
                            "Failed",
                            "Unauthorized",
                            "Ok",
                            null,
                            true,
                            false
                        )
                    }
                    else
                    {

                            DialogUtils.showHrmInfoDialog(
                            this@AnnouncementActivity,
                            "Failed",
                            getString(R.string.network_failed_message),
                            "Ok",
                            null,
                            true,
                            false
                        )
                    }
                }

            }, false)
    }

}
