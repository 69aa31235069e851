package com.gardavik.models.userProfile

/**
 * The employee profile as the server sends it; only the parts the profile screen reads are kept.
 * Entry 0 of employeeAddress is the present address, entry 1 the permanent one.
 */
data class UserRequestModel(
    val approverList: List<ApprovalListResponse>?,
    val employeeAddress: List<EmployeeAddress>,
    val relatives: List<Relative>,
    val showManageDocuments: Boolean
)
