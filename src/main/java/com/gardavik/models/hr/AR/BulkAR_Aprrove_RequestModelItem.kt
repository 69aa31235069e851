/*
 * A request item where only approveDuration (nullable, 0.0) and id (0) have defaults, so every
 * other field must be passed.
 */
package com.gardavik.models.hr.AR

data class BulkAR_Aprrove_RequestModelItem(
    val approveDuration: Double? = 0.0,
    val companyId: String,
    val id: Int = 0,
    val remarks: String,
    val siteId: String,
    val statusId: Int,
    val userId: String
)
