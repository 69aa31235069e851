/*
 * Carries the financial year list, plus a status code, a message and an error typed as Any.
 */
package com.gardavik.models.incomeTax.financialYear

data class GetFinancialYearResponsModel(
    val data: List<Data>,
    val error: Any,
    val message: String,
    val status: Int
)
