/*
 * Issuer model with no fields of its own: parceling is handed entirely to IssuerSearchModel, and
 * the class adds an "Issuer Item" label to toString.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.IssuerSearchModel;

public class IssuerModel extends IssuerSearchModel {

    public IssuerModel() {
    }

    protected IssuerModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is added after the superclass data, which keeps the layout matching the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return String.format("Issuer Item: %s;", super.toString());
    }

    public static final Parcelable.Creator<IssuerModel> CREATOR = new Parcelable.Creator<IssuerModel>() {
        @Override
        public IssuerModel createFromParcel(Parcel in) {
            return new IssuerModel(in);
        }

        @Override
        public IssuerModel[] newArray(int size) {
            return new IssuerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
