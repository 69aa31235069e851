/*
 * Groups an employee, financial year and tax scheme with HomeLoanRepaymentProofDetail entries and
 * a TokenData; employeeId is a String here, not an Int.
 */
package com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllProofForm.HomeLoanRepaymentProofDetail
import com.gardavik.models.incomeTax.TokenData

class HomeLoanProofRequestModel(
    val employeeId: String? = null,
    val financialYearId: Int? = null,
    val homeLoanRepaymentDetails: List<HomeLoanRepaymentProofDetail>? = null,
    val taxSchemeId: Int? = null,
    val tokenData: TokenData? = null
)
