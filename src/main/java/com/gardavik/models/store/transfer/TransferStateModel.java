package com.gardavik.models.store.transfer;

import android.os.Parcel;

import com.gardavik.models.store.StoreStateModel;

public class TransferStateModel extends StoreStateModel {

    public TransferStateModel() {

    }

    protected TransferStateModel(Parcel in) {
        super(in);
    }

    public static final Creator<TransferStateModel> CREATOR = new Creator<TransferStateModel>() {
        @Override
        public TransferStateModel createFromParcel(Parcel in) {
            return new TransferStateModel(in);
        }

        @Override
        public TransferStateModel[] newArray(int size) {
            return new TransferStateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
