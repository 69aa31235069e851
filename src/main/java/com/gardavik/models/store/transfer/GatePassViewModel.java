/*
 * Holds one gate-pass record (requisition, department, site, people, status and flag fields, plus
 * its item list, attached files and a transfer state object) and carries it across Android
 * component boundaries as a Parcelable. The Parcel constructor and writeToParcel are a pair that
 * must visit the fields in exactly the same order, and both start with the AppRootModel state. The
 * static CREATOR is what the platform calls to rebuild instances. Most getters return fields
 * unchanged, while the two name getters and the two combined-label getters pass text through
 * StringUtils.toCapWordSentence for display.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GatePassViewModel extends AppRootModel {

    private int requisitionNo;
    private int departmentId;
    private String departmentName;
    private String registeredOn;
    private int issueToDepId;
    private int issuesToId;
    private String issuesToName;
    private int preparedById;
    private String preparedByName;
    private int hodById;
    private String hodByName;
    private int siteId;
    private String siteName;
    private String nature;
    private String createdOn;
    private int status;
    private String statusName;
    private String statusUpdatedBy;
    private String statusUpdatedOnAt;
    private int requisitionForId;
    /**
     * The ten boolean flags from here down each travel through the parcel as a single byte, 1 for
     * true and 0 for false, in declaration order.
     */
    private boolean approved;
    private boolean dailyRequisition;
    private boolean forceClosed;
    private boolean forTankerStock;
    private boolean forContractor;
    private boolean forEmployee;
    private boolean nonMechanical;
    private boolean hrMaterial;
    private boolean plantService;
    private boolean materialApprovedByAdmin;

    /**
     * These three have no initializer, so they stay null until a setter or the Parcel constructor
     * fills them, and callers of their getters must allow for null.
     */
    private ArrayList<RequisitionItemModel> itemModels;
    private ArrayList<FileModel> fileModels;
    private TransferStateModel stateModel;

    /**
     * Builds an empty model to be filled through setters: every int starts at 0, every boolean at
     * false and every reference at null.
     */
    public GatePassViewModel() {
    }

    /**
     * Rebuilds an instance from a Parcel made by writeToParcel: the parent state is read first,
     * then each field in the order it was written. A field added, removed or moved on one side
     * without the other shifts every later read and corrupts the object.
     */
    protected GatePassViewModel(Parcel in) {
        super(in);
        requisitionNo = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        registeredOn = in.readString();
        issueToDepId = in.readInt();
        issuesToId = in.readInt();
        issuesToName = in.readString();
        preparedById = in.readInt();
        preparedByName = in.readString();
        hodById = in.readInt();
        hodByName = in.readString();
        siteId = in.readInt();
        siteName = in.readString();
        nature = in.readString();
        createdOn = in.readString();
        status = in.readInt();
        statusName = in.readString();
        statusUpdatedBy = in.readString();
        statusUpdatedOnAt = in.readString();
        requisitionForId = in.readInt();
        // A byte reads back as true for any non-zero value, which matches the 1 or 0 that
        // writeToParcel writes.
        approved = in.readByte() != 0;
        dailyRequisition = in.readByte() != 0;
        forceClosed = in.readByte() != 0;
        forTankerStock = in.readByte() != 0;
        forContractor = in.readByte() != 0;
        forEmployee = in.readByte() != 0;
        nonMechanical = in.readByte() != 0;
        hrMaterial = in.readByte() != 0;
        plantService = in.readByte() != 0;
        materialApprovedByAdmin = in.readByte() != 0;
        // Typed list reads use each element type's CREATOR, and a list that was written as null
        // comes back as null, not as an empty list.
        itemModels = in.createTypedArrayList(RequisitionItemModel.CREATOR);
        fileModels = in.createTypedArrayList(FileModel.CREATOR);
        // The class loader of TransferStateModel is passed so the nested object's class can be
        // resolved while unparcelling, and a state written as null reads back as null.
        stateModel = in.readParcelable(TransferStateModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent state must go first because the Parcel constructor's super(in) consumes it
        // before reading any field of this class.
        super.writeToParcel(dest, flags);
        dest.writeInt(requisitionNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(registeredOn);
        dest.writeInt(issueToDepId);
        dest.writeInt(issuesToId);
        dest.writeString(issuesToName);
        dest.writeInt(preparedById);
        dest.writeString(preparedByName);
        dest.writeInt(hodById);
        dest.writeString(hodByName);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeString(nature);
        dest.writeString(createdOn);
        dest.writeInt(status);
        dest.writeString(statusName);
        dest.writeString(statusUpdatedBy);
        dest.writeString(statusUpdatedOnAt);
        dest.writeInt(requisitionForId);
        // Each flag is encoded as one byte, true as 1 and false as 0, in the same order the
        // constructor reads them back.
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeByte((byte) (dailyRequisition ? 1 : 0));
        dest.writeByte((byte) (forceClosed ? 1 : 0));
        dest.writeByte((byte) (forTankerStock ? 1 : 0));
        dest.writeByte((byte) (forContractor ? 1 : 0));
        dest.writeByte((byte) (forEmployee ? 1 : 0));
        dest.writeByte((byte) (nonMechanical ? 1 : 0));
        dest.writeByte((byte) (hrMaterial ? 1 : 0));
        dest.writeByte((byte) (plantService ? 1 : 0));
        dest.writeByte((byte) (materialApprovedByAdmin ? 1 : 0));
        // Each list is written as its element count followed by its elements, and a null list is
        // written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(itemModels);
        dest.writeTypedList(fileModels);
        // flags is forwarded so the nested state object is flattened under the same parcelable
        // flags as this one.
        dest.writeParcelable(stateModel, flags);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special objects, such as file descriptors, in this object's
        // flattened form.
        return 0;
    }

    /**
     * The platform finds this field by its name to rebuild GatePassViewModel instances and arrays
     * from a Parcel, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<GatePassViewModel> CREATOR = new Parcelable.Creator<GatePassViewModel>() {
        @Override
        public GatePassViewModel createFromParcel(Parcel in) {
            return new GatePassViewModel(in);
        }

        @Override
        public GatePassViewModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for when a Parcel holds
            // an array of these models.
            return new GatePassViewModel[size];
        }
    };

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

    public String getRegisteredOn() {
        return registeredOn;
    }

    public void setRegisteredOn(String registeredOn) {
        this.registeredOn = registeredOn;
    }

    public int getIssueToDepId() {
        return issueToDepId;
    }

    public void setIssueToDepId(int issueToDepId) {
        this.issueToDepId = issueToDepId;
    }

    public int getIssuesToId() {
        return issuesToId;
    }

    public void setIssuesToId(int issuesToId) {
        this.issuesToId = issuesToId;
    }

    public String getIssuesToName() {
        return issuesToName;
    }

    public void setIssuesToName(String issuesToName) {
        this.issuesToName = issuesToName;
    }

    public int getPreparedById() {
        return preparedById;
    }

    public void setPreparedById(int preparedById) {
        this.preparedById = preparedById;
    }

    public String getPreparedByName() {
        // Unlike most getters, this one returns the stored name passed through
        // StringUtils.toCapWordSentence, so the value read back can differ from the value set.
        return StringUtils.toCapWordSentence(preparedByName);
    }

    public void setPreparedByName(String preparedByName) {
        this.preparedByName = preparedByName;
    }

    public int getHodById() {
        return hodById;
    }

    public void setHodById(int hodById) {
        this.hodById = hodById;
    }

    public String getHodByName() {
        // Applies the same StringUtils.toCapWordSentence formatting as getPreparedByName, here to
        // hodByName.
        return StringUtils.toCapWordSentence(hodByName);
    }

    public void setHodByName(String hodByName) {
        this.hodByName = hodByName;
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

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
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

    public int getRequisitionForId() {
        return requisitionForId;
    }

    public void setRequisitionForId(int requisitionForId) {
        this.requisitionForId = requisitionForId;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isDailyRequisition() {
        return dailyRequisition;
    }

    public void setDailyRequisition(boolean dailyRequisition) {
        this.dailyRequisition = dailyRequisition;
    }

    public boolean isForceClosed() {
        return forceClosed;
    }

    public void setForceClosed(boolean forceClosed) {
        this.forceClosed = forceClosed;
    }

    public boolean isForTankerStock() {
        return forTankerStock;
    }

    public void setForTankerStock(boolean forTankerStock) {
        this.forTankerStock = forTankerStock;
    }

    public boolean isForContractor() {
        return forContractor;
    }

    public void setForContractor(boolean forContractor) {
        this.forContractor = forContractor;
    }

    public boolean isForEmployee() {
        return forEmployee;
    }

    public void setForEmployee(boolean forEmployee) {
        this.forEmployee = forEmployee;
    }

    public boolean isNonMechanical() {
        return nonMechanical;
    }

    public void setNonMechanical(boolean nonMechanical) {
        this.nonMechanical = nonMechanical;
    }

    public boolean isHrMaterial() {
        return hrMaterial;
    }

    public void setHrMaterial(boolean hrMaterial) {
        this.hrMaterial = hrMaterial;
    }

    public boolean isPlantService() {
        return plantService;
    }

    public void setPlantService(boolean plantService) {
        this.plantService = plantService;
    }

    public boolean isMaterialApprovedByAdmin() {
        return materialApprovedByAdmin;
    }

    public void setMaterialApprovedByAdmin(boolean materialApprovedByAdmin) {
        this.materialApprovedByAdmin = materialApprovedByAdmin;
    }

    public ArrayList<RequisitionItemModel> getItemModels() {
        // Returns the live list and not a copy, so adding or removing items through it changes
        // this model and what a later writeToParcel sends.
        return itemModels;
    }

    public void setItemModels(List<RequisitionItemModel> itemModels) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // reach this model; passing null throws NullPointerException from the ArrayList copy
        // constructor.
        this.itemModels = new ArrayList<>(itemModels);
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    public void setFileModels(ArrayList<FileModel> fileModels) {
        // Unlike setItemModels, this stores the caller's list itself without copying, so changes
        // made through either reference are shared.
        this.fileModels = fileModels;
    }

    public TransferStateModel getStateModel() {
        return stateModel;
    }

    public void setStateModel(TransferStateModel stateModel) {
        this.stateModel = stateModel;
    }

    public String getDeptSiteName() {
        // With department name D and site name S, the result is the formatted D, then the literal
        // " - ", then the formatted S.
        return StringUtils.toCapWordSentence(departmentName) + " - " + StringUtils.toCapWordSentence(siteName);
    }

    public String getStatusInfo() {
        // Joins the formatted status name, the literal " by " and the formatted statusUpdatedBy
        // value; statusUpdatedOnAt is not part of the label.
        return StringUtils.toCapWordSentence(statusName) + " by " + StringUtils.toCapWordSentence(statusUpdatedBy);
    }

    @Override
    public String toString() {
        // Prints the raw, unformatted values of the fields declared here, and prints the lists and
        // the state object through their own toString; AppRootModel fields are not included.
        return "TransferViewModel{" +
                "requisitionNo=" + requisitionNo +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", registeredOn='" + registeredOn + '\'' +
                ", issueToDepId=" + issueToDepId +
                ", issuesToId=" + issuesToId +
                ", issuesToName='" + issuesToName + '\'' +
                ", preparedById=" + preparedById +
                ", preparedByName='" + preparedByName + '\'' +
                ", hodById=" + hodById +
                ", hodByName='" + hodByName + '\'' +
                ", siteId=" + siteId +
                ", siteName='" + siteName + '\'' +
                ", nature='" + nature + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", statusUpdatedBy='" + statusUpdatedBy + '\'' +
                ", statusUpdatedOnAt='" + statusUpdatedOnAt + '\'' +
                ", requisitionForId=" + requisitionForId +
                ", approved=" + approved +
                ", dailyRequisition=" + dailyRequisition +
                ", forceClosed=" + forceClosed +
                ", forTankerStock=" + forTankerStock +
                ", forContractor=" + forContractor +
                ", forEmployee=" + forEmployee +
                ", nonMechanical=" + nonMechanical +
                ", hrMaterial=" + hrMaterial +
                ", plantService=" + plantService +
                ", materialApprovedByAdmin=" + materialApprovedByAdmin +
                ", itemModels=" + itemModels +
                ", fileModels=" + fileModels +
                ", stateModel=" + stateModel +
                '}';
    }
}
