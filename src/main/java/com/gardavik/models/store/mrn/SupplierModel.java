package com.gardavik.models.store.mrn;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppSelectionModel;

/**
 * Supplier that trips and purchase orders can be picked for.
 */
public class SupplierModel extends AppSelectionModel {

    public static final Parcelable.Creator<SupplierModel> CREATOR = new Parcelable.Creator<SupplierModel>() {
        @Override
        public SupplierModel createFromParcel(Parcel in) {
            return new SupplierModel(in);
        }

        @Override
        public SupplierModel[] newArray(int size) {
            return new SupplierModel[size];
        }
    };
    private int supplierId;
    private String supplierName;

    public SupplierModel(int supplierId, String supplierName) {
        this.supplierId = supplierId;
        this.supplierName = supplierName;
    }

    protected SupplierModel(Parcel in) {
        super(in);
        supplierId = in.readInt();
        supplierName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(supplierId);
        dest.writeString(supplierName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
