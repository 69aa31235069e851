package com.gardavik.models.planning.dpr;

/**
 * Equipment resource master.
 */
public class EquipmentMasterModel {
    private int id;
    private int siteEquipmentId;
    private int siteEquipmentQuantity;
    private String unit;
    private String name;
    private String shortCode;
    private double capacity;
    private String unit_1;
    private String fuelConsumptionPerHr;
    private double rentalCharge;
    private double operatorWages;
    private int modeOfDeployment;
    private long createdAt;
    private long updatedAt;
    private double rate;
    private String status;
    private double quantity;

    public EquipmentMasterModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSiteEquipmentId() {
        return siteEquipmentId;
    }

    public void setSiteEquipmentId(int siteEquipmentId) {
        this.siteEquipmentId = siteEquipmentId;
    }

    public int getSiteEquipmentQuantity() {
        return siteEquipmentQuantity;
    }

    public void setSiteEquipmentQuantity(int siteEquipmentQuantity) {
        this.siteEquipmentQuantity = siteEquipmentQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public double getCapacity() {
        return capacity;
    }

    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getFuelConsumptionPerHr() {
        return fuelConsumptionPerHr;
    }

    public void setFuelConsumptionPerHr(String fuelConsumptionPerHr) {
        this.fuelConsumptionPerHr = fuelConsumptionPerHr;
    }

    public double getRentalCharge() {
        return rentalCharge;
    }

    public void setRentalCharge(double rentalCharge) {
        this.rentalCharge = rentalCharge;
    }

    public double getOperatorWages() {
        return operatorWages;
    }

    public void setOperatorWages(double operatorWages) {
        this.operatorWages = operatorWages;
    }

    public int getModeOfDeployment() {
        return modeOfDeployment;
    }

    public void setModeOfDeployment(int modeOfDeployment) {
        this.modeOfDeployment = modeOfDeployment;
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
