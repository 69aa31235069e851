package com.gardavik.models.loan;

/**
 * One instalment of a repayment schedule: when it was paid (empty while unpaid) and its amounts.
 */
public class LoanTableModel {
    private String paymentDate;
    private String dueAmount;
    private String interestAmount;
    private String paidAmount;

    public LoanTableModel() {
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public String getInterestAmount() {
        return interestAmount;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }
}
