/*
 * Uploads attendance photos queued in a local table to the server, one at a time.
 * executeAttendanceImageSyncing needs a network connection and gets a bearer token first if none
 * is held. listFetcher then copies the table rows into a list. executor walks that list using
 * count as its index. Each upload answered with status 200 deletes that row's file path and moves
 * on to the next entry. Once the last entry is passed, the whole table is cleared.
 */
package com.gardavik.odSyncing

import android.content.Context
import android.util.Log

import com.gardavik.models.AttendanceImageModel
import com.gardavik.networks.baseapis.FilePartRequest
import com.gardavik.repos.daoRepos.AttendanceImageUploadRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class AttendanceImageSyncingClass (private val context: Context){
    private val attendanceImageUploadRepo = AttendanceImageUploadRepo( context)
    private var attendanceImageUploadList = ArrayList<AttendanceImageModel>()
    /**
     * Index of the next list entry to handle. It advances only on a skipped empty path or a
     * status-200 reply.
     */
    private var count = 0

    fun executeAttendanceImageSyncing() {
        if (NetworkUtils.isConnected(context)) {
            if (StringUtils.bearerToken.isNullOrEmpty() || StringUtils.bearerToken == null) {
                // If the token request fails, nothing is synced on this run.
                AppUtils.requestToken(context, object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(response: String) {
                        listFetcher()
                    }

                    override fun onAuthenticationFailed(message: String) {}
                })
            } else {
                listFetcher()
            }
        }
    }
    private fun listFetcher() {
        // An empty table ends the run here, so executor is never reached.
        if (attendanceImageUploadRepo.allAttendanceImageTableList != null && attendanceImageUploadRepo.allAttendanceImageTableList.size > 0) {
            attendanceImageUploadList.clear()
            attendanceImageUploadList.addAll(attendanceImageUploadRepo.allAttendanceImageTableList)
            executor()
        }
    }

    // Uploads pending images one by one; once count reaches the list size the table is cleared
    private fun executor(){
        if (attendanceImageUploadList != null && attendanceImageUploadList.size > 0) {

            // Once count reaches the list size, every entry has been uploaded or skipped.
            if (count < attendanceImageUploadList!!.size) {

                val model = attendanceImageUploadList!![count]

                // An entry whose path is empty is skipped without an upload. For example, with 3
                // entries where entry 1 is empty: entry 0 is uploaded, entry 1 is skipped, entry 2
                // is uploaded, and then count is 3, so the table is cleared.
                if (!StringUtils.checkEmptyOrNull(model.filePath).equals("", ignoreCase = true)) {

                    uploadFiles(model.isCheckIn, model.recordId, model.filePath, model.isSupervisor,
                        model.empIdForAttendance,model)
                } else {
                    count++
                    executor()

                }

            }else{
                try {
                    // This point is reached only after every entry has been uploaded or skipped.
                    // An upload error or a non-200 reply stops the chain first and leaves the
                    // table as it is.
                    attendanceImageUploadRepo.clearAttendanceImageTable()
                    Log.d("Image DB size", attendanceImageUploadRepo.allAttendanceImageTableList.size.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        }
    }

    private fun uploadFiles(checkIn: Boolean, recordId: Int, filePath: String, isSupervisor: Boolean,
                            empIdForAttendance: Int, attendanceImageModel:AttendanceImageModel) {
        val filePaths = ArrayList<File?>()
        // A compressed version of the image is sent, not the file at the stored path.
        filePaths.add(FileUtils.getCompressedFile(AppUtils.context(), filePath))

        val params: HashMap<String, String> = HashMap()
        params["attendanceType"] = if (checkIn) "CHECKIN" else "CHECKOUT"
        params["companyId"] = StringUtils.asString(AppUtils.myCompanyId())
        // A supervisor entry is sent under the recorded employee's id. Any other entry is sent
        // under the current user's id.
        params["userId"] = if (isSupervisor) "" + empIdForAttendance else StringUtils.asString(AppUtils.myEmpId())
        params["imageName"] = FileUtils.getFileRealName(filePath)
        params["id"] = StringUtils.asString(recordId)

        val multiPartFileRequest = FilePartRequest(
                { error ->

                },
                { response ->
                    Log.d("imageUpload", response.toString())
                    try {
                        val jsonObject = JSONObject(response)
                        // Any other status leaves count unchanged and ends the run without
                        // clearing.
                        if (jsonObject.optInt("status") == 200) {
                            // The local row id is used here, while recordId is what the server
                            // receives as "id".
                            attendanceImageUploadRepo.deleteFilePathOfAttendanceImageTable(attendanceImageModel.id)
                            count++
                            executor()

                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
            StringUtils.bearerToken,
                filePaths, "https://api.example:82/api/payroll/files",  137, params)
        // The request is queued, and its callbacks later carry on the loop through executor.
        AppUtils.volley()!!.addToRequestQueue(multiPartFileRequest)
    }
}
