package com.gardavik.models.loan;

/**
 * An interest slab: loans from fromAmount to toAmount (both inclusive) carry interestRate percent of
 * type typeName (Fixed or Reducing) over minInstallment to maxInstallment instalments. Figures stay
 * as the server's text.
 */
public class LoanInterestModel {
    private String id;
    private String typeId;
    private String typeName;
    private String fromAmount;
    private String toAmount;
    private String interestRate;
    private String minInstallment;
    private String maxInstallment;

    public LoanInterestModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFromAmount() {
        return fromAmount;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount = fromAmount;
    }

    public String getToAmount() {
        return toAmount;
    }

    public void setToAmount(String toAmount) {
        this.toAmount = toAmount;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getMinInstallment() {
        return minInstallment;
    }

    public void setMinInstallment(String minInstallment) {
        this.minInstallment = minInstallment;
    }

    public String getMaxInstallment() {
        return maxInstallment;
    }

    public void setMaxInstallment(String maxInstallment) {
        this.maxInstallment = maxInstallment;
    }
}
