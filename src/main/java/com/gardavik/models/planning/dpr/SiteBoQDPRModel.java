package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

/**
 * One DPR filed against a chainage BoQ, with the resources used in it. dprFilingDate and the
 * timestamps are epoch millis.
 */
public class SiteBoQDPRModel {
    private int id;
    private int siteId;
    private int boqId;
    private String unit_1;
    private int chainageId;
    private String chainageName;
    private int siteChainageBoqId;
    private double quantity;
    private double totalWorkDone;
    private double totalWorkApproved;
    private boolean approved;
    private long dprFilingDate;
    private String description;
    private long createdAt;
    private long updatedAt;
    private int status;
    private ArrayList<SiteBoQResourcesModel> siteBoQDPRResourceModels;
    private int userLoginId;

    public SiteBoQDPRModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getBoqId() {
        return boqId;
    }

    public void setBoqId(int boqId) {
        this.boqId = boqId;
    }

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public int getChainageId() {
        return chainageId;
    }

    public void setChainageId(int chainageId) {
        this.chainageId = chainageId;
    }

    public String getChainageName() {
        return chainageName;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
    }

    public int getSiteChainageBoqId() {
        return siteChainageBoqId;
    }

    public void setSiteChainageBoqId(int siteChainageBoqId) {
        this.siteChainageBoqId = siteChainageBoqId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotalWorkDone() {
        return totalWorkDone;
    }

    public void setTotalWorkDone(double totalWorkDone) {
        this.totalWorkDone = totalWorkDone;
    }

    public double getTotalWorkApproved() {
        return totalWorkApproved;
    }

    public void setTotalWorkApproved(double totalWorkApproved) {
        this.totalWorkApproved = totalWorkApproved;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public long getDprFilingDate() {
        return dprFilingDate;
    }

    public void setDprFilingDate(long dprFilingDate) {
        this.dprFilingDate = dprFilingDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQDPRResourceModels() {
        return siteBoQDPRResourceModels;
    }

    public void setSiteBoQDPRResourceModels(ArrayList<SiteBoQResourcesModel> siteBoQDPRResourceModels) {
        this.siteBoQDPRResourceModels = siteBoQDPRResourceModels;
    }

    public int getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(int userLoginId) {
        this.userLoginId = userLoginId;
    }

}
