package com.gardavik.models.userProfile.documents

/**
 * An employee's entry in the document list: one EmpDocumentDetail per document type.
 */
data class Data(
    val empDocumentDetails: List<EmpDocumentDetail>?
)
