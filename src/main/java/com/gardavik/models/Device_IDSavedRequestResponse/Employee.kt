package com.gardavik.models.Device_IDSavedRequestResponse

/**
 * The employee a device is registered for.
 */
data class Employee(
    val id: Int
)
