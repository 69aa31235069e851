package com.gardavik.models.hr.leave.Emp;

import java.util.List;

/**
 * Gson form of the team employee list reply.
 */
public class EmployeeListResponse {

    private List<EmpList> data;

    public List<EmpList> getData() {
        return data;
    }

    public void setData(List<EmpList> data) {
        this.data = data;
    }
}
