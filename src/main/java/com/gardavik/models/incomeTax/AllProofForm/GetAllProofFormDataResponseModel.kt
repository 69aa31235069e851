/*
 * Wraps a Data payload with error, message and numeric status fields.
 */
package com.gardavik.models.incomeTax.AllProofForm

data class GetAllProofFormDataResponseModel(
    val `data`: Data,
    val error: Any,
    val message: String,
    val status: Int
)
