/*
 * Fetches reimbursement data from payroll web services and publishes the parsed results through
 * LiveData fields that observers read. The POST methods build a JSON body from the caller's
 * arguments plus the signed-in user's company, site and employee ids taken from AppUtils. They
 * send it through the shared Volley request manager with the bearer token, and in the callback
 * they copy response fields onto model objects. The list call sends its result to either the
 * pending or the general list, based on caller type and flag, while the trail, details and sites
 * calls each own one field. Most failure paths publish an empty list or null, so observers see the
 * earlier result replaced.
 */
package com.gardavik.repos.reimbursement

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.gardavik.constants.Constants
import com.gardavik.models.FileModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.models.taskmanagement.TaskTrailModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor Context is used by every request except the list call, whose own context
 * parameter shadows it.
 */
class ReimbursementRepo(val context: Context) {

    /**
     * Filled by getReimbursementListApiCall for every combination except an approver asking for
     * pending items; each response replaces the whole list.
     */
    val reimbursementListMutable: MutableLiveData<ArrayList<ReimbursementModel>> =
        MutableLiveData<ArrayList<ReimbursementModel>>()

    /**
     * Replaced on every trail response, with an empty list on a non-200 status or an error.
     */
    val reimbursementTrailMutable: MutableLiveData<ArrayList<TaskTrailModel>> =
        MutableLiveData<ArrayList<TaskTrailModel>>()

    /**
     * Null here means a non-200 status or a request error, so observers must handle a null value.
     */
    val reimbursementDetailsMutable: MutableLiveData<ReimbursementModel> =
        MutableLiveData<ReimbursementModel>()

    /**
     * Filled only when callerType equals the APPROVER string and isPending is true.
     */
    val pendingReimbursementListMutable: MutableLiveData<ArrayList<ReimbursementModel>> =
        MutableLiveData<ArrayList<ReimbursementModel>>()

    /**
     * Written with postValue, unlike the other fields, which use setValue and so must be called on
     * the main thread.
     */
    val sitesListMutable: MutableLiveData<ArrayList<UserIdNameModel>> =
        MutableLiveData<ArrayList<UserIdNameModel>>()

    /**
     * Sends a GET with the employee id appended to the path; a list is published only on status
     * 200, so other statuses and errors leave the previous list in place.
     */
    fun getSelectSitesFilterList() {
        val api = "https://services.example:82/api/hrm_master/authentication/sites_permissions/"
        AppUtils.volley().executeGetRequest(context, api + AppUtils.myEmpId(), object : VolleyRequestManager.OnResponseListener {

            override fun onSuccess(response: JSONObject?) {
                println(response)
                // optInt gives 0 for a missing status, and a null response makes the safe call
                // null, so both skip publishing.
                if (response?.optInt("status") == 200) {
                    val data = response.optJSONArray("data")
                    val list = ArrayList<UserIdNameModel>()
                    // A 200 response with no data array still publishes an empty list.
                    if (data != null) {
                        for (i in 0 until data.length()) {
                            val obj = data.getJSONObject(i)
                            val model = UserIdNameModel()
                            model.id = obj.optString("id")
                            model.name = obj.optString("name")
                            list.add(model)
                        }
                    }
                    sitesListMutable.postValue(list)
                }
            }

            override fun onError(error: VolleyError?) {
            }

        }, false)
    }
    /**
     * The context parameter shadows the class property, so both the request and any force-update
     * dialog use this one; fromDate is sent unchanged as monthYear.
     */
    fun getReimbursementListApiCall(
        context: Context,
        fromDate: String,
        callerType: String,
        isPending: Boolean, siteId: String
    ) {

        val jsonObject = JSONObject()
        // JSONObject.put throws only for a null key or a non-finite number, and a failure here is
        // only logged, so the request still goes out with whatever fields were added.
        try {
            jsonObject.put("companyId", AppUtils.myCompanyId());
            // Any value other than the empty string after checkEmptyOrNull is trimmed and sent,
            // for example " 12 " becomes "12"; otherwise the user's own site id is used.
            val site_id=StringUtils.checkEmptyOrNull(siteId)
            if (site_id!="")
            {
                jsonObject.put("siteId", site_id.trim());
            }
            else{
                jsonObject.put("siteId", AppUtils.mySiteId());
            }
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("userType", callerType);
            jsonObject.put("monthYear", fromDate);
            jsonObject.put("getPending", isPending)
        } catch (e: Exception) {
            e.printStackTrace()

        }

        // Only the exact USER string picks the user endpoint; APPROVER or any other value goes to
        // the V2 endpoint.
        val url: String = if (callerType == Constants.UserType.USER.toString()) {
            "https://services.example:82/api/payroll/getAllUserReimbursement"
        } else {
            "https://services.example:82/api/payroll/getAllReimbursementV2"
        }

        AppUtils.volley().executeServicesPostRequest(context,
            url, StringUtils.bearerToken , jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {

                    val s = response.toString()
                    print(s)
                    if (response?.optInt("status") == 200) {
                        // Entries sit under data.dtoObjectList, and a missing object or array
                        // yields an empty list.
                        val info = response.optJSONObject("data")
                        val data = info?.optJSONArray("dtoObjectList")
                        val list = ArrayList<ReimbursementModel>()
                        if (data != null) {
                            for (i in 0 until data.length()) {
                                // This local shadows the request body of the same name inside the
                                // loop.
                                val jsonObject = data.optJSONObject(i)
                                val model = ReimbursementModel()
                                model.id = jsonObject.optString("id")
                                model.code = jsonObject.optString("code")
                                model.empName = jsonObject.optString("appliedByName")
                                model.empCode = jsonObject.optString("appliedByCode")
                                model.appliedDateTime = jsonObject.optString("appliedOn")
                                // optDouble gives NaN when the field is missing or not numeric, so
                                // both amounts can be NaN.
                                model.billAmount = jsonObject.optDouble("appliedAmount")
                                model.approvedAmount = jsonObject.optDouble("approvedAmount")
                                // A missing noOfBills becomes 0.
                                model.numOfBills = jsonObject.optInt("noOfBills")
                                // Status and colour are null when state is absent; if state is
                                // present but lacks the key, optString gives an empty string.
                                model.status = jsonObject.optJSONObject("state")?.optString("name")
                                model.statusColorCode = jsonObject.optJSONObject("state")?.optString("rgbCode")
                                model.appliedFromDate = jsonObject.optString("appliedFromDate")
                                model.appliedToDate = jsonObject.optString("appliedToDate")
                                list.add(model)
                            }
                        }
                        // The same routing rule is repeated in both failure branches: approver
                        // plus pending goes to the pending list, and every other combination goes
                        // to the general list.
                        if (callerType == Constants.UserType.APPROVER.toString() && isPending) pendingReimbursementListMutable.setValue(
                            list
                        ) else reimbursementListMutable.setValue(list)
                    } else {
                        // A non-200 status publishes an empty list, in the list this call would
                        // fill, in place of the previous one.
                        if (callerType == Constants.UserType.APPROVER.toString() && isPending) pendingReimbursementListMutable.setValue(
                            java.util.ArrayList()
                        ) else reimbursementListMutable.setValue(java.util.ArrayList())
                    }
                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    var is426 = false
                    // HTTP 426 means Upgrade Required; the force-update dialog is shown and the
                    // list is still cleared below.
                    if (error?.networkResponse?.statusCode == 426) {
                        is426 = true
                    }
                    if (is426) {
                        DialogUtils.showForceUpdateApp(context)
                    }
                    // Any error, 426 or not, publishes an empty list in the list this call would fill.
                    if (callerType == Constants.UserType.APPROVER.toString() && isPending) pendingReimbursementListMutable.setValue(
                        java.util.ArrayList()
                    ) else reimbursementListMutable.setValue(java.util.ArrayList())
                }
            }, false)

    }

    /**
     * Uses the same site fallback and the same USER test to choose between the user and admin
     * trail endpoints; every outcome sets reimbursementTrailMutable.
     */
    fun getReimbursementTrailApiCall(
        reimbursementId: String,
        callerType: String, siteId: String
    ) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("id", reimbursementId);
            jsonObject.put("companyId", AppUtils.myCompanyId());
            val site_id=StringUtils.checkEmptyOrNull(siteId)
            if (site_id!="")
            {
                jsonObject.put("siteId", site_id.trim());
            }
            else{
                jsonObject.put("siteId", AppUtils.mySiteId());
            }
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("userType", callerType);
        } catch (e: Exception) {
            e.printStackTrace()

        }
        val url: String = if (callerType == Constants.UserType.USER.toString()) {
            "https://services.example:82/api/payroll/getTrailForUser"
        } else {
            "https://services.example:82/api/payroll/getTrailForAdmin"
        }

        AppUtils.volley().executeServicesPostRequest(context,
            url, StringUtils.bearerToken , jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {

                    val s = response.toString()
                    print(s)
                    if (response?.optInt("status") == 200) {
                        // A missing data array is treated as empty, so a 200 with no entries
                        // publishes an empty trail.
                        val data = response.optJSONArray("data") ?: JSONArray()
                        val list = ArrayList<TaskTrailModel>()
                        for (i in 0 until data.length()) {
                            val jsonObject = data.optJSONObject(i)
                            val model = TaskTrailModel()
                            // Each trail entry reads its state name and colour from a nested
                            // status object, not from state as the list call does.
                            model.state = jsonObject.optJSONObject("status")?.optString("name")
                            model.colorCode = jsonObject.optJSONObject("status")?.optString("rgbCode")
                            model.dateTime = jsonObject.optString("actionDate")
                            model.remark = jsonObject.optString("remarks")
                            list.add(model)
                        }
                        reimbursementTrailMutable.setValue(list);
                    } else {
                        reimbursementTrailMutable.setValue(java.util.ArrayList())
                    }

                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    reimbursementTrailMutable.setValue(java.util.ArrayList())
                }
            }, false)

    }

    /**
     * The site id here always comes from AppUtils.mySiteId(), with no siteId argument; this call
     * also reads isFinal, voucher and the bills with their files, which the list call leaves
     * unset.
     */
    fun getReimbursementDetailsByIdApiCall(id: String, callerType: String) {

        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        jsonObject.put("userType", callerType)
        AppUtils.volley().executeServicesPostRequest(context,
            "https://services.example:82/api/payroll/getReimbursementByIdV3", StringUtils.bearerToken , jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {

                    val s = response.toString()
                    print(s)
                    // On a 200 with no data object nothing is published, so observers keep the
                    // earlier details; other statuses publish null.
                    if (response?.optInt("status") == 200 ) {
                        val  jsonObject = response.optJSONObject("data")
                        if (jsonObject != null) {
                            val model = ReimbursementModel()
                            model.id = jsonObject.optString("id")
                            model.code = jsonObject.optString("code")
                            model.appliedDateTime = jsonObject.optString("appliedOn")
                            model.billAmount = jsonObject.optDouble("appliedAmount")
                            model.approvedAmount = jsonObject.optDouble("approvedAmount")
                            model.status = jsonObject.optJSONObject("state")?.optString("name")
                            model.statusColorCode = jsonObject.optJSONObject("state")?.optString("rgbCode")
                            model.empName = jsonObject.optString("appliedByName")
                            model.empCode = jsonObject.optString("appliedByCode")
                            model.numOfBills = jsonObject.optInt("noOfBills")
                            model.isFinal = jsonObject.optBoolean("isFinal")
                            model.voucher = jsonObject.optString("voucher")

                            /*------------ BILLS -------------*/
                            val billArr = jsonObject.optJSONArray("itemDto")
                            // billListNew is given a fresh list for each bill, so bills never
                            // share a photo list.
                            val list: ArrayList<BillModel>?
                            var billListNew: ArrayList<FileModel>?
                            if (billArr != null && billArr.length() >= 0) {
                                list = ArrayList<BillModel>()
                                for (i in 0 until billArr.length()) {
                                    // Null entries in itemDto are skipped, so the list can be
                                    // shorter than the array; three entries with one null give two
                                    // bills.
                                    val billObject = billArr.optJSONObject(i)
                                    if (billObject != null) {
                                        val billModel = BillModel()
                                        billModel.billTypeName = billObject.optString("typeName")
                                        billModel.id = billObject.optString("id")
                                        billModel.billNum = billObject.optString("billId")
                                        billModel.billAmount = billObject.optDouble("amount")
                                        // approveAmount starts equal to the billed amount because
                                        // both read the same amount field.
                                        billModel.approveAmount = billObject.optDouble("amount")
                                        billModel.maxAmount = billObject.optDouble("maxAmount")

                                        // Bill Photos
                                        val newBillArr = billObject.optJSONArray("fileDto")
                                        // A missing fileDto sets billPhotos to null, and an empty
                                        // array sets an empty list.
                                        if (newBillArr != null && newBillArr.length() >= 0) {
                                            billListNew = ArrayList<FileModel>()
                                            for (k in 0 until newBillArr.length()) {
                                                val objNew = newBillArr.optJSONObject(k)
                                                if (objNew != null) {
                                                    val newBillModel = FileModel()
                                                    newBillModel.fileName = objNew.optString("fileName")
                                                    newBillModel.filePath = objNew.optString("url")
                                                    billListNew.add(newBillModel)
                                                }
                                            }
                                            // A bill's photos keep the order of fileDto, with null
                                            // entries dropped.
                                            billModel.billPhotos = billListNew
                                        } else {
                                            billModel.billPhotos = null
                                        }
                                        list.add(billModel)
                                    }
                                }
                                model.billList = list
                            } else {
                                model.billList = null
                            }
                            // The model is published only after all bills and photos are parsed,
                            // so observers never see a partly filled bill list.
                            reimbursementDetailsMutable.setValue(model)
                        }
                    } else {
                        reimbursementDetailsMutable.setValue(null)
                    }
                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    // Any request error publishes null, the same value as a non-200 status.
                    reimbursementDetailsMutable.setValue(null)
                }
            }, false)

    }

    //-----------Failure Listener---------------------//

    fun getOnFailureListener(): MutableLiveData<String> {
        // Returns the single lazily created instance, so every caller observes the same LiveData.
        return onFailureListener
    }

    /**
     * JvmName renames the generated getter, because on the JVM it would otherwise clash with
     * getOnFailureListener, which has the same signature.
     */
    @get:JvmName("lazyOnFailureListener") private val onFailureListener: MutableLiveData<String> by lazy {
        createOnFailureListener()
    }

    /**
     * Called only once, by the lazy delegate on first access.
     */
    private fun createOnFailureListener(): MutableLiveData<String> {
        return MutableLiveData<String>()
    }

}
