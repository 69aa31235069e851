package com.gardavik.models.userProfile

/**
 * A state with its country, as the address drop-downs list it and as the employee profile's
 * addresses carry it.
 */
data class StateListModel(
    val displayName: String?,
    val isActive: Boolean,
    val name: String?,
    val id: String?,
    val country: Country
)
