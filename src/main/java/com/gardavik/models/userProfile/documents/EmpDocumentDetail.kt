package com.gardavik.models.userProfile.documents

import com.gardavik.models.userProfile.DocumentTypeModel

/**
 * The employee's document of one type: its state (0 none, 52 submitted, 3 approved, 14 rejected),
 * the uploaded files, and who changed it last and when.
 */
data class EmpDocumentDetail(
    val documentTypeId: DocumentTypeModel,
    val stateId: Int,
    val documentDetail: List<DocumentDetail>,
    val lastUpdatedBy: LastUpdatedBy,
    val lastUpdatedOn: String?
)
