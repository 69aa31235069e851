/*
 * Holds one employee's request fields: employee, financial year, tax scheme, token data and
 * repayment details, each null by default.
 */
package com.gardavik.models.incomeTax.AllProofForm.ApprovedFromAdmin.homeloan

import com.gardavik.models.incomeTax.TokenData

class HomeLoanAAmtRequestModel(
    val employeeId: String? = null,
    val financialYearId: Int? = null,
    val homeLoanRepaymentDetails: ArrayList<HomeLoanRepaymentAAmtDetail>? = null,
    val taxSchemeId: Int? = null,
    val tokenData: TokenData? = null
)
