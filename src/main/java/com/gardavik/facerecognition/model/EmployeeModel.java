package com.gardavik.facerecognition.model;

/**
 * An employee whose face the server removed (getEmpBioMetric removedEmp); empCode is the face
 * file's key.
 */
public class EmployeeModel {

    private String id;
    private String empId;
    private String empCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }
}
