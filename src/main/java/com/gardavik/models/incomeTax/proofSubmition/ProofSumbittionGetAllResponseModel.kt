package com.gardavik.models.incomeTax.proofSubmition

/**
 * Unlike RegimeResponseModel, data holds a single DataX object, not a list.
 */
data class ProofSumbittionGetAllResponseModel(
    val data: DataX,
    val error: Any,
    val message: String,
    val status: Int
)
