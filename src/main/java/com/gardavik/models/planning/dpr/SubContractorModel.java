package com.gardavik.models.planning.dpr;

/**
 * Subcontractor resource master.
 */
public class SubContractorModel {
    private int id;
    private int siteSubcontractorId;
    private double quantity;
    private String unit;
    private String unit_1;
    private String name;
    private double subContractorRate;
    private long createdAt;
    private long updatedAt;
    private String status;

    public SubContractorModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSiteSubcontractorId() {
        return siteSubcontractorId;
    }

    public void setSiteSubcontractorId(int siteSubcontractorId) {
        this.siteSubcontractorId = siteSubcontractorId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSubContractorRate() {
        return subContractorRate;
    }

    public void setSubContractorRate(double subContractorRate) {
        this.subContractorRate = subContractorRate;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
