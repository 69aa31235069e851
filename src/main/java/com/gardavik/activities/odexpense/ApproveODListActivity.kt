package com.gardavik.activities.odexpense

import android.content.Context
import android.content.Intent

import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.adapters.odexpense.ApproveODExpenseRecyclerAdapter
import com.gardavik.liveTracking.LiveTrackingActivity
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils

import org.json.JSONObject

/**
 * The outdoor duties of the employees the user approves, for a month. caller is handed to
 * ApproveODExpenseRecyclerAdapter: 1 lists only the duties still running, each with its live
 * tracking; 2 lists them all. A finished pending duty is approved or rejected from its row; a row
 * opens the duty's details and its expense claim (ODApprovalDetailActivity).
 */
class ApproveODListActivity : ODMonthListActivity("APPROVER") {

    companion object {
        fun getInstance(context: Context, caller: Int): Intent {
            val intent = Intent(context, ApproveODListActivity::class.java)
            intent.putExtra("CALLER", caller)
            return intent
        }
    }

    private val caller by lazy { intent.getIntExtra("CALLER", 2) }

    override fun setUpToolBar() {
        setUpToolBar(if (caller == 1) "Live Outdoor Duties" else "Approve Outdoor Duties", true)
    }

    override fun createAdapter() = ApproveODExpenseRecyclerAdapter(odList, object : ApproveODExpenseRecyclerAdapter.OnItemClickListener {
        override fun onMapClick(type: Int, odRequestModel: ODRequestModel?) {
            if (odRequestModel == null) return
            if (type == 1) Utils.openGoogleMap(this@ApproveODListActivity, odRequestModel.checkInLatitude, odRequestModel.checkInLongitude)
            else Utils.openGoogleMap(this@ApproveODListActivity, odRequestModel.checkOutLatitude, odRequestModel.checkOutLongitude)
        }

        override fun onApproveClick(odRequestModel: ODRequestModel?) {
            if (odRequestModel == null) return
            DialogUtils.showHrmConfirmationDialog(this@ApproveODListActivity, "Confirmation",
                "Do you want to approve OD request?", "Yes",
                { authorize(odRequestModel, "Approved") }, "No", null, false)
        }

        override fun onRejectClick(odRequestModel: ODRequestModel?) {
            if (odRequestModel == null) return
            DialogUtils.showHrmConfirmationDialog(this@ApproveODListActivity, "Confirmation",
                "Do you want to reject OD request?", "Yes",
                { authorize(odRequestModel, "Rejected") }, "No", null, false)
        }

        override fun onODDetailsClick(odRequestModel: ODRequestModel?) {
            if (odRequestModel == null) return
            launchActivity(ODApprovalDetailActivity.getInstance(this@ApproveODListActivity, odRequestModel, odRequestModel.expenseModel))
        }

        override fun onLiveTrack(odRequestModel: ODRequestModel?) {
            if (odRequestModel == null) return
            val intent = Intent(this@ApproveODListActivity, LiveTrackingActivity::class.java)
            intent.putExtra("ODRequestModel", odRequestModel)
            launchActivity(intent)
        }
    }, caller)

    /**
     * The duty's recorded "H:mm" is approved as decimal hours ("2:30" is 2.5).
     */
    private fun authorize(odRequestModel: ODRequestModel, status: String) {
        var duration = 0f
        try {
            val parts = StringUtils.checkEmptyOrNull(odRequestModel.duration).split(":")
            duration = parts[0].toInt() + parts[1].toInt() / 60f
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val jsonObject = JSONObject()
        jsonObject.put("id", odRequestModel.id)
        jsonObject.put("userId", AppUtils.myEmpId())
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("remarks", status)
        jsonObject.put("status", status)
        jsonObject.put("duration", "" + duration)
        contentManager?.showLoader()
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
            "https://hrm-api.example:82/api/od/v1/user/od-attendance/authorize", StringUtils.bearerToken, jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    contentManager?.hideLoader()
                    if (response.optInt("responseCode") == 200) {
                        val approved = status == "Approved"
                        DialogUtils.showHrmSuccessDialog(this@ApproveODListActivity,
                            if (approved) "Approved" else "Rejected",
                            if (approved) "OD Request has been approved." else "OD Request has been rejected.",
                            "Ok", { requestData() }, true, true,
                            if (approved) R.drawable.approved else R.drawable.rejected)
                    } else {
                        DialogUtils.showHrmInfoDialog(this@ApproveODListActivity, "Failed",
                            response.optString("responseDescription"), "Ok", null, true, false)
                    }
                }

                override fun onError(error: VolleyError) {
                    contentManager?.hideLoader()
                    DialogUtils.showHrmInfoDialog(this@ApproveODListActivity, "Failed",
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) "Unauthorized"
                        else "Something went wrong!", "Ok", null, true, false)
                }
            }, false)
    }
}
