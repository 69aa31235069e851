/*
 * Holds one indent record as a Parcelable object so it can be passed between Android components.
 * It carries identifiers, department and site names, status details, the people who requested,
 * verified and approved it, four flags, and lists of items, files and states. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, each after the
 * AppRootModel part, so the two must always change together. A few getters build display text from
 * stored fields: department plus site, a status line, and checks that a person's name is present.
 */
package com.gardavik.models.store.indent;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.FileModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IndentViewModel extends AppRootModel {

    /**
     * Android looks up this public static field to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * given size with every slot null.
     */
    public static final Parcelable.Creator<IndentViewModel> CREATOR = new Parcelable.Creator<IndentViewModel>() {
        @Override
        public IndentViewModel createFromParcel(Parcel in) {
            return new IndentViewModel(in);
        }

        @Override
        public IndentViewModel[] newArray(int size) {
            return new IndentViewModel[size];
        }
    };
    private int indentNo;
    private int requisitionId;
    private int requisitionNo;
    private int departmentId;
    private String departmentName;
    private int siteId;
    private String siteName;
    private String registeredOn;
    private String createdOn;
    private int status;
    private String statusName;
    private String statusUpdatedBy;
    private String statusUpdatedOnAt;
    private int requestedById;
    private String requestedByName;
    private int verifiedById;
    private String verifiedByName;
    private int approvedById;
    private String approvedByName;
    private boolean approved;
    private boolean localPurchase;
    private boolean plantService;
    private boolean canSendToLp;
    /**
     * Kept as an ArrayList because createTypedArrayList produces one; setItemModels replaces it
     * with a copy of the caller's list rather than the list itself.
     */
    private ArrayList<IndentItemModel> itemModels;
    private ArrayList<FileModel> fileModels;
    private IndentStateModel nextStateModel;
    private ArrayList<IndentStateModel> lpStateModels;

    public IndentViewModel() {
    }

    /**
     * Reads the parent's data first, then each field with the same type and in the same position
     * writeToParcel used. One swapped or missing read shifts every later value, so a change to
     * either method must be mirrored in the other.
     */
    protected IndentViewModel(Parcel in) {
        super(in);
        indentNo = in.readInt();
        requisitionId = in.readInt();
        requisitionNo = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        siteId = in.readInt();
        siteName = in.readString();
        registeredOn = in.readString();
        createdOn = in.readString();
        status = in.readInt();
        statusName = in.readString();
        statusUpdatedBy = in.readString();
        statusUpdatedOnAt = in.readString();
        requestedById = in.readInt();
        requestedByName = in.readString();
        verifiedById = in.readInt();
        verifiedByName = in.readString();
        approvedById = in.readInt();
        approvedByName = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written for each flag in
        // writeToParcel.
        approved = in.readByte() != 0;
        localPurchase = in.readByte() != 0;
        plantService = in.readByte() != 0;
        canSendToLp = in.readByte() != 0;
        // createTypedArrayList returns null when writeTypedList was given null, so itemModels,
        // fileModels and lpStateModels can be null after unmarshalling.
        itemModels = in.createTypedArrayList(IndentItemModel.CREATOR);
        fileModels = in.createTypedArrayList(FileModel.CREATOR);
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // ahead of the object; a null nextStateModel comes back as null.
        nextStateModel = in.readParcelable(IndentStateModel.class.getClassLoader());
        lpStateModels = in.createTypedArrayList(IndentStateModel.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first to line up with super(in) at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(indentNo);
        dest.writeInt(requisitionId);
        dest.writeInt(requisitionNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeString(registeredOn);
        dest.writeString(createdOn);
        dest.writeInt(status);
        dest.writeString(statusName);
        dest.writeString(statusUpdatedBy);
        dest.writeString(statusUpdatedOnAt);
        dest.writeInt(requestedById);
        dest.writeString(requestedByName);
        dest.writeInt(verifiedById);
        dest.writeString(verifiedByName);
        dest.writeInt(approvedById);
        dest.writeString(approvedByName);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeByte((byte) (localPurchase ? 1 : 0));
        dest.writeByte((byte) (plantService ? 1 : 0));
        dest.writeByte((byte) (canSendToLp ? 1 : 0));
        // writeTypedList stores a count and then each element, or a null marker, which is the
        // layout createTypedArrayList reads back.
        dest.writeTypedList(itemModels);
        dest.writeTypedList(fileModels);
        dest.writeParcelable(nextStateModel, flags);
        dest.writeTypedList(lpStateModels);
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

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getRegisteredOn() {
        return registeredOn;
    }

    public void setRegisteredOn(String registeredOn) {
        this.registeredOn = registeredOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusUpdatedBy() {
        return statusUpdatedBy;
    }

    public void setStatusUpdatedBy(String statusUpdatedBy) {
        this.statusUpdatedBy = statusUpdatedBy;
    }

    public String getStatusUpdatedOnAt() {
        return statusUpdatedOnAt;
    }

    public void setStatusUpdatedOnAt(String statusUpdatedOnAt) {
        this.statusUpdatedOnAt = statusUpdatedOnAt;
    }

    public int getRequestedById() {
        return requestedById;
    }

    public void setRequestedById(int requestedById) {
        this.requestedById = requestedById;
    }

    public String getRequestedByName() {
        return requestedByName;
    }

    /**
     * True unless StringUtils.isInvalid reports requestedByName as invalid; hasVerifiedBy and
     * hasApprovedBy apply the same test to their own names.
     */
    public boolean hasRequestedBy() {
        return !StringUtils.isInvalid(requestedByName);
    }

    public void setRequestedByName(String requestedByName) {
        this.requestedByName = requestedByName;
    }

    public int getVerifiedById() {
        return verifiedById;
    }

    public void setVerifiedById(int verifiedById) {
        this.verifiedById = verifiedById;
    }

    public String getVerifiedByName() {
        return verifiedByName;
    }

    public boolean hasVerifiedBy() {
        return !StringUtils.isInvalid(verifiedByName);
    }

    public void setVerifiedByName(String verifiedByName) {
        this.verifiedByName = verifiedByName;
    }

    public int getApprovedById() {
        return approvedById;
    }

    public void setApprovedById(int approvedById) {
        this.approvedById = approvedById;
    }

    public String getApprovedByName() {
        return approvedByName;
    }

    public boolean hasApprovedBy() {
        return !StringUtils.isInvalid(approvedByName);
    }

    public void setApprovedByName(String approvedByName) {
        this.approvedByName = approvedByName;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isLocalPurchase() {
        return localPurchase;
    }

    public void setLocalPurchase(boolean localPurchase) {
        this.localPurchase = localPurchase;
    }

    public boolean isPlantService() {
        return plantService;
    }

    public void setPlantService(boolean plantService) {
        this.plantService = plantService;
    }

    public boolean isCanSendToLp() {
        return canSendToLp;
    }

    public void setCanSendToLp(boolean canSendToLp) {
        this.canSendToLp = canSendToLp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * model.
     */
    public ArrayList<IndentItemModel> getItemModels() {
        return itemModels;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list don't
     * reach this model; passing null throws NullPointerException from the ArrayList constructor.
     */
    public void setItemModels(List<IndentItemModel> itemModels) {
        this.itemModels = new ArrayList<>(itemModels);
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    /**
     * Unlike setItemModels, stores the caller's reference as is, so both sides share one list;
     * null is kept as null.
     */
    public void setFileModels(ArrayList<FileModel> fileModels) {
        this.fileModels = fileModels;
    }

    public IndentStateModel getNextStateModel() {
        return nextStateModel;
    }

    public void setNextStateModel(IndentStateModel nextStateModel) {
        this.nextStateModel = nextStateModel;
    }

    /**
     * Joins the two names with " - ", e.g. department "Stores" and site "Yard 2" give "Stores -
     * Yard 2"; a null name appears as the text "null".
     */
    public String getDeptSiteName() {
        return departmentName + " - " + siteName;
    }

    /**
     * Passes statusName and statusUpdatedBy each through StringUtils.toCapWordSentence and joins
     * the two results with " by ", giving text of the form "<status> by <updater>".
     */
    public String getStatusInfo() {
        return StringUtils.toCapWordSentence(statusName) + " by " + StringUtils.toCapWordSentence(statusUpdatedBy);
    }

    /**
     * Like getItemModels, returns the live list rather than a copy.
     */
    public ArrayList<IndentStateModel> getLpStateModels() {
        return lpStateModels;
    }

    public void setLpStateModels(ArrayList<IndentStateModel> lpStateModels) {
        this.lpStateModels = lpStateModels;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so each element's toString appears inside square
        // brackets, and a null list prints as "null".
        return "IndentViewModel{" +
                "indentNo=" + indentNo +
                ", requisitionId=" + requisitionId +
                ", requisitionNo=" + requisitionNo +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", siteId=" + siteId +
                ", siteName='" + siteName + '\'' +
                ", registeredOn='" + registeredOn + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", statusUpdatedBy='" + statusUpdatedBy + '\'' +
                ", statusUpdatedOnAt='" + statusUpdatedOnAt + '\'' +
                ", requestedById=" + requestedById +
                ", requestedByName='" + requestedByName + '\'' +
                ", verifiedById=" + verifiedById +
                ", verifiedByName='" + verifiedByName + '\'' +
                ", approvedById=" + approvedById +
                ", approvedByName='" + approvedByName + '\'' +
                ", approved=" + approved +
                ", localPurchase=" + localPurchase +
                ", plantService=" + plantService +
                ", canSendToLp=" + canSendToLp +
                ", itemModels=" + itemModels +
                ", fileModels=" + fileModels +
                ", nextStateModel=" + nextStateModel +
                ", lpStateModels=" + lpStateModels +
                '}';
    }
}
