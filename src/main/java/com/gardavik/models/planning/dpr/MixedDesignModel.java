package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

/**
 * Mixed design resource: a named mix made of several materials (its composites).
 */
public class MixedDesignModel {
    private int id;
    private double quantity;
    private String name;
    private String shortCode;
    private String unit_1;
    private long createdAt;
    private long updatedAt;
    private String status;
    private ArrayList<MDMaterialMasterBaseModel> mixedDesignComposites = new ArrayList<>();

    public MixedDesignModel() {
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

    public ArrayList<MDMaterialMasterBaseModel> getMixedDesignComposites() {
        return mixedDesignComposites;
    }

    /**
     * Like the resource setters of SiteBoQResourcesBaseModel, this appends one composite.
     */
    public void setMixedDesignComposites(MDMaterialMasterBaseModel mixedDesignComposite) {
        mixedDesignComposites.add(mixedDesignComposite);
    }
}
