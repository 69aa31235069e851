package com.gardavik.models.planning.dpr;

/**
 * Row of a project's DPR history. Ids, quantities and dates are kept as the server's text.
 */
public class SiteProjectHistoryModel {
    private int id;
    private String siteId;
    private String boqId;
    private String boqName;
    private String unit_1;
    private String chainageId;
    private String chainageName;
    private String siteChainageBoqId;
    private String quantity;
    private String totalWorkDone;
    private String totalWorkApproved;
    private String isApproved;
    private String createdAt;
    private String updatedAt;
    private String dprFilingDate;
    private String description;
    private String status;
    private String userLoginId;

    public SiteProjectHistoryModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getBoqId() {
        return boqId;
    }

    public void setBoqId(String boqId) {
        this.boqId = boqId;
    }

    public String getBoqName() {
        return boqName;
    }

    public void setBoqName(String boqName) {
        this.boqName = boqName;
    }

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getChainageId() {
        return chainageId;
    }

    public void setChainageId(String chainageId) {
        this.chainageId = chainageId;
    }

    public String getChainageName() {
        return chainageName;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
    }

    public String getSiteChainageBoqId() {
        return siteChainageBoqId;
    }

    public void setSiteChainageBoqId(String siteChainageBoqId) {
        this.siteChainageBoqId = siteChainageBoqId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalWorkDone() {
        return totalWorkDone;
    }

    public void setTotalWorkDone(String totalWorkDone) {
        this.totalWorkDone = totalWorkDone;
    }

    public String getTotalWorkApproved() {
        return totalWorkApproved;
    }

    public void setTotalWorkApproved(String totalWorkApproved) {
        this.totalWorkApproved = totalWorkApproved;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDprFilingDate() {
        return dprFilingDate;
    }

    public void setDprFilingDate(String dprFilingDate) {
        this.dprFilingDate = dprFilingDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

}
