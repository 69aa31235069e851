/*
 * Holds one immutable record of user, company, site, version and token fields, with nested site
 * records and other record types held by reference.
 */
package com.gardavik.models.loginResponse

/**
 * Every property is non-null; those typed Any or List<Any> take any value, so readers must cast
 * them before use.
 */
data class LoginResponseModel(
    val appVersions: List<AppVersion>,
    val attendnaceCheck: Boolean,
    val company: Company,
    val companyId: Int,
    val departmentId: Int,
    val designationId: Int,
    val emailId: Any,
    val employeeConfig: EmployeeConfig,
    val gender: String,
    val isTrialCompany: Boolean,
    val navigateToSite: NavigateToSite,
    val onBoardUserResponse: Any,
    val primarySite: PrimarySite,
    val reimbursmentConfig: List<Any>,
    val siteAddressDTOList: List<SiteAddressDTO>,
    val siteConfig: SiteConfig,
    val token: String,
    val trialExpire: Boolean,
    val type: Type,
    val userId: Int,
    val userPhotoPath: Any,
    val username: String
)
