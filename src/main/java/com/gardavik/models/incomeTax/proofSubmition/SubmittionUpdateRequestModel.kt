/*
 * Same shape as the proof variant, but keyed by employeeDeclarationSubmissionId instead.
 */
package com.gardavik.models.incomeTax.proofSubmition

data class SubmittionUpdateRequestModel(
    val employeeDeclarationSubmissionId: Int,
    val engineStateId: String,
    val remark: String,
    val siteId: Int
)
