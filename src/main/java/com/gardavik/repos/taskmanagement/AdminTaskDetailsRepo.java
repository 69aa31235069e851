/*
 * Loads one task's details and submits state changes for a task through the task-management
 * service, publishing results through public LiveData fields. getTaskDetailsByTaskId builds a body
 * from the signed-in user's company, employee and site ids and posts it with a bearer token, then
 * maps the "data" object into a TaskModel, a list of trail entries and a list of next-state
 * options. updateTaskByAdmin sends a remark and a target state id and posts a ContentStatusModel
 * carrying 200 or 400. The Context passed to the constructor goes with every request. Both methods
 * post a value on every outcome, including network errors.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.StoreStateModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminTaskDetailsRepo {
    /**
     * Kept only to pass to each Volley request.
     */
    private Context context;
    /**
     * Public holders that observers subscribe to directly; they are created once in the
     * constructor and reused for every request.
     */
    public MutableLiveData<TaskModel> taskDetailsMutable;
    public MutableLiveData<ArrayList<StoreStateModel>> taskStateListMutable;
    public MutableLiveData<ContentStatusModel> updateTaskStatusMutable;
    public MutableLiveData<ArrayList<TaskTrailModel>> taskTrailListMutable;
    /**
     * Receives a 201 status with a message when loading task details fails.
     */
    private MutableLiveData<ContentStatusModel> statusModelMutable;


    public AdminTaskDetailsRepo(Context context) {
        this.context = context;
        statusModelMutable = new MutableLiveData<>();
        taskDetailsMutable = new MutableLiveData<>();
        taskStateListMutable = new MutableLiveData<>();
        updateTaskStatusMutable = new MutableLiveData<>();
        taskTrailListMutable = new MutableLiveData<>();
    }

    public void getTaskDetailsByTaskId(String taskId) {
        JSONObject object = new JSONObject();
        try {
            object.put("companyId", AppUtils.myCompanyId());
            object.put("userId", AppUtils.myEmpId());
            object.put("id", taskId);
            object.put("siteId", AppUtils.mySiteId());
            // Page number and size go as strings, and only the first page of 50 is requested.
            object.put("pageNo", "1");
            object.put("pageSize", "50");

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/getUserTaskByMaster", StringUtils.bearerToken, object,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Success is decided by the "status" field in the JSON body, not by the
                        // transport result.
                        if (response.optInt("status") == 200) {
                            JSONObject jsonObject = response.optJSONObject("data");
                            // When "data" is absent, an empty state list and a null task are
                            // posted, but no trail list and no status message.
                            if (jsonObject != null) {
                                TaskModel taskModel = new TaskModel();
                                taskModel.setId(jsonObject.optString("id"));
                                taskModel.setCode(jsonObject.optString("code"));
                                JSONObject employeeObj = jsonObject.optJSONObject("employee");

                                taskModel.setTaskName(jsonObject.optString("name"));
                                taskModel.setDescription(jsonObject.optString("description"));
                                taskModel.setHour(jsonObject.optInt("hour"));
                                taskModel.setMinutes(jsonObject.optInt("minutes"));
                                taskModel.setStartDate(jsonObject.optString("startDate"));

                                // Status and priority are optional; when either object is absent,
                                // the matching model fields are left unset.
                                JSONObject statusObj = jsonObject.optJSONObject("status");
                                if (statusObj != null) {
                                    taskModel.setStatusId(statusObj.optInt("id"));
                                    taskModel.setStatusName(statusObj.optString("name"));
                                    taskModel.setColor(statusObj.optString("rgbCode"));
                                }

                                JSONObject priorityObj = jsonObject.optJSONObject("priority");
                                if (priorityObj != null) {
                                    taskModel.setPriorityId(priorityObj.optString("id"));
                                    taskModel.setPriorityName(priorityObj.optString("name"));
                                }


                                JSONObject createdByObj = jsonObject.optJSONObject("createdBy");

                                taskModel.setTotalCompletionHour(jsonObject.optInt("completionHour"));

                                JSONArray trailArr = jsonObject.optJSONArray("trail");
                                ArrayList<TaskTrailModel> trails = new ArrayList<>();


                                // Every trail element becomes one TaskTrailModel in array order; a
                                // missing array yields an empty list.
                                if (trailArr != null) {
                                    for (int i = 0; i < trailArr.length(); i++) {
                                        JSONObject trailObj = trailArr.optJSONObject(i);
                                        TaskTrailModel trailModel = new TaskTrailModel();
                                        trailModel.setState(trailObj.optString("state"));
                                        trailModel.setDateTime(trailObj.optString("dateTime"));
                                        trailModel.setRemark(trailObj.optString("remarks"));
                                        trails.add(trailModel);
                                    }
                                }

                                JSONArray stateArr = jsonObject.optJSONArray("state");
                                ArrayList<StoreStateModel> stateList = new ArrayList<>();

                                if (stateArr != null) {
                                    for (int i = 0; i < stateArr.length(); i++) {
                                        JSONObject stateObject = stateArr.optJSONObject(i);
                                        JSONObject nextStateObj = stateObject.optJSONObject("nextState");
                                        // Only entries that carry a nextState object become button
                                        // options. Example: three state entries, one without
                                        // nextState, give two options.
                                        if (nextStateObj != null) {
                                            StoreStateModel stateModel = new StoreStateModel();
                                            stateModel.setNextStateId(nextStateObj.optInt("id"));
                                            stateModel.setNextState(nextStateObj.optString("buttonText"));
                                            stateList.add(stateModel);
                                        }
                                    }
                                }

                                // States are posted before the task and trails, so an observer of
                                // the task may run before the trail list arrives.
                                taskStateListMutable.postValue(stateList);
                                taskDetailsMutable.postValue(taskModel);
                                taskTrailListMutable.postValue(trails);
                            } else {
                                taskStateListMutable.postValue(new ArrayList<>());
                                taskDetailsMutable.postValue(null);
                            }
                        } else {
                            // A body status other than 200 clears states and details and posts the
                            // server message under status 201.
                            taskStateListMutable.postValue(new ArrayList<>());
                            taskDetailsMutable.postValue(null);
                            statusModelMutable.postValue(new ContentStatusModel(201, response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network error clears the same holders as a non-200 reply but posts the
                        // fixed message "Failed!".
                        taskStateListMutable.postValue(new ArrayList<>());
                        taskDetailsMutable.postValue(null);
                        statusModelMutable.postValue(new ContentStatusModel(201, "Failed!"));
                    }
                }, false);
    }


    /**
     * Asks the server to move a task to the given state, recording the remark with it.
     */
    public void updateTaskByAdmin(String taskId, String remark, int stateId) {
        JSONObject object = new JSONObject();
        try {
            object.put("companyId", AppUtils.myCompanyId());
            object.put("userId", AppUtils.myEmpId());
            object.put("id", taskId);
            object.put("siteId", AppUtils.mySiteId());
            object.put("remarks", remark);
            object.put("stateId", stateId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/updateUserTaskStatus", StringUtils.bearerToken, object,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A body status of 200 posts 200 with the server message; any other status
                        // posts 400 with the server message.
                        if (response.optInt("status") == 200) {
                            updateTaskStatusMutable.postValue(new ContentStatusModel(200, response.optString("message")));
                        } else {
                            updateTaskStatusMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network error posts 400 with the fixed text "Failed!", the same code
                        // as a rejected update.
                        updateTaskStatusMutable.postValue(new ContentStatusModel(400, "Failed!"));

                    }
                }, false);

    }
}
