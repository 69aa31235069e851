package com.gardavik.models.myTeam;

/**
 * One day of a team member's attendance; an empty day pads the calendar grid.
 */
public class MyTeamAttendanceData {

    private String checkInTime;
    private String checkOutTime;
    private String duration;
    private String holidayType;
    private String leave;
    private String leaveShiftId;
    private String day;
    private String attendanceDate;
    private String name;
    private String remarks;
    private boolean createdByHR;
    private boolean excelImported;
    private String overtime;
    private String siteId;
    private String workType;
    private String statusCode;
    private String statusId;
    private String statusName;
    private String actionTypeId;
    private String actionTypeName;
    private String actionTypeBgColour;
    private String actionTypeTextColour;
    private String actionTypeDescription;
    private boolean actionTypeIsActive;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHolidayType() {
        return holidayType;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getLeaveShiftId() {
        return leaveShiftId;
    }

    public void setLeaveShiftId(String leaveShiftId) {
        this.leaveShiftId = leaveShiftId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean getCreatedByHR() {
        return createdByHR;
    }

    public void setCreatedByHR(boolean createdByHR) {
        this.createdByHR = createdByHR;
    }

    public boolean getExcelImported() {
        return excelImported;
    }

    public void setExcelImported(boolean excelImported) {
        this.excelImported = excelImported;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getActionTypeId() {
        return actionTypeId;
    }

    public void setActionTypeId(String actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public String getActionTypeName() {
        return actionTypeName;
    }

    public void setActionTypeName(String actionTypeName) {
        this.actionTypeName = actionTypeName;
    }

    public String getActionTypeBgColour() {
        return actionTypeBgColour;
    }

    public void setActionTypeBgColour(String actionTypeBgColour) {
        this.actionTypeBgColour = actionTypeBgColour;
    }

    public String getActionTypeTextColour() {
        return actionTypeTextColour;
    }

    public void setActionTypeTextColour(String actionTypeTextColour) {
        this.actionTypeTextColour = actionTypeTextColour;
    }

    public String getActionTypeDescription() {
        return actionTypeDescription;
    }

    public void setActionTypeDescription(String actionTypeDescription) {
        this.actionTypeDescription = actionTypeDescription;
    }

    public boolean getActionTypeIsActive() {
        return actionTypeIsActive;
    }

    public void setActionTypeIsActive(boolean actionTypeIsActive) {
        this.actionTypeIsActive = actionTypeIsActive;
    }
}
