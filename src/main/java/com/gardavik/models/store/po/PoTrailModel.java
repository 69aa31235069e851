package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

/**
 * One step of a purchase order's trail: the status it reached, who moved it and with what comment.
 */
public class PoTrailModel extends AppRootModel {
    private String createdOn;
    private String status;
    private String comment;
    private String reasonKey;
    private String empName;
    private String designation;

    public PoTrailModel() {
    }

    protected PoTrailModel(Parcel in) {
        super(in);
        createdOn = in.readString();
        status = in.readString();
        comment = in.readString();
        reasonKey = in.readString();
        empName = in.readString();
        designation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(createdOn);
        dest.writeString(status);
        dest.writeString(comment);
        dest.writeString(reasonKey);
        dest.writeString(empName);
        dest.writeString(designation);
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReasonKey() {
        return reasonKey;
    }

    public void setReasonKey(String reasonKey) {
        this.reasonKey = reasonKey;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PoTrailModel> CREATOR = new Parcelable.Creator<PoTrailModel>() {
        @Override
        public PoTrailModel createFromParcel(Parcel in) {
            return new PoTrailModel(in);
        }

        @Override
        public PoTrailModel[] newArray(int size) {
            return new PoTrailModel[size];
        }
    };
}
