package com.gardavik.models.userProfile.documents.RevokeDoc

/**
 * Body that withdraws an uploaded document file, sent as its Gson form to the same endpoint that
 * saves documents; stateId 14 marks it rejected.
 */
data class RevokeFileRequest(
    val empDocumentTypeId: Int,
    val empId: String,
    val fileId: Int,
    val id: Int,
    val name: String,
    val remark: String,
    val stateId: Int
)
