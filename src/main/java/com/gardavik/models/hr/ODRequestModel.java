package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;
import com.gardavik.models.reimbursement.ReimbursementModel;

/**
 * One outdoor-duty (OD) attendance: who, when, the check-in/out places and reasons, its approval,
 * the OD details form and the expense claimed on it. A header row of a date-grouped list has only
 * isHeader and appliedDate set. Also kept as Gson text in the offline OD table.
 */
public class ODRequestModel implements Parcelable {

    private String id;
    private String name;
    private String imageUrl;
    private String designation;
    private String empCode;
    private String status;
    private String appliedDate;
    private String checkInTime;
    private String checkOutTime;
    private String duration;
    private String authorizeRemarks;
    private String approvedDuration;
    private int distance;
    private boolean tripTampered;
    private double checkInLatitude;
    private double checkInLongitude;
    private String checkInAddress;
    private String checkInReason;
    private String checkInImageUrl;
    private double checkOutLatitude;
    private double checkOutLongitude;
    private String checkOutAddress;
    private String checkOutReason;
    private String checkOutImageUrl;
    private ODDetailsModel odDetailsModel;
    private ReimbursementModel expenseModel;
    private boolean isHeader;

    public ODRequestModel() {
    }

    protected ODRequestModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        designation = in.readString();
        empCode = in.readString();
        status = in.readString();
        appliedDate = in.readString();
        checkInTime = in.readString();
        checkOutTime = in.readString();
        duration = in.readString();
        authorizeRemarks = in.readString();
        approvedDuration = in.readString();
        distance = in.readInt();
        tripTampered = in.readByte() != 0;
        checkInLatitude = in.readDouble();
        checkInLongitude = in.readDouble();
        checkInAddress = in.readString();
        checkInReason = in.readString();
        checkInImageUrl = in.readString();
        checkOutLatitude = in.readDouble();
        checkOutLongitude = in.readDouble();
        checkOutAddress = in.readString();
        checkOutReason = in.readString();
        checkOutImageUrl = in.readString();
        odDetailsModel = in.readParcelable(ODDetailsModel.class.getClassLoader());
        expenseModel = in.readParcelable(ReimbursementModel.class.getClassLoader());
        isHeader = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(designation);
        dest.writeString(empCode);
        dest.writeString(status);
        dest.writeString(appliedDate);
        dest.writeString(checkInTime);
        dest.writeString(checkOutTime);
        dest.writeString(duration);
        dest.writeString(authorizeRemarks);
        dest.writeString(approvedDuration);
        dest.writeInt(distance);
        dest.writeByte((byte) (tripTampered ? 1 : 0));
        dest.writeDouble(checkInLatitude);
        dest.writeDouble(checkInLongitude);
        dest.writeString(checkInAddress);
        dest.writeString(checkInReason);
        dest.writeString(checkInImageUrl);
        dest.writeDouble(checkOutLatitude);
        dest.writeDouble(checkOutLongitude);
        dest.writeString(checkOutAddress);
        dest.writeString(checkOutReason);
        dest.writeString(checkOutImageUrl);
        dest.writeParcelable(odDetailsModel, flags);
        dest.writeParcelable(expenseModel, flags);
        dest.writeByte((byte) (isHeader ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ODRequestModel> CREATOR = new Creator<ODRequestModel>() {
        @Override
        public ODRequestModel createFromParcel(Parcel in) {
            return new ODRequestModel(in);
        }

        @Override
        public ODRequestModel[] newArray(int size) {
            return new ODRequestModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAuthorizeRemarks() {
        return authorizeRemarks;
    }

    public void setAuthorizeRemarks(String authorizeRemarks) {
        this.authorizeRemarks = authorizeRemarks;
    }

    public String getApprovedDuration() {
        return approvedDuration;
    }

    public void setApprovedDuration(String approvedDuration) {
        this.approvedDuration = approvedDuration;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isTripTampered() {
        return tripTampered;
    }

    public void setTripTampered(boolean tripTampered) {
        this.tripTampered = tripTampered;
    }

    public double getCheckInLatitude() {
        return checkInLatitude;
    }

    public void setCheckInLatitude(double checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public double getCheckInLongitude() {
        return checkInLongitude;
    }

    public void setCheckInLongitude(double checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public String getCheckInAddress() {
        return checkInAddress;
    }

    public void setCheckInAddress(String checkInAddress) {
        this.checkInAddress = checkInAddress;
    }

    public String getCheckInReason() {
        return checkInReason;
    }

    public void setCheckInReason(String checkInReason) {
        this.checkInReason = checkInReason;
    }

    public String getCheckInImageUrl() {
        return checkInImageUrl;
    }

    public void setCheckInImageUrl(String checkInImageUrl) {
        this.checkInImageUrl = checkInImageUrl;
    }

    public double getCheckOutLatitude() {
        return checkOutLatitude;
    }

    public void setCheckOutLatitude(double checkOutLatitude) {
        this.checkOutLatitude = checkOutLatitude;
    }

    public double getCheckOutLongitude() {
        return checkOutLongitude;
    }

    public void setCheckOutLongitude(double checkOutLongitude) {
        this.checkOutLongitude = checkOutLongitude;
    }

    public String getCheckOutAddress() {
        return checkOutAddress;
    }

    public void setCheckOutAddress(String checkOutAddress) {
        this.checkOutAddress = checkOutAddress;
    }

    public String getCheckOutReason() {
        return checkOutReason;
    }

    public void setCheckOutReason(String checkOutReason) {
        this.checkOutReason = checkOutReason;
    }

    public String getCheckOutImageUrl() {
        return checkOutImageUrl;
    }

    public void setCheckOutImageUrl(String checkOutImageUrl) {
        this.checkOutImageUrl = checkOutImageUrl;
    }

    public ODDetailsModel getOdDetailsModel() {
        return odDetailsModel;
    }

    public void setOdDetailsModel(ODDetailsModel odDetailsModel) {
        this.odDetailsModel = odDetailsModel;
    }

    public ReimbursementModel getExpenseModel() {
        return expenseModel;
    }

    public void setExpenseModel(ReimbursementModel expenseModel) {
        this.expenseModel = expenseModel;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }
}
