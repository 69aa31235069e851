/*
 * Extends the id-and-name filter item from FilterItemRootModel with one extra apiName string and
 * carries it through an Android Parcel after the superclass data. The three-argument constructor
 * passes id and name up to the superclass and keeps apiName here, while the no-argument
 * constructor leaves apiName null.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.gardavik.models.FilterItemRootModel;

public class ServiceStateModel extends FilterItemRootModel {

    private String apiName;

    public ServiceStateModel() {
    }

    public ServiceStateModel(int id, String name, String apiName) {
        super(id, name);
        this.apiName = apiName;
    }

    protected ServiceStateModel(Parcel in) {
        super(in);
        apiName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // apiName is written last, so the Parcel constructor reads it only after super(in) has
        // consumed the superclass data.
        dest.writeString(apiName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServiceStateModel> CREATOR = new Parcelable.Creator<ServiceStateModel>() {
        @Override
        public ServiceStateModel createFromParcel(Parcel in) {
            return new ServiceStateModel(in);
        }

        @Override
        public ServiceStateModel[] newArray(int size) {
            return new ServiceStateModel[size];
        }
    };

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @CallSuper
    @NonNull
    @Override
    public String toString() {
        // Appends the api name to the superclass text, so a null apiName shows as "Api Name:
        // null".
        return super.toString() + " Api Name: " + apiName;
    }
}
