package com.gardavik.models.userProfile.documents

/**
 * One uploaded file of a document.
 */
data class DocumentDetail(
    val id: Int,
    val file: DocumentFile
)
