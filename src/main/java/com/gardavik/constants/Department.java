/*
 * Enumerates departments with an id, display name, drawable, colour and store flag, and offers
 * static lookups over values() by id or by name. Id lookups return the matching constant's field,
 * falling back to -1 for drawables or to ALL's name. Name lookups lowercase the stored name before
 * comparing. getDrawableId(String) resolves the name through getId first, so it follows getId's
 * rules.
 */
package com.gardavik.constants;

import com.gardavik.R;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.utils.AppUtils;

public enum Department {
    ALL(0, "Any", R.drawable.ic_launcher_foreground, R.color.colorPrimary_alpha22, true),
    CIVIL(1, "Civil", R.drawable.new_icon_dept_civil, R.color.colorPrimary_alpha22, true),
    MECHANICAL(2, "Parts (Mech.)", R.drawable.new_icon_dept_mechanical, R.color.colorPrimary_alpha22, true),
    H_E_AND_A(3, "Hardware, Elec. & Admin", R.drawable.new_icon_dept_hrandadmin, R.color.colorPrimary_alpha22, true),
    DIESEL(4, "Diesel (Mech.)", R.drawable.new_icon_dept_diesel, R.color.colorPrimary_alpha22, true),
    EQUIPMENT(5, "Equipment (Mech.)", R.drawable.new_icon_dept_equipments, R.color.colorPrimary_alpha22, true),
    LUBRICANT(6, "Lubricant (Mech.)", R.drawable.new_icon_dept_lubricant, R.color.colorPrimary_alpha22, true),
    /**
     * Constants from here on take AppUtils.getDefaultIcon(), evaluated once when the enum is
     * initialised, and pass false as the last argument.
     */
    CRUSHER(7, "Crusher (Civil)", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    RMC(8, "RMC (Civil)", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    HMP(9, "HMP", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    WMM(10, "WMM", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    DPR(11, "Daily Progress", AppUtils.getDefaultIcon(), R.color.colorPrimary_alpha22, false),
    ;

    public int id;
    private String name;
    private int drawable;
    private int color;
    /**
     * Set from the constructor's isDrawerEnabled argument: true for ids 0 to 6 and false for 7 to
     * 11, then copied into the model by setStore.
     */
    private boolean isStore;

    Department(int id, String name, int drawable, int color, boolean isDrawerEnabled) {
        this.id = id;
        this.name = name;
        this.drawable = drawable;
        this.color = color;
        this.isStore = isDrawerEnabled;
    }

    /**
     * Get department model with id.
     *
     * @param deptId data department id.
     * @return department model.
     */
    public static DepartmentModel getDepartmentModel(int deptId) {
        DepartmentModel departmentModel = new DepartmentModel();
        // -1 marks not found. It stays when no constant matches, and the other fields keep the
        // model's defaults.
        departmentModel.setDeptId(-1);
        for (Department department : Department.values()) {
            if (department.id == deptId) {
                departmentModel.setDeptId(deptId);
                departmentModel.setDeptName(department.name);
                departmentModel.setDeptDrawable(department.drawable);
                departmentModel.setDeptColor(department.color);
                departmentModel.setStore(department.isStore);
            }
        }
        return departmentModel;
    }

    /**
     * Get id of department with name.
     *
     * @param deptName deparment name.
     * @return department id.
     */
    public static int getId(String deptName) {
        for (Department department : Department.values()) {
            // Both sides are lowercased, so the match ignores case ("CIVIL" gives 1), and a null
            // deptName throws NullPointerException. No match returns 0, which is also ALL's id.
            if (department.name.toLowerCase().equals(deptName.toLowerCase())) {
                return department.id;
            }
        }
        return 0;
    }

    public static int getIdWithNameInLowerCase(String deptName) {
        for (Department department : Department.values()) {
            // Only the stored name is lowercased, so the argument must already be lowercase:
            // "civil" gives 1, while "Civil" gives -1.
            if (department.name.toLowerCase().equals(deptName))
                return department.id;
        }
        return -1;
    }

    /**
     * Get drawable id with Department id.
     *
     * @param id department id.
     * @return department drawable id.
     */
    public static int getDrawableId(int id) {
        for (Department department : Department.values()) {
            if (department.id == id) {
                return department.drawable;
            }
        }
        return -1;
    }

    /**
     * Get drawable id with department name.
     *
     * @param deptName deparment name.
     * @return department drawable id.
     */
    public static int getDrawableId(String deptName) {
        // An unknown name makes getId return 0, which matches ALL, so this returns ALL's drawable
        // rather than -1.
        int deptId = getId(deptName);
        for (Department department : Department.values()) {
            if (department.id == deptId) {
                return department.drawable;
            }
        }
        return -1;
    }

    /**
     * Get department name with id.
     *
     * @param departmentId deaprt id.
     */
    public static String getNameWithId(int departmentId) {
        for (Department department : Department.values()) {
            if (department.id == departmentId) {
                return department.name;
            }
        }
        // An unknown id yields "Any", the name of ALL.
        return ALL.name;
    }
}
