package com.gardavik.models.announcement

/** data is absent from some replies of status 200. */
data class AnnouncementResponse(
    val data: Data?,
    val status: Int
)
