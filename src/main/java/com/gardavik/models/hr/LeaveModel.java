package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;
import com.gardavik.models.ImageData;
import java.util.ArrayList;

/**
 * A leave request as the user's and the approver's lists show it; trail entries reuse it
 * (name is who acted, leaveReason the remarks, levelName/levelCode the approval level).
 */
public class LeaveModel implements Parcelable {

    private int id;
    private int noOfLeave;
    private String empCode;
    private String name;
    private String designation;
    private String imageUrl;
    private String leaveType;
    private String leaveTypeName;
    private String leaveTypeCode;
    private String createdOn;
    private String leaveStatus;
    private String leaveReason;
    private String fromDate;
    private String toDate;
    private String nextApprover;
    private String shiftHalf;
    private String hours;
    private boolean halfdayLeave;
    private boolean selectcheck;
    private String levelName;
    private String levelCode;
    private ArrayList<ImageData> imageData = new ArrayList<>();

    public LeaveModel() {
    }

    protected LeaveModel(Parcel in) {
        id = in.readInt();
        noOfLeave = in.readInt();
        empCode = in.readString();
        name = in.readString();
        designation = in.readString();
        imageUrl = in.readString();
        leaveType = in.readString();
        leaveTypeName = in.readString();
        leaveTypeCode = in.readString();
        createdOn = in.readString();
        leaveStatus = in.readString();
        leaveReason = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        nextApprover = in.readString();
        shiftHalf = in.readString();
        hours = in.readString();
        halfdayLeave = in.readByte() != 0;
        selectcheck = in.readByte() != 0;
        levelName = in.readString();
        levelCode = in.readString();
        imageData = in.createTypedArrayList(ImageData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(noOfLeave);
        dest.writeString(empCode);
        dest.writeString(name);
        dest.writeString(designation);
        dest.writeString(imageUrl);
        dest.writeString(leaveType);
        dest.writeString(leaveTypeName);
        dest.writeString(leaveTypeCode);
        dest.writeString(createdOn);
        dest.writeString(leaveStatus);
        dest.writeString(leaveReason);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(nextApprover);
        dest.writeString(shiftHalf);
        dest.writeString(hours);
        dest.writeByte((byte) (halfdayLeave ? 1 : 0));
        dest.writeByte((byte) (selectcheck ? 1 : 0));
        dest.writeString(levelName);
        dest.writeString(levelCode);
        dest.writeTypedList(imageData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeaveModel> CREATOR = new Creator<LeaveModel>() {
        @Override
        public LeaveModel createFromParcel(Parcel in) {
            return new LeaveModel(in);
        }

        @Override
        public LeaveModel[] newArray(int size) {
            return new LeaveModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoOfLeave() {
        return noOfLeave;
    }

    public void setNoOfLeave(int noOfLeave) {
        this.noOfLeave = noOfLeave;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveTypeName() {
        return leaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        this.leaveTypeName = leaveTypeName;
    }

    public String getLeaveTypeCode() {
        return leaveTypeCode;
    }

    public void setLeaveTypeCode(String leaveTypeCode) {
        this.leaveTypeCode = leaveTypeCode;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getNextApprover() {
        return nextApprover;
    }

    public void setNextApprover(String nextApprover) {
        this.nextApprover = nextApprover;
    }

    public String getShiftHalf() {
        return shiftHalf;
    }

    public void setShiftHalf(String shiftHalf) {
        this.shiftHalf = shiftHalf;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public boolean getHalfdayLeave() {
        return halfdayLeave;
    }

    public void setHalfdayLeave(boolean halfdayLeave) {
        this.halfdayLeave = halfdayLeave;
    }

    public boolean getSelectcheck() {
        return selectcheck;
    }

    public void setSelectcheck(boolean selectcheck) {
        this.selectcheck = selectcheck;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public ArrayList<ImageData> getImageData() {
        return imageData;
    }

    public void setImageData(ArrayList<ImageData> imageData) {
        this.imageData = imageData;
    }
}
