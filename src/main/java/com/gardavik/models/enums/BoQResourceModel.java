package com.gardavik.models.enums;

/**
 * Model representing the BoQ resource enum type and name as property.
 */
public class BoQResourceModel {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
