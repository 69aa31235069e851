package com.gardavik.models.store.po;

import android.os.Parcel;

import com.gardavik.models.store.StoreStateModel;

public class PoStateModel extends StoreStateModel {

    public PoStateModel() {

    }

    protected PoStateModel(Parcel in) {
        super(in);
    }

    public static final Creator<PoStateModel> CREATOR = new Creator<PoStateModel>() {
        @Override
        public PoStateModel createFromParcel(Parcel in) {
            return new PoStateModel(in);
        }

        @Override
        public PoStateModel[] newArray(int size) {
            return new PoStateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
