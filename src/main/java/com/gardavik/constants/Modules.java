/*
 * Enumerates navigation modules, each with a numeric id, display name, status string and icon
 * drawable, and builds a ModuleModel for a given id. Every constant passes "1" as its status, and
 * the ids are all distinct, so getModuleModel finds at most one match. values() returns the
 * constants in declaration order, not id order.
 */
package com.gardavik.constants;

import com.gardavik.R;
import com.gardavik.models.enums.ModuleModel;

public enum Modules {

    /**
     * Ids reuse App.Module numbers, though some names differ. STORE_TRANSFERS here is STORE_STOCKS
     * (13) there, and HR_LEAVE_STATUS is HR_STATUS (504).
     */
    ERP_SITES(497, "Sites", "1", R.drawable.new_nav_site_change_icon),
    ERP_EMPLOYEE(6, "Employee", "1", R.drawable.baseline_chevron_right_black_36),
    ERP_OTHER_PERMISSIONS(8, "Other Permission", "1", R.drawable.baseline_chevron_right_black_36),
    STORE_REQUISITION(1, "Requisition", "1", R.drawable.new_nav_requisition_icon),
    STORE_INDENT(2, "Indent", "1", R.drawable.new_nav_indent_icon),
    STORE_DIESEL(9, "Diesel", "1", R.drawable.new_nav_requisition_icon),
    STORE_PO(3, "Purchase Order", "1", R.drawable.new_nav_p_o_icon),
    STORE_MRN(4, "Mrn", "1", R.drawable.new_nav_mrn_slip_icon),
    STORE_TRIP(5, "Trip", "1", R.drawable.new_nav_trip_icon),
    STORE_MATERIAL(7, "Material", "1", R.drawable.baseline_chevron_right_black_36),
    STORE_TRANSFERS(13, "Stocks", "1", R.drawable.new_nav_stocks_icon),
    PNM_STATES(14, "PnM - States", "1", R.drawable.new_nav_plant_machinery_icon),
    PNM_SERVICES(15, "PnM - Services", "1", R.drawable.new_nav_plant_machinery_icon),

    PLANNING(495, "Planning", "1", R.drawable.baseline_chevron_right_black_36),

    HR_NOTIFICATION(502, "Notification", "1", R.drawable.notification),
    HR_REQUEST(503, "Requests For Me", "1", R.drawable.ic_requestme),
    HR_LEAVE_STATUS(504, "Apply", "1", R.drawable.ic_apply),
    HR_ATTENDANCE(505, "My Attendance", "1", R.drawable.ic_my_attend),
    MY_TEAM(945, "My Team", "1", R.drawable.ic_my_team),
    HR_SALARY_SLIP(506, "Payslip", "1", R.drawable.ic_payslip),
    HR_HOLIDAY(507, "Holiday", "1", R.drawable.ic_holiday),
    LOAN(509, "Loan", "1", R.drawable.ic_loan),
    ADVANCE(578, "Advance", "1", R.drawable.ic_advance),
    WEEK_OFF(791, "Week Off", "1", R.drawable.ic_weekoff),
    FLEET(496, "Fleet", "1", R.drawable.new_nav_fleet_icon),
    MESS_ADMIN(510, "Scan Meal", "1", R.drawable.scan_meal),
    MESS_USER(511, "Mark Meal", "1", R.drawable.mark_meal),
    RECRUITMENT_HR(512, "Recruitment", "1", R.drawable.ic_requritment),
    TASK_MANAGEMENT_ADMIN(513, "Task Management", "1", R.drawable.ic_task_manage),
    REIMBURSEMENT(515, "Reimbursement", "1", R.drawable.ic_reimbursment),
    OD_EXPENSE(516, "Outdoor Duty", "1", R.drawable.ic_od),
    TAX(900, "Taxation", "1", R.drawable.ic_icon_file_text),

    ATTENDANCE(501, "Mark Attendance", "1", R.drawable.ic_mark_attend),
    ADDRESS_BOOK(498, "Address Book", "1", R.drawable.new_nav_address_book_icon),
    CHANGE_PASSWORD(499, "Change Password", "1", R.drawable.new_nav_change_password_icon),
    LOGOUT(500, "Logout", "1", R.drawable.nav_logout),


    MISSION_VISION(911, "Mission & Vision", "1", R.drawable.mission_icon),
    LEAVE_POLICY(913, "Leave Policy", "1", R.drawable.policy_icon);

    private int id;
    private String name;
    private String status;
    private int icon;

    /**
     * Initialize a new module instance.
     *
     * @param id     module id.
     * @param name   module name.
     * @param status module status.
     * @param icon   module icon.
     */
    Modules(int id, String name, String status, int icon) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.icon = icon;
    }

    /**
     * Get module model according to particular id.
     *
     * @param id module id.
     * @return module model.
     */
    public static ModuleModel getModuleModel(int id) {
        // Stays null when no constant has this id, so an unknown id gives null.
        // Department.getDepartmentModel, by contrast, always returns an object.
        ModuleModel model = null;
        for (Modules module : Modules.values()) {
            if (module.id == id) {
                model = new ModuleModel();
                // The id is stored as text, e.g. 497 becomes "497"; it comes from the argument,
                // which equals module.id inside this branch.
                model.setModuleId(String.valueOf(id));
                model.setModuleName(module.name);
                model.setModuleStatus(module.status);
                model.setDrawable(module.icon);
            }
        }
        return model;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
