package com.gardavik.models.userProfile

/**
 * A manager who approves the employee's requests.
 */
data class ApprovalListResponse(
    val code: String?,
    val department: String?,
    val designation: String?,
    val name: String?
)
