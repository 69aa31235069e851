/*
 * Holds one tanker's id, status, diesel stock and last recharge time, and lets Android pass it
 * between components as a Parcelable. The parcel constructor and writeToParcel handle the
 * AppRootModel fields first and then these four in the same order, so a field added to one must be
 * added to the other at the same position.
 */
package com.gardavik.models.store.diesel;

import android.os.Parcel;

import com.gardavik.models.AppRootModel;

import java.util.Locale;

public class DieselTankerModel extends AppRootModel {

    private int tankerId;
    private String status;
    private double dieselStock;
    private long lastRechargeTime;

    public DieselTankerModel() {
    }

    /**
     * Copies only the four fields declared in this class; the inherited AppRootModel state comes
     * from the implicit no-argument super constructor, not from the source object.
     */
    public DieselTankerModel(DieselTankerModel dieselTankerModel) {
        // A null source is allowed and gives an instance with id 0, null status, stock 0.0 and
        // time 0.
        if (dieselTankerModel == null)
            return;
        this.tankerId = dieselTankerModel.tankerId;
        this.status = dieselTankerModel.status;
        this.dieselStock = dieselTankerModel.dieselStock;
        this.lastRechargeTime = dieselTankerModel.lastRechargeTime;
    }

    protected DieselTankerModel(Parcel in) {
        // Must run before the reads below so the base class takes its own bytes off the parcel
        // first; otherwise every field here would read from the wrong offset.
        super(in);
        tankerId = in.readInt();
        status = in.readString();
        dieselStock = in.readDouble();
        lastRechargeTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first to match the read order in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(tankerId);
        dest.writeString(status);
        dest.writeDouble(dieselStock);
        dest.writeLong(lastRechargeTime);
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size typed arrays when
     * unparcelling.
     */
    public static final Creator<DieselTankerModel> CREATOR = new Creator<DieselTankerModel>() {
        @Override
        public DieselTankerModel createFromParcel(Parcel in) {
            return new DieselTankerModel(in);
        }

        @Override
        public DieselTankerModel[] newArray(int size) {
            return new DieselTankerModel[size];
        }
    };

    public int getTankerId() {
        return tankerId;
    }

    public void setTankerId(int tankerId) {
        this.tankerId = tankerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDieselStock() {
        return dieselStock;
    }

    public void setDieselStock(double dieselStock) {
        this.dieselStock = dieselStock;
    }

    public long getLastRechargeTime() {
        return lastRechargeTime;
    }

    public void setLastRechargeTime(long lastRechargeTime) {
        this.lastRechargeTime = lastRechargeTime;
    }

    @Override
    public String toString() {
        // Stock prints with three decimals, so 12.5 gives "Stock = 12.500"; the default locale may
        // make the separator a comma. Id and status are left out.
        return String.format(Locale.getDefault(), "%s;" +
                        " Stock = %.3f;" +
                        " Timestamp = %d",
                super.toString(), dieselStock, lastRechargeTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }
}
