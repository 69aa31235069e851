package com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel

/**
 * Combines an Int payload with status, message and error, each nullable and defaulting to null.
 */
data class Submit_UpdateResponseModel(
    val data: Int? = null,
    val error: String? = null,
    val message: String? = null,
    val status: Int? = null
)
