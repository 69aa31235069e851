package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

/**
 * A BoQ on one chainage of a site, with its work totals and, for the history, the DPRs filed
 * against it.
 */
public class SiteChainageBoQModel {
    private int id;
    private int siteId;
    private int boqId;
    private String boqName;
    private int siteChainageId;
    private String chainageName;
    private double chainageLength;
    private double chainageLengthPercent;
    private long createdAt;
    private long updatedAt;
    private int status;
    private double totalWorkDone;
    private double totalWorkApproved;
    private boolean approved;
    private ArrayList<SiteBoQDPRModel> siteBoQDPRModels;

    public SiteChainageBoQModel() {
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

    public String getBoqName() {
        return boqName;
    }

    public void setBoqName(String boqName) {
        this.boqName = boqName;
    }

    public int getSiteChainageId() {
        return siteChainageId;
    }

    public void setSiteChainageId(int siteChainageId) {
        this.siteChainageId = siteChainageId;
    }

    public String getChainageName() {
        return chainageName;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
    }

    public double getChainageLength() {
        return chainageLength;
    }

    public void setChainageLength(double chainageLength) {
        this.chainageLength = chainageLength;
    }

    public double getChainageLengthPercent() {
        return chainageLengthPercent;
    }

    public void setChainageLengthPercent(double chainageLengthPercent) {
        this.chainageLengthPercent = chainageLengthPercent;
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

    public ArrayList<SiteBoQDPRModel> getSiteBoQDPRModels() {
        return siteBoQDPRModels;
    }

    public void setSiteBoQDPRModels(ArrayList<SiteBoQDPRModel> siteBoQDPRModels) {
        this.siteBoQDPRModels = siteBoQDPRModels;
    }

}
