package com.gardavik.models.mess;

/**
 * A role of the user ("Admin" or "User"); isManager is "1" for a manager.
 */
public class MessUserPermission {
    private String roleId;
    private String roleName;
    private String isManager;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }
}
