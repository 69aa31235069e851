/*
 * Holds the detailed record of one requisition for display: ids paired with names, status text and
 * the person who last changed it, ten boolean flags, a list of items, a list of attached files,
 * and a state object. It passes between Android components through a Parcel: ints and strings are
 * written first, then each boolean as one byte, then the two lists as typed lists, and last the
 * state object as a nested Parcelable. Both the Parcel constructor and writeToParcel follow that
 * one fixed order after the superclass data. A few getters return names formatted through
 * StringUtils.toCapWordSentence, not as stored, and two getters build display strings by joining
 * pairs of fields. Setters store values unchanged, except the item-list setter, which copies its
 * input.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.FileModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RequisitionViewModel extends AppRootModel {

    /**
     * Both this and requisitionForId are plain ints; this class gives them no meaning beyond
     * storing and parcelling them.
     */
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
     * Ten flags follow; each one travels in the Parcel as a single byte, in the order they are
     * declared here.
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
     * Null after the no-argument constructor until a list is set or a Parcel is read, so callers
     * must allow for null.
     */
    private ArrayList<RequisitionItemModel> itemModels;

    /**
     * Like the item list, null until set; the setter keeps the caller's list object itself rather
     * than a copy.
     */
    private ArrayList<FileModel> fileModels;

    /**
     * Written last in the Parcel, so it must stay the final read in the Parcel constructor.
     */
    private RequisitionStateModel stateModel;

    /**
     * Leaves every reference field null and every number and flag at its default: zero for ints
     * and false for booleans.
     */
    public RequisitionViewModel() {
    }

    /**
     * Reads follow writeToParcel exactly: super(in) first, then the ints and strings in their
     * interleaved order, then ten bytes, then the two lists and the state object. A byte other
     * than 0 reads as true, so a written 1 gives back true.
     */
    protected RequisitionViewModel(Parcel in) {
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
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // stays null after the round trip; elements are rebuilt through
        // RequisitionItemModel.CREATOR.
        itemModels = in.createTypedArrayList(RequisitionItemModel.CREATOR);
        fileModels = in.createTypedArrayList(FileModel.CREATOR);
        // The class loader of RequisitionStateModel lets the Parcel find the concrete class named
        // in the data; a null state object written earlier reads back as null.
        stateModel = in.readParcelable(RequisitionStateModel.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it rebuilds instances; newArray gives an array
     * of the requested size with every slot null.
     */
    public static final Parcelable.Creator<RequisitionViewModel> CREATOR = new Parcelable.Creator<RequisitionViewModel>() {
        @Override
        public RequisitionViewModel createFromParcel(Parcel in) {
            return new RequisitionViewModel(in);
        }

        @Override
        public RequisitionViewModel[] newArray(int size) {
            return new RequisitionViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part has to come first, because the Parcel constructor calls super(in)
        // before reading anything else.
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
        // Each flag becomes one byte, 1 for true and 0 for false; the Parcel constructor turns any
        // nonzero byte back into true.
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
        // Each element is written through its own writeToParcel, so each item and file type must
        // keep its own read and write order in step.
        dest.writeTypedList(itemModels);
        dest.writeTypedList(fileModels);
        // Passes the caller's flags on to the nested object unchanged.
        dest.writeParcelable(stateModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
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

    /**
     * Returns the name after toCapWordSentence formatting, while the field and toString keep the
     * raw value given to the setter, so getter output and stored value can differ.
     */
    public String getPreparedByName() {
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

    /**
     * Formats the name the same way as getPreparedByName; the field itself stays unformatted.
     */
    public String getHodByName() {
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

    /**
     * Returns the list held in the field, not a copy, so changes made through it change this
     * model.
     */
    public ArrayList<RequisitionItemModel> getItemModels() {
        return itemModels;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach this model; a null argument throws NullPointerException from the ArrayList copy
     * constructor.
     */
    public void setItemModels(List<RequisitionItemModel> itemModels) {
        this.itemModels = new ArrayList<>(itemModels);
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    /**
     * Stores the caller's list itself, unlike setItemModels, so changes on either side are shared.
     */
    public void setFileModels(ArrayList<FileModel> fileModels) {
        this.fileModels = fileModels;
    }

    public RequisitionStateModel getStateModel() {
        return stateModel;
    }

    public void setStateModel(RequisitionStateModel stateModel) {
        this.stateModel = stateModel;
    }

    /**
     * Formats each name separately and joins them with " - ". For example, a department name A and
     * a site name B give the formatted A, then space, hyphen, space, then the formatted B.
     */
    public String getDeptSiteName() {
        return StringUtils.toCapWordSentence(departmentName) + " - " + StringUtils.toCapWordSentence(siteName);
    }

    /**
     * Joins the formatted status name and the formatted name of who updated it with " by ", giving
     * a string of the form status by updater.
     */
    public String getStatusInfo() {
        return StringUtils.toCapWordSentence(statusName) + " by " + StringUtils.toCapWordSentence(statusUpdatedBy);
    }

    @Override
    public String toString() {
        // Prints raw field values, not the formatted ones from the getters, with the lists and
        // state object shown through their own toString; superclass state is not included.
        return "RequisitionViewModel{" +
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
