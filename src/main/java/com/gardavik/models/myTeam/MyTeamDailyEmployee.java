package com.gardavik.models.myTeam;

/**
 * One employee's day in the daily team attendance list.
 */
public class MyTeamDailyEmployee {

    private String empName;
    private String totalDuration;
    private String empCode;
    private String checkInTime;
    private String checkOutTime;
    private String shiftName;
    private NamedItem department = new NamedItem();
    private NamedItem designation = new NamedItem();
    private NamedItem shift = new NamedItem();
    private NamedItem attendanceStatus = new NamedItem();
    private int workType;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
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

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public NamedItem getDepartment() {
        return department;
    }

    public void setDepartment(NamedItem department) {
        this.department = department;
    }

    public NamedItem getDesignation() {
        return designation;
    }

    public void setDesignation(NamedItem designation) {
        this.designation = designation;
    }

    public NamedItem getShift() {
        return shift;
    }

    public void setShift(NamedItem shift) {
        this.shift = shift;
    }

    public NamedItem getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(NamedItem attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }
}
