package com.gardavik.models;

import java.util.ArrayList;

/**
 * One week-off rule of the user: the week of the month and the day indexes (0 = first cell) that are off.
 */
public class UserProfileWeekOffModel {
    private String id;
    private String empId;
    private String week;
    private String alternate;
    private String applicableFrom;
    private String holidayTypeId;
    private ArrayList<Integer> dayArray = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getAlternate() {
        return alternate;
    }

    public void setAlternate(String alternate) {
        this.alternate = alternate;
    }

    public String getApplicableFrom() {
        return applicableFrom;
    }

    public void setApplicableFrom(String applicableFrom) {
        this.applicableFrom = applicableFrom;
    }

    public String getHolidayTypeId() {
        return holidayTypeId;
    }

    public void setHolidayTypeId(String holidayTypeId) {
        this.holidayTypeId = holidayTypeId;
    }

    public ArrayList<Integer> getDayArray() {
        return dayArray;
    }

    public void setDayArray(ArrayList<Integer> dayArray) {
        this.dayArray = dayArray;
    }
}
