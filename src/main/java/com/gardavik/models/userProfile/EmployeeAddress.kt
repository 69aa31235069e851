package com.gardavik.models.userProfile

data class EmployeeAddress(
    val address: String?,
    val addressType: String?,
    val city: CityResponseModel?,
    val id: Int,
    val pincode: String?,
    val state: StateListModel
)
