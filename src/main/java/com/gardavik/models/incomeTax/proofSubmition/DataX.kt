package com.gardavik.models.incomeTax.proofSubmition

/**
 * The page inside ProofSumbittionGetAllResponseModel.
 */
data class DataX(
    val `data`: List<Any>
)
