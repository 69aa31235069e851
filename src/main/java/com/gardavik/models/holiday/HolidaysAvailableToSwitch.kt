/*
 * Describes one holiday record with its date kept as a string and its type held both as an Int and
 * as a String. It also carries several Boolean flags, while day, description, week, shiftId and
 * employeeTypeId are typed Any.
 */
package com.gardavik.models.holiday

data class HolidaysAvailableToSwitch(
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
