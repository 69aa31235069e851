/*
 * Holds the details of one visit record: string ids, client and contact data, place, reason,
 * discussion summary, remark and timestamp, an optional ordered amount, and two FileModel lists.
 * As a Parcelable, writeToParcel writes the fields in a fixed order, and CREATOR calls the Parcel
 * constructor, which reads them back in that same order. The nullable amount and the two lists
 * need their own null handling on both sides. All other members are plain getters and setters.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;

import java.util.ArrayList;

public class ODDetailsModel implements Parcelable {

    private String id;
    private String odId;
    private String clientName;
    private String contactPerson;
    private String phoneNo;
    private String modeOfComm;
    private String placeOfVisit;
    private String reasonOfVisit;
    private String discussionSummary;
    private String remark;
    private String dateTime;
    /**
     * Boxed so that "no amount" can be stored as null. This is why it is parceled with a presence
     * byte.
     */
    private Double orderedAmount;
    /**
     * Both lists start null and stay null until a setter or the Parcel constructor gives them a
     * value.
     */
    private ArrayList<FileModel> photoFileList = null;
    private ArrayList<FileModel> requiredFileList = null;
    private String specialization;

    /**
     * Every assignment here reads the same field it writes, so after construction all fields are
     * null, including both file lists.
     */
    public ODDetailsModel() {
        this.id = id;
        this.odId = odId;
        this.clientName = clientName;
        this.contactPerson = contactPerson;
        this.phoneNo = phoneNo;
        this.modeOfComm = modeOfComm;
        this.placeOfVisit = placeOfVisit;
        this.reasonOfVisit = reasonOfVisit;
        this.discussionSummary = discussionSummary;
        this.remark = remark;
        this.dateTime = dateTime;
        this.orderedAmount = orderedAmount;
        this.photoFileList = null;
        this.requiredFileList = null;
        this.specialization = specialization;
    }

    /**
     * Its reads mirror writeToParcel one for one. Unlike the other constructor it fills every
     * field from the Parcel.
     */
    public ODDetailsModel(Parcel in) {
        id = in.readString();
        odId = in.readString();
        clientName = in.readString();
        contactPerson = in.readString();
        phoneNo = in.readString();
        modeOfComm = in.readString();
        placeOfVisit = in.readString();
        reasonOfVisit = in.readString();
        discussionSummary = in.readString();
        remark = in.readString();
        dateTime = in.readString();
        // The presence byte decides whether a double follows. For example, byte 0 gives a null
        // amount and no double is read, while byte 1 followed by 2500.0 gives 2500.0.
        if (in.readByte() == 0) {
            orderedAmount = null;
        } else {
            orderedAmount = in.readDouble();
        }
        // createTypedArrayList returns null when the writer wrote a null list, so null lists come
        // back null and empty lists come back empty.
        photoFileList = in.createTypedArrayList(FileModel.CREATOR);
        requiredFileList = in.createTypedArrayList(FileModel.CREATOR);
        specialization = in.readString();
    }

    public static final Creator<ODDetailsModel> CREATOR = new Creator<ODDetailsModel>() {
        @Override
        public ODDetailsModel createFromParcel(Parcel in) {
            return new ODDetailsModel(in);
        }

        @Override
        public ODDetailsModel[] newArray(int size) {
            return new ODDetailsModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getModeOfComm() {
        return modeOfComm;
    }

    public void setModeOfComm(String modeOfComm) {
        this.modeOfComm = modeOfComm;
    }

    public String getPlaceOfVisit() {
        return placeOfVisit;
    }

    public void setPlaceOfVisit(String placeOfVisit) {
        this.placeOfVisit = placeOfVisit;
    }

    public String getReasonOfVisit() {
        return reasonOfVisit;
    }

    public void setReasonOfVisit(String reasonOfVisit) {
        this.reasonOfVisit = reasonOfVisit;
    }

    public String getDiscussionSummary() {
        return discussionSummary;
    }

    public void setDiscussionSummary(String discussionSummary) {
        this.discussionSummary = discussionSummary;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Double getOrderedAmount() {
        return orderedAmount;
    }

    public void setOrderedAmount(Double orderedAmount) {
        this.orderedAmount = orderedAmount;
    }

    /**
     * May return null, either after the no-argument constructor or after a Parcel round trip of a
     * null list.
     */
    public ArrayList<FileModel> getPhotoFileList() {
        return photoFileList;
    }

    public void setPhotoFileList(ArrayList<FileModel> photoFileList) {
        this.photoFileList = photoFileList;
    }

    public ArrayList<FileModel> getRequiredFileList() {
        return requiredFileList;
    }

    public void setRequiredFileList(ArrayList<FileModel> requiredFileList) {
        this.requiredFileList = requiredFileList;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(odId);
        dest.writeString(clientName);
        dest.writeString(contactPerson);
        dest.writeString(phoneNo);
        dest.writeString(modeOfComm);
        dest.writeString(placeOfVisit);
        dest.writeString(reasonOfVisit);
        dest.writeString(discussionSummary);
        dest.writeString(remark);
        dest.writeString(dateTime);
        // writeDouble takes a primitive, so a null amount would throw on unboxing. The marker byte
        // avoids this and tells the reader whether a double follows.
        if (orderedAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(orderedAmount);
        }
        // writeTypedList writes the size, or -1 for null, and then each FileModel through its own
        // writeToParcel.
        dest.writeTypedList(photoFileList);
        dest.writeTypedList(requiredFileList);
        dest.writeString(specialization);
    }

}
