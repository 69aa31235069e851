/*
 * Represents one purchase-order summary: number, indent, supplier, material, status fields,
 * department and amendment data, plus a search type and search text. It extends a loader model and
 * tags new instances with a view-holder type in the no-argument constructor. It passes between
 * Android components as a Parcelable whose read and write orders must match after the parent's
 * data. getCreatedOnMillis converts the stored creation string through DateUtils on demand, and
 * copyToNew builds a fresh instance from a subset of the fields.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppLoaderModel;
import com.gardavik.utils.DateUtils;

public class PoModel extends AppLoaderModel {
    /**
     * total is an int here, whereas the item model keeps its total as a double.
     */
    private int total;
    private String poNumber;
    private String indent;
    private String createdOn;
    private String regOn;
    private String supplierName;
    private String materialName;
    private String poStatus;
    private String lastStatus;
    /**
     * amended and isForceClosed hold flag-like values as Strings, while amendedPo is an int;
     * nothing here converts between them.
     */
    private String amended;
    private String isForceClosed;
    private String departmentName;
    private int departmentId;
    private int amendedPo;
    private String poSection;
    private int searchType;
    private String searchText;

    /**
     * Only this constructor sets the view-holder type to 114. The Parcel constructor does not set
     * it itself, so an unparcelled instance gets whatever super(in) or the field default leaves.
     */
    public PoModel() {
        setViewHolderType(114);
    }

    /**
     * Reads follow writeToParcel one for one after super(in): total, then the eleven strings from
     * poNumber through departmentName, then departmentId, amendedPo, poSection, searchType and
     * searchText.
     */
    protected PoModel(Parcel in) {
        super(in);
        total = in.readInt();
        poNumber = in.readString();
        indent = in.readString();
        createdOn = in.readString();
        regOn = in.readString();
        supplierName = in.readString();
        materialName = in.readString();
        poStatus = in.readString();
        lastStatus = in.readString();
        amended = in.readString();
        isForceClosed = in.readString();
        departmentName = in.readString();
        departmentId = in.readInt();
        amendedPo = in.readInt();
        poSection = in.readString();
        searchType = in.readInt();
        searchText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must go first, because the Parcel constructor calls super(in) before
        // reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(total);
        dest.writeString(poNumber);
        dest.writeString(indent);
        dest.writeString(createdOn);
        dest.writeString(regOn);
        dest.writeString(supplierName);
        dest.writeString(materialName);
        dest.writeString(poStatus);
        dest.writeString(lastStatus);
        dest.writeString(amended);
        dest.writeString(isForceClosed);
        dest.writeString(departmentName);
        dest.writeInt(departmentId);
        dest.writeInt(amendedPo);
        dest.writeString(poSection);
        dest.writeInt(searchType);
        dest.writeString(searchText);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public String getPoStatus() {
        return poStatus;
    }

    public void setPoStatus(String poStatus) {
        this.poStatus = poStatus;
    }

    public String getAmended() {
        return amended;
    }

    public void setAmended(String amended) {
        this.amended = amended;
    }

    public String getCreatedOn() {
        return createdOn;
    }
    /**
     * Converts createdOn through DateUtils on every call rather than caching the result, so
     * updating createdOn changes what this returns next time; the string must be in the form that
     * helper parses.
     */
    public long getCreatedOnMillis(){
        return DateUtils.toPoUtcMillisFromUtcString(createdOn);
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getRegOn() {
        return regOn;
    }

    public void setRegOn(String regOn) {
        this.regOn = regOn;
    }

    public String getIsForceClosed() {
        return isForceClosed;
    }

    public void setIsForceClosed(String isForceClosed) {
        this.isForceClosed = isForceClosed;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getAmendedPo() {
        return amendedPo;
    }

    public void setAmendedPo(int amendedPo) {
        this.amendedPo = amendedPo;
    }

    public String getPoSection() {
        return poSection;
    }

    public void setPoSection(String poSection) {
        this.poSection = poSection;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public String toString() {
        return "PoModel{" +
                "total=" + total +
                ", poNumber='" + poNumber + '\'' +
                ", indent='" + indent + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", regOn='" + regOn + '\'' +
                ", supplierName='" + supplierName + '\'' +
                ", materialName='" + materialName + '\'' +
                ", poStatus='" + poStatus + '\'' +
                ", lastStatus='" + lastStatus + '\'' +
                ", amended='" + amended + '\'' +
                ", isForceClosed='" + isForceClosed + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", amendedPo=" + amendedPo +
                ", poSection='" + poSection + '\'' +
                ", searchType=" + searchType +
                ", searchText='" + searchText + '\'' +
                '}';
    }

    /**
     * Kept under the exact name CREATOR, which the platform looks up to rebuild PoModel instances
     * from a parcel.
     */
    public static final Parcelable.Creator<PoModel> CREATOR = new Parcelable.Creator<PoModel>() {
        @Override
        public PoModel createFromParcel(Parcel in) {
            return new PoModel(in);
        }

        @Override
        public PoModel[] newArray(int size) {
            return new PoModel[size];
        }
    };

    // Copy of the main fields with the search text cleared
    public PoModel copyToNew() {
        // Starts from the no-argument constructor, so the copy always gets view-holder type 114,
        // whatever this instance carries. amendedPo, poSection and searchType are not copied and
        // stay at their Java defaults.
        PoModel param = new PoModel();
        // Takes the id from the parent accessor, since this class declares no id field of its own.
        param.setId(super.getId());
        param.setTotal(total);
        param.setCreatedOn(createdOn);
        param.setDepartmentName(departmentName);
        param.setDepartmentId(departmentId);
        param.setAmended(amended);
        param.setIsForceClosed(isForceClosed);
        param.setLastStatus(lastStatus);
        param.setPoNumber(poNumber);
        param.setIndent(indent);
        param.setPoStatus(poStatus);
        param.setRegOn(regOn);
        param.setSupplierName(supplierName);
        param.setMaterialName(materialName);
        param.setSearchText("");
        return param;
    }

    /**
     * 0 means there are no file descriptors or other special objects in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
