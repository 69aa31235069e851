package com.gardavik.models.userProfile

/**
 * A country as the employee profile carries it inside an address state.
 */
data class Country(
    val code: String?,
    val createdBy: String?,
    val createdOn: String?,
    val currencyCode: String?,
    val description: String?,
    val id: String?,
    val isActive: Boolean,
    val name: String,
    val phoneCode: String?,
    val shortName: String?,
    val updatedBy: String?,
    val updatedOn: String?
)
