/*
 * Fetches holiday lists and company-profile banner data over HTTP through the app's Volley helper
 * and publishes the results on LiveData fields that screens observe. Each hit method builds a URL
 * or JSON body and registers a listener. On success the listener posts the parsed result.
 * Otherwise it posts a message or null on the matching failure channel. One holiday endpoint is
 * parsed with Gson into HolidaysOfEmployee and the other is parsed by hand into HolidayModel, and
 * each has its own pair of LiveData. Results go out through postValue, so they can be set from any
 * thread and are delivered on the main thread.
 */
package com.gardavik.repos.hr

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.HolidayModel
import com.gardavik.models.holiday.HolidayModelResponse
import com.gardavik.models.holiday.HolidaysOfEmployee
import com.gardavik.models.loginImage.IdNamePathModel
import com.gardavik.models.loginImage.LoginImageBannerModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor's context is not stored. Each hit method takes its own context for the request
 * it makes.
 */
class HolidayListRepo(context: Context) {
    /**
     * Set by hitAllHolidayListApi with the parsed list, or with null when the server returns an
     * empty dataList.
     */
    val holidayListMutable = MutableLiveData<ArrayList<HolidayModel>?>()
    /**
     * Receives the server's message when the body status is not 200, or the VolleyError text when
     * the request fails.
     */
    val holidayOnFailedMutable = MutableLiveData<String>()

    /**
     * Set only by hitAllHolidayListApiNew, and only when the Gson-parsed holidaysOfEmployee list
     * is non-null.
     */
    val holidayListMutableNew = MutableLiveData<ArrayList<HolidaysOfEmployee>?>()
    /**
     * Failure channel for hitAllHolidayListApiNew, filled the same way as holidayOnFailedMutable.
     */
    val holidayOnFailedMutableNew = MutableLiveData<String>()

    /**
     * Null is posted on every failure path, so observers must read null as "no banner data" rather
     * than as an error message.
     */
    val loginImageBannerModelMutable = MutableLiveData<LoginImageBannerModel?>()



    /**
     * Sends a GET with the employee id and the caller's userType appended as query parameters
     * exactly as given.
     */
    fun hitAllHolidayListApiNew(context: Context,userType: String) {
        var pcId = AppUtils.myCompanyId().toInt()
        if (pcId.equals("null")) {
            pcId = AppUtils.myCompanyId()
        }
        val holidayListApiUrl =
            "https://services.example:82/api/payroll/empAnnualHolidayConfig/holidays/emp?empId=" + AppUtils.myEmpId() + "&userType=" + userType

        println(holidayListApiUrl.toString())

        val volleyRequest = AppUtils.volley()
        volleyRequest.executeGetRequest(context, holidayListApiUrl, object :
            VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject?) {
                // A null response posts nothing, so neither LiveData of this pair changes.
                if (response != null) {
                    println("yescompany " + response)
                    // Success is judged by the "status" field in the JSON body, not by the HTTP
                    // code. A missing field reads as 0 and takes the failure branch.
                    val statusCode = response.optInt("status")
                    if (statusCode == 200) {
                        val dataObject = response.optJSONObject("data")
                        // Gson maps the whole response body, so the list is read from
                        // data.holidaysOfEmployee rather than from dataObject.
                        var allHolidayHourMinModel: HolidayModelResponse =
                            Gson().fromJson(response.toString(), HolidayModelResponse::class.java)
                        // When the list is null, nothing is posted on either channel and observers
                        // see no update.
                        if (allHolidayHourMinModel!!.data!!.holidaysOfEmployee != null) {
                            holidayListMutableNew.postValue(allHolidayHourMinModel.data!!.holidaysOfEmployee as ArrayList<HolidaysOfEmployee>?)
                        }
                    } else {
                        // optString returns an empty string when "message" is absent, so observers
                        // can receive "".
                        holidayOnFailedMutableNew.postValue(response.optString("message"))
                    }
                }
            }

            override fun onError(error: VolleyError?) {
                // On a null error, Kotlin's toString on a nullable value yields the text "null".
                holidayOnFailedMutableNew.postValue(error.toString())
            }
        }, false, false, StringUtils.bearerToken)
    }







    /**
     * Sends a POST whose JSON body holds the company id, the site id and the isActive filter.
     */
    fun hitAllHolidayListApi(context: Context,isActive: Boolean) {

        val holidayListApiUrl = "https://services.example:82/api/hrm_master/holiday_config/"


        val jsonObjects = JSONObject()
        // Each put is wrapped because org.json can throw JSONException. After a failure the
        // request is still sent with whatever keys were already added.
        try {
            jsonObjects.put("companyId", AppUtils.myCompanyId())
            jsonObjects.put("siteId", AppUtils.mySiteId())
            jsonObjects.put("isActive", isActive)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val volleyRequest = AppUtils.volley()

        volleyRequest.executeServicesPostRequest(context,
            holidayListApiUrl,
            StringUtils.bearerToken,
            jsonObjects,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null) {
                        val statusCode = response.optInt("status")
                        if (statusCode == 200) {
                            val dataObject = response.optJSONObject("data")
                            // If data or dataList is missing, nothing is posted on either channel.
                            if (dataObject != null) {
                                val dataJsonArray = dataObject.optJSONArray("dataList")
                                if (dataJsonArray != null) {
                                    // An empty dataList is posted as null, not as an empty list.
                                    // Observers must handle both null and non-empty lists.
                                    if (dataJsonArray.length() > 0) {
                                        val dataArrayList = ArrayList<HolidayModel>()
                                        dataArrayList.addAll(parseDataArray(dataJsonArray))
                                        holidayListMutable.postValue(dataArrayList)
                                    } else {
                                        holidayListMutable.postValue(null)
                                    }
                                }
                            }
                        } else {
                            holidayOnFailedMutable.postValue(response.optString("message"))
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    holidayOnFailedMutable.postValue(error.toString())
                }
            }, false)

    }

    /**
     * Builds one HolidayModel per array element. Nested holidayType, week and day fields are read
     * only when those objects exist. Any missing string field comes out as "", and
     * holidayTypeForConfig comes out as false.
     */
    private fun parseDataArray(dataArray: JSONArray): ArrayList<HolidayModel> {
        val arrayList = ArrayList<HolidayModel>()
        if (dataArray.length() > 0) {
            for (index in 0 until dataArray.length()) {

                val holidayModel = HolidayModel()
                val holidayArrayObject = dataArray.optJSONObject(index)

                holidayModel.id = holidayArrayObject.optString("id")
                holidayModel.employeeTypeId = holidayArrayObject.optString("employeeTypeId")
                holidayModel.employeeTypeName = holidayArrayObject.optString("employeeTypeName")
                holidayModel.name = holidayArrayObject.optString("name")

                holidayModel.hours = holidayArrayObject.optString("hours")
                holidayModel.minutes = holidayArrayObject.optString("minutes")

                val holidayTypeObject = holidayArrayObject.optJSONObject("holidayType")
                if (holidayTypeObject != null) {
                    holidayModel.holidayTypeCode = holidayTypeObject.optString("code")
                    holidayModel.holidayTypeName = holidayTypeObject.optString("type")
                    holidayModel.holidayTypeId = holidayTypeObject.optString("id")
                    holidayModel.holidayTypeForConfig = holidayTypeObject.optBoolean("forConfig")
                }
                holidayModel.applicableFrom = holidayArrayObject.optString("applicableFrom")
                holidayModel.date = holidayArrayObject.optString("date")
                // These flags are stored as strings, so a JSON boolean true becomes "true".
                holidayModel.weeklyOff = holidayArrayObject.optString("isWeeklyOff")
                holidayModel.alternate = holidayArrayObject.optString("isAlternate")
                val weekObject = holidayArrayObject.optJSONObject("week")
                if (weekObject != null) {
                    holidayModel.weekId = weekObject.optString("id")
                    holidayModel.weekEnumName = weekObject.optString("enumName")
                    holidayModel.weekDescription = weekObject.optString("description")
                }
                val dayObject = holidayArrayObject.optJSONObject("day")
                if (dayObject != null) {
                    holidayModel.dayId = dayObject.optString("id")
                    holidayModel.dayEnumName = dayObject.optString("enumName")
                    holidayModel.dayDescription = dayObject.optString("description")
                }
                arrayList.add(holidayModel)
            }
        }
        return arrayList
    }

    /**
     * Sends a GET for the company profile with isMobileType=true. The response is turned into four
     * single id/name/path entries and two banner lists.
     */
    fun hitLoginBannerImageApi(context: Context) {
        val loginBannerImageApiUrl = "https://services.example:82/api/company/profile/v1/get/company_profile/id?companyId=" + AppUtils.myCompanyId() + "&isMobileType=true"
        val volleyRequest = AppUtils.volley()
        volleyRequest.executeGetRequest(
            context,
            loginBannerImageApiUrl,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("loginBanner"+response)
                    if (response != null) {
                        val statusCode = response.optInt("status")
                        if (statusCode == 200) {
                            val loginImageBannerModel = LoginImageBannerModel()
                            val dataJson = response.optJSONObject("data")
                            if (dataJson != null) {
                                // The object parser returns an empty model for a missing key, so
                                // company, policy, vision and mission are never null on this path.
                                loginImageBannerModel.company = loginBannerJsonObjectParser(dataJson.optJSONObject("company"))
                                loginImageBannerModel.policy = loginBannerJsonObjectParser(dataJson.optJSONObject("policy"))
                                loginImageBannerModel.vision = loginBannerJsonObjectParser(dataJson.optJSONObject("vision"))
                                loginImageBannerModel.mission = loginBannerJsonObjectParser(dataJson.optJSONObject("mission"))
                                loginImageBannerModel.loginBannersList = loginBannerJsonArrayParser(dataJson.optJSONArray("logInBanners"))
                                loginImageBannerModel.siteBannersList = loginBannerJsonArrayParser(dataJson.optJSONArray("siteBanners"))
                                // The model is posted first and then saved to preferences. The
                                // save happens only on this success path, so any failure leaves
                                // the stored model as it was.
                                loginImageBannerModelMutable.postValue(loginImageBannerModel)
                                PreferenceUtils.setLoginBannerImageModel(context, loginImageBannerModel)
                            } else {
                                loginImageBannerModelMutable.postValue(null)
                            }
                        } else {
                            loginImageBannerModelMutable.postValue(null)
                        }
                    } else {
                        loginImageBannerModelMutable.postValue(null)
                    }
                }
                override fun onError(error: VolleyError?) {
                    loginImageBannerModelMutable.postValue(null)
                }
            }, false, false, StringUtils.bearerToken)
    }

    /**
     * Copies id, name and path from the object. A null input returns a model whose fields are left
     * at their defaults.
     */
    private fun loginBannerJsonObjectParser(jsonObject: JSONObject?): IdNamePathModel {
        val model = IdNamePathModel()
        if (jsonObject != null) {
            model.id = jsonObject.optString("id")
            model.name = jsonObject.optString("name")
            model.path = jsonObject.optString("path")
        }
        return model
    }

    /**
     * A null array gives an empty list. Each element goes through loginBannerJsonObjectParser, so
     * a non-object entry becomes a default model. For example, [{"id":"1","name":"a","path":"p"},
     * 5] yields two models, and the second one is empty.
     */
    private fun loginBannerJsonArrayParser(jsonArray: JSONArray?): ArrayList<IdNamePathModel> {
        val arrayList = ArrayList<IdNamePathModel>()
        if (jsonArray != null) {
            for (index in 0 until jsonArray.length()) {
                arrayList.add(loginBannerJsonObjectParser(jsonArray.optJSONObject(index)))
            }
        }
        return arrayList
    }
}
