package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

/**
 * Extra tax line of a purchase order: a name, the operator ("+" adds, anything else subtracts)
 * and the amount. newEntry marks a tax added in the edit screen rather than read from the server.
 */
public class PoTaxModel extends AppRootModel {
    private String taxName;
    private String operator;
    private double taxAmount;
    private boolean newEntry;

    public PoTaxModel() {
    }

    protected PoTaxModel(Parcel in) {
        super(in);
        taxName = in.readString();
        operator = in.readString();
        taxAmount = in.readDouble();
        newEntry = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(taxName);
        dest.writeString(operator);
        dest.writeDouble(taxAmount);
        dest.writeByte((byte) (newEntry ? 1 : 0));
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public boolean isNewEntry() {
        return newEntry;
    }

    public void setNewEntry(boolean newEntry) {
        this.newEntry = newEntry;
    }

    /**
     * Copy used by the edit screen, so edits don't reach the purchase order's own list.
     */
    @Override
    public PoTaxModel clone() {
        PoTaxModel newModel = new PoTaxModel();
        newModel.setId(getId());
        newModel.setTaxName(taxName);
        newModel.setOperator(operator);
        newModel.setTaxAmount(taxAmount);
        newModel.setNewEntry(newEntry);
        return newModel;
    }

    @Override
    public String toString() {
        return "PoTaxModel{" +
                "id=" + getId() +
                ", taxName='" + taxName + '\'' +
                ", operator='" + operator + '\'' +
                ", taxAmount=" + taxAmount +
                ", newEntry=" + newEntry +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PoTaxModel> CREATOR = new Parcelable.Creator<PoTaxModel>() {
        @Override
        public PoTaxModel createFromParcel(Parcel in) {
            return new PoTaxModel(in);
        }

        @Override
        public PoTaxModel[] newArray(int size) {
            return new PoTaxModel[size];
        }
    };
}
