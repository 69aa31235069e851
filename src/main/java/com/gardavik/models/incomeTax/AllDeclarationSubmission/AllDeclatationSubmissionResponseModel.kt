package com.gardavik.models.incomeTax.AllDeclarationSubmission

/**
 * Reply of the declaration and proof submission get-all calls; the employees are in data.data.
 */
data class AllDeclatationSubmissionResponseModel(
    val `data`: Data,
    val error: Any?,
    val message: String?,
    val status: Int
)
