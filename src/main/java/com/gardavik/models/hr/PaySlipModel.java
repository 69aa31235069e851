package com.gardavik.models.hr;

import java.util.ArrayList;

/**
 * A month's payslip (paySlip/getEmpPaySlip): employee details, the slip counts and amounts, and the
 * earning and deduction lines.
 */
public class PaySlipModel {

    private String empId;
    private String empCode;
    private String empName;
    private String empCompany;
    private String designation;
    private String department;
    private String totalWorkDays;
    private String payDays;
    private String present;
    private String absent;
    private String leave;
    private String halfDay;
    private String lwp;
    private int totalEarning;
    private double totalDeductions;
    private double grossSalary;
    private double tds;
    private ArrayList<SalaryModel> salaryList = new ArrayList<>();
    private ArrayList<SalaryModel> deductionList = new ArrayList<>();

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

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCompany() {
        return empCompany;
    }

    public void setEmpCompany(String empCompany) {
        this.empCompany = empCompany;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTotalWorkDays() {
        return totalWorkDays;
    }

    public void setTotalWorkDays(String totalWorkDays) {
        this.totalWorkDays = totalWorkDays;
    }

    public String getPayDays() {
        return payDays;
    }

    public void setPayDays(String payDays) {
        this.payDays = payDays;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getHalfDay() {
        return halfDay;
    }

    public void setHalfDay(String halfDay) {
        this.halfDay = halfDay;
    }

    public String getLwp() {
        return lwp;
    }

    public void setLwp(String lwp) {
        this.lwp = lwp;
    }

    public int getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(int totalEarning) {
        this.totalEarning = totalEarning;
    }

    public double getTotalDeductions() {
        return totalDeductions;
    }

    public void setTotalDeductions(double totalDeductions) {
        this.totalDeductions = totalDeductions;
    }

    public double getGrossSalary() {
        return grossSalary;
    }

    public void setGrossSalary(double grossSalary) {
        this.grossSalary = grossSalary;
    }

    public double getTds() {
        return tds;
    }

    public void setTds(double tds) {
        this.tds = tds;
    }

    public ArrayList<SalaryModel> getSalaryList() {
        return salaryList;
    }

    public void setSalaryList(ArrayList<SalaryModel> salaryList) {
        this.salaryList = salaryList;
    }

    public ArrayList<SalaryModel> getDeductionList() {
        return deductionList;
    }

    public void setDeductionList(ArrayList<SalaryModel> deductionList) {
        this.deductionList = deductionList;
    }
}
