package com.gardavik.models.userProfile.uploadDoc

/**
 * Body that saves an uploaded file as the employee's document of a type, sent as its Gson form.
 */
data class SavedDocRequest(
    val empDocumentTypeId: String,
    val empId: Int,
    val fileId: String,
    val name: String,
    val stateId: String
)
