/*
 * Carries the summary of one service entry and passes it through an Android Parcel on top of the
 * AppLoaderModel data. It holds the service name, type, state and request with its color, the
 * identifying details and current state of the linked pnm item, three date longs and a last-update
 * long. writeToParcel writes the superclass first and then every field in declaration order, and
 * the Parcel constructor reads them back in that exact sequence. ServiceDetailsModel embeds one
 * instance and restores it through the CREATOR here.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.gardavik.models.AppLoaderModel;

public class ServiceModel extends AppLoaderModel {

    /**
     * Any of the string fields may stay null; writeString and readString carry null through a
     * parcel round trip unchanged.
     */
    private String serviceName;
    private String serviceType;
    private String serviceState;
    private String serviceRequest;
    private String serviceRequestColor;
    private int pnmId;
    private String pnmAssetCode;
    private String pnmManufacturer;
    private String pnmCategory;
    private String pnmModel;
    private String pnmRegNo;
    private int pnmStateId;
    private String pnmStateName;
    private String pnmStateColor;
    /**
     * Each date is held as a long and is 0 when never set; the code here does no unit conversion
     * on these values.
     */
    private long dateDue;
    private long dateRescheduled;
    private long dateRecovery;
    private long lastUpdate;

    /**
     * Only this constructor sets the view holder type in this class; the Parcel constructor leaves
     * that value to whatever super(in) restores.
     */
    public ServiceModel() {
        setViewHolderType(114);
    }

    /**
     * super(in) must run first because the AppLoaderModel data comes before these fields in the
     * parcel. Each read below pairs one-to-one with a write in writeToParcel, so a type mismatch,
     * such as readInt where writeString was used, corrupts every later field.
     */
    protected ServiceModel(Parcel in) {
        super(in);
        serviceName = in.readString();
        serviceType = in.readString();
        serviceState = in.readString();
        serviceRequest = in.readString();
        serviceRequestColor = in.readString();
        pnmId = in.readInt();
        pnmAssetCode = in.readString();
        pnmManufacturer = in.readString();
        pnmCategory = in.readString();
        pnmModel = in.readString();
        pnmRegNo = in.readString();
        pnmStateId = in.readInt();
        pnmStateName = in.readString();
        pnmStateColor = in.readString();
        dateDue = in.readLong();
        dateRescheduled = in.readLong();
        dateRecovery = in.readLong();
        lastUpdate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor: the int pnmId sits
        // between the five service strings and the five pnm strings, and pnmStateId sits between
        // pnmRegNo and pnmStateName.
        super.writeToParcel(dest, flags);
        dest.writeString(serviceName);
        dest.writeString(serviceType);
        dest.writeString(serviceState);
        dest.writeString(serviceRequest);
        dest.writeString(serviceRequestColor);
        dest.writeInt(pnmId);
        dest.writeString(pnmAssetCode);
        dest.writeString(pnmManufacturer);
        dest.writeString(pnmCategory);
        dest.writeString(pnmModel);
        dest.writeString(pnmRegNo);
        dest.writeInt(pnmStateId);
        dest.writeString(pnmStateName);
        dest.writeString(pnmStateColor);
        dest.writeLong(dateDue);
        dest.writeLong(dateRescheduled);
        dest.writeLong(dateRecovery);
        dest.writeLong(lastUpdate);
    }

    /**
     * Static lookup point used by readParcelable in ServiceDetailsModel, and by any Parcel or
     * Bundle code, to rebuild an instance.
     */
    public static final Parcelable.Creator<ServiceModel> CREATOR = new Parcelable.Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel in) {
            return new ServiceModel(in);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
        }
    };

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceState() {
        return serviceState;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public String getServiceRequest() {
        return serviceRequest;
    }

    public void setServiceRequest(String serviceRequest) {
        this.serviceRequest = serviceRequest;
    }

    public String getServiceRequestColor() {
        return serviceRequestColor;
    }

    public void setServiceRequestColor(String serviceRequestColor) {
        this.serviceRequestColor = serviceRequestColor;
    }

    public int getPnmId() {
        return pnmId;
    }

    public void setPnmId(int pnmId) {
        this.pnmId = pnmId;
    }

    public String getPnmAssetCode() {
        return pnmAssetCode;
    }

    public void setPnmAssetCode(String pnmAssetCode) {
        this.pnmAssetCode = pnmAssetCode;
    }

    public String getPnmManufacturer() {
        return pnmManufacturer;
    }

    public void setPnmManufacturer(String pnmManufacturer) {
        this.pnmManufacturer = pnmManufacturer;
    }

    public String getPnmCategory() {
        return pnmCategory;
    }

    public void setPnmCategory(String pnmCategory) {
        this.pnmCategory = pnmCategory;
    }

    public String getPnmModel() {
        return pnmModel;
    }

    public void setPnmModel(String pnmModel) {
        this.pnmModel = pnmModel;
    }

    public String getPnmRegNo() {
        return pnmRegNo;
    }

    public void setPnmRegNo(String pnmRegNo) {
        this.pnmRegNo = pnmRegNo;
    }

    public int getPnmStateId() {
        return pnmStateId;
    }

    public void setPnmStateId(int pnmStateId) {
        this.pnmStateId = pnmStateId;
    }

    public String getPnmStateName() {
        return pnmStateName;
    }

    public void setPnmStateName(String pnmStateName) {
        this.pnmStateName = pnmStateName;
    }

    public String getPnmStateColor() {
        return pnmStateColor;
    }

    public void setPnmStateColor(String pnmStateColor) {
        this.pnmStateColor = pnmStateColor;
    }

    public long getDateDue() {
        return dateDue;
    }

    public void setDateDue(long dateDue) {
        this.dateDue = dateDue;
    }

    public long getDateRescheduled() {
        return dateRescheduled;
    }

    public void setDateRescheduled(long dateRescheduled) {
        this.dateRescheduled = dateRescheduled;
    }

    public long getDateRecovery() {
        return dateRecovery;
    }

    public void setDateRecovery(long dateRecovery) {
        this.dateRecovery = dateRecovery;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @CallSuper
    @NonNull
    @Override
    public String toString() {
        // Joins the asset code and the service name with " - ": asset code A12 and name Oil give
        // "A12 - Oil", and a null field prints as "null".
        return String.format("%s - %s", pnmAssetCode, serviceName);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
