package com.gardavik.models.incomeTax.AllFormData

/**
 * Reply of employee-declaration/v1/get; data is null when the employee has declared nothing yet.
 */
data class GetAllFormDataResponseModel(
    val `data`: Data?,
    val error: Any?,
    val message: String?,
    val status: Int
)
