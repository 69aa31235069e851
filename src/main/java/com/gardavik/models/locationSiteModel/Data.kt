/*
 * Describes one site by address, name and centre point, plus a list of coordinates.
 */
package com.gardavik.models.locationSiteModel

import java.util.ArrayList

/**
 * isMappingLocation and range default to false and 0 when left out.
 */
data class Data(
    val address: String,
    val id: String,
    val isCircularArea: Boolean,
    val latitude: Double,
    val locationCoordinate: ArrayList<LocationCoordinate>,
    val isMappingLocation : Boolean = false,
    val longitude: Double,
    val name: String,
    val range: Int = 0
)
