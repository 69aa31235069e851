package com.gardavik.models.incomeTax.ITDeclaration

/**
 * A declaration or proof window: its start and end dates as the server writes them, and whether
 * the window is locked.
 */
data class GetTaxCategorySettingModel(
    val startDate: String,
    val endDate: String,
    val isLockEnabled: Boolean
)
