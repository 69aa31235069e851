/*
 * A response whose nullable code and description default to 0 and an empty string.
 */
package com.gardavik.models.hr.leave

data class BulkAttendanceResponseModel(
    val responseCode: Int? = 0,
    val responseDescription: String? = ""
)
