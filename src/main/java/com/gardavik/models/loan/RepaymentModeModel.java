package com.gardavik.models.loan;

/**
 * A repayment type (EMI or one-time) as the advance repayment type list returns it.
 */
public class RepaymentModeModel {
    private String id;
    private String name;

    public RepaymentModeModel() {
    }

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
}
