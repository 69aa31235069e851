package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Row of the gate pass list: a transfer row with its gate pass number, vehicle and list total.
 */
public class GatePassModel extends TransferModel {

    public static final Parcelable.Creator<GatePassModel> CREATOR = new Parcelable.Creator<GatePassModel>() {
        @Override
        public GatePassModel createFromParcel(Parcel in) {
            return new GatePassModel(in);
        }

        @Override
        public GatePassModel[] newArray(int size) {
            return new GatePassModel[size];
        }
    };
    private String gatePassNo;
    private String vehicleNo;
    private int total;

    public GatePassModel() {
    }

    protected GatePassModel(Parcel in) {
        super(in);
        gatePassNo = in.readString();
        vehicleNo = in.readString();
        total = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(gatePassNo);
        dest.writeString(vehicleNo);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGatePassNo() {
        return gatePassNo;
    }

    public void setGatePassNo(String gatePassNo) {
        this.gatePassNo = gatePassNo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The gate pass is issued by whoever made the transfer, so this is the transfer's maker.
     */
    public String getGatePassBy() {
        return getTransferBy();
    }

}
