/*
 * Calls the task-management HTTP endpoints and publishes each parsed result through a LiveData
 * field that observers watch. Each public method builds its request from the AppUtils company,
 * site and employee ids plus the bearer token, and its callback posts into one LiveData with
 * postValue, which works from any thread. Creating or editing a task is a chain:
 * createUpdateTaskUploadPhoto uploads each document that has no server id yet, one after another,
 * and then hands off to addUpdateTaskByAdmin, which sends the task JSON. updateTaskByAdmin reports
 * into the same status LiveData, so an observer cannot tell which of the two produced a result.
 */
package com.gardavik.repos.taskmanagement

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.ContentStatusModel
import com.gardavik.models.recruitment.InterviewerModel
import com.gardavik.models.taskmanagement.CreateTaskModel
import com.gardavik.models.taskmanagement.DocumentModel
import com.gardavik.models.taskmanagement.PriorityModel
import com.gardavik.models.taskmanagement.ProjectModel
import com.gardavik.models.user.FileUploadResponse
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.ParsingUtils
import com.gardavik.utils.StringUtils
import java.net.URLEncoder
import java.util.Hashtable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * No method returns data, so callers must observe the matching field before or after calling. Some
 * error paths post nothing at all, which leaves the previous value in place.
 */
class AddTaskRepo(val context: Context) {
    val projectListMutable = MutableLiveData<ArrayList<ProjectModel>>()
    /**
     * Task lists reuse ProjectModel, built with the three-argument constructor and no isGlobal
     * flag.
     */
    val taskListMutable = MutableLiveData<ArrayList<ProjectModel>>()
    val addTaskStatusMutable = MutableLiveData<ContentStatusModel>()
    val taskPriorityListMutable = MutableLiveData<ArrayList<PriorityModel>>()
    val repetationTaskTypeListMutable = MutableLiveData<ArrayList<PriorityModel>>()
    val weekDayListMutable = MutableLiveData<ArrayList<PriorityModel>>()
    /**
     * Receives null when the repetition response has no "data" object, and 0 when "monthDays" is
     * missing from it.
     */
    val monthDaysMutable = MutableLiveData<Int>()
    val deleteFileFromServerMutable = MutableLiveData<ContentStatusModel>()
    val empNameListMutable = MutableLiveData<ArrayList<InterviewerModel>>()
    /**
     * Holds the server's "data" string after an upload, or the literal "Failed" when the upload
     * reply cannot be parsed.
     */
    val fileUploadServerId = MutableLiveData<String>()
    val fileUploadServerResponse = MutableLiveData<FileUploadResponse>()
    /**
     * Requests the projects visible to the current employee as APPROVER. A non-200 status posts
     * nothing, while a network error posts an empty list.
     */
    fun getProjectListApiCall() {
        var taskObject: JSONObject = JSONObject()
        taskObject.put("siteId", AppUtils.mySiteId())
        taskObject.put("companyId", AppUtils.myCompanyId())
        taskObject.put("userType", "APPROVER")
        taskObject.put("userId", AppUtils.myEmpId())
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/project/", StringUtils.bearerToken, taskObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                if (response.optInt("status") == 200) {
                    var data = response.optJSONObject("data")
                    var dataList = if (data != null) data.optJSONArray("dataList") else null
                    var projectList = ArrayList<ProjectModel>()
                    if (dataList != null) {
                        // With an empty array the range is 0..-1, which does not iterate, so an
                        // empty list is still posted.
                        for (index: Int in 0..dataList.length() - 1) {
                            var objectO = dataList.optJSONObject(index)
                            // Entries that are not JSON objects are dropped rather than turned
                            // into empty models.
                            if (objectO != null) {

                                var projectModel = ProjectModel(objectO.optInt("id"), objectO.optString("name"), objectO.optString("description"), objectO.optBoolean("isGlobal"))
                                projectList.add(projectModel)
                            }
                        }
                    }
                    // Posted only inside the status-200 branch, so a failed status leaves
                    // observers without an update.
                    projectListMutable.postValue(projectList)
                }
            }

            override fun onError(error: VolleyError) {
                projectListMutable.postValue(ArrayList())
            }

        }, false)
    }

    /**
     * Same parsing shape as the project call, but the site goes under "currentSiteId" and the rows
     * are read from "dtoObjectList".
     */
    fun getTaskListApiCall(projectId: Int) {
        var taskObject: JSONObject = JSONObject()
        taskObject.put("currentSiteId", AppUtils.mySiteId())
        taskObject.put("companyId", AppUtils.myCompanyId())
        taskObject.put("userType", "APPROVER")
        taskObject.put("userId", AppUtils.myEmpId())
        taskObject.put("projectId", projectId)
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/getAllTaskList", StringUtils.bearerToken, taskObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                if (response.optInt("status") == 200) {
                    var data = response.optJSONObject("data")
                    var dataList = if (data != null) data.optJSONArray("dtoObjectList") else null
                    var projectList = ArrayList<ProjectModel>()
                    if (dataList != null) {
                        for (index: Int in 0..dataList.length() - 1) {
                            var objectO = dataList.optJSONObject(index)
                            if (objectO != null) {

                                var projectModel = ProjectModel(objectO.optInt("id"), objectO.optString("name"), objectO.optString("description"))
                                projectList.add(projectModel)

                            }
                        }
                    }
                    taskListMutable.postValue(projectList)
                }
            }

            override fun onError(error: VolleyError) {
                taskListMutable.postValue(ArrayList())
            }

        }, false)
    }

    fun getEmpNameList(search: String) {
        // Only the search keyword is URL-encoded (for example "a b" becomes "a+b"); the numeric
        // company and site ids are appended as they are.
        AppUtils.volley().executeGetRequest(context, "https://services.example:82/api/mess/MessUserController/getUser" + "?companyId=" + AppUtils.myCompanyId() + "&searchKeyword=" + URLEncoder.encode(search, "UTF-8") + "&siteId=" + AppUtils.mySiteId(), object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                var baseModel = ParsingUtils.parseBaseModel(response)
                // The status comes from ParsingUtils.parseBaseModel here rather than from the
                // "status" field. A non-200 result posts an empty list, while a network error only
                // prints the stack trace and posts nothing.
                if (baseModel.responseCode == 200) {
                    var employeeList = ParsingUtils.parseInterviewNameList(response.optJSONArray("data"))
                    empNameListMutable.postValue(employeeList)
                } else {
                    empNameListMutable.postValue(ArrayList())

                }
            }

            override fun onError(error: VolleyError) {
                error.printStackTrace()

            }

        }, false, false, StringUtils.bearerToken)
    }

    fun getTaskPriorityListApiCall() {
        // Uses the global AppUtils context instead of the one passed to this repository.
        AppUtils.volley().executeGetRequest(AppUtils.context(), "https://services.example:82/api/taskmgmt/getPriorityLevel" + "?companyId=" + AppUtils.myCompanyId() + "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(), object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                if (response.optInt("status") == 200) {
                    var priorityList = ParsingUtils.parsePriorityList(response.optJSONArray("data"))
                    // Both branches end with the observer getting the parsed list or an empty one,
                    // so an empty result and a non-200 status look the same.
                    if (priorityList.size > 0) {
                        taskPriorityListMutable.postValue(priorityList)
                    } else {
                        taskPriorityListMutable.postValue(ArrayList())
                    }

                } else {
                    taskPriorityListMutable.postValue(ArrayList())
                }
            }

            // Errors post nothing, so the previous priority list stays in place.
            override fun onError(error: VolleyError) {

            }

        }, false, false, StringUtils.bearerToken)
    }

    fun getTaskRepetationApiCall(startDate: String, endDate: String, type: String) {
        // A single response fills three LiveData fields: repetition types, week days and the
        // month-day count.
        AppUtils.volley().executeGetRequest(AppUtils.context(), "https://services.example:82/api/taskmgmt/getTaskRepetation" + "?startDate=" + startDate + "&type=" + type, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                if (response.optInt("status") == 200) {
                    var repetationTypeObj = response.optJSONObject("data")
                    // Each section is posted independently, so a response with only "weekDay"
                    // still updates the week-day list.
                    if (repetationTypeObj != null) {
                        var repetationTypeList = repetationTypeObj.optJSONArray("repetationType")
                        if (repetationTypeList != null) {
                            var priorityList = ArrayList<PriorityModel>()
                            // Entries are mapped to PriorityModel by copying id, name and
                            // description as strings.
                            for (index in 0..repetationTypeList.length() - 1) {
                                val priorityObj = repetationTypeList.optJSONObject(index)
                                val priorityModel = PriorityModel()
                                priorityModel.id = priorityObj.optString("id")
                                priorityModel.name = priorityObj.optString("name")
                                priorityModel.description = priorityObj.optString("description")
                                priorityList.add(priorityModel)
                            }
                            repetationTaskTypeListMutable.postValue(priorityList)
                        }
                    }
                    // Reads the same "data" object again, this time for the week-day section.
                    var weekDayObj = response.optJSONObject("data")
                    if (weekDayObj != null) {
                        var weekDayList = weekDayObj.optJSONArray("weekDay")
                        if (weekDayList != null) {
                            var priorityList = ArrayList<PriorityModel>()
                            for (index in 0..weekDayList.length() - 1) {
                                val weekDayObj = weekDayList.optJSONObject(index)
                                val priorityModel = PriorityModel()
                                priorityModel.id = weekDayObj.optString("id")
                                priorityModel.name = weekDayObj.optString("name")
                                priorityModel.description = weekDayObj.optString("description")
                                priorityList.add(priorityModel)
                            }
                            weekDayListMutable.postValue(priorityList)
                        }
                    }
                    // The safe call yields null when "data" is absent. Otherwise optInt returns 0
                    // when "monthDays" is missing.
                    monthDaysMutable.postValue((response.optJSONObject("data")?.optInt("monthDays")))
                }
            }

            override fun onError(error: VolleyError) {

            }

        }, false, false, StringUtils.bearerToken)
    }

    // Uploads the new documents one after another, then submits the task
    fun createUpdateTaskUploadPhoto(createTaskModel: CreateTaskModel, documentPosition: Int, isEditable: Boolean) {
        // Walks documentList by index, recursing on each step. documentList must be non-null here.
        // Example: with ids [5, 0, 0] and position 0, index 0 is skipped, index 1 and then index 2
        // are uploaded and given server ids, and at position 3, which equals the size, the task is
        // submitted.
        var length = createTaskModel.documentList?.size
        if (length!! > documentPosition) {
            val documentModel = createTaskModel.documentList!![documentPosition]
            // A non-zero id marks a document already stored on the server, so it moves straight to
            // the next index without a request.
            if (documentModel.id != 0) {
                createUpdateTaskUploadPhoto(createTaskModel, documentPosition + 1, isEditable)
                return
            }
            // Multipart form fields sent alongside the file bytes.
            var hashMap = Hashtable<String, String>()
            hashMap.put("companyId", AppUtils.myCompanyId().toString())
            hashMap.put("createdBy", AppUtils.myEmpId().toString())
            hashMap.put("name", documentModel.name)
            hashMap.put("siteId", AppUtils.mySiteId().toString())


            // The next recursive step starts only inside onComplete, so uploads run one at a time
            // and the task is submitted only after the last one finishes.
            FileUploadRequest(context, "https://services.example:82/api/hrm_master/files", documentModel.url, hashMap, "file", StringUtils.bearerToken, false, object : FileUploadRequest.FileUploadListener {
                override fun onComplete(response: String?) {
                    println(response)
                    if (response != null) {
                        try {
                            val jsonObject = JSONObject(response)
                            // The new file id comes back as the integer "data". If parsing fails
                            // the id stays 0, and the chain still continues.
                            createTaskModel.documentList?.get(documentPosition)?.id = jsonObject.optInt("data")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Runs even when the response is null, so a failed upload does not stop the
                    // task from being submitted.
                    createUpdateTaskUploadPhoto(createTaskModel, documentPosition + 1, isEditable)
                }
            }).execute()
        } else {
            // Reached once the position equals the list size, including at once for an empty list.
            addUpdateTaskByAdmin(createTaskModel, isEditable)
        }

    }

    /**
     * Builds the full task JSON from the model and posts it to the add endpoint or the edit
     * endpoint. The outcome goes to addTaskStatusMutable as 200 or 400 with the server message.
     */
    private fun addUpdateTaskByAdmin(createTaskModel: CreateTaskModel, isEditable: Boolean) {
        var taskObject = JSONObject()
        taskObject.put("bufferTime", 0)
        taskObject.put("companyId", AppUtils.myCompanyId())
        taskObject.put("userId", AppUtils.myEmpId())
        taskObject.put("siteId", AppUtils.mySiteId())
        var assignedToList = JSONArray()
        // Only the ids of the assigned employees are sent, as a JSON array.
        for (assignedTo in createTaskModel.employeeList) {
            assignedToList.put(assignedTo.id)
        }
        taskObject.put("assignedTo", assignedToList)
        taskObject.put("stateId", createTaskModel.buttonStateId)
        taskObject.put("priority", createTaskModel.priorityId)
        taskObject.put("hours", createTaskModel.hour)
        taskObject.put("minutes", createTaskModel.minutes)
        taskObject.put("name", createTaskModel.taskName)
        taskObject.put("description", createTaskModel.taskDescription)
        // The end date is optional. When present it is parsed as "dd/MM/yyyy HH:mm" and sent with
        // milliseconds and a zone offset; otherwise an empty string is sent.
        if (!StringUtils.checkEmptyOrNull(createTaskModel.endDate).equals("", true))
            taskObject.put("taskEndDate", DateUtils.getFormattedDate(createTaskModel.endDate, "dd/MM/yyyy HH:mm", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
        else
            taskObject.put("taskEndDate", "")
        // The start date has no time part in the input and is sent under both "taskStartDate" and
        // "startDate" with the same format.
        taskObject.put("taskStartDate", DateUtils.getFormattedDate(createTaskModel.startDate, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss"))
        taskObject.put("startDate", DateUtils.getFormattedDate(createTaskModel.startDate, "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss"))
        taskObject.put("taskListId", createTaskModel.taskListId)
        taskObject.put("repeationOn", createTaskModel.repetationOn)
        taskObject.put("repeationType", createTaskModel.repetationType)
        taskObject.put("remarks", "")
        taskObject.put("projectId", createTaskModel.projectId)
        taskObject.put("progress", "")
        taskObject.put("id", createTaskModel.taskId)
        taskObject.put("unitBasedTaskProgress", createTaskModel.isUnitBasedTaskProgress)
        taskObject.put("workUnit", createTaskModel.workUnit)
        var tagsList = JSONArray()
        // tagList and followerList must be non-null when this runs.
        for (tag: String in createTaskModel.tagList!!) {
            tagsList.put(tag)
        }
        taskObject.put("tags", tagsList)

        var followerList = JSONArray()
        for (follower in createTaskModel.followerList!!) {
            followerList.put(follower.id)
        }
        taskObject.put("followerList", followerList)
        var documentList = JSONArray()
        for (documentModel in createTaskModel.documentList!!) {
            // Only documents whose url does not contain "http", meaning local files uploaded
            // earlier in this chain, are listed. Documents already hosted remotely are left out of
            // the request.
            if (!documentModel.url.contains("http")) {
                var documentObject = JSONObject()
                documentObject.put("fileId", documentModel.id)
                documentObject.put("fileName", documentModel.name)
                var visibleToList = JSONArray()
                for (visibleTo in documentModel.visibleToList) {
                    visibleToList.put(visibleTo.id)
                }
                // The ids of the users who may see the document are sent under the key "userId".
                documentObject.put("userId", visibleToList)
                documentList.put(documentObject)
            }
        }
        taskObject.put("document", documentList)
        var audioDTO = JSONObject()
        // The string "null" is treated the same as a missing or empty id. When there is no audio,
        // fileId 0 is sent with no name.
        if (createTaskModel.audioFileId != null && createTaskModel.audioFileId.length > 0 && createTaskModel.audioFileId != "null") {
            audioDTO.put("fileId", createTaskModel.audioFileId)
            audioDTO.put("fileName", createTaskModel.audioFileName)
        } else
            audioDTO.put("fileId", 0)
        taskObject.put("audioDTO", audioDTO)
        // isEditable picks the endpoint, while the body and the result handling stay the same for
        // both.
        AppUtils.volley().executeServicesPostRequest(context, if (isEditable) "https://services.example:82/api/taskmgmt/editTask" else "https://services.example:82/api/taskmgmt/addTask", StringUtils.bearerToken, taskObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                if (response.optInt("status") == 200) {
                    // Any non-200 status is reported as 400, with the server's own message kept.
                    addTaskStatusMutable.postValue(ContentStatusModel(200, response.optString("message")))
                } else {
                    addTaskStatusMutable.postValue(ContentStatusModel(400, response.optString("message")))
                }
            }

            override fun onError(error: VolleyError) {
                addTaskStatusMutable.postValue(ContentStatusModel(400, "Failed!"))
            }

        }, false)
    }

    /**
     * Sends a partial edit of a task's name, state, priority and project, with no dates, assignees
     * or documents. Android's JSONObject.put removes the key when it is given null, so null
     * arguments are left out of the body.
     */
    fun updateTaskByAdmin(taskId: String?, name: String?, stateId: String?, priorityId: String?, projectId: String?) {
        var taskObject = JSONObject()
        // bufferTime goes as the string "0" here, while addUpdateTaskByAdmin sends the integer 0.
        taskObject.put("bufferTime", "0")
        taskObject.put("projectId", projectId)
        taskObject.put("companyId", AppUtils.myCompanyId())
        taskObject.put("userId", AppUtils.myEmpId())
        taskObject.put("id", taskId)
        taskObject.put("siteId", AppUtils.mySiteId())
        taskObject.put("stateId", stateId)
        taskObject.put("name", name)
        taskObject.put("priority", priorityId)
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/editTask", StringUtils.bearerToken, taskObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                if (response.optInt("status") == 200) {
                    addTaskStatusMutable.postValue(ContentStatusModel(200, response.optString("message")))
                } else {
                    addTaskStatusMutable.postValue(ContentStatusModel(400, response.optString("message")))
                }
            }

            override fun onError(error: VolleyError) {
                addTaskStatusMutable.postValue(ContentStatusModel(400, "Failed!"))
            }

        }, false)
    }

    /**
     * Uploads a single file outside the task chain. The server id is posted first, then the whole
     * reply parsed by Gson, and a null reply posts nothing to either field.
     */
    fun uploadFileToServer(fileName: String, filePath: String) {
        var hashMap = Hashtable<String, String>()
        hashMap.put("companyId", AppUtils.myCompanyId().toString())
        hashMap.put("createdBy", AppUtils.myEmpId().toString())
        hashMap.put("name", fileName)
        hashMap.put("siteId", AppUtils.mySiteId().toString())
        FileUploadRequest(context, "https://services.example:82/api/hrm_master/files", filePath, hashMap, "file", StringUtils.bearerToken, false, object : FileUploadRequest.FileUploadListener {
            override fun onComplete(response: String?) {
                println(response)
                if (response != null) {
                    try {
                        var jsonRes = JSONObject(response)
                        fileUploadServerId.postValue(jsonRes.optString("data"))

                        var fileResponse: FileUploadResponse = Gson().fromJson(response, FileUploadResponse::class.java)
                        fileUploadServerResponse.postValue(fileResponse)
                        Log.i("uploadResponseRepo", response.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If the JSON parse succeeds but Gson fails, the id has already been
                        // posted, and "Failed" then follows it on the same LiveData.
                        fileUploadServerId.postValue("Failed")
                    }
                }
            }
        }).execute()
    }

    /**
     * Sends a DELETE with a JSON body that wraps the single file id in an array under "audioDTO".
     * The result is posted to deleteFileFromServerMutable as 200 or 400.
     */
    @Throws(JSONException::class)
    fun deleteFileFromServer(fileId: String) {
        var rootObject = JSONObject()
        var audioDtoArray = JSONArray()
        audioDtoArray.put(fileId)
        rootObject.put("audioDTO", audioDtoArray)
        AppUtils.volley().executeDeleteJsonRequest(context, "https://services.example:82/api/hrm_master/files", StringUtils.bearerToken, rootObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(response: JSONObject) {
                if (response.optInt("status") == 200) {
                    deleteFileFromServerMutable.postValue(ContentStatusModel(200, response.optString("message")))
                } else {
                    deleteFileFromServerMutable.postValue(ContentStatusModel(400, response.optString("message")))
                }
            }

            override fun onError(error: VolleyError) {
                deleteFileFromServerMutable.postValue(ContentStatusModel(400, "Failed!"))
            }

        }, false, false)
    }
}
