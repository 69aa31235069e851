/*
 * Holds one holiday record as read-only values, compared field by field.
 */
package com.gardavik.models.holiday

/**
 * Fields typed Any accept any value, so readers must type-check them.
 */
data class HolidaysOfEmployee(
    val applicableForAll: Boolean,
    val companyId: Int,
    val date: String,
    val day: Any,
    val description: Any,
    val employeeTypeId: Any,
    val freezedForReplace: Boolean,
    val holidayType: Int,
    val holidayTypeEnum: String,
    val id: Int,
    val isActive: Boolean,
    val name: String,
    val shiftId: Any,
    val site: Int,
    val week: Any,
    val weeklyOff: Boolean
)
