package com.gardavik.models.announcement

/**
 * One page of announcements.
 */
data class Data(
    val data: List<Announcement>
)
