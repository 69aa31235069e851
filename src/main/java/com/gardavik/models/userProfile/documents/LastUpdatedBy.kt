package com.gardavik.models.userProfile.documents

/**
 * Who changed a document last: name and designation (description).
 */
data class LastUpdatedBy(
    val name: String?,
    val description: String?
)
