/*
 * Immutable company record holding identity, logo and status fields, where details is typed Any.
 */
package com.gardavik.models.loginResponse

data class Company(
    val createdBy: Int,
    val createdOn: String,
    val details: Any,
    val headerLogo: String,
    val id: Int,
    val isActive: Boolean,
    val name: String,
    val printLogo: String,
    val shortName: String
)
