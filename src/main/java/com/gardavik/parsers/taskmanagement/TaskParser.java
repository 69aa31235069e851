/*
 * Turns a JSON array of tasks into TaskModel objects on an AsyncTask background thread and hands
 * the resulting list to a listener. The constructor fixes the header and sub-header ids that are
 * stamped on every parsed task. doInBackground walks the array and calls parseTaskObject for each
 * element, then onPostExecute or onCancelled reports the outcome through
 * OnParsingCompleteListener.
 */
package com.gardavik.parsers.taskmanagement;

import android.os.AsyncTask;

import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.TaskModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskParser extends AsyncTask<String, Void, List<TaskModel>> {

    private String callerType, taskHeaderId, taskSubHeaderId;
    private OnParsingCompleteListener onParsingCompleteListener;

    /**
     * The listener may be null, in which case both callbacks do nothing.
     */
    public TaskParser (String callerType, String headerId, String subHeaderId, OnParsingCompleteListener onParsingCompleteListener) {
        this.callerType = callerType;
        this.taskHeaderId = headerId;
        this.taskSubHeaderId = subHeaderId;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    public interface OnParsingCompleteListener {
        /**
         * status is true with the parsed list after a normal run, and false with a null list after
         * cancellation.
         */
        void onParsingCompleted (boolean status, List<TaskModel> taskList);
    }

    @Override
    protected List<TaskModel> doInBackground(String... strings) {
        List<TaskModel> taskList = new ArrayList<>();
        // Any exception, such as input that is not a JSON array, is caught here. The returned list
        // then holds only the tasks parsed before the failure, possibly none.
        try {
            JSONArray responseArray  = new JSONArray(strings[0]);
            for (int i = 0; i < responseArray.length(); i++ ) {
                JSONObject resultObject = responseArray.optJSONObject(i);

                // Elements that are not JSON objects, for example a bare number, are skipped
                // rather than producing an empty task.
                if (resultObject != null) {
                    TaskModel task = parseTaskObject(resultObject);
                    taskList.add(task);
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return taskList;
    }

    @Override
    protected void onPostExecute(List<TaskModel> taskList) {
        // Reports true even when parsing failed and the list is empty, so callers can tell failure
        // apart only by the list's size.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(true, taskList);
        }
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    private TaskModel parseTaskObject (JSONObject resultObject) {
        TaskModel model = new TaskModel();
        model.setHeaderId(taskHeaderId);
        model.setSubHeaderId(taskSubHeaderId);
        // optString and optInt yield an empty string or 0 for absent keys, so a task with no
        // "hours" gets hour 0.
        model.setId(resultObject.optString("id"));
        model.setCode(resultObject.optString("code"));
        JSONArray assignToUserArray = resultObject.optJSONArray("assignedTo");
        ArrayList<InterviewerModel> assignToUserList = new ArrayList<>();
        // A missing "assignedTo" key still sets an empty, non-null user list.
        if (assignToUserArray != null) {
            for (int i = 0; i < assignToUserArray.length(); i++) {
                JSONObject assignToUserObjectModel = assignToUserArray.optJSONObject(i);
                InterviewerModel interviewerModel = new InterviewerModel();
                interviewerModel.setId(assignToUserObjectModel.optString("id"));
                interviewerModel.setName(assignToUserObjectModel.optString("name"));
                assignToUserList.add(interviewerModel);
            }
        }
        model.setAssignToUserList(assignToUserList);
        model.setTaskName(resultObject.optString("name"));
        model.setDescription(resultObject.optString("description"));
        model.setHour(resultObject.optInt("hours"));
        model.setMinutes(resultObject.optInt("minutes"));
        model.setStartDate(resultObject.optString("startDate"));

        JSONObject stateObject = resultObject.optJSONObject("state");
        // state, priority and createdBy are nested objects; when one is absent, its matching
        // fields are not set here.
        if (stateObject != null) {
            model.setStatusId(stateObject.optInt("id"));
            model.setStatusName(stateObject.optString("name"));
            model.setColor(stateObject.optString("rgbCode"));
        }
        JSONObject priorityObject = resultObject.optJSONObject("priority");
        if (priorityObject != null) {
            model.setPriorityId(priorityObject.optString("id"));
            model.setPriorityName(priorityObject.optString("name"));
        }

        JSONObject createdByObject = resultObject.optJSONObject("createdBy");
        if (createdByObject != null) {
            model.setAssignedBy(createdByObject.optString("name"));
        }

        return model;
    }
}
