/*
 * Represents one material line of an indent: a fixed ItemRootModel<T> plus purchase rate, place of
 * use, creation time, stock, purchase-order quantity and closing flags. It travels between Android
 * components as a Parcelable. Only the fields declared here are read and written, in one fixed
 * order shared by the parcel constructor and writeToParcel. The display name is taken from the
 * wrapped item model, which must then be a SearchModel.
 */
package com.gardavik.models.store.indent;

import android.os.Parcel;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.search.SearchModel;

import java.util.Locale;

public class IndentItemModel<T> extends AppRootModel {

    private int indentId;
    /**
     * Has no setter, so after construction it changes only when an instance is rebuilt from a
     * parcel.
     */
    private ItemRootModel<T> itemRootModel;
    private double previousPurchaseRate;
    private String placeOfUse;
    private String createOn;
    private long createdOnMillis;
    /**
     * Booleans go into the parcel as one byte each, 1 for true and 0 for false.
     */
    private boolean forceClose;
    private double poQuantity;
    private boolean canClose;
    private double stock;
    private int isHrMaterial;

    /**
     * Sets only the item; every other field starts at 0, 0.0, false or null until a setter runs.
     */
    public IndentItemModel(ItemRootModel<T> itemRootModel) {
        this.itemRootModel = itemRootModel;
    }

    protected IndentItemModel(Parcel in) {
        // Unlike the other models here, there is no super(in) call, and writeToParcel likewise
        // skips super.writeToParcel, so the two stay in step by both leaving out the base fields.
        indentId = in.readInt();
        // Uses the ItemRootModel class loader so the nested Parcelable can be found when the
        // parcel is read.
        itemRootModel = in.readParcelable(ItemRootModel.class.getClassLoader());
        previousPurchaseRate = in.readDouble();
        placeOfUse = in.readString();
        createOn = in.readString();
        createdOnMillis = in.readLong();
        // Any non-zero byte reads back as true, matching the 1 written for true.
        forceClose = in.readByte() != 0;
        poQuantity = in.readDouble();
        canClose = in.readByte() != 0;
        stock = in.readDouble();
        isHrMaterial = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(indentId);
        // The item is written through its own writeToParcel; a null item reads back as null.
        dest.writeParcelable(itemRootModel, flags);
        dest.writeDouble(previousPurchaseRate);
        dest.writeString(placeOfUse);
        dest.writeString(createOn);
        dest.writeLong(createdOnMillis);
        dest.writeByte((byte) (forceClose ? 1 : 0));
        dest.writeDouble(poQuantity);
        dest.writeByte((byte) (canClose ? 1 : 0));
        dest.writeDouble(stock);
        dest.writeInt(isHrMaterial);
    }

    /**
     * Declared with the raw type, so the T of a rebuilt instance is not checked and any cast on
     * its item model happens only at use.
     */
    public static final Creator<IndentItemModel> CREATOR = new Creator<IndentItemModel>() {
        @Override
        public IndentItemModel createFromParcel(Parcel in) {
            return new IndentItemModel(in);
        }

        @Override
        public IndentItemModel[] newArray(int size) {
            return new IndentItemModel[size];
        }
    };

    public int getIndentId() {
        return indentId;
    }

    public void setIndentId(int indentId) {
        this.indentId = indentId;
    }

    public ItemRootModel<T> getItemRootModel() {
        return itemRootModel;
    }

    public double getPreviousPurchaseRate() {
        return previousPurchaseRate;
    }

    public void setPreviousPurchaseRate(double previousPurchaseRate) {
        this.previousPurchaseRate = previousPurchaseRate;
    }

    public String getPlaceOfUse() {
        return placeOfUse;
    }

    public void setPlaceOfUse(String placeOfUse) {
        this.placeOfUse = placeOfUse;
    }

    public String getCreateOn() {
        return createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }

    public long getCreatedOnMillis() {
        return createdOnMillis;
    }

    public void setCreatedOnMillis(long createdOnMillis) {
        this.createdOnMillis = createdOnMillis;
    }

    public boolean isForceClose() {
        return forceClose;
    }

    public void setForceClose(boolean forceClose) {
        this.forceClose = forceClose;
    }

    public double getPoQuantity() {
        return poQuantity;
    }

    public void setPoQuantity(double poQuantity) {
        this.poQuantity = poQuantity;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public int getIsHrMaterial() {
        return isHrMaterial;
    }

    public void setIsHrMaterial(int isHrMaterial) {
        this.isHrMaterial = isHrMaterial;
    }

    public String getDisplayName() {
        // The item model must be a SearchModel or this throws ClassCastException, and a null
        // itemRootModel throws NullPointerException.
        return ((SearchModel) this.itemRootModel.getItemModel()).getTitle();
    }

    @Override
    public String toString() {
        // Prints the indent id then the item's own text, e.g. "Indent Id: 7; …"; a null item
        // throws NullPointerException.
        return String.format(Locale.getDefault(), "Indent Id: %d; %s", indentId, itemRootModel.toString());
    }

    @Override
    public int describeContents() {
        // Nothing written needs file descriptors.
        return 0;
    }
}
