/*
 * Holds one attendance record as strings for date, check-in and check-out, ids, names, state and
 * colours, plus double durations, an int state code, a final flag, a selection flag and a list of
 * FileModel attachments. Instances move between Android components as a Parcelable: writeToParcel
 * flattens the fields in a fixed order, and CREATOR rebuilds an object through the protected
 * Parcel constructor, which reads them back in that same order. The remaining methods are plain
 * getters and setters with no validation.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;

import java.util.ArrayList;

public class MissAttendanceModel implements Parcelable {

    private String id;
    private String date;
    private String checkInTime;
    private String checkOutTime;
    /**
     * Primitive double, so it is 0.0 until set and can never be null.
     */
    private double duration;
    private String reason;
    private String attendanceStatusId;
    private String attendanceStatusName;
    private String workTypeName;
    private boolean isFinal;
    private String workTypeId;
    private String name;
    private String empCode;
    /**
     * Int code kept apart from the state string; it defaults to 0 and is parceled as its own int.
     */
    private int StateId;
    private double approveDuration;

    private String state;
    private String stateColor;
    private String attendanceColor;
    /**
     * Starts as an empty list so the Parcel constructor can append into it with readList. The
     * getter returns null only if the setter was given null.
     */
    private ArrayList<FileModel> fileModelArrayList = new ArrayList<>();
    /**
     * This flag is not written to the Parcel, so any copy rebuilt through CREATOR has it false.
     */
    private boolean isSelectcheck;

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int stateId) {
        StateId = stateId;
    }

    public boolean isSelectcheck() {
        return isSelectcheck;
    }

    public void setSelectcheck(boolean selectcheck) {
        isSelectcheck = selectcheck;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.date);
        parcel.writeString(this.checkInTime);
        parcel.writeString(this.checkOutTime);
        parcel.writeDouble(this.duration);
        parcel.writeString(this.reason);
        parcel.writeString(this.workTypeId);
        parcel.writeString(this.workTypeName);
        parcel.writeString(this.attendanceStatusId);
        parcel.writeString(this.attendanceStatusName);
        parcel.writeString(this.name);
        parcel.writeString(this.empCode);
        parcel.writeString(this.state);
        parcel.writeString(this.stateColor);
        parcel.writeString(this.attendanceColor);
        parcel.writeDouble(this.approveDuration);
        parcel.writeInt(this.StateId);
        // Parcel has no boolean writer, so the flag goes out as byte 1 or 0 and is read back as
        // "not zero".
        parcel.writeByte((byte) (this.isFinal ? 1 : 0));
        // writeList writes the size and then each FileModel through writeValue. A null list is
        // written as length -1, and readList then adds nothing.
        parcel.writeList(this.fileModelArrayList);
    }

    public void setApproveDuration(double approveDuration) {
        this.approveDuration = approveDuration;
    }

    /**
     * The primitive field is boxed on return, so the result is never null.
     */
    public Double getApproveDuration() {
        return approveDuration;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors.
        return 0;
    }

    public static final Creator<MissAttendanceModel> CREATOR = new Creator<MissAttendanceModel>() {
        @Override
        public MissAttendanceModel createFromParcel(Parcel in) {
            return new MissAttendanceModel(in);
        }

        @Override
        public MissAttendanceModel[] newArray(int size) {
            return new MissAttendanceModel[size];
        }
    };

    /**
     * Used only by CREATOR. The reads follow the exact order of writeToParcel, so both methods
     * must change together.
     */
    protected MissAttendanceModel(Parcel in) {
        this.id = in.readString();
        this.date = in.readString();
        this.checkInTime = in.readString();
        this.checkOutTime = in.readString();
        this.duration = in.readDouble();
        this.reason = in.readString();
        this.workTypeId = in.readString();
        this.workTypeName = in.readString();
        this.attendanceStatusId = in.readString();
        this.attendanceStatusName = in.readString();
        this.name = in.readString();
        this.empCode = in.readString();
        this.state = in.readString();
        this.stateColor = in.readString();
        this.attendanceColor = in.readString();
        this.approveDuration = in.readDouble();
        this.StateId = in.readInt();
        this.isFinal = in.readByte() != 0;
        // readList appends to the list made at field initialisation, so that list must already
        // exist here. Entries are resolved with FileModel's class loader.
        in.readList(this.fileModelArrayList, FileModel.class.getClassLoader());
    }

    public MissAttendanceModel() {

    }

    /**
     * Returns the same shared CREATOR instance, not a new one.
     */
    public static Creator<MissAttendanceModel> getCREATOR() {
        return CREATOR;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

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

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setFileModelArrayList(ArrayList<FileModel> fileModelArrayList) {
        this.fileModelArrayList = fileModelArrayList;
    }

    public ArrayList<FileModel> getFileModelArrayList() {
        return fileModelArrayList;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * The boxed argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAttendanceStatusId() {
        return attendanceStatusId;
    }

    public void setAttendanceStatusId(String attendanceStatusId) {
        this.attendanceStatusId = attendanceStatusId;
    }

    public String getAttendanceStatusName() {
        return attendanceStatusName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public void setWorkTypeId(String workTypeId) {
        this.workTypeId = workTypeId;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public String getWorkTypeId() {
        return workTypeId;
    }

    public void setAttendanceStatusName(String attendanceStatusName) {
        this.attendanceStatusName = attendanceStatusName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setAttendanceColor(String attendanceColor) {
        this.attendanceColor = attendanceColor;
    }

    public String getAttendanceColor() {
        return attendanceColor;
    }
}
