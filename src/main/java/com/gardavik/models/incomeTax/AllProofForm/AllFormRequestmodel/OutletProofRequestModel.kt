/*
 * Same shape as HomeLoanProofRequestModel, but its list holds LetOutPropertyroofDetail entries
 * under letOutPropertyDetails; every field defaults to null.
 */
package com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllProofForm.LetOutPropertyroofDetail
import com.gardavik.models.incomeTax.TokenData

class OutletProofRequestModel(
    val employeeId: String? = null,
    val financialYearId: Int? = null,
    val letOutPropertyDetails: List<LetOutPropertyroofDetail>? = null,
    val taxSchemeId: Int? = null,
    val tokenData: TokenData? = null
)
