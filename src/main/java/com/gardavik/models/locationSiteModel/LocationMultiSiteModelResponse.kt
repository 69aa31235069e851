/*
 * Wraps a list of Data sites with status, message, error and a size held as a String.
 */
package com.gardavik.models.locationSiteModel

import java.util.ArrayList

data class LocationMultiSiteModelResponse(
    val data: ArrayList<Data>,
    val error: String,
    val message: String,
    val size: String,
    val status: Int
)
