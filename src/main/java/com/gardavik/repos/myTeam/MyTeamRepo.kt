/*
 * Loads team attendance, daily attendance and site permissions from remote HR and payroll
 * endpoints through the app's Volley wrapper, and publishes parsed results on MutableLiveData
 * fields that screens observe. Each request method builds its body or URL from AppUtils and
 * PreferenceUtils values and sends it with the bearer token from StringUtils. Its success callback
 * checks the status field in the JSON envelope and hands the payload to a parse helper. The
 * monthly path runs parseMyTeamAttendanceData, which calls parseMyTeamEmployee and
 * parseAttendanceDataObject for each row; the daily path runs parseMyTeamDailyEmployee. Results go
 * out through postValue, so observers see only the latest value and must handle the null posted on
 * failure.
 */
package com.gardavik.repos.myTeam

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.myTeam.DailyAttendanceModel
import com.gardavik.models.myTeam.MyTeamDailyEmployee
import com.gardavik.models.myTeam.MyTeamAttendanceData
import com.gardavik.models.myTeam.MyTeamEmployee
import com.gardavik.models.myTeam.MyTeamModel
import com.gardavik.models.myTeam.MyTeamResponseModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyTeamRepo {
    /**
     * Receives the monthly attendance model on success, or null for a missing body, a non-200
     * responseCode, a missing data array or a network error.
     */
    val myTeamResponseMutable = MutableLiveData<MyTeamResponseModel>()
    /**
     * Written only inside this class; outside code reaches the same LiveData through
     * myTeamDailyAttendanceResponseMutable.
     */
    private val myTeamDailyAttendenceResponseMutable = MutableLiveData<DailyAttendanceModel>()
    /**
     * Updated only when the sites call returns status 200. Errors post nothing, so observers keep
     * whatever list they last received.
     */
    val sitesListMutable = MutableLiveData<ArrayList<UserIdNameModel>>()
    /**
     * The lazy delegate creates the LiveData on first access and then returns that same instance
     * every time.
     */
    val onFailureListener by lazy { MutableLiveData<String>() }

    val myTeamDailyAttendanceResponseMutable: MutableLiveData<DailyAttendanceModel>
        get() = myTeamDailyAttendenceResponseMutable

    /**
     * Takes site_id from the caller, unlike the daily call, which reads AppUtils.mySiteId().
     * pageNo and pageSize go to the server unchanged, and the totalLength in the response lets the
     * caller work out how many pages remain.
     */
    fun hitMyTeamAttendanceApi(context: Context, pageNo: Int, pageSize: Int,month:Int,year:Int, site_id: Int) {

        val request = JSONObject()
        request.put("companyId", AppUtils.myCompanyId())
        request.put("siteId", site_id)
        request.put("userId", AppUtils.myEmpId())
        request.put("pageNo", pageNo)
        request.put("pageSize", pageSize)
        request.put("month", month)
        request.put("year", year)

        // This api has a different base path, so the full url is passed here
        AppUtils.volley().executePostJsonRequest(
            context,
            "https://services.example:82/api/payroll/v1/attendance_data",
            StringUtils.bearerToken,
            request,
            object : VolleyRequestManager.OnResponseListener {
                // Both the response and the request are printed to stdout before any checks run.
                override fun onSuccess(response: JSONObject?) {
                    println("myTeamAttendanceDataResponse  $response")
                    println("myTeamAttendanceRequest   $request")

                    if (response != null) {
                        // The status comes from the body's responseCode, not from the HTTP status.
                        // optInt returns 0 when the key is missing, which takes the null branch.
                        val responseCode: Int = response.optInt("responseCode")

                        if (responseCode == 200) {

                            val model = MyTeamResponseModel()
                            model.responseCode = responseCode
                            model.responseDescription = response.optString("responseDescription")
                            model.totalLength = response.optInt("totalLength")

                            val jsonArray: JSONArray? = response.optJSONArray("data")

                            // An empty data array still posts the model, so observers can tell "no
                            // rows" apart from a failure. A missing array posts null.
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {

                                    model.dataList.clear()
                                    // Replaces the model's list with a new one built from the
                                    // array, in server order.
                                    model.dataList = parseMyTeamAttendanceData(jsonArray)
                                }
                                myTeamResponseMutable.postValue(model)
                            } else {
                                Log.d("kgjhdfk", "nill")
                                myTeamResponseMutable.postValue(null)
                            }
                        } else {
                            myTeamResponseMutable.postValue(null)
                        }
                    } else {
                        myTeamResponseMutable.postValue(null)
                    }

                }

                // Network and HTTP errors post null, the same value posted for a non-200 body, so
                // observers cannot tell the two apart.
                override fun onError(error: VolleyError?) {
                    myTeamResponseMutable.postValue(null)
                }
            },
            false,
            false
        )
    }

    //-------------TeamAttendance Parsing Code----------
    internal fun parseMyTeamAttendanceData(jsonArray: JSONArray?): ArrayList<MyTeamModel> {

        // Returns an empty list for a null or empty array. Otherwise it returns one MyTeamModel
        // per element, with nested employee and per-day data filled when present.
        val list = ArrayList<MyTeamModel>()

        if (jsonArray != null && jsonArray.length() > 0) {
            val arrayLength: Int = jsonArray.length()
            for (i in 0 until arrayLength) {
                // Each element must be a JSON object. optJSONObject yields null for anything else.
                val jsonObject: JSONObject = jsonArray.optJSONObject(i)
                val model = MyTeamModel()

                //---------employee Object----------
                val employeeObject: JSONObject? = jsonObject.optJSONObject("employee")
                // When the employee key is absent, the model keeps whatever employee value it was
                // created with.
                if (employeeObject != null) {
                    model.employee = parseMyTeamEmployee(employeeObject)
                }

                //---------attendanceData Object----------
                val attendanceDataObject: JSONObject? = jsonObject.optJSONObject("attendanceData")

                if (attendanceDataObject != null) {
                    model.attendanceDataList = parseAttendanceDataObject(attendanceDataObject)
                }

                // Summary counts are kept as strings. optString gives a default rather than
                // throwing when a key is missing, so absent fields never abort parsing.
                model.presentDays = jsonObject.optString("presentDays")
                model.halfDays = jsonObject.optString("halfDays")
                model.halfDayLeaves = jsonObject.optString("halfDayLeaves")
                model.outDoorDuity = jsonObject.optString("outDoorDuity")
                model.leaves = jsonObject.optString("leaves")
                model.absents = jsonObject.optString("absents")
                model.holidays = jsonObject.optString("holidays")
                model.lwp = jsonObject.optString("lwp")
                model.actualWorkingDays = jsonObject.optString("actualWorkingDays")
                model.totalWorkingDays = jsonObject.optString("totalWorkingDays")
                model.overtime = jsonObject.optString("overtime")
                model.workType = jsonObject.optString("workType")
                model.pco = jsonObject.optString("pco")
                model.status = jsonObject.optString("status")
                model.color = jsonObject.optString("color")
                model.empStatus = jsonObject.optString("empStatus")
                model.typeData = jsonObject.optString("typeData")
                model.sortedAttendanceData = jsonObject.optString("sortedAttendanceData")

                list.add(model)
            }
        }
        return list
    }

    /**
     * Reads the days keyed "1" through "31" in ascending order and skips any day that has no
     * object. The resulting list is compacted: if only "1" and "3" exist, it has two entries, and
     * the second belongs to day 3. So list position is not day minus one, and keys such as "01" or
     * "32" are never read.
     */
    private fun parseAttendanceDataObject(attendanceDataObject: JSONObject?): ArrayList<MyTeamAttendanceData> {

        val list = ArrayList<MyTeamAttendanceData>()

        if (attendanceDataObject != null) {
            // Attendance entries are keyed by day of month
            for (i in 1..31) {
                val jsonObjectAttendanceData: JSONObject? =
                    attendanceDataObject.optJSONObject(i.toString().trim())
                if (jsonObjectAttendanceData != null) {
                    val attendanceData = MyTeamAttendanceData()
                    attendanceData.checkInTime = jsonObjectAttendanceData.optString("checkInTime")
                    attendanceData.checkOutTime = jsonObjectAttendanceData.optString("checkOutTime")
                    attendanceData.duration = jsonObjectAttendanceData.optString("duration")
                    attendanceData.holidayType = jsonObjectAttendanceData.optString("holidayType")
                    attendanceData.leave = jsonObjectAttendanceData.optString("leave")
                    attendanceData.leaveShiftId =
                        jsonObjectAttendanceData.optString("leaveShiftId")
                    attendanceData.day = jsonObjectAttendanceData.optString("day")
                    attendanceData.attendanceDate =
                        jsonObjectAttendanceData.optString("attendanceDate")
                    attendanceData.name = jsonObjectAttendanceData.optString("name")
                    attendanceData.remarks = jsonObjectAttendanceData.optString("remarks")
                    // optBoolean returns false when the flag is missing or not a boolean.
                    attendanceData.createdByHR = jsonObjectAttendanceData.optBoolean("isCreatedByHR")
                    attendanceData.excelImported =
                        jsonObjectAttendanceData.optBoolean("isExcelImported")
                    attendanceData.overtime = jsonObjectAttendanceData.optString("overtime")
                    attendanceData.siteId = jsonObjectAttendanceData.optString("siteId")
                    attendanceData.workType = jsonObjectAttendanceData.optString("workType")

                    //------------status Object--------
                    val statusObject: JSONObject? = jsonObjectAttendanceData.optJSONObject("status")
                    // Status fields are set only when the nested status object exists. Otherwise
                    // they keep the defaults of a new MyTeamAttendanceData.
                    if (statusObject != null) {
                        attendanceData.statusCode = statusObject.optString("code")
                        attendanceData.statusId = statusObject.optString("id")
                        attendanceData.statusName = statusObject.optString("name")
                    }

                    //------------actionType Object--------
                    val actionTypeObject: JSONObject? =
                        jsonObjectAttendanceData.optJSONObject("actionType")
                    // Colours and the active flag for the action type are copied only when an
                    // actionType object is present.
                    if (actionTypeObject != null) {
                        attendanceData.actionTypeId = actionTypeObject.optString("id")
                        attendanceData.actionTypeName = actionTypeObject.optString("name")
                        attendanceData.actionTypeBgColour =
                            actionTypeObject.optString("bgColour")
                        attendanceData.actionTypeTextColour =
                            actionTypeObject.optString("textColour")
                        attendanceData.actionTypeDescription =
                            actionTypeObject.optString("description")
                        attendanceData.actionTypeIsActive =
                            actionTypeObject.optBoolean("isActive")
                    }

                    list.add(attendanceData)
                }
            }
        }
        return list
    }

    /**
     * Always returns a new MyTeamEmployee, even for null input, which leaves every field at its
     * default.
     */
    private fun parseMyTeamEmployee(employeeObject: JSONObject?): MyTeamEmployee {
        val employee = MyTeamEmployee()

        if (employeeObject != null) {
            employee.id = employeeObject.optString("id")
            employee.departmentId = employeeObject.optString("departmentId")
            employee.empType = employeeObject.optString("empType")
            employee.departmentName = employeeObject.optString("departmentName")
            employee.employeeName = employeeObject.optString("employeeName")
            employee.emailId = employeeObject.optString("emailId")
            employee.employeeCode = employeeObject.optString("employeeCode")
            employee.shiftName = employeeObject.optString("shiftName")
            employee.doj = employeeObject.optString("doj")
            employee.dob = employeeObject.optString("dob")
            employee.phoneNo = employeeObject.optString("phoneNo")
            employee.createdOn = employeeObject.optString("createdOn")
            employee.employeeMode = employeeObject.optString("employeeMode")
            employee.companyId = employeeObject.optString("companyId")
            employee.designation = employeeObject.optString("designation")
            employee.designationId = employeeObject.optString("designationId")
            employee.employeeImage = employeeObject.optString("employeeImage")
            employee.lastWorkingDay = employeeObject.optString("lastWorkingDay")
            employee.attendanceType = employeeObject.optString("attendanceType")
            employee.attendanceTypeEnum = employeeObject.optString("attendanceTypeEnum")
            employee.gender = employeeObject.optString("gender")
            employee.fatherName = employeeObject.optString("fatherName")
            employee.staffCardId = employeeObject.optString("staffCardId")
        }

        return employee
    }

    // ----------daily attendance api code-----------
    fun hitMyTeamDailyAttendanceApi(context: Context, pageNo: Int, pageSize: Int, date: String) {

        // The daily request sends a fixed attendanceStatusId of 1 and empty strings for search,
        // shiftId and empStatusId. Only date, paging, site, company and employee type vary.
        val request = JSONObject()
        request.put("siteId", AppUtils.mySiteId())
        request.put("companyId", AppUtils.myCompanyId())
        request.put("search", "")
        request.put("applicableDate", date)
        request.put("pageNo", pageNo)
        request.put("pageSize", pageSize)
        request.put("shiftId", "")
        request.put("attendanceStatusId", 1)
        request.put("empStatusId", "")
        // The employee type ID comes from stored preferences, not from a parameter, so it must be
        // saved before this call.
        request.put("employeeTypeId", PreferenceUtils.getString(context, PreferenceUtils.KEY_EMP_TYPE_ID))

        AppUtils.volley().executePostJsonRequest(
            context,
            "https://services.example:82/api/payroll/user_attendance/daily",
            StringUtils.bearerToken,
            request,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("myTeamAttendanceDataResponse  $response")
                    println("myTeamAttendanceRequest   $request")

                    if (response != null) {
                        // This endpoint reports success in a "status" key rather than the
                        // "responseCode" used by the monthly call.
                        val statusCode: Int = response.optInt("status")

                        if (statusCode == 200) {
                            Log.d("response", statusCode.toString())

                            val model = DailyAttendanceModel()
                            model.status = statusCode
                            model.message = response.optString("message")
                            model.size = response.optInt("size")

                            //----------Data Object---------
                            val jsonObjectData: JSONObject? = response.optJSONObject("data")

                            // The model is posted even when data or dataList is missing. In that
                            // case model.data.dataList keeps its default value.
                            if (jsonObjectData != null) {
                                val jsonArray: JSONArray? = jsonObjectData.optJSONArray("dataList")
                                Log.d("datalist", jsonArray.toString())
                                if (jsonArray != null) {
                                    model.data.dataList = parseMyTeamDailyEmployee(jsonArray)
                                }
                            }
                            myTeamDailyAttendenceResponseMutable.postValue(model)
                        } else {
                            myTeamDailyAttendenceResponseMutable.postValue(null)
                        }
                    } else {
                        myTeamDailyAttendenceResponseMutable.postValue(null)
                    }

                }

                // Logs the error and posts null, so observers see the same value as for a non-200
                // status.
                override fun onError(error: VolleyError?) {

                    Log.d("errr", error.toString())
                    myTeamDailyAttendenceResponseMutable.postValue(null)
                }
            },
            false,
            false
        )
    }

    //-------------parsing employee daily api-----------
    internal fun parseMyTeamDailyEmployee(dataArray: JSONArray?): ArrayList<MyTeamDailyEmployee> {

        // Returns an empty list for a null or empty array. Otherwise it returns one entry per
        // element, in array order.
        val dataList = ArrayList<MyTeamDailyEmployee>()

        if (dataArray != null && dataArray.length() > 0) {
            val dataLength: Int = dataArray.length()

            for (i in 0 until dataLength) {
                val dataObject: JSONObject = dataArray.optJSONObject(i)
                val data = MyTeamDailyEmployee()
                data.empName = dataObject.optString("empName")
                data.totalDuration = dataObject.optString("totalDuration")
                data.empCode = dataObject.optString("empCode")
                data.checkInTime = dataObject.optString("checkInTime")
                data.checkOutTime = dataObject.optString("checkOutTime")
                data.shiftName = dataObject.optString("shiftName")

                val dptObj: JSONObject? = dataObject.optJSONObject("department")
                // Each nested object contributes only its name. The value is written into the
                // department, designation, shift and attendanceStatus objects the new
                // MyTeamDailyEmployee already holds.
                if (dptObj != null) data.department.name = dptObj.optString("name")

                val desObj: JSONObject? = dataObject.optJSONObject("designation")
                if (desObj != null) data.designation.name = desObj.optString("name")

                val shiftObj: JSONObject? = dataObject.optJSONObject("shift")
                if (shiftObj != null) data.shift.name = shiftObj.optString("name")

                val statusObj: JSONObject? = dataObject.optJSONObject("attendanceStatus")
                if (statusObj != null) data.attendanceStatus.name = statusObj.optString("name")

                // workType is read as an integer here, unlike the monthly rows. optInt yields 0
                // when the key is missing or not numeric.
                data.workType = dataObject.optInt("workType")

                dataList.add(data)
            }
        }
        return dataList
    }

    @Throws(JSONException::class)
    fun hitGetAllEMployeeListApi(context: Context, pageNo: Int, pageSize: Int,month:Int,year:Int) {

        val request = JSONObject()
        request.put("companyId", AppUtils.myCompanyId())
        request.put("siteId", AppUtils.mySiteId())
        request.put("userId", AppUtils.myEmpId())
        request.put("pageNo", pageNo)
        request.put("pageSize", pageSize)
        request.put("employeeTypeId", PreferenceUtils.getString(context, PreferenceUtils.KEY_EMP_TYPE_ID))


        // This api has a different base path, so the full url is passed here
        AppUtils.volley().executePostJsonRequest(
            context, "https://services.example:82/api/employee/v1/getAllEmployeeList", StringUtils.bearerToken,
            request,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("AllEmployeeLstResponse  $response")
                    println("allEmpListRequest   $request")
                }

                override fun onError(error: VolleyError?) {
                }
            }, false, false
        )
    }

    /**
     * Uses GET with the employee ID appended to the URL path. The bearer token is the last
     * argument here, while the POST calls pass it third.
     */
    fun getSelectSitesFilterList(context: Context, site_id: Int) {

        val url =
            "https://services.example:82/api/hrm_master/authentication/sites_permissions/" + AppUtils.myEmpId()
        AppUtils.volley().executeGetRequest(
            context,
            url,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println(response)

                    // Only status 200 leads to parsing. Any other status, or a null body, leaves
                    // sitesListMutable untouched.
                    if (response != null && response.optInt("status") == 200) {

                        val listSites = ArrayList<UserIdNameModel>()

                        val jsonArray: JSONArray? = response.optJSONArray("data")

                        if (jsonArray != null) {
                            val arrayLength = jsonArray.length()

                            for (i in 0 until arrayLength) {
                                // getJSONObject, unlike the opt* calls elsewhere in this class,
                                // throws JSONException when an element is not an object.
                                val siteObject: JSONObject = jsonArray.getJSONObject(i)
                                val siteModel = UserIdNameModel()

                                siteModel.id = siteObject.optString("id")
                                siteModel.name = siteObject.optString("name")

                                listSites.add(siteModel)
                            }
                        }
                        // Posts a list even when the data array is missing, so observers then
                        // receive an empty list instead of null.
                        sitesListMutable.postValue(listSites)
                    }
                }

                // Failures are ignored, and sitesListMutable keeps its previous value.
                override fun onError(error: VolleyError?) {
                }
            }, false, false,
            StringUtils.bearerToken
        )
    }
}
