package com.gardavik.models.reimbursement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A reimbursement claim (or an OD's expense) as the payroll calls return it: who applied, when, the
 * claimed and approved totals, its workflow state with the state's colour, and its bills.
 */
public class ReimbursementModel implements Parcelable {
    private String id;
    private String code;
    private String empName;
    private String empCode;
    private String appliedDateTime;
    private String appliedFromDate;
    private String appliedToDate;
    private String voucher;
    private String status;
    private String statusColorCode;
    private Double billAmount;
    private Double approvedAmount;
    private int numOfBills;
    private boolean isFinal;
    private ArrayList<BillModel> billList;

    public ReimbursementModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected ReimbursementModel(Parcel in) {
        id = in.readString();
        code = in.readString();
        empName = in.readString();
        empCode = in.readString();
        appliedDateTime = in.readString();
        appliedFromDate = in.readString();
        appliedToDate = in.readString();
        voucher = in.readString();
        status = in.readString();
        statusColorCode = in.readString();
        billAmount = (Double) in.readValue(Double.class.getClassLoader());
        approvedAmount = (Double) in.readValue(Double.class.getClassLoader());
        numOfBills = in.readInt();
        isFinal = in.readByte() != 0;
        billList = in.createTypedArrayList(BillModel.CREATOR);
    }

    public static final Creator<ReimbursementModel> CREATOR = new Creator<ReimbursementModel>() {
        @Override
        public ReimbursementModel createFromParcel(Parcel in) {
            return new ReimbursementModel(in);
        }

        @Override
        public ReimbursementModel[] newArray(int size) {
            return new ReimbursementModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getAppliedDateTime() {
        return appliedDateTime;
    }

    public void setAppliedDateTime(String appliedDateTime) {
        this.appliedDateTime = appliedDateTime;
    }

    public String getAppliedFromDate() {
        return appliedFromDate;
    }

    public void setAppliedFromDate(String appliedFromDate) {
        this.appliedFromDate = appliedFromDate;
    }

    public String getAppliedToDate() {
        return appliedToDate;
    }

    public void setAppliedToDate(String appliedToDate) {
        this.appliedToDate = appliedToDate;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusColorCode() {
        return statusColorCode;
    }

    public void setStatusColorCode(String statusColorCode) {
        this.statusColorCode = statusColorCode;
    }

    public Double getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(Double billAmount) {
        this.billAmount = billAmount;
    }

    public Double getApprovedAmount() {
        return approvedAmount;
    }

    public void setApprovedAmount(Double approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public int getNumOfBills() {
        return numOfBills;
    }

    public void setNumOfBills(int numOfBills) {
        this.numOfBills = numOfBills;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public ArrayList<BillModel> getBillList() {
        return billList;
    }

    public void setBillList(ArrayList<BillModel> billList) {
        this.billList = billList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(empName);
        dest.writeString(empCode);
        dest.writeString(appliedDateTime);
        dest.writeString(appliedFromDate);
        dest.writeString(appliedToDate);
        dest.writeString(voucher);
        dest.writeString(status);
        dest.writeString(statusColorCode);
        dest.writeValue(billAmount);
        dest.writeValue(approvedAmount);
        dest.writeInt(numOfBills);
        dest.writeByte((byte) (isFinal ? 1 : 0));
        dest.writeTypedList(billList);
    }
}
