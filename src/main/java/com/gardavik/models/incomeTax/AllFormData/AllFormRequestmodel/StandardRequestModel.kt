/*
 * Groups employee, financial-year, category and tax-scheme ids with StandardDeclarationDetail
 * lines; every field defaults to null, so any may be omitted.
 */
package com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail

data class StandardRequestModel(
    val employeeId: Int? = null,
    val financialYearId: Int? = null,
    val declarationCategoryId: Int? = null,
    val standardDeclarationDetails: List<StandardDeclarationDetail>? = null,
    val taxSchemeId: Int? = null
)
