/*
 * Wraps one requisition entry around a typed ItemRootModel and adds the requisition id, creation
 * text, issue and status codes, and stock and rate figures. The wrapped item is set once at
 * construction and only has a getter. getDisplayName and toString read through it, so both rely on
 * it being non-null. Parceling writes the wrapped item as a nested Parcelable between the id and
 * the remaining fields.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.search.SearchModel;

import java.util.Locale;

public class RequisitionItemModel<T> extends AppRootModel {

    private int requisitionId;
    /**
     * Only set by the constructors; getDisplayName requires its item model to be a SearchModel.
     */
    private ItemRootModel<T> itemRootModel;
    private String createdOn;
    private int isIssued;
    private int status;

    private double inStock;
    private double previousPurchaseRate;
    private double avgRate;


    public RequisitionItemModel(ItemRootModel<T> itemRootModel) {
        this.itemRootModel = itemRootModel;
    }

    /**
     * Reads fields in writeToParcel's order; the nested item is rebuilt using ItemRootModel's
     * class loader so its CREATOR can be found.
     */
    protected RequisitionItemModel(Parcel in) {
        requisitionId = in.readInt();
        itemRootModel = in.readParcelable(ItemRootModel.class.getClassLoader());
        createdOn = in.readString();
        isIssued = in.readInt();
        status = in.readInt();
        inStock = in.readDouble();
        previousPurchaseRate = in.readDouble();
        avgRate = in.readDouble();
    }

    /**
     * The order here, with the nested item second, must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requisitionId);
        dest.writeParcelable(itemRootModel, flags);
        dest.writeString(createdOn);
        dest.writeInt(isIssued);
        dest.writeInt(status);
        dest.writeDouble(inStock);
        dest.writeDouble(previousPurchaseRate);
        dest.writeDouble(avgRate);
    }

    public int getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(int requisitionId) {
        this.requisitionId = requisitionId;
    }

    public ItemRootModel<T> getItemRootModel() {
        return itemRootModel;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getIsIssued() {
        return isIssued;
    }

    public void setIsIssued(int isIssued) {
        this.isIssued = isIssued;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getInStock() {
        return inStock;
    }

    public void setInStock(double inStock) {
        this.inStock = inStock;
    }

    public double getPreviousPurchaseRate() {
        return previousPurchaseRate;
    }

    public void setPreviousPurchaseRate(double previousPurchaseRate) {
        this.previousPurchaseRate = previousPurchaseRate;
    }

    public double getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(double avgRate) {
        this.avgRate = avgRate;
    }

    public String getDisplayName() {
        // Casts the wrapped item to SearchModel, so any other item type throws ClassCastException;
        // the title comes from whatever updateDisplayDetails last set on it.
        return ((SearchModel) itemRootModel.getItemModel()).getTitle();
    }

    @Override
    public String toString() {
        // %d is formatted with the device's default Locale, so the digits follow the user's locale
        // settings.
        return String.format(Locale.getDefault(), "Requisition Id: %d; %s", requisitionId,
                itemRootModel.toString());
    }

    /**
     * Declared with the raw type, so recreated instances carry no type argument for T.
     */
    public static final Parcelable.Creator<RequisitionItemModel> CREATOR = new Parcelable.Creator<RequisitionItemModel>() {
        @Override
        public RequisitionItemModel createFromParcel(Parcel in) {
            return new RequisitionItemModel(in);
        }

        @Override
        public RequisitionItemModel[] newArray(int size) {
            return new RequisitionItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
