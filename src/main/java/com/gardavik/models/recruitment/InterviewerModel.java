/*
 * Holds the data for one interviewer entry: ten strings and two flags, moved between Android
 * components as a Parcel. writeToParcel writes twelve values in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two must always be edited together. All
 * other members are plain getters and setters that do no checks, so any string field may be null.
 */
package com.gardavik.models.recruitment;

import android.os.Parcel;
import android.os.Parcelable;

public class InterviewerModel implements Parcelable {

    /**
     * Android finds this static field by its name to rebuild instances from a Parcel. newArray
     * returns an array whose slots are all null.
     */
    public final static Creator<InterviewerModel> CREATOR = new Creator<InterviewerModel>() {
        @Override
        public InterviewerModel createFromParcel(final Parcel in) {
            return new InterviewerModel(in);
        }

        @Override
        public InterviewerModel[] newArray(final int size) {
            return new InterviewerModel[size];
        }
    };
    private String id;
    private String interviewerId;
    private String name;
    private String remark;
    private String dateTime;
    private String interviewType;
    private String interviewTypeId;
    private String serialNo;
    private String empCode;
    private String phone;
    private boolean isCleared;
    private boolean isSelected;

    public InterviewerModel() {
    }

    /**
     * Reads in the exact order that writeToParcel writes, which is not the order the fields are
     * declared in. If a string is read where a byte was written, every later value comes back
     * shifted.
     */
    protected InterviewerModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        empCode = in.readString();
        phone = in.readString();
        remark = in.readString();
        dateTime = in.readString();
        serialNo = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads as true, so a true written
        // as 1 comes back as true.
        isCleared = in.readByte() != 0;
        interviewType = in.readString();
        interviewTypeId = in.readString();
        interviewerId = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: seven strings, then isCleared as a byte, then three
        // more strings, then isSelected as the final byte.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(empCode);
        dest.writeString(phone);
        dest.writeString(remark);
        dest.writeString(dateTime);
        dest.writeString(serialNo);
        dest.writeByte((byte) (isCleared ? 1 : 0));
        dest.writeString(interviewType);
        dest.writeString(interviewTypeId);
        dest.writeString(interviewerId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getInterviewType() {
        return interviewType;
    }

    public void setInterviewType(String interviewType) {
        this.interviewType = interviewType;
    }

    public String getInterviewTypeId() {
        return interviewTypeId;
    }

    public void setInterviewTypeId(String interviewTypeId) {
        this.interviewTypeId = interviewTypeId;
    }

    public String getInterviewerId() {
        return interviewerId;
    }

    public void setInterviewerId(String interviewerId) {
        this.interviewerId = interviewerId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public boolean isCleared() {
        return isCleared;
    }

    public void setCleared(boolean cleared) {
        isCleared = cleared;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpCode() {
        return empCode;
    }
}
