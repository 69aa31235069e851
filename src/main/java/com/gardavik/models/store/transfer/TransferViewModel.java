/*
 * Holds one stock transfer record between sites, stores and racks, with its material details,
 * quantities, transport and gate-pass data, and two child lists of items and transporters, and
 * carries it between Android components as a Parcel. The getters and setters only read and assign
 * fields. The Parcel constructor, reached through CREATOR, rebuilds an instance by reading values
 * in exactly the order writeToParcel writes them. In both directions the parent class handles its
 * own share of the Parcel first, through the super calls.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.List;

/**
 * Parcelable support comes through the parent class, and the parent's state is written and read
 * before any field declared here.
 */
public class TransferViewModel extends AppRootModel {

        /**
         * Numeric key of the receipt; receiptNo beside it holds the receipt number as text, and
         * the two are parcelled separately.
         */
        private int receiptId;

        private String receiptNo;

        private int departmentId;

        private String departmentName;

        /**
         * Each site is kept both as a display name and as an int id, and nothing here checks that
         * the two agree.
         */
        private String fromSite;

        private int fromSiteId;

        private String toSite;

        private int toSiteId;


        /**
         * Store and rack endpoints are plain strings with no matching ids in this class.
         */
        private String fromStore;

        private String toStore;


        private String fromRack;

        private String toRack;

        /**
         * The date is kept as text; nothing here parses or validates its format.
         */
        private String date;

        private int stId;


        private int materialId;


        private String materialName;

        /**
         * Booleans travel through the Parcel as a single byte, 1 for true and 0 for false.
         */
        private boolean boulder;

        private String particular;

        private String specifications;

        private String unit;

        /**
         * Quantities, price and amount are independent doubles, and nothing in this class computes
         * amount from price and quantity, so whatever a caller sets is what gets parcelled.
         */
        private double quantity;



        private double quantityReceived;



        private double price;

        private double amount;

        private String remarks;

        /**
         * Status is a bare int whose codes are not defined in this class.
         */
        private int status;


        private String transferBy;


        private String transporterName;


        private String vehicleNo;


        private String gatePassNo;


        private boolean gatePass;


        private boolean received;





        /**
         * Child lists are parcelled with writeTypedList and rebuilt with each element type's
         * CREATOR; a null list comes back as null, not as an empty list.
         */
        private List<TransferItemModel> transferItemModels;


        private List<TransferTransporterModel> transferTransporterModels;





    /**
     * Leaves strings and lists null, numbers zero and flags false until the setters run.
     */
    public TransferViewModel() {
    }

    public int getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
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

    public String getFromSite() {
        return fromSite;
    }

    public void setFromSite(String fromSite) {
        this.fromSite = fromSite;
    }

    public int getFromSiteId() {
        return fromSiteId;
    }

    public void setFromSiteId(int fromSiteId) {
        this.fromSiteId = fromSiteId;
    }

    public String getToSite() {
        return toSite;
    }

    public void setToSite(String toSite) {
        this.toSite = toSite;
    }

    public int getToSiteId() {
        return toSiteId;
    }

    public void setToSiteId(int toSiteId) {
        this.toSiteId = toSiteId;
    }

    public String getFromStore() {
        return fromStore;
    }

    public void setFromStore(String fromStore) {
        this.fromStore = fromStore;
    }

    public String getToStore() {
        return toStore;
    }

    public void setToStore(String toStore) {
        this.toStore = toStore;
    }

    public String getFromRack() {
        return fromRack;
    }

    public void setFromRack(String fromRack) {
        this.fromRack = fromRack;
    }

    public String getToRack() {
        return toRack;
    }

    public void setToRack(String toRack) {
        this.toRack = toRack;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public boolean isBoulder() {
        return boulder;
    }

    public void setBoulder(boolean boulder) {
        this.boulder = boulder;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getQuantityReceived() {
        return quantityReceived;
    }

    public void setQuantityReceived(double quantityReceived) {
        this.quantityReceived = quantityReceived;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTransferBy() {
        return transferBy;
    }

    public void setTransferBy(String transferBy) {
        this.transferBy = transferBy;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getGatePassNo() {
        return gatePassNo;
    }

    public void setGatePassNo(String gatePassNo) {
        this.gatePassNo = gatePassNo;
    }

    public boolean isGatePass() {
        return gatePass;
    }

    public void setGatePass(boolean gatePass) {
        this.gatePass = gatePass;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in anything parcelled afterwards.
     */
    public List<TransferItemModel> getTransferItemModels() {
        return transferItemModels;
    }

    /**
     * Keeps the caller's list reference as it is, without copying it.
     */
    public void setTransferItemModels(List<TransferItemModel> transferItemModels) {
        this.transferItemModels = transferItemModels;
    }

    public List<TransferTransporterModel> getTransferTransporterModels() {
        return transferTransporterModels;
    }

    public void setTransferTransporterModels(List<TransferTransporterModel> transferTransporterModels) {
        this.transferTransporterModels = transferTransporterModels;
    }

    @Override
    public String toString() {
        // Builds a one-line text dump of the scalar fields only; the two child lists are left out,
        // so printing does not walk the item or transporter entries.
        return "TransferItemModel{" +
                "receiptId=" + receiptId +
                ", receiptNo='" + receiptNo + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", fromSite='" + fromSite + '\'' +
                ", fromSiteId='" + fromSiteId + '\'' +
                ", toSite='" + toSite + '\'' +
                ", toSiteId='" + toSiteId + '\'' +
                ", fromStore='" + fromStore + '\'' +
                ", toStore='" + toStore + '\'' +
                ", fromRack='" + fromRack + '\'' +
                ", toRack='" + toRack + '\'' +
                ", date='" + date + '\'' +
                ", stId='" + stId + '\'' +
                ", materialId=" + materialId +
                ", materialName='" + materialName + '\'' +
                ", boulder=" + boulder +
                ", particular='" + particular + '\'' +
                ", specifications='" + specifications + '\'' +
                ", quantityDisplay='" + unit + '\'' +
                ", quantityUnit=" + quantity +
                ", quantityReceived=" + quantityReceived +
                ", price=" + price +
                ", amount=" + amount +
                ", remarks='" + remarks + '\'' +
                ", status=" + status +
                ", transferBy='" + transferBy + '\'' +
                ", transporterName='" + transporterName + '\'' +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", gatePassNo='" + gatePassNo + '\'' +
                ", gatePass=" + gatePass +
                ", received=" + received +
                ", received=" + received +
                ", received=" + received +
                '}';
    }
    /**
     * Android calls createFromParcel to rebuild an instance from a Parcel and newArray to size
     * arrays of this type; the Parcelable contract requires this field to be public static final
     * and named CREATOR.
     */
    public static final Parcelable.Creator<TransferViewModel> CREATOR = new Parcelable.Creator<TransferViewModel>() {
        @Override
        public TransferViewModel createFromParcel(Parcel in) {
            return new TransferViewModel(in);
        }

        @Override
        public TransferViewModel[] newArray(int size) {
            // Returns an array of the requested length whose elements all start as null.
            return new TransferViewModel[size];
        }
    };


    /**
     * Being protected, it is reachable from subclasses and the package, while other code goes
     * through CREATOR. It reads by position, so every read must match the type and place of its
     * write in writeToParcel, or each later field is taken from the wrong bytes.
     */
    protected TransferViewModel(Parcel in) {
        // The parent's fields come first in the Parcel, so this call must run before any field
        // here is read.
        super(in);
        receiptId = in.readInt();
        receiptNo = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        fromSite = in.readString();
        fromSiteId = in.readInt();
        toSite = in.readString();
        toSiteId = in.readInt();
        fromStore = in.readString();
        toStore = in.readString();
        fromRack = in.readString();
        toRack = in.readString();
        date = in.readString();
        stId = in.readInt();
        materialId = in.readInt();
        materialName = in.readString();
        // Any nonzero byte decodes as true, which matches the 1 or 0 written for boulder.
        boulder = (in.readByte()!=0);
        particular = in.readString();
        specifications = in.readString();
        unit = in.readString();
        // The four doubles follow the unit string in the same sequence as the writes: quantity,
        // quantityReceived, price, amount.
        quantity=in.readDouble();
        quantityReceived=in.readDouble();
        price=in.readDouble();
        amount=in.readDouble();
        remarks = in.readString();
        status=in.readInt();
        transferBy = in.readString();
        transporterName = in.readString();
        vehicleNo = in.readString();
        gatePassNo = in.readString();
        gatePass = (in.readByte()!=0);
        received = (in.readByte()!=0);
        // The lists are read last because they were written last, and each element is built by its
        // own type's CREATOR.
        transferItemModels = in.createTypedArrayList(TransferItemModel.CREATOR);
        transferTransporterModels = in.createTypedArrayList(TransferTransporterModel.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero reports that the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent's fields first, which the Parcel constructor relies on when it calls
        // super(in) before its own reads.
        super.writeToParcel(dest, flags);
        dest.writeInt(receiptId);
        dest.writeString(receiptNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(fromSite);
        dest.writeInt(fromSiteId);
        dest.writeString(toSite);
        dest.writeInt(toSiteId);
        dest.writeString(fromStore);
        dest.writeString(toStore);
        dest.writeString(fromRack);
        dest.writeString(toRack);
        dest.writeString(date);
        dest.writeInt(stId);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        // The boolean goes out as byte 1 or 0, the single byte the constructor reads back with
        // readByte.
        dest.writeByte((byte) (boulder?1:0));
        dest.writeString(particular);
        dest.writeString(specifications);
        dest.writeString(unit);
        dest.writeDouble(quantity);
        dest.writeDouble(quantityReceived);
        dest.writeDouble(price);
        dest.writeDouble(amount);
        dest.writeString(remarks);
        dest.writeInt(status);
        dest.writeString(transferBy);
        dest.writeString(transporterName);
        dest.writeString(vehicleNo);
        dest.writeString(gatePassNo);
        dest.writeByte((byte) (gatePass?1:0));
        dest.writeByte((byte) (received?1:0));
        // A new field needs its write here and its read in the constructor at the same relative
        // position, on the same side of these two lists in both methods.
        dest.writeTypedList(transferItemModels);
        dest.writeTypedList(transferTransporterModels);
    }
}
