package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FilterItemRootModel;

/**
 * Kind of service request offered in the service filter: the display name, the name the API uses
 * and the colour it is shown in.
 */
public class ServiceRequestModel extends FilterItemRootModel {

    private String apiName;
    private int color;

    public ServiceRequestModel(int id, String name, String apiName, int color) {
        super(id, name);
        this.apiName = apiName;
        this.color = color;
    }

    protected ServiceRequestModel(Parcel in) {
        super(in);
        apiName = in.readString();
        color = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(apiName);
        dest.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServiceRequestModel> CREATOR = new Parcelable.Creator<ServiceRequestModel>() {
        @Override
        public ServiceRequestModel createFromParcel(Parcel in) {
            return new ServiceRequestModel(in);
        }

        @Override
        public ServiceRequestModel[] newArray(int size) {
            return new ServiceRequestModel[size];
        }
    };

    public String getApiName() {
        return apiName;
    }

    public int getColor() {
        return color;
    }
}
