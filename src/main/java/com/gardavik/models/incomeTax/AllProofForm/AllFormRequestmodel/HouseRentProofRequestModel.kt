/*
 * Groups an employee, financial year and tax scheme with a HouseRentProofDetail list; every field
 * defaults to null.
 */
package com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllProofForm.HouseRentProofDetail

data class HouseRentProofRequestModel(
    val employeeId: String? = null,
    val financialYearId: Int? = null,
    val houseRentDetails: List<HouseRentProofDetail>? = null,
    val taxSchemeId: Int? = null
)
