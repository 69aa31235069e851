package com.gardavik.models.incomeTax.AllProofForm

import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetailsCategoryMap
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.CurrentWorkflowStateModel

/**
 * An employee's proofs for one financial year, the data of employee-declaration-proof/v1/get.
 * The standard rows are read only for their component ids and declared amounts, so they share the
 * declaration's map type.
 */
data class Data(
    val isEditable: Boolean? = null,
    val taxSchemeId: Int? = null,
    val employeeProofSubmissionId: Int? = null,
    val currentWorkflowState: CurrentWorkflowStateModel? = null,
    val houseRentDetails: List<HouseRentProofDetail>? = null,
    val homeLoanRepaymentDetails: List<HomeLoanRepaymentProofDetail>? = null,
    val letOutPropertyDetails: List<LetOutPropertyroofDetail>? = null,
    val standardDeclarationDetailsCategoryMap: StandardDeclarationDetailsCategoryMap? = null
)
