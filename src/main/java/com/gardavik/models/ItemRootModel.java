/*
 * Wraps one requisition item of any model type T with the approval state around it: an int type
 * code, an approved flag, requested and approved quantities, and edited and action-enabled flags.
 * The Parcelable support writes the parent AppRootModel state followed by these scalar fields, and
 * the Parcel constructor reads them back in the same order. The wrapped item model itself is not
 * written. toString names the item by checking it against six requisition model types.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;

import java.util.Locale;

/**
 * Requisition item structure.
 * Wrapped around concrete item models
 */
public class ItemRootModel<T> extends AppRootModel {

    /**
     * Starts at 0 and stays 0 when the single-argument ItemRootModel(T) constructor is used.
     */
    private int itemType = 0;
    private T itemModel;
    private boolean approved;
    private double quantityRequested;
    private double quantityApproved;
    private boolean edited;
    private boolean actionEnabled;

    public ItemRootModel(int type) {
        itemType = type;
    }

    public ItemRootModel(T model) {
        itemModel = model;
    }

    public ItemRootModel(int type, T model) {
        itemType = type;
        itemModel = model;
    }

    /**
     * Reads the parent's fields first, then itemType, approved, quantityRequested,
     * quantityApproved, edited and actionEnabled, the exact order writeToParcel writes them.
     * Adding or moving a field means changing both methods together. itemModel is not read here,
     * so it is null on the rebuilt object.
     */
    protected ItemRootModel(Parcel in) {
        super(in);
        itemType = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        approved = in.readByte() != 0;
        quantityRequested = in.readDouble();
        quantityApproved = in.readDouble();
        edited = in.readByte() != 0;
        actionEnabled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(itemType);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeDouble(quantityRequested);
        dest.writeDouble(quantityApproved);
        dest.writeByte((byte) (edited ? 1 : 0));
        dest.writeByte((byte) (actionEnabled ? 1 : 0));
    }

    /**
     * Builds raw ItemRootModel instances, so the element type T is not known after unparcelling.
     */
    public static final Parcelable.Creator<ItemRootModel> CREATOR = new Parcelable.Creator<ItemRootModel>() {
        @Override
        public ItemRootModel createFromParcel(Parcel in) {
            return new ItemRootModel<>(in);
        }

        @Override
        public ItemRootModel[] newArray(int size) {
            return new ItemRootModel[size];
        }
    };

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getItemModel() {
        return itemModel;
    }

    public void setItemModel(T itemModel) {
        this.itemModel = itemModel;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public double getQuantityRequested() {
        return quantityRequested;
    }

    public void setQuantityRequested(double quantityRequested) {
        this.quantityRequested = quantityRequested;
    }

    public double getQuantityApproved() {
        return quantityApproved;
    }

    public void setQuantityApproved(double quantityApproved) {
        this.quantityApproved = quantityApproved;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public boolean isActionEnabled() {
        return actionEnabled;
    }

    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    @Override
    public String toString() {
        // Uses the wrapped model's own toString when it is one of the six listed types, checked in
        // order. Any other type, or a null itemModel, prints "Null Item Model". The number shown
        // is quantityApproved, not quantityRequested, with three decimals in the device locale:
        // 2.5 becomes "2.500", or "2,500" where the comma is the decimal mark.
        return String.format(Locale.getDefault(),"%s - Item; Quantity: %.3f",
                itemModel instanceof CivilModel ? ((CivilModel) itemModel).toString()
                        : itemModel instanceof MechanicalModel ? ((MechanicalModel) itemModel).toString()
                        : itemModel instanceof DieselModel ? ((DieselModel) itemModel).toString()
                        : itemModel instanceof HeaModel ? ((HeaModel) itemModel).toString()
                        : itemModel instanceof EquipmentModel ? ((EquipmentModel) itemModel).toString()
                        : itemModel instanceof LubricantModel ? ((LubricantModel) itemModel).toString()
                        : "Null Item Model", quantityApproved);
    }
}
