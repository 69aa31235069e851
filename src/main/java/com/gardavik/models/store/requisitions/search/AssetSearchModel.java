/*
 * Adds an equipment record to the category search result: the equipment id, asset code and
 * specifications. They are parcelled after the category fields, and the code is mirrored into the
 * inherited title and the specifications into the subtitle. The contains override makes key
 * matching look at the asset code only.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetSearchModel extends AssetCategorySearchModel {

    private int equipmentId;
    private String assetCode;
    private String specifications;

    public AssetSearchModel() {
    }

    /**
     * super(in) reads the category-level fields first, matching the order in which writeToParcel
     * writes them.
     */
    protected AssetSearchModel(Parcel in) {
        super(in);
        equipmentId = in.readInt();
        assetCode = in.readString();
        specifications = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(equipmentId);
        dest.writeString(assetCode);
        dest.writeString(specifications);
    }

    public static final Parcelable.Creator<AssetSearchModel> CREATOR = new Parcelable.Creator<AssetSearchModel>() {
        @Override
        public AssetSearchModel createFromParcel(Parcel in) {
            return new AssetSearchModel(in);
        }

        @Override
        public AssetSearchModel[] newArray(int size) {
            return new AssetSearchModel[size];
        }
    };

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
        setTitle(assetCode);
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
        // Null specifications keep the previous subtitle.
        if (specifications != null) {
            setSubTitle(specifications);
        }
    }

    @Override
    public boolean contains(String key) {
        // Case-sensitive substring test on the asset code: with code "EX-204", key "204" matches
        // and "ex" does not. The asset code must be set first, since a null code fails here.
        return assetCode.contains(key);
    }

    @Override
    public String toString() {
        return String.format("Category: %s; Asset: %s;", getCategoryName(), assetCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
