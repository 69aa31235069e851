package com.gardavik.models.myTeam;

import java.util.ArrayList;

/**
 * One team member's month: the employee, the per-day attendance and the month counts.
 * The counts are kept as the strings the server sends; date is the card's month as MM/yyyy.
 */
public class MyTeamModel {

    private MyTeamEmployee employee = new MyTeamEmployee();
    private ArrayList<MyTeamAttendanceData> attendanceDataList = new ArrayList<>();
    private String date;
    private String presentDays;
    private String halfDays;
    private String halfDayLeaves;
    private String outDoorDuity;
    private String leaves;
    private String absents;
    private String holidays;
    private String lwp;
    private String actualWorkingDays;
    private String totalWorkingDays;
    private String overtime;
    private String workType;
    private String pco;
    private String status;
    private String color;
    private String empStatus;
    private String typeData;
    private String sortedAttendanceData;

    public MyTeamEmployee getEmployee() {
        return employee;
    }

    public void setEmployee(MyTeamEmployee employee) {
        this.employee = employee;
    }

    public ArrayList<MyTeamAttendanceData> getAttendanceDataList() {
        return attendanceDataList;
    }

    public void setAttendanceDataList(ArrayList<MyTeamAttendanceData> attendanceDataList) {
        this.attendanceDataList = attendanceDataList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPresentDays() {
        return presentDays;
    }

    public void setPresentDays(String presentDays) {
        this.presentDays = presentDays;
    }

    public String getHalfDays() {
        return halfDays;
    }

    public void setHalfDays(String halfDays) {
        this.halfDays = halfDays;
    }

    public String getHalfDayLeaves() {
        return halfDayLeaves;
    }

    public void setHalfDayLeaves(String halfDayLeaves) {
        this.halfDayLeaves = halfDayLeaves;
    }

    public String getOutDoorDuity() {
        return outDoorDuity;
    }

    public void setOutDoorDuity(String outDoorDuity) {
        this.outDoorDuity = outDoorDuity;
    }

    public String getLeaves() {
        return leaves;
    }

    public void setLeaves(String leaves) {
        this.leaves = leaves;
    }

    public String getAbsents() {
        return absents;
    }

    public void setAbsents(String absents) {
        this.absents = absents;
    }

    public String getHolidays() {
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    public String getLwp() {
        return lwp;
    }

    public void setLwp(String lwp) {
        this.lwp = lwp;
    }

    public String getActualWorkingDays() {
        return actualWorkingDays;
    }

    public void setActualWorkingDays(String actualWorkingDays) {
        this.actualWorkingDays = actualWorkingDays;
    }

    public String getTotalWorkingDays() {
        return totalWorkingDays;
    }

    public void setTotalWorkingDays(String totalWorkingDays) {
        this.totalWorkingDays = totalWorkingDays;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getPco() {
        return pco;
    }

    public void setPco(String pco) {
        this.pco = pco;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEmpStatus() {
        return empStatus;
    }

    public void setEmpStatus(String empStatus) {
        this.empStatus = empStatus;
    }

    public String getTypeData() {
        return typeData;
    }

    public void setTypeData(String typeData) {
        this.typeData = typeData;
    }

    public String getSortedAttendanceData() {
        return sortedAttendanceData;
    }

    public void setSortedAttendanceData(String sortedAttendanceData) {
        this.sortedAttendanceData = sortedAttendanceData;
    }
}
