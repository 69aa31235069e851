/*
 * Holds the full record behind one service entry and moves it through an Android Parcel: a
 * ServiceModel summary, a job card number, a state-change author and remark, task,
 * internal-engineer, external-engineer and file lists, two flags, a last comment and a
 * last-modified long. writeToParcel first appends the PnmModel superclass data and then each field
 * in a fixed order. The Parcel constructor reads them back in that same order, so the two lists of
 * calls must always be changed together. Nested items are rebuilt through the CREATOR of
 * ServiceModel, ServiceTaskModel, ServiceEngineerModel and ServiceFileModel.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.gardavik.models.pnm.PnmModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailsModel extends PnmModel {

    private ServiceModel serviceModel;
    private int jobCardNo;
    private String pnmStateChangedBy;
    private String pnmStateChangeRemark;
    private ArrayList<ServiceTaskModel> serviceTaskModels;
    private ArrayList<ServiceEngineerModel> internalEngineerModels;
    private ArrayList<ServiceEngineerModel> externalEngineerModels;
    private boolean externalEngineerRequest;
    private boolean subJobCard;
    private String lastComment;
    private long lastModified;
    private ArrayList<ServiceFileModel> serviceFileModels;

    /**
     * Only the summary is set here; jobCardNo starts at 0, both flags are false, lastModified is
     * 0, and every list and string stays null until a setter runs.
     */
    public ServiceDetailsModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    /**
     * Rebuilds an instance written by writeToParcel. super(in) must come first because the
     * superclass data sits ahead of these fields in the parcel. A list that was written as null
     * comes back null from createTypedArrayList, not as an empty list.
     */
    protected ServiceDetailsModel(Parcel in) {
        super(in);
        // jobCardNo is read before serviceModel to match the write order, not the order in which
        // the fields are declared.
        jobCardNo = in.readInt();
        serviceModel = in.readParcelable(ServiceModel.class.getClassLoader());
        pnmStateChangedBy = in.readString();
        pnmStateChangeRemark = in.readString();
        serviceTaskModels = in.createTypedArrayList(ServiceTaskModel.CREATOR);
        internalEngineerModels = in.createTypedArrayList(ServiceEngineerModel.CREATOR);
        externalEngineerModels = in.createTypedArrayList(ServiceEngineerModel.CREATOR);
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads as
        // true.
        externalEngineerRequest = in.readByte() != 0;
        subJobCard = in.readByte() != 0;
        lastComment = in.readString();
        lastModified = in.readLong();
        serviceFileModels = in.createTypedArrayList(ServiceFileModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor: adding, removing or reordering a write here without
        // the same change there shifts every later read onto the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeInt(jobCardNo);
        // writeParcelable records the ServiceModel's class name, so readParcelable can find the
        // right CREATOR through the class loader.
        dest.writeParcelable(serviceModel, flags);
        dest.writeString(pnmStateChangedBy);
        dest.writeString(pnmStateChangeRemark);
        dest.writeTypedList(serviceTaskModels);
        dest.writeTypedList(internalEngineerModels);
        dest.writeTypedList(externalEngineerModels);
        dest.writeByte((byte) (externalEngineerRequest ? 1 : 0));
        dest.writeByte((byte) (subJobCard ? 1 : 0));
        dest.writeString(lastComment);
        dest.writeLong(lastModified);
        dest.writeTypedList(serviceFileModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel and Bundle code looks up this static field by name to rebuild instances; newArray
     * only creates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ServiceDetailsModel> CREATOR = new Parcelable.Creator<ServiceDetailsModel>() {
        @Override
        public ServiceDetailsModel createFromParcel(Parcel in) {
            return new ServiceDetailsModel(in);
        }

        @Override
        public ServiceDetailsModel[] newArray(int size) {
            return new ServiceDetailsModel[size];
        }
    };

    public ServiceModel getServiceModel() {
        return serviceModel;
    }

    public int getJobCardNo() {
        return jobCardNo;
    }

    public void setJobCardNo(int jobCardNo) {
        this.jobCardNo = jobCardNo;
    }

    public void setServiceModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    public String getPnmStateChangedBy() {
        return pnmStateChangedBy;
    }

    public void setPnmStateChangedBy(String pnmStateChangedBy) {
        this.pnmStateChangedBy = pnmStateChangedBy;
    }

    public String getPnmStateChangeRemark() {
        return pnmStateChangeRemark;
    }

    public void setPnmStateChangeRemark(String pnmStateChangeRemark) {
        this.pnmStateChangeRemark = pnmStateChangeRemark;
    }

    /**
     * Returns the stored list itself, which may be null, rather than a copy, so edits through it
     * change this model.
     */
    public List<ServiceTaskModel> getServiceTaskModels() {
        return serviceTaskModels;
    }

    /**
     * Stores the given list reference as it is; later changes to that list show up here and in the
     * next parcel write.
     */
    public void setServiceTaskModels(ArrayList<ServiceTaskModel> serviceTaskModels) {
        this.serviceTaskModels = serviceTaskModels;
    }

    public List<ServiceEngineerModel> getInternalEngineerModels() {
        return internalEngineerModels;
    }

    public void setInternalEngineerModels(ArrayList<ServiceEngineerModel> internalEngineerModels) {
        this.internalEngineerModels = internalEngineerModels;
    }

    public List<ServiceEngineerModel> getExternalEngineerModels() {
        return externalEngineerModels;
    }

    public void setExternalEngineerModels(ArrayList<ServiceEngineerModel> externalEngineerModels) {
        this.externalEngineerModels = externalEngineerModels;
    }

    public boolean isExternalEngineerRequest() {
        return externalEngineerRequest;
    }

    public void setExternalEngineerRequest(boolean externalEngineerRequest) {
        this.externalEngineerRequest = externalEngineerRequest;
    }

    public boolean isSubJobCard() {
        return subJobCard;
    }

    public void setSubJobCard(boolean subJobCard) {
        this.subJobCard = subJobCard;
    }

    public String getLastComment() {
        return lastComment;
    }

    public void setLastComment(String lastComment) {
        this.lastComment = lastComment;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public List<ServiceFileModel> getServiceFileModels() {
        return serviceFileModels;
    }

    public void setServiceFileModels(ArrayList<ServiceFileModel> serviceFileModels) {
        this.serviceFileModels = serviceFileModels;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the same fixed text for every instance, whatever its fields hold.
        return "ServiceDetailsModel - No details";
    }

}
