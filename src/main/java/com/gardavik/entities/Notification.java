/*
 * Holds one push notification: its type, number, last status, department, site, who updated it and
 * when, a new flag, and lists of items and actions. It implements Parcelable itself rather than
 * extending AppRootModel, so the parcel code has no superclass state. The Parcel constructor reads
 * the scalars in exactly the order writeToParcel writes them, then the two lists through the
 * element types' CREATORs. hasItems and hasActions let callers test the lists without handling
 * null, contains matches a text filter against the push number, and toString gives a one-line
 * summary.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Locale;

public class Notification implements Parcelable
{
    private int notificationId;
    private int pushType;
    private String pushLastStatus;
    private int pushNumber;
    private int pushId;
    private int departmentId;
    private String departmentName;
    private int siteId;
    private String siteName;
    private String statusUpdatedByName;
    private int statusUpdatedById;
    private String statusUpdatedByDesig;
    private String statusUpdatedOnAt;
    private long timestampMillis;
    private boolean newNotification;
    /**
     * Both lists may be null: the no-arg constructor leaves them unset, and a null list survives a
     * parcel round trip.
     */
    private List<NotificationItem> notificationItems;
    private List<NotificationAction> notificationActions;

    public Notification()
    {
    }

    /**
     * Reads mirror writeToParcel one for one, with no super call since the class implements
     * Parcelable directly; any new field must go in the same slot in both methods.
     */
    protected Notification(Parcel in)
    {
        this.notificationId = in.readInt();
        this.pushType = in.readInt();
        this.pushLastStatus = in.readString();
        this.pushNumber = in.readInt();
        this.pushId = in.readInt();
        this.departmentId = in.readInt();
        this.departmentName = in.readString();
        this.siteId = in.readInt();
        this.siteName = in.readString();
        this.statusUpdatedByName = in.readString();
        this.statusUpdatedById = in.readInt();
        this.statusUpdatedByDesig = in.readString();
        this.statusUpdatedOnAt = in.readString();
        this.timestampMillis = in.readLong();
        // One byte per boolean, where any nonzero value reads as true.
        this.newNotification = in.readByte() != 0;
        // createTypedArrayList builds each element with the given CREATOR. A list written as null
        // by writeTypedList comes back as null rather than empty, and items must be read before
        // actions because that is the write order.
        this.notificationItems = in.createTypedArrayList(NotificationItem.CREATOR);
        this.notificationActions = in.createTypedArrayList(NotificationAction.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.notificationId);
        dest.writeInt(this.pushType);
        dest.writeString(this.pushLastStatus);
        dest.writeInt(this.pushNumber);
        dest.writeInt(this.pushId);
        dest.writeInt(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeInt(this.siteId);
        dest.writeString(this.siteName);
        dest.writeString(this.statusUpdatedByName);
        dest.writeInt(this.statusUpdatedById);
        dest.writeString(this.statusUpdatedByDesig);
        dest.writeString(this.statusUpdatedOnAt);
        dest.writeLong(this.timestampMillis);
        dest.writeByte((byte) (this.newNotification ? 1 : 0));
        // writeTypedList writes the count and then each element through its own writeToParcel, so
        // every element type must pair it with a matching CREATOR.
        dest.writeTypedList(this.notificationItems);
        dest.writeTypedList(this.notificationActions);
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>()
    {
        @Override
        public Notification createFromParcel(Parcel source)
        {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size)
        {
            return new Notification[size];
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

    public int getPushType()
    {
        return this.pushType;
    }

    public void setPushType(int pushType)
    {
        this.pushType = pushType;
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

    public int getPushId()
    {
        return this.pushId;
    }

    public void setPushId(int pushId)
    {
        this.pushId = pushId;
    }

    public int getDepartmentId()
    {
        return this.departmentId;
    }

    public void setDepartmentId(int departmentId)
    {
        this.departmentId = departmentId;
    }

    public String getDepartmentName()
    {
        return this.departmentName;
    }

    public void setDepartmentName(String departmentName)
    {
        this.departmentName = departmentName;
    }

    public int getSiteId()
    {
        return this.siteId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public String getSiteName()
    {
        return this.siteName;
    }

    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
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

    public boolean isNewNotification()
    {
        return this.newNotification;
    }

    public void setNewNotification(boolean newNotification)
    {
        this.newNotification = newNotification;
    }

    public List<NotificationItem> getNotificationItems()
    {
        return this.notificationItems;
    }

    /**
     * Returns false for both a null and an empty list, so callers can guard iteration over
     * getNotificationItems, which may return null.
     */
    public boolean hasItems()
    {
        return notificationItems != null && !notificationItems.isEmpty();
    }

    public void setNotificationItems(List<NotificationItem> notificationItems)
    {
        this.notificationItems = notificationItems;
    }

    public List<NotificationAction> getNotificationActions()
    {
        return this.notificationActions;
    }

    /**
     * Same null-or-empty test as hasItems, applied to the actions list.
     */
    public boolean hasActions()
    {
        return notificationActions != null && !notificationActions.isEmpty();
    }

    public void setNotificationActions(List<NotificationAction> notificationActions)
    {
        this.notificationActions = notificationActions;
    }

    /**
     * Only the push number is searched, as decimal text: pushNumber 10452 with filter "045" gives
     * true, while names and status are never checked. A null filter throws NullPointerException
     * from String.contains.
     */
    public boolean contains(String filter)
    {
        return String.valueOf(pushNumber).contains(filter);
    }

    @Override
    public String toString()
    {
        // Formats with the default locale, so digits can render in that locale's numerals. The raw
        // timestampMillis is printed, not statusUpdatedOnAt; pushType 2, pushNumber 145, status
        // Approved, by Ops, at 1700000000000 gives "2-145; Status:Approved, By:Ops,
        // At:1700000000000".
        return String.format(Locale.getDefault(),
                "%d-%d; Status:%s, By:%s, At:%d",
                pushType, pushNumber, pushLastStatus, statusUpdatedByName, timestampMillis);
    }
}
