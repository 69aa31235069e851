package com.gardavik.models.userProfile

/**
 * A family member of the employee.
 */
data class Relative(
    val familyRelationsDto: FamilyRelationsDto,
    val phoneNo: String?,
    val relativeName: String?
)
