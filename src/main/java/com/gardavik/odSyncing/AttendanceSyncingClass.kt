package com.gardavik.odSyncing

import android.content.Context
import android.util.Log

import com.android.volley.VolleyError
import com.gardavik.constants.Constants
import com.gardavik.converters.DataConverter
import com.gardavik.entities.ODLocationTracking
import com.gardavik.listeners.AttendanceResponseListener
import com.gardavik.models.AttendanceResponseModel
import com.gardavik.models.AttendanceSyncModel
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AttendanceRepo
import com.gardavik.room.DatabaseProvider
import com.gardavik.utils.AppUtils
import com.gardavik.utils.StringUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the attendance marked while offline, oldest row of the offline table first. A row holds a
 * check-in and/or a check-out (and, for an outdoor duty, the trip's tracking points); each part is
 * sent in turn (check-in, tracking points, check-out) and blanked in the row once the server has
 * it, so a sync cut short resumes where it stopped. A row with nothing left is deleted. An outdoor
 * duty checked in offline carries a temporary id until its check-in is accepted; the server's id
 * then replaces it. Constants.isSyncing stays true until the sync ends or fails.
 */
class AttendanceSyncingClass(private val context: Context) {

    companion object {
        /**
         * Posts an outdoor duty's tracking points; done is told whether the server took them.
         */
        fun postTracking(context: Context, odId: Any?, points: List<ODLocationTracking>, done: (Boolean) -> Unit) {
            val jsonObject = JSONObject()
            jsonObject.put("outdoorDutyId", odId)
            jsonObject.put("deviceId", Constants.DEVIDE_ID)
            jsonObject.put("companyId", AppUtils.myCompanyId())
            val geolocations = JSONArray()
            for (point in points) {
                val o = JSONObject()
                o.put("latitude", point.latitude)
                o.put("longitude", point.longitude)
                o.put("createdOn", point.createdOn)
                o.put("accuracy", point.accuracy)
                o.put("appDistance", point.distance)
                o.put("isOnline", point.isOnline)
                geolocations.put(o)
            }
            jsonObject.put("geolocations", geolocations)
            AppUtils.volley().executeServicesPostRequest(
                context, "https://api.example:82/api/od/od_location_track/v2/add", StringUtils.bearerToken, jsonObject,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject) {
                        done(response.optInt("status") == 200)
                    }

                    override fun onError(error: VolleyError) {
                        done(false)
                    }
                }, false
            )
        }
    }

    private val databaseProvider = DatabaseProvider.getInstance(context)
    private val odOfflineMainDao = databaseProvider.getDatabase().odOfflineMainDao()
    private val dataConverter = DataConverter()
    private val attendanceRepo = AttendanceRepo(context)

    fun executePendingNormalAttendance() {
        Constants.isSyncing = true
        syncNextRow()
    }

    private fun syncNextRow() {
        val rows = databaseProvider.callOnDatabaseThread { odOfflineMainDao.getAllODOfflineObjects() }
        val row = rows?.minByOrNull { it.tableId }
        if (row == null) {
            Constants.isSyncing = false
            return
        }
        syncRow(row)
    }

    private fun syncRow(row: ODOfflineMainModel) {
        val checkIn = row.attendanceModelForCheckIn
        val checkOut = row.attendanceModelForCheckOut
        val tracking = row.odTrackingModelList
        when {
            isPresent(checkIn) -> sendAttendance(row, dataConverter.stringToAttendanceSyncModel(checkIn), true)
            isPresent(tracking) -> sendTracking(row, dataConverter.stringToODTrackingArrayList(tracking))
            isPresent(checkOut) -> sendAttendance(row, dataConverter.stringToAttendanceSyncModel(checkOut), false)
            else -> {
                databaseProvider.callOnDatabaseThread { odOfflineMainDao.deleteRow(row) }
                syncNextRow()
            }
        }
    }

    private fun sendAttendance(row: ODOfflineMainModel, model: AttendanceSyncModel?, isCheckIn: Boolean) {
        if (model == null) {
            blank(row, isCheckIn)
            syncNextRow()
            return
        }
        val location = model.location ?: doubleArrayOf(0.0, 0.0)
        attendanceRepo.requestUploadAttendanceDetails(
            isCheckIn, model.filePath, location, model.address, model.outdorDuty, model.remark,
            model.isForcedCheckout, model.isDeviceAutoCheckOut, model.isSupervisor, model.empIdForAttendance,
            model.isShowDetails, model.isAddDetails, model.odDetailsModel, model.distance, 0, model.workType,
            model.createdOn, model.empLocationId,
            object : AttendanceResponseListener {
                override fun onAttendanceSuccess(attendanceResponseModel: AttendanceResponseModel) {
                    val odId = attendanceResponseModel.odId
                    if (isCheckIn && !row.isAttendance && !StringUtils.checkEmptyOrNull(odId).isEmpty()) {
                        databaseProvider.callOnDatabaseThread {
                            odOfflineMainDao.updateODId(row.odId.toString(), odId)
                        }
                    }
                    blank(row, isCheckIn)
                    syncNextRow()
                }

                override fun onAttendanceFailed(message: String?) {
                    Log.d(Constants.SYNCING_TAG, "attendance not synced: $message")
                    Constants.isSyncing = false
                }

                override fun onError(error: VolleyError?) {
                    Log.d(Constants.SYNCING_TAG, "attendance not synced: $error")
                    Constants.isSyncing = false
                }
            },
            StringUtils.checkEmptyOrNull(row.totalDistance), row.isTripTampered, model.createdOn, true
        )
    }

    private fun blank(row: ODOfflineMainModel, isCheckIn: Boolean) {
        databaseProvider.callOnDatabaseThread {
            if (isCheckIn) odOfflineMainDao.deleteCheckInObject(row.tableId)
            else odOfflineMainDao.deleteCheckOutObject(row.tableId)
        }
    }

    /**
     * The trip's points go to the outdoor duty with the id the row now holds.
     */
    private fun sendTracking(row: ODOfflineMainModel, points: ArrayList<ODLocationTracking>?) {
        if (points == null || points.isEmpty()) {
            databaseProvider.callOnDatabaseThread { odOfflineMainDao.deleteODTrackingList(row.tableId) }
            syncNextRow()
            return
        }
        val odId = databaseProvider.callOnDatabaseThread { odOfflineMainDao.getODOfflineObject(row.tableId) }?.odId ?: row.odId
        postTracking(context, odId, points) { accepted ->
            if (accepted) {
                databaseProvider.callOnDatabaseThread { odOfflineMainDao.deleteODTrackingList(row.tableId) }
                syncNextRow()
            } else {
                Constants.isSyncing = false
            }
        }
    }

    private fun isPresent(value: String?): Boolean {
        return !StringUtils.checkEmptyOrNull(value).isEmpty() && !value.equals("null", ignoreCase = true)
    }
}
