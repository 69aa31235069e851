/*
 * Holds the current date only as a raw string, with nothing parsing it.
 */
package com.gardavik.models.currentTimeResponseModel

data class Data(
    val currentDate: String
)
