/*
 * Carries one set of freight charges (freight, its GST, cess, TCS and a total) along with the
 * chosen freight type, and passes it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the eight fields in the same order after the parent's data.
 * clone builds a detached copy through the setters, so edits to the copy leave the source
 * unchanged.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class PoFreightValueModel extends AppRootModel {
    private double tcsAmount;
    private int knownFreight;
    private String freightType;
    /**
     * Numeric id kept alongside the freightType text; the two are set independently and nothing
     * here keeps them in agreement.
     */
    private int freightTypeId;
    private double freight;
    private double freightGst;
    private double gstCess;
    /**
     * Stored as given; this class never derives it from freight, freightGst, gstCess or tcsAmount.
     */
    private double totalAmount;

    public PoFreightValueModel() {
    }

    /**
     * Reads in the order tcsAmount, knownFreight, freightType, freightTypeId, then the four
     * doubles; a change to this list or to writeToParcel needs the same change in the other.
     */
    protected PoFreightValueModel(Parcel in) {
        super(in);
        tcsAmount = in.readDouble();
        knownFreight = in.readInt();
        freightType = in.readString();
        freightTypeId = in.readInt();
        freight = in.readDouble();
        freightGst = in.readDouble();
        gstCess = in.readDouble();
        totalAmount = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(tcsAmount);
        dest.writeInt(knownFreight);
        dest.writeString(freightType);
        dest.writeInt(freightTypeId);
        dest.writeDouble(freight);
        dest.writeDouble(freightGst);
        dest.writeDouble(gstCess);
        dest.writeDouble(totalAmount);
    }

    public double getTcsAmount() {
        return tcsAmount;
    }

    public void setTcsAmount(double tcsAmount) {
        this.tcsAmount = tcsAmount;
    }

    public int getKnownFreight() {
        return knownFreight;
    }

    public void setKnownFreight(int knownFreight) {
        this.knownFreight = knownFreight;
    }

    public String getFreightType() {
        return freightType;
    }

    public void setFreightType(String freightType) {
        this.freightType = freightType;
    }

    public int getFreightTypeId() {
        return freightTypeId;
    }

    public void setFreightTypeId(int freightTypeId) {
        this.freightTypeId = freightTypeId;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreightGst() {
        return freightGst;
    }

    public void setFreightGst(double freightGst) {
        this.freightGst = freightGst;
    }

    public double getGstCess() {
        return gstCess;
    }

    public void setGstCess(double gstCess) {
        this.gstCess = gstCess;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        return "PoFreightValueModel{" +
                "tcsAmount=" + tcsAmount +
                ", unknownFreight='" + knownFreight + '\'' +
                ", freightType='" + freightType + '\'' +
                ", freightTypeId=" + freightTypeId +
                ", freight=" + freight +
                ", freightGst=" + freightGst +
                ", gstCess=" + gstCess +
                ", totalAmount=" + totalAmount +
                '}';
    }

    public static final Parcelable.Creator<PoFreightValueModel> CREATOR = new Parcelable.Creator<PoFreightValueModel>() {
        @Override
        public PoFreightValueModel createFromParcel(Parcel in) {
            return new PoFreightValueModel(in);
        }

        @Override
        public PoFreightValueModel[] newArray(int size) {
            return new PoFreightValueModel[size];
        }
    };

    /**
     * Copies only the eight fields declared in this class, via setters on a fresh instance; every
     * value is a primitive or an immutable String, so the copy shares nothing mutable with this
     * object.
     */
    @Override
    public PoFreightValueModel clone() {
        PoFreightValueModel newModel = new PoFreightValueModel();
        newModel.setTcsAmount(tcsAmount);
        newModel.setKnownFreight(knownFreight);
        newModel.setFreightType(freightType);
        newModel.setFreightTypeId(freightTypeId);
        newModel.setFreight(freight);
        newModel.setFreightGst(freightGst);
        newModel.setGstCess(gstCess);
        newModel.setTotalAmount(totalAmount);
        return newModel;
    }

    /**
     * 0 tells the platform the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
