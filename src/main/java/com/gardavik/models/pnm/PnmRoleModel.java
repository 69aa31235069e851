/*
 * Carries three integer ids, permission, department and module, on top of AppRootModel, and makes
 * them Parcelable. writeToParcel and the Parcel constructor handle the superclass first and then
 * the three ints in the same order.
 */
package com.gardavik.models.pnm;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.Locale;

public class PnmRoleModel extends AppRootModel {
    private int permissionId;
    private int departmentId;
    private int moduleId;

    public PnmRoleModel() {
    }

    /**
     * Reads permissionId, departmentId and moduleId in the order writeToParcel writes them, right
     * after the superclass data.
     */
    protected PnmRoleModel(Parcel in) {
        super(in);
        permissionId = in.readInt();
        departmentId = in.readInt();
        moduleId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(permissionId);
        dest.writeInt(departmentId);
        dest.writeInt(moduleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PnmRoleModel> CREATOR = new Parcelable.Creator<PnmRoleModel>() {
        @Override
        public PnmRoleModel createFromParcel(Parcel in) {
            return new PnmRoleModel(in);
        }

        @Override
        public PnmRoleModel[] newArray(int size) {
            return new PnmRoleModel[size];
        }
    };

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public String toString() {
        // Prints permissionId under the label "Action" and formats the numbers with the default
        // locale, so 3, 7 and 12 give "Action: 3, Department: 7, Module: 12", though digits may
        // differ under locales that use other numerals.
        return String.format(Locale.getDefault(),"Action: %d, Department: %d, Module: %d", permissionId, departmentId, moduleId);
    }
}
