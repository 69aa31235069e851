package com.gardavik.models.incomeTax.proofSubmition

/**
 * Reply of the submission next_action calls: the workflow actions open to the user.
 */
data class ProofSubmitionDraftResponseModel(
    val `data`: List<Data>,
    val error: Any?,
    val message: String?,
    val status: Int
)
