package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FilterItemRootModel;

/**
 * Service type offered in the service filter, with its company and whether it is active.
 */
public class ServiceTypeModel extends FilterItemRootModel {

    private int companyId;
    private boolean active;

    public ServiceTypeModel(int id, String name, int companyId, boolean active) {
        super(id, name);
        this.companyId = companyId;
        this.active = active;
    }

    protected ServiceTypeModel(Parcel in) {
        super(in);
        companyId = in.readInt();
        active = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(companyId);
        dest.writeByte((byte) (active ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServiceTypeModel> CREATOR = new Parcelable.Creator<ServiceTypeModel>() {
        @Override
        public ServiceTypeModel createFromParcel(Parcel in) {
            return new ServiceTypeModel(in);
        }

        @Override
        public ServiceTypeModel[] newArray(int size) {
            return new ServiceTypeModel[size];
        }
    };

    public int getCompanyId() {
        return companyId;
    }

    public boolean isActive() {
        return active;
    }
}
