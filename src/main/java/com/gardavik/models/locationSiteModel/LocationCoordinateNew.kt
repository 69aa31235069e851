/*
 * A bare latitude and longitude pair, without LocationCoordinate's id and audit fields.
 */
package com.gardavik.models.locationSiteModel

data class LocationCoordinateNew(
    val latitude: Double,
    val longitude: Double
)
