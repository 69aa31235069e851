package com.gardavik.models.companyConfig

import java.util.ArrayList

/**
 * A functionality the company enables for admins or users, with its icon and the
 * sub-functionalities under it.
 */
class CompanyConfigFunctionalities {
    var id: String = ""
    var name: String = ""
    var icon: String = ""
    var subFunctionalities: ArrayList<CompanyConfigFunctionalities> = ArrayList()
}
