package com.gardavik.models.loan;

import java.util.ArrayList;

/**
 * A loan or advance request as the loan list and details calls return it. Amounts and dates stay as
 * the server's text (null where the server sends none); isEditable and isNextStateIsInitial decide
 * whether the apply screen may change it and which workflow it continues.
 */
public class UserLoanModel {
    private String id;
    private String requestNumber;
    private String requestAmount;
    private String approveAmount;
    private String purpose;
    private String createdOn;
    private String interestRate;
    private String interestTypeId;
    private String interestTypeName;
    private String loanInterestRateId;
    private String noOfInstallment;
    private String installmentAmount;
    private String paymentModeId;
    private String paymentModeName;
    private String repaymentTypeId;
    private String repaymentTypeName;
    private String amountRequiredOn;
    private String repaymentStartDate;
    private String repaymentEndDate;
    private String principalAmount;
    private String interestOnPrincipleAmount;
    private String totalAmountRepaidByRequester;
    private String statusName;
    private String statusColorCode;
    private boolean isEditable;
    private boolean isNextStateIsInitial;
    private ArrayList<InitialButtonStateModel> loanNextButtonStates = new ArrayList<>();
    private ArrayList<FileLoanModel> fileModel = new ArrayList<>();

    public UserLoanModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getRequestAmount() {
        return requestAmount;
    }

    public void setRequestAmount(String requestAmount) {
        this.requestAmount = requestAmount;
    }

    public String getApproveAmount() {
        return approveAmount;
    }

    public void setApproveAmount(String approveAmount) {
        this.approveAmount = approveAmount;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getInterestTypeId() {
        return interestTypeId;
    }

    public void setInterestTypeId(String interestTypeId) {
        this.interestTypeId = interestTypeId;
    }

    public String getInterestTypeName() {
        return interestTypeName;
    }

    public void setInterestTypeName(String interestTypeName) {
        this.interestTypeName = interestTypeName;
    }

    public String getLoanInterestRateId() {
        return loanInterestRateId;
    }

    public void setLoanInterestRateId(String loanInterestRateId) {
        this.loanInterestRateId = loanInterestRateId;
    }

    public String getNoOfInstallment() {
        return noOfInstallment;
    }

    public void setNoOfInstallment(String noOfInstallment) {
        this.noOfInstallment = noOfInstallment;
    }

    public String getInstallmentAmount() {
        return installmentAmount;
    }

    public void setInstallmentAmount(String installmentAmount) {
        this.installmentAmount = installmentAmount;
    }

    public String getPaymentModeId() {
        return paymentModeId;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public void setPaymentModeName(String paymentModeName) {
        this.paymentModeName = paymentModeName;
    }

    public String getRepaymentTypeId() {
        return repaymentTypeId;
    }

    public void setRepaymentTypeId(String repaymentTypeId) {
        this.repaymentTypeId = repaymentTypeId;
    }

    public String getRepaymentTypeName() {
        return repaymentTypeName;
    }

    public void setRepaymentTypeName(String repaymentTypeName) {
        this.repaymentTypeName = repaymentTypeName;
    }

    public String getAmountRequiredOn() {
        return amountRequiredOn;
    }

    public void setAmountRequiredOn(String amountRequiredOn) {
        this.amountRequiredOn = amountRequiredOn;
    }

    public String getRepaymentStartDate() {
        return repaymentStartDate;
    }

    public void setRepaymentStartDate(String repaymentStartDate) {
        this.repaymentStartDate = repaymentStartDate;
    }

    public String getRepaymentEndDate() {
        return repaymentEndDate;
    }

    public void setRepaymentEndDate(String repaymentEndDate) {
        this.repaymentEndDate = repaymentEndDate;
    }

    public String getPrincipalAmount() {
        return principalAmount;
    }

    public void setPrincipalAmount(String principalAmount) {
        this.principalAmount = principalAmount;
    }

    public String getInterestOnPrincipleAmount() {
        return interestOnPrincipleAmount;
    }

    public void setInterestOnPrincipleAmount(String interestOnPrincipleAmount) {
        this.interestOnPrincipleAmount = interestOnPrincipleAmount;
    }

    public String getTotalAmountRepaidByRequester() {
        return totalAmountRepaidByRequester;
    }

    public void setTotalAmountRepaidByRequester(String totalAmountRepaidByRequester) {
        this.totalAmountRepaidByRequester = totalAmountRepaidByRequester;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusColorCode() {
        return statusColorCode;
    }

    public void setStatusColorCode(String statusColorCode) {
        this.statusColorCode = statusColorCode;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        this.isEditable = editable;
    }

    public boolean isNextStateIsInitial() {
        return isNextStateIsInitial;
    }

    public void setNextStateIsInitial(boolean nextStateIsInitial) {
        this.isNextStateIsInitial = nextStateIsInitial;
    }

    public ArrayList<InitialButtonStateModel> getLoanNextButtonStates() {
        return loanNextButtonStates;
    }

    public void setLoanNextButtonStates(ArrayList<InitialButtonStateModel> loanNextButtonStates) {
        this.loanNextButtonStates = loanNextButtonStates;
    }

    public ArrayList<FileLoanModel> getFileModel() {
        return fileModel;
    }

    public void setFileModel(ArrayList<FileLoanModel> fileModel) {
        this.fileModel = fileModel;
    }
}
