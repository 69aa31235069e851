package com.gardavik.listeners;

import com.gardavik.models.enums.DepartmentModel;

public interface OnDepartmentSelectedListener {
    void onChanged(DepartmentModel departmentModel);

    void onDone();
}
