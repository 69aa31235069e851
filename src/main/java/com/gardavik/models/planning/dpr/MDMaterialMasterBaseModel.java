package com.gardavik.models.planning.dpr;

/**
 * One material of a mixed design with the quantity it takes.
 */
public class MDMaterialMasterBaseModel {
    private int id;
    private double quantity;
    private long createdAt;
    private long updatedAt;
    private String unit_1;
    private String resources;
    private String materialId;
    private MaterialMasterModel materialMasterModel;
    private String siteMixedDesignsCompositesId;
    private String isFakedMaterial;
    private String type;

    public MDMaterialMasterBaseModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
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

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public MaterialMasterModel getMaterialMasterModel() {
        return materialMasterModel;
    }

    public void setMaterialMasterModel(MaterialMasterModel materialMasterModel) {
        this.materialMasterModel = materialMasterModel;
    }

    public String getSiteMixedDesignsCompositesId() {
        return siteMixedDesignsCompositesId;
    }

    public void setSiteMixedDesignsCompositesId(String siteMixedDesignsCompositesId) {
        this.siteMixedDesignsCompositesId = siteMixedDesignsCompositesId;
    }

    public String getIsFakedMaterial() {
        return isFakedMaterial;
    }

    public void setIsFakedMaterial(String isFakedMaterial) {
        this.isFakedMaterial = isFakedMaterial;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
