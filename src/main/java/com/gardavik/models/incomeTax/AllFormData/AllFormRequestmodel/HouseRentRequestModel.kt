package com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllFormData.HouseRentDetail

/**
 * Body of the declaration add-update call; Gson turns the field names into the JSON keys.
 */
data class HouseRentRequestModel(
    val employeeId: Int? = null,
    val financialYearId: Int? = null,
    val houseRentDetails: List<HouseRentDetail>? = null,
    val taxSchemeId: Int? = null
)
