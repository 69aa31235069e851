package com.gardavik.models;

import com.gardavik.models.store.StoreRoleModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.models.userProfile.BloodGrpListModel;
import java.util.ArrayList;

/**
 * The signed-in user: employee, company, site and department details, the sites and store roles
 * the user has, and the profile fields. Kept in preferences as JSON.
 */
public class UserModel {
    private int empId;
    private int companyId;
    private int siteId;
    private String siteName;
    private int departmentId;
    private String departmentName;
    private int designationId;
    private String designationName;
    private String employeeName;
    private String username;
    private String email;
    private String fleetUsername;
    private String fleetPassword;
    private String emp_type_id;
    private String emp_type_name;
    private boolean enableFaceRecognisation;
    private ArrayList<StoreSiteModel> siteModels = new ArrayList<>();
    private ArrayList<StoreRoleModel> storeRoleModels = new ArrayList<>();
    private String imageUrl;
    private String doj;
    private String dob;
    private String empCode;
    private String phone;
    private String aadharNumber;
    private String uanNumber;
    private String insuranceNumber;
    private String address;
    private String permanentAddress;
    private String familyName;
    private String familyNumber;
    private BloodGrpListModel bloodGroup;

    public UserModel() {
    }

    /**
     * Copies every field of other; the site and role lists are copied into new lists.
     */
    public UserModel(UserModel other) {
        this.empId = other.empId;
        this.companyId = other.companyId;
        this.siteId = other.siteId;
        this.siteName = other.siteName;
        this.departmentId = other.departmentId;
        this.departmentName = other.departmentName;
        this.designationId = other.designationId;
        this.designationName = other.designationName;
        this.employeeName = other.employeeName;
        this.username = other.username;
        this.email = other.email;
        this.fleetUsername = other.fleetUsername;
        this.fleetPassword = other.fleetPassword;
        this.emp_type_id = other.emp_type_id;
        this.emp_type_name = other.emp_type_name;
        this.enableFaceRecognisation = other.enableFaceRecognisation;
        this.imageUrl = other.imageUrl;
        this.doj = other.doj;
        this.dob = other.dob;
        this.empCode = other.empCode;
        this.phone = other.phone;
        this.aadharNumber = other.aadharNumber;
        this.uanNumber = other.uanNumber;
        this.insuranceNumber = other.insuranceNumber;
        this.address = other.address;
        this.permanentAddress = other.permanentAddress;
        this.familyName = other.familyName;
        this.familyNumber = other.familyNumber;
        this.bloodGroup = other.bloodGroup;
        this.siteModels = new ArrayList<>(other.siteModels);
        this.storeRoleModels = new ArrayList<>(other.storeRoleModels);
    }

    public boolean hasMultipleSites() {
        return siteModels != null && siteModels.size() > 1;
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getDesignationId() {
        return designationId;
    }

    public void setDesignationId(int designationId) {
        this.designationId = designationId;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFleetUsername() {
        return fleetUsername;
    }

    public void setFleetUsername(String fleetUsername) {
        this.fleetUsername = fleetUsername;
    }

    public String getFleetPassword() {
        return fleetPassword;
    }

    public void setFleetPassword(String fleetPassword) {
        this.fleetPassword = fleetPassword;
    }

    public String getEmp_type_id() {
        return emp_type_id;
    }

    public void setEmp_type_id(String emp_type_id) {
        this.emp_type_id = emp_type_id;
    }

    public String getEmp_type_name() {
        return emp_type_name;
    }

    public void setEmp_type_name(String emp_type_name) {
        this.emp_type_name = emp_type_name;
    }

    public boolean isEnableFaceRecognisation() {
        return enableFaceRecognisation;
    }

    public void setEnableFaceRecognisation(boolean enableFaceRecognisation) {
        this.enableFaceRecognisation = enableFaceRecognisation;
    }

    public ArrayList<StoreSiteModel> getSiteModels() {
        return siteModels;
    }

    public void setSiteModels(ArrayList<StoreSiteModel> siteModels) {
        this.siteModels = siteModels;
    }

    public ArrayList<StoreRoleModel> getStoreRoleModels() {
        return storeRoleModels;
    }

    public void setStoreRoleModels(ArrayList<StoreRoleModel> storeRoleModels) {
        this.storeRoleModels = storeRoleModels;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getUanNumber() {
        return uanNumber;
    }

    public void setUanNumber(String uanNumber) {
        this.uanNumber = uanNumber;
    }

    public String getInsuranceNumber() {
        return insuranceNumber;
    }

    public void setInsuranceNumber(String insuranceNumber) {
        this.insuranceNumber = insuranceNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(String familyNumber) {
        this.familyNumber = familyNumber;
    }

    public BloodGrpListModel getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(BloodGrpListModel bloodGroup) {
        this.bloodGroup = bloodGroup;
    }
}
