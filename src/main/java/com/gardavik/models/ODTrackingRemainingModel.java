package com.gardavik.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Trip points of one outdoor duty that could not be sent yet (table ODTrackingRemainingTable),
 * kept as the JSON text of the points.
 */
@Entity(tableName = "ODTrackingRemainingTable")
public class ODTrackingRemainingModel {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String odId;
    private String trackingObjects;

    public ODTrackingRemainingModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getTrackingObjects() {
        return trackingObjects;
    }

    public void setTrackingObjects(String trackingObjects) {
        this.trackingObjects = trackingObjects;
    }
}
