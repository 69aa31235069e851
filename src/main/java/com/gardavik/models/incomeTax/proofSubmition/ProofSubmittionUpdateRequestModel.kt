/*
 * Immutable value holding a proof submission id with its engineStateId, remark and siteId.
 */
package com.gardavik.models.incomeTax.proofSubmition

data class ProofSubmittionUpdateRequestModel(
    val employeeDeclarationProofSubmissionId: Int,
    val engineStateId: String,
    val remark: String,
    val siteId: Int
)
