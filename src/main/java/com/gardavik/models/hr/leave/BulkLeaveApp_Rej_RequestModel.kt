/*
 * Wraps a list of items in a single field, which can be reassigned because it is var.
 */
package com.gardavik.models.hr.leave

data class BulkLeaveApp_Rej_RequestModel(
    var bulkleaveRequestList: ArrayList<BulkLeaveApp_Rej_RequestModelItem>
)
