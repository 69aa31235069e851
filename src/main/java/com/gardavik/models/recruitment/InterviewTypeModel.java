package com.gardavik.models.recruitment;

/**
 * Active interview type offered when scheduling an interview.
 */
public class InterviewTypeModel {
    private String id;
    private String name;
    private String description;

    public InterviewTypeModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
