/*
 * Response shape with an integer list, untyped error and size, message and status.
 */
package com.gardavik.models.hr.AR

data class AR_Appr_Rej_ResponseModel(
    val `data`: List<Int>,
    val error: Any,
    val message: String,
    val size: Any,
    val status: Int
)
