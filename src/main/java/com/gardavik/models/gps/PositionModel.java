package com.gardavik.models.gps;

/**
 * Latest position of a Traccar device, with the device's ids, its fuel level and the time the
 * position was read on this device (unix millis).
 */
public class PositionModel extends DeviceModel {
    private double latitude;
    private double longitude;
    private double fuelLevel;
    private long timestamp;

    public PositionModel() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(double fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
