/*
 * Models a civil brand choice as an id plus a name. The name is copied into the inherited title
 * both in the two-argument constructor and in setBrandName. The id and name are written to the
 * parcel after the SearchModel fields and read back in that order.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class CivilBrandSearchModel extends SearchModel {

    private int brandId;
    private String brandName;

    public CivilBrandSearchModel() {
    }

    public CivilBrandSearchModel(int brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
        setTitle(brandName);
    }

    /**
     * super(in) consumes the SearchModel fields before the brand id and name are read.
     */
    protected CivilBrandSearchModel(Parcel in) {
        super(in);
        brandId = in.readInt();
        brandName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(brandId);
        dest.writeString(brandName);
    }

    public static final Parcelable.Creator<CivilBrandSearchModel> CREATOR = new Parcelable.Creator<CivilBrandSearchModel>() {
        @Override
        public CivilBrandSearchModel createFromParcel(Parcel in) {
            return new CivilBrandSearchModel(in);
        }

        @Override
        public CivilBrandSearchModel[] newArray(int size) {
            return new CivilBrandSearchModel[size];
        }
    };

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
        setTitle(brandName);
    }

    @Override
    public String toString() {
        // Returns the bare name with no label, so a brand whose name was never set yields null.
        return brandName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
