/*
 * Holds one attendance record whose durations are kept as strings, together with dates, times,
 * ids, names, state, colours, a final flag and a list of FileModel attachments. As a Parcelable,
 * writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds the object through the
 * protected Parcel constructor, which reads the same order back. Getters and setters only store
 * and return values, with no parsing or checks.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;

import java.util.ArrayList;

public class UserPendingAttendanceModel implements Parcelable {

    private String id;
    private String date;
    private String checkInTime;
    private String checkOutTime;
    /**
     * Unlike the double duration in MissAttendanceModel, both duration fields here are text,
     * written and read with writeString and never parsed.
     */
    private String duration;
    private String reason;
    private String attendanceStatusId;
    private String attendanceStatusName;
    private String workTypeName;
    private boolean isFinal;
    private String workTypeId;
    private String name;
    private String empCode;
    private String approveDuration;

    private String state;
    private String stateColor;
    private String attendanceColor;
    /**
     * Starts empty for objects built with the no-argument constructor. The Parcel constructor
     * replaces it rather than filling it.
     */
    private ArrayList<FileModel> fileModelArrayList = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.date);
        parcel.writeString(this.checkInTime);
        parcel.writeString(this.checkOutTime);
        parcel.writeString(this.duration);
        parcel.writeString(this.reason);
        parcel.writeString(this.attendanceStatusId);
        parcel.writeString(this.attendanceStatusName);
        parcel.writeString(this.workTypeName);
        parcel.writeString(this.workTypeId);
        parcel.writeString(this.name);
        parcel.writeString(this.empCode);
        parcel.writeString(this.state);
        parcel.writeString(this.approveDuration);
        parcel.writeString(this.stateColor);
        parcel.writeString(this.attendanceColor);
        // The boolean is stored as byte 1 or 0 because Parcel has no boolean writer.
        parcel.writeByte((byte) (this.isFinal ? 1 : 0));
        // Writes the size, or -1 for a null list, and then each FileModel through its own
        // writeToParcel.
        parcel.writeTypedList(this.fileModelArrayList);
    }
    public void setApproveDuration(String approveDuration) {
        this.approveDuration = approveDuration;
    }

    public String getApproveDuration() {
        return approveDuration;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the flattened data.
        return 0;
    }

    public static final Creator<UserPendingAttendanceModel> CREATOR = new Creator<UserPendingAttendanceModel>() {
        @Override
        public UserPendingAttendanceModel createFromParcel(Parcel in) {
            return new UserPendingAttendanceModel(in);
        }

        @Override
        public UserPendingAttendanceModel[] newArray(int size) {
            return new UserPendingAttendanceModel[size];
        }
    };

    /**
     * Used only by CREATOR. Each read lines up with one write in writeToParcel, so adding a field
     * means changing both methods at the same place in the sequence.
     */
    protected UserPendingAttendanceModel(Parcel in) {
        this.id = in.readString();
        this.date = in.readString();
        this.checkInTime = in.readString();
        this.checkOutTime = in.readString();
        this.duration = in.readString();
        this.reason = in.readString();
        this.attendanceStatusId = in.readString();
        this.attendanceStatusName = in.readString();
        this.workTypeName = in.readString();
        this.workTypeId = in.readString();
        this.name = in.readString();
        this.empCode = in.readString();
        this.state = in.readString();
        this.approveDuration = in.readString();
        this.stateColor = in.readString();
        this.attendanceColor = in.readString();
        this.isFinal = in.readByte() != 0;
        // createTypedArrayList builds a new list in place of the initial one. If the writer held a
        // null list, this field becomes null, so getFileModelArrayList can return null after a
        // round trip.
        this.fileModelArrayList = in.createTypedArrayList(FileModel.CREATOR);
    }

    /**
     * Leaves every string null, isFinal false and the attachment list empty.
     */
    public UserPendingAttendanceModel() {

    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setAttendanceStatusId(String attendanceStatusId) {
        this.attendanceStatusId = attendanceStatusId;
    }

    public ArrayList<FileModel> getFileModelArrayList() {
        return fileModelArrayList;
    }

    public void setFileModelArrayList(ArrayList<FileModel> fileModelArrayList) {
        this.fileModelArrayList = fileModelArrayList;
    }

    public void setAttendanceStatusName(String attendanceStatusName) {
        this.attendanceStatusName = attendanceStatusName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public void setAttendanceColor(String attendanceColor) {
        this.attendanceColor = attendanceColor;
    }


    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    /**
     * Returns the shared CREATOR instance.
     */
    public static Creator<UserPendingAttendanceModel> getCREATOR() {
        return CREATOR;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public String getWorkTypeId() {
        return workTypeId;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public void setWorkTypeId(String workTypeId) {
        this.workTypeId = workTypeId;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getDuration() {
        return duration;
    }


    public String getReason() {
        return reason;
    }

    public String getAttendanceStatusId() {
        return attendanceStatusId;
    }

    public String getAttendanceStatusName() {
        return attendanceStatusName;
    }

    public String getName() {
        return name;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getState() {
        return state;
    }

    public String getStateColor() {
        return stateColor;
    }

    public String getAttendanceColor() {
        return attendanceColor;
    }

    /**
     * Reflects the byte read back as "not zero", so any nonzero byte counts as true.
     */
    public boolean isFinal() {
        return isFinal;
    }
}
