/*
 * Sends task-management requests to a remote service and publishes each outcome through a LiveData
 * holder, so callers observe results rather than receive return values. Each public request method
 * combines its arguments with the company, site and employee ids from AppUtils, sends the request
 * through the shared Volley manager or a FileUploadRequest, then parses the reply into model
 * objects and posts them. Failure paths mostly post null, an empty list or a ContentStatusModel
 * carrying a code and message, and observers must read those as the error signal. Comment
 * attachments go through a fixed chain: uploadFile sends each file in list order and writes the
 * returned id back onto its FileModel, then addCommentApiCall sends the comment with that same
 * list.
 */
package com.gardavik.repos.taskmanagement;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.ButtonState;
import com.gardavik.models.taskmanagement.CommentModel;
import com.gardavik.models.taskmanagement.DocumentModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.models.taskmanagement.TaskHeaderModel;
import com.gardavik.models.taskmanagement.TaskModel;
import com.gardavik.models.taskmanagement.TaskTrailModel;
import com.gardavik.models.taskmanagement.TimeLogModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.parsers.taskmanagement.TaskParser;
import com.gardavik.repos.CommentsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance owns one set of holders, and every request kind writes to a fixed holder. If two
 * calls of the same kind overlap, both post to that one holder and whichever reply arrives last is
 * the value observers end up with.
 */
public class TaskRepo {

    public static final String TAG = CommentsRepo.class.getCanonicalName();

    /**
     * The Volley posts and file uploads take this context; the priority and status calls use
     * AppUtils.context() instead.
     */
    private Context context;
    /**
     * getTaskHeaderList empties this list when it is asked for a fresh load (more is false) and
     * leaves it alone when more is true.
     */
    private List<TaskModel> taskModels;
    /**
     * Holds the grouped site and task-list headers from getTaskHeaderList, and receives null on
     * every failure path of that call.
     */
    private MutableLiveData<List<TaskHeaderModel>> taskHeaderListMutable;
    /**
     * Holds the tasks that TaskParser produces for getTaskList; it receives null when the reply
     * lacks data, is not 200 or fails in transport.
     */
    private MutableLiveData<List<TaskModel>> taskModelsMutable;
    /**
     * Holds the single TaskModel that getTaskDetailsByTaskId assembles, or null when that call
     * fails.
     */
    private MutableLiveData<TaskModel> taskDetailsMutable;
    /**
     * statusModelMutable carries the non-200 and transport errors of the task list and task detail
     * calls. updateTaskStatusMutable is shared by both update calls, addTaskListMutable serves
     * addTaskListApiCall and commentStatusMutable serves addCommentApiCall.
     */
    private MutableLiveData<ContentStatusModel> statusModelMutable, updateTaskStatusMutable, addTaskListMutable,
            commentStatusMutable;
    /**
     * Holds the per-task transition buttons from the detail reply. It is the only holder written
     * with setValue, which LiveData allows only on the main thread, so it relies on the detail
     * callback running there.
     */
    private MutableLiveData<ArrayList<ButtonState>> buttonStateListMutable;
    /**
     * Both holders use PriorityModel entries: the priorities come from getTaskPriorityListApiCall
     * and the statuses from getTaskStatusListApiCall. Each gets an empty list rather than null
     * when the reply is not 200.
     */
    private MutableLiveData<ArrayList<PriorityModel>> taskPriorityListMutable, taskStatusListMutable;
    /**
     * Holds the time logs from the task-details reply. They are posted beside the TaskModel and
     * are not stored inside it.
     */
    private MutableLiveData<ArrayList<TimeLogModel>> taskTimeLogListMutable;
    /**
     * Holds the comments parsed from the task-details reply, likewise kept outside the TaskModel.
     */
    private MutableLiveData<ArrayList<CommentModel>> taskCommentListMutable;
    /**
     * Filled by getTaskTrailApiCall, and set to an empty list on a non-200 reply or a transport
     * error.
     */
    private MutableLiveData<ArrayList<TaskTrailModel>> taskTrailListMutable;
    /**
     * Filled by getProjectListApiCall, and set to an empty list on a transport error.
     */
    private MutableLiveData<ArrayList<ProjectModel>> projectListMutable;
    private MutableLiveData<Boolean> stateForAddTaskAvailableMutable;
    /**
     * Created at its declaration rather than in the constructor. uploadFileToServer posts the
     * server's file id here, or the text Failed when the reply cannot be parsed.
     */
    private MutableLiveData<String> fileUploadServerId = new MutableLiveData<>();
    /**
     * Holds the transition buttons from the header-list reply, kept apart from the per-task
     * buttons so the list screen and the detail screen do not overwrite each other.
     */
    private MutableLiveData<ArrayList<ButtonState>> buttonStateListHeaderMutable;

    /**
     * Every holder starts with no value, so an observer sees nothing until the matching request
     * posts for the first time.
     */
    public TaskRepo(Context context) {
        this.context = context;
        taskModels = new ArrayList<>();
        taskHeaderListMutable = new MutableLiveData<>();
        taskModelsMutable = new MutableLiveData<>();
        statusModelMutable = new MutableLiveData<>();
        taskDetailsMutable = new MutableLiveData<>();
        updateTaskStatusMutable = new MutableLiveData<>();
        taskPriorityListMutable = new MutableLiveData<>();
        taskStatusListMutable = new MutableLiveData<>();
        taskTrailListMutable = new MutableLiveData<>();
        taskTimeLogListMutable = new MutableLiveData<>();
        stateForAddTaskAvailableMutable = new MutableLiveData<>();
        taskCommentListMutable = new MutableLiveData<>();
        commentStatusMutable = new MutableLiveData<>();
        buttonStateListMutable = new MutableLiveData<>();
        projectListMutable = new MutableLiveData<>();
        addTaskListMutable = new MutableLiveData<>();
        buttonStateListHeaderMutable = new MutableLiveData<>();
    }

    /**
     * These getters return the mutable holders themselves rather than read-only LiveData, so any
     * caller holding the repo can also post to them.
     */
    public MutableLiveData<ContentStatusModel> getStatusModelMutable() {
        return statusModelMutable;
    }

    public MutableLiveData<List<TaskModel>> getTaskModelsMutable() {
        return taskModelsMutable;
    }

    public MutableLiveData<TaskModel> getTaskDetailsMutable() {
        return taskDetailsMutable;
    }

    public MutableLiveData<ContentStatusModel> getUpdateTaskStatusMutable() {
        return updateTaskStatusMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getPriorityListMutable() {
        return taskPriorityListMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getTaskStatusListMutable() {
        return taskStatusListMutable;
    }

    public MutableLiveData<ArrayList<TaskTrailModel>> getTaskTrailListMutable() {
        return taskTrailListMutable;
    }


    public MutableLiveData<ArrayList<TimeLogModel>> getTaskTimeLogListMutable() {
        return taskTimeLogListMutable;
    }

    public MutableLiveData<Boolean> getStateForAddTaskAvailableMutable() {
        return stateForAddTaskAvailableMutable;
    }

    public MutableLiveData<List<TaskHeaderModel>> getTaskHeaderListMutable() {
        return taskHeaderListMutable;
    }

    public MutableLiveData<ArrayList<CommentModel>> getTaskCommentListMutable() {
        return taskCommentListMutable;
    }

    public MutableLiveData<ContentStatusModel> getCommentStatusMutable() {
        return commentStatusMutable;
    }

    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListMutable() {
        return buttonStateListMutable;
    }

    public MutableLiveData<ArrayList<ButtonState>> getButtonStateListHeaderMutable() {
        return buttonStateListHeaderMutable;
    }

    public MutableLiveData<ArrayList<ProjectModel>> getProjectListMutable() {
        return projectListMutable;
    }

    public MutableLiveData<ContentStatusModel> getAddTaskListMutable() {
        return addTaskListMutable;
    }

    public MutableLiveData<String> getFileUploadServerId() {
        return fileUploadServerId;
    }

    /**
     * Method for getting list of task header
     */
    public void getTaskHeaderList(String callerType, int page, boolean more, String searchKey, String fromDate, String toDate, String taskStatusId, String priorityId) {
        // When more is false the request is treated as a fresh load and the cached task list is
        // cleared first. When more is true the list is kept as it is.
        if (!more) {
            taskModels.clear();
        }
        // The body joins the signed-in company, employee and site ids with the paging and filter
        // values. pageSize is fixed at 20 and sent as a string, while pageNo is the caller's int.
        JSONObject headerListRequest = new JSONObject();
        try {
            headerListRequest.put("companyId", AppUtils.myCompanyId());
            headerListRequest.put("userId", AppUtils.myEmpId());
            headerListRequest.put("currentSiteId", AppUtils.mySiteId());
            headerListRequest.put("pageNo", page);
            headerListRequest.put("search", searchKey);
            headerListRequest.put("fromDate", fromDate);
            headerListRequest.put("toDate", toDate);
            headerListRequest.put("statusId", taskStatusId);
            headerListRequest.put("priorityId", priorityId);
            headerListRequest.put("pageSize", "20");
            headerListRequest.put("userType", callerType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener methods run later, when the reply arrives, so this method returns before
        // any holder changes. Observers must be attached beforehand or must read the last posted
        // value.
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/getAllTaskHeader", StringUtils.bearerToken, headerListRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The status comes from the body, not from the HTTP response. optInt returns 0
                // when the key is missing, so a body without a status takes the null branch.
                if (response.optInt("status") == 200) {
                    if (response.has("data")) {

                        // The header screen's buttons come from data.stateTransition. An entry
                        // adds a button only when it holds a nextState object; other entries are
                        // skipped without an error.
                        JSONArray newArray = response.optJSONObject("data").optJSONArray("stateTransition");

                        ArrayList<ButtonState> buttonStateList = new ArrayList<>();
                        // If the stateTransition array is missing, an empty list is still posted
                        // below, so earlier header buttons are cleared rather than left on screen.
                        if (newArray != null) {
                            for (int i=0; i<newArray.length();i++) {

                                JSONObject updatesObject = newArray.optJSONObject(i).optJSONObject("nextState");
                                if (updatesObject != null) {
                                    ButtonState buttonState = new ButtonState();
                                    // For example, a nextState of id 4 with buttonText Done
                                    // becomes a ButtonState with id 4 and label Done, plus
                                    // whatever colour text the server sent.
                                    buttonState.setButtonId(updatesObject.optInt("id"));
                                    buttonState.setButtonName(updatesObject.optString("buttonText"));
                                    buttonState.setColorCode(updatesObject.optString("rgbColorCode"));
                                    buttonStateList.add(buttonState);
                                }
                            }
                        }
                        buttonStateListHeaderMutable.postValue(buttonStateList);

                        // data.list holds one object per site. Each becomes a parent
                        // TaskHeaderModel whose children are that site's task lists.
                        JSONArray jsonArray = Objects.requireNonNull(response.optJSONObject("data")).optJSONArray("list");
                        if (jsonArray != null) {
                            ArrayList<TaskHeaderModel> headerModelList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject headerObject = jsonArray.optJSONObject(i);
                                // The site id and name serve as the parent's header id and name,
                                // and are copied into every child as well.
                                String headerId = headerObject.optString("siteId");
                                String headerName = headerObject.optString("siteName");
                                ArrayList<TaskHeaderModel> subHeaderL = new ArrayList<>();
                                JSONArray subHeaderArray = headerObject.optJSONArray("headerList");
                                // Each headerList entry wraps its task list in a taskList object.
                                // That object's id and name become the child's sub-header id and
                                // name.
                                for (int j = 0; j < subHeaderArray.length(); j++) {
                                    JSONObject subHeaderObject = subHeaderArray.optJSONObject(j);
                                    JSONObject objectSub = subHeaderObject.optJSONObject("taskList");
                                    String subHeaderId = objectSub.optString("id");
                                    String subHeaderName = objectSub.optString("name");
                                    // Because each child carries both ids, a selected child alone
                                    // identifies the site and the task list. Its child list and
                                    // last argument are null.
                                    subHeaderL.add(new TaskHeaderModel(headerId, subHeaderId, headerName, subHeaderName, null, null));
                                }
                                // The parent gets empty sub-header fields and holds the children
                                // built above. For example, site 7 with lists 11 and 12 gives one
                                // parent (7, empty) with children (7, 11) and (7, 12).
                                headerModelList.add(new TaskHeaderModel(headerId, "", headerName, "", subHeaderL, null));
                            }
                            // The list is rebuilt from nothing on each reply and posted whole; it
                            // is not merged with pages loaded earlier.
                            taskHeaderListMutable.postValue(headerModelList);
                        } else {
                            // Every failure branch of this call posts null, so observers of the
                            // header list must check for null before using the value.
                            taskHeaderListMutable.postValue(null);
                        }
                    } else {
                        taskHeaderListMutable.postValue(null);
                    }
                } else {
                    taskHeaderListMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A transport error also posts null here. Unlike getTaskList, it sends no message
                // to statusModelMutable.
                taskHeaderListMutable.postValue(null);
            }
        }, false);

    }

    /**
     * Method for getting all the tasks by a specific project and task list
     */
    public void getTaskList(String callerType, String taskHeaderId, String taskSubHeaderId, String searchKey, String fromDate, String toDate, String taskStatusId, String priorityId) {
        // pageNo is fixed at the string 0 and no pageSize is sent. siteId and currentSiteId both
        // take the signed-in site, while the caller's header id is sent as projectId and the
        // sub-header id as taskListId.
        JSONObject taskListRequest = new JSONObject();
        try {
            taskListRequest.put("taskListId", taskSubHeaderId);
            taskListRequest.put("companyId", AppUtils.myCompanyId());
            taskListRequest.put("userId", AppUtils.myEmpId());
            taskListRequest.put("currentSiteId", AppUtils.mySiteId());
            taskListRequest.put("siteId", AppUtils.mySiteId());
            taskListRequest.put("projectId", taskHeaderId);
            taskListRequest.put("pageNo", "0");
            taskListRequest.put("search", searchKey);
            taskListRequest.put("fromDate", fromDate);
            taskListRequest.put("toDate", toDate);
            taskListRequest.put("statusId", taskStatusId);
            taskListRequest.put("priorityId", priorityId);
            taskListRequest.put("userType", callerType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/getAllTask", StringUtils.bearerToken, taskListRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == 200) {
                    if (response.has("data")) {
                        // Tasks are read from data.taskResDTO. The array is handed to TaskParser
                        // as raw JSON text instead of being parsed on this callback.
                        JSONArray jsonArray = Objects.requireNonNull(response.optJSONObject("data")).optJSONArray("taskResDTO");
                        if (jsonArray != null) {
                            // TaskParser receives the caller type and both header ids and runs
                            // through execute. Its callback posts only when status is true, so a
                            // failed parse posts nothing and observers keep the previous list.
                            new TaskParser(callerType, taskHeaderId, taskSubHeaderId, (status, taskModelList) -> {
                                if (status) {
                                    taskModelsMutable.postValue(taskModelList);
                                }
                            }).execute(jsonArray.toString());
                        } else {
                            // A 200 reply without a taskResDTO array posts null but sends no
                            // status message, unlike the non-200 branch below.
                            taskModelsMutable.postValue(null);
                        }
                    } else {
                        taskModelsMutable.postValue(null);
                    }
                } else {
                    // A non-200 body posts a null list and passes the body's own status and
                    // message to statusModelMutable for the screen to show.
                    taskModelsMutable.postValue(null);
                    statusModelMutable.postValue(new ContentStatusModel(response.optInt("status"), response.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                taskModelsMutable.postValue(null);
                // A transport error is reported with the fixed code 201 and the text Failed!,
                // separately from any status the server could send.
                statusModelMutable.postValue(new ContentStatusModel(201, "Failed!"));
            }
        }, false);
    }

    /**
     * Method for getting task details
     */
    public void getTaskDetailsByTaskId(String callerType, String taskId, String taskHeaderId, String taskSubheaderId) {
        // The caller's header id is sent as siteId and the sub-header id as taskListId. On success
        // the same two ids are copied onto the model instead of being read from the reply.
        JSONObject taskDetailsRequest = new JSONObject();
        try {
            taskDetailsRequest.put("companyId", AppUtils.myCompanyId());
            taskDetailsRequest.put("userId", AppUtils.myEmpId());
            taskDetailsRequest.put("currentSiteId", AppUtils.mySiteId());
            taskDetailsRequest.put("id", taskId);
            taskDetailsRequest.put("siteId", taskHeaderId);
            taskDetailsRequest.put("taskListId", taskSubheaderId);
            taskDetailsRequest.put("userType", callerType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/getByTaskId", StringUtils.bearerToken, taskDetailsRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == 200) {
                    // Every detail field is taken from the data object. optString and optInt
                    // supply empty text or 0 for missing keys, so a sparse reply still yields a
                    // complete TaskModel.
                    JSONObject taskDetailsObject = response.optJSONObject("data");
                    if (taskDetailsObject != null) {
                        TaskModel taskModel = new TaskModel();
                        taskModel.setHeaderId(taskHeaderId);
                        taskModel.setSubHeaderId(taskSubheaderId);
                        taskModel.setId(taskDetailsObject.optString("id"));
                        taskModel.setCode(taskDetailsObject.optString("code"));
                        taskModel.setTaskName(taskDetailsObject.optString("name"));
                        taskModel.setDescription(taskDetailsObject.optString("description"));
                        // Hours and minutes are stored separately. For example, a value of 90
                        // minutes only appears split if the server sends it split, such as hours 1
                        // and minutes 30.
                        taskModel.setHour(taskDetailsObject.optInt("hours"));
                        taskModel.setMinutes(taskDetailsObject.optInt("minutes"));
                        taskModel.setStartDate(taskDetailsObject.optString("taskStartDate"));
                        taskModel.setEndDate(taskDetailsObject.optString("taskEndDate"));
                        // The server spells these keys repeatationText, repeationType and
                        // repeationOn, and the code must match that spelling exactly to read them.
                        taskModel.setRepeatSummary(taskDetailsObject.optString("repeatationText"));
                        taskModel.setProgress(taskDetailsObject.optInt("progress"));
                        taskModel.setWorkUnit(taskDetailsObject.optString("workUnit"));
                        taskModel.setWorkUnitDone(taskDetailsObject.optString("workUnitDone"));
                        taskModel.setUnitBasedTaskProgress(taskDetailsObject.optBoolean("unitBasedTaskProgress"));
                        taskModel.setRepetationType(taskDetailsObject.optString("repeationType"));
                        taskModel.setRepetationOn(taskDetailsObject.optString("repeationOn"));
                        // optDouble returns NaN when rating is missing, and the float cast keeps
                        // NaN, so the model then holds NaN rather than 0.
                        taskModel.setRating((float) taskDetailsObject.optDouble("rating"));

                        // The state object supplies the status id, name and colour. When it is
                        // absent these setters are skipped and the model keeps whatever defaults
                        // TaskModel has.
                        JSONObject stateObject = taskDetailsObject.optJSONObject("state");
                        if (stateObject != null) {
                            taskModel.setStatusId(stateObject.optInt("id"));
                            taskModel.setStatusName(stateObject.optString("name"));
                            taskModel.setColor(stateObject.optString("rgbCode"));
                        }
                        // The priority id is stored as a string, while the status id above is
                        // stored as an int.
                        JSONObject priorityObject = taskDetailsObject.optJSONObject("priority");
                        if (priorityObject != null) {
                            taskModel.setPriorityId(priorityObject.optString("id"));
                            taskModel.setPriorityName(priorityObject.optString("name"));
                        }

                        // Assignees and followers are parsed the same way, into InterviewerModel
                        // entries holding only an id and a name. A missing array gives an empty
                        // list, not null.
                        JSONArray assignedToUsersArray = taskDetailsObject.optJSONArray("assignedTo");
                        ArrayList<InterviewerModel> assignToUserList = new ArrayList<>();
                        if (assignedToUsersArray != null) {
                            for (int i = 0; i < assignedToUsersArray.length(); i++) {
                                JSONObject userObject = assignedToUsersArray.optJSONObject(i);
                                InterviewerModel userModel = new InterviewerModel();
                                userModel.setId(userObject.optString("id"));
                                userModel.setName(userObject.optString("name"));
                                assignToUserList.add(userModel);
                            }
                        }
                        taskModel.setAssignToUserList(assignToUserList);

                        JSONArray followersArray = taskDetailsObject.optJSONArray("followerList");
                        ArrayList<InterviewerModel> followersList = new ArrayList<>();
                        if (followersArray != null) {
                            for (int i = 0; i < followersArray.length(); i++) {
                                JSONObject followerObject = followersArray.optJSONObject(i);
                                InterviewerModel followerModel = new InterviewerModel();
                                followerModel.setId(followerObject.optString("id"));
                                followerModel.setName(followerObject.optString("name"));
                                followersList.add(followerModel);
                            }
                        }
                        taskModel.setFollowersList(followersList);

                        // Each document is parsed into two objects: a FileModel for the document
                        // list, and a DocumentModel for editing that also records the employees
                        // the file is visible to.
                        JSONArray documentsArray = taskDetailsObject.optJSONArray("documents");
                        ArrayList<FileModel> fileList = new ArrayList<>();
                        ArrayList<DocumentModel> documentModelList = new ArrayList<>();
                        if (documentsArray != null) {
                            for (int i = 0; i < documentsArray.length(); i++) {
                                JSONObject docObject = documentsArray.optJSONObject(i);

                                FileModel fileModel = new FileModel();
                                // fileId is read as an int and passed to the FileModel as text
                                // through concatenation. For example, 42 becomes the string 42,
                                // and a missing id becomes 0 in both models.
                                int fileId = docObject.optInt("fileId");
                                String fileName = docObject.optString("fileName");
                                String fileUrl = docObject.optString("url");

                                JSONArray employeeArray = docObject.optJSONArray("empList");
                                ArrayList<InterviewerModel> empList = new ArrayList<>();
                                if (employeeArray != null) {
                                    for (int k = 0; k < employeeArray.length(); k++) {
                                        JSONObject empObject = employeeArray.optJSONObject(k);
                                        InterviewerModel interviewerModel = new InterviewerModel();
                                        interviewerModel.setId(empObject.optString("id"));
                                        interviewerModel.setName(empObject.optString("name"));
                                        empList.add(interviewerModel);
                                    }
                                }
                                fileModel.setFileId("" + fileId);
                                fileModel.setFileName(fileName);
                                fileModel.setFilePath(fileUrl);
                                fileList.add(fileModel);

                                DocumentModel documentModel = new DocumentModel();
                                documentModel.setId(fileId);
                                documentModel.setUrl(fileUrl);
                                documentModel.setName(fileName);
                                documentModel.setVisibleToList(empList);

                                documentModelList.add(documentModel);
                            }
                        }
                        taskModel.setDocumentList(fileList);
                        taskModel.setDocumentListForEdit(documentModelList);

                        // Tags are kept as plain strings; optString converts any non-string
                        // element to its text form.
                        JSONArray tagArray = taskDetailsObject.optJSONArray("tags");
                        ArrayList<String> tagList = new ArrayList<>();
                        if (tagArray != null) {
                            for (int i = 0; i < tagArray.length(); i++) {
                                String tagStr = tagArray.optString(i);
                                tagList.add(tagStr);
                            }
                        }
                        taskModel.setTagList(tagList);

                        // The total completion hours are read as a single int, separate from the
                        // hours and minutes above.
                        taskModel.setTotalCompletionHour(taskDetailsObject.optInt("completionHour"));

                        // Each time log keeps its remark, progress, start and end, creator and
                        // creation time. When an audioDTO object is present it also keeps the
                        // recording's id, name and url.
                        JSONArray timeLogArray = taskDetailsObject.optJSONArray("logs");
                        ArrayList<TimeLogModel> timeLogList = new ArrayList<>();
                        if (timeLogArray != null) {
                            for (int i = 0; i < timeLogArray.length(); i++) {
                                JSONObject timeLogObject = timeLogArray.optJSONObject(i);
                                TimeLogModel timeLogModel = new TimeLogModel();
                                timeLogModel.setName(timeLogObject.optString("name"));
                                timeLogModel.setRemark(timeLogObject.optString("remarks"));
                                timeLogModel.setProgress(timeLogObject.optInt("progress"));
                                timeLogModel.setStart(timeLogObject.optString("start"));
                                timeLogModel.setEnd(timeLogObject.optString("end"));
                                timeLogModel.setCreatedBy(timeLogObject.optString("createdBy"));
                                timeLogModel.setCreatedOn(timeLogObject.optString("createdOn"));
                                JSONObject audioObject = timeLogObject.optJSONObject("audioDTO");
                                if (audioObject != null) {
                                    timeLogModel.setAudioId(audioObject.optString("fileId"));
                                    timeLogModel.setAudioName(audioObject.optString("fileName"));
                                    timeLogModel.setAudioUrl(audioObject.optString("url"));
                                }
                                timeLogList.add(timeLogModel);
                            }
                        }

                        // A comment without a createdBy object is still kept, with an empty user
                        // name and user id 0.
                        JSONArray commentArray = taskDetailsObject.optJSONArray("comments");
                        ArrayList<CommentModel> commentList = new ArrayList<>();
                        if (commentArray != null) {
                            for (int index = 0; index < commentArray.length(); index++) {
                                JSONObject commentObject = commentArray.optJSONObject(index);
                                JSONObject createdByObject = commentObject.optJSONObject("createdBy");
                                String userName;
                                int userId;
                                if (createdByObject != null) {
                                    userId = createdByObject.optInt("id");
                                    userName = createdByObject.optString("name");
                                } else {
                                    userName = "";
                                    userId = 0;
                                }
                                String message = commentObject.optString("comment");
                                String createdOn = commentObject.optString("createdOn");

                                ArrayList<FileModel> commentFileList = new ArrayList<>();
                                // Comment attachments read fileId as a string, whereas the task's
                                // documents above read it as an int.
                                JSONArray fileArray = commentObject.optJSONArray("file");
                                if (fileArray != null) {
                                    for (int index1 = 0; index1 < fileArray.length(); index1++) {
                                        JSONObject fileObject = fileArray.optJSONObject(index1);
                                        FileModel fileModel = new FileModel();
                                        fileModel.setFileId(fileObject.optString("fileId"));
                                        fileModel.setFileName(fileObject.optString("fileName"));
                                        fileModel.setFilePath(fileObject.optString("url"));
                                        commentFileList.add(fileModel);
                                    }
                                }
                                // Each CommentModel is built from the author's id and name, the
                                // text, the creation time and its own attachment list, in the
                                // order the server sent them.
                                commentList.add(new CommentModel(userId, userName, message, createdOn, commentFileList));
                            }
                        }


                        // The per-task buttons are parsed exactly like the header buttons in
                        // getTaskHeaderList, but from this task's own stateTransition array.
                        JSONArray newArray = taskDetailsObject.optJSONArray("stateTransition");
                        ArrayList<ButtonState> buttonStateList = new ArrayList<>();
                        if (newArray != null) {
                            for (int i=0; i<newArray.length();i++) {

                                JSONObject updatesObject = newArray.optJSONObject(i).optJSONObject("nextState");
                                if (updatesObject != null) {
                                    ButtonState buttonState = new ButtonState();
                                    buttonState.setButtonId(updatesObject.optInt("id"));
                                    buttonState.setButtonName(updatesObject.optString("buttonText"));
                                    buttonState.setColorCode(updatesObject.optString("rgbColorCode"));
                                    buttonStateList.add(buttonState);
                                }
                            }
                        }

                        // The task-level recording is stored on the model only when an audioDTO
                        // object is present; otherwise the audio fields keep their defaults.
                        JSONObject audioObject = taskDetailsObject.optJSONObject("audioDTO");
                        if (audioObject != null) {
                            taskModel.setAudioId(audioObject.optString("fileId"));
                            taskModel.setAudioName(audioObject.optString("fileName"));
                            taskModel.setAudioUrl(audioObject.optString("url"));
                        }

                        // The buttons are set at once, while the three holders below use
                        // postValue, which delivers on a later main-thread pass. Button observers
                        // therefore fire before the task, comment and time-log observers.
                        buttonStateListMutable.setValue(buttonStateList);
                        // Comments and time logs go to their own holders instead of into the
                        // TaskModel, so one detail reply updates four holders.
                        taskCommentListMutable.postValue(commentList);
                        taskDetailsMutable.postValue(taskModel);
                        taskTimeLogListMutable.postValue(timeLogList);
                    } else {
                        // A 200 reply without a data object posts a null task but sends no status
                        // message.
                        taskDetailsMutable.postValue(null);
                    }
                } else {
                    // A non-200 reply posts a null task and passes the server's status and message
                    // to statusModelMutable.
                    taskDetailsMutable.postValue(null);
                    statusModelMutable.postValue(new ContentStatusModel(response.optInt("status"), response.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                taskDetailsMutable.postValue(null);
                // A transport error uses the same fixed code 201 and text as getTaskList, so the
                // two calls cannot be told apart through statusModelMutable.
                statusModelMutable.postValue(new ContentStatusModel(201, "Failed!"));
            }
        }, false);
    }

    /**
     * Method for updating task from non admin or user
     */
    public void updateTaskByUser(String taskId, String remark, String stateId, String dependencyId, String startDate, String endDate, String progress, boolean isAddTimeLog, String audioFileName, String audioFileId, String workUnit, boolean unitBasedTaskProgress, String workUnitDone, int caller) {
        JSONObject updateTaskRequest = new JSONObject();
        try {
            updateTaskRequest.put("companyId", AppUtils.myCompanyId());
            updateTaskRequest.put("userId", AppUtils.myEmpId());
            updateTaskRequest.put("id", taskId);
            updateTaskRequest.put("siteId", AppUtils.mySiteId());
            updateTaskRequest.put("remarks", remark);
            // stateId is sent only when it is non-null, non-empty and not 0; otherwise the key is
            // left out of the request.
            if (stateId != null && !stateId.isEmpty() && !stateId.equalsIgnoreCase("0")) {
                updateTaskRequest.put("stateId", stateId);
            }
            updateTaskRequest.put("dependencyId", dependencyId);
            // Progress is sent as the caller's string, and progressUpdt carries the isAddTimeLog
            // flag.
            updateTaskRequest.put("progress", progress);
            updateTaskRequest.put("progressUpdt", isAddTimeLog);
            updateTaskRequest.put("startDate", startDate);
            updateTaskRequest.put("endDate", endDate);
            // For every caller except 1, the unit fields are sent along with the unit-based flag.
            // Caller 1 sends none of the three keys.
            if (caller != 1) {
                updateTaskRequest.put("unitBasedTaskProgress", unitBasedTaskProgress);
                updateTaskRequest.put("workUnit", workUnit);
                updateTaskRequest.put("workUnitDone", workUnitDone);
            }

            // The audio object is always built but is attached only when an audio file id is
            // present. For example, with audioFileId null no audioDTO is sent, even if a file name
            // was given.
            JSONObject audioObject = new JSONObject();
            audioObject.put("fileId", audioFileId);
            audioObject.put("fileName", audioFileName);
            if (audioFileId != null && !audioFileId.isEmpty()) {
                updateTaskRequest.put("audioDTO", audioObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/updateUserTaskState", StringUtils.bearerToken, updateTaskRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply is reduced to two codes: 200 on success, and 400 carrying the server's
                // message for any other status.
                if (response.optInt("status") == 200) {
                    updateTaskStatusMutable.postValue(new ContentStatusModel(200, response.optString("message")));
                } else {
                    updateTaskStatusMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A transport error posts 400 with the text Failed!. The holder is shared with
                // updateTaskByAdmin, so observers cannot tell which update produced a result.
                updateTaskStatusMutable.postValue(new ContentStatusModel(400, "Failed!"));
            }
        }, false);
    }

    /**
     * Function to update task from admin
     */
    public void updateTaskByAdmin(String taskId, String name, String stateId, String priorityId, String projectId, float rating, String taskListId) {
        JSONObject updateTaskRequest = new JSONObject();
        try {
            // bufferTime is always sent as the string 0. The priority id goes out under the key
            // priority, and the rating as the caller's float.
            updateTaskRequest.put("bufferTime", "0");
            updateTaskRequest.put("projectId", projectId);
            updateTaskRequest.put("companyId", AppUtils.myCompanyId());
            updateTaskRequest.put("userId", AppUtils.myEmpId());
            updateTaskRequest.put("id", taskId);
            updateTaskRequest.put("siteId", AppUtils.mySiteId());
            // The same rule as updateTaskByUser applies: a null, empty or 0 stateId leaves the key
            // out.
            if (stateId != null && !stateId.isEmpty() && !stateId.equalsIgnoreCase("0")) {
                updateTaskRequest.put("stateId", stateId);
            }
            updateTaskRequest.put("name", name);
            updateTaskRequest.put("taskListId", taskListId);
            updateTaskRequest.put("priority", priorityId);
            updateTaskRequest.put("rating", rating);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/editTask", StringUtils.bearerToken, updateTaskRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Results are mapped to 200 or 400 exactly as in updateTaskByUser and posted to
                // the same holder.
                if (response.optInt("status") == 200) {
                    updateTaskStatusMutable.postValue(new ContentStatusModel(200, response.optString("message")));
                } else {
                    updateTaskStatusMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                updateTaskStatusMutable.postValue(new ContentStatusModel(400, "Failed!"));
            }
        }, false);
    }

    /**
     * Method to get list of task priority
     */
    public void getTaskPriorityListApiCall() {
        // This call is a GET built from the application context, with its ids in the query string.
        // The local context variable hides the field for the rest of the method.
        VolleyRequestManager volleyRequestManager = AppUtils.volley();
        Context context = AppUtils.context();
        // The ids are joined into the URL as they are, without encoding.
        String url = "https://services.example:82/api/taskmgmt/getPriorityLevel" + "?companyId=" + AppUtils.myCompanyId() + "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId();
        volleyRequestManager.executeGetRequest(context, url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.optInt("status") == 200) {
                        // ParsingUtils builds the list from the data array. An empty result and a
                        // non-200 status both post a new empty list rather than null.
                        ArrayList<PriorityModel> priorityList = ParsingUtils.parsePriorityList(response.optJSONArray("data"));
                        if (priorityList.size() > 0) {
                            taskPriorityListMutable.postValue(priorityList);
                        } else {
                            taskPriorityListMutable.postValue(new ArrayList<>());
                        }
                    } else {
                        taskPriorityListMutable.postValue(new ArrayList<>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(VolleyError error) {}
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Method to get all the status
     */
    public void getTaskStatusListApiCall() {
        JSONObject statusRequest = new JSONObject();
        // The JSON body is empty: every parameter travels in the query string of this POST,
        // including the fixed entityId of 8.
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/recruitment/getStates" + "?companyId=" + AppUtils.myCompanyId() + "&entityId=" + "8" + "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(), StringUtils.bearerToken, statusRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The status is checked through ParsingUtils.parseBaseModel rather than optInt.
                // parseTaskStatusList then turns the data array into PriorityModel entries.
                if (ParsingUtils.parseBaseModel(response).getResponseCode() == 200) {
                    ArrayList<PriorityModel> statusList = ParsingUtils.parseTaskStatusList(response.optJSONArray("data"));
                    if (statusList.size() > 0) {
                        taskStatusListMutable.postValue(statusList);
                    } else {
                        taskStatusListMutable.postValue(new ArrayList<>());
                    }
                } else {
                    taskStatusListMutable.postValue(new ArrayList<>());
                }
            }
            @Override
            public void onError(VolleyError error) {}
        }, false);
    }

    /**
     * Method to get the trail of task
     */
    public void getTaskTrailApiCall(String taskId, String headerId) {
        // userType is fixed to USER and taskListId to an empty string, while the caller's header
        // id is sent as siteId.
        JSONObject taskTrailObject = new JSONObject();
        try {
            taskTrailObject.put("id", taskId);
            taskTrailObject.put("companyId", AppUtils.myCompanyId());
            taskTrailObject.put("currentSiteId", AppUtils.mySiteId());
            taskTrailObject.put("userType", "USER");
            taskTrailObject.put("userId", AppUtils.myEmpId());
            taskTrailObject.put("taskListId", "");
            taskTrailObject.put("siteId", headerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/getTaskTrail", StringUtils.bearerToken, taskTrailObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The full reply is written to the debug log before it is parsed.
                Log.d("Response", response.toString());
                if (response.optInt("status") == 200) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    ArrayList<TaskTrailModel> trailList = new ArrayList<>();
                    // Entries are taken in server order. Each must hold a state object, because
                    // requireNonNull throws when state is missing, and the throw ends the callback
                    // before anything is posted.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        TaskTrailModel trailModel = new TaskTrailModel();
                        trailModel.setState(Objects.requireNonNull(object.optJSONObject("state")).optString("name"));
                        trailModel.setColorCode(Objects.requireNonNull(object.optJSONObject("state")).optString("rgbCode"));
                        // Each trail entry records the state name and colour, the creation time
                        // and the remarks, so one entry stands for one state change in the task's
                        // history.
                        trailModel.setDateTime(object.optString("createdOn"));
                        trailModel.setRemark(object.optString("remarks"));
                        trailList.add(trailModel);
                    }
                    taskTrailListMutable.postValue(trailList);
                } else {
                    taskTrailListMutable.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A transport error posts an empty list rather than null.
                taskTrailListMutable.postValue(new ArrayList<>());
            }
        }, false);
    }

    /**
     * Method for uploading task related files one by one, then adding the comment
     */
    public void uploadFile(ArrayList<FileModel> fileList, int filePosition, String comment, String taskHeaderId, String taskId) {
        // filePosition is the index of the next file to upload. Once it reaches the list size, the
        // comment is sent. With two files and a start of 0, the calls go 0, then 1, then at 2
        // addCommentApiCall runs; an empty list goes straight to the comment.
        if (fileList.size() > filePosition) {
            FileModel fileModel = fileList.get(filePosition);

            // Each upload carries the company, creator, site and file name as form fields; these
            // are numbers turned into text by concatenation.
            Hashtable<String, String> params = new Hashtable<>();
            params.put("companyId", "" + AppUtils.myCompanyId());
            params.put("createdBy", "" + AppUtils.myEmpId());
            params.put("name", fileModel.getFileName());
            params.put("siteId", "" + AppUtils.mySiteId());

            // The next upload starts only inside onComplete, so files go up one at a time in list
            // order, and the comment waits until the last one has returned.
            new FileUploadRequest(context, "https://services.example:82/api/hrm_master/files", fileModel.getFilePath(), params, "file", StringUtils.bearerToken, false, new FileUploadRequest.FileUploadListener() {
                @Override
                public void onComplete(String response) {

                    Log.d("Response", "" + response);

                    // A null response leaves that file's id unchanged, yet the chain still moves
                    // on. The comment is therefore sent even when some uploads returned nothing.
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (response != null) {
                                // The reply's data field is taken as the file id and written onto
                                // the same FileModel instance, which addCommentApiCall reads next.
                                String fileId = jsonObject.optString("data");
                                fileList.get(filePosition).setFileId(fileId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    uploadFile(fileList, filePosition + 1, comment, taskHeaderId, taskId);
                }
            }).execute();
        } else {
            // This runs exactly once per chain, when the index passes the end of the list, and it
            // receives the list with the ids filled in.
            addCommentApiCall(fileList, comment, taskHeaderId, taskId);
        }
    }

    /**
     * Method for adding a comment
     */
    private void addCommentApiCall(ArrayList<FileModel> fileList, String comment, String taskHeader, String taskId) {
        // siteId takes the task header id passed in rather than the signed-in site.
        JSONObject addCommentRequest = new JSONObject();
        try {
            addCommentRequest.put("comment", comment);
            addCommentRequest.put("companyId", AppUtils.myCompanyId());
            addCommentRequest.put("siteId", taskHeader);
            addCommentRequest.put("taskId", taskId);
            addCommentRequest.put("userId", AppUtils.myEmpId());

            JSONArray fileArray = new JSONArray();
            // Every FileModel in the list becomes an entry. Its file name fills both docName and
            // fileName, and fileId holds whatever the upload chain wrote onto it.
            for (int i = 0; i < fileList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("docName", fileList.get(i).getFileName());
                object.put("fileId", fileList.get(i).getFileId());
                object.put("fileName", fileList.get(i).getFileName());
                object.put("url", null);
                fileArray.put(object);
            }

            addCommentRequest.put("file", fileArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/addComment", StringUtils.bearerToken, addCommentRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The full reply is logged before its status is posted.
                Log.d("Comment Response=>", response.toString());
                // A reply that reaches onSuccess is reported with the status the body holds and the
                // server message. A transport error reports 201.
                commentStatusMutable.postValue(new ContentStatusModel(response.optInt("status"), response.optString("message")));
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("Comment Error=>", "" + error);
                commentStatusMutable.postValue(new ContentStatusModel(201, "Failed"));
            }
        }, false);
    }

    /**
     * Method for getting list of project
     */
    public void getProjectListApiCall() {
        // userType is fixed to APPROVER, and the site, company and employee ids come from
        // AppUtils.
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("siteId", AppUtils.mySiteId());
            jsonObjectRequest.put("companyId", AppUtils.myCompanyId());
            jsonObjectRequest.put("userType", "APPROVER");
            jsonObjectRequest.put("userId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/project/", StringUtils.bearerToken, jsonObjectRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only a status of 200 posts a value here. A 200 reply without a dataList array
                // still posts an empty list.
                if (response.optInt("status") == 200) {
                    JSONArray jsonArray = response.optJSONObject("data").optJSONArray("dataList");
                    ArrayList<ProjectModel> projectList = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            // Each ProjectModel takes its id, name, description and isGlobal flag;
                            // optBoolean gives false when the flag is missing.
                            ProjectModel projectModel = new ProjectModel(object.optInt("id"), object.optString("name"), object.optString("description"), object.optBoolean("isGlobal"));
                            projectList.add(projectModel);
                        }
                    }
                    projectListMutable.postValue(projectList);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A transport error posts an empty list.
                projectListMutable.postValue(new ArrayList<>());
            }
        }, false);
    }

    /**
     * Method for adding new task list
     */
    public void addTaskListApiCall(String name, String desc, int selectedProjectId) {
        // The selected project id goes out under the key id, together with the signed-in user's
        // display name from AppUtils.userModel().
        JSONObject addTaskListRequest = new JSONObject();
        try {
            addTaskListRequest.put("siteId", AppUtils.mySiteId());
            addTaskListRequest.put("companyId", AppUtils.myCompanyId());
            addTaskListRequest.put("userName", AppUtils.userModel().getEmployeeName());
            addTaskListRequest.put("userId", AppUtils.myEmpId());
            addTaskListRequest.put("name", name);
            addTaskListRequest.put("description", desc);
            addTaskListRequest.put("id", selectedProjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:82/api/taskmgmt/addTaskList", StringUtils.bearerToken, addTaskListRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // On success a fixed Success message is posted instead of the server's text; other
                // statuses become 400 carrying the server's message.
                if (response.optInt("status") == 200) {
                    addTaskListMutable.postValue(new ContentStatusModel(200, "Success"));
                } else {
                    addTaskListMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A transport error posts 400 with a fixed message.
                addTaskListMutable.postValue(new ContentStatusModel(400, "Something went wrong"));
            }
        }, false);
    }

    /**
     * Uploads a single file outside the comment chain, using the same endpoint and form fields as
     * uploadFile, and publishes the returned id through fileUploadServerId.
     */
    public void uploadFileToServer(String fileName, String filePath) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("companyId", "" + AppUtils.myCompanyId());
        params.put("createdBy", "" + AppUtils.myEmpId());
        params.put("name", fileName);
        params.put("siteId", "" + AppUtils.mySiteId());

        new FileUploadRequest(context, "https://services.example:82/api/hrm_master/files", filePath, params, "file", StringUtils.bearerToken, false, new FileUploadRequest.FileUploadListener() {
            @Override
            public void onComplete(String response) {
                Log.d("Response", "" + response);
                // A null response posts nothing. A reply that is not valid JSON posts the text
                // Failed, which observers must tell apart from a real file id.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (response != null) {
                            // The reply's data field is posted as the server-side file id.
                            String fileId = jsonObject.optString("data");
                            fileUploadServerId.postValue(fileId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileUploadServerId.postValue("Failed");
                    }
                }
            }
        }).execute();
    }
}
