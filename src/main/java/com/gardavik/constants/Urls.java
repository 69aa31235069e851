/*
 * Holds the endpoint strings for the program's HTTP calls, all built by concatenation from a few
 * roots: HRM_BASE_URL and ATTENDANCE_API_URL for the HRM side, and separate fleet, store,
 * planning, PNM and notification roots. Private roots and prefixes come first, and public
 * endpoints are joined from them, so editing a root moves every endpoint built on it. Some
 * constants end in '?', '=' or '/'. The caller must append query text, a value or a path id to
 * those before use. There is no state beyond these constants, and the private constructor stops
 * instantiation.
 */
package com.gardavik.constants;

/**
 * All Urls needed located in related groups
 */
@SuppressWarnings("SpellCheckingInspection")
public final class Urls {


    //base urls
    private static final String ATTENDANCE_API_ADDON = "/payroll";
    /**
     * Repeats HRM_BASE_URL's host and port as its own literal plus the api segment, so it equals
     * HRM_BASE_URL + "/api" but does not follow edits to HRM_BASE_URL. Both must change together,
     * because HRM endpoints below are built through either one. It is declared above its users
     * because Java rejects a simple-name forward reference to a static field in another static
     * initializer.
     */
    private static final String ATTENDANCE_API_URL = "https://hrm-server.example:82" + "/api";

    /**
     * The fleet root already includes the api segment. FLEET_BASE_URL below is a plain alias of
     * it, so FLEET_DEVICES_API, built from this one, and the session, position, summary and
     * geofence endpoints, built from the alias, share one prefix.
     */
    private static final String FLEET_RUNNING_URL = "http://fleet-server.example" + "/api";
    /**
     * Public so callers can reach the store root directly. The services and V1 segments are added
     * below rather than here.
     */
    public static final String STORE_BASE_URL = "http://inventory-server.example";
    private static final String STORE_SERVICE_API = STORE_BASE_URL + "/Services";
    /**
     * Resolves to STORE_BASE_URL followed by "/Services" and then "/V1". STORE_RUNNING_URL exposes
     * exactly this value.
     */
    private static final String STORE_V1_URL = STORE_SERVICE_API + "/V1";
    /**
     * An alias with the same value as STORE_BASE_URL, so it carries neither the services nor the
     * V1 segment.
     */
    public static final String STORE_WEB_URL = STORE_BASE_URL;
    /**
     * DPR_BASE_URL further down repeats this host and port in its own literal, so editing this
     * root does not move the DPR endpoints.
     */
    private static final String PLANNING_BASE_URL = "http://dpr-server.example:8080";
    private static final String PLANNING_RUNNING_URL = PLANNING_BASE_URL;
    /**
     * Public root for the plant-and-machinery server. Most PNM endpoints go through PNM_API_URL,
     * but two below are joined straight onto this root.
     */
    public static final String PNM_BASE_URL = "http://pnm-server.example";
    private static final String PNM_API_URL = PNM_BASE_URL + "/api";
    /**
     * Same value as PNM_API_URL, the PNM root plus the api segment.
     */
    private static final String PNM_RUNNING_URL = PNM_API_URL;
    /**
     * Must stay below FLEET_RUNNING_URL for the same forward-reference reason, since it is
     * assigned from it.
     */
    private static final String FLEET_BASE_URL = FLEET_RUNNING_URL;

    /**
     * NOTIFICATION_UPDATE_DEVICE_API repeats this literal instead of using this constant, so a
     * change here reaches NOTIFICATION_LIST_API only.
     */
    private static final String NOTIFICATION_BASE_URL = "http://push-server.example";
    private static final String NOTIFICATION_RUNNING_URL = NOTIFICATION_BASE_URL;

    //public files
    public static final String HRM_BASE_URL = "https://hrm-server.example:82";
    /**
     * Built on ATTENDANCE_API_URL. ATTENDANCE_OD_EXPENSE_LIST_API below spells HRM_BASE_URL plus
     * the api segment and then the same path, so the two strings are equal while both roots agree.
     */
    public static final String ATTENDANCE_OD_REQUEST_LIST_API = ATTENDANCE_API_URL + "/od/v1/user/od-attendanceV2";

    /**
     * Equal in value to ATTENDANCE_OD_REQUEST_LIST_API, reached through HRM_BASE_URL instead of
     * ATTENDANCE_API_URL.
     */
    public static final String ATTENDANCE_OD_EXPENSE_LIST_API = HRM_BASE_URL + "/api/od/v1/user/od-attendanceV2";
    /*** Token to use api*/
    public static final String ATTENDANCE_TOKEN_API = HRM_BASE_URL + "/authenticate";
    /**
     * Uses the od path under the api segment, not the payroll segment that the other attendance
     * endpoints insert.
     */
    public static final String ATTENDANCE_CHECK_IN_OUT_DETAILS = ATTENDANCE_API_URL + "/od/v1/user/attendance/details";
    /**
     * Joins ATTENDANCE_API_URL, the payroll segment from ATTENDANCE_API_ADDON, and a fixed details
     * path. The words year and month are literal path text; nothing here substitutes them.
     */
    public static final String ATTENDANCE_LIST_API = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/user/attendance/year/month/details";
    public static final String CALCULATE_LOAN = ATTENDANCE_API_URL + "/financing/loan/v1/interest/calculateInterest";
    /**
     * Goes through the payroll segment, unlike DELETE_AUDIO_FILE_API, UPLOAD_FILE_URL and
     * UPLOAD_Doc_FILE_URL, which all resolve to the same hrm_master files path.
     */
    public static final String ATTENDANCE_FILES_API = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/files";
    public static final String DELETE_AUDIO_FILE_API = HRM_BASE_URL + "/api" + "/hrm_master/files";
    public static final String UPDATE_LOAN = HRM_BASE_URL + "/api" + "/financing/loan/v1/update";
    /**
     * Ends with '?', so whatever the caller appends becomes the query string.
     */
    public static final String CHECK_LITE_EMP_ADD_PERMISSION = HRM_BASE_URL + "/api" + "/employee/lite-employee/get/permission/lite/employee?";
    public static final String DELETE_RECEIVED_LOAN_FILES = HRM_BASE_URL + "/api" + "/financing/loan/v1/document/deactivate";
    /**
     * These three check-in constants share the payroll prefix and differ only in the final
     * segment: location V2, biometric, and plain location.
     */
    public static final String ATTENDANCE_CHECK_IN_OUT_API_V2 = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/location_attendanceV2";
    public static final String ATTENDANCE_CHECK_IN_OUT_BIO_METRIC = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/biometric_attendance";
    public static final String ATTENDANCE_CHECK_IN_OUT_API = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/location_attendance";
    /**
     * The v1-less add path. UPDATE_OD_LOCATION_API_NEW is the same tracking path with a v2 segment
     * before add.
     */
    public static final String UPDATE_OD_LOCATION_API = HRM_BASE_URL + "/api" + "/od/od_location_track/add";
    /**
     * Built on ATTENDANCE_API_URL, so it follows that root, not HRM_BASE_URL, if the two ever
     * differ.
     */
    public static final String GET_CURRENT_TIME = ATTENDANCE_API_URL + "/hrm_master/attendance/get_current_time";
    public static final String GET_ATTENDANCE_ROLE_AUTHORITY = ATTENDANCE_API_URL + "/authority/authentication/v1/role_authorities";
    public static final String UPDATE_OD_LOCATION_API_NEW = HRM_BASE_URL + "/api" + "/od/od_location_track/v2/add";

    /**
     * Joined onto HRM_BASE_URL plus the api segment, which currently gives the same prefix as the
     * attendance endpoints above.
     */
    public static final String ATTENDANCE_OD_APPROVE_API = HRM_BASE_URL + "/api" + "/od/v1/user/od-attendance/authorize";

    /**
     * Every reimbursement constant from here to REJECT_REIMBURSEMENT_URL is ATTENDANCE_API_URL
     * plus the payroll segment plus one operation name.
     */
    public static final String GET_REIMBURSEMENT_TRAIL_USER_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getTrailForUser";
    public static final String GET_REIMBURSEMENT_TRAIL_APPROVER_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getTrailForAdmin";
    /**
     * The type and config lookups end with '?' for caller-supplied query parameters. The other
     * reimbursement calls end on the operation name.
     */
    public static final String GET_REIMBURSEMENT_TYPE_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getReimbursementType?";
    /**
     * Points at the V4 apply operation. ADD_OD_REIMBURSEMENT_URL further down points at V3 through
     * HRM_BASE_URL, so the two are distinct endpoints.
     */
    public static final String ADD_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/applyReimbursementV4";
    public static final String GET_REIMBURSEMENT_CONFIG_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getConfig?";
    public static final String GET_REIMBURSEMENT_LIST_USER_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getAllUserReimbursement";
    public static final String EDIT_OD_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/editReimbursement";
    public static final String GET_REIMBURSEMENT_DETAILS_BY_IS_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getReimbursementByIdV3";
    public static final String GET_REIMBURSEMENT_LIST_APPROVER_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getAllReimbursementV2";
    /**
     * Two approve endpoints coexist: this one targets the V3 operation and
     * APPROVE_REIMBURSEMENT_URL2 targets V2.
     */
    public static final String APPROVE_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/approveReimbursementV3";
    public static final String APPROVE_REIMBURSEMENT_URL2 = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/approveReimbursementV2";
    public static final String REJECT_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/rejectReimbursement";
    /*lEAVE*/
    public static final String LEAVE_TYPE = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/hrm/api/leave_type/v1/all_leave_types";
    /**
     * Each leave endpoint inserts the payroll segment after ATTENDANCE_API_URL. LEAVE_TYPE
     * additionally nests a second hrm and api path under it.
     */
    public static final String LEAVE_APPLY = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/leave/emp/add";
    public static final String LEAVE_REQUEST_LIST = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/leave/all-emp/details";
    public static final String LEAVE_LIST = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/leave/emp/details";
    public static final String LEAVE_TRAIL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/leave/emp-leave-trace";
    /**
     * Targets the list variant of authoriseV2, while LEAVE_APPROVER targets the single authorise
     * operation.
     */
    public static final String APPROVE_REJECT_LEAVE = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/leave/emp/authoriseV2/List";
    public static final String LEAVE_APPROVER = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/leave/emp/authorise";


    /**
     * Ends with the employeeId parameter and its '=', so the caller appends only the raw id;
     * appending 42 yields a query of employeeId=42.
     */
    public static final String MY_MANAGER_DATA = HRM_BASE_URL + "/api" + "/employee/role_controller/v1/getrolebyemployeeidv1?employeeId=";
    /*CHAT*/
    public static final String GET_USER_CHAT_LIST_API = HRM_BASE_URL + "/api" + "/messenger/inbox";
    /**
     * The messenger endpoints all sit under HRM_BASE_URL plus the api segment and differ only in
     * their final operation.
     */
    public static final String GET_LAST_SEEN_MESSAGE_ID_API = HRM_BASE_URL + "/api" + "/messenger/get_seen_msg_id";
    public static final String GET_MESSAGES_LIST_API = HRM_BASE_URL + "/api" + "/messenger/messages";
    public static final String SEND_MESSAGE_API = HRM_BASE_URL + "/api" + "/messenger/save_messages";
    /**
     * Read by HRM_NOTIFICATION_LIST_API callers. Read and unread state and the unread count use
     * sibling paths in the same erp_notification v1 group.
     */
    public static final String HRM_NOTIFICATION_LIST_API = HRM_BASE_URL + "/api" + "/notificator_workflow/erp_notification/v1/get/all";

    /**
     * The three payslip constants end with '?' for query parameters. The PDF variant uses the v2
     * path, while the JSON fetch and email send do not.
     */
    public static final String PLAY_SLIP_URL = HRM_BASE_URL + "/api" + "/payroll/paySlip/getEmpPaySlip?";
    public static final String PLAY_SLIP_PDF_DOWNLOAD_URL = HRM_BASE_URL + "/api" + "/payroll/paySlip/v2/getEmpPaySlipPdf?";
    public static final String SEND_HRM_EMAIL_URL = HRM_BASE_URL + "/api" + "/payroll/paySlip/sendEmpPaySlipEmail?";
    /**
     * Get and save for employee biometric data share the employee prefix and differ only in the
     * operation name.
     */
    public static final String GET_EMP_BIOMETRIC = HRM_BASE_URL + "/api" + "/employee/getEmpBioMetric";
    public static final String SAVE_EMP_BIOMETRIC = HRM_BASE_URL + "/api" + "/employee/saveEmpBioMetric";

    public static final String HRM_NOTIFICATION_READ_UNREAD = HRM_BASE_URL + "/api" + "/notificator_workflow/erp_notification/v1/readUnreadNotification";
    public static final String NOTIFICATION_UNREAD_COUNT = HRM_BASE_URL + "/api" + "/notificator_workflow/erp_notification/v1/getUnreadCount";
    /**
     * Repeats the push server literal rather than using NOTIFICATION_RUNNING_URL, so it does not
     * follow edits to that root.
     */
    public static final String NOTIFICATION_UPDATE_DEVICE_API = "http://push-server.example" + "/updateUserDevice";
    /**
     * Ends with '?' so the caller supplies the query.
     */
    public static final String MESS_TYPE_API = HRM_BASE_URL + "/api" + "/mess/MessController/getApprovedMess?";
    /**
     * Declared here, before its first use on the next line, to satisfy the forward-reference rule.
     * It already contains the planning v1 planning path, so each DPR endpoint below adds one
     * operation name.
     */
    private static final String DPR_BASE_URL = "http://dpr-server.example:8080/planning/v1/planning";
    public static final String DPR_SITE_API = DPR_BASE_URL + "/siteList";
    /**
     * Appends the devices path to FLEET_RUNNING_URL, the same prefix the other fleet constants
     * reach through FLEET_BASE_URL.
     */
    public static final String FLEET_DEVICES_API = FLEET_RUNNING_URL + "/devices";
    public static final String DPR_FETCH_CHAINAGE_BY_SITE_API = DPR_BASE_URL + "/fetchSiteAndSiteChainageBySiteId";
    public static final String DPR_FETCH_BOQS_BY_CHAINAGE_API = DPR_BASE_URL + "/fetchBoqsByChainageAndSite";
    public static final String DPR_FIND_BOQ_RESOURCES_API = DPR_BASE_URL + "/findBoqResourcesForSite";
    public static final String DPR_SAVE_SITE_BOQ_API = DPR_BASE_URL + "/saveSiteBoqDpr";
    public static final String DPR_SITE_BOQ_HISTORY_API = DPR_BASE_URL + "/siteBoqDprHistory";
    public static final String DPR_DELETE_RESOURCE_API = DPR_BASE_URL + "/deleteSiteBoqDprResource";

    /**
     * Fetches the profile. The profile update path is the same path with update appended.
     */
    public static final String USER_DETAILS_API = HRM_BASE_URL + "/api" + "/employee/v1/employee/profile";
    public static final String GET_MISS_ATTENDANCE_WORK_TYPE = HRM_BASE_URL + "/api" + "/payroll" + "/api/v1/worktype";
    /**
     * GET_INTERVIEWER_NAME_API below resolves to this same string, because "/api/mess" joins to
     * the same text as "/api" plus "/mess".
     */
    public static final String GET_USER_LIST_API = HRM_BASE_URL + "/api" + "/mess/MessUserController/getUser?";

    /**
     * The taskmgmt constants all follow HRM_BASE_URL plus the api segment. Those ending in '?'
     * expect query text and those ending in '/' expect a path id.
     */
    public static final String GET_TASK_LIST_API = HRM_BASE_URL + "/api" + "/taskmgmt/getAllTaskList";
    public static final String ADD_TASK_LIST_API = HRM_BASE_URL + "/api" + "/taskmgmt/addTaskList";
    public static final String ADD_PROJECT = HRM_BASE_URL + "/api" + "/taskmgmt/project/add";
    public static final String GET_TASK_PRIORITY_LIST_API = HRM_BASE_URL + "/api" + "/taskmgmt/getPriorityLevel?";
    public static final String GET_TASK_REPETATION_API = HRM_BASE_URL + "/api" + "/taskmgmt/getTaskRepetation?";
    /**
     * Ends with '/', so the caller appends a project id or further path to complete it.
     */
    public static final String GET_PROJECT_LIST_API = HRM_BASE_URL + "/api" + "/taskmgmt/project/";
    public static final String ADD_DEVICE_TOKEN = HRM_BASE_URL + "/api" + "/employee/v1/add";
    /**
     * Add and update of OD details share the payroll v1 prefix.
     */
    public static final String ADD_OD_DETAILS = HRM_BASE_URL + "/api" + "/payroll/v1/addOdDetails";
    public static final String UPDATE_OD_DETAILS = HRM_BASE_URL + "/api" + "/payroll/v1/updateOdDetails";
    /**
     * Clears a device token, paired with ADD_DEVICE_TOKEN on the employee v1 add path.
     */
    public static final String CLEAR_DEVICE_TOKEN = HRM_BASE_URL + "/api" + "/employee/v1/clearDeviceToken";
    public static final String BLOOD_GRP_TYPE = HRM_BASE_URL + "/api" + "/employee/get/blood/group";


    /**
     * Fetches one task by id. Unlike the '?' constants, nothing is pre-appended, so any id must be
     * added by the caller as path or query text.
     */
    public static final String GET_TASK_DETAILS_BY_TASK_ID_API = HRM_BASE_URL + "/api" + "/taskmgmt/getByTaskId";


    public static final String GET_ADMIN_TASK_DETAILS_BY_TASK_ID_API = HRM_BASE_URL + "/api" + "/taskmgmt/getUserTaskByMaster";
    public static final String GET_TASK_TRAIL_LIST_API_CALL = HRM_BASE_URL + "/api" + "/taskmgmt/getTaskTrail";
    public static final String UPDATE_USER_TASK_API_CALL = HRM_BASE_URL + "/api" + "/taskmgmt/editUserTask";
    /**
     * Task states come from the recruitment path and end with '?' for query text.
     */
    public static final String GET_TASK_STATUS_API_URL = HRM_BASE_URL + "/api" + "/recruitment/getStates?";
    /**
     * GET_HRM_SITE_LIST_API is this same path with a trailing '/', which lets the caller append a
     * path segment instead of nothing.
     */
    public static final String SELECT_SITES_FILTER = HRM_BASE_URL + "/api" + "/hrm_master/authentication/sites_permissions";
    /**
     * Trailing '/' means the caller appends an id, for example a state id, to complete the path.
     */
    public static final String GET_CITIES_TYPE = HRM_BASE_URL + "/api" + "/hrm_master/v1/cities/";
    public static final String GET_STATE_TYPE = HRM_BASE_URL + "/api" + "/company/state/states";
    public static final String GET_ALL_HOLIDAY_LIST_API = HRM_BASE_URL + "/api" + "/hrm_master/holiday_config/";
    /**
     * Ends with empId and '=', so the employee id is appended directly as the query value.
     */
    public static final String GET_ALL_HOLIDAY_LIST_APINew = HRM_BASE_URL + "/api" + "/payroll/empAnnualHolidayConfig/holidays/emp?empId=";
    /**
     * The taxation2 constants from here on share HRM_BASE_URL plus the api segment plus taxation2.
     * Those ending in '/' need a trailing id.
     */
    public static final String GET_SCEAMA_REGIME = HRM_BASE_URL + "/api" + "/taxation2/tax-scheme/v1/get";
    public static final String GET_FINANCIAL_YEAR = HRM_BASE_URL + "/api" + "/taxation2/financial-year/v1/get";
    /**
     * The current variant inserts the current segment before the trailing '/', while
     * GET_TEXTATION_CATEGORY leaves the id slot right after get.
     */
    public static final String GET_TEXTATION_CATEGORY_CURRENT = HRM_BASE_URL + "/api" + "/taxation2/declaration-setting/v1/get/current/";
    public static final String GET_TEXTATION_CATEGORY = HRM_BASE_URL + "/api" + "/taxation2/declaration-setting/v1/get/";
    public static final String GET_ALL_TYPE_CATEGORY = HRM_BASE_URL + "/api" + "/taxation2/declaration-category/v1/get";
    /**
     * Three lookups share the get-slash shape: the declaration, proof and approval-amount forms.
     * Each needs an id appended.
     */
    public static final String GET_FORM_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration/v1/get/";
    public static final String GET_Proof_FORM_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/get/";
    public static final String GET_approval_FORM_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/approval-amount/v1/get/";
    public static final String HIT_FORM_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration/v1/add-update";
    /**
     * Resolves to the same string as GET_DECLAIR_COMP further down.
     */
    public static final String HIT_STANDARD_COMPONENT_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/declaration-component/v1/get";
    public static final String ENABEL_DISABLE_TAX_DECLARATION = HRM_BASE_URL + "/api" + "/taxation2/declaration-setting/v1/add-update";
    /**
     * The path already fixes the segment after value. The caller appends only what follows the
     * trailing '/'.
     */
    public static final String GET_PERCENTAGE_VALUE = HRM_BASE_URL + "/api" + "/taxation2/variable/v1/get/value/1/";
    /**
     * The declaration add-update endpoints are one per section: house rent, let-out property, home
     * loan and standard.
     */
    public static final String HIT_HOUSERENT_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration/v1/house-rent/add-update";
    public static final String HIT_OUTLETPROPERTY_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration/v1/letout-property/add-update";
    public static final String HIT_HOME_LOAN_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration/v1/home-loan/add-update";
    public static final String HIT_STANDARD_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration/v1/standard/add-update";
    /**
     * The proof add-update endpoints mirror the declaration ones, one per section, under the
     * employee-declaration-proof path.
     */
    public static final String HIT_HOUSERENT_proof_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/house-rent/add-update";
    public static final String HIT_OUTLETPROPERTY_proof_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/letout-property/add-update";
    public static final String HIT_HOME_LOAN_proof_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/home-loan/add-update";
    public static final String HIT_STANDARD_proof_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/standard/add-update";
    /**
     * The approval-amount endpoints nest approval-amount under each proof section before
     * add-update.
     */
    public static final String HIT_HOUSERENT_approval_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/house-rent/approval-amount/add-update";
    public static final String HIT_OUTLETPROPERTY_approval_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/letout-property/approval-amount/add-update";
    public static final String HIT_HOME_LOAN_approval_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/home-loan/approval-amount/add-update";
    public static final String HIT_STANDARD_approval_DATA_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof/v1/standard/approval-amount/add-update";


    /*for prof*/
    //Personal Details
    public static final String PUT_PROFILE_UPDATE = HRM_BASE_URL + "/api" + "/employee/v1/employee/profile/update";
    /**
     * Resolves to the same string as PUT_PROFILE_UPDATE and CHANGE_PASSWORD_API, so all three
     * reach one endpoint.
     */
    public static final String UPDATE_PROFILE_API = HRM_BASE_URL + "/api" + "/employee/v1/employee/profile/update";
    public static final String GET_PROFILE_ALL_DOCUMENT_TYPE = HRM_BASE_URL + "/api" + "/hrm_master/hrm/api/doc_type/v1/getAllActiveDocumentTypes";
    /**
     * Trailing '/' expects an id for the options lookup.
     */
    public static final String GET_IT_OPTIONS_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/declaration-setting/v1/get/options/";
    public static final String GET_DEPARTMENT_BY_COMPANY_WEEK_OFF = HRM_BASE_URL + "/api" + "/hrm_master/v1/departments";
    /**
     * The week-off endpoints share the payroll week_off v1 prefix and cover apply, weekwise dates,
     * per-employee list, approve and search.
     */
    public static final String APPLY_WEEK_OFF_API = HRM_BASE_URL + "/api" + "/payroll/week_off/v1/apply";
    public static final String GET_APPLY_WEEK_OFF_DAYS = HRM_BASE_URL + "/api" + "/payroll/week_off/v1/weekwise_dates";
    public static final String GET_USER_WEEKOFF_LIST = HRM_BASE_URL + "/api" + "/payroll/week_off/v1/get_by_employee";
    public static final String APPROVE_REJECT_WEEKOFF = HRM_BASE_URL + "/api" + "/payroll/week_off/v1/approve";
    public static final String GET_APPROVER_WEEKOFF_LIST = HRM_BASE_URL + "/api" + "/payroll/week_off/v1/all_by_search";
    /**
     * Posts a task comment. GET_DEPENDENCY_LIST_API ends with '?' for query text.
     */
    public static final String ADD_Add_TASK_API_CALL = HRM_BASE_URL + "/api" + "/taskmgmt/addComment";
    public static final String GET_DEPENDENCY_LIST_API = HRM_BASE_URL + "/api" + "/taskmgmt/getTaskDependency?";
    /**
     * The missed-attendance endpoints from here to REJECT_AR_LIST all resolve under the payroll
     * missed_attendance path. Some add the payroll segment as a separate literal, but the joined
     * text is the same.
     */
    public static final String GET_ADMIN_ATTENDANCE_TRAIL = HRM_BASE_URL + "/api" + "/payroll/missed_attendance/getTrailForAdmin";
    public static final String GET_USER_ATTENDANCE_TRAIL = HRM_BASE_URL + "/api" + "/payroll/missed_attendance/getTrailForUser";
    public static final String GET_MISS_ATTENDANCE_STATUS = HRM_BASE_URL + "/api" + "/payroll/missed_attendance/getAttendnaceStatus";
    public static final String GET_ALL_MISS_ATTENDANCE_LIST = HRM_BASE_URL + "/api" + "/payroll/missed_attendance/getAllMissAtt";
    public static final String GET_USER_MISS_ATTENDANCE_LIST = HRM_BASE_URL + "/api" + "/payroll/missed_attendance/getAllUserMissAtt";
    public static final String APPLY_FOR_MISS_ATTENDANCE = HRM_BASE_URL + "/api" + "/payroll" + "/missed_attendance/applyMissAtt";
    public static final String APPROVE_MISS_ATTENDANCE = HRM_BASE_URL + "/api" + "/payroll" + "/missed_attendance/approveMissAtt";
    public static final String REJECT_MISS_ATTENDANCE = HRM_BASE_URL + "/api" + "/payroll" + "/missed_attendance/rejectMissAtt";
    /**
     * These list forms append a List segment to the single approve and reject operations above
     * them.
     */
    public static final String APPROVe_AR_LIST = HRM_BASE_URL + "/api" + "/payroll" + "/missed_attendance/approveMissAtt/List";
    public static final String REJECT_AR_LIST = HRM_BASE_URL + "/api" + "/payroll" + "/missed_attendance/rejectMissAtt/List";
    /**
     * Header list and task list for users share the taskmgmt prefix.
     */
    public static final String GET_USER_TASK_HEADER_LIST_API = HRM_BASE_URL + "/api" + "/taskmgmt/getAllTaskHeader";
    public static final String GET_USER_TASK_LIST_API = HRM_BASE_URL + "/api" + "/taskmgmt/getAllTask";
    /**
     * Add and edit are separate operations for admin task changes.
     */
    public static final String ADD_TASK_BY_ADMIN = HRM_BASE_URL + "/api" + "/taskmgmt/addTask";
    public static final String EDIT_TASK_BY_ADMIN = HRM_BASE_URL + "/api" + "/taskmgmt/editTask";
    /**
     * Updates task state for a user. UPDATE_USER_TASK_BY_ADMIN targets the status operation
     * instead.
     */
    public static final String UPDATE_USER_TASK_STATE_API = HRM_BASE_URL + "/api" + "/taskmgmt/updateUserTaskState";
    public static final String UPDATE_USER_TASK_BY_ADMIN = HRM_BASE_URL + "/api" + "/taskmgmt/updateUserTaskStatus";
    /**
     * The lite-employee OTP flow: send OTP and validate end with '?' for query parameters, and
     * save takes no query.
     */
    public static final String VALIDATE_OTP_POPULATE = HRM_BASE_URL + "/api" + "/employee/lite-employee/authenticate?";
    public static final String SAVE_LITE_EMP_POPULATE = HRM_BASE_URL + "/api" + "/employee/lite-employee/save";
    public static final String SEND_OTP_POPULATE = HRM_BASE_URL + "/api" + "/employee/lite-employee/send/otp?";
    /**
     * Resolves to the same string as GET_ALLMODULE_DADHBOARD. Both end with '?'.
     */
    public static final String GET_COMPANY_CONFIG = HRM_BASE_URL + "/api" + "/employee/whiteListed/v1/getCompanyConfig?";
    /**
     * Declaration submission endpoints: list all, update state and next action. The Proof_ trio
     * mirrors them under the proof-submission path.
     */
    public static final String SEMP_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-submission/v1/get/all";
    public static final String UPDATE_STATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-submission/update-state";
    public static final String NEXT_ACTION = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-submission/next_action";
    public static final String Proof_SEMP_POPULATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof-submission/v1/get/all";
    public static final String Proof_UPDATE_STATE = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof-submission/update-state";
    public static final String Proof_NEXT_ACTION = HRM_BASE_URL + "/api" + "/taxation2/employee-declaration-proof-submission/next_action";
    /**
     * Same path as SELECT_SITES_FILTER plus a trailing '/' for an appended segment.
     */
    public static final String GET_HRM_SITE_LIST_API = HRM_BASE_URL + "/api" + "/hrm_master/authentication/sites_permissions/";
    public static final String ANNOUNCEMENTS = HRM_BASE_URL + "/api" + "/company/announcements";
    public static final String UPLOAD_Doc_FILE_SAVED = HRM_BASE_URL + "/api" + "/employee/emp/document/save/documents";
    /**
     * HRM_BASE_URL plus the api segment plus ATTENDANCE_API_ADDON gives the same prefix as
     * ATTENDANCE_API_URL plus the add-on while the roots agree.
     */
    public static final String GET_EMP_LIST = HRM_BASE_URL + "/api" + ATTENDANCE_API_ADDON + "/attendance/get/team/employee/list";
    /**
     * Payment-mode and repayment-type lookups both sit under the financing path.
     */
    public static final String GET_PAYMENT_MODE_TYPE = HRM_BASE_URL + "/api" + "/financing" + "/advance_payment_mode/v1/get";
    public static final String GET_RELATIVE_TYPE = HRM_BASE_URL + "/api" + "/employee" + "/employee/getFamilyRelations";
    public static final String GET_DECLAIR_COMP = HRM_BASE_URL + "/api" + "/taxation2/declaration-component/v1/get";
    public static final String GET_REPAYMENT_MODE_TYPE = HRM_BASE_URL + "/api" + "/financing" + "/advance_repayment_type/v1/get";
    public static final String GET_COUNTRY_TYPE = HRM_BASE_URL + "/api" + "/hrm_master/v1/country";
    public static final String GET_COUNTRY_BY_SITE = HRM_BASE_URL + "/api" + "/hrm_master/v1/getCountryBySite";
    /**
     * Trailing '/' needs the employee id appended. The multi-location variant on the next line
     * expects a site location id.
     */
    public static final String GET_LOCATION_LIST_EMP_ID_API = HRM_BASE_URL + "/api" + ATTENDANCE_API_ADDON + "/site_location/by_employee_id/";
    public static final String GET_Multi_LOCATIONSite_LIST_EMP_ID_API = HRM_BASE_URL + "/api" + ATTENDANCE_API_ADDON + "/site_location/id/";
    public static final String GET_ALLMODULE_DADHBOARD = HRM_BASE_URL + "/api" + "/employee/whiteListed/v1/getCompanyConfig?";
    /**
     * Same value as UPLOAD_Doc_FILE_URL and DELETE_AUDIO_FILE_API, so all three reach one files
     * endpoint.
     */
    public static final String UPLOAD_FILE_URL = HRM_BASE_URL + "/api" + "/hrm_master/files";
    public static final String UPLOAD_Doc_FILE_URL = HRM_BASE_URL + "/api" + "/hrm_master/files";
    public static final String ADD_OD_REIMBURSEMENT_URL = HRM_BASE_URL + "/api" + ATTENDANCE_API_ADDON + "/applyReimbursementV3";
    public static final String CHANGE_PASSWORD_API = HRM_BASE_URL + "/api" + "/employee/v1/employee/profile/update";
    /*loan*/
    public static final String USER_GET_LOAN_LIST = HRM_BASE_URL + "/api" + "/financing" + "/loan/v1/get/all";
    /**
     * The loan endpoints all sit under HRM_BASE_URL plus the api and financing segments, with v1
     * or v2 chosen per operation.
     */
    public static final String USER_APPLY_LOAN_INTEREST = HRM_BASE_URL + "/api" + "/financing" + "/advance_interest/v1/get/all";
    public static final String USER_LOAN_DOCUMENT_TYPE = HRM_BASE_URL + "/api" + "/financing" + "/loan_document_master/v1/getAll";
    public static final String GET_LOAN_REPAYMENT_BY_ID = HRM_BASE_URL + "/api" + "/financing" + "/loan/v1/getRepaymentById";
    /**
     * Uses the v2 getById path, while repayment lookup and state transitions stay on v1.
     */
    public static final String GET_APPLIED_LOAN_DETAILS = HRM_BASE_URL + "/api" + "/financing" + "/loan/v2/getById";
    public static final String GET_LOAN_INITIAL_STATE = HRM_BASE_URL + "/api" + "/financing" + "/loan/initial_state";
    public static final String GET_LOAN_TRAIL_INFO = HRM_BASE_URL + "/api" + "/financing" + "/loan/v1/getLoanStateTransition";
    /**
     * Ends with '?' for the caller's query on the document transition trail.
     */
    public static final String GET_UPLOAD_DOC_TRAIL = HRM_BASE_URL + "/api" + "/employee" + "/emp/document/get/emp/document/trans?";
    public static final String CREATE_LOAN = HRM_BASE_URL + "/api" + "/financing" + "/loan/v1/add";
    /**
     * The slash moves from the path literal onto the api segment, but the joined string is the
     * usual form. The trailing '/' expects a company id.
     */
    public static final String GET_COMPANY_CONFIG_VARIABLES_API = HRM_BASE_URL + "/api/" + "employee/company/config/variables/getByCompanyid/";
    /*Live Tracking*/
    public static final String GET_LIVE_TRACKING = HRM_BASE_URL + "/api/od" + "/od_location_track/getLocationTrackV2";

    /**
     * Writes the api and hrm_master segments as one literal, giving the same prefix as
     * HRM_BASE_URL plus both added separately.
     */
    public static final String GET_INTERVIEW_TYPE_API = HRM_BASE_URL + "/api/hrm_master" + "/v1/activeInterviewTypes";


    /**
     * Equal to GET_USER_LIST_API, since the api and mess segments join to the same text either
     * way.
     */
    public static final String GET_INTERVIEWER_NAME_API = HRM_BASE_URL + "/api/mess" + "/MessUserController/getUser?";
    /**
     * Candidate tracker detail, list and save share the recruitment prefix.
     */
    public static final String CANDIDATE_DETAILS_TRACKER_API = HRM_BASE_URL + "/api/recruitment" + "/getCandidateTrackerDataById";
    public static final String GET_ALL_CANDIDATE_TRACKER_API = HRM_BASE_URL + "/api/recruitment" + "/getAllCandidateTracker";
    public static final String SAVE_CANDIDATE_TRACK_API = HRM_BASE_URL + "/api/recruitment" + "/saveCandidateTrack";

    /**
     * Appending "-new" directly to ATTENDANCE_API_ADDON turns the payroll segment into
     * payroll-new, so this reaches a different service path from the other payroll endpoints.
     */
    public static final String MONTHLY_SUMMERY = HRM_BASE_URL + "/api" + ATTENDANCE_API_ADDON + "-new/user_attendance/v2/monthly_summary";
    /**
     * Saves or updates the device id under the employee register_device path.
     */
    public static final String SAVE_UpdateDeviceId = HRM_BASE_URL + "/api" + "/employee/register_device/save_update";

    /*Mess App*/
    public static final String MESS_ADMIN_PLATE_API = HRM_BASE_URL + "/api" + "/mess" + "/messAttendance/getTotalDayPlates?";


    /**
     * Ends with '?' for the employee query. Adding attendance on the next line takes no query.
     */
    public static final String MESS_EMP_PLATE_API = HRM_BASE_URL + "/api" + "/mess" + "/messAttendance/getEmployeeAttendance?";
    public static final String MESS_EMP_ADD_ATTENDANCE = HRM_BASE_URL + "/api" + "/mess" + "/messAttendance/addEmployeeAttendance";

    /*Security application urls*/
    public static final String SUPERVISOR_ATTENDANCE_URL = HRM_BASE_URL + "/api/employee/v1/getEmployeeByCode";

    /**
     * Public alias of STORE_V1_URL, so it carries the store root plus the services and V1
     * segments.
     */
    public static final String STORE_RUNNING_URL = STORE_V1_URL;
    /**
     * Built from NOTIFICATION_RUNNING_URL, which currently equals the push server root.
     */
    public static final String NOTIFICATION_LIST_API = NOTIFICATION_RUNNING_URL + "/getNotifications";
    /**
     * FLEET_BASE_URL already includes the api segment, so these fleet constants add only their
     * resource paths.
     */
    public static final String FLEET_SESSION_API = FLEET_BASE_URL + "/session";
    public static final String FLEET_POSITION_API = FLEET_BASE_URL + "/positions";
    public static final String FLEET_SUMMARY_API = FLEET_BASE_URL + "/reports/summary";
    /**
     * Ends with groupId and '=', so the caller appends the group id value directly.
     */
    public static final String FLEET_GEOFENCE_API = FLEET_BASE_URL + "/geofences?groupId=";
    /*------------------------------------------------------------------------------------------*/
    /*Service app Urls*/
    public static final String PNM_CATEGORIES_API = PNM_API_URL + "/equipmentcategory/v1/active_machinery_categories/";
    /**
     * Most PNM endpoints are PNM_API_URL plus a versioned resource path.
     */
    public static final String PNM_SERVICE_TYPE_API = PNM_API_URL + "/servicetype/v1/active_servicetypelist";
    public static final String PNM_SERVICE_STATE_API = PNM_API_URL + "/planForService/v1/service_state_list";
    public static final String PNM_CANCEL_JOBCARD_API = PNM_API_URL + "/service/v1/cancel_jobcard";
    public static final String PNM_EQUIPMENT_STATES_API = PNM_API_URL + "/equipmentstate/v1/active_equipment_state_list";
    public static final String PNM_PLANT_STATES_API = PNM_API_URL + "/plant/v1/get_plant_states";
    /**
     * Trailing '/' needs a service id appended.
     */
    public static final String PNM_SERVICE_DETAILS_API = PNM_API_URL + "/service/v1/service_info/";
    public static final String PNM_SITEWISE_PNM_STATE_API = PNM_API_URL + "/equipment/v1/sitewise_equipments_plants";
    public static final String PNM_EQUIPMENT_STATE_UPDATE_API = PNM_API_URL + "/equipment/v1/equipment_state_mapping";
    /**
     * Joined straight onto PNM_BASE_URL rather than PNM_API_URL, so a change to PNM_API_URL does
     * not move it and its path has no api segment.
     */
    public static final String PNM_PLANT_STATE_UPDATE_API = PNM_BASE_URL + "/plant/v1/plant_state_mapping";
    /**
     * Spells the api segment itself after PNM_BASE_URL, which gives the same prefix as
     * PNM_API_URL.
     */
    public static final String PNM_PNM_STATE_UPDATE_FILES_API = PNM_BASE_URL + "/api/sites/v1/upload_files";
    /**
     * Trailing '/' expects the employee id whose permissions are fetched.
     */
    public static final String PNM_PERMISSIONS_API = PNM_API_URL + "/permission/v1/get_employee_permissions/";
    /**
     * PNM_SERVICES_API resolves to the same string as this constant.
     */
    public static final String PNM_SERVICE_REQUEST_API = PNM_API_URL + "/planForService/v1/mobileScheduledServiceList";
    public static final String PNM_SERVICES_API = PNM_API_URL + "/planForService/v1/mobileScheduledServiceList";

    /*------------------------------------------------------------------------------------------*/
    /*Dashboard*/
    public static final String UPLOAD_PROFILE_PICTURE_URL = HRM_BASE_URL + "/api" + "/employee/v1/employee/profile/image-update?";
    /**
     * Dashboard cards and team attendance data sit under HRM_BASE_URL plus the api segment and the
     * payroll add-on.
     */
    public static final String POST_DASHBOARD_ADMIN_CARDS = HRM_BASE_URL + "/api" + ATTENDANCE_API_ADDON + "/v1/dashboard";
    public static final String POST_MY_TEAM_ATTENDANCE_DATA = HRM_BASE_URL + "/api" + ATTENDANCE_API_ADDON + "/v1/attendance_data";
    public static final String POST_MY_TEAM_DAILY_ATTENDANCE_DATA = HRM_BASE_URL + "/api" + ATTENDANCE_API_ADDON + "/user_attendance/daily";
    /**
     * Posts for the full employee list under the employee v1 path.
     */
    public static final String POST_ALL_EMPLIST = HRM_BASE_URL + "/api" + "/employee/v1/getAllEmployeeList";
    /**
     * The slash sits on the api segment instead of the path literal, which joins to the usual
     * form. It ends with '?' for the caller's query.
     */
    public static final String GET_LOGIN_BANNER_IMAGE = HRM_BASE_URL + "/api/" + "company/profile/v1/get/company_profile/id?";
    public static final String GET_UPLOAD_DOC_LIST = HRM_BASE_URL + "/api" + "/employee/emp/document/get";
    /**
     * Ends with '?' for the company id query. It differs from GET_COMPANY_CONFIG by the
     * ByCompanyId operation name.
     */
    public static final String GET_TRIAL_COMPANY_CONFIG = HRM_BASE_URL + "/api" + "/employee/whiteListed/v1/getCompanyConfigByCompanyId?";

    /**
     * The private constructor, together with the final class modifier, means no instance or
     * subclass can be created, so the constants are reached only statically.
     */
    private Urls() {}
}
