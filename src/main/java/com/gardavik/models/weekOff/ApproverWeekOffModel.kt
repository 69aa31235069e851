package com.gardavik.models.weekOff

/**
 * A week-off request as the approver's list shows it: who applied (name, code, department,
 * designation, image), for which week and day, and its state with colour. count is the list's
 * total across pages.
 */
class ApproverWeekOffModel {
    var employeeId: String? = null
    var employeeName: String? = null
    var code: String? = null
    var department: String? = null
    var designation: String? = null
    var imageUrl: String? = null
    var week: String? = null
    var appliedDate: String? = null
    var approvedDate: String? = null
    var status: String? = null
    var color: String? = null
    var count: String? = null
}
