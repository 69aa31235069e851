package com.gardavik.models.myTeam;

import java.util.ArrayList;

/**
 * The data object of the daily team attendance reply.
 */
public class Data {

    private ArrayList<DataX> dataList = new ArrayList<>();

    public ArrayList<DataX> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<DataX> dataList) {
        this.dataList = dataList;
    }
}
