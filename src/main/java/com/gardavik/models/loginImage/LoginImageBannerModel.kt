package com.gardavik.models.loginImage

import java.util.ArrayList

/**
 * The company profile shown around login and in the drawer: the company, policy, vision and
 * mission files and the login and site banner images. Kept in preferences as JSON.
 */
class LoginImageBannerModel {
    var company: IdNamePathModel? = null
    var policy: IdNamePathModel? = null
    var vision: IdNamePathModel? = null
    var mission: IdNamePathModel? = null
    var loginBannersList: ArrayList<IdNamePathModel> = ArrayList()
    var siteBannersList: ArrayList<IdNamePathModel> = ArrayList()
}
