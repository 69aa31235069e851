/*
 * Holds a reply's integer data, error text, message and status, all nullable.
 */
package com.gardavik.models.incomeTax.AllProofForm.Submit_UpdateAllformResponseModel

data class Submit_UpdateResponseModel(
    val `data`: Int? = null,
    val error: String? = null,
    val message: String? = null,
    val status: Int? = null
)
