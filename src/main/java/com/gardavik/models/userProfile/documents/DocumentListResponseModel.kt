package com.gardavik.models.userProfile.documents

/**
 * One page of employees with their documents; the app asks for its own employee only.
 */
data class DocumentListResponseModel(
    val dataList: List<Data?>?
)
