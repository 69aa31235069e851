package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Equipment or part category found by the category searches. Parcel layout: the SearchModel
 * fields, then categoryId and categoryName. Subclasses append their fields after these.
 */
public class AssetCategorySearchModel extends SearchModel {

    private int categoryId;
    private String categoryName;

    public AssetCategorySearchModel() {
    }

    protected AssetCategorySearchModel(Parcel in) {
        super(in);
        categoryId = in.readInt();
        categoryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
    }

    public static final Parcelable.Creator<AssetCategorySearchModel> CREATOR = new Parcelable.Creator<AssetCategorySearchModel>() {
        @Override
        public AssetCategorySearchModel createFromParcel(Parcel in) {
            return new AssetCategorySearchModel(in);
        }

        @Override
        public AssetCategorySearchModel[] newArray(int size) {
            return new AssetCategorySearchModel[size];
        }
    };

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        setTitle(categoryName);
    }

    @Override
    public String toString() {
        return String.format("Category: %s;", categoryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
