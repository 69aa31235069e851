package com.gardavik.models.planning.dpr;

/**
 * Labour resource master.
 */
public class LabourMasterModel {
    private int id;
    private int siteLabourId;
    private int siteLabourQuantity;
    private String name;
    private String shortCode;
    private String unit_1;
    private String type;
    private long createdAt;
    private long updatedAt;
    private double rate;
    private String status;
    private double quantity;

    public LabourMasterModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSiteLabourId() {
        return siteLabourId;
    }

    public void setSiteLabourId(int siteLabourId) {
        this.siteLabourId = siteLabourId;
    }

    public int getSiteLabourQuantity() {
        return siteLabourQuantity;
    }

    public void setSiteLabourQuantity(int siteLabourQuantity) {
        this.siteLabourQuantity = siteLabourQuantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

}
