package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the user's month attendance (payroll/v1/user/attendance/year/month/details).
 * A blank model (date null) pads the calendar grid before the first day.
 */
public class AttendanceModel implements Parcelable {

    private String id;
    private String date;
    private String shift;
    private String inTime;
    private String outTime;
    private String workingHour;
    private String lateHour;
    private String workType;
    private String status;
    private int statusId;

    public AttendanceModel() {
    }

    protected AttendanceModel(Parcel in) {
        id = in.readString();
        date = in.readString();
        shift = in.readString();
        inTime = in.readString();
        outTime = in.readString();
        workingHour = in.readString();
        lateHour = in.readString();
        workType = in.readString();
        status = in.readString();
        statusId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(date);
        dest.writeString(shift);
        dest.writeString(inTime);
        dest.writeString(outTime);
        dest.writeString(workingHour);
        dest.writeString(lateHour);
        dest.writeString(workType);
        dest.writeString(status);
        dest.writeInt(statusId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttendanceModel> CREATOR = new Creator<AttendanceModel>() {
        @Override
        public AttendanceModel createFromParcel(Parcel in) {
            return new AttendanceModel(in);
        }

        @Override
        public AttendanceModel[] newArray(int size) {
            return new AttendanceModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getWorkingHour() {
        return workingHour;
    }

    public void setWorkingHour(String workingHour) {
        this.workingHour = workingHour;
    }

    public String getLateHour() {
        return lateHour;
    }

    public void setLateHour(String lateHour) {
        this.lateHour = lateHour;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
