package com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllFormData.LetOutPropertyDetail

/**
 * Body of the declaration add-update call; Gson turns the field names into the JSON keys.
 */
data class OutletRequestModel(
    val employeeId: Int? = null,
    val financialYearId: Int? = null,
    val letOutPropertyDetails: List<LetOutPropertyDetail>? = null,
    val taxSchemeId: Int? = null
)
