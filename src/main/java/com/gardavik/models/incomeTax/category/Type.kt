package com.gardavik.models.incomeTax.category

/**
 * The form a category is declared with, for example STANDARD_DROPDOWN_FORM.
 */
data class Type(
    val id: Int?,
    val name: String
)
