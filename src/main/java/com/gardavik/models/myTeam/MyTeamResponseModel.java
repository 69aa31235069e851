package com.gardavik.models.myTeam;

import java.util.ArrayList;

/**
 * One page of the team attendance list (payroll/v1/attendance_data).
 */
public class MyTeamResponseModel {

    private int responseCode;
    private String responseDescription;
    private int totalLength;
    private ArrayList<MyTeamModel> dataList = new ArrayList<>();

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public ArrayList<MyTeamModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<MyTeamModel> dataList) {
        this.dataList = dataList;
    }
}
