package com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllFormData.HomeLoanRepaymentDetail

/**
 * Body of the declaration add-update call; Gson turns the field names into the JSON keys.
 */
data class HomeLoanRequestModel(
    val employeeId: Int? = null,
    val financialYearId: Int? = null,
    val homeLoanRepaymentDetails: List<HomeLoanRepaymentDetail>? = null,
    val taxSchemeId: Int? = null
)
