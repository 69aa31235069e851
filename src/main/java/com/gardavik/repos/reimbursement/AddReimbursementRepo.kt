/*
 * Talks to the payroll service for the reimbursement screen. It loads bill types and the voucher
 * setting, uploads bill photos, and submits or edits a claim, reporting each outcome through one
 * of three LiveData fields instead of return values. Submission is a callback-driven chain:
 * uploadBillPhoto (or its V2 form) walks the bills, and uploadFile (or V2) uploads one bill's
 * photos one at a time, writes each returned file id back into the shared bill list and steps to
 * the next bill. Only after the last bill does the apply call build its JSON from that same
 * mutated list. Each step starts the next from inside the previous network callback, so uploads
 * run strictly in sequence and the list must stay unchanged until the chain ends.
 */
package com.gardavik.repos.reimbursement

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.utils.AppUtils
import com.gardavik.utils.StringUtils
import java.util.ArrayList
import java.util.Hashtable
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Context is handed to every Volley and upload request, and callers learn results only by
 * observing the three LiveData fields below.
 */
class AddReimbursementRepo(val context:Context)
{
    /**
     * Receives the parsed bill types, or an empty list when the status is not 200 or the request
     * fails; a 200 response without a data array leaves it unchanged.
     */
    var billTypeListMutable= MutableLiveData<ArrayList<BillTypeModel>>()
    /**
     * Set to the literal "Success" or "Failed" by both apply calls, whichever endpoint was used.
     */
    var successAddReimburseMutable= MutableLiveData<String>()
    /**
     * Whether vouchers are enabled for the company; any failure or non-200 status posts false.
     */
    var voucherConfigMutable= MutableLiveData<Boolean>()

    /**
     * A callerType of 1 adds odId to the query; any other value omits it, and odId is then
     * ignored.
     */
    fun getReimbursementTypeApiCall(odId: String, callerType: Int) {
        val jsonRequest = JSONObject()
        val url: String = if (callerType == 1) {
            "https://services.example:82/api/payroll/getReimbursementType?companyId=" +
                    AppUtils.myCompanyId() + "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId() + "&odId=" + odId
        }
        else {
            "https://services.example:82/api/payroll/getReimbursementType?companyId=" +
                    AppUtils.myCompanyId() + "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId()
        }
        // Posts an empty JSON body, so every parameter travels in the query string, with the
        // bearer token from StringUtils.
        AppUtils.volley().executeServicesPostRequest(context,
            url,
            StringUtils.bearerToken,
            jsonRequest,object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    print("" + response.toString())
                    // Any status other than 200 falls to the else branch and publishes an empty
                    // list, including a missing status, which optInt reads as 0.
                    if (response != null && response.optInt("status") == 200)
                    {
                        val jsonArray =response.optJSONArray("data")
                        if (jsonArray != null) {
                            val types= ArrayList<BillTypeModel>()
                            for (i in 0 until jsonArray.length()) {
                                // Entries that are not JSON objects are skipped, so the list can
                                // be shorter than the array.
                                val jsonObject = jsonArray.optJSONObject(i)
                                if (jsonObject != null) {
                                    val type=BillTypeModel()
                                    type.id = jsonObject.optString("id")
                                    type.name = jsonObject.optString("name")
                                    type.subType = jsonObject.optString("subtype")
                                    // optDouble yields NaN when maxAmount is missing or not
                                    // numeric.
                                    type.maxAmount = jsonObject.optDouble("maxAmount")
                                    val rate = jsonObject.optString("rate")
                                    val unit = jsonObject.optString("unit")
                                    val isOdLinked = jsonObject.optBoolean("isLinkedWithOd")
                                    // isLinkedWithOd is copied only when the key exists and is not
                                    // JSON null; otherwise the model keeps its own default.
                                    if (!jsonObject.isNull("isLinkedWithOd") && StringUtils.checkEmptyOrNull(isOdLinked.toString()) != "") {
                                        type.isLinkedWithOd = isOdLinked
                                    }
                                    // rate and unit keep the model's defaults when
                                    // StringUtils.checkEmptyOrNull returns an empty string for
                                    // them; optString gives an empty string for a missing key.
                                    if (StringUtils.checkEmptyOrNull(rate) != "") {
                                        type.rate = rate
                                    }
                                    if (StringUtils.checkEmptyOrNull(unit) != "") {
                                        type.unit = unit
                                    }
                                    types.add(type)
                                }
                            }
                            // setValue, unlike postValue, must be called on the main thread, so
                            // this relies on the listener being invoked there.
                            billTypeListMutable.setValue(types)
                        }
                    }
                    else
                        billTypeListMutable.setValue(ArrayList())
                }

                override fun onError(error: VolleyError?) {
                    print(""+error)
                    billTypeListMutable.setValue(ArrayList())
                }
            }, false)
    }

    fun getConfigApiCall()
    {
        val jsonRequest=JSONObject()
        // A GET request with only the company id in the query string.
        AppUtils.volley().executeGetRequest(context, "https://services.example:82/api/payroll/getConfig?companyId="+ AppUtils.myCompanyId(), object :VolleyRequestManager.OnResponseListener{
            override fun onSuccess(response: JSONObject?) {

                print("" + response.toString())
                if (response != null && response.optInt("status") == 200) {
                    val obj = response.optJSONObject("data")
                    if (obj != null)
                        // optBoolean gives false when voucher is absent or not a boolean; when
                        // data itself is missing, nothing is posted.
                        voucherConfigMutable.postValue(obj.optBoolean("voucher"))
                } else
                    voucherConfigMutable.postValue(false)
            }

            override fun onError(error: VolleyError?) {
                print("" + error)
                // postValue may be called from any thread, and only the last posted value reaches
                // observers on the main thread.
                voucherConfigMutable.postValue(false)
            }
        }, false,false, StringUtils.bearerToken)
    }


    /**
     * Entry point of the apply chain, called with billPosition 0. Bills whose billPhotos is null
     * are skipped by a direct recursive call, and once billPosition reaches the list size the
     * claim is submitted. Example: bill A has two photos and bill B has null photos. The calls run
     * uploadFile(A,0), then uploadFile(A,1), then uploadFile(A,2), which returns here at position
     * 1. B is skipped, and position 2 triggers addReimbursementApiCall. An empty but non-null list
     * goes to uploadFile, which advances at once.
     */
    fun uploadBillPhoto(totalBillList: ArrayList<BillModel>, billPosition:Int, appliedOn:String, appliedFromDate:String, appliedToDate:String, voucher:String?) {

        if (totalBillList.size > billPosition) {
            val fileList = totalBillList[billPosition].billPhotos
            if (fileList != null)
                uploadFile(totalBillList, billPosition, fileList, 0, appliedOn, appliedFromDate, appliedToDate, voucher)
            else
                uploadBillPhoto(totalBillList, billPosition + 1, appliedOn, appliedFromDate, appliedToDate,voucher)
        }
        else
            addReimbursementApiCall(totalBillList, appliedOn, appliedFromDate, appliedToDate,voucher)
    }

    /**
     * Uploads fileList[filePosition] and recurses with the next index from the completion
     * callback. When the index passes the end, control returns to uploadBillPhoto for the next
     * bill.
     */
    private fun uploadFile(totalBillList: ArrayList<BillModel>, billPosition:Int, fileList:ArrayList<FileModel>, filePosition:Int, appliedOn:String, fromDate:String, toDate:String, voucher:String?) {
        if (fileList.size > filePosition) {
            val fileModel = fileList[filePosition]
            // Form fields sent alongside the file part named "file".
            val params= Hashtable<String, String>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = fileModel.fileName
            params["siteId"] = AppUtils.mySiteId().toString()
            val fileUploadRequestVolley= FileUploadRequest(context,
                    "https://services.example:82/api/hrm_master/files", fileModel.filePath, params, "file", StringUtils.bearerToken,false, object :
                FileUploadRequest.FileUploadListener {
                override fun onComplete(result: String?) {
                    println(result)
                    // A null result or an unparsable body leaves fileId untouched, and the chain
                    // still continues; a body without data stores an empty string as the id.
                    if (result != null) {
                        try {
                            val jsonObject = JSONObject(result)
                            // Writes through totalBillList rather than fileModel; both reach the
                            // same element, since fileList was taken from that bill's billPhotos.
                            totalBillList[billPosition].billPhotos?.get(filePosition)?.fileId = jsonObject.optString("data")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    // Called whether or not the upload succeeded, so one failed file does not stop
                    // the claim.
                    uploadFile(totalBillList, billPosition, fileList, filePosition+ 1, appliedOn, fromDate, toDate, voucher)
                }
            })
            fileUploadRequestVolley.execute()
        }
        else
            uploadBillPhoto(totalBillList, billPosition + 1, appliedOn, fromDate, toDate,voucher)
    }




    //Apply Api call
    private fun addReimbursementApiCall(totalBillList: ArrayList<BillModel>, appliedOn:String, fromDate:String, toDate:String, voucher:String?) {
        // Sums every bill's amount, and a null billAmount throws at the !! before any request is
        // sent. Example: 120.5 and 79.5 give an appliedAmount of 200.0.
        var totalAmount = 0.0
        for (billModel in totalBillList) {
            totalAmount += billModel.billAmount!!
        }
        val jsonRequest=JSONObject()
        jsonRequest.put("appliedAmount", totalAmount)
        jsonRequest.put("appliedBy", AppUtils.myEmpId())
        jsonRequest.put("appliedFromDate", fromDate)
        jsonRequest.put("appliedToDate", toDate)
        jsonRequest.put("appliedOn", appliedOn)
        jsonRequest.put("companyId", AppUtils.myCompanyId())
        // Counts every bill, including those without photos.
        jsonRequest.put("noOfBills", totalBillList.size)
        jsonRequest.put("siteId", AppUtils.mySiteId())
        jsonRequest.put("userId", AppUtils.myEmpId())
        // With org.json, putting a null value removes the key, so a null voucher leaves the key
        // out of the body.
        jsonRequest.put("voucher", voucher)
        val itemDtoArray=JSONArray()
        for (i in totalBillList.indices) {
            val billModel = totalBillList[i]
            val itemObject=JSONObject()
            itemObject.put("typeId", billModel.billTypeId)
            itemObject.put("billId", billModel.billNum)
            itemObject.put("typeName", billModel.billTypeName)
            itemObject.put("amount", billModel.billAmount)
            itemObject.put("description", billModel.description)
            itemObject.put("maxAmount", billModel.maxAmount)
            itemObject.put("appliedOn", appliedOn)
            // rate is sent when its string form is not judged empty by
            // StringUtils.checkEmptyOrNull; the else branch puts null, which in org.json drops the
            // key.
            if (!(StringUtils.checkEmptyOrNull(billModel.rate.toString()) == "")) {
                itemObject.put("rate", billModel.rate)
            } else {
                itemObject.put("rate", null)
            }
            if (!(StringUtils.checkEmptyOrNull(billModel.distance.toString()) == "")) {
                // The JSON key is unit, but the value is the bill's distance.
                itemObject.put("unit", billModel.distance)
            } else {
                itemObject.put("unit", null)
            }
            val fileDtoArray=JSONArray()
            // A null or empty billPhotos list sends an empty fileDto.
            for (j in 0 until (billModel.billPhotos?.size ?: 0)) {
                val fileModel = billModel.billPhotos?.get(j)
                val fileObj=JSONObject()
                // fileId is whatever the upload chain wrote, or its earlier value if that upload
                // returned nothing.
                fileObj.put("fileId", fileModel?.fileId)
                fileObj.put("fileName", fileModel?.fileName)
                fileDtoArray.put(fileObj)
            }
            itemObject.put("fileDto", fileDtoArray)
            itemDtoArray.put(itemObject)
        }
        jsonRequest.put("itemDto", itemDtoArray)

        // Posts to applyReimbursementV4, the endpoint used by this first chain.
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/payroll/applyReimbursementV4", StringUtils.bearerToken, jsonRequest, object :
            VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                print("" + response.toString())
                if (response != null && response.optInt("status") == 200)
                    successAddReimburseMutable.setValue("Success")
                else
                    successAddReimburseMutable.setValue("Failed")
            }
            override fun onError(error: VolleyError?) {
                print(""+error.toString())
                successAddReimburseMutable.setValue("Failed")
            }
        }, false)
    }





    /**
     * Same walk as uploadBillPhoto, carrying isEditable, odId and expenseId through to
     * addReimbursementApiCallV2.
     */
    fun uploadBillPhotoV2(isEditable:Boolean, totalBillList: ArrayList<BillModel>, billPosition:Int, appliedOn:String, appliedFromDate:String, appliedToDate:String, odId:String, expenseId: String) {

        if (totalBillList.size > billPosition) {
            val fileList = totalBillList[billPosition].billPhotos
            if (fileList != null)
                uploadFileV2(isEditable, totalBillList, billPosition, fileList, 0, appliedOn, appliedFromDate, appliedToDate, odId,expenseId)
            else
                uploadBillPhotoV2(isEditable, totalBillList, billPosition + 1, appliedOn, appliedFromDate, appliedToDate,odId,expenseId)
        }
        else
            addReimbursementApiCallV2(isEditable, totalBillList, appliedOn, appliedFromDate, appliedToDate,odId,expenseId)
    }

    private fun uploadFileV2(isEditable:Boolean, totalBillList: ArrayList<BillModel>, billPosition:Int, fileList:ArrayList<FileModel>, filePosition:Int, appliedOn:String, fromDate:String, toDate:String, odId:String, expenseId: String) {
        if (fileList.size > filePosition) {
            val fileModel = fileList[filePosition]
            val filePath = fileModel.filePath
            // Files that already have a remote URL are not uploaded again
            if (filePath.contains("http")) {
                // A skipped file keeps its existing fileId, and the request body later sends that
                // id unchanged.
                uploadFileV2(isEditable, totalBillList, billPosition, fileList, filePosition + 1, appliedOn, fromDate, toDate, odId,expenseId)
            }
            else {
                val params= Hashtable<String, String>()
                params["companyId"] = AppUtils.myCompanyId().toString()
                params["createdBy"] = AppUtils.myEmpId().toString()
                params["name"] = fileModel.fileName
                params["siteId"] = AppUtils.mySiteId().toString()
                // Upload parameters and URL match those in uploadFile.
                val fileUploadRequestVolley= FileUploadRequest(context,
                        "https://services.example:82/api/hrm_master/files", fileModel.filePath, params, "file", StringUtils.bearerToken,false, object :
                    FileUploadRequest.FileUploadListener {
                    override fun onComplete(result: String?) {
                        println(result)
                        if (result != null) {
                            try {
                                val jsonObject = JSONObject(result)
                                // A null result or an unparsable body leaves fileId as it was; a
                                // missing data key stores an empty string.
                                totalBillList[billPosition].billPhotos?.get(filePosition)?.fileId = jsonObject.optString("data")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                        // Advances whether or not the upload succeeded.
                        uploadFileV2(isEditable, totalBillList, billPosition, fileList, filePosition + 1, appliedOn, fromDate, toDate,odId,expenseId)
                    }
                })
                fileUploadRequestVolley.execute()
            }
        }
        else
            uploadBillPhotoV2(isEditable, totalBillList, billPosition + 1, appliedOn, fromDate, toDate,odId,expenseId)
    }

    //Apply Api call
    private fun addReimbursementApiCallV2(isEditable:Boolean, totalBillList: ArrayList<BillModel>, appliedOn:String, fromDate:String, toDate:String, odId:String, expenseId: String) {
        var totalAmount = 0.0
        for (billModel in totalBillList) {
            // Same sum as in the first chain; a null billAmount throws before the request.
            totalAmount += billModel.billAmount!!
        }
        val jsonRequest=JSONObject()
        jsonRequest.put("appliedAmount", totalAmount)
        jsonRequest.put("appliedBy", AppUtils.myEmpId())
        jsonRequest.put("appliedFromDate", fromDate)
        jsonRequest.put("appliedToDate", toDate)
        jsonRequest.put("appliedOn", appliedOn)
        jsonRequest.put("companyId", AppUtils.myCompanyId())
        jsonRequest.put("noOfBills", totalBillList.size)
        jsonRequest.put("siteId", AppUtils.mySiteId())
        jsonRequest.put("userId", AppUtils.myEmpId())
        // odId is always sent as outDoorDutyId, unlike in the type query, which adds it only for
        // callerType 1.
        jsonRequest.put("outDoorDutyId", odId)
        // expenseId is sent as id only in edit mode; otherwise it is ignored.
        if (isEditable)
            jsonRequest.put("id", expenseId)

        val itemDtoArray=JSONArray()
        for (i in totalBillList.indices) {
            val billModel = totalBillList[i]
            val itemObject=JSONObject()
            // Each item carries its own id and isLinkedWithOd; voucher and maxAmount, which the
            // first chain sends, are absent here.
            itemObject.put("id", billModel.id)
            itemObject.put("typeId", billModel.billTypeId)
            itemObject.put("billId", billModel.billNum)
            itemObject.put("typeName", billModel.billTypeName)
            itemObject.put("amount", billModel.billAmount)
            itemObject.put("description", billModel.description)
            itemObject.put("appliedOn", appliedOn)
            itemObject.put("isLinkedWithOd", billModel.isLinkedWithOd)

            // rate is sent only when it is non-null and not NaN; otherwise the null put drops the
            // key.
            if (billModel.rate != null && !billModel.rate!!.isNaN()) {
                itemObject.put("rate", billModel.rate)
            } else {
                itemObject.put("rate", null)
            }

            // distance goes out under the unit key by the same non-null and not-NaN rule.
            if (billModel.distance != null && !billModel.distance!!.isNaN()) {
                itemObject.put("unit", billModel.distance)
            } else {
                itemObject.put("unit", null)
            }

            val fileDtoArray=JSONArray()
            for (j in 0 until (billModel.billPhotos?.size ?: 0)) {
                val fileModel = billModel.billPhotos?.get(j)
                val fileObj=JSONObject()
                fileObj.put("fileId", fileModel?.fileId)
                fileObj.put("fileName", fileModel?.fileName)
                fileDtoArray.put(fileObj)
            }
            itemObject.put("fileDto", fileDtoArray)
            itemDtoArray.put(itemObject)
        }
        jsonRequest.put("itemDto", itemDtoArray)

        // isEditable selects editReimbursement; otherwise the claim goes to applyReimbursementV3.
        AppUtils.volley().executeServicesPostRequest(context, if(isEditable) "https://services.example:82/api/payroll/editReimbursement" else "https://services.example:82/api/payroll/applyReimbursementV3", StringUtils.bearerToken, jsonRequest, object :
            VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                print("" + response.toString())
                if (response != null && response.optInt("status") == 200)
                    // Reports through the same successAddReimburseMutable as the first chain, so
                    // observers cannot tell which endpoint answered.
                    successAddReimburseMutable.setValue("Success")
                else
                    successAddReimburseMutable.setValue("Failed")
            }
            override fun onError(error: VolleyError?) {
                print(""+error.toString())
                successAddReimburseMutable.setValue("Failed")
            }
        }, false)
    }

}
