package com.gardavik.models.loginImage

/**
 * A named file on the server (banner image, company policy, mission …) with its url in path.
 */
class IdNamePathModel {
    var id: String? = null
    var name: String? = null
    var path: String? = null
}
