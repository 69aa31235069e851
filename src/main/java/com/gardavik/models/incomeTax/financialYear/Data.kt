/*
 * Describes one financial year; start and end dates are kept as plain strings, with flags for
 * active and current.
 */
package com.gardavik.models.incomeTax.financialYear

data class Data(
    val endDate: String,
    val id: Int,
    val isActive: Boolean,
    val isCurrent: Boolean,
    val name: String,
    val startDate: String
)
