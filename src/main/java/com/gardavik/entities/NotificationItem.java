package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One material line of a notification (table notificationItems). A requisition push fills the
 * requested quantity, an issue push the issued quantity; either may be null.
 */
@Entity(tableName = "notificationItems")
public class NotificationItem implements Parcelable
{
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int notificationId;
    private int itemId;
    private int requisitionId;
    private int materialId;
    private int indentId;
    private int isHrMaterial;
    private String materialName;
    private String assetCode;
    private String category;
    private Double quantity;
    private Double issuedQuantity;
    private String unit;
    private String purpose;
    private String remarks;

    public NotificationItem()
    {
    }

    protected NotificationItem(Parcel in)
    {
        this.id = in.readInt();
        this.notificationId = in.readInt();
        this.itemId = in.readInt();
        this.requisitionId = in.readInt();
        this.materialId = in.readInt();
        this.indentId = in.readInt();
        this.isHrMaterial = in.readInt();
        this.materialName = in.readString();
        this.assetCode = in.readString();
        this.category = in.readString();
        this.quantity = (Double) in.readValue(Double.class.getClassLoader());
        this.issuedQuantity = (Double) in.readValue(Double.class.getClassLoader());
        this.unit = in.readString();
        this.purpose = in.readString();
        this.remarks = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeInt(this.notificationId);
        dest.writeInt(this.itemId);
        dest.writeInt(this.requisitionId);
        dest.writeInt(this.materialId);
        dest.writeInt(this.indentId);
        dest.writeInt(this.isHrMaterial);
        dest.writeString(this.materialName);
        dest.writeString(this.assetCode);
        dest.writeString(this.category);
        dest.writeValue(this.quantity);
        dest.writeValue(this.issuedQuantity);
        dest.writeString(this.unit);
        dest.writeString(this.purpose);
        dest.writeString(this.remarks);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>()
    {
        @Override
        public NotificationItem createFromParcel(Parcel source)
        {
            return new NotificationItem(source);
        }

        @Override
        public NotificationItem[] newArray(int size)
        {
            return new NotificationItem[size];
        }
    };

    /**
     * The quantity a push of this type carries: the requested quantity for a requisition push
     * (type 1), the issued quantity for any other. A missing quantity shows as 0.
     */
    public Double getDisplayQuantity(int pushType)
    {
        Double displayQuantity = pushType == 1 ? this.quantity : this.issuedQuantity;
        return displayQuantity == null ? Double.valueOf(0) : displayQuantity;
    }

    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getNotificationId()
    {
        return this.notificationId;
    }

    public void setNotificationId(int notificationId)
    {
        this.notificationId = notificationId;
    }

    public int getItemId()
    {
        return this.itemId;
    }

    public void setItemId(int itemId)
    {
        this.itemId = itemId;
    }

    public int getRequisitionId()
    {
        return this.requisitionId;
    }

    public void setRequisitionId(int requisitionId)
    {
        this.requisitionId = requisitionId;
    }

    public int getMaterialId()
    {
        return this.materialId;
    }

    public void setMaterialId(int materialId)
    {
        this.materialId = materialId;
    }

    public int getIndentId()
    {
        return this.indentId;
    }

    public void setIndentId(int indentId)
    {
        this.indentId = indentId;
    }

    public int getIsHrMaterial()
    {
        return this.isHrMaterial;
    }

    public void setIsHrMaterial(int isHrMaterial)
    {
        this.isHrMaterial = isHrMaterial;
    }

    public String getMaterialName()
    {
        return this.materialName;
    }

    public void setMaterialName(String materialName)
    {
        this.materialName = materialName;
    }

    public String getAssetCode()
    {
        return this.assetCode;
    }

    public void setAssetCode(String assetCode)
    {
        this.assetCode = assetCode;
    }

    public String getCategory()
    {
        return this.category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public Double getQuantity()
    {
        return this.quantity;
    }

    public void setQuantity(Double quantity)
    {
        this.quantity = quantity;
    }

    public Double getIssuedQuantity()
    {
        return this.issuedQuantity;
    }

    public void setIssuedQuantity(Double issuedQuantity)
    {
        this.issuedQuantity = issuedQuantity;
    }

    public String getUnit()
    {
        return this.unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public String getPurpose()
    {
        return this.purpose;
    }

    public void setPurpose(String purpose)
    {
        this.purpose = purpose;
    }

    public String getRemarks()
    {
        return this.remarks;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    @Override
    public String toString()
    {
        return "NotificationItem{" +
                "id=" + id +
                ", notificationId=" + notificationId +
                ", itemId=" + itemId +
                ", requisitionId=" + requisitionId +
                ", materialId=" + materialId +
                ", indentId=" + indentId +
                ", isHrMaterial=" + isHrMaterial +
                ", materialName='" + materialName + '\'' +
                ", assetCode='" + assetCode + '\'' +
                ", category='" + category + '\'' +
                ", quantity=" + quantity +
                ", issuedQuantity=" + issuedQuantity +
                ", unit='" + unit + '\'' +
                ", purpose='" + purpose + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
