/*
 * Keeps one shared, lazily created brochure list together with a total string. Callers get it
 * through getInstance, append file entries and call reset to empty it before refilling.
 */
package com.gardavik.models;

import java.util.ArrayList;
import java.util.List;

public class BrochureModel {
    private String total;
    private static BrochureModel brochureModel;
    private BrochureModel(){

    }
    private List<BrochureFileModel> brochureFileModelList = new ArrayList<>();

    public static BrochureModel getInstance() {
        if (brochureModel == null) {
            brochureModel = new BrochureModel();
        }
        return brochureModel;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<BrochureFileModel> getBrochureFileModelList() {
        return brochureFileModelList;
    }

    /**
     * Appends instead of replacing, so passing the same entry twice stores it twice.
     */
    public void setBrochureFileModelList(BrochureFileModel brochureFileModel ) {
        brochureFileModelList.add(brochureFileModel);
    }

    public void reset(){
        total = null;
        this.brochureFileModelList.clear();
    }
}
