package com.gardavik.models.planning.dpr;

/**
 * Material resource master; also the material of a mixed design composite.
 */
public class MaterialMasterModel {
    private int id;
    private int siteMaterialId;
    private int siteMaterialQuantity;
    private String name;
    private String shortCode;
    private String unit_1;
    private String unit;
    private String wastage;
    private String materialType;
    private String departmentName;
    private String department;
    private String group;
    private String groupName;
    private long createdAt;
    private long updatedAt;
    private double rate;
    private String status;
    private double quantity;
    private String materialDisplayUnitDTO;

    public MaterialMasterModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSiteMaterialId() {
        return siteMaterialId;
    }

    public void setSiteMaterialId(int siteMaterialId) {
        this.siteMaterialId = siteMaterialId;
    }

    public int getSiteMaterialQuantity() {
        return siteMaterialQuantity;
    }

    public void setSiteMaterialQuantity(int siteMaterialQuantity) {
        this.siteMaterialQuantity = siteMaterialQuantity;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWastage() {
        return wastage;
    }

    public void setWastage(String wastage) {
        this.wastage = wastage;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getMaterialDisplayUnitDTO() {
        return materialDisplayUnitDTO;
    }

    public void setMaterialDisplayUnitDTO(String materialDisplayUnitDTO) {
        this.materialDisplayUnitDTO = materialDisplayUnitDTO;
    }

}
