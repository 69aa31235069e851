package com.gardavik.activities.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.profile.ManagerListAdapter
import com.gardavik.databinding.ActivityMangerListBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.userProfile.ApprovalListResponse
import com.gardavik.models.userProfile.UserRequestModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils

import org.json.JSONObject

/**
 * Lists the employee's managers (the approvers of the requests), as the employee profile names
 * them in approverList.
 */
class MangerListActivity : BaseBindingActivity() {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): Intent {
            return Intent(context, MangerListActivity::class.java)
        }
    }

    lateinit var binding: ActivityMangerListBinding
    private lateinit var contentManager: ContentManager
    private val managerList: ArrayList<ApprovalListResponse> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manger_list)
        bindingCreated()
    }

    override fun setUpToolBar() {
        binding.tvToolbarTitle.text = "My Managers"
        binding.ivToolbarBackIcon.setOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        contentManager = ContentManager(binding.root)
    }

    override fun initialiseListener() {
    }

    override fun setUpRecycler() {
        binding.rvManagerList.layoutManager = LinearLayoutManager(this)
        binding.rvManagerList.adapter = ManagerListAdapter(this, managerList)
    }

    override fun requestData() {
        contentManager.showLoader()
        val jsonObject = JSONObject()
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("miniProfile", false)
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:82/api/employee/v1/employee/profile",
            StringUtils.bearerToken, jsonObject, object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    contentManager.hideLoader()
                    val data = response.optJSONObject("data")
                    if (response.optInt("responseCode") == 200 && data != null) {
                        val userRequestModel = Gson().fromJson(data.toString(), UserRequestModel::class.java)
                        managerList.clear()
                        if (userRequestModel.approverList != null) managerList.addAll(userRequestModel.approverList)
                        binding.rvManagerList.adapter?.notifyDataSetChanged()
                        if (managerList.isEmpty()) contentManager.onLoadingFailed(this@MangerListActivity, "No managers found.")
                    } else {
                        DialogUtils.showHrmInfoDialog(this@MangerListActivity, "Failed",
                            response.optString("responseDescription"), "Ok", null, true, false)
                    }
                }

                override fun onError(error: VolleyError?) {
                    contentManager.hideLoader()
                    DialogUtils.showHrmInfoDialog(this@MangerListActivity, "Failed",
                        "Something went wrong!", "Ok", null, true, false)
                }
            }, false)
    }
}
