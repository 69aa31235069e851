/*
 * Wraps a response: a list of CompanyConfigVariablesModel items with its response code and
 * description.
 */
package com.gardavik.models.companyConfig

import java.util.ArrayList

data class CompanyConfigVariablesResponseModel (
    val data: ArrayList<CompanyConfigVariablesModel>,
    val responseCode: Int,
    val responseDescription: String
)
