package com.gardavik.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One point of an outdoor duty trip, kept in ODLocationTrackingEntity until it is sent. Position,
 * distance and accuracy are kept as the text the server receives; isOnline tells whether the
 * device had a connection when the point was taken.
 */
@Entity(tableName = "ODLocationTrackingEntity")
public class ODLocationTracking
{
    @PrimaryKey(autoGenerate = true)
    private int id;
    private long odId;
    private String createdOn;
    private String latitude;
    private String longitude;
    private String distance;
    private String accuracy;
    private boolean isOnline;

    public ODLocationTracking()
    {
    }

    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public long getOdId()
    {
        return this.odId;
    }

    public void setOdId(long odId)
    {
        this.odId = odId;
    }

    public String getCreatedOn()
    {
        return this.createdOn;
    }

    public void setCreatedOn(String createdOn)
    {
        this.createdOn = createdOn;
    }

    public String getLatitude()
    {
        return this.latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return this.longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getDistance()
    {
        return this.distance;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public String getAccuracy()
    {
        return this.accuracy;
    }

    public void setAccuracy(String accuracy)
    {
        this.accuracy = accuracy;
    }

    public boolean isOnline()
    {
        return this.isOnline;
    }

    public void setOnline(boolean online)
    {
        this.isOnline = online;
    }

    @Override
    public String toString()
    {
        return "ODLocationTracking{" +
                "id=" + id +
                ", odId=" + odId +
                ", createdOn='" + createdOn + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", distance='" + distance + '\'' +
                ", accuracy='" + accuracy + '\'' +
                ", isOnline=" + isOnline +
                '}';
    }
}
