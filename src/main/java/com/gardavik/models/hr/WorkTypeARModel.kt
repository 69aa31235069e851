package com.gardavik.models.hr

/**
 * A work type the regularisation form offers (payroll/api/v1/worktype).
 */
class WorkTypeARModel {
    var id: String? = null
    var name: String? = null
    var code: String? = null
    var isActive: Boolean = false
}
