/*
 * Sends the week-off calls of the payroll service through the shared Volley helper and hands each
 * outcome to observers through the LiveData fields, so a caller triggers a hit method and then
 * watches the matching field. Each method builds a JSON body from the user's company, site and
 * employee ids plus its own arguments, sends it with the bearer token, and in the callback checks
 * the status and data before parsing them into models. Lists go to their own fields, while error
 * messages from most calls share onFailedMutable and both the apply and approve calls share
 * applyResultMutableList. Results are posted with postValue, so they arrive later on the main
 * thread, and two posts to one field before it is read can leave observers seeing only the last.
 */
package com.gardavik.repos.weekOff

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.models.weekOff.UserWeekOffModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.parsers.weekOff.WeekOffParser
import com.gardavik.repos.AppBaseRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

class UserWeekOffRepo : AppBaseRepo() {

    /**
     * Holds the parsed week-off list of the signed-in employee; it is only posted when the server
     * returns a non-empty data array.
     */
    var userWeekOffMutableList = MutableLiveData<ArrayList<UserWeekOffModel>>()
    /**
     * Written by two callers, the user's own weekwise dates listing and the listing for a chosen
     * employee, so an observer cannot tell which call produced a value.
     */
    var applyWeekOffDateMutableList = MutableLiveData<ArrayList<ApplyWeekOffDayModel>>()
    /**
     * Shared error channel: calls post the server message here, or the Volley error message, which
     * may itself be null.
     */
    var onFailedMutable = MutableLiveData<String>()
    /**
     * Filled only by hitDepartmentByCompanyApi, and only with a non-empty list.
     */
    var departmentMutableList = MutableLiveData<ArrayList<UserIdNameModel>>()
    /**
     * Posted null, not an empty list, when the approver search returns no rows.
     */
    var approverWeekOffMutableList = MutableLiveData<ArrayList<ApproverWeekOffModel>>()
    var approverWeekOffResult = MutableLiveData<String>()
    /**
     * Carries the true or false outcome of both the apply call and the approve-or-reject call.
     */
    var applyResultMutableList = MutableLiveData<Boolean>()

    /**
     * Asks for the signed-in employee's week offs in the given month and year, sending the
     * employee id as both userId and employeeId. A parsed list goes to userWeekOffMutableList; an
     * empty or missing array or a non-200 status posts the server message; a null response posts
     * "Failed".
     */
    fun hitUserWeekOffListApi(context: Context, month: String, year: String) {

        val jsonObj = JSONObject()
        try {
            jsonObj.put("companyId", AppUtils.myCompanyId())
            jsonObj.put("siteId", AppUtils.mySiteId())
            jsonObj.put("userId", AppUtils.myEmpId())
            jsonObj.put("employeeId", AppUtils.myEmpId())
            jsonObj.put("month", month)
            jsonObj.put("year", year)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The JSON body and bearer token go to the helper's POST call, and the listener below
        // receives the response or the error.
        volley().executeServicesPostRequest(
            context,
            "https://services.example:82/api/payroll/week_off/v1/get_by_employee",
            StringUtils.bearerToken,
            jsonObj,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("weekOff $response")
                    if (response != null) {
                        // A missing status reads as 0 through optInt, so it falls into the failure
                        // branch.
                        if (response.optInt("status") == 200) {
                            val array = response.optJSONArray("data")
                            if (array != null) {
                                if (array.length() > 0) {
                                    // A new WeekOffParser is made for each response, and the
                                    // parsed list replaces whatever the field held.
                                    userWeekOffMutableList.postValue(
                                        WeekOffParser().parseUserWeekOffList(array)
                                    )
                                } else {
                                    // An empty array is reported as a failure carrying the server
                                    // message, not as an empty list.
                                    onFailedMutable.postValue(response.optString("message"))
                                }
                            } else {
                                onFailedMutable.postValue(response.optString("message"))
                            }
                        } else {
                            onFailedMutable.postValue(response.optString("message"))
                        }
                    } else {
                        onFailedMutable.postValue("Failed")
                    }
                }

                override fun onError(error: VolleyError?) {
                    // A null error posts nothing, so observers get no signal in that case.
                    error?.let { onFailedMutable.postValue(it.message) }
                }
            }, false
        )
    }

    /**
     * Fetches weekwise dates for the signed-in employee in the given month and year and posts the
     * parsed list to applyWeekOffDateMutableList. The branches match hitUserWeekOffListApi, except
     * that a null response posts nothing.
     */
    fun hitApplyWeekOffDayListingApi(context: Context, month: String, year: String) {

        val jsonObj = JSONObject()
        try {
            jsonObj.put("companyId", AppUtils.myCompanyId())
            jsonObj.put("siteId", AppUtils.mySiteId())
            jsonObj.put("userId", AppUtils.myEmpId())
            jsonObj.put("employeeId", AppUtils.myEmpId())
            jsonObj.put("month", month)
            jsonObj.put("year", year)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        volley().executeServicesPostRequest(
            context,
            "https://services.example:82/api/payroll/week_off/v1/weekwise_dates",
            StringUtils.bearerToken,
            jsonObj,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("apply week of $response")
                    if (response != null) {
                        if (response.optInt("status") == 200) {
                            val array = response.optJSONArray("data")
                            if (array != null) {
                                if (array.length() > 0) {
                                    applyWeekOffDateMutableList.postValue(
                                        WeekOffParser().parseApplyWeekOffList(array)
                                    )
                                } else {
                                    onFailedMutable.postValue(response.optString("message"))
                                }
                            } else {
                                onFailedMutable.postValue(response.optString("message"))
                            }
                        } else {
                            onFailedMutable.postValue(response.optString("message"))
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    error?.let { onFailedMutable.postValue(it.message) }
                }
            }, false
        )
    }

    /**
     * Applies week offs for the signed-in employee. Each map in set pairs a week key with a day
     * value, and every entry becomes one weekOffData item; because set is a Set and maps compare
     * by content, a map repeated with equal content is sent once.
     */
    fun hitApplyWeekOffApi(
        context: Context,
        month: String,
        year: String,
        set: Set<HashMap<String, String>>
    ) {

        val jsonObj = JSONObject()

        // The top-level fields match the listing call, with weekOffData added below.
        jsonObj.put("companyId", AppUtils.myCompanyId())
        jsonObj.put("employeeId", AppUtils.myEmpId())
        jsonObj.put("siteId", AppUtils.mySiteId())
        jsonObj.put("userId", AppUtils.myEmpId())
        jsonObj.put("month", month)
        jsonObj.put("year", year)


        val weekData = JSONArray()
        for (i in set) {
            // Destructuring an entry gives key then value: the key is sent as week and the value
            // becomes the day part of appliedDate, as given.
            for ((week, date) in i.entries) {
                val json = JSONObject()
                // single-digit months are zero-padded in the applied date
                if (month.length > 1) {
                    json.put("appliedDate", "$year-$month-$date")
                } else {
                    // Example: month "3" with date "14" yields "<year>-03-14", while month "11" is
                    // used as is; the day is never padded, so a single-digit day stays
                    // single-digit.
                    json.put("appliedDate", "$year-0$month-$date")
                }
                // Putting null removes the key in org.json, so approvedDate is left out of each
                // item rather than sent as JSON null.
                json.put("approvedDate", null)
                json.put("week", week)
                weekData.put(json)
            }
        }
        jsonObj.put("weekOffData", weekData)


        volley().executeServicesPostRequest(
            context,
            "https://services.example:82/api/payroll/week_off/v1/apply",
            StringUtils.bearerToken,
            jsonObj,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    // A null response posts nothing to applyResultMutableList.
                    if (response != null) {
                        // Success here depends on the message text being exactly "200 OK", not on
                        // a status field as in the other calls. A missing message counts as
                        // failure.
                        if (response.optString("message") == "200 OK") {
                            applyResultMutableList.postValue(true)
                        } else {
                            applyResultMutableList.postValue(false)
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    // Any Volley error, including a null one, reports false.
                    applyResultMutableList.postValue(false)
                }
            }, false
        )
    }

    /**
     * Loads the company's departments with a GET whose URL ends in the user's company id; the
     * bearer token goes in as the last argument of executeGetRequest.
     */
    fun hitDepartmentByCompanyApi(context: Context) {
        val url = "https://services.example:82/api/hrm_master/v1/departments/" + AppUtils.myCompanyId()
        println(url)
        volley().executeGetRequest(
            context,
            url,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {

                    if (response != null) {

                        // This endpoint reports success through responseCode, not status.
                        if (response.optInt("responseCode") == 200) {
                            val array = response.optJSONArray("data")
                            if (array != null) {
                                if (array.length() > 0) {
                                    val departmentList = ArrayList<UserIdNameModel>()
                                    // Each item is mapped by hand to a UserIdNameModel holding its
                                    // name and id as strings; optString turns a missing field into
                                    // an empty string.
                                    for (i in 0 until array.length()) {
                                        val obj = array.optJSONObject(i)

                                        val model = UserIdNameModel().apply {
                                            name = obj.optString("name")
                                            id = obj.optString("id")
                                        }
                                        departmentList.add(model)

                                    }
                                    // Only a non-empty list is posted; every other outcome, errors
                                    // included, leaves both departmentMutableList and
                                    // onFailedMutable untouched.
                                    departmentMutableList.postValue(departmentList)
                                }
                            }
                        }
                    }

                }

                override fun onError(error: VolleyError?) {

                }
            }, false, false, StringUtils.bearerToken
        )
    }

    /**
     * Uses the same weekwise dates endpoint as hitApplyWeekOffDayListingApi, but for the
     * employeeId passed in and narrowed by week. Its result lands in the same
     * applyWeekOffDateMutableList, so an observer of that field receives the output of both calls.
     */
    fun hitApproveWeekOffDayListingApi(
        context: Context,
        employeeId: String,
        month: String,
        year: String,
        week: String
    ) {

        val jsonObj = JSONObject()
        try {
            jsonObj.put("companyId", AppUtils.myCompanyId())
            jsonObj.put("siteId", AppUtils.mySiteId())
            jsonObj.put("userId", AppUtils.myEmpId())
            jsonObj.put("employeeId", employeeId)
            jsonObj.put("month", month)
            jsonObj.put("year", year)
            jsonObj.put("week", week)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        volley().executeServicesPostRequest(
            context,
            "https://services.example:82/api/payroll/week_off/v1/weekwise_dates",
            StringUtils.bearerToken,
            jsonObj,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("apply week of $response")
                    if (response != null) {
                        if (response.optInt("status") == 200) {
                            val array = response.optJSONArray("data")
                            if (array != null) {
                                if (array.length() > 0) {
                                    applyWeekOffDateMutableList.postValue(
                                        WeekOffParser().parseApplyWeekOffList(array)
                                    )
                                } else {
                                    onFailedMutable.postValue(response.optString("message"))
                                }
                            } else {
                                onFailedMutable.postValue(response.optString("message"))
                            }
                        } else {
                            onFailedMutable.postValue(response.optString("message"))
                        }
                    }
                }

                override fun onError(error: VolleyError?) {
                    error?.let { onFailedMutable.postValue(it.message) }
                }
            }, false
        )
    }

    /**
     * Searches week-off requests page by page, using pageNo and pageSize, filtered by department,
     * week, search text, month and year. The response's data object holds dataList and count, and
     * count is handed to the parser as a string together with the rows.
     */
    fun hitWeekOffApproverListingApi(
        context: Context,
        month: String,
        year: String,
        departmentId: String,
        pageNo: Int,
        pageSize: Int,
        search: String,
        week: String,
        siteId: String
    ) {
        val jsonObj = JSONObject()
        jsonObj.put("companyId", AppUtils.myCompanyId())
        jsonObj.put("employeeId", AppUtils.myEmpId())
        jsonObj.put("userId", AppUtils.myEmpId())
        // A non-empty siteId replaces the user's own site in the request; an empty one falls back
        // to AppUtils.mySiteId().
        if (!siteId.equals("", true)) {
            jsonObj.put("siteId", siteId)
        } else {
            jsonObj.put("siteId", AppUtils.mySiteId())
        }
        jsonObj.put("departmentId", departmentId)
        jsonObj.put("pageNo", pageNo)
        jsonObj.put("pageSize", pageSize)
        jsonObj.put("week", week)
        jsonObj.put("search", search)
        jsonObj.put("month", month)
        jsonObj.put("year", year)
        volley().executeServicesPostRequest(
            context,
            "https://services.example:82/api/payroll/week_off/v1/all_by_search",
            StringUtils.bearerToken,
            jsonObj,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null) {
                        println(response.toString())
                        if (response.optInt("status") == 200) {
                            val objData = response.optJSONObject("data")
                            // When data is missing or not an object, nothing is posted to any
                            // field.
                            if (objData != null) {
                                val jsonArray = objData.optJSONArray("dataList")
                                if (jsonArray != null) {
                                    if (jsonArray.length() > 0) {
                                        approverWeekOffMutableList.postValue(
                                            WeekOffParser().parseApproveWeekOffListing(
                                                jsonArray, objData.optString("count")
                                            )
                                        )
                                    } else {
                                        // Observers receive null for an empty page instead of a
                                        // failure message.
                                        approverWeekOffMutableList.postValue(null)
                                    }
                                } else {
                                    onFailedMutable.postValue(response.optString("message"))
                                }
                            }
                        } else {
                            onFailedMutable.postValue(response.optString("message"))
                        }
                    } else {
                        onFailedMutable.postValue("Failed")
                    }
                }

                override fun onError(error: VolleyError?) {
                    error?.let { onFailedMutable.postValue(it.message) }
                }
            }, false
        )
    }

    /**
     * Approves or rejects one applied week off for employeeId, passing stateActionId through
     * unchanged. approvedDate may be null, in which case org.json drops that key from the item.
     */
    fun hitApproveOrRejectApi(
        context: Context,
        employeeId: String,
        month: String,
        year: String,
        week: String,
        stateActionId: String,
        appliedDate: String,
        approvedDate: String?
    ) {

        val jsonObj = JSONObject()
        jsonObj.put("companyId", AppUtils.myCompanyId())
        jsonObj.put("employeeId", employeeId)
        jsonObj.put("userId", AppUtils.myEmpId())
        jsonObj.put("siteId", AppUtils.mySiteId())
        // This call pads the month field itself, while the apply call pads it only inside
        // appliedDate: "3" becomes "03" and "11" stays "11".
        if (month.length > 1) {
            jsonObj.put("month", month)
        } else {
            jsonObj.put("month", "0$month")
        }
        jsonObj.put("year", year)
        jsonObj.put("week", week)
        jsonObj.put("stateActionId", stateActionId)

        val weekData = JSONArray()
        val json = JSONObject()
        json.put("appliedDate", appliedDate)
        json.put("approvedDate", approvedDate)
        json.put("week", week)
        weekData.put(json)

        jsonObj.put("weekOffData", weekData)

        // The single request object is wrapped in a one-element array and sent with PUT, so the
        // body is a JSON array.
        val jsonArray = JSONArray()
        jsonArray.put(jsonObj)
        volley().executePutJsonArrayRequest(
            context,
            "https://services.example:82/api/payroll/week_off/v1/approve",
            StringUtils.bearerToken,
            jsonArray,
            object : VolleyRequestManager.OnResponseNewListener {
                // The response arrives untyped. Only a JSONObject with status 200 counts as
                // success; any other type, such as an array, posts false, and a null response
                // posts nothing.
                override fun onSuccess(response: Any?) {
                    Log.d("xvhfjk", response.toString())
                    if (response != null) {
                        if (response is JSONObject) {
                            if (response.optInt("status") == 200) {
                                applyResultMutableList.postValue(true)
                            } else {
                                applyResultMutableList.postValue(false)
                            }
                        } else {
                            applyResultMutableList.postValue(false)
                        }
                    }
                }

                // Every error reports false, and its text is written to the debug log first.
                override fun onError(error: VolleyError?) {
                    Log.d("xvhfjk", error.toString())
                    applyResultMutableList.postValue(false)
                }
            }, false, false
        )
    }

    override fun cancelRequests() {

    }

    override fun cancelRequests(tag: String) {

    }

    override fun reset() {

    }
}
