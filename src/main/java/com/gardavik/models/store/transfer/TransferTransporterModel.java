/*
 * Holds a transporter record (transporterName, address, gstNo, panNo, phoneNo, a status code and
 * two date strings) and flattens it to an Android Parcel and back. writeToParcel and the Parcel
 * constructor both start with the AppRootModel state and then visit the eight fields in the same
 * order, and the two must be kept in step. The static CREATOR is how the platform rebuilds
 * instances from a Parcel.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class TransferTransporterModel extends AppRootModel {

    private String transporterName;
    private String address;
    private String gstNo;
    private String panNo;
    private String phoneNo;
    private int status;
    private String createdOnAt;
    private String modifiedOnAt;

    public TransferTransporterModel() {
    }

    /**
     * Reads the parent state, then the five text fields, then status, then createdOnAt and
     * modifiedOnAt, mirroring writeToParcel exactly, because any mismatch shifts every later read.
     */
    protected TransferTransporterModel(Parcel in) {
        super(in);
        transporterName = in.readString();
        address = in.readString();
        gstNo = in.readString();
        panNo = in.readString();
        phoneNo = in.readString();
        status = in.readInt();
        createdOnAt = in.readString();
        modifiedOnAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent state is written first so that super(in) in the Parcel constructor consumes
        // it before the fields; a null String here survives the round trip as null.
        super.writeToParcel(dest, flags);
        dest.writeString(transporterName);
        dest.writeString(address);
        dest.writeString(gstNo);
        dest.writeString(panNo);
        dest.writeString(phoneNo);
        dest.writeInt(status);
        dest.writeString(createdOnAt);
        dest.writeString(modifiedOnAt);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no file descriptors or other special objects in the flattened form.
        return 0;
    }

    /**
     * The platform looks this field up by name to recreate instances, and newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<TransferTransporterModel> CREATOR = new Parcelable.Creator<TransferTransporterModel>() {
        @Override
        public TransferTransporterModel createFromParcel(Parcel in) {
            return new TransferTransporterModel(in);
        }

        @Override
        public TransferTransporterModel[] newArray(int size) {
            return new TransferTransporterModel[size];
        }
    };

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGstNo() {
        return gstNo;
    }

    public void setGstNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedOnAt() {
        return createdOnAt;
    }

    public void setCreatedOnAt(String createdOnAt) {
        this.createdOnAt = createdOnAt;
    }

    public String getModifiedOnAt() {
        return modifiedOnAt;
    }

    public void setModifiedOnAt(String modifiedOnAt) {
        this.modifiedOnAt = modifiedOnAt;
    }

    @Override
    public String toString() {
        // Lists only the eight fields declared in this class, not those of AppRootModel.
        return "TransferTransporterModel{" +
                "transporterName='" + transporterName + '\'' +
                ", address='" + address + '\'' +
                ", gstNo='" + gstNo + '\'' +
                ", panNo='" + panNo + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", status=" + status +
                ", createdOnAt='" + createdOnAt + '\'' +
                ", modifiedOnAt='" + modifiedOnAt + '\'' +
                '}';
    }
}
