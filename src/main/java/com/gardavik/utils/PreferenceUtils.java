package com.gardavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardavik.constants.Status;
import com.gardavik.entities.Tanker;
import com.gardavik.models.AttendanceSyncModel;
import com.gardavik.models.UserModel;
import com.gardavik.models.companyConfig.CompanyConfigModel;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel;
import com.gardavik.models.incomeTax.AllFormData.HomeLoanRepaymentDetail;
import com.gardavik.models.incomeTax.AllFormData.LetOutPropertyDetail;
import com.gardavik.models.incomeTax.AllProofForm.DynamicProofFormModel;
import com.gardavik.models.incomeTax.AllProofForm.HomeLoanRepaymentProofDetail;
import com.gardavik.models.incomeTax.AllProofForm.HouseRentProofDetail;
import com.gardavik.models.incomeTax.AllProofForm.LetOutPropertyroofDetail;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.models.locationSiteModel.Data;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.models.loginResponse.EmployeeConfig;
import com.gardavik.models.loginResponse.LoginResponseModel;
import com.gardavik.models.loginResponse.SiteConfig;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.models.store.StoreRoleModel;
import com.gardavik.models.store.StoreSiteModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The app's SharedPreferences. Plain values are stored under the KEY_ names; models and lists are
 * stored as Gson JSON. Missing values read as "", 0, false or null (an empty list where callers
 * iterate straight away).
 */
public final class PreferenceUtils {

    private static final String PREFERENCES_NAME = "com.gardavik.nkcnyggshrm.preferences";
    /** Special floats allowed: the attendance details keep a missing check-in coordinate as NaN (AttendanceOfflineRepo). */
    private static final Gson GSON = new com.google.gson.GsonBuilder().serializeSpecialFloatingPointValues().create();

    // ------------------------------------------------------------------ keys of plain values

    /**
     * 0 log in, 1 choose a site, 2 logged in (Status.Login).
     */
    public static final String KEY_LOGIN_STATUS = "login_status";
    public static final String KEY_FRESH_LOGIN = "fresh_login";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_TRACCAR_USERNAME = "traccar_username";
    public static final String KEY_TRACCAR_PASSWORD = "traccar_password";
    public static final String KEY_EMP_TYPE_ID = "emp_type_id";
    public static final String KEY_EMP_TYPE_NAME = "emp_type_name";
    public static final String KEY_CURRENCY_CODE = "currency_code";
    public static final String KEY_LOAN_OR_ADVANCE = "loan_or_advance";
    public static final String KEY_LOAN_USER_TYPE = "loan_user_type";
    public static final String KEY_IS_TIMESTAMP = "announcement_timestamp";
    /**
     * Id of the open attendance record; the attendance repository writes the same key as "od_id".
     */
    public static final String KEY_ATTENDANCE_ID = "od_id";
    public static final String KEY_TEMP_OD_ID = "temp_od_id";
    public static final String KEY_CONNECTION_TYPE = "connection_type";
    public static final String KEY_EMP_LOCATION_ID = "emp_location_id";
    public static final String KEY_GEOFENCING_DISTANCE = "geofencing_distance";
    public static final String KEY_GEO_LATITUDE = "geo_latitude";
    public static final String KEY_GEO_LONGITUDE = "geo_longitude";
    public static final String KEY_IS_GEOFENCE_ONGOING = "is_geofence_ongoing";
    public static final String KEY_IS_CHECK_ATTENDANCE_LOCATION = "is_check_attendance_location";
    public static final String KEY_IS_TRIP_TAMPERED = "is_trip_tampered";
    public static final String KEY_OD_FIRST_TIME = "od_first_time";
    public static final String KEY_STRICT_OD = "strict_od";
    public static final String KEY_MIN_DISTANCE_CHECK = "min_distance_check";
    public static final String KEY_API_TIME_DELAY = "api_time_delay";
    public static final String KEY_FIRST_ATTENDANCE_DATA_FETCHED = "first_attendance_data_fetched";
    public static final String OD_SERVICE_START_TIME = "od_service_start_time";

    // ------------------------------------------------------------------ keys of stored models

    private static final String KEY_USER_MODEL = "user_model";
    private static final String KEY_COMPANY_CONFIG = "company_config";
    private static final String KEY_COMPANY_CONFIG_VARIABLES = "company_config_variables";
    private static final String KEY_ATTENDANCE_CYCLE_START_DATE = "attendance_cycle_start_date";
    private static final String KEY_SITE_CONFIG = "site_config";
    private static final String KEY_EMPLOYEE_CONFIG = "employee_config";
    private static final String KEY_LOGIN_RESPONSE = "login_response";
    private static final String KEY_LOGIN_BANNER = "login_banner";
    private static final String KEY_MARK_ATTENDANCE_DETAILS = "mark_attendance_details";
    private static final String KEY_PENDING_ATTENDANCE = "pending_attendance";
    private static final String KEY_FIRST_OD = "first_od";
    private static final String KEY_SITE_ADDRESS_GEOFENCE = "site_address_geofence";
    private static final String KEY_SELECT_SITES = "select_sites";
    private static final String KEY_ADMIN_ROLE = "admin_role";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_LAST_LOCATION = "last_location";
    private static final String KEY_SERVER_TANKER = "server_tanker";
    private static final String KEY_HOUSE_LOAN_IT = "house_loan_it";
    private static final String KEY_HOME_LOAN_PROOF = "home_loan_proof";
    private static final String KEY_HOUSE_RENT_PROOF = "house_rent_proof";
    private static final String KEY_LET_OUT_PROPERTY_IT = "let_out_property_it";
    private static final String KEY_LET_OUT_PROPERTY_PROOF = "let_out_property_proof";
    private static final String KEY_OTHER_DYNAMIC_PROOF = "other_dynamic_proof";
    private static final String KEY_ATTACHMENT_FILES = "attachment_files";
    private static final String KEY_INTEREST_PAID_FILES = "interest_paid_files";
    private static final String KEY_PRINCIPAL_PAID_FILES = "principal_paid_files";

    private PreferenceUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void putJson(Context context, String key, Object value) {
        if (value == null) {
            preferences(context).edit().remove(key).apply();
        } else {
            preferences(context).edit().putString(key, GSON.toJson(value)).apply();
        }
    }

    private static <T> T getJson(Context context, String key, Type type) {
        String json = preferences(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> ArrayList<T> orEmpty(ArrayList<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    // ------------------------------------------------------------------ plain values

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }

    public static void saveLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removes the key, whatever type its value has.
     */
    public static void removeSavedString(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /**
     * Everything stored here goes, as on logout.
     */
    public static void clearPreferences(Context context) {
        preferences(context).edit().clear().apply();
    }

    /**
     * These preferences and the trip tracker's.
     */
    public static void clearAllPreferences(Context context) {
        clearPreferences(context);
        new com.gardavik.locationTracker.PreferenceUtils().clearPreferences(context);
    }

    // ------------------------------------------------------------------ typed values under a key

    public static String getCurrencyCode(Context context, String key) {
        return getString(context, key);
    }

    public static void saveCurrencyCode(Context context, String key, String currencyCode) {
        saveString(context, key, currencyCode);
    }

    /**
     * "LOAN" or "ADVANCE".
     */
    public static String getLoanOrAdvance(Context context, String key) {
        return getString(context, key);
    }

    /**
     * Constants.UserType as text.
     */
    public static String getLoanUserType(Context context, String key) {
        return getString(context, key);
    }

    public static String getEmpLocationId(Context context, String key) {
        return getString(context, key);
    }

    public static void setEmpLocationId(Context context, String key, String empLocationId) {
        saveString(context, key, empLocationId);
    }

    public static int getConnectionType(Context context, String key) {
        return preferences(context).getInt(key, -1);
    }

    public static int getFileVersion(Context context, String key) {
        return getInt(context, key);
    }

    public static void setFileVersion(Context context, String key, int version) {
        saveInt(context, key, version);
    }

    public static boolean getGeoFenceOngoing(Context context, String key) {
        return getBoolean(context, key);
    }

    public static void setGeoFenceOngoing(Context context, String key, boolean ongoing) {
        saveBoolean(context, key, ongoing);
    }

    /**
     * Radius in metres of the geofence last set.
     */
    public static int getGeoFencingDistance(Context context, String key) {
        return getInt(context, key);
    }

    public static void setGeoFencingDistance(Context context, String key, int distance) {
        saveInt(context, key, distance);
    }

    public static void setGeoLatitude(Context context, String key, String latitude) {
        saveString(context, key, latitude);
    }

    public static void setGeoLongitude(Context context, String key, String longitude) {
        saveString(context, key, longitude);
    }

    /**
     * The geofence centre saved with setGeoLatitude / setGeoLongitude; 0 when none is saved.
     */
    public static float getPreviousLatitude(Context context, String key) {
        return (float) StringUtils.strToDouble(getString(context, key));
    }

    public static float getPreviousLongitude(Context context, String key) {
        return (float) StringUtils.strToDouble(getString(context, key));
    }

    public static boolean getBooleanODFirstTime(Context context, String key) {
        return getBoolean(context, key);
    }

    public static void setBooleanOdFirstTime(Context context, String key, boolean firstTime) {
        saveBoolean(context, key, firstTime);
    }

    public static void setAttendcneChckGeofence(Context context, String key, boolean checkGeofence) {
        saveBoolean(context, key, checkGeofence);
    }

    // ------------------------------------------------------------------ user and site

    /**
     * The logged-in user; an empty user before anyone has logged in.
     */
    public static UserModel getUserModel(Context context) {
        UserModel userModel = getJson(context, KEY_USER_MODEL, UserModel.class);
        return userModel == null ? new UserModel() : userModel;
    }

    public static void saveUserModel(Context context, UserModel userModel) {
        putJson(context, KEY_USER_MODEL, userModel);
    }

    /**
     * The store roles of the user's current site.
     */
    public static ArrayList<StoreRoleModel> getRoleModels(Context context) {
        return orEmpty(getUserModel(context).getStoreRoleModels());
    }

    public static void saveSiteRoles(Context context, ArrayList<StoreRoleModel> roleModels) {
        UserModel userModel = getUserModel(context);
        userModel.setStoreRoleModels(roleModels);
        saveUserModel(context, userModel);
    }

    /**
     * Makes the site the user's current one with its roles; the user then counts as fully logged
     * in. A null site keeps the current one and changes only the roles.
     */
    public static void saveSiteDetails(Context context, StoreSiteModel siteModel, ArrayList<StoreRoleModel> roleModels) {
        UserModel userModel = getUserModel(context);
        if (siteModel != null) {
            userModel.setSiteId(siteModel.getId());
            userModel.setSiteName(siteModel.getSitename());
        }
        userModel.setStoreRoleModels(roleModels);
        saveUserModel(context, userModel);
        saveInt(context, KEY_LOGIN_STATUS, Status.Login.REQUIRE_NOTHING);
    }

    /**
     * Sites the user may filter requests by.
     */
    public static ArrayList<UserIdNameModel> getSelectSites(Context context) {
        return orEmpty(getJson(context, KEY_SELECT_SITES, new TypeToken<ArrayList<UserIdNameModel>>() {
        }.getType()));
    }

    public static void saveSelectSites(Context context, ArrayList<UserIdNameModel> sites) {
        putJson(context, KEY_SELECT_SITES, sites);
    }

    /**
     * The user's mess role as admin, and as user.
     */
    public static MessUserPermission getAdminRoleIdModel(Context context) {
        return getJson(context, KEY_ADMIN_ROLE, MessUserPermission.class);
    }

    public static void saveAdminRoleIdModel(Context context, MessUserPermission permission) {
        putJson(context, KEY_ADMIN_ROLE, permission);
    }

    public static MessUserPermission getUserRoleIdModel(Context context) {
        return getJson(context, KEY_USER_ROLE, MessUserPermission.class);
    }

    public static void saveUserRoleIdModel(Context context, MessUserPermission permission) {
        putJson(context, KEY_USER_ROLE, permission);
    }

    public static LoginResponseModel getLoginResponseModel(Context context) {
        return getJson(context, KEY_LOGIN_RESPONSE, LoginResponseModel.class);
    }

    public static void saveLoginResponseModel(Context context, LoginResponseModel loginResponseModel) {
        putJson(context, KEY_LOGIN_RESPONSE, loginResponseModel);
    }

    /**
     * The device's last known position, {latitude, longitude}; {0, 0} when none is saved.
     */
    public static double[] getLastLocation(Context context) {
        double[] location = getJson(context, KEY_LAST_LOCATION, double[].class);
        return location == null || location.length < 2 ? new double[]{0, 0} : location;
    }

    public static void saveLastLocation(Context context, double latitude, double longitude) {
        putJson(context, KEY_LAST_LOCATION, new double[]{latitude, longitude});
    }

    // ------------------------------------------------------------------ company and login config

    public static CompanyConfigModel getCompanyConfig(Context context) {
        return getJson(context, KEY_COMPANY_CONFIG, CompanyConfigModel.class);
    }

    public static void setCompanyConfig(Context context, CompanyConfigModel companyConfigModel) {
        putJson(context, KEY_COMPANY_CONFIG, companyConfigModel);
    }

    public static ArrayList<CompanyConfigVariablesModel> getCompanyConfigVariablesList(Context context) {
        return orEmpty(getJson(context, KEY_COMPANY_CONFIG_VARIABLES, new TypeToken<ArrayList<CompanyConfigVariablesModel>>() {
        }.getType()));
    }

    public static void saveCompanyConfigVariablesList(Context context, ArrayList<CompanyConfigVariablesModel> variables) {
        putJson(context, KEY_COMPANY_CONFIG_VARIABLES, variables);
    }

    /**
     * Day of the month the attendance cycle starts on; "1" (calendar months) when not set.
     */
    public static String getAttendanceCycleStartDate(Context context) {
        String day = preferences(context).getString(KEY_ATTENDANCE_CYCLE_START_DATE, null);
        return StringUtils.isInvalid(day) ? "1" : day;
    }

    public static void setAttendanceCycleStartDate(Context context, String day) {
        saveString(context, KEY_ATTENDANCE_CYCLE_START_DATE, day);
    }

    public static void saveSiteConfigObject(Context context, SiteConfig siteConfig) {
        putJson(context, KEY_SITE_CONFIG, siteConfig);
    }

    public static EmployeeConfig getEmployeeConfigObject(Context context) {
        return getJson(context, KEY_EMPLOYEE_CONFIG, EmployeeConfig.class);
    }

    public static void saveEmployeeConfigobject(Context context, EmployeeConfig employeeConfig) {
        putJson(context, KEY_EMPLOYEE_CONFIG, employeeConfig);
    }

    public static LoginImageBannerModel getLoginBannerImageModel(Context context) {
        return getJson(context, KEY_LOGIN_BANNER, LoginImageBannerModel.class);
    }

    public static void setLoginBannerImageModel(Context context, LoginImageBannerModel loginImageBannerModel) {
        putJson(context, KEY_LOGIN_BANNER, loginImageBannerModel);
    }

    // ------------------------------------------------------------------ attendance and outdoor duty

    public static AttendanceDetailsModel getMarkAttendanceDetailsModel(Context context) {
        return getJson(context, KEY_MARK_ATTENDANCE_DETAILS, AttendanceDetailsModel.class);
    }

    public static void saveMarkAttendanceDetailsModel(Context context, AttendanceDetailsModel attendanceDetailsModel) {
        putJson(context, KEY_MARK_ATTENDANCE_DETAILS, attendanceDetailsModel);
    }

    /**
     * An attendance mark waiting to be sent; null clears it.
     */
    public static void saveAttendanceModel(Context context, AttendanceSyncModel attendanceSyncModel) {
        putJson(context, KEY_PENDING_ATTENDANCE, attendanceSyncModel);
    }

    /**
     * The outdoor duty checked in offline and not yet checked out.
     */
    public static ODRequestModel getFirstODObject(Context context) {
        return getJson(context, KEY_FIRST_OD, ODRequestModel.class);
    }

    public static void saveFirstODObject(Context context, ODRequestModel odRequestModel) {
        putJson(context, KEY_FIRST_OD, odRequestModel);
    }

    public static ArrayList<Data> getSiteAddressforGeoFense(Context context) {
        return getJson(context, KEY_SITE_ADDRESS_GEOFENCE, new TypeToken<ArrayList<Data>>() {
        }.getType());
    }

    public static void setSiteAddressforGeoFense(Context context, ArrayList<Data> siteAddresses) {
        putJson(context, KEY_SITE_ADDRESS_GEOFENCE, siteAddresses);
    }

    // ------------------------------------------------------------------ store

    /**
     * The server's copy of the diesel tanker, as the last tanker call returned it.
     */
    public static void saveServerTanker(Tanker tanker) {
        putJson(AppUtils.context(), KEY_SERVER_TANKER, tanker);
    }

    // ------------------------------------------------------------------ tax declaration drafts

    public static ArrayList<HomeLoanRepaymentDetail> getHouseLoanITList(Context context) {
        return getJson(context, KEY_HOUSE_LOAN_IT, new TypeToken<ArrayList<HomeLoanRepaymentDetail>>() {
        }.getType());
    }

    public static void saveHouseLoanITList(Context context, ArrayList<HomeLoanRepaymentDetail> list) {
        putJson(context, KEY_HOUSE_LOAN_IT, list);
    }

    public static void clearHomeLoanPreferences(Context context) {
        removeSavedString(context, KEY_HOUSE_LOAN_IT);
    }

    public static ArrayList<HomeLoanRepaymentProofDetail> gethomeLoanList(Context context) {
        return getJson(context, KEY_HOME_LOAN_PROOF, new TypeToken<ArrayList<HomeLoanRepaymentProofDetail>>() {
        }.getType());
    }

    public static void saveHomeLoanList(Context context, ArrayList<HomeLoanRepaymentProofDetail> list) {
        putJson(context, KEY_HOME_LOAN_PROOF, list);
    }

    /**
     * The home loan proofs and their attached files.
     */
    public static void clearHomeLoanProofPreferences(Context context) {
        removeSavedString(context, KEY_HOME_LOAN_PROOF);
        removeSavedString(context, KEY_PRINCIPAL_PAID_FILES);
        removeSavedString(context, KEY_INTEREST_PAID_FILES);
        removeSavedString(context, KEY_ATTACHMENT_FILES);
    }

    public static void saveprincipalPaidFilesList(Context context, ArrayList<OptionalFileResponseModel> files) {
        putJson(context, KEY_PRINCIPAL_PAID_FILES, files);
    }

    public static void saveinterestPaidFilesList(Context context, ArrayList<OptionalFileResponseModel> files) {
        putJson(context, KEY_INTEREST_PAID_FILES, files);
    }

    public static void saveAttachementList(Context context, ArrayList<OptionalFileResponseModel> files) {
        putJson(context, KEY_ATTACHMENT_FILES, files);
    }

    public static ArrayList<HouseRentProofDetail> getHouseRentProofList(Context context) {
        return getJson(context, KEY_HOUSE_RENT_PROOF, new TypeToken<ArrayList<HouseRentProofDetail>>() {
        }.getType());
    }

    public static void saveHouseRentPRoofst(Context context, ArrayList<HouseRentProofDetail> list) {
        putJson(context, KEY_HOUSE_RENT_PROOF, list);
    }

    public static void clearHouseRentroofPreferences(Context context) {
        removeSavedString(context, KEY_HOUSE_RENT_PROOF);
    }

    public static ArrayList<LetOutPropertyDetail> getletOutPropertyITList(Context context) {
        return getJson(context, KEY_LET_OUT_PROPERTY_IT, new TypeToken<ArrayList<LetOutPropertyDetail>>() {
        }.getType());
    }

    public static void saveletOutPropertyITList(Context context, ArrayList<LetOutPropertyDetail> list) {
        putJson(context, KEY_LET_OUT_PROPERTY_IT, list);
    }

    public static void clearLetOutPropertyPreferences(Context context) {
        removeSavedString(context, KEY_LET_OUT_PROPERTY_IT);
    }

    public static ArrayList<LetOutPropertyroofDetail> getLetoutPropertyList(Context context) {
        return getJson(context, KEY_LET_OUT_PROPERTY_PROOF, new TypeToken<ArrayList<LetOutPropertyroofDetail>>() {
        }.getType());
    }

    public static void saveletOutPropertyList(Context context, ArrayList<LetOutPropertyroofDetail> list) {
        putJson(context, KEY_LET_OUT_PROPERTY_PROOF, list);
    }

    public static void clearLetOutPropertyProofPreferences(Context context) {
        removeSavedString(context, KEY_LET_OUT_PROPERTY_PROOF);
    }

    public static ArrayList<DynamicProofFormModel> getOtherdynamicProofList(Context context) {
        return getJson(context, KEY_OTHER_DYNAMIC_PROOF, new TypeToken<ArrayList<DynamicProofFormModel>>() {
        }.getType());
    }

    public static void saveOtherDynamicProofFormList(Context context, ArrayList<DynamicProofFormModel> list) {
        putJson(context, KEY_OTHER_DYNAMIC_PROOF, list);
    }

    public static void clearOtherDynamicFormProofPreferences(Context context) {
        removeSavedString(context, KEY_OTHER_DYNAMIC_PROOF);
    }
}
