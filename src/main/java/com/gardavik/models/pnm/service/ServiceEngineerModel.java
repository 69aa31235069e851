package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

/**
 * Engineer mapped to a job card. An internal engineer is an employee (department, code, email,
 * dates); an external one comes from a company (address, local address, rate and unit).
 * ServiceDetailsModel parcels it through CREATOR.
 */
public class ServiceEngineerModel extends AppRootModel {

    public static final Parcelable.Creator<ServiceEngineerModel> CREATOR = new Parcelable.Creator<ServiceEngineerModel>() {
        @Override
        public ServiceEngineerModel createFromParcel(Parcel in) {
            return new ServiceEngineerModel(in);
        }

        @Override
        public ServiceEngineerModel[] newArray(int size) {
            return new ServiceEngineerModel[size];
        }
    };
    private String employeeName;
    private String phone;
    private String companyName;
    private String companyAddress;
    private String engineerLocalAddress;
    private double rate;
    private String unit;
    private int siteId;
    private int departmentId;
    private String departmentName;
    private String empCode;
    private String email;
    private String doj;
    private String dob;

    public ServiceEngineerModel() {
    }

    protected ServiceEngineerModel(Parcel in) {
        super(in);
        employeeName = in.readString();
        phone = in.readString();
        companyName = in.readString();
        companyAddress = in.readString();
        engineerLocalAddress = in.readString();
        rate = in.readDouble();
        unit = in.readString();
        siteId = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        empCode = in.readString();
        email = in.readString();
        doj = in.readString();
        dob = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(employeeName);
        dest.writeString(phone);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeString(engineerLocalAddress);
        dest.writeDouble(rate);
        dest.writeString(unit);
        dest.writeInt(siteId);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(empCode);
        dest.writeString(email);
        dest.writeString(doj);
        dest.writeString(dob);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getEngineerLocalAddress() {
        return engineerLocalAddress;
    }

    public void setEngineerLocalAddress(String engineerLocalAddress) {
        this.engineerLocalAddress = engineerLocalAddress;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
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

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

}
