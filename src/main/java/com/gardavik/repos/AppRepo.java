/*
 * Runs the app's account, permission, configuration and device-registration calls as one
 * process-wide repository. It sends each request through a Volley-based request manager and parses
 * the JSON reply. Results are published through MutableLiveData fields that screens observe, or
 * written to PreferenceUtils. There are two login paths. The services login sends the plain
 * password and stores credentials through saveUserCredentials. The authenticate endpoint sends an
 * MD5 of the password and sets the static StringUtils.bearerToken. Most later GET and POST calls
 * read that static token when they are made, so they depend on an earlier authenticate reply
 * having set it. The logout and roles status LiveData are swapped for new objects after a success,
 * so callers should fetch them again through their getters before each new request.
 */
package com.gardavik.repos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gardavik.activities.ChangePasswordActivity;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnLoginListener;
import com.gardavik.listeners.OnSiteChangeCompleteListener;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.BaseModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.Device_IDSavedRequestResponse.Employee;
import com.gardavik.models.Device_IDSavedRequestResponse.SaveDeviceResponse;
import com.gardavik.models.Device_IDSavedRequestResponse.SavedDebiceID_Request;
import com.gardavik.models.UserModel;
import com.gardavik.models.companyConfig.CompanyConfigModel;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.models.loginResponse.EmployeeConfig;
import com.gardavik.models.loginResponse.LoginResponseModel;
import com.gardavik.models.loginResponse.SiteConfig;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.UserParser;
import com.gardavik.parsers.pnm.PnmStateParser;
import com.gardavik.parsers.store.StoreRoleParser;
import com.gardavik.repos.store.diesel.DieselIssueRepo;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a single shared instance. Network callbacks deliver results with postValue, except the
 * device-save result, which uses setValue.
 */
@SuppressWarnings("Java8ApiChecker")
public class AppRepo extends AppBaseRepo {
    /**
     * Used as the log tag, and passed to the request manager's cancelRequest by cancelRequests().
     */
    private static final String TAG = AppRepo.class.getName();

    /**
     * Guards creating and replacing the instance in initialise and reset. getInstance reads the
     * field without taking it.
     */
    private static final Object LOCK = new Object();
    private static AppRepo instance;
    /**
     * Written only by requestToken, from the reply's token field, and copied straight into
     * StringUtils.bearerToken. The request methods read the static copy, not this field.
     */
    private String bearerToken;
    /**
     * Each of these is replaced by a new MutableLiveData after a SUCCESS is posted. An observer
     * attached to the old object receives that one success and nothing from later requests.
     */
    private MutableLiveData<ContentStatusModel> logoutStatusModelMutable,
            rolesStatusModelMutable;
    private MutableLiveData<ArrayList<LocationModel>> locationModelsMutable;
    private MutableLiveData<ArrayList<MessUserPermission>> messUserPermissionMutable;
    private MutableLiveData<ArrayList<MessTypeModel>> messTypeListMutable;
    private MutableLiveData<ArrayList<StoreSiteModel>> hrmSiteListMutable;
    /**
     * Only ever posted with true, when the supervisor attendance entity grants view. If the
     * permission is absent it keeps its previous value, or stays null on a fresh instance.
     */
    private MutableLiveData<Boolean> isSupervisorAttendancePermissionAvailable;
    /**
     * requestToken posts every error here before it decides which dialog or failure path to take.
     */
    private MutableLiveData<VolleyError> onAuthFailedError;
    /**
     * Set to true from the dialog Runnables in requestToken, after a 401 either in the reply body
     * or in the HTTP response.
     */
    private MutableLiveData<Boolean> logoutFromTrialMutable;
    private MutableLiveData<Boolean> clearDeviceTokenMutable;
    /**
     * Filled with setValue, which LiveData only allows on the main thread, so this relies on the
     * response callback being delivered there.
     */
    private MutableLiveData<SaveDeviceResponse> saveDeviceMutable;
    private MutableLiveData<String> notificationUnreadCountStringMutable;
    private MutableLiveData<ArrayList<UserIdNameModel>> sitesListMutable;


    /**
     * Calls initialiseSuper before anything else and then creates every LiveData with no value. A
     * new instance built by reset therefore starts empty, and observers of the previous instance's
     * objects see nothing from it.
     */
    private AppRepo(Context context) {
        initialiseSuper();
        rolesStatusModelMutable = new MutableLiveData<>();
        logoutStatusModelMutable = new MutableLiveData<>();
        locationModelsMutable = new MutableLiveData<>();
        messUserPermissionMutable = new MutableLiveData<>();
        messTypeListMutable = new MutableLiveData<>();
        hrmSiteListMutable = new MutableLiveData<>();
        isSupervisorAttendancePermissionAvailable = new MutableLiveData<>();
        onAuthFailedError = new MutableLiveData<>();
        logoutFromTrialMutable = new MutableLiveData<>();
        clearDeviceTokenMutable = new MutableLiveData<>();
        saveDeviceMutable = new MutableLiveData<>();
        notificationUnreadCountStringMutable = new MutableLiveData<>();
        sitesListMutable = new MutableLiveData<>();

    }

    /**
     * Creates the instance on the first call only. Later calls return the existing instance and
     * ignore the context argument.
     */
    public static AppRepo initialise(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AppRepo(context);
            }
            return instance;
        }
    }

    /**
     * Always builds a new instance and drops the old one along with all its LiveData. Code still
     * holding the old reference or its LiveData keeps working against stale objects.
     */
    public static AppRepo reset(Context context) {
        synchronized (LOCK) {
            instance = new AppRepo(context);
            return instance;
        }
    }

    /**
     * Throws a checked Exception if neither initialise nor reset has run yet. There is no locking
     * here, so it returns whatever instance is current at that moment.
     */
    public static AppRepo getInstance() throws Exception {
        if (instance == null) {
            throw new Exception("AppRepo.instance is null. Please initialise first.");
        }
        return instance;
    }

    /**
     * Starts RolesManager with the application context from AppUtils, not with a caller's context.
     */
    public void initialiseRoles() {
        RolesManager.initialise(AppUtils.context());
    }

    /**
     * Returns DieselIssueRepo's own shared instance. AppRepo keeps no reference to it.
     */
    public DieselIssueRepo getDieselRepo() {
        return DieselIssueRepo.getInstance();
    }

    /**
     * Fetch this again before observing each roles request, because getUserStorePermissions
     * replaces the object after a successful foreground parse.
     */
    public MutableLiveData<ContentStatusModel> getRolesStatusModelMutable() {
        return rolesStatusModelMutable;
    }

    public MutableLiveData<Boolean> getClearDeviceTokenMutable() {
        return clearDeviceTokenMutable;
    }

    public MutableLiveData<SaveDeviceResponse> getSaveDeviceResponseMutable() {
        return saveDeviceMutable;
    }

    public MutableLiveData<Boolean> getLogoutFromTrialMutable() {
        return logoutFromTrialMutable;
    }


    public MutableLiveData<ArrayList<LocationModel>> getLocationModelsMutable() {
        return locationModelsMutable;
    }

    public MutableLiveData<String> getNotificationUnreadCountStringMutable() {
        return notificationUnreadCountStringMutable;
    }

    public MutableLiveData<ArrayList<UserIdNameModel>> getSitesListMutable() {
        return sitesListMutable;
    }

    public MutableLiveData<ArrayList<MessUserPermission>> getMessUserPermissionMutable() {
        return messUserPermissionMutable;
    }

    public MutableLiveData<ArrayList<MessTypeModel>> getMessTypeListMutable() {
        return messTypeListMutable;
    }

    public MutableLiveData<ArrayList<StoreSiteModel>> getHrmSiteListMutable() {
        return hrmSiteListMutable;
    }

    public MutableLiveData<Boolean> getIsSupervisorAttendancePermissionAvailable() {
        return isSupervisorAttendancePermissionAvailable;
    }

    public MutableLiveData<VolleyError> getOnAuthFailedError() {
        return onAuthFailedError;
    }


    // -------------------------------- API Calls and parsings -------------------------------------

    public void requestLoginForVersionUpdate() {
        // Logs in again with the username and password saved by an earlier saveUserCredentials
        // call, as a background request. There is no listener, the push token is not updated, and
        // credentials are not saved again.
        String username = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME);
        String password = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD);
        requestLogin(username, password, null, true);
    }

    public void requestLogin(String username, String password,
                             OnLoginListener onLoginListener) {
        // A foreground login. It updates the push token and saves credentials on success.
        requestLogin(username, password, onLoginListener, false);
    }

    public void requestLogin(String username, String password, OnLoginListener onLoginListener,
                             boolean isBackgroundRequest) {
        // Builds the SERVICE_USER_LOGIN body with the device id and app version. If put throws, it
        // is only printed and the partly filled object is still sent.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("REQUEST_TYPE_SENT", "SERVICE_USER_LOGIN");
            requestObject.put("email", username);
            requestObject.put("password", password);
            requestObject.put("app_version", AppUtils.appVersion());
            requestObject.put("mobile_device_id", AppUtils.myDeviceId());
            requestObject.put("companyToken", "COMPANY_TOKEN_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), requestObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // On a server success flag, UserParser turns result_data into a UserModel.
                        // The work below runs in its callback, so it happens only after parsing.
                        if (NetworkUtils.isRequestSuccessPhp(jsonObject)) {
                            new UserParser((success, userModel) -> {
                                new UserModel(PreferenceUtils.getUserModel(AppUtils.context()));
                                // Foreground only: FirebaseRepo.updateTokenToServer runs first.
                                // The listener then receives whether the user has multiple sites,
                                // plus the token call's success flag.
                                if(!isBackgroundRequest)
                                FirebaseRepo.updateTokenToServer(AppUtils.context(), (s, token) -> {
                                    if (onLoginListener != null) {
                                        onLoginListener.onLoginSuccess(userModel.hasMultipleSites(), s);
                                    }
                                });
                                // The login status is derived from the site count. A user with
                                // several sites is stored as 1 and a single-site user as 2.
                                // requestLoginByHRM always stores 2.
                                if(!isBackgroundRequest)
                                saveUserCredentials(userModel.hasMultipleSites() ? 1 : 2, username, password, userModel);
                            }).execute(jsonObject.optJSONObject("result_data").toString());

                        } else {
                            // A blocked-user reply calls AppUtils.onUserBlocked even when there is
                            // no listener. Any other failure is passed to a listener only if one
                            // exists.
                            if (NetworkUtils.isUserBlockedPhp(jsonObject)) {
                                AppUtils.onUserBlocked();
                                if (onLoginListener != null) {
                                    onLoginListener.onLoginFailed(NetworkUtils.getErrorMessagePhp(jsonObject));
                                }
                            } else if (onLoginListener != null) {
                                onLoginListener.onLoginFailed(NetworkUtils.getErrorMessagePhp(jsonObject));
                            }
                        }

                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // The error text comes from NetworkUtils.handleError. Background logins
                        // pass a null listener, so their network errors are dropped without any
                        // message.
                        if (onLoginListener != null) {
                            onLoginListener.onLoginFailed(NetworkUtils.handleError(AppUtils.context(), volleyError, false));
                        }
                    }
                }, false);
    }

    public void requestLogout() {
        // Exports the diesel database before signing out. doLogout runs in the export callback
        // whether or not the export succeeded, and the result message is only logged.
        DatabaseProvider.getInstance(AppUtils.context()).exportDiesel(AppUtils.context(), true, (success, message, databaseObject, file) -> {
            LogUtils.logInfo(TAG, "export: " + message);
            doLogout(databaseObject);
        });
    }

    private void doLogout(JSONObject requestObject) {
        try {
            requestObject = new JSONObject();
            // The signout body carries the user id and device token saved in preferences, so it
            // must be sent before anything clears those preferences.
            requestObject.put("REQUEST_TYPE_SENT", "USER_SIGNOUT");
            requestObject.put("device_type", "ANDROID");
            requestObject.put("user_id", PreferenceUtils.getInt(AppUtils.context(), PreferenceUtils.KEY_USER_ID));
            requestObject.put("device_token", PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_DEVICE_TOKEN));
            volley().executeServicesPostRequest(AppUtils.context(), requestObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    LogUtils.i(TAG, "callTokenApi.onSuccess: " + jsonObject.toString());
                    // The SUCCESS result is posted to the current object, and then the field is
                    // replaced. Only observers already attached receive it, and the next logout
                    // publishes on a new object.
                    logoutStatusModelMutable.postValue(new ContentStatusModel(Status.Content.SUCCESS,
                            jsonObject.optString("message")));
                    logoutStatusModelMutable = new MutableLiveData<>();

                }

                @Override
                public void onError(VolleyError volleyError) {
                    LogUtils.e(TAG, "callTokenApi.onError: " + volleyError.getMessage());
                    // On failure the object is not replaced, so observers stay attached and can
                    // see a retry's result.
                    logoutStatusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED,
                            volleyError));
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSelectSitesFilterListApi() {

        // The site list comes from the employee's site permissions, keyed by AppUtils.myEmpId() at
        // call time.
        String url = "https://services.example:82/api/hrm_master/authentication/sites_permissions/" + AppUtils.myEmpId();

        Log.d("SelectSitesFilter url", url);

        volley().executeGetRequest(AppUtils.context(), url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d("getSelectSitesFilterApi", jsonObject.toString());
                if (jsonObject != null) {
                    // Only a body status of 200 is handled. Any other status, and any network
                    // error, leaves sitesListMutable unchanged, so an observer waiting for a first
                    // value gets none.
                    if (jsonObject.optInt("status") == 200) {

                        JSONArray dataArray = jsonObject.optJSONArray("data");

                        ArrayList<UserIdNameModel> sitesArrayList = new ArrayList<>();

                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject sitesDataObject = dataArray.optJSONObject(i);
                                UserIdNameModel sitesNamesModel = new UserIdNameModel();
                                sitesNamesModel.setId(sitesDataObject.optString("id"));
                                // Names are trimmed, so a site named " North " becomes "North".
                                // Ids are kept as strings.
                                sitesNamesModel.setName(sitesDataObject.optString("name").trim());
                                sitesArrayList.add(sitesNamesModel);
                            }
                            // Posted whenever a data array is present, even if it is empty. When
                            // the data key is missing, nothing is posted.
                            sitesListMutable.postValue(sitesArrayList);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.d("getSelectSitesFilterApi", error.toString());
                error.printStackTrace();
            }
        }, false, false, StringUtils.bearerToken);

    }

    public void sendForNotificationCountApiCall(int empId, int siteId, int companyId) {

        // The path order is employee, site, company. For example, 12, 3 and 1 give a URL ending in
        // /12/3/1.
        String url = "https://services.example:82/api/notificator_workflow/erp_notification/v1/getUnreadCount/"
                + String.valueOf(empId) + "/" + String.valueOf(siteId) + "/" + String.valueOf(companyId);

        Log.d("url", url);
        volley().executeGetRequest(AppUtils.context(), url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject.optInt("status") == 200) {

                    // optInt returns 0 when data is missing or not a number, so that case posts
                    // "0". A count of 5 posts "5".
                    int notificationUnreadCount = jsonObject.optInt("data");
                    notificationUnreadCountStringMutable.postValue(String.valueOf(notificationUnreadCount));

                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, false, false, StringUtils.bearerToken);

    }

    /**
     * Stores the password exactly as given. requestToken reads it back and applies MD5 itself, so
     * storing an already-hashed value would make it hash twice. The fleet username and password
     * come from the UserModel.
     */
    private void saveUserCredentials(int status, String username, String password, UserModel userModel) {
        PreferenceUtils.saveUserModel(AppUtils.context(), userModel);
        PreferenceUtils.saveInt(AppUtils.context(), PreferenceUtils.KEY_USER_ID, userModel.getEmpId());
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_USERNAME, username);
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD, password);
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_TRACCAR_USERNAME, userModel.getFleetUsername());
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_TRACCAR_PASSWORD, userModel.getFleetPassword());
        PreferenceUtils.saveInt(AppUtils.context(), PreferenceUtils.KEY_LOGIN_STATUS, status);
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_EMP_TYPE_ID, userModel.getEmp_type_id());
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_EMP_TYPE_NAME, userModel.getEmp_type_name());
    }

    public void getUserStorePermissions(int sId, boolean isBackgroundRequest) {
        // The GET_ROLES body sends the site id passed in, not AppUtils.mySiteId().
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("REQUEST_TYPE_SENT", "GET_ROLES");
            requestObject.put("emp_id", AppUtils.myEmpId());
            requestObject.put("site_id", sId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), requestObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtils.i(TAG, "callTokenApi.onSuccess: " + jsonObject.toString());
                if (NetworkUtils.isRequestSuccessPhp(jsonObject)) {
                    // StoreRoleParser parses result_data as an array. A foreground call saves the
                    // site details for sId with the parsed module model and then publishes
                    // SUCCESS. A background call parses but neither saves nor posts.
                    new StoreRoleParser((success, moduleModel) -> {
                        if (!isBackgroundRequest) {
                            PreferenceUtils.saveSiteDetails(AppUtils.context(), Utils.getSiteModelForId(sId), moduleModel);
                            rolesStatusModelMutable.postValue(new ContentStatusModel(Status.Content.SUCCESS,
                                    jsonObject.optString("message")));
                            // Replaced after posting, in the same way as the logout status.
                            // Observers must fetch the new object through
                            // getRolesStatusModelMutable.
                            rolesStatusModelMutable = new MutableLiveData<>();
                        }

                    }).execute(jsonObject.optJSONArray("result_data").toString());
                } else {
                    // A failure flag in the reply posts FAILED even for background requests, so
                    // observers can see failures from requests they did not start.
                    rolesStatusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED,
                            jsonObject.optString("message")));
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                LogUtils.e(TAG, "callTokenApi.onError: " + volleyError.getMessage());
                rolesStatusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED,
                        volleyError));
            }
        }, false);
    }

    public void getUserHrPermissions(StoreSiteModel selectedSite) {
    }

    public void getUserPnmPermissions(StoreSiteModel selectedSite) {
        // The request body is a JSON array holding the selected site's id. Only the response array
        // is logged, and errors are dropped.
        JSONArray siteArray = new JSONArray();
        try {
            siteArray.put(selectedSite.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executePostJsonArrayRequest(AppUtils.context(), "http://erp.example/api/permission/v1/get_employee_permissions/" + AppUtils.myEmpId(), siteArray,
                new VolleyRequestManager.OnResponseArrayListener() {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        LogUtils.i(TAG, "getUserPnmPermissions: " + jsonArray);
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                    }
                }, false, true);
    }

    /**
     * Fetch this again before each logout, because a successful logout replaces the object.
     */
    public MutableLiveData<ContentStatusModel> getLogoutStatusModelMutable() {
        return logoutStatusModelMutable;
    }

    public void updatePnmStates() {
        // Sends two independent GET requests. Plant states are parsed with the flag true and
        // equipment states with false, so one failing does not stop the other.
        volley().executeGetRequest(AppUtils.context(), "http://erp.example/api/plant/v1/get_plant_states",
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // A reply without a data key is only logged. The states already held by
                        // PnmStateParser's storage are left as they are.
                        if (jsonObject.has("data")) {
                            new PnmStateParser(AppUtils.context(), true, null)
                                    .execute(jsonObject.optJSONArray("data").toString());
                        } else {
                            LogUtils.e(TAG, "updatePnmStates.plant: No data in json.");
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        LogUtils.e(TAG, "updatePnmStates.plant: " + StringUtils.findDisplayableError(volleyError));
                    }
                }, false, true);
        volley().executeGetRequest(AppUtils.context(), "http://erp.example/api/equipmentstate/v1/active_equipment_state_list",
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject.has("data")) {
                            new PnmStateParser(AppUtils.context(), false, null)
                                    .execute(jsonObject.optJSONArray("data").toString());
                        } else {
                            LogUtils.e(TAG, "updatePnmStates.machines: No data in json.");
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        LogUtils.e(TAG, "updatePnmStates.machine: " + StringUtils.findDisplayableError(volleyError));
                    }
                }, false, true);
    }

    public void requestToken(final Context context) {
        JSONObject requestObject = new JSONObject();
        try {
            // Uses the credentials saved by saveUserCredentials and applies MD5 to the stored
            // plain password. It sends isHrm as true, the same body requestLoginByHRM builds from
            // typed input.
            requestObject.put("username", PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME));
            requestObject.put("password", StringUtils.getMD5Encrypted(PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD)));
            requestObject.put("isHrm", true);
            requestObject.put("companyToken", "COMPANY_TOKEN_PLACEHOLDER");

        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/authenticate", requestObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        ArrayList<LocationModel> locationModels = new ArrayList<>();
                        // A token in the reply counts as success. Site and employee configs are
                        // saved only when present, so a reply without them keeps the configs
                        // already in preferences.
                        if (jsonObject.has("token")) {
                            bearerToken = jsonObject.optString("token");

                            JSONObject employeeCompanyObject = jsonObject.optJSONObject("employeeConfig");
                            JSONObject siteCompanyObject = jsonObject.optJSONObject("siteConfig");

                            LoginResponseModel loginResponse = new Gson().fromJson(jsonObject.toString(), LoginResponseModel.class);

                            if (siteCompanyObject != null) {
                                SiteConfig siteConfig = new Gson().fromJson(siteCompanyObject.toString(), SiteConfig.class);
                                PreferenceUtils.saveSiteConfigObject(context, siteConfig);
                            }

                            if (employeeCompanyObject != null) {
                                EmployeeConfig employeeConfig = new Gson().fromJson(employeeCompanyObject.toString(), EmployeeConfig.class);
                                PreferenceUtils.saveEmployeeConfigobject(context, employeeConfig);
                            }


                            // After this, the bearer-token GET and POST calls in this class use
                            // the new token.
                            StringUtils.bearerToken = bearerToken;
                            JSONArray deliveryAddressDataArray = jsonObject.optJSONArray("siteAddressDTOList");
                            // Null entries are skipped. optDouble gives NaN for a missing latitude
                            // or longitude, and distance defaults to 0. The list is posted even
                            // when empty or when the array is missing.
                            if (deliveryAddressDataArray != null) {
                                for (int i = 0; i < deliveryAddressDataArray.length(); i++) {

                                    JSONObject deliveryAddressDataObject = deliveryAddressDataArray.optJSONObject(i);
                                    if (deliveryAddressDataObject != null) {
                                        LocationModel deliveryAddressVendorModel = new LocationModel();
                                        deliveryAddressVendorModel.setSiteId(deliveryAddressDataObject.optString("siteId"));
                                        deliveryAddressVendorModel.setStoreName(deliveryAddressDataObject.optString("storeName"));
                                        deliveryAddressVendorModel.setDeliveryAddress(deliveryAddressDataObject.optString("deliveryAddress"));
                                        deliveryAddressVendorModel.setLatitude(deliveryAddressDataObject.optDouble("latitude"));
                                        deliveryAddressVendorModel.setLongitude(deliveryAddressDataObject.optDouble("longitude"));
                                        deliveryAddressVendorModel.setDistance(deliveryAddressDataObject.optInt("distance", 0));
                                        locationModels.add(deliveryAddressVendorModel);
                                    }
                                }
                            }
                            locationModelsMutable.postValue(locationModels);

                        } else if (jsonObject.has("status") && jsonObject.optInt("status") == 401) {
                            DialogUtils.showFailureDialog(context, false, jsonObject.optString("message"), new Runnable() {
                                @Override
                                public void run() {
                                    logoutFromTrialMutable.postValue(true);
                                }
                            });
                        } else if (jsonObject.has("status") && jsonObject.optInt("status") == 417) {
                            DialogUtils.showHeyNonCancelableDialog(context, "Please change your password.", new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, ChangePasswordActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);

                                }
                            });
                        } else {
                            // Any other body goes to the base repo's failure state with the server
                            // message.
                            setRequestFailure(jsonObject.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // Posted before the status checks, so observers see every error, including
                        // the 426 and 401 cases. The null checks cover errors without an HTTP
                        // response, such as timeouts or lost connections.
                        onAuthFailedError.postValue(volleyError);
                        // HTTP 426 shows the forced-update dialog. HTTP 401 shows a
                        // session-expired dialog that leads to logout. Anything else goes to
                        // setRequestFailure.
                        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                        } else if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            DialogUtils.showFailureDialog(context, false, "Your session has been expired", new Runnable() {
                                @Override
                                public void run() {
                                    logoutFromTrialMutable.postValue(true);
                                }
                            });
                        } else setRequestFailure(volleyError);
                    }
                }, false);
    }

    public void getMessList(final Context context) {
        // Filters by the company, site and employee read from AppUtils when the call is made, so a
        // site change only applies to requests made after it.
        VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(AppUtils.context(),
                "https://services.example:82/api/mess/MessController/getApprovedMess?companyId=" + AppUtils.myCompanyId() +
                        "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(), new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(jsonObject);
                        ArrayList<MessTypeModel> messTypeModelList;
                        // Every path posts a list, an empty one on non-200 replies and on errors.
                        // An observer can therefore always leave its loading state.
                        if (baseModel.getResponseCode() == 200) {
                            messTypeModelList = ParsingUtils.parseMessTypeList(jsonObject.optJSONArray("data"));
                            if (messTypeModelList.size() > 0) {
                                messTypeListMutable.postValue(messTypeModelList);
                            } else {
                                messTypeListMutable.postValue(new ArrayList<>());
                            }
                        } else {
                            setRequestFailure(baseModel.getResponseMsg());
                            messTypeListMutable.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        setRequestFailure(volleyError.getMessage());
                        // A 426 error shows the forced-update dialog as well as posting the empty
                        // list.
                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                        }
                        messTypeListMutable.postValue(new ArrayList<>());
                    }
                }, false, false, StringUtils.bearerToken);
    }


    public void getHRMSiteList() {

        // Calls the same site-permission endpoint as getSelectSitesFilterListApi but parses into
        // StoreSiteModel through ParsingUtils.storeSiteList.
        VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(AppUtils.context(),
                "https://services.example:82/api/hrm_master/authentication/sites_permissions/" +
                        AppUtils.myEmpId(), new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 200) {
                            ArrayList<StoreSiteModel> storeSiteModelArrayList = ParsingUtils.storeSiteList(jsonObject.optJSONArray("data"));
                            hrmSiteListMutable.postValue(storeSiteModelArrayList);
                        } else {
                            setRequestFailure(jsonObject.optString("message"));
                            // A non-200 body posts an empty list, but a network error posts
                            // nothing, so hrmSiteListMutable keeps its last value.
                            hrmSiteListMutable.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        setRequestFailure(volleyError.getMessage());
                    }
                }, false, false, StringUtils.bearerToken);
    }


    public void getMessUserPermission() {

        // Reads the employee's roles for the current site. isManager is kept as the raw string
        // from the reply.
        VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(AppUtils.context(),
                "https://services.example:82/api/employee/role_controller/v1/getrolebyemployeeidv1?" +
                        "employeeId=" + AppUtils.myEmpId() + "&siteId=" + AppUtils.mySiteId(), new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(jsonObject);
                        // A non-200 body posts an empty list. A network error only sets the base
                        // failure state and posts nothing.
                        if (baseModel.getResponseCode() == 200) {
                            ArrayList<MessUserPermission> messUserPermissionArrayList = new ArrayList<>();
                            MessUserPermission messUserPermission;

                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            if (dataArray != null) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObject = dataArray.optJSONObject(i);
                                    messUserPermission = new MessUserPermission();
                                    messUserPermission.setRoleId(dataObject.optString("roleId"));
                                    messUserPermission.setRoleName(dataObject.optString("roleName"));
                                    messUserPermission.setIsManager(dataObject.optString("isManager"));
                                    messUserPermissionArrayList.add(messUserPermission);
                                }
                            }
                            messUserPermissionMutable.postValue(messUserPermissionArrayList);
                        } else {
                            setRequestFailure(baseModel.getResponseMsg());
                            messUserPermissionMutable.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        setRequestFailure(volleyError.getMessage());
                    }
                }, false, false, StringUtils.bearerToken);
    }


    //For login by hrm
    public void requestLoginByHRM(Context context, String username, String password, OnLoginListener onLoginListener) {
        // Authenticates with the typed username and an MD5 of the password. On success it builds a
        // UserModel from the reply, saves the token and credentials, and then publishes the
        // delivery-address locations.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("username", username);
            requestObject.put("password", StringUtils.getMD5Encrypted(password));
            requestObject.put("isHrm", true);
            requestObject.put("companyToken", "COMPANY_TOKEN_PLACEHOLDER");

        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/authenticate", requestObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        ArrayList<LocationModel> locationModels = new ArrayList<>();
                        if (jsonObject.has("token")) {
                            StringUtils.bearerToken = jsonObject.optString("token");
                            // The stored previous username and the typed one both pass through
                            // StringUtils.checkEmptyOrNull before they are compared. When they
                            // differ, clearAppData runs before any of the new user's data is
                            // saved, so the old account's data does not mix with the new one's.
                            String previousUsername = PreferenceUtils.getString(AppUtils.context(),
                                    "PREVIOUS_LOGIN_USERNAME");
                            if (!StringUtils.checkEmptyOrNull(previousUsername)
                                    .equals(StringUtils.checkEmptyOrNull(username))) {
                                AppUtils.clearAppData(false, false);
                            }
                            String userToken = jsonObject.optString("token");
                            Gson gson = new Gson();
                            LoginResponseModel loginResponse = gson.fromJson(jsonObject.toString(), LoginResponseModel.class);
                            Log.d("LoginRespons", loginResponse.toString());
                            int userId = jsonObject.optInt("userId");
                            String userName = jsonObject.optString("username");
                            jsonObject.optString("gender");
                            int companyId = jsonObject.optInt("companyId");

                            UserModel userModel = new UserModel();
                            userModel.setEmpId(userId);
                            userModel.setEmployeeName(userName);
                            userModel.setCompanyId(companyId);

                            // The employee type id and name are set only when a type object is
                            // present. Otherwise the UserModel keeps its defaults, and those
                            // defaults are what gets saved.
                            JSONObject typeObject = jsonObject.optJSONObject("type");
                            if (typeObject != null) {
                                String empTypeId = typeObject.optString("id");
                                String empTypeName = typeObject.optString("name");
                                userModel.setEmp_type_id(empTypeId);
                                userModel.setEmp_type_name(empTypeName);
                            }

                            JSONObject siteDetails = jsonObject.optJSONObject("primarySite");
                            ArrayList<StoreSiteModel> siteModelArrayList = new ArrayList<>();
                            if (siteDetails != null) {
                                StoreSiteModel storeSiteModel = new StoreSiteModel();
                                int siteId = siteDetails.optInt("id");
                                String siteName = siteDetails.optString("name");
                                Log.d("enableface", String.valueOf(siteDetails.optBoolean("enableFaceRecognisation")));
                                // missing key enables face recognition, explicit null disables it
                                boolean enableFaceRecognisation = siteDetails.has("enableFaceRecognisation") ?
                                        siteDetails.opt("enableFaceRecognisation") != JSONObject.NULL ?
                                                siteDetails.optBoolean("enableFaceRecognisation", false) : false : true;

                                // Beyond the existing comment's cases: a JSON true or the string
                                // "true" gives true, while another value such as 1 falls back to
                                // optBoolean's default of false.
                                storeSiteModel.setId(siteId);
                                storeSiteModel.setSitename(siteName);
                                storeSiteModel.setEnableFaceRecognisation(enableFaceRecognisation);
                                // The primary site is marked as selected and is the only entry in
                                // the user's site list. Its id and name are also copied onto the
                                // UserModel.
                                storeSiteModel.setSelected(true);
                                userModel.setSiteName(storeSiteModel.getSitename());
                                userModel.setSiteId(siteId);
                                userModel.setEnableFaceRecognisation(enableFaceRecognisation);
                                siteModelArrayList.add(storeSiteModel);
                            }
                            userModel.setSiteModels(siteModelArrayList);


                            // The token is saved to preferences before saveUserCredentials, so
                            // both are stored before the listener runs.
                            PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_TOKEN, userToken);
                            // The HRM login always stores login status 2, whatever the number of
                            // sites.
                            saveUserCredentials(2, username, password, userModel);

                            if (onLoginListener!=null) {
                                // The first argument is true only when the reply had no primary
                                // site. For example, a reply without primarySite calls
                                // onLoginSuccess(true, true).
                                onLoginListener.onLoginSuccess((( siteModelArrayList.size() == 0)), true);
                            }

                            StringUtils.bearerToken = userToken;
                            // Parses locations in the same way as requestToken: null entries are
                            // skipped, missing coordinates become NaN and a missing distance
                            // becomes 0.
                            JSONArray deliveryAddressDataArray = jsonObject.optJSONArray("siteAddressDTOList");
                            if (deliveryAddressDataArray != null) {
                                for (int i = 0; i < deliveryAddressDataArray.length(); i++) {

                                    JSONObject deliveryAddressDataObject = deliveryAddressDataArray.optJSONObject(i);
                                    if (deliveryAddressDataObject != null) {
                                        LocationModel deliveryAddressVendorModel = new LocationModel();
                                        deliveryAddressVendorModel.setSiteId(deliveryAddressDataObject.optString("siteId"));
                                        deliveryAddressVendorModel.setStoreName(deliveryAddressDataObject.optString("storeName"));
                                        deliveryAddressVendorModel.setDeliveryAddress(deliveryAddressDataObject.optString("deliveryAddress"));
                                        deliveryAddressVendorModel.setLatitude(deliveryAddressDataObject.optDouble("latitude"));
                                        deliveryAddressVendorModel.setLongitude(deliveryAddressDataObject.optDouble("longitude"));
                                        deliveryAddressVendorModel.setDistance(deliveryAddressDataObject.optInt("distance", 0));
                                        locationModels.add(deliveryAddressVendorModel);
                                    }
                                }
                            }
                            locationModelsMutable.postValue(locationModels);

                        } else if (jsonObject.has("status") && jsonObject.optInt("status") == 417) {
                            DialogUtils.showHeyNonCancelableDialog(context, "Please change your password.", new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, ChangePasswordActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);

                                }
                            });
                        } else {

                            // The server message goes both to the base failure state and to the
                            // listener's onLoginFailed.
                            setRequestFailure(jsonObject.optString("message"));
                            onLoginListener.onLoginFailed(jsonObject.optString("message"));

                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // The listener gets the raw VolleyError first and then one classified
                        // outcome. 401 reports wrong credentials and 426 shows the forced-update
                        // dialog. Anything else, including having no HTTP response, reports a
                        // connectivity message and sets the base failure. With a null listener,
                        // nothing happens at all, not even the update dialog.
                        if (onLoginListener!=null){
                            onLoginListener.onError(volleyError);
                        }

                        if (onLoginListener != null) {
                            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                                onLoginListener.onLoginFailed("Username or password is wrong!");
                            } else if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 426) {
                                DialogUtils.showForceUpdateApp(context);
                            } else {
                                onLoginListener.onLoginFailed("Please Check Your Internet Connection And Try Again after sometime");
                                setRequestFailure(volleyError);
                            }
                        }
                    }
                }, false);
    }

    public void hitCompanyConfigVariablesApi(Context context){

        // Keyed by AppUtils.myCompanyId() at call time.
        String url = "https://services.example:82/api/employee/company/config/variables/getByCompanyid/" + AppUtils.myCompanyId();

        Log.d("companyUrl",url);

        volley().executeGetRequest(context, url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                Log.d("ResponseCompany",jsonObject.toString());
                // This endpoint is checked through responseCode, not status. Preferences are
                // overwritten only when the data array is non-empty, and errors are dropped, so
                // stale variables stay saved.
                if (jsonObject.optInt("responseCode") == 200){

                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0){
                        ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModelArrayList = parseCompanyConfigVariablesApi(dataArray);
                        PreferenceUtils.saveCompanyConfigVariablesList(context,companyConfigVariablesModelArrayList);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        },false,false,StringUtils.bearerToken);
    }

    public void hitCompanyConfigApi(Context context){
        // URLEncoder.encode escapes the token so reserved characters survive in the query string.
        String url = "https://services.example:82/api/employee/whiteListed/v1/getCompanyConfig?token=" + URLEncoder.encode("COMPANY_TOKEN_PLACEHOLDER");

        Log.d("companyUrl",url);

        volley().executeGetRequest(context, url, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                Log.d("ResponseCompany",jsonObject.toString());

                // Checked through status. A reply without a data object, or an error, leaves the
                // saved company config unchanged.
                if(jsonObject.optInt("status") == 200){

                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null){

                        CompanyConfigModel companyConfigModel = new CompanyConfigModel();

                        // Gson maps the data object onto CompanyConfigModel. The attendance cycle
                        // start date is also stored under its own preference, in addition to the
                        // saved model.
                        companyConfigModel = new Gson().fromJson(dataObject.toString(), CompanyConfigModel.class);
                        PreferenceUtils.setCompanyConfig(context,companyConfigModel);
                        PreferenceUtils.setAttendanceCycleStartDate(context,companyConfigModel.getAttendanceCycleStartDate());

                        Log.d("dkgjk",companyConfigModel.isBannerAllowed());
                        Log.d("dkgjk",companyConfigModel.toString());
                    }

                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        },false,false,StringUtils.bearerToken);
    }

    public void getAttendanceRoleAuthority(){

        // The module id is sent as the string "4", and the company and site come from AppUtils
        // when the call is made.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("moduleId","4");
            requestObject.put("companyId",AppUtils.myCompanyId());
            requestObject.put("siteId",AppUtils.mySiteId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Goes through AppUtils.volley() rather than the inherited volley(), with the bearer token
        // passed explicitly.
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/authority/authentication/v1/role_authorities", StringUtils.bearerToken, requestObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                        Log.d("Response", jsonObject.toString());

                            if (jsonObject.optInt("status") == 200) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                if (dataArray != null){
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject dataObject = dataArray.optJSONObject(i);
                                        // entity 22 is the supervisor attendance entity
                                        if (dataObject.optInt("entityId") == 22){
                                            JSONObject authoritySetObject = dataObject.optJSONObject("authority");
                                            boolean hasPermission = authoritySetObject.optBoolean("view");
                                            // Only a granted view is posted, and the loop stops at
                                            // the first matching entity. A missing entity, a false
                                            // view or an error leaves the LiveData unchanged.
                                            if (hasPermission){
                                                isSupervisorAttendancePermissionAvailable.postValue(hasPermission);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                    }

                    @Override
                    public void onError(VolleyError volleyError) {

                    }
                }, false);

    }

    public void sendNotificationTokenApiCall(String deviceToken){

        // Registers the given push token against the current company, site and user. The reply is
        // only logged and errors are dropped, so a failed registration is not reported.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("companyId", AppUtils.myCompanyId());
            requestObject.put("deviceToken", deviceToken);
            requestObject.put("siteId", AppUtils.mySiteId());
            requestObject.put("userId", AppUtils.myEmpId());
            requestObject.put("deviceType","ANDROID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/employee/v1/add", StringUtils.bearerToken, requestObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject != null){
                            Log.d(TAG,"Add Device Token Response is "+jsonObject);
                            int status = jsonObject.optInt("status");
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {

                    }
                }, false);
    }

    public void clearDeviceToken(String deviceToken){
        // The body marks the token with isActive as true, for the current company, site and user.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("companyId", AppUtils.myCompanyId());
            requestObject.put("deviceToken", deviceToken);
            requestObject.put("deviceType","ANDROID");
            requestObject.put("isActive",true);
            requestObject.put("siteId", AppUtils.mySiteId());
            requestObject.put("userId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/employee/v1/clearDeviceToken", StringUtils.bearerToken, requestObject,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject != null){


                            Log.d("clearDeViceToken",jsonObject.toString());
                            // A 200 reply posts data as a Boolean, and optBoolean gives false if
                            // data is missing. Any other status posts false. Network errors post
                            // nothing, so observers get no value.
                            if (jsonObject.optInt("status") == 200){
                                Boolean cleared = jsonObject.optBoolean("data");
                                clearDeviceTokenMutable.postValue(cleared);

                            }else {
                                clearDeviceTokenMutable.postValue(false);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {

                    }
                }, false);
    }

    // For SaveDevice_ID
     public void saveDevice_IDApiCall( boolean isAppOpenedFromBackground){

        // The employee is given both as a nested Employee and as a plain id. The device label
        // joins the manufacturer and device name, so "M" and "N" give "M[N]".
        // isAppOpenedFromBackground is passed through unchanged.
        Employee employee = new Employee(AppUtils.myEmpId());

        SavedDebiceID_Request request =  new SavedDebiceID_Request(AppUtils.appVersion(), AppUtils.myCompanyId(), AppUtils.getDeviceManufacturer()+"["+AppUtils.myDeviceName()+"]",AppUtils.getUniqueDeviceId(),"ANDROID",employee,"null",true,isAppOpenedFromBackground,AppUtils.mySiteId(),AppUtils.myEmpId());

         JSONObject obj = null;
         try {
             // The request is serialized with Gson and then re-parsed into a JSONObject, because
             // the request manager takes a JSONObject body.
             obj = new JSONObject(new Gson().toJson(request));
         } catch (Exception e) {
             e.printStackTrace();
         }
         volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/employee/register_device/save_update", StringUtils.bearerToken, obj,
                 new VolleyRequestManager.OnResponseListener() {
                     @Override
                     public void onSuccess(JSONObject jsonObject) {
                         if (jsonObject != null){
                             Log.d(TAG,"Add Device Token Response is "+jsonObject);
                             SaveDeviceResponse deviceResponse = new SaveDeviceResponse(jsonObject.optString("message"),
                                     jsonObject.optInt("status"));
                             Log.d("SavedDevice", String.valueOf(deviceResponse.getStatus()));
                             // Both branches publish the same response, so observers receive every
                             // reply and must check getStatus themselves.
                             if (deviceResponse.getStatus() == 200){
                                 saveDeviceMutable.setValue(deviceResponse);
                             }
                             else{
                                 saveDeviceMutable.setValue(deviceResponse);
                             }
                         }
                     }

                     @Override
                     public void onError(VolleyError volleyError) {
                         // Errors are only logged, so saveDeviceMutable gets no value when the
                         // request fails.
                         Log.d("SavedDevice","Add Device Token Response is "+volleyError);

                     }
                 }, false);
    }

    @Override
    public void resetError() {
        super.resetError();
    }

    @Override
    public void reset() {
    }

    public void onSiteChanged(OnSiteChangeCompleteListener listener) {
        // Clears the site-specific database first. Static references are reset and the listener is
        // notified only in its completion callback, so neither runs before the data is gone.
        DatabaseProvider.getInstance(AppUtils.context()).clearDatabaseForSiteChanged(() -> {
            //to clear static references
            AppUtils.resetAppStaticReferences();

            if (listener != null) {
                listener.onSiteChangeCompleted();
            }
        });
    }

    @Override
    public void cancelRequests() {
        // Cancels through the request manager using this class's TAG.
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    /**
     * Maps each array element field by field, with every field read as a string except isActive. A
     * null or empty array gives an empty list.
     */
    private ArrayList<CompanyConfigVariablesModel> parseCompanyConfigVariablesApi(JSONArray dataArray) {

        ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModelArrayList = new ArrayList<>();

        if (dataArray != null && dataArray.length() > 0){

            for (int i = 0; i < dataArray.length() ; i++) {

                JSONObject object = dataArray.optJSONObject(i);
                CompanyConfigVariablesModel model = new CompanyConfigVariablesModel();
                model.setId(object.optString("id"));
                model.setName(object.optString("name"));
                model.setValue(object.optString("value"));
                model.setSiteId(object.optString("siteId"));
                model.setCompanyId(object.optString("companyId"));
                model.setCreatedOn(object.optString("createdOn"));
                model.setCreatedBy(object.optString("createdBy"));
                model.setUpdatedOn(object.optString("updatedOn"));
                model.setUpdatedBy(object.optString("updatedBy"));
                model.setActive(object.optBoolean("isActive"));
                companyConfigVariablesModelArrayList.add(model);
            }
        }

        return companyConfigVariablesModelArrayList;
    }

    public void getUserPlanningPermissions(StoreSiteModel selectedSite) {

    }
}
