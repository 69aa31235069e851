/*
 * Carries one indent summary: its ids and numbers, department and site, status text, a set of int
 * flags, requester, update info and a joined material-name string, for display and for passing
 * between Android components. The no-argument constructor sets view holder type 114 on the
 * AppLoaderModel base. Parcelling writes the base fields first and then all 22 fields here in
 * declaration order. getLastStatus reformats the stored status through StringUtils, while toString
 * prints the raw stored value.
 */
package com.gardavik.models.store.indent;

import android.os.Parcel;

import com.gardavik.models.AppLoaderModel;
import com.gardavik.utils.StringUtils;

public class IndentModel extends AppLoaderModel {

    /**
     * Plain int copied in and out unchanged; nothing in this class derives it from other fields.
     */
    private int total;
    private int indentId;
    private int indentNo;
    private int requisitionId;
    private int requisitionNo;
    private int departmentId;
    private String departmentName;
    private String siteName;
    private int indentStatus;
    private String lastStatus;
    /**
     * These flag-like fields are kept as ints, not booleans, and are parcelled with writeInt
     * as-is, so nothing here limits them to 0 or 1.
     */
    private int isApprove;
    private int approved;
    private int isLocalPurchase;
    private int isFullForceClose;
    private int isOneItemClose;
    private int fullyApproved;
    private int requestedById;
    private int isClosed;
    private String updatedOn;
    private String lastUpdatedBy;
    private int saveToDraft;
    /**
     * Held as one string; nothing here splits it or checks what it contains.
     */
    private String materialNames;

    public IndentModel() {
        // Only this constructor sets the view holder type; the parcel constructor leaves that to
        // AppLoaderModel(Parcel).
        this.setViewHolderType(114);
    }

    protected IndentModel(Parcel in) {
        // Must come first so the base class reads its own bytes; the 22 reads below then follow
        // writeToParcel exactly, and a swap between two int fields would silently exchange their
        // values.
        super(in);
        total = in.readInt();
        indentId = in.readInt();
        indentNo = in.readInt();
        requisitionId = in.readInt();
        requisitionNo = in.readInt();
        departmentId = in.readInt();
        // Strings may be null; readString restores the null that writeString wrote.
        departmentName = in.readString();
        siteName = in.readString();
        indentStatus = in.readInt();
        lastStatus = in.readString();
        isApprove = in.readInt();
        approved = in.readInt();
        isLocalPurchase = in.readInt();
        isFullForceClose = in.readInt();
        isOneItemClose = in.readInt();
        fullyApproved = in.readInt();
        requestedById = in.readInt();
        isClosed = in.readInt();
        updatedOn = in.readString();
        lastUpdatedBy = in.readString();
        saveToDraft = in.readInt();
        materialNames = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Kept before the field writes to match the read order in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(total);
        dest.writeInt(indentId);
        dest.writeInt(indentNo);
        dest.writeInt(requisitionId);
        dest.writeInt(requisitionNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(siteName);
        dest.writeInt(indentStatus);
        dest.writeString(lastStatus);
        dest.writeInt(isApprove);
        dest.writeInt(approved);
        dest.writeInt(isLocalPurchase);
        dest.writeInt(isFullForceClose);
        dest.writeInt(isOneItemClose);
        dest.writeInt(fullyApproved);
        dest.writeInt(requestedById);
        dest.writeInt(isClosed);
        dest.writeString(updatedOn);
        dest.writeString(lastUpdatedBy);
        dest.writeInt(saveToDraft);
        dest.writeString(materialNames);
    }

    /**
     * Android uses this to rebuild instances and to make typed arrays when unparcelling.
     */
    public static final Creator<IndentModel> CREATOR = new Creator<IndentModel>() {
        @Override
        public IndentModel createFromParcel(Parcel in) {
            return new IndentModel(in);
        }

        @Override
        public IndentModel[] newArray(int size) {
            return new IndentModel[size];
        }
    };

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndentId() {
        return indentId;
    }

    public void setIndentId(int indentId) {
        this.indentId = indentId;
    }

    public int getIndentNo() {
        return indentNo;
    }

    public void setIndentNo(int indentNo) {
        this.indentNo = indentNo;
    }

    public int getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(int requisitionId) {
        this.requisitionId = requisitionId;
    }

    public int getRequisitionNo() {
        return requisitionNo;
    }

    public void setRequisitionNo(int requisitionNo) {
        this.requisitionNo = requisitionNo;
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

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getIndentStatus() {
        return indentStatus;
    }

    public void setIndentStatus(int indentStatus) {
        this.indentStatus = indentStatus;
    }

    public String getLastStatus() {
        // Reformats through StringUtils.toCapWordSentence on every call, so the getter can return
        // different text than the setter stored; null input goes to that helper as it is.
        return StringUtils.toCapWordSentence(lastStatus);
    }

    public void setLastStatus(String lastStatus) {
        // Stores the value unchanged; only the getter reformats it.
        this.lastStatus = lastStatus;
    }

    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public int getApproved() {
        return approved;
    }

    public void setApproved(int approved) {
        this.approved = approved;
    }

    public int getIsLocalPurchase() {
        return isLocalPurchase;
    }

    public void setIsLocalPurchase(int isLocalPurchase) {
        this.isLocalPurchase = isLocalPurchase;
    }

    public int getIsFullForceClose() {
        return isFullForceClose;
    }

    public void setIsFullForceClose(int isFullForceClose) {
        this.isFullForceClose = isFullForceClose;
    }

    public int getIsOneItemClose() {
        return isOneItemClose;
    }

    public void setIsOneItemClose(int isOneItemClose) {
        this.isOneItemClose = isOneItemClose;
    }

    public int getFullyApproved() {
        return fullyApproved;
    }

    public void setFullyApproved(int fullyApproved) {
        this.fullyApproved = fullyApproved;
    }

    public int getRequestedById() {
        return requestedById;
    }

    public void setRequestedById(int requestedById) {
        this.requestedById = requestedById;
    }

    public int getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public int getSaveToDraft() {
        return saveToDraft;
    }

    public void setSaveToDraft(int saveToDraft) {
        this.saveToDraft = saveToDraft;
    }

    public String getMaterialNames() {
        return materialNames;
    }

    public void setMaterialNames(String materialNames) {
        this.materialNames = materialNames;
    }

    @Override
    public String toString() {
        // Lists every field declared here but not the base-class state; string fields are wrapped
        // in single quotes, so a null shows as 'null', and lastStatus appears raw rather than
        // reformatted.
        return "IndentModel{" +
                "total=" + total +
                ", indentId=" + indentId +
                ", indentNo=" + indentNo +
                ", requisitionId=" + requisitionId +
                ", requisitionNo=" + requisitionNo +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", siteName='" + siteName + '\'' +
                ", indentStatus=" + indentStatus +
                ", lastStatus='" + lastStatus + '\'' +
                ", isApprove=" + isApprove +
                ", approved=" + approved +
                ", isLocalPurchase=" + isLocalPurchase +
                ", isFullForceClose=" + isFullForceClose +
                ", isOneItemClose=" + isOneItemClose +
                ", fullyApproved=" + fullyApproved +
                ", requestedById=" + requestedById +
                ", isClosed=" + isClosed +
                ", updatedOn='" + updatedOn + '\'' +
                ", lastUpdatedBy='" + lastUpdatedBy + '\'' +
                ", saveToDraft=" + saveToDraft +
                ", materialNames='" + materialNames + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled.
        return 0;
    }
}
