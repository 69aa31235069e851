package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Head of department found by the HoD search. Parcel layout: the SearchModel fields, then hodId
 * and hodName.
 */
public class HodSearchModel extends SearchModel {

    private int hodId;
    private String hodName;

    public HodSearchModel() {
    }

    protected HodSearchModel(Parcel in) {
        super(in);
        hodId = in.readInt();
        hodName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hodId);
        dest.writeString(hodName);
    }

    public static final Parcelable.Creator<HodSearchModel> CREATOR = new Parcelable.Creator<HodSearchModel>() {
        @Override
        public HodSearchModel createFromParcel(Parcel in) {
            return new HodSearchModel(in);
        }

        @Override
        public HodSearchModel[] newArray(int size) {
            return new HodSearchModel[size];
        }
    };

    public int getHodId() {
        return hodId;
    }

    public void setHodId(int hodId) {
        this.hodId = hodId;
    }

    public String getHodName() {
        return hodName;
    }

    public void setHodName(String hodName) {
        this.hodName = hodName;
        setTitle(hodName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
