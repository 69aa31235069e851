package com.gardavik.models.incomeTax.AllFormData

import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.CurrentWorkflowStateModel

/**
 * An employee's declaration for one financial year, the data of employee-declaration/v1/get.
 * The fields are val so a null check on one smart-casts it.
 */
data class Data(
    val isEditable: Boolean? = null,
    val taxSchemeId: Int? = null,
    val employeeDeclarationSubmissionId: Int? = null,
    val currentWorkflowState: CurrentWorkflowStateModel? = null,
    val houseRentDetails: List<HouseRentDetail>? = null,
    val homeLoanRepaymentDetails: List<HomeLoanRepaymentDetail>? = null,
    val letOutPropertyDetails: List<LetOutPropertyDetail>? = null,
    val standardDeclarationDetailsCategoryMap: StandardDeclarationDetailsCategoryMap? = null
)
