package com.gardavik.models.incomeTax.category

/**
 * One declaration category (1 house rent, 2 home loan, 3 let-out property, others by type name).
 */
data class Data(
    val iconUrl: String,
    val id: Int,
    val name: String,
    val thresholdCapAmount: String,
    val type: Type
)
