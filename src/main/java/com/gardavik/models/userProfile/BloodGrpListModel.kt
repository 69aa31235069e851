package com.gardavik.models.userProfile

/**
 * A blood group: its short form (e.g. "B+") in bloodGroup and the name shown in description.
 */
class BloodGrpListModel {
    var id: Int = 0
    var bloodGroup: String? = null
    var description: String? = null
}
