package com.gardavik.models.userProfile.documents

/**
 * A file on the server: its id and its url in name.
 */
data class DocumentFile(
    val id: Int,
    val name: String?
)
