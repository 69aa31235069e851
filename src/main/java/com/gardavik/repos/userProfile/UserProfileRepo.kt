/*
 * Fetches an employee's document list and the company's active document types from the backend
 * through Volley, and sends document changes for a profile update. Each hit method builds its
 * request from AppUtils identifiers and runs it asynchronously. The callback then publishes parsed
 * models, a raw JSONArray, null or a server message through the LiveData fields that observers
 * read. Document-list failures arrive as null in documentListModelMutable, while the type and
 * update calls report failures through userOnFailedMutable. None of the calls needs another to
 * have run first.
 */
package com.gardavik.repos.userProfile

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.userProfile.DocumentTypeModel
import com.gardavik.models.userProfile.documents.DocumentListResponseModel
import com.gardavik.models.userProfile.documents.EmpDocumentDetail
import com.gardavik.models.userProfile.documents.GetDocListRequestModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.StringUtils
import org.json.JSONArray
import org.json.JSONObject

class UserProfileRepo(val context: Context) {

    /**
     * Filled only by hitDocumentTypeApi, with one model per object in the response's data array.
     */
    val documentTypeModelMutable: MutableLiveData<ArrayList<DocumentTypeModel>> =
        MutableLiveData<ArrayList<DocumentTypeModel>>()
    /**
     * Holds the document details of the first data-list entry; null means the request or its
     * status failed.
     */
    val documentListModelMutable: MutableLiveData<ArrayList<EmpDocumentDetail>> =
        MutableLiveData<ArrayList<EmpDocumentDetail>>()

    /**
     * Receives the response's data array unchanged after a successful profile update.
     */
    val profileUpdateMutable: MutableLiveData<JSONArray> =
        MutableLiveData<JSONArray>()

    /**
     * Gets the server's message on a non-200 response, or null on a transport error, so observers
     * must accept a null message.
     */
    val userOnFailedMutable: MutableLiveData<String> = MutableLiveData<String>()

    fun hitDocumentTypeListApi(context: Context) {

        val allEmpListRequest = GetDocListRequestModel(
            "" + AppUtils.myCompanyId(),
            null,
            null,
            AppUtils.myEmpId(),
            1,
            50,
            null,
            null,
            "" + AppUtils.mySiteId(),
        )
        // The model is serialized with Gson and parsed back into a JSONObject, so the request body
        // carries the field names Gson writes.
        val allEmpListRequestData = JSONObject(Gson().toJson(allEmpListRequest))
        // Assigned only inside the success callback, after the status and data checks pass.
        lateinit var allEmpAllDetailsModel: DocumentListResponseModel

        AppUtils.volley().executePostJsonRequest(
            context, "https://services.example:82/api/employee/emp/document/get",
            StringUtils.bearerToken, allEmpListRequestData, object :
                VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("AllEmployeeLstResponsetwo  " + response)
                    println("allEmpListRequest   " + allEmpListRequestData)
                    if (response != null) {

                        // This endpoint is checked on "status", while the other two calls check
                        // "responseCode".
                        if (response.optInt("status") == 200) {
                            val dataObject = response.optJSONObject("data")
                            if (dataObject != null) {

                                allEmpAllDetailsModel = Gson().fromJson(
                                    dataObject.toString(),
                                    DocumentListResponseModel::class.java
                                )


                                val empTableDataList = allEmpAllDetailsModel.dataList
                                // A missing or empty data list posts nothing at all, so observers
                                // keep whatever value they last received.
                                if (empTableDataList != null && empTableDataList.isNotEmpty()) {

                                    // Only the first entry's details are published; any later
                                    // entries in dataList are ignored.
                                    documentListModelMutable.postValue(
                                        empTableDataList[0]!!.empDocumentDetails as ArrayList<EmpDocumentDetail>?
                                    )

                                }

                            } else {
                                documentListModelMutable.postValue(null)
                            }
                        } else {
                            documentListModelMutable.postValue(null)
                        }
                    } else {
                        documentListModelMutable.postValue(null)
                    }
                }

                // Transport errors post null, the same signal as a bad status or missing data.
                override fun onError(error: VolleyError?) {
                    documentListModelMutable.postValue(null)
                }
            }, false, false
        )

    }



    fun hitDocumentTypeApi(context: Context) {

        AppUtils.volley().executeGetRequest(
            context,
            "https://services.example:82/api/hrm_master/hrm/api/doc_type/v1/getAllActiveDocumentTypes/" + AppUtils.myCompanyId() + "/true",
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {

                    if (response != null) {
                        if (response.optInt("responseCode") == 200) {
                            val array = response.optJSONArray("data")

                            if (array != null) {
                                val docTypeModelsArrayList: ArrayList<DocumentTypeModel> =
                                    ArrayList<DocumentTypeModel>()

                                // Models keep the array's order, so a data array of three objects
                                // yields a list of three, and a null element throws at the !!
                                // below.
                                for (i in 0 until array.length()) {
                                    val jsonObject: JSONObject? = array.optJSONObject(i)
                                    val documentTypeModel = DocumentTypeModel()
                                    // When a key is missing, optInt gives 0 and optBoolean gives
                                    // false, so absent fields do not throw.
                                    documentTypeModel.id = jsonObject!!.optInt("id")
                                    documentTypeModel.name = jsonObject.optString("name")
                                    documentTypeModel.visibleOnApps =
                                        jsonObject.optBoolean("isVisibleOnApps")
                                    documentTypeModel.description =
                                        jsonObject.optString("description")
                                    documentTypeModel.active = jsonObject.optBoolean("isActive")
                                    documentTypeModel.companyId = jsonObject.optInt("companyId")
                                    docTypeModelsArrayList.add(documentTypeModel)

                                }
                                // Posted even when the array is empty, so observers can receive an
                                // empty list.
                                documentTypeModelMutable.postValue(docTypeModelsArrayList)
                            }
                        } else {
                            // Uses value rather than postValue, which LiveData allows only on the
                            // main thread, so this relies on the callback running there.
                            userOnFailedMutable.value = response.optString("message")
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    if (error != null) {
                        error.printStackTrace()
                    }
                    // Posts null instead of a message, so observers cannot tell this case apart
                    // from a response with no message.
                    userOnFailedMutable.postValue(null)
                }
            }, false, false, StringUtils.bearerToken
        )



    }


    /**
     * Uploading documents in backend
     */
    fun hitProfileUpdateApi(context: Context, fileModelArrayList: ArrayList<FileLoanModel>) {
        val jsonObject = JSONObject()
        jsonObject.put("documentsUpdateOnly",true)


        val jsonArray = JSONArray()
        // Each FileLoanModel becomes one entry, with its documentId and fileId wrapped in nested
        // objects under "document" and "uploadedFile".
        for (i in fileModelArrayList.indices) {
            val loanModel = fileModelArrayList[i]
            val entry = JSONObject()
            val document = JSONObject()
            document.put("id", loanModel.documentId)
            entry.put("document", document)

            // The "id" key is added only when receivedFileId is non-empty, so entries with an
            // empty one are sent without it.
            if (loanModel.receivedFileId != "") {
                entry.put("id", loanModel.receivedFileId)
            }
            entry.put("isActive", true)
            entry.put("name", loanModel.fileDocType)

            val uploadedFile = JSONObject()
            uploadedFile.put("id", loanModel.fileId)
            entry.put("uploadedFile", uploadedFile)

            jsonArray.put(entry)
        }

        // The array is attached only after the loop, once every entry has been built; an empty
        // input list sends an empty array.
        jsonObject.put("empDocumentList", jsonArray)
        jsonObject.put("employeeId", AppUtils.myEmpId())
        jsonObject.put("primarySite", AppUtils.mySiteId())

        AppUtils.volley().executePutJsonRequest(
            context,
            "https://services.example:82/api/employee/v1/employee/profile/update",
            StringUtils.bearerToken, jsonObject, object :
                VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null) {
                        if (response.optInt("responseCode") == 200) {
                            val jsonArray1 = response.optJSONArray("data")
                            if (jsonArray1 != null) {
                                // A 200 response without a data array posts nothing to either
                                // LiveData.
                                profileUpdateMutable.postValue(jsonArray1)
                            }
                        } else {
                            // Sets value directly, which LiveData allows only on the main thread,
                            // as in hitDocumentTypeApi.
                            userOnFailedMutable.value = response.optString("message")
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    if (error != null) {
                        error.printStackTrace()
                    }
                    // Network failures post null here, as in the document-type call.
                    userOnFailedMutable.postValue(null)
                }
            }, false, false
        )

    }
}
