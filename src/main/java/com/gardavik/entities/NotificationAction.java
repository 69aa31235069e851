package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person who acts next on a notification: employee id, name, designation and phone. Stored as
 * JSON inside the notifications row, not in a table of its own.
 */
public class NotificationAction implements Parcelable
{
    private int notificationId;
    private int employeeId;
    private String name;
    private String designation;
    private String contact;

    public NotificationAction()
    {
    }

    protected NotificationAction(Parcel in)
    {
        this.notificationId = in.readInt();
        this.employeeId = in.readInt();
        this.name = in.readString();
        this.designation = in.readString();
        this.contact = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.notificationId);
        dest.writeInt(this.employeeId);
        dest.writeString(this.name);
        dest.writeString(this.designation);
        dest.writeString(this.contact);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<NotificationAction> CREATOR = new Parcelable.Creator<NotificationAction>()
    {
        @Override
        public NotificationAction createFromParcel(Parcel source)
        {
            return new NotificationAction(source);
        }

        @Override
        public NotificationAction[] newArray(int size)
        {
            return new NotificationAction[size];
        }
    };

    public int getNotificationId()
    {
        return this.notificationId;
    }

    public void setNotificationId(int notificationId)
    {
        this.notificationId = notificationId;
    }

    public int getEmployeeId()
    {
        return this.employeeId;
    }

    public void setEmployeeId(int employeeId)
    {
        this.employeeId = employeeId;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDesignation()
    {
        return this.designation;
    }

    public void setDesignation(String designation)
    {
        this.designation = designation;
    }

    public String getContact()
    {
        return this.contact;
    }

    public void setContact(String contact)
    {
        this.contact = contact;
    }
}
