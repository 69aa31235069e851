package com.gardavik.models.planning.dpr;

/**
 * Chainage (stretch) of a project site. Timestamps are epoch millis.
 */
public class SiteChainageModel {
    private int id;
    private String chainageName;
    private String chainageLength;
    private long createdAt;
    private long updatedAt;
    private String status;

    public SiteChainageModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChainageName() {
        return chainageName;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
    }

    public String getChainageLength() {
        return chainageLength;
    }

    public void setChainageLength(String chainageLength) {
        this.chainageLength = chainageLength;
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

}
