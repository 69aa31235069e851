/*
 * Holds the three ids used to request components: the category id is a String, while the financial
 * year and tax scheme ids are Ints.
 */
package com.gardavik.models.incomeTax.componentdata

data class COmponentRequestModel(
    val declarationCategoryId: String,
    val financialYearId: Int,
    val taxSchemeId: Int
)
