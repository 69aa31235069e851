package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a trail (task, reimbursement, loan or advance): the state reached, its colour, when and with what remark.
 */
public class TaskTrailModel implements Parcelable {
    private String state;
    private String colorCode;
    private String dateTime;
    private String remark;

    public TaskTrailModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected TaskTrailModel(Parcel in) {
        state = in.readString();
        colorCode = in.readString();
        dateTime = in.readString();
        remark = in.readString();
    }

    public static final Creator<TaskTrailModel> CREATOR = new Creator<TaskTrailModel>() {
        @Override
        public TaskTrailModel createFromParcel(Parcel in) {
            return new TaskTrailModel(in);
        }

        @Override
        public TaskTrailModel[] newArray(int size) {
            return new TaskTrailModel[size];
        }
    };

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeString(colorCode);
        dest.writeString(dateTime);
        dest.writeString(remark);
    }
}
