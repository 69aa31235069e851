/*
 * Describes a role as three integer ids (permission, department and module), which are parcelled
 * after the AppRootModel data. Two roles are equal when all three ids match. hashCode is built
 * from the same three ids, so instances behave correctly as keys in hash sets and maps. Inherited
 * fields take no part in equality.
 */
package com.gardavik.models.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.Locale;
import java.util.Objects;

public class StoreRoleModel extends AppRootModel {

    public final static Parcelable.Creator<StoreRoleModel> CREATOR = new Parcelable.Creator<StoreRoleModel>() {
        @Override
        public StoreRoleModel createFromParcel(final Parcel in) {
            return new StoreRoleModel(in);
        }

        @Override
        public StoreRoleModel[] newArray(final int size) {
            return new StoreRoleModel[size];
        }
    };
    private int permissionId;
    private int departmentId;
    private int moduleId;

    public StoreRoleModel() {
    }

    /**
     * Reads the parent's data first, then the three ints in the order that writeToParcel wrote
     * them.
     */
    protected StoreRoleModel(final Parcel in) {
        super(in);
        permissionId = in.readInt();
        departmentId = in.readInt();
        moduleId = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(permissionId);
        dest.writeInt(departmentId);
        dest.writeInt(moduleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(final int permissionId) {
        this.permissionId = permissionId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(final int departmentId) {
        this.departmentId = departmentId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(final int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public String toString() {
        // The permission id is printed under the label Action. For ids 3, 7 and 2 the text is
        // "Action: 3, Department: 7, Module: 2".
        return String.format(Locale.getDefault(), "Action: %d, Department: %d, Module: %d", permissionId, departmentId, moduleId);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class comparison, so a subclass instance can equal a
        // StoreRoleModel when its three ids match.
        if (!(o instanceof StoreRoleModel)) return false;
        final StoreRoleModel that = (StoreRoleModel) o;
        return permissionId == that.permissionId && departmentId == that.departmentId && moduleId == that.moduleId;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so objects that are equal always have equal
        // hashes.
        return Objects.hash(permissionId, departmentId, moduleId);
    }
}
