/*
 * Holds the flat values of one requisition (ints and strings only) and moves them between Android
 * components through a Parcel. The no-argument constructor tags a new instance with view-holder
 * type 114 through an inherited setter. The Parcel constructor rebuilds an instance by reading the
 * superclass part first and then each field in the same order that writeToParcel writes them.
 * Flag-like values such as approval, draft and rejection are kept as ints, not booleans, so any
 * int value survives the round trip unchanged. The accessors only store and return fields.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppLoaderModel;

public class RequisitionModel extends AppLoaderModel {
    /**
     * First field after the superclass data in the Parcel layout, so moving or retyping it shifts
     * every later read.
     */
    private int total;

    private int requisitionNo;

    private int departmentId;
    private String departmentName;

    /**
     * Both this and isApproved are plain ints with no link between them in this class; setting one
     * leaves the other unchanged.
     */
    private int approve;

    private int preparedById;

    private int status;
    private int isApproved;

    private int saveToDraft;

    private int isForceClose;

    private String lastStatus;

    private String createdOn;

    private String employeeName;

    private int forTankerStock;

    private int isDailyRequisition;

    private int isRejectedByDriver;

    private int rejectByBackDate;

    private String dep;

    private int requisitionForId;

    private String materialNames;

    /**
     * Only this constructor sets the view-holder type; the Parcel constructor never calls the
     * setter, so a restored instance has only whatever the superclass constructor reads.
     */
    public RequisitionModel() {
        this.setViewHolderType(114);
    }

    /**
     * Reads must follow writeToParcel step for step: super(in) consumes the inherited fields, then
     * 14 ints and 6 strings in a fixed interleaving, for example total, requisitionNo,
     * departmentId, then departmentName as a string. Reading one value out of place makes every
     * later read return the wrong field, or fail. A string written as null comes back as null.
     */
    protected RequisitionModel(Parcel in) {
        super(in);
        total = in.readInt();
        requisitionNo = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        approve = in.readInt();
        preparedById = in.readInt();
        status = in.readInt();
        isApproved = in.readInt();
        saveToDraft = in.readInt();
        isForceClose = in.readInt();
        lastStatus = in.readString();
        createdOn = in.readString();
        employeeName = in.readString();
        forTankerStock = in.readInt();
        isDailyRequisition = in.readInt();
        isRejectedByDriver = in.readInt();
        rejectByBackDate = in.readInt();
        dep = in.readString();
        // Second-to-last value; materialNames after it must stay the final read, to match the
        // write order.
        requisitionForId= in.readInt();
        materialNames = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray gives an array of
     * the requested size with every slot null.
     */
    public static final Parcelable.Creator<RequisitionModel> CREATOR = new Parcelable.Creator<RequisitionModel>() {
        @Override
        public RequisitionModel createFromParcel(Parcel in) {
            return new RequisitionModel(in);
        }

        @Override
        public RequisitionModel[] newArray(int size) {
            return new RequisitionModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(total);
        dest.writeInt(requisitionNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeInt(approve);
        dest.writeInt(preparedById);
        dest.writeInt(status);
        dest.writeInt(isApproved);
        dest.writeInt(saveToDraft);
        dest.writeInt(isForceClose);
        dest.writeString(lastStatus);
        dest.writeString(createdOn);
        dest.writeString(employeeName);
        dest.writeInt(forTankerStock);
        dest.writeInt(isDailyRequisition);
        dest.writeInt(isRejectedByDriver);
        dest.writeInt(rejectByBackDate);
        dest.writeString(dep);
        dest.writeInt(requisitionForId);
        dest.writeString(materialNames);
    }

    @Override
    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return 0;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public int getPreparedById() {
        return preparedById;
    }

    public void setPreparedById(int preparedById) {
        this.preparedById = preparedById;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public int getSaveToDraft() {
        return saveToDraft;
    }

    public void setSaveToDraft(int saveToDraft) {
        this.saveToDraft = saveToDraft;
    }

    public int getIsForceClose() {
        return isForceClose;
    }

    public void setIsForceClose(int isForceClose) {
        this.isForceClose = isForceClose;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getForTankerStock() {
        return forTankerStock;
    }

    public void setForTankerStock(int forTankerStock) {
        this.forTankerStock = forTankerStock;
    }

    public int getIsDailyRequisition() {
        return isDailyRequisition;
    }

    public void setIsDailyRequisition(int isDailyRequisition) {
        this.isDailyRequisition = isDailyRequisition;
    }

    public int getIsRejectedByDriver() {
        return isRejectedByDriver;
    }

    public void setIsRejectedByDriver(int isRejectedByDriver) {
        this.isRejectedByDriver = isRejectedByDriver;
    }

    public int getRejectByBackDate() {
        return rejectByBackDate;
    }

    public void setRejectByBackDate(int rejectByBackDate) {
        this.rejectByBackDate = rejectByBackDate;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public int getRequisitionForId() {
        return requisitionForId;
    }

    public void setRequisitionForId(int requisitionForId) {
        this.requisitionForId = requisitionForId;
    }

    public String getMaterialNames() {
        return materialNames;
    }

    public void setMaterialNames(String materialNames) {
        this.materialNames = materialNames;
    }

    @Override
    public String toString() {
        // Lists all 20 fields of this class, with string fields in single quotes and null ones
        // shown as null. Nothing from the superclass appears, so the view-holder type is not
        // shown.
        return "RequisitionModel{" +
                "total=" + total +
                ", requisitionNo=" + requisitionNo +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", approve=" + approve +
                ", preparedById=" + preparedById +
                ", status=" + status +
                ", isApproved=" + isApproved +
                ", saveToDraft=" + saveToDraft +
                ", isForceClose=" + isForceClose +
                ", lastStatus='" + lastStatus + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", employeeName='" + employeeName + '\'' +
                ", forTankerStock=" + forTankerStock +
                ", isDailyRequisition=" + isDailyRequisition +
                ", isRejectedByDriver=" + isRejectedByDriver +
                ", rejectByBackDate=" + rejectByBackDate +
                ", dep='" + dep + '\'' +
                ", requisitionForId=" + requisitionForId +
                ", materialNames='" + materialNames + '\'' +
                '}';
    }
}
