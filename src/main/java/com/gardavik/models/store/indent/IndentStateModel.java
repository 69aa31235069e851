/*
 * Adds a local-purchase int to the StoreStateModel state and parcels it after the base fields. It
 * overrides the base getter and setter, so code holding a StoreStateModel reads and writes this
 * field.
 */
package com.gardavik.models.store.indent;

import android.os.Parcel;

import com.gardavik.models.store.StoreStateModel;

public class IndentStateModel extends StoreStateModel {

    private int localPurchase;

    public IndentStateModel() {

    }

    protected IndentStateModel(Parcel in) {
        // Base fields must be read first to match writeToParcel's order.
        super(in);
        localPurchase = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(localPurchase);
    }

    public static final Creator<IndentStateModel> CREATOR = new Creator<IndentStateModel>() {
        @Override
        public IndentStateModel createFromParcel(Parcel in) {
            return new IndentStateModel(in);
        }

        @Override
        public IndentStateModel[] newArray(int size) {
            return new IndentStateModel[size];
        }
    };

    @Override
    public int getLocalPurchase() {
        return localPurchase;
    }

    @Override
    public void setLocalPurchase(int localPurchase) {
        this.localPurchase = localPurchase;
    }

    public boolean isLocalPurchase() {
        // True only for exactly 1; 0, 2 or -1 all give false.
        return localPurchase == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
