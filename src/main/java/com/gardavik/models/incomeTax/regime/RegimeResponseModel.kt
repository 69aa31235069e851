/*
 * Response wrapper whose data is a list of Data entries, alongside error, message and status.
 */
package com.gardavik.models.incomeTax.regime

data class RegimeResponseModel(
    val data: List<Data>,
    val error: Any,
    val message: String,
    val status: Int
)
