package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

/**
 * BoQ of a site with the chainages it is planned on.
 */
public class SiteChainageBoQBaseModel {
    private int id;
    private String name;
    private String shortCode;
    private String unit_1;
    private int quantity;
    private String status;
    private ArrayList<SiteChainageBoQModel> siteChainageBoqs;

    public SiteChainageBoQBaseModel() {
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<SiteChainageBoQModel> getSiteChainageBoqs() {
        return siteChainageBoqs;
    }

    public void setSiteChainageBoqs(ArrayList<SiteChainageBoQModel> siteChainageBoqs) {
        this.siteChainageBoqs = siteChainageBoqs;
    }

}
