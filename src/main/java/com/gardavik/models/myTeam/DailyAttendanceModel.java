package com.gardavik.models.myTeam;

/**
 * Reply of the daily team attendance call (payroll/user_attendance/daily).
 */
public class DailyAttendanceModel {

    private int status;
    private String message;
    private int size;
    private Data data = new Data();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
