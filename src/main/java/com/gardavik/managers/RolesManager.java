/*
 * Builds an in-memory index of the logged-in user's store roles and answers questions about which
 * modules, permissions and departments the user holds. The constructor reads the role list from
 * PreferenceUtils once. It fills verifiedPermissions, a map from module id to permission id to
 * department ids, and precomputes the modules that carry a list permission. Every later query
 * reads only these snapshots, so initialise must run again after the stored roles change. One
 * instance lives in a static field: initialise replaces it, destroy clears it, and getInstance and
 * the static helpers read it. Those static helpers dereference it directly, so initialise must
 * have run first. The dashboard and navigation builders turn module ids into ModuleModel entries
 * through Modules.getModuleModel and drop any id it maps to null.
 */
package com.gardavik.managers;

import android.content.Context;
import android.util.Log;

import com.gardavik.constants.App;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Department;
import com.gardavik.constants.Modules;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.loginImage.IdNamePathModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.store.StoreRoleModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class RolesManager {

    /**
     * The single shared instance. It is null until initialise runs and again after destroy.
     */
    private static RolesManager rolesManager;

    public static synchronized RolesManager getInstance() {
        return rolesManager;
    }

    /**
     * Each call builds a new instance from the current preferences and discards the previous one
     * along with its permission snapshot. The preferences are read on the calling thread.
     */
    public static synchronized void initialise(Context context) {
        // always initialise again only
        rolesManager = null;

        rolesManager = new RolesManager(context);
    }

    /**
     * Maps module id to permission id to the department ids granted for that pair. A department
     * that several roles repeat for the same pair is stored once per role, because additions are
     * appended unchecked.
     */
    private HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> verifiedPermissions = new HashMap<>();
    private ArrayList<StoreRoleModel> storeRoleModels;
    /**
     * Cached role count. It is 0 when the stored role list is null, so every loop over the roles
     * is skipped and all queries return empty or false.
     */
    private int rolesSize;
    private Context context;
    public static final String TAG = RolesManager.class.getCanonicalName();
    /**
     * Module ids that have a list-type permission, kept in the order of the first role that grants
     * them and never duplicated.
     */
    private ArrayList<Integer> modulesWithListPermission;

    private RolesManager(Context context) {
        // The stored user model must exist here, because getStoreRoleModels is called on it
        // without a check.
        storeRoleModels = PreferenceUtils.getUserModel(context).getStoreRoleModels();
        rolesSize = storeRoleModels == null ? 0 : storeRoleModels.size();
        for (int i = 0; i < rolesSize; i++) {
            StoreRoleModel storeRoleModel = storeRoleModels.get(i);
            addPermissionToVerifiedPermissions(storeRoleModel.getModuleId(), storeRoleModel.getDepartmentId(), storeRoleModel.getPermissionId());
        }
        // Runs after rolesSize and storeRoleModels are set, because the scan depends on both.
        modulesWithListPermission = getModulesWithListPermission();
    }

    /**
     * Handles three cases: a new module, a new permission under a known module, and a known pair
     * that gains another department. For example, roles (module 5, dept 2, perm 7) and (module 5,
     * dept 3, perm 7) give {5: {7: [2, 3]}}. Every list created here starts with one department,
     * so no stored list is ever empty.
     */
    private void addPermissionToVerifiedPermissions(int moduleId, int departmentId, int permissionId) {
        if (verifiedPermissions.containsKey(moduleId)) {
            HashMap<Integer, ArrayList<Integer>> modulePermissions = verifiedPermissions.get(moduleId);
            if (modulePermissions.containsKey(permissionId)) {
                ArrayList<Integer> departments = modulePermissions.get(permissionId);
                // The list is the one already held in the map, so adding to it updates the index
                // in place.
                departments.add(departmentId);
                // new departments
                modulePermissions.put(permissionId, departments);
                // update module permissions
                verifiedPermissions.put(moduleId, modulePermissions);
            } else {
                ArrayList<Integer> firstDepartment = new ArrayList<>();
                firstDepartment.add(departmentId);
                // new permissions
                modulePermissions.put(permissionId, firstDepartment);
                // update module permissions
                verifiedPermissions.put(moduleId, modulePermissions);
            }
        } else {
            ArrayList<Integer> departments = new ArrayList<>();
            departments.add(departmentId);
            HashMap<Integer, ArrayList<Integer>> permissions = new HashMap<>();
            // new permission
            permissions.put(permissionId, departments);
            verifiedPermissions.put(moduleId, permissions);
        }
    }

    /**
     * Scans the roles in order and collects the module of each role that holds one of the five
     * list permissions. For example, two roles with (STORE_PO, PO_LIST) yield [STORE_PO] once,
     * because contains guards each add.
     */
    private ArrayList<Integer> getModulesWithListPermission() {
        ArrayList<Integer> listPermission = new ArrayList<>();
        for (int i = 0; i < rolesSize; i++) {
            if (storeRoleModels.get(i).getPermissionId() == App.Permission.REQUISITION_LIST) {
                if (!contains(listPermission, storeRoleModels.get(i).getModuleId()))
                    listPermission.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModels.get(i).getPermissionId() == App.Permission.INDENT_LIST) {
                if (!contains(listPermission, storeRoleModels.get(i).getModuleId()))
                    listPermission.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModels.get(i).getPermissionId() == App.Permission.DIESEL_LIST) {
                if (!contains(listPermission, storeRoleModels.get(i).getModuleId()))
                    listPermission.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModels.get(i).getPermissionId() == App.Permission.PO_LIST) {
                if (!contains(listPermission, storeRoleModels.get(i).getModuleId()))
                    listPermission.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModels.get(i).getPermissionId() == App.Permission.MRN_LIST) {
                if (!contains(listPermission, storeRoleModels.get(i).getModuleId()))
                    listPermission.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModels.get(i).getPermissionId() == App.Permission.TRIP_PERMISSION) {
                // The trip permission does not add the role's own module. It adds STORE_TRIP
                // instead, whichever module the role names.
                if (!contains(listPermission, App.Module.STORE_TRIP))
                    listPermission.add(App.Module.STORE_TRIP);
            }
        }
        LogUtils.i(TAG, "getModulesWithListPermission: " + listPermission);
        return listPermission;
    }

    /**
     * Builds the navigation menu from a copy of the list-permission modules. It adds the mission
     * and policy entries when the banner carries a usable path, and always puts logout last.
     */
    public ArrayList<ModuleModel> getModulesForNavigation(boolean canChangeSite, Context context, LoginImageBannerModel loginImageModel) {
        ArrayList<ModuleModel> modules = new ArrayList<>();
        ArrayList<Integer> moduleIds = null;
        if (modulesWithListPermission != null) {
            // Copies the list so the ids appended below never leak into the cached field that the
            // dashboard and diesel checks reuse.
            moduleIds = new ArrayList<>(modulesWithListPermission);
        } else {
            moduleIds = new ArrayList<>();
        }
        if (loginImageModel != null) {
            if (checkNotNullObject(loginImageModel.getMission())) {
                moduleIds.add(App.Module.MISSION_VISION);
            }
            if (checkNotNullObject(loginImageModel.getPolicy())) {
                moduleIds.add(App.Module.LEAVE_POLICY);
            }
        }
        // Appended unconditionally, so logout is the final id in every navigation list.
        moduleIds.add(App.Module.APP_LOGOUT);
        for (int moduleId : moduleIds) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null)
                modules.add(moduleModel);
        }
        LogUtils.i(TAG, "getModulesForNavigation: " + moduleIds);
        return modules;
    }

    /**
     * Returns true only for a non-null model whose path, after passing through
     * StringUtils.checkEmptyOrNull, is not the empty string.
     */
    private boolean checkNotNullObject(IdNamePathModel strToCheck) {
        if (strToCheck != null) {
            return !StringUtils.checkEmptyOrNull(strToCheck.getPath()).equalsIgnoreCase("");
        }
        return false;
    }

    /**
     * Returns the list-permission modules and appends the sites entry when the caller allows a
     * site change. Works on a copy, so the cached list stays unchanged.
     */
    public ArrayList<ModuleModel> getStoreModulesForDashboard(boolean canChangeSite) {
        ArrayList<ModuleModel> modules = new ArrayList<>();
        ArrayList<Integer> moduleIds = new ArrayList<>(modulesWithListPermission);
        if (canChangeSite)
            moduleIds.add(App.Module.ERP_SITES);
        for (int moduleId : moduleIds) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null)
                modules.add(moduleModel);
        }
        LogUtils.i(TAG, "getModulesForDashboard: " + moduleIds);
        return modules;
    }

    public ArrayList<ModuleModel> getPnmModulesForDashboard() {
        ArrayList<ModuleModel> modules = new ArrayList<>();
        ArrayList<Integer> moduleIds = new ArrayList<>();

        for (int moduleId : moduleIds) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null)
                modules.add(moduleModel);
        }
        LogUtils.i(TAG, "getPnmModulesForDashboard: " + moduleIds);
        return modules;
    }

    /**
     * Builds the HR dashboard from a fixed sequence of module ids, then adds mess entries per
     * permission entry. Two Admin entries add MESS_SCAN_MEAL twice, which gives two identical
     * tiles. Every call also sets the global Constants.showPendingAttendance to true as a side
     * effect.
     */
    public ArrayList<ModuleModel> getHrModulesForDashboard(boolean isMessListAvailable, ArrayList<MessUserPermission> messPermissionList) {
        ArrayList<ModuleModel> modules = new ArrayList<>();
        ArrayList<Integer> moduleIds = new ArrayList<>();
        Constants.showPendingAttendance = true;
        moduleIds.add(App.Module.APP_ATTENDANCE);
        moduleIds.add(App.Module.HR_VIEW_ATTENDANCE);

        moduleIds.add(App.Module.OD_EXPENSE);
        moduleIds.add(App.Module.WEEK_OFF);

        moduleIds.add(App.Module.HR_STATUS);

        moduleIds.add(App.Module.HR_PAY_SLIP);

        moduleIds.add(App.Module.HR_HOLIDAY);

        moduleIds.add(App.Module.REIMBURSEMENT);
        if (messPermissionList != null) {
            if (isMessListAvailable) {
                for (int j = 0; j < messPermissionList.size(); j++) {
                    Log.d("fbgjb", String.valueOf(messPermissionList.get(j).getIsManager()));
                    // Role names are compared case-insensitively here. Each entry's role name must
                    // be non-null, because equalsIgnoreCase is called on it.
                    if (messPermissionList.get(j).getRoleName().equalsIgnoreCase("Admin")) {
                        moduleIds.add(App.Module.MESS_SCAN_MEAL);
                    }
                    if (messPermissionList.get(j).getRoleName().equalsIgnoreCase("User")) {
                        moduleIds.add(App.Module.MESS_MARK_MEAL);
                    }
                }
            }

        }

        for (int moduleId : moduleIds) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null)
                modules.add(moduleModel);
        }
        LogUtils.i(TAG, "getHRModulesForDashboard1: " + moduleIds);
        return modules;
    }

    /**
     * Builds the newer HR dashboard from fixed entries plus role-driven ones. TAX is added at most
     * once, RECRUITMENT once per Admin entry, and MY_TEAM once per User entry whose isManager is
     * the string "1". Like the other HR builder, it sets Constants.showPendingAttendance to true
     * on every call.
     */
    public ArrayList<ModuleModel> getHrModulesnewForDashboard(boolean isMessListAvailable, ArrayList<MessUserPermission> messPermissionList) {
        ArrayList<ModuleModel> modules = new ArrayList<>();
        ArrayList<Integer> moduleIds = new ArrayList<>();
        Constants.showPendingAttendance = true;
        boolean isMessAdmin = false;
        boolean isMessManager = false;
        if (messPermissionList != null && messPermissionList.size() != 0) {
            for (int i = 0; i < messPermissionList.size(); i++) {
                if (Objects.equals(messPermissionList.get(i).getRoleName(), "User")) {
                    if (Objects.equals(messPermissionList.get(i).getIsManager(), "1")) {
                        isMessManager = true;
                    }
                }
            }
        }
        moduleIds.add(App.Module.TASK_MANAGEMENT);
        moduleIds.add(App.Module.HR_REQUEST);

        moduleIds.add(App.Module.HR_ADVANCED_ATTENDANCE);

        if (messPermissionList != null) {
            for (int j = 0; j < messPermissionList.size(); j++) {
                if (messPermissionList.get(j).getRoleName().equalsIgnoreCase("Admin")) {
                    isMessAdmin = true;
                }
                // The contains guard keeps TAX single even when several User entries are present.
                if (messPermissionList.get(j).getRoleName().equalsIgnoreCase("User") && !moduleIds.contains(App.Module.TAX)) {
                    moduleIds.add(App.Module.TAX);
                }

            }
        }
        moduleIds.add(App.Module.LOAN);
        moduleIds.add(App.Module.ADVANCE);
        if (messPermissionList != null) {
            for (int j = 0; j < messPermissionList.size(); j++) {
                if (messPermissionList.get(j).getRoleName().equalsIgnoreCase("Admin")) {
                    moduleIds.add(App.Module.RECRUITMENT);
                }
                if (messPermissionList.get(j).getRoleName().equalsIgnoreCase("User")) {
                    // isManager is compared as the exact string "1", so values such as 1 with
                    // whitespace around it, or "true", do not count.
                    if (Objects.equals(messPermissionList.get(j).getIsManager(), "1")) {
                        moduleIds.add(App.Module.MY_TEAM);
                    }
                }
            }

        }

        for (int moduleId : moduleIds) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null)
                modules.add(moduleModel);
        }
        LogUtils.i(TAG, "getHRModulesForDashboard: " + moduleIds);
        return modules;
    }

    /**
     * Unlike the HR builders, this method does not check the list for null, so callers must pass a
     * non-null list.
     */
    public ArrayList<ModuleModel> getMessModulesForDashboard(ArrayList<MessUserPermission> messPermissionList) {
        ArrayList<ModuleModel> modules = new ArrayList<>();
        ArrayList<Integer> moduleIds = new ArrayList<>();
        for (int j = 0; j < messPermissionList.size(); j++) {
            if (messPermissionList.get(j).getRoleName().equalsIgnoreCase("Admin")) {
                moduleIds.add(App.Module.MESS_SCAN_MEAL);
            }
            if (messPermissionList.get(j).getRoleName().equalsIgnoreCase("User")) {
                moduleIds.add(App.Module.MESS_MARK_MEAL);
            }
        }
        for (int moduleId : moduleIds) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null)
                modules.add(moduleModel);
        }
        LogUtils.i(TAG, "getMessModulesForDashboard: " + moduleIds);

        return modules;
    }

    /**
     * Same lookup with nothing excluded.
     */
    public ArrayList<Integer> getDepartmentIdsForPermission(int moduleId, int permissionId) {
        return getDepartmentIdsForPermission(moduleId, permissionId, new int[]{});
    }

    /**
     * Reads the raw role list rather than the index, so it returns departments in the order roles
     * list them and drops repeats. For example, matching roles with departments 4, 2, 4 and 9,
     * excluding {9}, yield [4, 2]. If no role matches the pair, the result is empty.
     */
    public ArrayList<Integer> getDepartmentIdsForPermission(int moduleId, int permissionId, int[] excludeDepartmentIds) {
        boolean isExcludedDepartment;
        ArrayList<Integer> departmentIds = new ArrayList<>();
        for (int i = 0; i < rolesSize; i++) {
            if (storeRoleModels.get(i).getModuleId() == moduleId && storeRoleModels.get(i).getPermissionId() == permissionId) {
                int departmentId = storeRoleModels.get(i).getDepartmentId();
                isExcludedDepartment = false;
                for (int excludeDepartmentId : excludeDepartmentIds) {
                    if (excludeDepartmentId == departmentId) {
                        isExcludedDepartment = true;
                        break;
                    }
                }
                if (!isExcludedDepartment) {
                    if (!departmentIds.contains(departmentId)) {
                        departmentIds.add(departmentId);
                    }
                }
            }
        }
        System.out.println("Department Ids:-" + departmentIds);
        return departmentIds;
    }

    /**
     * Maps each id to its department model and keeps only store departments. Any exception, such
     * as a null departmentIds or a null model for an id, ends the loop. The models gathered up to
     * that point are returned.
     */
    public ArrayList<DepartmentModel> getDepartmentModels(ArrayList<Integer> departmentIds) {
        ArrayList<DepartmentModel> departmentModels = new ArrayList<>();
        try {

            int departmentIdssize = departmentIds.size();
            for (int i = 0; i < departmentIdssize; i++) {
                DepartmentModel dept = Department.getDepartmentModel(departmentIds.get(i));
                if (dept.isStore()) {
                    departmentModels.add(dept);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return departmentModels;
    }

    public ArrayList<DepartmentModel> getDepartmentModels(int moduleId, int permissionId) {
        return getDepartmentModels(getDepartmentIdsForPermission(moduleId, permissionId));
    }

    public ArrayList<DepartmentModel> getDepartmentModels(int moduleId, int permissionId, int[] excludeDepartmentIds) {
        return getDepartmentModels(getDepartmentIdsForPermission(moduleId, permissionId, excludeDepartmentIds));
    }

    /**
     * Uses the ALL_OR_ANY sentinel, so the answer is true when the permission is granted in any
     * department of the module.
     */
    public boolean hasPermission(int moduleId, int permissionId) {
        return hasPermission(moduleId, App.Department.ALL_OR_ANY, permissionId);
    }

    /**
     * With ALL_OR_ANY, the result is true whenever the module and permission pair is indexed,
     * because stored lists always hold at least one department. Otherwise the exact department
     * must be listed. For example, with {5: {7: [2, 3]}}, (5, 3, 7) is true and (5, 4, 7) is
     * false.
     */
    private boolean hasPermission(int moduleId, int departmentId, int permissionId) {
        boolean departmentNull = departmentId == App.Department.ALL_OR_ANY;
        if (verifiedPermissions.containsKey(moduleId)) {
            HashMap<Integer, ArrayList<Integer>> modulePermissions = verifiedPermissions.get(moduleId);
            if (modulePermissions.containsKey(permissionId)) {
                ArrayList<Integer> departments = modulePermissions.get(permissionId);
                if (departmentNull) {
                    return departments.size() != 0;
                } else {
                    return departments.contains(departmentId);
                }
            }
        }
        return false;
    }

    /**
     * The static helpers below fix the module id and delegate to the shared instance. They require
     * initialise to have run.
     */
    public static ArrayList<Integer> getRequisitionDepartments(int permissionId) {
        return rolesManager.getDepartmentIdsForPermission(App.Module.STORE_REQUISITION, permissionId);
    }

    public static boolean hasRequisitionPermission(int departmentId, int permissionId) {
        return rolesManager.hasPermission(App.Module.STORE_REQUISITION, departmentId, permissionId);
    }

    /**
     * The dialog variant shows the given message as a failure dialog on the context before
     * returning false. The caller therefore only needs to stop on false.
     */
    public static boolean hasRequisitionPermission(Context context, String message, int departmentId, int permissionId) {
        if (rolesManager.hasPermission(App.Module.STORE_REQUISITION, departmentId, permissionId)) {
            return true;
        } else {
            DialogUtils.showFailureDialog(context, message);
            return false;
        }
    }

    public static ArrayList<Integer> getIndentDepartments(int permissionId) {
        return rolesManager.getDepartmentIdsForPermission(App.Module.STORE_INDENT, permissionId);
    }

    public static boolean hasIndentPermission(int departmentId, int permissionId) {
        return rolesManager.hasPermission(App.Module.STORE_INDENT, departmentId, permissionId);
    }

    public static boolean hasIndentPermission(Context context, String message, int departmentId, int permissionId) {
        if (rolesManager.hasPermission(App.Module.STORE_INDENT, departmentId, permissionId)) {
            return true;
        } else {
            DialogUtils.showFailureDialog(context, message);
            return false;
        }
    }


    public static ArrayList<Integer> getPoDepartments(int permissionId) {
        return rolesManager.getDepartmentIdsForPermission(App.Module.STORE_PO, permissionId);
    }

    public static boolean hasPoPermission(int departmentId, int permissionId) {
        return rolesManager.hasPermission(App.Module.STORE_PO, departmentId, permissionId);
    }

    public static boolean hasPoPermission(Context context, String message, int departmentId, int permissionId) {
        if (rolesManager.hasPermission(App.Module.STORE_PO, departmentId, permissionId)) {
            return true;
        } else {
            DialogUtils.showFailureDialog(context, message);
            return false;
        }
    }

    /**
     * Joins the department lists of three stock permission ids without removing repeats. A
     * department granted two of them appears twice in the result.
     */
    public static ArrayList<Integer> getStockDepartments() {
        ArrayList<Integer> stockNoteEntry = rolesManager.getDepartmentIdsForPermission(App.Module.STORE_STOCKS, 101);
        ArrayList<Integer> materialTransfer = rolesManager.getDepartmentIdsForPermission(App.Module.STORE_STOCKS, 102);
        ArrayList<Integer> subconMaterialTransfer = rolesManager.getDepartmentIdsForPermission(App.Module.STORE_STOCKS, 103);
        ArrayList<Integer> allTransfer = new ArrayList<>();
        allTransfer.addAll(stockNoteEntry);
        allTransfer.addAll(materialTransfer);
        allTransfer.addAll(subconMaterialTransfer);
        return allTransfer;
    }

    public static boolean hasStockPermission(int departmentId, int permissionId) {
        return rolesManager.hasPermission(App.Module.STORE_STOCKS, departmentId, permissionId);
    }

    public static boolean hasStockPermission(Context context, String message, int departmentId, int permissionId) {
        if (rolesManager.hasPermission(App.Module.STORE_STOCKS, departmentId, permissionId)) {
            return true;
        } else {
            DialogUtils.showFailureDialog(context, message);
            return false;
        }
    }

    /**
     * True only when the user's list permissions cover exactly one module and that module is
     * STORE_DIESEL.
     */
    public boolean isDieselUserOnly() {
        return modulesWithListPermission.size() == 1 && modulesWithListPermission.get(0) == App.Module.STORE_DIESEL;
    }

    private boolean contains(ArrayList<Integer> integers, int itemTocCheck) {
        for (int item : integers) {
            if (itemTocCheck == item)
                return true;
        }
        return false;
    }

    /**
     * After this call, getInstance returns null and the static helpers fail until initialise runs
     * again.
     */
    public static void destroy() {
        rolesManager = null;
    }
}
