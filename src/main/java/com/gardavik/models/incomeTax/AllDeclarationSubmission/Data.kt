package com.gardavik.models.incomeTax.AllDeclarationSubmission

/**
 * The page of submissions inside AllDeclatationSubmissionResponseModel.
 */
data class Data(
    val `data`: List<DeclarationSubmission>
)
