package com.gardavik.models.myTeam;

/**
 * A nested {name} object of the daily list (department, designation, shift, attendance status).
 */
public class NamedItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
