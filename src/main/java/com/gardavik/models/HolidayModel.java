package com.gardavik.models;

/**
 * One holiday or weekly-off rule of the company holiday list.
 */
public class HolidayModel {
    private String id;
    private String employeeTypeId;
    private String employeeTypeName;
    private String name;
    private String hours;
    private String minutes;
    private String holidayTypeCode;
    private String holidayTypeName;
    private String holidayTypeId;
    private boolean holidayTypeForConfig;
    private String applicableFrom;
    private String date;
    private String weeklyOff;
    private String alternate;
    private String weekId;
    private String weekEnumName;
    private String weekDescription;
    private String dayId;
    private String dayEnumName;
    private String dayDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmployeeTypeId() {
        return employeeTypeId;
    }

    public void setEmployeeTypeId(String employeeTypeId) {
        this.employeeTypeId = employeeTypeId;
    }

    public String getEmployeeTypeName() {
        return employeeTypeName;
    }

    public void setEmployeeTypeName(String employeeTypeName) {
        this.employeeTypeName = employeeTypeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getHolidayTypeCode() {
        return holidayTypeCode;
    }

    public void setHolidayTypeCode(String holidayTypeCode) {
        this.holidayTypeCode = holidayTypeCode;
    }

    public String getHolidayTypeName() {
        return holidayTypeName;
    }

    public void setHolidayTypeName(String holidayTypeName) {
        this.holidayTypeName = holidayTypeName;
    }

    public String getHolidayTypeId() {
        return holidayTypeId;
    }

    public void setHolidayTypeId(String holidayTypeId) {
        this.holidayTypeId = holidayTypeId;
    }

    public boolean getHolidayTypeForConfig() {
        return holidayTypeForConfig;
    }

    public void setHolidayTypeForConfig(boolean holidayTypeForConfig) {
        this.holidayTypeForConfig = holidayTypeForConfig;
    }

    public String getApplicableFrom() {
        return applicableFrom;
    }

    public void setApplicableFrom(String applicableFrom) {
        this.applicableFrom = applicableFrom;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeeklyOff() {
        return weeklyOff;
    }

    public void setWeeklyOff(String weeklyOff) {
        this.weeklyOff = weeklyOff;
    }

    public String getAlternate() {
        return alternate;
    }

    public void setAlternate(String alternate) {
        this.alternate = alternate;
    }

    public String getWeekId() {
        return weekId;
    }

    public void setWeekId(String weekId) {
        this.weekId = weekId;
    }

    public String getWeekEnumName() {
        return weekEnumName;
    }

    public void setWeekEnumName(String weekEnumName) {
        this.weekEnumName = weekEnumName;
    }

    public String getWeekDescription() {
        return weekDescription;
    }

    public void setWeekDescription(String weekDescription) {
        this.weekDescription = weekDescription;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public String getDayEnumName() {
        return dayEnumName;
    }

    public void setDayEnumName(String dayEnumName) {
        this.dayEnumName = dayEnumName;
    }

    public String getDayDescription() {
        return dayDescription;
    }

    public void setDayDescription(String dayDescription) {
        this.dayDescription = dayDescription;
    }
}
