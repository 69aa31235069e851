package com.gardavik.models.store.requisitions;

import android.os.Parcel;

import com.gardavik.models.store.StoreStateModel;

public class RequisitionStateModel extends StoreStateModel {

    public RequisitionStateModel() {

    }

    protected RequisitionStateModel(Parcel in) {
        super(in);
    }

    public static final Creator<RequisitionStateModel> CREATOR = new Creator<RequisitionStateModel>() {
        @Override
        public RequisitionStateModel createFromParcel(Parcel in) {
            return new RequisitionStateModel(in);
        }

        @Override
        public RequisitionStateModel[] newArray(int size) {
            return new RequisitionStateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
