package com.gardavik.models.incomeTax.proofSubmition

/**
 * Unlike RegimeResponseModel, data holds a single ProofSubmissionPage object, not a list.
 */
data class ProofSumbittionGetAllResponseModel(
    val data: ProofSubmissionPage,
    val error: Any,
    val message: String,
    val status: Int
)
