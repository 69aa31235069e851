/*
 * Fetches the current user's attendance details for a given date and spreads the result across
 * three places. The parsed model goes to preferences, some values go to shared fields in
 * Constants, and the outcome goes to three LiveData fields. getAttendanceDetails builds a body
 * with ids, the date, a face-file version and a role id, then posts it through AppUtils.volley().
 * A 200 reply with a data object is parsed into an AttendanceDetailsModel, saved, and posted along
 * with onFailedMutable false. A 409 reply sends its description to onErrorMutable. Other codes,
 * and network errors while connected, post onFailedMutable true only when callerType is 2.
 */
package com.gardavik.repos.daoRepos

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.gardavik.constants.Constants
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AppBaseRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import java.io.File

import org.json.JSONObject

class AttendanceOfflineRepo(private val context: Context) : AppBaseRepo() {
    /**
     * Set only by a 200 reply that carries a data object; other outcomes leave the last posted
     * model in place.
     */
    var mutableAttendanceDetailsModel = MutableLiveData<AttendanceDetailsModel>()
    /**
     * Receives the server's responseDescription, and only for responseCode 409.
     */
    val onErrorMutable = MutableLiveData<String>()
    /**
     * false after a successful parse; true only on other failures when callerType is 2.
     */
    val onFailedMutable = MutableLiveData<Boolean>()


    /*
    * Fetches the attendance details for the given date and caches them in preferences
*/
    fun getAttendanceDetails(
        context: Context,
        attendanceDate: String?,
        mySingleUserFile: File,
        callerType: Int,
        todayDate: String?
    ) {
        // A failing put is printed and the request is still sent with the fields added so far.
        var jsonObject = JSONObject()
        try {
            jsonObject.put("userId", AppUtils.myEmpId())
            jsonObject.put("companyId", AppUtils.myCompanyId())
            jsonObject.put("siteId", AppUtils.mySiteId())
            jsonObject.put("attendanceDate", attendanceDate)
            jsonObject.put("deviceType", 2)

            // The stored face-file version is sent only when the local file exists; otherwise 0 is
            // sent, so a deleted file reports 0 even if preferences hold 5.
            if (mySingleUserFile.exists()) {
                jsonObject.put(
                    "version",
                    PreferenceUtils.getFileVersion(context, Constants.FACE_FILE_VERSION)
                )
            } else {
                jsonObject.put("version", 0)
            }

            // The user role model is preferred; the admin role model is consulted only when the
            // user model is null.
            if (PreferenceUtils.getUserRoleIdModel(context) != null) {
                jsonObject.put(
                    "roleId",
                    StringUtils.checkEmptyOrNull(PreferenceUtils.getUserRoleIdModel(context).roleId)
                )
            } else {
                jsonObject.put(
                    "roleId",
                    StringUtils.checkEmptyOrNull(PreferenceUtils.getAdminRoleIdModel(context).roleId)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The request is issued with AppUtils.context(), while the preference reads and writes in
        // this method use the context argument.
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://services.example:82/api/od/v1/user/attendance/details",
            StringUtils.bearerToken,
            jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    Log.d("detailsResponse", response.toString())
                    val statusCode = response.optInt("responseCode")
                    val timeStamp = response.optString("timeStamp")
                    val responseDescription = response.optString("responseDescription")
                    // optInt gives 0 for a missing responseCode, which falls into the else branch.
                    when (statusCode) {
                        200 -> {
                            val dataObj = response.optJSONObject("data")
                            if (dataObj != null) {
                                // This flag is set as soon as a data object exists, before any
                                // field is parsed.
                                PreferenceUtils.saveBoolean(
                                    context,
                                    PreferenceUtils.KEY_FIRST_ATTENDANCE_DATA_FETCHED,
                                    true
                                )
                                val apitimeDelay = dataObj.optString("apiTimeDelay")
                                val minDistanceCheck = dataObj.optString("minDistanceCheck")
                                Log.d("apitimeDelay", apitimeDelay)
                                Log.d("minDistanceCheck", minDistanceCheck)
                                // Saved only when checkEmptyOrNull gives a non-empty string, so a
                                // blank field leaves the previously stored delay as it was.
                                if (!StringUtils.checkEmptyOrNull(apitimeDelay).equals("", ignoreCase = true)) {
                                    PreferenceUtils.saveString(
                                        context,
                                        PreferenceUtils.KEY_API_TIME_DELAY,
                                        apitimeDelay
                                    )
                                }
                                if (!StringUtils.checkEmptyOrNull(minDistanceCheck)
                                        .equals("", ignoreCase = true)
                                ) {
                                    PreferenceUtils.saveString(
                                        context,
                                        PreferenceUtils.KEY_MIN_DISTANCE_CHECK,
                                        minDistanceCheck
                                    )
                                }

                                val attendanceDetailsModel = AttendanceDetailsModel()
                                val checkInTime = dataObj.optString("firstCheckInTime")
                                attendanceDetailsModel.checkInTime = checkInTime
                                val checkOutTime = dataObj.optString("lastCheckoutTime")
                                attendanceDetailsModel.checkOutTime = checkOutTime
                                attendanceDetailsModel.outdoorAllowed =
                                    dataObj.optBoolean("odallowed")
                                attendanceDetailsModel.officeAttendanceAllowed =
                                    dataObj.optBoolean("isOfficeAttendanceAllowed")
                                attendanceDetailsModel.isCheckedIn =
                                    dataObj.optBoolean("checkedIn")
                                val lastCheckInTime = dataObj.optString("lastCheckInTime")
                                attendanceDetailsModel.lastCheckInTime = lastCheckInTime
                                attendanceDetailsModel.autoAttendanceAllowed =
                                    dataObj.optBoolean("autoAttendanceAllowed")
                                attendanceDetailsModel.isWFHAllowed =
                                    dataObj.optBoolean("isWfhAllowed")
                                // optDouble returns NaN when a coordinate is missing, so callers
                                // should check for NaN rather than 0.0.
                                attendanceDetailsModel.checkInLatitude =
                                    dataObj.optDouble("firstCheckInLatitude")
                                attendanceDetailsModel.checkInLongitude =
                                    dataObj.optDouble("firstCheckInLongitude")
                                val shiftStartTime = dataObj.optString("shiftStartTime")
                                attendanceDetailsModel.shiftStartTime = shiftStartTime
                                val shiftEndTime = dataObj.optString("shiftEndTime")
                                attendanceDetailsModel.shiftEndTime = shiftEndTime

                                attendanceDetailsModel.timeStamp = timeStamp

                                // These are shared static fields, so any other code reading them
                                // sees values from the most recent successful reply.
                                Constants.lastCheckInTime = dataObj.optString("lastCheckInTime")
                                Constants.minHalfDayDuration = dataObj.optString("minHDDuration")
                                Constants.minFullDayDuration = dataObj.optString("minPDuration")
                                Constants.lastCheckOutDuration = dataObj.optString("duration")

                                attendanceDetailsModel.lastCheckInTime =
                                    dataObj.optString("lastCheckInTime")

                                // A zero or missing value leaves the stored version unchanged; a
                                // nonzero value such as 3 becomes the version sent on the next
                                // call while the face file exists.
                                val isBulkVersion = dataObj.optInt("isBulkVersion")
                                if (isBulkVersion != 0) {
                                    PreferenceUtils.setFileVersion(
                                        context,
                                        Constants.FACE_FILE_VERSION,
                                        isBulkVersion
                                    )
                                }
                                // optInt gives 0 when the key is missing.
                                val lastWorkTypeId = dataObj.optInt("lastWorkTypeId")
                                attendanceDetailsModel.workType = lastWorkTypeId

                                val lastCheckedInAttendanceStatusObj =
                                    dataObj.optJSONObject("lastCheckedInAttendanceStatus")
                                // Without a status object, attendanceStatusId keeps the model's
                                // default.
                                if (lastCheckedInAttendanceStatusObj != null) {
                                    val attendanceStatusId =
                                        lastCheckedInAttendanceStatusObj.optString("id")
                                    attendanceDetailsModel.attendanceStatusId = attendanceStatusId
                                }

                                val biometricFileUrl = dataObj.optString("biometricFileUrl")
                                attendanceDetailsModel.biometricFileUrl = biometricFileUrl

                                // Saved before posting, so an observer that reads preferences on
                                // delivery finds the same model.
                                PreferenceUtils.saveMarkAttendanceDetailsModel(
                                    context,
                                    attendanceDetailsModel
                                )

                                mutableAttendanceDetailsModel.postValue(attendanceDetailsModel)
                                onFailedMutable.postValue(false)
                            }
                            // Leaves onSuccess; a 200 reply with no data object therefore posts
                            // nothing at all, not even onFailedMutable.
                            return
                        }

                        // Only the description is posted; onFailedMutable is left untouched for
                        // this code.
                        409 -> onErrorMutable.postValue(responseDescription)

                        else -> if (callerType == 2) {
                            // Callers with any other callerType get no signal for these codes.
                            onFailedMutable.postValue(true)
                        }

                    }
                }

                override fun onError(error: VolleyError) {
                    // While the device is offline no LiveData is updated, whatever the callerType.
                    if (NetworkUtils.isConnected(context)) {
                        if (callerType == 2) {
                            onFailedMutable.postValue(true)
                        }
                    }
                }
            },
            false
        )
    }

    override fun cancelRequests() {
    }

    override fun cancelRequests(tag: String) {
    }

    override fun reset() {
    }

}
