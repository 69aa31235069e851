package com.gardavik.models.userProfile.documents

/**
 * Body of the document list request, sent as its Gson form; null filters are left out.
 */
data class GetDocListRequestModel(
    val companyId: String,
    val departmentId: String?,
    val designationId: String?,
    val empId: Int,
    val pageNo: Int,
    val pageSize: Int,
    val searchText: String?,
    val stateId: String?,
    val siteId: String
)
