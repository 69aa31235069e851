/*
 * Holds one task line of a service entry and carries it through an Android Parcel after the
 * AppRootModel data. It stores the task name, action message, type and status, a job card number,
 * and an item with its unit, a mechanical-use flag and two double quantities. writeToParcel and
 * the Parcel constructor walk the fields in the same fixed order, which is all that ties the bytes
 * to the fields. ServiceDetailsModel rebuilds its task list through the CREATOR here.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.gardavik.models.AppRootModel;

public class ServiceTaskModel extends AppRootModel {

    private String taskName;
    private String taskActionMsg;
    private int jobCardNo;
    private int itemId;
    private String itemName;
    private String itemCode;
    private int itemType;
    private int itemUnitId;
    private String itemUnitName;
    private String itemUnitTypeName;
    private String itemUnitDes;
    private boolean itemUsedInMechanical;
    private double itemQuantity;
    private double itemIssuedQuantity;
    private String taskType;
    private String taskStatus;

    /**
     * Leaves every string null, every number 0 and the flag false until setters fill them in.
     */
    public ServiceTaskModel() {
    }

    /**
     * super(in) comes first because the AppRootModel data leads the parcel. After it, the strings,
     * ints, flag byte and two doubles must be read in exactly the order writeToParcel wrote them.
     */
    protected ServiceTaskModel(Parcel in) {
        super(in);
        taskName = in.readString();
        taskActionMsg = in.readString();
        jobCardNo = in.readInt();
        itemId = in.readInt();
        itemName = in.readString();
        itemCode = in.readString();
        itemType = in.readInt();
        itemUnitId = in.readInt();
        itemUnitName = in.readString();
        itemUnitTypeName = in.readString();
        itemUnitDes = in.readString();
        // The flag arrives as one byte; 0 means false and any other value means true.
        itemUsedInMechanical = in.readByte() != 0;
        // Quantities are doubles, so a fractional amount such as 2.5 comes back exactly as it was
        // written.
        itemQuantity = in.readDouble();
        itemIssuedQuantity = in.readDouble();
        taskType = in.readString();
        taskStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class needs a matching write here and a read at the same position
        // in the Parcel constructor, or every later field reads shifted bytes.
        super.writeToParcel(dest, flags);
        dest.writeString(taskName);
        dest.writeString(taskActionMsg);
        dest.writeInt(jobCardNo);
        dest.writeInt(itemId);
        dest.writeString(itemName);
        dest.writeString(itemCode);
        dest.writeInt(itemType);
        dest.writeInt(itemUnitId);
        dest.writeString(itemUnitName);
        dest.writeString(itemUnitTypeName);
        dest.writeString(itemUnitDes);
        // Stores the flag as 1 or 0 in a single byte.
        dest.writeByte((byte) (itemUsedInMechanical ? 1 : 0));
        dest.writeDouble(itemQuantity);
        dest.writeDouble(itemIssuedQuantity);
        dest.writeString(taskType);
        dest.writeString(taskStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createTypedArrayList in ServiceDetailsModel calls this to rebuild each task in its list.
     */
    public static final Parcelable.Creator<ServiceTaskModel> CREATOR = new Parcelable.Creator<ServiceTaskModel>() {
        @Override
        public ServiceTaskModel createFromParcel(Parcel in) {
            return new ServiceTaskModel(in);
        }

        @Override
        public ServiceTaskModel[] newArray(int size) {
            return new ServiceTaskModel[size];
        }
    };

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskActionMsg() {
        return taskActionMsg;
    }

    public void setTaskActionMsg(String taskActionMsg) {
        this.taskActionMsg = taskActionMsg;
    }

    public int getJobCardNo() {
        return jobCardNo;
    }

    public void setJobCardNo(int jobCardNo) {
        this.jobCardNo = jobCardNo;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemUnitId() {
        return itemUnitId;
    }

    public void setItemUnitId(int itemUnitId) {
        this.itemUnitId = itemUnitId;
    }

    public String getItemUnitName() {
        return itemUnitName;
    }

    public void setItemUnitName(String itemUnitName) {
        this.itemUnitName = itemUnitName;
    }

    public String getItemUnitTypeName() {
        return itemUnitTypeName;
    }

    public void setItemUnitTypeName(String itemUnitTypeName) {
        this.itemUnitTypeName = itemUnitTypeName;
    }

    public String getItemUnitDes() {
        return itemUnitDes;
    }

    public void setItemUnitDes(String itemUnitDes) {
        this.itemUnitDes = itemUnitDes;
    }

    public boolean isItemUsedInMechanical() {
        return itemUsedInMechanical;
    }

    public void setItemUsedInMechanical(boolean itemUsedInMechanical) {
        this.itemUsedInMechanical = itemUsedInMechanical;
    }

    public double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public double getItemIssuedQuantity() {
        return itemIssuedQuantity;
    }

    public void setItemIssuedQuantity(double itemIssuedQuantity) {
        this.itemIssuedQuantity = itemIssuedQuantity;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    @CallSuper
    @NonNull
    @Override
    public String toString() {
        // Shows only taskName and taskActionMsg, and no other field: name Inspect with message
        // Done yields ServiceTaskModel{taskName='Inspect', taskActionMsg='Done'}.
        return "ServiceTaskModel{" +
                "taskName='" + taskName + '\'' +
                ", taskActionMsg='" + taskActionMsg + '\'' +
                '}';
    }


}
