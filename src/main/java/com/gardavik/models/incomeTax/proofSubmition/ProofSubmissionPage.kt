package com.gardavik.models.incomeTax.proofSubmition

/**
 * The page inside ProofSumbittionGetAllResponseModel.
 */
data class ProofSubmissionPage(
    val `data`: List<Any>
)
