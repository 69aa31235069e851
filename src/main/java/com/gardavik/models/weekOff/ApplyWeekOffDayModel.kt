package com.gardavik.models.weekOff

/**
 * A week of the month with the days (day of month) a week off may be taken on, and the day
 * already applied for or approved in it, if any.
 */
class ApplyWeekOffDayModel {
    var week: String? = null
    var days: ArrayList<String> = ArrayList()
    var appliedDate: String? = null
    var approvedDate: String? = null
}
