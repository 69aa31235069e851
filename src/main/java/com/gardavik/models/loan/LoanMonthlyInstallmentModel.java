package com.gardavik.models.loan;

/**
 * The monthly instalment the interest calculator returns, as text.
 */
public class LoanMonthlyInstallmentModel {
    private String monthlyInstallment;

    public LoanMonthlyInstallmentModel() {
    }

    public String getMonthlyInstallment() {
        return monthlyInstallment;
    }

    public void setMonthlyInstallment(String monthlyInstallment) {
        this.monthlyInstallment = monthlyInstallment;
    }
}
