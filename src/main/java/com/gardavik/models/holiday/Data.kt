/*
 * Groups one employee with their holidays, the holidays they may switch to, and two Boolean
 * switching flags.
 */
package com.gardavik.models.holiday

data class Data(
    val employee: Employee,
    val holidaysAvailableToSwitch: List<HolidaysAvailableToSwitch>,
    val holidaysOfEmployee: List<HolidaysOfEmployee>,
    val isHolidayReplaceAllow: Boolean,
    val isSwitchedByEmp: Boolean
)
