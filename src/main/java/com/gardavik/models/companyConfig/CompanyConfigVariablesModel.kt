package com.gardavik.models.companyConfig

/**
 * One company configuration variable: a name (e.g. "CHECK_OUT_BUFFER_TIME") and its value.
 */
class CompanyConfigVariablesModel {
    var id: String = ""
    var name: String = ""
    var value: String = ""
    var siteId: String = ""
    var companyId: String = ""
    var createdOn: String = ""
    var createdBy: String = ""
    var updatedOn: String = ""
    var updatedBy: String = ""
    var isActive: Boolean = false
}
