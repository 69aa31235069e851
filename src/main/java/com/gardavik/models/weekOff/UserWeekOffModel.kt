package com.gardavik.models.weekOff

/**
 * One week off the user applied for: the week of the month, the day applied for and the day
 * approved (yyyy-MM-dd'T'HH:mm:ss.SSSZ), and the request's state with its colour.
 */
class UserWeekOffModel {
    var week: String? = null
    var appliedDate: String? = null
    var approvedDate: String? = null
    var statusName: String? = null
    var statusRgbCode: String? = null
}
