package com.gardavik.models.Device_IDSavedRequestResponse

/**
 * Body of the device registration request, sent as its Gson form, so the property names are the
 * JSON keys.
 */
data class SavedDebiceID_Request(
    val appVersion: String,
    val companyId: Int,
    val deviceName: String,
    val deviceId: String,
    val deviceType: String,
    val employee: Employee,
    val deviceToken: String,
    val isActive: Boolean,
    val isAppOpenedFromBackground: Boolean,
    val siteId: Int,
    val empId: Int
)
