package com.gardavik.models.myTeam;

import java.util.ArrayList;

/**
 * The data object of the daily team attendance reply.
 */
public class Data {

    private ArrayList<MyTeamDailyEmployee> dataList = new ArrayList<>();

    public ArrayList<MyTeamDailyEmployee> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<MyTeamDailyEmployee> dataList) {
        this.dataList = dataList;
    }
}
