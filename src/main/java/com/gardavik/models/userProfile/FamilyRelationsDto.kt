package com.gardavik.models.userProfile

/**
 * A kind of family relation (e.g. father, spouse).
 */
data class FamilyRelationsDto(
    val code: String?,
    val description: String?,
    val id: Int,
    val shortName: String?,
    val name: String
)
