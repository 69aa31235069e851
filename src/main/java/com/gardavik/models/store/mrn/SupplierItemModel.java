/*
 * Holds one item as a Parcelable selection entry: item and unit names, the indent and requisition
 * it belongs to, two flags, and a from and a to chainage, each given by id, type and name.
 * Instances come either from the full constructor or from a Parcel, whose reads follow
 * writeToParcel field for field after the AppSelectionModel part. SupplierPoModel keeps a list of
 * these in poItemModels and parcels them with writeTypedList.
 */
package com.gardavik.models.store.mrn;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppSelectionModel;

public class SupplierItemModel extends AppSelectionModel {

    /**
     * Rebuilds instances through the Parcel constructor; SupplierPoModel passes this field to
     * createTypedArrayList to read its item list.
     */
    public static final Parcelable.Creator<SupplierItemModel> CREATOR = new Parcelable.Creator<SupplierItemModel>() {
        @Override
        public SupplierItemModel createFromParcel(Parcel in) {
            return new SupplierItemModel(in);
        }

        @Override
        public SupplierItemModel[] newArray(int size) {
            return new SupplierItemModel[size];
        }
    };
    private int indentId;
    private int itemId;
    private String itemName;
    private boolean hrMaterial;
    private String unitName;
    private boolean verifyGovId;
    private int fromChainageId;
    private String fromChainageType;
    private String fromChainageName;
    private int toChainageId;
    private String toChainageType;
    private String toChainageName;
    private int requisitionId;

    /**
     * Sets all thirteen fields from the arguments in order, while the parent part is built by its
     * no-argument constructor.
     */
    public SupplierItemModel(int indentId, int itemId, String itemName, boolean hrMaterial, String unitName, boolean verifyGovId, int fromChainageId, String fromChainageType, String fromChainageName, int toChainageId, String toChainageType, String toChainageName, int requisitionId) {
        this.indentId = indentId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.hrMaterial = hrMaterial;
        this.unitName = unitName;
        this.verifyGovId = verifyGovId;
        this.fromChainageId = fromChainageId;
        this.fromChainageType = fromChainageType;
        this.fromChainageName = fromChainageName;
        this.toChainageId = toChainageId;
        this.toChainageType = toChainageType;
        this.toChainageName = toChainageName;
        this.requisitionId = requisitionId;
    }

    /**
     * Reads the parent's data, then the thirteen fields in the order writeToParcel writes them.
     * Ints, strings and flag bytes must line up exactly, or every later value is misread.
     */
    protected SupplierItemModel(Parcel in) {
        super(in);
        indentId = in.readInt();
        itemId = in.readInt();
        itemName = in.readString();
        // Flags come back true for any nonzero byte, matching the 1 or 0 written for hrMaterial
        // and verifyGovId.
        hrMaterial = in.readByte() != 0;
        unitName = in.readString();
        verifyGovId = in.readByte() != 0;
        fromChainageId = in.readInt();
        fromChainageType = in.readString();
        fromChainageName = in.readString();
        toChainageId = in.readInt();
        toChainageType = in.readString();
        toChainageName = in.readString();
        requisitionId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so it lines up with super(in) at the start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(indentId);
        dest.writeInt(itemId);
        dest.writeString(itemName);
        dest.writeByte((byte) (hrMaterial ? 1 : 0));
        dest.writeString(unitName);
        dest.writeByte((byte) (verifyGovId ? 1 : 0));
        dest.writeInt(fromChainageId);
        dest.writeString(fromChainageType);
        dest.writeString(fromChainageName);
        dest.writeInt(toChainageId);
        dest.writeString(toChainageType);
        dest.writeString(toChainageName);
        dest.writeInt(requisitionId);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    public int getIndentId() {
        return indentId;
    }

    public void setIndentId(int indentId) {
        this.indentId = indentId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isHrMaterial() {
        return hrMaterial;
    }

    public void setHrMaterial(boolean hrMaterial) {
        this.hrMaterial = hrMaterial;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isVerifyGovId() {
        return verifyGovId;
    }

    public void setVerifyGovId(boolean verifyGovId) {
        this.verifyGovId = verifyGovId;
    }

    public int getFromChainageId() {
        return fromChainageId;
    }

    public void setFromChainageId(int fromChainageId) {
        this.fromChainageId = fromChainageId;
    }

    public String getFromChainageType() {
        return fromChainageType;
    }

    public void setFromChainageType(String fromChainageType) {
        this.fromChainageType = fromChainageType;
    }

    public String getFromChainageName() {
        return fromChainageName;
    }

    public void setFromChainageName(String fromChainageName) {
        this.fromChainageName = fromChainageName;
    }

    public int getToChainageId() {
        return toChainageId;
    }

    public void setToChainageId(int toChainageId) {
        this.toChainageId = toChainageId;
    }

    public String getToChainageType() {
        return toChainageType;
    }

    public void setToChainageType(String toChainageType) {
        this.toChainageType = toChainageType;
    }

    public String getToChainageName() {
        return toChainageName;
    }

    public void setToChainageName(String toChainageName) {
        this.toChainageName = toChainageName;
    }

    public int getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(int requisitionId) {
        this.requisitionId = requisitionId;
    }

    /**
     * Joins the from and to chainage names with " - ", e.g. "CH 1" and "CH 5" give "CH 1 - CH 5";
     * a null name appears as "null".
     */
    public String getChainageRange() {
        return fromChainageName + " - " + toChainageName;
    }

    @Override
    public String toString() {
        // From fromChainageId on, the int fields are printed in single quotes like the strings,
        // e.g. fromChainageId='3'.
        return "SupplierItemModel{" +
                "indentId=" + indentId +
                ", itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                ", hrMaterial=" + hrMaterial +
                ", unitName='" + unitName + '\'' +
                ", verifyGovId=" + verifyGovId +
                ", fromChainageId='" + fromChainageId + '\'' +
                ", fromChainageType='" + fromChainageType + '\'' +
                ", fromChainageName='" + fromChainageName + '\'' +
                ", toChainageId='" + toChainageId + '\'' +
                ", toChainageType='" + toChainageType + '\'' +
                ", toChainageName='" + toChainageName + '\'' +
                ", requisitionId='" + requisitionId + '\'' +
                '}';
    }
}
