package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * HEA material found by the material search. Parcel layout: the SearchModel fields, then
 * materialId, materialName, productCode, make, specifications and unitName.
 */
public class HeaSearchModel extends SearchModel {

    private int materialId;
    private String materialName;
    private String productCode;
    private String make;
    private String specifications;
    private String unitName;

    public HeaSearchModel() {
    }

    /**
     * A material the user typed in rather than found. Only stores the name; unlike
     * setMaterialName, it leaves the title unset.
     */
    public HeaSearchModel(String materialName) {
        this.materialName = materialName;
    }

    protected HeaSearchModel(Parcel in) {
        super(in);
        materialId = in.readInt();
        materialName = in.readString();
        productCode = in.readString();
        make = in.readString();
        specifications = in.readString();
        unitName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        dest.writeString(productCode);
        dest.writeString(make);
        dest.writeString(specifications);
        dest.writeString(unitName);
    }

    public static final Parcelable.Creator<HeaSearchModel> CREATOR = new Parcelable.Creator<HeaSearchModel>() {
        @Override
        public HeaSearchModel createFromParcel(Parcel in) {
            return new HeaSearchModel(in);
        }

        @Override
        public HeaSearchModel[] newArray(int size) {
            return new HeaSearchModel[size];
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

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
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
