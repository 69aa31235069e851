/*
 * Holds one freight option (an id, a type label and an int known-freight value) and passes it
 * between Android components as a Parcelable. The Parcel constructor reads the fields in the exact
 * order writeToParcel writes them, after the parent's own data. CREATOR is what the platform calls
 * to rebuild instances.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class PoFreightModel extends AppRootModel {
    private int id;
    private String freightType;
    private int knownFreight;

    public PoFreightModel() {
    }

    /**
     * Reads must stay in step with writeToParcel: parent data first, then id, freightType,
     * knownFreight; reordering either side shifts every later value.
     */
    protected PoFreightModel(Parcel in) {
        super(in);
        id = in.readInt();
        freightType = in.readString();
        knownFreight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(freightType);
        dest.writeInt(knownFreight);
    }

    /**
     * Returns this class's own id field, which is the one written to the parcel after the parent's
     * data.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getFreightType() {
        return freightType;
    }

    public void setFreightType(String freightType) {
        this.freightType = freightType;
    }

    public int getKnownFreight() {
        return knownFreight;
    }

    public void setKnownFreight(int knownFreight) {
        this.knownFreight = knownFreight;
    }

    @Override
    public String toString() {
        return "PoFreightModel{" +
                "id=" + id +
                ", freightType='" + freightType + '\'' +
                ", knownFreight=" + knownFreight +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PoFreightModel> CREATOR = new Parcelable.Creator<PoFreightModel>() {
        @Override
        public PoFreightModel createFromParcel(Parcel in) {
            return new PoFreightModel(in);
        }

        @Override
        public PoFreightModel[] newArray(int size) {
            return new PoFreightModel[size];
        }
    };
}
