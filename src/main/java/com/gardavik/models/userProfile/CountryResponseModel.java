package com.gardavik.models.userProfile;

/**
 * A country offered in the address drop-downs.
 */
public class CountryResponseModel {
    private int id;
    private String abbreviation;
    private String countryCode;
    private String name;
    private boolean isActive;

    public CountryResponseModel(int id, String abbreviation, String countryCode, String name, boolean isActive) {
        this.id = id;
        this.abbreviation = abbreviation;
        this.countryCode = countryCode;
        this.name = name;
        this.isActive = isActive;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
}
