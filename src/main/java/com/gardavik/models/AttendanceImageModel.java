package com.gardavik.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An attendance photo still to be uploaded (table attendanceImageTable): the attendance record it
 * belongs to, whether it is a check-in or check-out, the employee and the local file.
 */
@Entity(tableName = "attendanceImageTable")
public class AttendanceImageModel {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private boolean isCheckIn;
    private int recordId;
    private int empIdForAttendance;
    private String filePath;
    private boolean isSupervisor;

    public AttendanceImageModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getEmpIdForAttendance() {
        return empIdForAttendance;
    }

    public void setEmpIdForAttendance(int empIdForAttendance) {
        this.empIdForAttendance = empIdForAttendance;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSupervisor() {
        return isSupervisor;
    }

    public void setSupervisor(boolean supervisor) {
        isSupervisor = supervisor;
    }
}
