package com.gardavik.entities.pojos;

/**
 * One status step of a requisition's notifications: the status reached, who set it and when.
 * Read from the notifications table, one row per notification with the same pushNumber.
 */
public class NotificationTrail
{
    private String pushLastStatus;
    private int pushNumber;
    private String statusUpdatedByName;
    private int statusUpdatedById;
    private String statusUpdatedByDesig;
    private String statusUpdatedOnAt;
    private long timestampMillis;

    public NotificationTrail()
    {
    }

    public String getPushLastStatus()
    {
        return this.pushLastStatus;
    }

    public void setPushLastStatus(String pushLastStatus)
    {
        this.pushLastStatus = pushLastStatus;
    }

    public int getPushNumber()
    {
        return this.pushNumber;
    }

    public void setPushNumber(int pushNumber)
    {
        this.pushNumber = pushNumber;
    }

    public String getStatusUpdatedByName()
    {
        return this.statusUpdatedByName;
    }

    public void setStatusUpdatedByName(String statusUpdatedByName)
    {
        this.statusUpdatedByName = statusUpdatedByName;
    }

    public int getStatusUpdatedById()
    {
        return this.statusUpdatedById;
    }

    public void setStatusUpdatedById(int statusUpdatedById)
    {
        this.statusUpdatedById = statusUpdatedById;
    }

    public String getStatusUpdatedByDesig()
    {
        return this.statusUpdatedByDesig;
    }

    public void setStatusUpdatedByDesig(String statusUpdatedByDesig)
    {
        this.statusUpdatedByDesig = statusUpdatedByDesig;
    }

    public String getStatusUpdatedOnAt()
    {
        return this.statusUpdatedOnAt;
    }

    public void setStatusUpdatedOnAt(String statusUpdatedOnAt)
    {
        this.statusUpdatedOnAt = statusUpdatedOnAt;
    }

    public long getTimestampMillis()
    {
        return this.timestampMillis;
    }

    public void setTimestampMillis(long timestampMillis)
    {
        this.timestampMillis = timestampMillis;
    }
}
