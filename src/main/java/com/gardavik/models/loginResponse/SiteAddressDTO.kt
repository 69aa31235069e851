/*
 * Immutable site location record holding coordinates, accuracy, distance, attendance flag, store
 * name and delivery address.
 */
package com.gardavik.models.loginResponse

data class SiteAddressDTO(
    val accuracy: Double,
    val attendanceCheck: Boolean,
    val deliveryAddress: String,
    val distance: Double,
    val latitude: Double,
    val longitude: Double,
    val siteId: Int,
    val storeName: String
)
