/*
 * Bundles employee, financial year, declaration category and tax scheme ids with a
 * StandardDeclarationDetail list; every field defaults to null.
 */
package com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail

class NewUpdateModel(
    val employeeId: Int? = null,
    val financialYearId: Int? = null,
    val declarationCategoryId: Int? = null,
    val standardDeclarationDetails: List<StandardDeclarationDetail>? = null,
    val taxSchemeId: Int? = null
)
