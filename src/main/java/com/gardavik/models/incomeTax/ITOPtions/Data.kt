package com.gardavik.models.incomeTax.ITOPtions

/**
 * One declaration-setting option. A data class, so an equal option can be removed from a list.
 */
data class Data(
    val description: String?,
    val id: Int,
    val name: String?
)
