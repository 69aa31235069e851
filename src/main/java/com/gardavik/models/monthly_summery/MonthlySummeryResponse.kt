package com.gardavik.models.monthly_summery

/**
 * Gson form of the monthly attendance summary reply (payroll-new/user_attendance/v2/monthly_summary).
 */
data class MonthlySummeryResponse(
    val `data`: Data?,
    val status: Int
)
