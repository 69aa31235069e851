package com.gardavik.models.pnm;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FilterItemRootModel;

/**
 * Plant or machine category offered in the PnM filter. isPlant tells which of the two it
 * belongs to.
 */
public class CategoryModel extends FilterItemRootModel {

    private boolean plant;

    public CategoryModel(int id, String name, boolean plant) {
        super(id, name);
        this.plant = plant;
    }

    protected CategoryModel(Parcel in) {
        super(in);
        plant = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (plant ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    public boolean isPlant() {
        return plant;
    }
}
