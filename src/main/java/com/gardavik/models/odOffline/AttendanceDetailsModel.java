package com.gardavik.models.odOffline;

/**
 * The day's attendance details from od/v1/user/attendance/details, kept in preferences for the
 * mark-attendance screens. The three "allowed" flags have both an is- and a get- getter, because
 * Kotlin callers read them under both names.
 */
public class AttendanceDetailsModel {

    private String checkInTime;
    private String checkOutTime;
    private boolean outdoorAllowed;
    private boolean officeAttendanceAllowed;
    private boolean autoAttendanceAllowed;
    private boolean checkedIn;
    private boolean WFHAllowed;
    private String lastCheckInTime;
    private double checkInLatitude;
    private double checkInLongitude;
    private String shiftStartTime;
    private String shiftEndTime;
    private String timeStamp;
    private int workType;
    private String attendanceStatusId;
    private String biometricFileUrl;

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public boolean isOutdoorAllowed() {
        return outdoorAllowed;
    }

    public boolean getOutdoorAllowed() {
        return outdoorAllowed;
    }

    public void setOutdoorAllowed(boolean outdoorAllowed) {
        this.outdoorAllowed = outdoorAllowed;
    }

    public boolean isOfficeAttendanceAllowed() {
        return officeAttendanceAllowed;
    }

    public boolean getOfficeAttendanceAllowed() {
        return officeAttendanceAllowed;
    }

    public void setOfficeAttendanceAllowed(boolean officeAttendanceAllowed) {
        this.officeAttendanceAllowed = officeAttendanceAllowed;
    }

    public boolean isAutoAttendanceAllowed() {
        return autoAttendanceAllowed;
    }

    public boolean getAutoAttendanceAllowed() {
        return autoAttendanceAllowed;
    }

    public void setAutoAttendanceAllowed(boolean autoAttendanceAllowed) {
        this.autoAttendanceAllowed = autoAttendanceAllowed;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public boolean isWFHAllowed() {
        return WFHAllowed;
    }

    public void setWFHAllowed(boolean WFHAllowed) {
        this.WFHAllowed = WFHAllowed;
    }

    public String getLastCheckInTime() {
        return lastCheckInTime;
    }

    public void setLastCheckInTime(String lastCheckInTime) {
        this.lastCheckInTime = lastCheckInTime;
    }

    public double getCheckInLatitude() {
        return checkInLatitude;
    }

    public void setCheckInLatitude(double checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public double getCheckInLongitude() {
        return checkInLongitude;
    }

    public void setCheckInLongitude(double checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public String getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getAttendanceStatusId() {
        return attendanceStatusId;
    }

    public void setAttendanceStatusId(String attendanceStatusId) {
        this.attendanceStatusId = attendanceStatusId;
    }

    public String getBiometricFileUrl() {
        return biometricFileUrl;
    }

    public void setBiometricFileUrl(String biometricFileUrl) {
        this.biometricFileUrl = biometricFileUrl;
    }
}
