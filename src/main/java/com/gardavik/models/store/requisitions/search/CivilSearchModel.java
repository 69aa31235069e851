package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Civil material found by the material search. Parcel layout: the SearchModel fields, then
 * materialId, materialName, productCode, boulder, specifications and unitName.
 */
public class CivilSearchModel extends SearchModel {

    private int materialId;
    private String materialName;
    private String productCode;
    private boolean boulder;
    private String specifications;
    private String unitName;

    public CivilSearchModel() {
    }

    /**
     * A material the user typed in rather than found. Only stores the name; unlike
     * setMaterialName, it leaves the title unset.
     */
    public CivilSearchModel(String materialName) {
        this.materialName = materialName;
    }

    protected CivilSearchModel(Parcel in) {
        super(in);
        materialId = in.readInt();
        materialName = in.readString();
        productCode = in.readString();
        boulder = in.readByte() != 0;
        specifications = in.readString();
        unitName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        dest.writeString(productCode);
        dest.writeByte((byte) (boulder ? 1 : 0));
        dest.writeString(specifications);
        dest.writeString(unitName);
    }

    public static final Parcelable.Creator<CivilSearchModel> CREATOR = new Parcelable.Creator<CivilSearchModel>() {
        @Override
        public CivilSearchModel createFromParcel(Parcel in) {
            return new CivilSearchModel(in);
        }

        @Override
        public CivilSearchModel[] newArray(int size) {
            return new CivilSearchModel[size];
        }
    };

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
        setTitle(materialName);
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public boolean isBoulder() {
        return boulder;
    }

    public void setBoulder(boolean boulder) {
        this.boulder = boulder;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
        // Null specifications keep whatever subtitle was set earlier.
        if (specifications != null) {
            setSubTitle(specifications);
        }
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String toString() {
        return String.format("Material: %s;", materialName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
