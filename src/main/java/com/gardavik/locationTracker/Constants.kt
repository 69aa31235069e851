package com.gardavik.locationTracker

/**
 * Preference keys of the outdoor duty trip tracker (see [PreferenceUtils] in this package).
 */
object Constants {
    val TOTAL_DISTANCE = "total_distance"
    val PREVIOUS_LATITUDE = "previous_latitude"
    val PREVIOUS_LONGITUDE = "previous_longitude"
    val OD_FIRST_TIME = "od_first_time"
}
