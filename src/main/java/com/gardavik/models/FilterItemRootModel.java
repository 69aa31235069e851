package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Base of the values offered in the filter screen: an id and the name shown for it. Subclasses
 * write their own fields to the Parcel after these two.
 */
public class FilterItemRootModel implements Parcelable {
    private int id;
    private String name;

    public FilterItemRootModel() {
    }

    public FilterItemRootModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected FilterItemRootModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FilterItemRootModel> CREATOR = new Parcelable.Creator<FilterItemRootModel>() {
        @Override
        public FilterItemRootModel createFromParcel(Parcel in) {
            return new FilterItemRootModel(in);
        }

        @Override
        public FilterItemRootModel[] newArray(int size) {
            return new FilterItemRootModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "Id: " + id + " Name: " + name;
    }
}
