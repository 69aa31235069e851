package com.gardavik.models.loan;

/**
 * An id with its display name: a site, a department, a document type or a payment mode.
 */
public class UserIdNameModel {
    private String id;
    private String name;

    public UserIdNameModel() {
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
}
