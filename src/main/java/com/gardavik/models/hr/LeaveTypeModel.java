package com.gardavik.models.hr;

/**
 * A leave type (or an attendance status in the regularisation form) with the user's balance.
 * remainingLeave and appliedLeave are filled from the leave list's remainingLeaves/appliedLeaves.
 */
public class LeaveTypeModel {

    private int id;
    private String name;
    private String code;
    private String hours;
    private String rgbCode;
    private double remainingLeave;
    private double appliedLeave;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getRgbCode() {
        return rgbCode;
    }

    public void setRgbCode(String rgbCode) {
        this.rgbCode = rgbCode;
    }

    public double getRemainingLeave() {
        return remainingLeave;
    }

    public void setRemainingLeave(double remainingLeave) {
        this.remainingLeave = remainingLeave;
    }

    public double getAppliedLeave() {
        return appliedLeave;
    }

    public void setAppliedLeave(double appliedLeave) {
        this.appliedLeave = appliedLeave;
    }
}
