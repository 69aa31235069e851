/*
 * Adds no state to ChainageSearchModel: it reuses the parent's parcel layout unchanged, tags its
 * toString output as a store item, and declares its own CREATOR so that unparceling builds a
 * ChainageModel rather than the parent type.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;

public class ChainageModel extends ChainageSearchModel {

    public ChainageModel() {
    }

    /**
     * Reads only what the parent wrote, so it matches writeToParcel below as long as neither
     * method adds a field.
     */
    protected ChainageModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return String.format("Store Item: %s;", super.toString());
    }

    public static final Parcelable.Creator<ChainageModel> CREATOR = new Parcelable.Creator<ChainageModel>() {
        @Override
        public ChainageModel createFromParcel(Parcel in) {
            return new ChainageModel(in);
        }

        @Override
        public ChainageModel[] newArray(int size) {
            return new ChainageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
