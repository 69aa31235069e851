package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a leave request (id and stored name).
 */
public class ImageData implements Parcelable {

    private int id;
    private String name;

    public ImageData() {
    }

    public ImageData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected ImageData(Parcel in) {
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

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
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
}
