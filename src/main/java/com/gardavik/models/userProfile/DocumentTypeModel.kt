package com.gardavik.models.userProfile

/**
 * A kind of document the employee can upload (e.g. an identity proof).
 */
class DocumentTypeModel {
    var id: Int = 0
    var name: String = ""
    var description: String? = null
    var visibleOnApps: Boolean = false
    var active: Boolean = false
    var companyId: Int = 0
}
