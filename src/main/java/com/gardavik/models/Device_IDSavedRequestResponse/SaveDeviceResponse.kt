package com.gardavik.models.Device_IDSavedRequestResponse

/**
 * Answer to a device registration; status 200 means the device may be used.
 */
data class SaveDeviceResponse(
    val message: String,
    val status: Int
)
