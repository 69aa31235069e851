/*
 * Holds one PO record as a Parcelable selection entry: its id and number, the supplier and
 * department ids and names, and the SupplierItemModel entries under it. The Parcel constructor
 * reads exactly the seven fields that writeToParcel writes, in the same order. The item list
 * travels through writeTypedList and is rebuilt with SupplierItemModel.CREATOR.
 */
package com.gardavik.models.store.mrn;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppSelectionModel;

import java.util.ArrayList;

public class SupplierPoModel extends AppSelectionModel {

    /**
     * Lets Android rebuild single instances and arrays of this type from a Parcel through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<SupplierPoModel> CREATOR = new Parcelable.Creator<SupplierPoModel>() {
        @Override
        public SupplierPoModel createFromParcel(Parcel in) {
            return new SupplierPoModel(in);
        }

        @Override
        public SupplierPoModel[] newArray(int size) {
            return new SupplierPoModel[size];
        }
    };
    private int poId;
    private String poNumber;
    private int supplierId;
    private String supplierName;
    private int departmentId;
    private String departmentName;
    private ArrayList<SupplierItemModel> poItemModels;

    public SupplierPoModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; the item list comes back null if null
     * was written, otherwise as a new list of rebuilt items.
     */
    protected SupplierPoModel(Parcel in) {
        poId = in.readInt();
        poNumber = in.readString();
        supplierId = in.readInt();
        supplierName = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        poItemModels = in.createTypedArrayList(SupplierItemModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor depends on this order, so a new field must go in the same
        // position in both methods.
        dest.writeInt(poId);
        dest.writeString(poNumber);
        dest.writeInt(supplierId);
        dest.writeString(supplierName);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeTypedList(poItemModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPoId() {
        return poId;
    }

    public void setPoId(int poId) {
        this.poId = poId;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Returns the live list, so a caller's edits change this model; setPoItemModels likewise keeps
     * the caller's reference without copying.
     */
    public ArrayList<SupplierItemModel> getPoItemModels() {
        return poItemModels;
    }

    public void setPoItemModels(ArrayList<SupplierItemModel> poItemModels) {
        this.poItemModels = poItemModels;
    }

    @Override
    public String toString() {
        return "SupplierPoModel{" +
                "poId=" + poId +
                ", poNumber='" + poNumber + '\'' +
                ", supplierId=" + supplierId +
                ", supplierName='" + supplierName + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", poItemModels=" + poItemModels +
                '}';
    }
}
