package com.gardavik.models.announcement

/**
 * Body of the announcements request, sent as its Gson form: one page of the company's (and site's)
 * announcements, filtered by title and description text and by active state.
 */
data class AnnouncementRequest(
    val companyId: Int,
    val title: String,
    val isActive: Boolean,
    val pageNo: Int,
    val pageSize: Int,
    val description: String,
    val siteId: Int
)
