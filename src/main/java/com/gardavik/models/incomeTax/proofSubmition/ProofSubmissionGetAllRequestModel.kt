package com.gardavik.models.incomeTax.proofSubmition

/**
 * Body of the submission get-all calls.
 */
data class ProofSubmissionGetAllRequestModel(
    val financialYearId: Int,
    val pageNo: Int,
    val pageSize: Int,
    val searchField: String,
    val siteId: Int
)
