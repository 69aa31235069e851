/*
 * Describes one BoQ item for a site, with its quantities, price, chainage entries and work totals,
 * and groups the resources tied to it into six per-category lists. Each category has a getter that
 * returns the live list and a setter that appends one resource, so repeated setter calls build the
 * list up and nothing here removes entries. contains reports whether a category, chosen by a
 * numeric index, has at least one resource.
 */
package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

public class SiteBoQResourcesBaseModel {



    private int id;
    private String name;
    private String shortCode;
    private String unit_1;
    private double quantity;
    private double totalQuantity;
    private double salesPrice;
    /**
     * Not initialized, so it stays null until setSiteChainageBoQModels is called, unlike the six
     * resource lists below.
     */
    private ArrayList<SiteChainageBoQModel> siteChainageBoQModels;
    private double totalWorkDone;
    private double totalWorkApproved;


    /**
     * The six lists start empty and only grow through their setters, so contains returns false for
     * a category until its setter has run once.
     */
    private ArrayList<SiteBoQResourcesModel> siteBoQMixedDesignResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQLabourResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQMaterialResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQEquipmentResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQSubContractorResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQPollResources = new ArrayList<>();

    /**
     * Leaves numeric fields at 0 and strings and the chainage list at null; values arrive only
     * through the setters.
     */
    public SiteBoQResourcesBaseModel() {
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        this.salesPrice = salesPrice;
    }


    public ArrayList<SiteChainageBoQModel> getSiteChainageBoQModels() {
        return siteChainageBoQModels;
    }

    public void setSiteChainageBoQModels(ArrayList<SiteChainageBoQModel> siteChainageBoQModels) {
        this.siteChainageBoQModels = siteChainageBoQModels;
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

    /**
     * Returns the list itself, not a copy, so callers that add to or clear it change this model.
     */
    public ArrayList<SiteBoQResourcesModel> getSiteBoQMixedDesignResources() {
        return siteBoQMixedDesignResources;
    }

    /**
     * Despite the name, it adds one resource to the end of the list; ArrayList accepts null, and a
     * null entry still counts toward contains.
     */
    public void setSiteBoQMixedDesignResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        siteBoQMixedDesignResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQLabourResources() {
        return siteBoQLabourResources;
    }

    public void setSiteBoQLabourResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        siteBoQLabourResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQMaterialResources() {
        return siteBoQMaterialResources;
    }

    public void setSiteBoQMaterialResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        siteBoQMaterialResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQEquipmentResources() {
        return siteBoQEquipmentResources;
    }

    public void setSiteBoQEquipmentResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        siteBoQEquipmentResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQSubContractorResources() {
        return siteBoQSubContractorResources;
    }

    public void setSiteBoQSubContractorResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        siteBoQSubContractorResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQPollResources() {
        return siteBoQPollResources;
    }

    public void setSiteBoQPollResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        siteBoQPollResources.add(siteBoQResourcesModel);
    }

    /**
     * Maps the index to a category in an order that differs from the field order: 0 labour, 1
     * material, 2 equipment, 3 sub-contractor, 4 mixed design, 5 the Poll list. Any other index,
     * such as -1 or 6, returns false. Example: after a single setSiteBoQMixedDesignResources call,
     * contains(4) is true while contains(0) stays false if no labour resource was added.
     */
    public boolean contains(int index) {
        switch (index) {
            case 0: return siteBoQLabourResources.size() > 0;
            case 1: return siteBoQMaterialResources.size() > 0;
            case 2: return siteBoQEquipmentResources.size() > 0;
            case 3: return siteBoQSubContractorResources.size() > 0;
            case 4: return siteBoQMixedDesignResources.size() > 0;
            case 5: return siteBoQPollResources.size() > 0;
        }
        return false;
    }

}
