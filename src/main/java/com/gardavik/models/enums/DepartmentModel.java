/*
 * Carries a department's id, name, store flag, drawable and colour values between Android
 * components through Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.gardavik.models.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model representing the department enum value and name as property
 */
public class DepartmentModel implements Parcelable {

    private int deptId;
    private String deptName;
    private boolean isStore;
    private int deptDrawable;
    private int deptColor;

    public DepartmentModel() {
    }

    public DepartmentModel(int deptId, String deptName, int deptColor, int deptDrawable, boolean isStore) {
        this.deptId = deptId;
        this.deptName = deptName;
        this.deptColor = deptColor;
        this.deptDrawable = deptDrawable;
        this.isStore = isStore;
    }

    /**
     * Leaves deptColor and deptDrawable at 0, and a parcel round trip carries those zeros along.
     */
    public DepartmentModel(int deptId, String deptName, boolean isStore) {
        this.deptId = deptId;
        this.deptName = deptName;
        this.isStore = isStore;
    }

    /**
     * Reads id, name, store flag, drawable and colour in the order writeToParcel writes them. The
     * full constructor takes colour before drawable, but the parcel puts drawable before colour.
     * Any change on one side must be mirrored on the other, or later fields read the wrong bytes.
     */
    protected DepartmentModel(Parcel in) {
        deptId = in.readInt();
        deptName = in.readString();
        // The store flag is one byte; any nonzero value reads back as true.
        isStore = in.readByte() != 0;
        deptDrawable = in.readInt();
        deptColor = in.readInt();
    }

    public static final Creator<DepartmentModel> CREATOR = new Creator<DepartmentModel>() {
        @Override
        public DepartmentModel createFromParcel(Parcel in) {
            return new DepartmentModel(in);
        }

        @Override
        public DepartmentModel[] newArray(int size) {
            return new DepartmentModel[size];
        }
    };

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isStore() {
        return isStore;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    public int getDeptColor() {
        return deptColor;
    }

    public void setDeptColor(int deptColor) {
        this.deptColor = deptColor;
    }

    public int getDeptDrawable() {
        return deptDrawable;
    }

    public void setDeptDrawable(int deptDrawable) {
        this.deptDrawable = deptDrawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deptId);
        dest.writeString(deptName);
        dest.writeByte((byte) (isStore ? 1 : 0));
        dest.writeInt(deptDrawable);
        dest.writeInt(deptColor);
    }

    @Override
    public String toString() {
        // Shows only the name, for example "Name: Stores"; a null deptName prints "Name: null".
        return String.format("Name: %s", deptName);
    }
}
