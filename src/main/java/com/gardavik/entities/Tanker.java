/*
 * Describes one stock source with a numeric stock level and an update time. The source is either a
 * petrol pump or a vehicle tanker identified by an asset code and registration number. The
 * constructor used picks the kind: the three-argument one marks a pump, and the five-argument one
 * a vehicle with codes. The parcel code handles only the six Tanker fields, in matching order,
 * with no call into AppRootModel's parcel methods. getDisplayName turns the kind and codes into a
 * label.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.utils.StringUtils;

public class Tanker extends AppRootModel
{
    private int tankerId;
    private double stock;
    private long updateTimestamp;
    /**
     * True only for the pump entry: set by the three-argument constructor, cleared by the
     * five-argument one, and false by default in the no-arg constructor.
     */
    private boolean pump;
    private String assetCode;
    private String regNo;

    public Tanker()
    {
    }

    /**
     * Builds a pump entry, where assetCode and regNo stay null because getDisplayName never reads
     * them when pump is set.
     */
    public Tanker (int tankerId, double stock, long updateTimestamp)
    {
        this.tankerId = tankerId;
        this.stock = stock;
        this.updateTimestamp = updateTimestamp;
        this.pump = true;
    }

    public Tanker (int tankerId, double stock, long updateTimestamp, String assetCode, String regNo)
    {
        this.tankerId = tankerId;
        this.stock = stock;
        this.updateTimestamp = updateTimestamp;
        this.pump = false;
        this.assetCode = assetCode;
        this.regNo = regNo;
    }

    /**
     * Reads the same six fields writeToParcel writes, in the same order, with no super(in) call
     * and no superclass state in the parcel.
     */
    protected Tanker (Parcel in)
    {
        this.tankerId = in.readInt();
        this.stock = in.readDouble();
        this.updateTimestamp = in.readLong();
        this.pump = in.readByte() != 0;
        this.assetCode = in.readString();
        this.regNo = in.readString();
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeInt(this.tankerId);
        dest.writeDouble(this.stock);
        dest.writeLong(this.updateTimestamp);
        dest.writeByte((byte) (this.pump ? 1 : 0));
        dest.writeString(this.assetCode);
        dest.writeString(this.regNo);
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    public static final Parcelable.Creator<Tanker> CREATOR = new Parcelable.Creator<Tanker>()
    {
        @Override
        public Tanker createFromParcel (Parcel source)
        {
            return new Tanker(source);
        }

        @Override
        public Tanker[] newArray (int size)
        {
            return new Tanker[size];
        }
    };

    public int getTankerId ()
    {
        return this.tankerId;
    }

    public void setTankerId (int tankerId)
    {
        this.tankerId = tankerId;
    }

    public double getStock ()
    {
        return this.stock;
    }

    public void setStock (double stock)
    {
        this.stock = stock;
    }

    public long getUpdateTimestamp ()
    {
        return this.updateTimestamp;
    }

    public void setUpdateTimestamp (long updateTimestamp)
    {
        this.updateTimestamp = updateTimestamp;
    }

    public boolean isPump ()
    {
        return this.pump;
    }

    public void setPump (boolean pump)
    {
        this.pump = pump;
    }

    public String getAssetCode ()
    {
        return this.assetCode;
    }

    public void setAssetCode (String assetCode)
    {
        this.assetCode = assetCode;
    }

    public String getRegNo ()
    {
        return this.regNo;
    }

    public void setRegNo (String regNo)
    {
        this.regNo = regNo;
    }

    public String getDisplayName()
    {
        // A pump always shows "Petrol Pump" whatever its codes. Otherwise regNo is used unless
        // StringUtils.isInvalid rejects it, and then assetCode is returned unchecked, so a no-arg
        // instance with neither set yields null.
        return pump ? "Petrol Pump" : !StringUtils.isInvalid(regNo) ? regNo : assetCode;
    }

    @Override
    public String toString ()
    {
        // Prints only stock and the two codes; tankerId, updateTimestamp and pump are left out.
        return "Tanker{" +
                ", stock=" + stock +
                ", assetCode='" + assetCode + '\'' +
                ", regNo='" + regNo + '\'' +
                '}';
    }
}
