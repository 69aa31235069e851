package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * A site the user may mark attendance at: its centre and range (metres), or, for a mapped site,
 * the polygon of locationCoordinate points (each a LocationModel with only latitude/longitude).
 */
public class LocationModel implements Parcelable {

    private String siteId;
    private String storeName;
    private String deliveryAddress;
    private double latitude;
    private double longitude;
    private int distance;
    private boolean mappingLocation;
    private boolean circularArea;
    private ArrayList<LocationModel> locationCoordinate = new ArrayList<>();

    public LocationModel() {
    }

    protected LocationModel(Parcel in) {
        siteId = in.readString();
        storeName = in.readString();
        deliveryAddress = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readInt();
        mappingLocation = in.readByte() != 0;
        circularArea = in.readByte() != 0;
        locationCoordinate = in.createTypedArrayList(LocationModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(siteId);
        dest.writeString(storeName);
        dest.writeString(deliveryAddress);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(distance);
        dest.writeByte((byte) (mappingLocation ? 1 : 0));
        dest.writeByte((byte) (circularArea ? 1 : 0));
        dest.writeTypedList(locationCoordinate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isMappingLocation() {
        return mappingLocation;
    }

    public void setMappingLocation(boolean mappingLocation) {
        this.mappingLocation = mappingLocation;
    }

    public boolean isCircularArea() {
        return circularArea;
    }

    public void setCircularArea(boolean circularArea) {
        this.circularArea = circularArea;
    }

    public ArrayList<LocationModel> getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(ArrayList<LocationModel> locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }
}
