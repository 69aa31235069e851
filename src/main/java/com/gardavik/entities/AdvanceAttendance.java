package com.gardavik.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One attendance mark kept on the device (table AdvanceAttendance). uploadedToServer is 1 once the
 * server has taken the mark and 0 while it still waits to be sent.
 */
@Entity(tableName = "AdvanceAttendance")
public class AdvanceAttendance
{
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String employeeName;
    private String employeeCode;
    private String employeeId;
    private double latitude;
    private double longitude;
    private String createdOn;
    private String ipAddress;
    private int checkInCheckOutType;
    private int uploadedToServer;

    public AdvanceAttendance()
    {
    }

    public long getId()
    {
        return this.id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getEmployeeName()
    {
        return this.employeeName;
    }

    public void setEmployeeName(String employeeName)
    {
        this.employeeName = employeeName;
    }

    public String getEmployeeCode()
    {
        return this.employeeCode;
    }

    public void setEmployeeCode(String employeeCode)
    {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeId()
    {
        return this.employeeId;
    }

    public void setEmployeeId(String employeeId)
    {
        this.employeeId = employeeId;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public String getCreatedOn()
    {
        return this.createdOn;
    }

    public void setCreatedOn(String createdOn)
    {
        this.createdOn = createdOn;
    }

    public String getIpAddress()
    {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public int getCheckInCheckOutType()
    {
        return this.checkInCheckOutType;
    }

    public void setCheckInCheckOutType(int checkInCheckOutType)
    {
        this.checkInCheckOutType = checkInCheckOutType;
    }

    public int getUploadedToServer()
    {
        return this.uploadedToServer;
    }

    public void setUploadedToServer(int uploadedToServer)
    {
        this.uploadedToServer = uploadedToServer;
    }
}
