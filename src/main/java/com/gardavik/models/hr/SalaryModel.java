package com.gardavik.models.hr;

/**
 * One earning or deduction line of a payslip.
 */
public class SalaryModel {

    private String id;
    private String name;
    private double amount;
    private boolean isDeduction;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isDeduction() {
        return isDeduction;
    }

    public void setDeduction(boolean isDeduction) {
        this.isDeduction = isDeduction;
    }
}
