package com.gardavik.models.taskmanagement;

import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * What the add-task wizard collects across its four steps and AddTaskRepo sends to addTask or
 * editTask. taskId is set only when a task is edited; buttonStateId is the state the task is saved in.
 */
public class CreateTaskModel {
    private String taskId;
    private int taskListId;
    private int projectId;
    private String taskName;
    private String taskDescription;
    private String priorityId;
    private String startDate;
    private String endDate;
    private String repetationType;
    private String repetationOn;
    private Boolean forever;
    private int hour;
    private int minutes;
    private String workUnit;
    private boolean isUnitBasedTaskProgress;
    private int assignType = 1;
    private int buttonStateId;
    private String audioFileId;
    private String audioFileName;
    private ArrayList<InterviewerModel> employeeList = new ArrayList<>();
    private ArrayList<InterviewerModel> followerList = new ArrayList<>();
    private ArrayList<String> tagList = new ArrayList<>();
    private ArrayList<DocumentModel> documentList = new ArrayList<>();

    public CreateTaskModel() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskListId() {
        return taskListId;
    }

    public void setTaskListId(int taskListId) {
        this.taskListId = taskListId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRepetationType() {
        return repetationType;
    }

    public void setRepetationType(String repetationType) {
        this.repetationType = repetationType;
    }

    public String getRepetationOn() {
        return repetationOn;
    }

    public void setRepetationOn(String repetationOn) {
        this.repetationOn = repetationOn;
    }

    public Boolean getForever() {
        return forever;
    }

    public void setForever(Boolean forever) {
        this.forever = forever;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public boolean isUnitBasedTaskProgress() {
        return isUnitBasedTaskProgress;
    }

    public void setUnitBasedTaskProgress(boolean unitBasedTaskProgress) {
        this.isUnitBasedTaskProgress = unitBasedTaskProgress;
    }

    public int getAssignType() {
        return assignType;
    }

    public void setAssignType(int assignType) {
        this.assignType = assignType;
    }

    public int getButtonStateId() {
        return buttonStateId;
    }

    public void setButtonStateId(int buttonStateId) {
        this.buttonStateId = buttonStateId;
    }

    public String getAudioFileId() {
        return audioFileId;
    }

    public void setAudioFileId(String audioFileId) {
        this.audioFileId = audioFileId;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public ArrayList<InterviewerModel> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(ArrayList<InterviewerModel> employeeList) {
        this.employeeList = employeeList;
    }

    public ArrayList<InterviewerModel> getFollowerList() {
        return followerList;
    }

    public void setFollowerList(ArrayList<InterviewerModel> followerList) {
        this.followerList = followerList;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public ArrayList<DocumentModel> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(ArrayList<DocumentModel> documentList) {
        this.documentList = documentList;
    }
}
