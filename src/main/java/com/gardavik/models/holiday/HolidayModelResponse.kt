/*
 * Holds a holiday Data payload with a message and integer status; error and size are typed Any, so
 * they are left untyped.
 */
package com.gardavik.models.holiday

data class HolidayModelResponse(
    val `data`: Data,
    val error: Any,
    val message: String,
    val size: Any,
    val status: Int
)
