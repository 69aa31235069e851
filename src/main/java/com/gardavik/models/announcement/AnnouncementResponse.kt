package com.gardavik.models.announcement

data class AnnouncementResponse(
    val data: Data,
    val status: Int
)
