package com.gardavik.models.announcement

/**
 * One page of announcements; the list may be absent.
 */
data class Data(
    val data: List<Announcement>?
)
