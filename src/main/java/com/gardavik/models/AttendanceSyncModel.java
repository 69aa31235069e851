/*
 * Holds one attendance entry and passes it between Android components as a Parcelable. The entry
 * covers the check-in or check-out flag, the image file name, coordinates, address, remarks,
 * supervisor and detail-mode flags, a nested ODDetailsModel and time strings. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. A fresh entry comes from the no-argument constructor plus setters, and
 * its attendanceDate already holds the day the object was made.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.gardavik.models.hr.ODDetailsModel;

public class AttendanceSyncModel implements Parcelable {

    /**
     * local sqlite database primary key .
     */
    private int id;

    /**
     * Present, for check-in YES
     * for check-out NO
     */
    private boolean checkIn;
    /**
     * name of image file.
     */
    private String filePath;
    /**
     * location in latitude and longitude format.
     * 0 index lat, 1 index long.
     */
    private double[] location;
    /**
     * address of the current location.
     */
    private String address;
    private String outdorDuty;
    /**
     * comments in case of check-out
     */
    private String remark;
    /**
     * check for the force checkout
     */
    private boolean forcedCheckout;
    /**
     * Kept apart from forcedCheckout. Each is one byte in the parcel, written in this order, so
     * swapping the two writes without swapping the reads would exchange their values.
     */
    private boolean isDeviceAutoCheckOut;
    /**
     * check for the existing flow which can be applicable for supervisor
     */
    private boolean isSupervisor;
    /**
     * Attendance for the given employee id
     */
    private int empIdForAttendance;
    /**
     * Show details mode (In Supervisor mode)
     */
    private boolean isShowDetails;
    /**
     * Add details mode(In Extra Hours mode)
     */
    private boolean addDetails;
    /**
     * List view data added into single model
     */
    private ODDetailsModel odDetailsModel;

    /**
     * Distance
     */
    private double distance;

    private int documentPosition;

    /**
     * work type for updating outdoor duty
     */
    private int workType;

    /**
     * created time on
     */
    private String createdOn;
    private String empLocationId;
    /**
     * These strings live beside the location array and are parceled on their own, so setting one
     * form never updates the other.
     */
    private String latitude;
    private String longitude;
    /**
     * Filled from the current clock when the object is built, as a four-digit year, two-digit
     * month and two-digit day. Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private String attendanceDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * Android looks up this static field by name to rebuild the object from a parcel and to make
     * typed arrays.
     */
    public static final Creator<AttendanceSyncModel> CREATOR = new Creator<AttendanceSyncModel>() {
        @Override
        public AttendanceSyncModel createFromParcel(Parcel in) {
            return new AttendanceSyncModel(in);
        }

        @Override
        public AttendanceSyncModel[] newArray(int size) {
            return new AttendanceSyncModel[size];
        }
    };

    public boolean isDeviceAutoCheckOut() {
        return isDeviceAutoCheckOut;
    }

    public void setDeviceAutoCheckOut(boolean deviceAutoCheckOut) {
        isDeviceAutoCheckOut = deviceAutoCheckOut;
    }

    /**
     * Leaves every field at its Java default except attendanceDate: checkIn is false, strings and
     * location are null, and numbers are 0.
     */
    public AttendanceSyncModel() {

    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Any mismatch shifts every
     * later value into the wrong field.
     */
    protected AttendanceSyncModel(Parcel in) {
        // A boolean travels as one byte, and any nonzero byte reads back as true.
        checkIn = in.readByte() != 0;
        filePath = in.readString();
        // A null array written by writeDoubleArray comes back as null here, not as an empty array.
        location = in.createDoubleArray();
        address = in.readString();
        outdorDuty = in.readString();
        remark = in.readString();
        forcedCheckout = in.readByte() != 0;
        isDeviceAutoCheckOut = in.readByte() != 0;
        isSupervisor = in.readByte() != 0;
        empIdForAttendance = in.readInt();
        isShowDetails = in.readByte() != 0;
        addDetails = in.readByte() != 0;
        // Passing ODDetailsModel's class loader lets the parcel find that class's CREATOR. A null
        // nested model is read back as null.
        odDetailsModel = in.readParcelable(ODDetailsModel.class.getClassLoader());
        distance = in.readDouble();
        documentPosition = in.readInt();
        workType = in.readInt();
        createdOn = in.readString();
        empLocationId = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        // Replaces the date set by the field initializer with the sender's value, so a rebuilt
        // copy keeps the original day rather than the day it was unparceled.
        attendanceDate = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores true as 1 and false as 0, matching the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (checkIn ? 1 : 0));
        dest.writeString(filePath);
        dest.writeDoubleArray(location);
        dest.writeString(address);
        dest.writeString(outdorDuty);
        dest.writeString(remark);
        dest.writeByte((byte) (forcedCheckout ? 1 : 0));
        dest.writeByte((byte) (isDeviceAutoCheckOut ? 1 : 0));
        dest.writeByte((byte) (isSupervisor ? 1 : 0));
        dest.writeInt(empIdForAttendance);
        dest.writeByte((byte) (isShowDetails ? 1 : 0));
        dest.writeByte((byte) (addDetails ? 1 : 0));
        // Writes the nested model's class name and its contents, and a null model is allowed. The
        // flags are passed on unchanged.
        dest.writeParcelable(odDetailsModel, flags);
        dest.writeDouble(distance);
        dest.writeInt(documentPosition);
        dest.writeInt(workType);
        dest.writeString(createdOn);
        dest.writeString(empLocationId);
        dest.writeString(latitude);
        dest.writeString(longitude);
        // New fields must be added at the same position here and in the Parcel constructor.
        dest.writeString(attendanceDate);
    }

    public boolean isCheckIn() {
        return checkIn;
    }

    public void setCheckIn(boolean checkIn) {
        this.checkIn = checkIn;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns the stored array itself. Index 0 is latitude and index 1 is longitude, and writing
     * into the returned array changes this model.
     */
    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    /**
     * id is neither written by writeToParcel nor read by the Parcel constructor, so a copy rebuilt
     * through CREATOR returns 0 here until setId is called.
     */
    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOutdorDuty() {
        return outdorDuty;
    }

    public void setOutdorDuty(String outdorDuty) {
        this.outdorDuty = outdorDuty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isForcedCheckout() {
        return forcedCheckout;
    }

    public void setForcedCheckout(boolean forcedCheckout) {
        this.forcedCheckout = forcedCheckout;
    }

    public boolean isSupervisor() {
        return isSupervisor;
    }

    public void setSupervisor(boolean supervisor) {
        isSupervisor = supervisor;
    }

    public int getEmpIdForAttendance() {
        return empIdForAttendance;
    }

    public void setEmpIdForAttendance(int empIdForAttendance) {
        this.empIdForAttendance = empIdForAttendance;
    }

    public boolean isShowDetails() {
        return isShowDetails;
    }

    public void setShowDetails(boolean showDetails) {
        isShowDetails = showDetails;
    }

    public boolean isAddDetails() {
        return addDetails;
    }

    public void setAddDetails(boolean addDetails) {
        this.addDetails = addDetails;
    }

    public ODDetailsModel getOdDetailsModel() {
        return odDetailsModel;
    }

    public void setOdDetailsModel(ODDetailsModel odDetailsModel) {
        this.odDetailsModel = odDetailsModel;
    }
    public String getAttendanceDate() {
        return attendanceDate;
    }

    /**
     * Stores the string as given, with no check that it matches the year-month-day form the
     * initializer produces.
     */
    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDocumentPosition() {
        return documentPosition;
    }

    public void setDocumentPosition(int documentPosition) {
        this.documentPosition = documentPosition;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getEmpLocationId() {
        return empLocationId;
    }

    public void setEmpLocationId(String empLocationId) {
        this.empLocationId = empLocationId;
    }
}
