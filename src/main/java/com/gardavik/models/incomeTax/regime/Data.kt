/*
 * Named entry with active and default flags; its end year id is typed Any, unlike the Int start.
 */
package com.gardavik.models.incomeTax.regime

data class Data(
    val description: String,
    val fromFinancialYearId: Int,
    val id: Int,
    val isActive: Boolean,
    val isDefault: Boolean,
    val name: String,
    val toFinancialYearId: Any
)
