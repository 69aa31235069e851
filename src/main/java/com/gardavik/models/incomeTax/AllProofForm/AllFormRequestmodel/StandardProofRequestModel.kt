package com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel

import com.gardavik.models.incomeTax.AllProofForm.DynamicProofFormModel

/**
 * Data class. Its details list holds DynamicProofFormModel, while NewUpdateModel uses
 * StandardDeclarationDetail under the same field name.
 */
data class StandardProofRequestModel(
    val employeeId: String? = null,
    val financialYearId: Int? = null,
    val declarationCategoryId: Int? = null,
    val standardDeclarationDetails: List<DynamicProofFormModel>? = null,
    val taxSchemeId: Int? = null
)
