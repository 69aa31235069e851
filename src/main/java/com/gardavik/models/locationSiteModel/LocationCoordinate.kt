/*
 * Holds one point with creator, creation and active-flag fields; siteLocationId is a String, like
 * Data.id.
 */
package com.gardavik.models.locationSiteModel

data class LocationCoordinate(
    val createdBy: Int,
    val createdOn: String,
    val id: Int,
    val isActive: Boolean,
    val latitude: Double,
    val longitude: Double,
    val siteLocationId: String
)
