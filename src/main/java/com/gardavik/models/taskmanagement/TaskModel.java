package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * A task as the task list, task details and admin details calls return it. headerId and
 * subHeaderId are the site and task list it was opened under; assignType is 1 for employees, 2 for
 * a group.
 */
public class TaskModel implements Parcelable {
    private String id;
    private String code;
    private String taskName;
    private String description;
    private String startDate;
    private String endDate;
    private String priorityId;
    private String priorityName;
    private int statusId;
    private String statusName;
    private String color;
    private String assignedBy;
    private String headerId;
    private String subHeaderId;
    private int hour;
    private int minutes;
    private int progress;
    private float rating;
    private String repeatSummary;
    private String repetationType;
    private String repetationOn;
    private boolean forever;
    private String workUnit;
    private String workUnitDone;
    private boolean unitBasedTaskProgress;
    private int totalCompletionHour;
    private int assignType = 1;
    private String audioId;
    private String audioName;
    private String audioUrl;
    private ArrayList<InterviewerModel> assignToUserList = new ArrayList<>();
    private ArrayList<InterviewerModel> followersList = new ArrayList<>();
    private ArrayList<String> tagList = new ArrayList<>();
    private ArrayList<FileModel> documentList = new ArrayList<>();
    private ArrayList<DocumentModel> documentListForEdit = new ArrayList<>();

    public TaskModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    @SuppressWarnings("unchecked")
    protected TaskModel(Parcel in) {
        id = in.readString();
        code = in.readString();
        taskName = in.readString();
        description = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        priorityId = in.readString();
        priorityName = in.readString();
        statusId = in.readInt();
        statusName = in.readString();
        color = in.readString();
        assignedBy = in.readString();
        headerId = in.readString();
        subHeaderId = in.readString();
        hour = in.readInt();
        minutes = in.readInt();
        progress = in.readInt();
        rating = in.readFloat();
        repeatSummary = in.readString();
        repetationType = in.readString();
        repetationOn = in.readString();
        forever = in.readByte() != 0;
        workUnit = in.readString();
        workUnitDone = in.readString();
        unitBasedTaskProgress = in.readByte() != 0;
        totalCompletionHour = in.readInt();
        assignType = in.readInt();
        audioId = in.readString();
        audioName = in.readString();
        audioUrl = in.readString();
        assignToUserList = in.createTypedArrayList(InterviewerModel.CREATOR);
        followersList = in.createTypedArrayList(InterviewerModel.CREATOR);
        tagList = in.createStringArrayList();
        documentList = in.readArrayList(FileModel.class.getClassLoader());
        documentListForEdit = in.createTypedArrayList(DocumentModel.CREATOR);
    }

    public static final Creator<TaskModel> CREATOR = new Creator<TaskModel>() {
        @Override
        public TaskModel createFromParcel(Parcel in) {
            return new TaskModel(in);
        }

        @Override
        public TaskModel[] newArray(int size) {
            return new TaskModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAssignedBy() {
        return assignedBy;
    }

    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    public String getHeaderId() {
        return headerId;
    }

    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    public String getSubHeaderId() {
        return subHeaderId;
    }

    public void setSubHeaderId(String subHeaderId) {
        this.subHeaderId = subHeaderId;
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getRepeatSummary() {
        return repeatSummary;
    }

    public void setRepeatSummary(String repeatSummary) {
        this.repeatSummary = repeatSummary;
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

    public boolean isForever() {
        return forever;
    }

    public void setForever(boolean forever) {
        this.forever = forever;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getWorkUnitDone() {
        return workUnitDone;
    }

    public void setWorkUnitDone(String workUnitDone) {
        this.workUnitDone = workUnitDone;
    }

    public boolean isUnitBasedTaskProgress() {
        return unitBasedTaskProgress;
    }

    public void setUnitBasedTaskProgress(boolean unitBasedTaskProgress) {
        this.unitBasedTaskProgress = unitBasedTaskProgress;
    }

    public int getTotalCompletionHour() {
        return totalCompletionHour;
    }

    public void setTotalCompletionHour(int totalCompletionHour) {
        this.totalCompletionHour = totalCompletionHour;
    }

    public int getAssignType() {
        return assignType;
    }

    public void setAssignType(int assignType) {
        this.assignType = assignType;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ArrayList<InterviewerModel> getAssignToUserList() {
        return assignToUserList;
    }

    public void setAssignToUserList(ArrayList<InterviewerModel> assignToUserList) {
        this.assignToUserList = assignToUserList;
    }

    public ArrayList<InterviewerModel> getFollowersList() {
        return followersList;
    }

    public void setFollowersList(ArrayList<InterviewerModel> followersList) {
        this.followersList = followersList;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public ArrayList<FileModel> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(ArrayList<FileModel> documentList) {
        this.documentList = documentList;
    }

    public ArrayList<DocumentModel> getDocumentListForEdit() {
        return documentListForEdit;
    }

    public void setDocumentListForEdit(ArrayList<DocumentModel> documentListForEdit) {
        this.documentListForEdit = documentListForEdit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(taskName);
        dest.writeString(description);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(priorityId);
        dest.writeString(priorityName);
        dest.writeInt(statusId);
        dest.writeString(statusName);
        dest.writeString(color);
        dest.writeString(assignedBy);
        dest.writeString(headerId);
        dest.writeString(subHeaderId);
        dest.writeInt(hour);
        dest.writeInt(minutes);
        dest.writeInt(progress);
        dest.writeFloat(rating);
        dest.writeString(repeatSummary);
        dest.writeString(repetationType);
        dest.writeString(repetationOn);
        dest.writeByte((byte) (forever ? 1 : 0));
        dest.writeString(workUnit);
        dest.writeString(workUnitDone);
        dest.writeByte((byte) (unitBasedTaskProgress ? 1 : 0));
        dest.writeInt(totalCompletionHour);
        dest.writeInt(assignType);
        dest.writeString(audioId);
        dest.writeString(audioName);
        dest.writeString(audioUrl);
        dest.writeTypedList(assignToUserList);
        dest.writeTypedList(followersList);
        dest.writeStringList(tagList);
        dest.writeList(documentList);
        dest.writeTypedList(documentListForEdit);
    }
}
