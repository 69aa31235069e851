package com.gardavik.models.odOffline;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One attendance or outdoor duty made while offline (table odMainOfflineTable). The check-in and
 * check-out marks, the duty request and its trip points are kept as JSON text (see
 * converters.DataConverter); the flags tell which parts have reached the server.
 */
@Entity(tableName = "odMainOfflineTable")
public class ODOfflineMainModel {

    @PrimaryKey(autoGenerate = true)
    private int tableId;
    private long odId;
    private boolean isAttendance;
    private boolean isCheckInSynced;
    private boolean isLocationTrackingSynced;
    private boolean isCheckOutSynced;
    private String odRequestModel;
    private String attendanceModelForCheckIn;
    private String attendanceModelForCheckOut;
    private String odTrackingModelList;
    private String totalDistance;
    private boolean isTripTampered;

    public ODOfflineMainModel() {
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public long getOdId() {
        return odId;
    }

    public void setOdId(long odId) {
        this.odId = odId;
    }

    public boolean isAttendance() {
        return isAttendance;
    }

    public boolean getAttendance() {
        return isAttendance;
    }

    public void setAttendance(boolean attendance) {
        isAttendance = attendance;
    }

    public boolean isCheckInSynced() {
        return isCheckInSynced;
    }

    public void setCheckInSynced(boolean checkInSynced) {
        isCheckInSynced = checkInSynced;
    }

    public boolean isLocationTrackingSynced() {
        return isLocationTrackingSynced;
    }

    public void setLocationTrackingSynced(boolean locationTrackingSynced) {
        isLocationTrackingSynced = locationTrackingSynced;
    }

    public boolean isCheckOutSynced() {
        return isCheckOutSynced;
    }

    public void setCheckOutSynced(boolean checkOutSynced) {
        isCheckOutSynced = checkOutSynced;
    }

    public String getOdRequestModel() {
        return odRequestModel;
    }

    public void setOdRequestModel(String odRequestModel) {
        this.odRequestModel = odRequestModel;
    }

    public String getAttendanceModelForCheckIn() {
        return attendanceModelForCheckIn;
    }

    public void setAttendanceModelForCheckIn(String attendanceModelForCheckIn) {
        this.attendanceModelForCheckIn = attendanceModelForCheckIn;
    }

    public String getAttendanceModelForCheckOut() {
        return attendanceModelForCheckOut;
    }

    public void setAttendanceModelForCheckOut(String attendanceModelForCheckOut) {
        this.attendanceModelForCheckOut = attendanceModelForCheckOut;
    }

    public String getOdTrackingModelList() {
        return odTrackingModelList;
    }

    public void setOdTrackingModelList(String odTrackingModelList) {
        this.odTrackingModelList = odTrackingModelList;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public boolean isTripTampered() {
        return isTripTampered;
    }

    public void setTripTampered(boolean tripTampered) {
        isTripTampered = tripTampered;
    }
}
