package com.gardavik.models.userProfile;

/**
 * A city offered in the address drop-downs.
 */
public class CityResponseModel {
    private String id;
    private boolean isActive;
    private String name;
    private String stateId;
    private String stateName;

    public CityResponseModel(String id, boolean isActive, String name, String stateId, String stateName) {
        this.id = id;
        this.isActive = isActive;
        this.name = name;
        this.stateId = stateId;
        this.stateName = stateName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
