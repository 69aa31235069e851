/*
 * Same four fields as NavigateToSite, but a separate type, so the two cannot be swapped.
 */
package com.gardavik.models.loginResponse

data class PrimarySite(
    val code: String,
    val companyId: Int,
    val id: Int,
    val name: String
)
