/*
 * Loads the admin dashboard cards and the site's currency code. hitDashboardCardApi posts the
 * company, site and user ids through the shared volley() helper. On responseCode 200 with a
 * non-empty data.mainTable, each row becomes a DashboardAdminModel, and its nested key/value rows
 * are built by parseDataArray. The finished list is posted once to dashboardAdminModelMutableList.
 * getCountryBySite does not use that helper: it sends a GET with a bearer header through its own
 * lazily created Volley queue, and on status 200 stores the currency code in preferences. Neither
 * method reports failures to callers; errors are only printed.
 */
package com.gardavik.repos

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.gardavik.models.DashboardAdminModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

class DashboardAdminCardRepo : AppBaseRepo() {
    /**
     * Written with postValue, which works from any thread and delivers on the main thread; several
     * posts made before delivery collapse into the last one, so observers always get a whole list.
     */
    val dashboardAdminModelMutableList = MutableLiveData<ArrayList<DashboardAdminModel>>()
    /**
     * Null until the first getCountryBySite call, then reused, so repeated calls share one queue
     * instead of starting new worker threads each time.
     */
    private var countryRequestQueue: RequestQueue? = null

    fun hitDashboardCardApi(context: Context) {
        // If any put throws, the exception is printed and the request still goes out with only the
        // fields added before the failure.
        var jsonObject = JSONObject()
        try {
            jsonObject.put("companyId", AppUtils.myCompanyId())
            jsonObject.put("siteId", AppUtils.mySiteId())
            jsonObject.put("userId", AppUtils.myEmpId())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The bearer token is read from StringUtils when this call is made, so a token refreshed
        // later is not used by this request.
        volley().executeServicesPostRequest(
            context,
            "https://services.example:82/api/payroll/v1/dashboard",
            StringUtils.bearerToken,
            jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    response?.let {
                        // optInt returns 0 when the key is missing, so a response without a code
                        // is treated as a failure and nothing is posted.
                        val responseCode = it.optInt("responseCode")
                        if (responseCode == 200) {
                            val dataObject = it.optJSONObject("data")
                            dataObject?.let {
                                val dataArray = it.optJSONArray("mainTable")
                                dataArray?.let {
                                    // An empty mainTable posts nothing, so observers keep the
                                    // previous list rather than receiving an empty one.
                                    if (it.length() > 0) {
                                        val dashboardAdminModelList =
                                            ArrayList<DashboardAdminModel>()
                                        for (i in 0 until it.length()) {
                                            val mainTableObject = it.optJSONObject(i)
                                            val dashboardAdminModel = DashboardAdminModel()
                                            // optString yields an empty string for missing keys,
                                            // so each field is a non-null string; count stays
                                            // text, for example "12".
                                            dashboardAdminModel.id = mainTableObject.optString("id")
                                            dashboardAdminModel.icon =
                                                mainTableObject.optString("icon")
                                            dashboardAdminModel.pageUrl =
                                                mainTableObject.optString("pageUrl")
                                            dashboardAdminModel.urlText =
                                                mainTableObject.optString("urlText")
                                            dashboardAdminModel.title =
                                                mainTableObject.optString("title")
                                            dashboardAdminModel.count =
                                                mainTableObject.optString("count")
                                            dashboardAdminModel.timeText =
                                                mainTableObject.optString("timeText")

                                            // Parse individual data array if present
                                            val dataArrayValues =
                                                mainTableObject.optJSONArray("data")
                                            // When the nested array is absent or empty, dataList
                                            // keeps whatever default DashboardAdminModel gives it.
                                            if (dataArrayValues != null && dataArrayValues.length() > 0) {
                                                val dataValues = parseDataArray(dataArrayValues)
                                                dashboardAdminModel.dataList = dataValues
                                            }

                                            dashboardAdminModelList.add(dashboardAdminModel)
                                        }
                                        // The list is posted once, after the loop, so observers
                                        // never see a partly built list.
                                        dashboardAdminModelMutableList.postValue(
                                            dashboardAdminModelList
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    // Only printed: no LiveData changes, so an observer cannot tell a failure from
                    // a reply that has not arrived yet.
                    println("dashboard api error${error}")
                }
            },
            false
        )
    }

    fun getCountryBySite(context: Context) {
        // The site id is inserted into the query string exactly as AppUtils returns it, with no
        // encoding.
        val url = "https://services.example:82/api/hrm_master/v1/getCountryBySite?siteId=${AppUtils.mySiteId()}"
        var jsonObjectRequest =
            object : JsonObjectRequest(Request.Method.GET, url, null, { response ->
                response?.let {
                    println("getCountryBySiteIDResponse ${it}")
                    // This endpoint reports success under "status", not "responseCode" as the
                    // dashboard endpoint does; a missing key gives 0 and takes the failure branch.
                    val statusCode = it.optInt("status")
                    if (statusCode == 200) {
                        // Parse the "data" object
                        val dataObject = it.optJSONObject("data")
                        dataObject?.let { data ->
                            val id = data.optInt("id")
                            val name = data.optString("name")
                            val countryCode = data.optString("countryCode")
                            val abbreviation = data.optString("abbreviation")
                            val isActive = data.optBoolean("isActive")

                            // Parse the "curreny" object
                            val curreny = data.optJSONObject("curreny")

                            // Stays empty unless the currency object is present, in which case it
                            // is overwritten below.
                            var currencyCode = ""

                            // Only the currency code leaves this block, logged and then saved
                            // under KEY_CURRENCY_CODE; when the object is missing nothing is
                            // written, so any code saved earlier stays in preferences.
                            curreny?.let { currenyData ->
                                val currencyId = currenyData.optInt("id")
                                val currencyName = currenyData.optString("name")
                                currencyCode = currenyData.optString("code")
                                val unicode = currenyData.optString("unicode")
                                val isActiveCurrency = currenyData.optBoolean("isActive")
                                Log.d("currencyCode:", " ${currencyCode}")

                                PreferenceUtils.saveCurrencyCode(
                                    context,
                                    PreferenceUtils.KEY_CURRENCY_CODE,
                                    currencyCode.toString()
                                )
                            }
                        }
                    } else {
                        var e = "Failed with status code: $statusCode"
                        println(e)
                    }


                }
            }, { error -> println("dashboard api error: $error") }) {
                // Built each time Volley asks for headers, so the token sent is the one held by
                // StringUtils at send time.
                override fun getHeaders(): MutableMap<String, String> {
                    val headers = HashMap<String, String>()
                    headers["Authorization"] = "Bearer " + StringUtils.bearerToken
                    return headers
                }
            }
        // The queue is built from the application context rather than the passed context, so
        // holding it in this repo does not keep an Activity alive.
        val requestQueue = countryRequestQueue
            ?: Volley.newRequestQueue(context.applicationContext).also { countryRequestQueue = it }
        requestQueue.add(jsonObjectRequest)

    }



    /**
     * Always returns a list, never null: empty for a null or empty array, otherwise one Data per
     * element with key and value as strings (empty when missing).
     */
    private fun parseDataArray(dataArray: JSONArray?): ArrayList<DashboardAdminModel.Data> {
        val dataList = ArrayList<DashboardAdminModel.Data>()
        dataArray?.let { array ->
            if (array.length() > 0) {
                for (i in 0 until array.length()) {
                    val dataObject = array.optJSONObject(i)
                    val dataValue = DashboardAdminModel.Data()
                    dataValue.key = dataObject.optString("key")
                    dataValue.value = dataObject.optString("value")
                    dataList.add(dataValue)
                }
            }
        }
        return dataList
    }

    override fun cancelRequests() {
    }

    override fun cancelRequests(tag: String) {
    }

    override fun reset() {
    }
}
