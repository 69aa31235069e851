package com.gardavik.models.taskmanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the task-list tree. A site header has empty sub-header fields and holds its task lists
 * in subHeaderList; a task list (sub-header) carries its site's ids too and holds the tasks loaded
 * for it in taskList.
 */
public class TaskHeaderModel {
    private final String headerId;
    private final String subHeaderId;
    private final String headerName;
    private final String subHeaderName;
    private final ArrayList<TaskHeaderModel> subHeaderList;
    private List<TaskModel> taskList;

    public TaskHeaderModel(String headerId, String subHeaderId, String headerName, String subHeaderName,
                           ArrayList<TaskHeaderModel> subHeaderList, List<TaskModel> taskList) {
        this.headerId = headerId;
        this.subHeaderId = subHeaderId;
        this.headerName = headerName;
        this.subHeaderName = subHeaderName;
        this.subHeaderList = subHeaderList;
        this.taskList = taskList;
    }

    public String getHeaderId() {
        return headerId;
    }

    public String getSubHeaderId() {
        return subHeaderId;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getSubHeaderName() {
        return subHeaderName;
    }

    public ArrayList<TaskHeaderModel> getSubHeaderList() {
        return subHeaderList;
    }

    public List<TaskModel> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskModel> taskList) {
        this.taskList = taskList;
    }
}
