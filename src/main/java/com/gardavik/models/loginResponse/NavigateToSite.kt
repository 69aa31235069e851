/*
 * Immutable site record holding code, name, id and companyId, compared by value.
 */
package com.gardavik.models.loginResponse

data class NavigateToSite(
    val code: String,
    val companyId: Int,
    val id: Int,
    val name: String
)
