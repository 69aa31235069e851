package com.gardavik.listeners;

import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * Hands the employees picked in the employee search back to the fragment that opened it.
 */
public interface EmployeeSearchListener {
    void searchEvent(int callerType, ArrayList<InterviewerModel> empList);
}
