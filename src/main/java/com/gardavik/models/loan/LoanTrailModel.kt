package com.gardavik.models.loan

/**
 * One step of a loan or advance trail: the same step as a task's or reimbursement's.
 */
typealias LoanTrailModel = com.gardavik.models.taskmanagement.TaskTrailModel
