/*
 * Holds one resource entry of a BoQ item on a site: identifiers, quantity, approval flag, status,
 * timestamps and requested quantity, plus references to six master records. It has no logic, and
 * every member is a plain getter or setter. Three flags track delete, edit and quantity-edit
 * states that any caller can toggle. Nothing here ties resourceType to which master reference is
 * set, so keeping them consistent is left to callers.
 */
package com.gardavik.models.planning.dpr;

public class SiteBoQResourcesModel {
    private int id;
    private int siteId;
    private int boqId;
    private double quantity;
    private String resources;
    /**
     * Kept apart from id; the two are set independently and nothing here checks either.
     */
    private int resourceId;
    /**
     * A plain int with no range check, and nothing in this class maps its values to the master
     * fields below.
     */
    private int resourceType;
    /**
     * Because the field has an is prefix, its accessors are isApproved and setApproved, so
     * bean-style tools see the property as approved.
     */
    private boolean isApproved;
    /**
     * Stored as raw long values, with no unit or conversion applied here.
     */
    private long createdAt;
    private long updatedAt;
    /**
     * These three flags default to false and change only through their setters.
     */
    private boolean isDeleteInProgress;
    private boolean isEditInProgress;
    private boolean isQuantityEdited;
    /**
     * Free-form text, and nothing here keeps it in agreement with isApproved.
     */
    private String status;
    /**
     * Separate from quantity, so a caller can hold a requested amount beside the recorded one, for
     * example quantity 10.0 with resourceQuantityRequested 12.0.
     */
    private double resourceQuantityRequested;


    /**
     * Each master reference is null until set, so reading the one for a category that was never
     * filled returns null.
     */
    private MixedDesignModel mixedDesign;
    private LabourMasterModel labourMaster;
    private MaterialMasterModel materialMaster;
    private EquipmentMasterModel equipmentsMaster;
    private SubContractorModel subContractors;
    private PolMasterModel polMaster;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MixedDesignModel getMixedDesign() {
        return mixedDesign;
    }

    public void setMixedDesign(MixedDesignModel mixedDesign) {
        this.mixedDesign = mixedDesign;
    }

    public LabourMasterModel getLabourMaster() {
        return labourMaster;
    }

    public void setLabourMaster(LabourMasterModel labourMaster) {
        this.labourMaster = labourMaster;
    }

    public MaterialMasterModel getMaterialMaster() {
        return materialMaster;
    }

    public void setMaterialMaster(MaterialMasterModel materialMaster) {
        this.materialMaster = materialMaster;
    }

    public EquipmentMasterModel getEquipmentsMaster() {
        return equipmentsMaster;
    }

    public void setEquipmentsMaster(EquipmentMasterModel equipmentsMaster) {
        this.equipmentsMaster = equipmentsMaster;
    }

    public SubContractorModel getSubContractors() {
        return subContractors;
    }

    /**
     * The parameter name differs from the field, but the value is stored in subContractors.
     */
    public void setSubContractors(SubContractorModel subContractorsMaster) {
        this.subContractors = subContractorsMaster;
    }

    public PolMasterModel getPolMaster() {
        return polMaster;
    }

    public void setPolMaster(PolMasterModel polMaster) {
        this.polMaster = polMaster;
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

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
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

    public boolean isDeleteInProgress() {
        return isDeleteInProgress;
    }

    public void setDeleteInProgress(boolean deleteInProgress) {
        isDeleteInProgress = deleteInProgress;
    }

    public boolean isEditInProgress() {
        return isEditInProgress;
    }

    public void setEditInProgress(boolean editInProgress) {
        isEditInProgress = editInProgress;
    }

    public boolean isQuantityEdited() {
        return isQuantityEdited;
    }

    public void setQuantityEdited(boolean quantityEdited) {
        isQuantityEdited = quantityEdited;
    }

    public double getResourceQuantityRequested() {
        return resourceQuantityRequested;
    }

    public void setResourceQuantityRequested(double resourceQuantityRequested) {
        this.resourceQuantityRequested = resourceQuantityRequested;
    }
}
