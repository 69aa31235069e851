package com.gardavik.models.reimbursement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reimbursement bill type as getReimbursementType returns it. rate and unit stay as the server's
 * text; maxAmount is NaN when the type has no limit.
 */
public class BillTypeModel implements Parcelable {
    private String id;
    private String name;
    private String subType;
    private String unit;
    private String rate;
    private double maxAmount;
    private boolean isLinkedWithOd;

    public BillTypeModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected BillTypeModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        subType = in.readString();
        unit = in.readString();
        rate = in.readString();
        maxAmount = in.readDouble();
        isLinkedWithOd = in.readByte() != 0;
    }

    public static final Creator<BillTypeModel> CREATOR = new Creator<BillTypeModel>() {
        @Override
        public BillTypeModel createFromParcel(Parcel in) {
            return new BillTypeModel(in);
        }

        @Override
        public BillTypeModel[] newArray(int size) {
            return new BillTypeModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public boolean isLinkedWithOd() {
        return isLinkedWithOd;
    }

    public void setLinkedWithOd(boolean linkedWithOd) {
        isLinkedWithOd = linkedWithOd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(subType);
        dest.writeString(unit);
        dest.writeString(rate);
        dest.writeDouble(maxAmount);
        dest.writeByte((byte) (isLinkedWithOd ? 1 : 0));
    }
}
