/*
 * Logs in against the attendance backend, submits check-in and check-out records, fetches the
 * employee's attendance details and site locations, and stores records locally when they cannot be
 * sent. requestToken saves the bearer token in StringUtils.bearerToken, and every later request
 * here sends it. A submission runs in three stages that chain through upload callbacks.
 * requestUploadAttendanceDetails uploads the OD photo files one by one,
 * requestUploadRequiredFileAttendanceDetails uploads the required files, and requestAttendance
 * posts the record itself. On a server error, no network, or a non-sync call, addAttendanceToDB
 * saves the record through attendanceOfflineSaver or odOfflineSaver. Results reach callers through
 * the LiveData fields, the base-class content status, or an AttendanceResponseListener.
 */
package com.gardavik.repos;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gardavik.activities.ChangePasswordActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.converters.DataConverter;
import com.gardavik.daos.AdvanceAttendanceDao;
import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.listeners.AttendanceResponseListener;
import com.gardavik.models.AttendanceImageModel;
import com.gardavik.models.AttendanceResponseModel;
import com.gardavik.models.AttendanceSyncModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.UserModel;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.locationSiteModel.Data;
import com.gardavik.models.locationSiteModel.LocationMultiSiteModelResponse;
import com.gardavik.models.loginResponse.EmployeeConfig;
import com.gardavik.models.loginResponse.SiteConfig;
import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.models.odOffline.ODOfflineMainModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.repos.daoRepos.AttendanceImageUploadRepo;
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.AddOdUserModelClass;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.NotificationUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceRepo extends AppBaseRepo {
    /**
     * Tag passed to volley().cancelRequest by the no-argument cancelRequests(); it holds the fully
     * qualified class name.
     */
    private static final String TAG = AttendanceRepo.class.getName();
    /**
     * Site addresses parsed from the login response's siteAddressDTOList; only requestToken posts
     * to it.
     */
    private MutableLiveData<ArrayList<LocationModel>> locationModelsMutable;
    /**
     * Employee location list; both getLocationListByEmpId and getLocationSiteListByEmpId post to
     * it after a status-200 response.
     */
    private MutableLiveData<ArrayList<LocationModel>> empLocationListsMutable;
    /**
     * Site coordinates parsed with Gson; posted only by getLocationSiteListByEmpId, and only when
     * the parsed status is 200.
     */
    private MutableLiveData<ArrayList<Data>> sitelocationCoordinateMutable;

    /**
     * Carries the attendance-location-check flag from the login response to observers.
     */
    private MutableLiveData<Boolean> checkAttendanceLocation;
    private Context context;
    /**
     * Room DAO for the local AdvanceAttendance table; inserts go through insertAdvanceAttendanceDB
     * so they run off the calling thread.
     */
    private AdvanceAttendanceDao advanceAttendanceDao;

    /**
     * Filled by a successful requestToken; bearerToken is also copied into
     * StringUtils.bearerToken, the static field the other requests read.
     */
    private String bearerToken, attendantUserId;
    /**
     * Stays false unless a login response carrying a token sets it; it is posted and saved on
     * every such response.
     */
    private boolean isAttendanceCheckLocation = false;
    /**
     * Public LiveData; both getEmployeeDetailByCode and getAttandacnesyn post a UserModel to it.
     */
    public MutableLiveData<UserModel> empDetailsByCodeMutable;
    /**
     * Receives true or false from requestAutoNewAttendance: true on a responseCode-200 reply,
     * false on a network error or a JSON build failure.
     */
    private MutableLiveData<Boolean> attendanceCheck;
    private static final Object LOCK = new Object();


    /**
     * Creates every LiveData up front, so the getters never return null, even before any request
     * has run.
     */
    public AttendanceRepo(Context context) {
        this.context = context;
        initialiseSuper();
        // The DAO comes from the DatabaseProvider singleton, so all repos built with the same
        // context share one database.
        this.advanceAttendanceDao = DatabaseProvider.getInstance(context)
                .getDatabase().advanceAttendanceDao();
        locationModelsMutable = new MutableLiveData<>();
        checkAttendanceLocation = new MutableLiveData<>();
        empDetailsByCodeMutable = new MutableLiveData<>();
        empLocationListsMutable = new MutableLiveData<>();
        sitelocationCoordinateMutable = new MutableLiveData<>();
        attendanceCheck = new MutableLiveData<>();
    }

    public MutableLiveData<ArrayList<LocationModel>> getLocationModelsMutable() {
        return locationModelsMutable;
    }


    public MutableLiveData<ArrayList<LocationModel>> getEmpLocationListsMutable() {
        return empLocationListsMutable;
    }

    public MutableLiveData<ArrayList<Data>> getEmpSiteLocationListsMutable() {
        return sitelocationCoordinateMutable;
    }

    /**
     * Room refuses database work on the main thread by default, so the insert runs on the shared
     * single-thread executor. That executor also keeps inserts in the order they were submitted.
     * The returned row id is only logged.
     */
    public void insertAdvanceAttendanceDB(AdvanceAttendance advanceAttendance) {
        ExecutorUtils.getInstance().getSingle().execute(() -> {
            Log.d("DB Insert Result", "" + advanceAttendanceDao.insertAttendance(advanceAttendance));

        });

    }

    public MutableLiveData<Boolean> getCheckAttendanceLocation() {
        return checkAttendanceLocation;
    }

    /**--------------------------------------------- ATTENDANCE RELATED --------------------------------------------------------------------------**/

    public void requestToken(){
         // Without a connection nothing is sent and nothing is posted, so observers keep the
         // values they already had.
         if(NetworkUtils.isConnected(context)){
             JSONObject object = new JSONObject();
             try {
                 // Username and password are read from preferences; the password is sent as the
                 // MD5 hash of the stored value.
                 object.put("username", PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME));
                 object.put("password", StringUtils.getMD5Encrypted(PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD)));
                 if (!StringUtils.checkEmptyOrNull("COMPANY_TOKEN_PLACEHOLDER").equalsIgnoreCase("")) {
                     object.put("isHrm", true);
                     object.put("companyToken", "COMPANY_TOKEN_PLACEHOLDER");
                 }

             } catch (Exception e) {
                 // A JSON build failure is only logged; the request below is still sent with
                 // whatever fields were added before it.
                 e.printStackTrace();
             }
             // This call is what obtains the token, so unlike the other requests it sends no
             // bearer token.
             volley().executeServicesPostRequest(AppUtils.context(),
                     "https://services.example:82/authenticate", object, new VolleyRequestManager.OnResponseListener() {
                         @Override
                         public void onSuccess(JSONObject response) {
                             Log.d("Response", response.toString());
                             // Created before the token check, so a successful login without
                             // siteAddressDTOList still posts an empty list.
                             ArrayList<LocationModel> list= new ArrayList<>();
                             // A body with "token" counts as a successful login. Without it, only
                             // status 417 is acted on; any other body is dropped with no status
                             // posted.
                             if (response.has("token")) {
                                 bearerToken = response.optString("token");
                                 // The static copy is the token that every later request in this
                                 // repo sends in its Authorization data.
                                 StringUtils.bearerToken = bearerToken;
                                 attendantUserId = response.optString("userId");
                                 // optBoolean yields false when the key is absent, so a missing
                                 // flag turns the location check off.
                                 boolean isCheckAttendance = response.optBoolean("attendnaceCheck");
                                 JSONObject employeeConfigObject = response.optJSONObject("employeeConfig");
                                 JSONObject siteConfigOject = response.optJSONObject("siteConfig");
                                 // Each config object is parsed with Gson and saved only when the
                                 // response contains it.
                                 if (siteConfigOject != null) {
                                     SiteConfig siteConfigObject = new Gson().fromJson(siteConfigOject.toString(), SiteConfig.class);
                                     PreferenceUtils.saveSiteConfigObject(context, siteConfigObject);
                                 }
                                 if (employeeConfigObject != null) {
                                     EmployeeConfig employeeConfigObject1 = new Gson().fromJson(employeeConfigObject.toString(), EmployeeConfig.class);
                                     PreferenceUtils.saveEmployeeConfigobject(context, employeeConfigObject1);

                                 }
                                 if (!StringUtils.checkEmptyOrNull(String.valueOf(isCheckAttendance).trim()).equalsIgnoreCase("")) {
                                     isAttendanceCheckLocation = isCheckAttendance;
                                     PreferenceUtils.saveBoolean(context, PreferenceUtils.KEY_IS_CHECK_ATTENDANCE_LOCATION, isAttendanceCheckLocation);
                                 }
                                 JSONArray siteAddArray = response.optJSONArray("siteAddressDTOList");
                                 // Entries that are not objects are skipped. A missing latitude or
                                 // longitude becomes NaN through optDouble, and a missing distance
                                 // becomes 0.
                                 if (siteAddArray!=null) {
                                     for (int ind = 0; ind < siteAddArray.length(); ind++) {
                                         JSONObject temp = siteAddArray.optJSONObject(ind);
                                         if (temp != null) {
                                             LocationModel model = new LocationModel();
                                             model.setSiteId(temp.optString("siteId"));
                                             model.setStoreName(temp.optString("storeName"));
                                             model.setDeliveryAddress(temp.optString("deliveryAddress"));
                                             model.setLatitude(temp.optDouble("latitude"));
                                             model.setLongitude(temp.optDouble("longitude"));
                                             model.setDistance(temp.optInt("distance", 0));
                                             list.add(model);
                                         }
                                     }
                                 }
                                 // Posts the site list and the location-check flag, and also saves
                                 // the flag under the geofence preference key for code that reads
                                 // preferences instead of LiveData.
                                 locationModelsMutable.postValue(list);
                                 checkAttendanceLocation.postValue(isAttendanceCheckLocation);
                                 PreferenceUtils.setAttendcneChckGeofence(context,"KeY_attencCheckGeoFense" , isAttendanceCheckLocation);
                             }
                             else {
                                 if (response.has("status")
                                         && response.optInt("status") == 417) {
                                     // The dialog cannot be dismissed. Its action starts
                                     // ChangePasswordActivity with NEW_TASK and CLEAR_TASK:
                                     // NEW_TASK is needed because the context may not be an
                                     // Activity, and CLEAR_TASK drops the existing back stack.
                                     DialogUtils.showHeyNonCancelableDialog(context,
                                             "Please change your password.", new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     Intent intent = new Intent(context, ChangePasswordActivity.class);
                                                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                     context.startActivity(intent);
                                                 }
                                             });
                                 }
                             }
                         }

                         @Override
                         public void onError(VolleyError error) {
                             // HTTP 426 opens the force-update dialog, and 401 shows a
                             // session-expired dialog whose action wipes all preferences. Any
                             // other error, including one with no network response, goes to
                             // setRequestFailure.
                             if(error!=null && error.networkResponse!=null && error.networkResponse.statusCode== 426){
                                 DialogUtils.showForceUpdateApp(context);
                             }
                             else if(error!=null && error.networkResponse!=null && error.networkResponse.statusCode==401){
                                 DialogUtils.showFailureDialog(context, false, "Your session has been expired", () -> {
                                     PreferenceUtils.clearPreferences(context);
                                 });
                             }else{
                                 setRequestFailure(error);
                             }
                         }
                     },false);
         }
         else{
             Log.d("conect", "conn");
         }
    }


    /**
     * First stage of the submission chain. imagePosition is the index of the next OD photo to
     * upload. Each upload's callback calls this method again with imagePosition + 1, and all other
     * arguments pass through unchanged. Once the index passes the end of the photo list, control
     * moves to the required-file stage, starting from index 0. For example, with two photos the
     * calls run with positions 0, 1 and then 2, and at 2 the size check (2 <= 2) hands off.
     */
    public void requestUploadAttendanceDetails(boolean isCheckIn, String filePath, double[] locationDetails,String address,String outdorDuty, String remark, boolean isForceCheckout, boolean isDeviceAutoCheckout, boolean isSuperVisor,
                                               int empIdForAttendance, boolean isShowAttendanceDetials, boolean isAddDetails, ODDetailsModel odDetailsModel,double distance,int imagePosition, int workType, String createdOn, String locationId, AttendanceResponseListener attendanceResponseListener,String ceckOutDistance,boolean isTripTampered,String currentDate,boolean isFromSync){
        if(NetworkUtils.isConnected(context)){
            if(isShowAttendanceDetials){
                // A null model, a null photo list, or an index at or past the end all mean there
                // are no photos left to upload.
                if(odDetailsModel==null || odDetailsModel.getPhotoFileList()==null || odDetailsModel.getPhotoFileList().size()<=imagePosition){
                    requestUploadRequiredFileAttendanceDetails(isCheckIn,filePath,locationDetails,address,outdorDuty,remark,isForceCheckout,isDeviceAutoCheckout,isSuperVisor,empIdForAttendance,isShowAttendanceDetials,isAddDetails,odDetailsModel,distance,0,workType,createdOn,locationId,attendanceResponseListener,ceckOutDistance,isTripTampered,currentDate,isFromSync);
                }else {
                    // Form fields sent with each file; the employee id is sent as createdBy.
                    Hashtable<String, String> requestParams = new Hashtable<>();
                    requestParams.put("companyId", "" + AppUtils.myCompanyId());
                    requestParams.put("createdBy", "" + AppUtils.myEmpId());
                    requestParams.put("name",odDetailsModel.getPhotoFileList().get(imagePosition).getFileName());
                    requestParams.put("siteId", "" + AppUtils.mySiteId());
                    FileUploadRequest fileUploadRequest = new FileUploadRequest(context,"https://services.example:82/api/hrm_master/files",odDetailsModel.getPhotoFileList().get(imagePosition).getFilePath(), requestParams, "file",StringUtils.bearerToken,false, new FileUploadRequest.FileUploadListener() {
                        @Override
                        public void onComplete(String response) {
                            try{
                                JSONObject jsonObject = new JSONObject(response);
                                // The server's "data" value becomes the photo's fileId. If the
                                // response cannot be parsed, fileId stays unset and
                                // requestAttendance later leaves that photo out of visitingFiles.
                                odDetailsModel.getPhotoFileList().get(imagePosition).setFileId(jsonObject.optString("data"));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            // The chain moves on whether or not this upload succeeded, so one bad
                            // file never stops the submission.
                            requestUploadAttendanceDetails(isCheckIn,filePath,locationDetails,address,outdorDuty,remark,isForceCheckout,isDeviceAutoCheckout,isSuperVisor,empIdForAttendance,isShowAttendanceDetials,isAddDetails,odDetailsModel,distance,imagePosition+1,workType,createdOn,locationId,attendanceResponseListener,ceckOutDistance,isTripTampered,currentDate,isFromSync);
                        }
                    });
                    fileUploadRequest.execute();
                }
            }
            else{
               // When details are not shown, photos are never uploaded; the chain goes straight to
               // the required-file stage.
               requestUploadRequiredFileAttendanceDetails(isCheckIn,filePath,locationDetails,address,outdorDuty,remark,isForceCheckout,isDeviceAutoCheckout,isSuperVisor,empIdForAttendance,isShowAttendanceDetials,isAddDetails,odDetailsModel,distance,0,workType,createdOn,locationId,attendanceResponseListener,ceckOutDistance,isTripTampered,currentDate,isFromSync);
            }
        }
        else{
            // Offline, no upload is tried. The next stage also skips its uploads, and
            // requestAttendance then saves the record locally.
            requestUploadRequiredFileAttendanceDetails(isCheckIn,filePath,locationDetails,address,outdorDuty,remark,isForceCheckout,isDeviceAutoCheckout,isSuperVisor,empIdForAttendance,isShowAttendanceDetials,isAddDetails,odDetailsModel,distance,0,workType,createdOn,locationId,attendanceResponseListener,ceckOutDistance,isTripTampered,currentDate,isFromSync);
        }
    }
    /**
     * Second stage, with the same recursion pattern as the first but over getRequiredFileList.
     * imagePosition starts again at 0 here. When the list is exhausted, or details are hidden, or
     * there is no connection, the record is handed to requestAttendance.
     */
    public void requestUploadRequiredFileAttendanceDetails(boolean isCheckIn, String filePath, double[] locationDetails,String address,String outdorDuty, String remark, boolean isForceCheckout, boolean isDeviceAutoCheckout, boolean isSuperVisor,
                                                           int empIdForAttendance, boolean isShowAttendanceDetials, boolean isAddDetails, ODDetailsModel odDetailsModel,double distance,int imagePosition, int workType, String createdOn, String locationId, AttendanceResponseListener attendanceResponseListener,String checkOutDistance,boolean isTripTampered,String currentDate,boolean isFromSync){
        if(NetworkUtils.isConnected(context)){
            // All four checks must pass before a file is uploaded; a null list or an index at its
            // size ends the stage.
            if(isShowAttendanceDetials && odDetailsModel!=null && odDetailsModel.getRequiredFileList()!=null && odDetailsModel.getRequiredFileList().size()>imagePosition){
                Hashtable<String, String> requestParams = new Hashtable<>();
                requestParams.put("companyId", "" + AppUtils.myCompanyId());
                requestParams.put("createdBy", "" + AppUtils.myEmpId());
                requestParams.put("name",odDetailsModel.getRequiredFileList().get(imagePosition).getFileName());
                requestParams.put("siteId", "" + AppUtils.mySiteId());
                FileUploadRequest fileUploadRequest = new FileUploadRequest(context,"https://services.example:82/api/hrm_master/files",odDetailsModel.getRequiredFileList().get(imagePosition).getFilePath(), requestParams, "file",StringUtils.bearerToken,false, new FileUploadRequest.FileUploadListener() {
                    @Override
                    public void onComplete(String response) {
                        Log.d("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Stores the server's file id on the required file; on a parse failure
                            // the file is later left out of requiredFiles.
                            odDetailsModel.getRequiredFileList().get(imagePosition).setFileId(jsonObject.optString("data"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Continues with the next required file whatever this upload returned.
                        requestUploadRequiredFileAttendanceDetails(isCheckIn,filePath,locationDetails,address,outdorDuty,remark,isForceCheckout,isDeviceAutoCheckout,isSuperVisor,empIdForAttendance,isShowAttendanceDetials,isAddDetails,odDetailsModel,distance,imagePosition+1,workType,createdOn,locationId,attendanceResponseListener,checkOutDistance,isTripTampered,currentDate,isFromSync);
                    }
                });
                fileUploadRequest.execute();
            }
            else{
               requestAttendance(isCheckIn,filePath,locationDetails,address,outdorDuty,remark,isForceCheckout,isDeviceAutoCheckout,isSuperVisor,empIdForAttendance,isShowAttendanceDetials,isAddDetails,odDetailsModel,distance,workType,createdOn,locationId,attendanceResponseListener,checkOutDistance,isTripTampered,currentDate,isFromSync);
            }
        }
        else{
           requestAttendance(isCheckIn,filePath,locationDetails,address,outdorDuty,remark,isForceCheckout,isDeviceAutoCheckout,isSuperVisor,empIdForAttendance,isShowAttendanceDetials,isAddDetails,odDetailsModel,distance,workType,createdOn,locationId,attendanceResponseListener,checkOutDistance,isTripTampered,currentDate,isFromSync);
        }
    }

    /**
     * Final stage: builds the attendance JSON and posts it. When isFromSync is false, no request
     * is made and the record goes straight to local storage. Results go to
     * attendanceResponseListener when one is given; otherwise they are posted as content status or
     * request failure. The passed address is used only in the offline copy. The request's
     * "address" field is reverse-geocoded from the coordinates instead.
     */
    public void requestAttendance(boolean isCheckIn, String filePath, double[] locationDetails, String address,String outdorDuty, String remark, boolean isForceCheckout, boolean isDeviceAutoCheckout, boolean isSuperVisor,
                                  int empIdForAttendance, boolean isShowAttendanceDetials, boolean isAddDetails, ODDetailsModel odDetailsModel, double distance, int workType, String createdOn, String locationId, AttendanceResponseListener attendanceResponseListener,String checkOutDistance,boolean isTripTampered,String currentDate,boolean isFromSync){
        if(isFromSync){
        if(NetworkUtils.isConnected(context)){
        try {
            JSONObject attendanceObject = new JSONObject();
            // Attendance type is sent as the string "0" for check-in and "1" for check-out.
            attendanceObject.put("attendanceType", isCheckIn?"0":"1");
            attendanceObject.put("companyId", AppUtils.myCompanyId());
            // locationDetails must hold at least two values: index 0 is latitude and index 1 is
            // longitude.
            attendanceObject.put("latitude", locationDetails[0]);
            attendanceObject.put("longitude", locationDetails[1]);
            attendanceObject.put("userDevice", "ANDROID");
            // State, city and address are looked up from the coordinates on the calling thread
            // before the request is built.
            attendanceObject.put("locationState", LocationUtils.getStateFromLatLng(context,locationDetails[0],locationDetails[1]));
            attendanceObject.put("locationCity", LocationUtils.getCityFromLatLng(context,locationDetails[0],locationDetails[1]));
            attendanceObject.put("address", LocationUtils.getAddressFromLatLng(context, locationDetails[0], locationDetails[1]));
            //Only send Image Name
            if (filePath!=null && !filePath.isEmpty()) {
                if (!StringUtils.checkEmptyOrNull(FileUtils.getFileRealName(filePath)).equalsIgnoreCase("")) {
                    attendanceObject.put("imageName", FileUtils.getFileRealName(filePath));
                }
            }
            attendanceObject.put("siteId",AppUtils.mySiteId());
            // When a supervisor marks attendance for someone else, userId is that employee and
            // createdBy (set further down) is the supervisor.
            attendanceObject.put("userId",isSuperVisor ? empIdForAttendance : AppUtils.myEmpId());
            attendanceObject.put("attendanceStatusId",outdorDuty);
            try {
                // Exactly one date field is sent: attendanceDate with currentDate when createdOn
                // is empty, otherwise createdOn.
                if (StringUtils.checkEmptyOrNull(createdOn).equalsIgnoreCase("")) {
                    attendanceObject.put("attendanceDate",currentDate);
                }else{
                    attendanceObject.put("createdOn",createdOn);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            attendanceObject.put("remarks", remark);
            attendanceObject.put("forcedCheckout", isForceCheckout);
            attendanceObject.put("isDeviceAutoCheckOut", isDeviceAutoCheckout);
            // The sentinel value is replaced by an empty locationId. locationId must not be null
            // here because equals is called on it.
            attendanceObject.put("locationId",locationId.equals("WRNGLOCATIONID")?"":locationId);
            // Android's JSONObject.put rejects NaN doubles with a JSONException, so a NaN distance
            // is sent as 0 instead.
            if(new Double(distance).isNaN()){
                attendanceObject.put("distance",0);
            }
            else {
                attendanceObject.put("distance", distance);
            }
            attendanceObject.put("workType", workType);
            // Only workType-2 check-outs carry appDistance. An empty value or the text "NaN" sends
            // 0.0. A numeric string such as "12.5" is sent as the string itself. A non-numeric
            // string makes parseDouble throw, and the outer catch reports failure.
            if(workType == 2 && !isCheckIn) {

                if (!StringUtils.checkEmptyOrNull(checkOutDistance).equalsIgnoreCase("")) {
                    if (!Double.isNaN(Double.parseDouble(checkOutDistance))) {
                        attendanceObject.put("appDistance", checkOutDistance);
                    } else {
                        attendanceObject.put("appDistance", 0.0);

                    }
                } else {
                    attendanceObject.put("appDistance", 0.0);
                }
                Log.d("CheckOutDistance", checkOutDistance);

            }
            // createdBy is added only for supervisor submissions; otherwise the server gets userId
            // alone.
            if (isSuperVisor) {
                attendanceObject.put("createdBy", AppUtils.myEmpId());
            }
            // The OD detail block is attached only when details are requested and a model exists.
            // saveDetails below is sent either way.
            if(isAddDetails && odDetailsModel!=null){
                JSONObject odSaveDetailObject = new JSONObject();
                odSaveDetailObject.put("clientName",odDetailsModel.getClientName());
                odSaveDetailObject.put("contactPerson",odDetailsModel.getContactPerson());
                odSaveDetailObject.put("contactNo",odDetailsModel.getPhoneNo());
                odSaveDetailObject.put("disOfSumm",odDetailsModel.getDiscussionSummary());
                odSaveDetailObject.put("modeOfComm",odDetailsModel.getModeOfComm());
                odSaveDetailObject.put("placeOfVisit",odDetailsModel.getPlaceOfVisit());
                odSaveDetailObject.put("siteId",AppUtils.mySiteId());
                odSaveDetailObject.put("reasonOfVisit",odDetailsModel.getReasonOfVisit());
                odSaveDetailObject.put("remarks",odDetailsModel.getRemark());
                odSaveDetailObject.put("userId",AppUtils.myEmpId());
                // getOrderedAmount must not be null; an empty amount is sent as "0".
                odSaveDetailObject.put("orderedAmount", odDetailsModel.getOrderedAmount().toString().isEmpty()?"0": odDetailsModel.getOrderedAmount());
                // The visit time is converted from the picker format "dd/MM/yyyy HH:mm" to ISO
                // form with milliseconds and a zone offset.
                odSaveDetailObject.put("visitTimestamp",DateUtils.getFormattedDate(odDetailsModel.getDateTime(), "dd/MM/yyyy HH:mm", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
                JSONArray visitingFileArray = new JSONArray();
                if(odDetailsModel.getPhotoFileList()!=null){
                    for(int i=0;i<odDetailsModel.getPhotoFileList().size();i++){
                        // Only files that got a server id in the upload stages are listed. Ids
                        // that are empty or the literal text "null" (which optString can return
                        // for a JSON null) are skipped, so failed uploads drop out.
                        if(odDetailsModel.getPhotoFileList().get(i).getFileId()!=null && !odDetailsModel.getPhotoFileList().get(i).getFileId().isEmpty() && !odDetailsModel.getPhotoFileList().get(i).getFileId().equals("null"))
                        {
                            JSONObject visitingFileObject = new JSONObject();
                            visitingFileObject.put("fileId",odDetailsModel.getPhotoFileList().get(i).getFileId());
                            visitingFileObject.put("fileName",odDetailsModel.getPhotoFileList().get(i).getFileName());
                            visitingFileArray.put(visitingFileObject);
                        }
                    }
                }
                odSaveDetailObject.put("visitingFiles",visitingFileArray);
                JSONArray requiredFileArray = new JSONArray();
                if(odDetailsModel.getRequiredFileList()!=null){
                    // Same filter as for the photos, applied to the required files uploaded in the
                    // second stage.
                    for(int i=0;i<odDetailsModel.getRequiredFileList().size();i++){
                        if(odDetailsModel.getRequiredFileList().get(i).getFileId()!=null && !odDetailsModel.getRequiredFileList().get(i).getFileId().isEmpty() && !odDetailsModel.getRequiredFileList().get(i).getFileId().equals("null"))
                        {
                            JSONObject requiredFileObject = new JSONObject();
                            requiredFileObject.put("fileId",odDetailsModel.getRequiredFileList().get(i).getFileId());
                            requiredFileObject.put("fileName",odDetailsModel.getRequiredFileList().get(i).getFileName());
                            requiredFileArray.put(requiredFileObject);
                        }
                    }
                }
                odSaveDetailObject.put("requiredFiles",requiredFileArray);
                attendanceObject.put("detailDto",odSaveDetailObject);
            }
            attendanceObject.put("saveDetails",isAddDetails);
            Log.d("AttendanceConfObj", attendanceObject.toString());
            // Posts to the version-2 location attendance endpoint with the bearer token taken from
            // the static field that requestToken set.
            volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/v1/location_attendanceV2",StringUtils.bearerToken, attendanceObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // mark the pending offline attendance preference false
                    PreferenceUtils.saveBoolean(context, "is_offline_attendance_pending", false);
                    // Both clears happen before the response is inspected, so a non-200 code or a
                    // null body still clears the pending flag and the saved model.
                    PreferenceUtils.saveAttendanceModel(context, null);
                    if (response != null) {
                        JSONObject jsonObject = null;
                        // The outcome is taken from responseCode in the body: 200 is success, 409
                        // has its own branch, and any other value is treated as failure.
                        int responseCode = response.optInt("responseCode");
                        if(responseCode==200){
                            jsonObject = response.optJSONObject("data");
                            String odId = "";
                            // An odId is read only when data contains "id", although the value
                            // comes from the "odId" key.
                            if(jsonObject!=null && jsonObject.has("id")){
                                odId = jsonObject.optString("odId");
                            }
                            // The listener is notified first. Preferences, the local table and the
                            // content status below are still updated afterwards, so both paths run
                            // on success.
                            if(attendanceResponseListener!=null){
                                AttendanceResponseModel attendanceResponseModel = new AttendanceResponseModel();
                                attendanceResponseModel.setResponseCode(response.optString("responseCode"));
                                attendanceResponseModel.setResponseDescription(response.optString("responseDescription"));
                                if(!StringUtils.checkEmptyOrNull(odId).equals(""))
                                    attendanceResponseModel.setOdId(odId);
                                attendanceResponseListener.onAttendanceSuccess(attendanceResponseModel);
                            }
                            if (jsonObject != null ) {
                                if(jsonObject.has("id")) {
                                    String fileName = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                                    String odIdForAttendance   = jsonObject.optString("odId");
                                    if(!StringUtils.checkEmptyOrNull(odIdForAttendance).equals("")){
                                        Log.d("Repo OdId",odIdForAttendance);
                                    }
                                    // A check-in keeps the server's OD id in "od_id", and a
                                    // check-out removes it. odOfflineSaver reads this key when it
                                    // has no offline check-in row to attach a check-out to.
                                    if(isCheckIn) {
                                        PreferenceUtils.saveString(context,"od_id",odIdForAttendance);
                                    }
                                    else{
                                        PreferenceUtils.removeSavedString(context,"od_id");
                                    }
                                    // The local copy uses the stored username as employee code and
                                    // 0 or 1 as the type. saveAttendanceInAdvanceDB marks it as
                                    // already uploaded.
                                    saveAttendanceInAdvanceDB(fileName, "", locationDetails[0], locationDetails[1], createdOn, "", isCheckIn ? 0 : 1);
                                    // With an image and a record id, uploadFiles takes over and
                                    // posts the final status. With an image but an empty id,
                                    // success is posted at once and the image is never sent.
                                    if (filePath != null && !filePath.isEmpty()) {
                                        if (!StringUtils.checkEmptyOrNull(jsonObject.optString("id")).equalsIgnoreCase("")) {
                                            uploadFiles(isCheckIn, jsonObject.optInt("id"), filePath, isSuperVisor, empIdForAttendance);
                                        } else {
                                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance Update Successful!"));
                                        }
                                    } else {
                                        // Without an image, the success status carries the record
                                        // id, plus the OD id when the server returned one.
                                        if(StringUtils.checkEmptyOrNull(odIdForAttendance).equalsIgnoreCase(""))
                                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!", jsonObject.optString("id"),""));
                                        else{
                                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!", jsonObject.optString("id"),odIdForAttendance));
                                        }
                                    }
                                }
                            } else {
                                // A 200 reply with no data object is still reported as success,
                                // using the server's description.
                                setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, response.optString("responseDescription")));
                            }
                        }
                        else if (responseCode==409){
                            // On 409 a listener gets the code and description through
                            // onAttendanceSuccess. Without a listener, only workType 2 shows a
                            // FAILED status; other work types post nothing.
                            if(attendanceResponseListener!=null) {
                                AttendanceResponseModel attendanceResponseModel = new AttendanceResponseModel();
                                attendanceResponseModel.setResponseCode(response.optString("responseCode"));
                                attendanceResponseModel.setResponseDescription(response.optString("responseDescription"));
                                attendanceResponseListener.onAttendanceSuccess(attendanceResponseModel);
                            }else {
                                if(workType==2){
                                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, !StringUtils.checkEmptyOrNull(response.optString("responseDescription")).equalsIgnoreCase("") ? response.optString("responseDescription") : "Failed"));
                                }
                            }
                        }
                        else{
                            // For other codes, a listener receives the "message" field, while
                            // content-status callers get responseDescription, or "Failed" when it
                            // is empty.
                            if(attendanceResponseListener!=null){
                                attendanceResponseListener.onAttendanceFailed(response.optString("message"));
                            }else {
                                setRequestFailure(!response.optString("responseDescription").equalsIgnoreCase("") ? response.optString("responseDescription") : "Failed");
                            }
                        }
                    } else {
                        if(attendanceResponseListener!=null){
                            attendanceResponseListener.onAttendanceFailed("Failed");
                        }else {
                            setRequestFailure("Failed");
                        }
                    }
                }


                @Override
                public void onError(VolleyError error) {
                    // With a listener, the error is handed over and nothing is stored. Without
                    // one, the record is stored offline. For workType 2 an extra OFFLINE_SUCCESS
                    // is posted first, and addAttendanceToDB then posts its own.
                    if(workType==2)
                    {
                        if(attendanceResponseListener!=null){
                            attendanceResponseListener.onError(error);
                        }else {
                            setContentStatus(new ContentStatusModel(Status.Content.OFFLINE_SUCCESS, "Offline Attendance Successful"));
                            addAttendanceToDB(isCheckIn, filePath, locationDetails, address, outdorDuty, remark, isForceCheckout, isSuperVisor, empIdForAttendance, isShowAttendanceDetials, isAddDetails, odDetailsModel, distance, workType, createdOn, locationId,checkOutDistance,isTripTampered);
                        }
                    }else {
                        if (attendanceResponseListener != null) {
                            attendanceResponseListener.onError(error);
                        } else {
                            addAttendanceToDB(isCheckIn, filePath, locationDetails, address, outdorDuty, remark, isForceCheckout, isSuperVisor, empIdForAttendance, isShowAttendanceDetials, isAddDetails, odDetailsModel, distance, workType, createdOn, locationId,checkOutDistance,isTripTampered);
                        }
                    }
                }
            },false);
        } catch (Exception e) {
            // Catches JSON build failures and a non-numeric checkOutDistance; in that case nothing
            // is sent and nothing is stored offline.
            e.printStackTrace();
            if (attendanceResponseListener != null) {
                attendanceResponseListener.onAttendanceFailed("Failed");
            } else {
                setRequestFailure("Failed");
            }
        }
    }
        else{
        // No connection: the record is kept locally for a later sync.
        addAttendanceToDB(isCheckIn, filePath, locationDetails, address, outdorDuty, remark, isForceCheckout, isSuperVisor, empIdForAttendance, isShowAttendanceDetials, isAddDetails, odDetailsModel, distance, workType, createdOn, locationId,checkOutDistance,isTripTampered);
    }
} else {
        // Non-sync calls never reach the server from here; they are always stored locally.
        addAttendanceToDB(isCheckIn, filePath, locationDetails, address, outdorDuty, remark, isForceCheckout, isSuperVisor, empIdForAttendance, isShowAttendanceDetials, isAddDetails, odDetailsModel, distance, workType, createdOn, locationId,checkOutDistance,isTripTampered);
    }}
    /**
     * Builds the local AdvanceAttendance row after the server has accepted the record, which is
     * why uploadedToServer is set to 1. The insert runs asynchronously.
     */
    private void saveAttendanceInAdvanceDB(String employeeCode, String employeeName, double latitude, double longitude, String createdOn, String ipAddress, int checkInCheckOutType) {
        AdvanceAttendance advanceAttendance = new AdvanceAttendance();
        advanceAttendance.setEmployeeCode(employeeCode);
        advanceAttendance.setEmployeeName(employeeName);
        advanceAttendance.setLatitude(latitude);
        advanceAttendance.setLongitude(longitude);
        advanceAttendance.setCreatedOn(createdOn);
        advanceAttendance.setIpAddress(ipAddress);
        advanceAttendance.setCheckInCheckOutType(checkInCheckOutType);
        advanceAttendance.setUploadedToServer(1);
        insertAdvanceAttendanceDB(advanceAttendance);
    }

    /**
     * Uploads the attendance photo as multipart form data tied to the server record id. The record
     * itself is already saved, so the user always ends up with a SUCCESS status. If the upload
     * fails, the image details are queued in AttendanceImageUploadRepo for a later retry, unless
     * the failure is a 500.
     */
    private void uploadFiles(boolean isCheckin, int id, String filePath, boolean isSuperVisor, int empIdForAttendace) {
        AttendanceImageUploadRepo repo = new AttendanceImageUploadRepo(context);
        AttendanceImageModel imageModel = new AttendanceImageModel();
        imageModel.setCheckIn(isCheckin);
        imageModel.setFilePath(filePath);
        imageModel.setEmpIdForAttendance(empIdForAttendace);
        imageModel.setRecordId(id);
        imageModel.setSupervisor(isSuperVisor);
        ArrayList<File> fileList = new ArrayList<>();
        // A compressed copy is uploaded, while the model keeps the original path for retries and
        // deletion.
        fileList.add(FileUtils.getCompressedFile(AppUtils.context(), filePath));
        // Shows an intermediate status while the image is being sent.
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading image..."));
        HashMap<String, String> formPartMap = new HashMap<>();
        formPartMap.put("attendanceType", isCheckin ? "CHECKIN" : "CHECKOUT");
        formPartMap.put("companyId", StringUtils.asString(AppUtils.myCompanyId()));
        formPartMap.put("userId", isSuperVisor ? empIdForAttendace + "" : StringUtils.asString(AppUtils.myEmpId()));
        formPartMap.put("imageName", FileUtils.getFileRealName(filePath));
        // The id form field links the image to the record created by requestAttendance.
        formPartMap.put("id", StringUtils.asString(id));

        FilePartRequest filePartRequest = new FilePartRequest(error -> {
            // keep the image for a later upload unless the server failed with 500
            if (error.networkResponse == null || error.networkResponse.statusCode != 500) {
                repo.insertAttendanceImageUploadObject(imageModel);
            }
            // The attendance record has already been stored on the server, so a failed image
            // upload is still reported as success.
            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!"));
        }, response -> {
            // If the response cannot be parsed, the exception is only logged: no status is posted
            // and the image is not queued for retry.
            try {
                JSONObject object = new JSONObject(response);
                if (object.optInt("status") == 200) {
                    setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!"));
                }
                File sourceFile = new File(filePath);
                // The original file is deleted only after a confirmed status 200. For any other
                // status it stays on disk, and unless the status is 500 it is queued for a retry
                // that will need the file.
                if (object.optInt("status") == 200) {
                    sourceFile.delete();
                } else {
                    if (new JSONObject(response).optInt("status") != 500) {
                        repo.insertAttendanceImageUploadObject(imageModel);
                    }
                    setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, StringUtils.bearerToken, fileList, "https://services.example:82/api/payroll/files", 137, formPartMap);
        // The request is sent through the shared Volley queue; both callbacks run when it
        // completes.
        volley().addToRequestQueue(filePartRequest);
    }

    /**
     * Looks up one employee by code for today's date and posts a UserModel. The current time is
     * formatted and then passed through localToUTCNew with the same pattern on both sides. A
     * response without "data" is reported through setRequestFailure.
     */
    public void getEmployeeDetailByCode(String employeeCode){
        String currentDate = DateUtils.
                localToUTCNew("yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        DateUtils.getDateFromMilli(System.currentTimeMillis(),"yyyy-MM-dd'T'HH:mm:ss'Z'"));
        try {
            JSONObject object = new JSONObject();
            object.put("siteId", AppUtils.mySiteId());
            object.put("companyId",AppUtils.myCompanyId());
            object.put("code",employeeCode);
            object.put("userId",AppUtils.myEmpId());
            object.put("attendanceDate",currentDate);
            volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/employee/v1/getEmployeeByCode",StringUtils.bearerToken, object, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if(response.has("data")){
                        JSONObject jsonObject = response.optJSONObject("data");
                        UserModel userModel = new UserModel();
                        // A missing id becomes 0, and a missing string field becomes an empty
                        // string through optString.
                        userModel.setEmpId(jsonObject.optInt("id",0));
                        userModel.setEmpCode(jsonObject.optString("employeeCode"));
                        userModel.setEmployeeName(jsonObject.optString("fullName"));
                        userModel.setDob(jsonObject.optString("dob"));
                        userModel.setPhone(jsonObject.optString("mobileNumber"));
                        userModel.setEmail(jsonObject.optString("email"));
                        userModel.setDesignationName(jsonObject.optString("designation"));
                        userModel.setDepartmentName(jsonObject.optString("department"));
                        userModel.setImageUrl(jsonObject.optString("path"));
                        empDetailsByCodeMutable.postValue(userModel);
                    }else{
                        setRequestFailure(response.optString("responseDescription"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            },false);
        }catch(Exception e){
            // A JSON build failure is only logged: no request is sent and no status is posted.
            e.printStackTrace();
        }
    }

    /**
     * Turns the arguments into an AttendanceSyncModel and stores it for a later sync, then posts
     * OFFLINE_SUCCESS. The branch depends on the static Constants.workingType, not the workType
     * argument.
     */
    private void addAttendanceToDB(boolean isChecked, String filePath, double[] locationDetails, String address, String outdorDuty, String reamrk, boolean isForceCheckout,boolean isSuperVisor, int empIdForAttendance, boolean isShowAttendanceDetials, boolean isAddDetails, ODDetailsModel odDetailsModel, double distance, int workType, String createdOn, String locationId,String ceckOutDistance,boolean isTripTampered) {
        AttendanceSyncModel attendanceSyncModel = new AttendanceSyncModel();
        attendanceSyncModel.setCheckIn(isChecked);
        attendanceSyncModel.setLocation(locationDetails);
        attendanceSyncModel.setAddress(address);
        attendanceSyncModel.setRemark(reamrk);
        // For workingType 2, forced checkout and add-details are always stored as false, and the
        // OD details model is not copied.
        if(Constants.workingType==2){
            attendanceSyncModel.setForcedCheckout(false);
            attendanceSyncModel.setAddDetails(false);
        }
        else {
            attendanceSyncModel.setAddDetails(isAddDetails);
            attendanceSyncModel.setForcedCheckout(isForceCheckout);
            attendanceSyncModel.setOdDetailsModel(odDetailsModel);
        }
        attendanceSyncModel.setFilePath(filePath);
        attendanceSyncModel.setSupervisor(isSuperVisor);
        attendanceSyncModel.setEmpIdForAttendance(empIdForAttendance);
        attendanceSyncModel.setShowDetails(isShowAttendanceDetials);
        attendanceSyncModel.setDistance(distance);
        attendanceSyncModel.setWorkType(workType);
        attendanceSyncModel.setCreatedOn(createdOn);
        attendanceSyncModel.setOutdorDuty(outdorDuty);
        attendanceSyncModel.setEmpLocationId(locationId);
        // workingType 2 records go into the OD trip table flow; all others go into the plain
        // attendance flow.
        if(Constants.workingType==2){
            odOfflineSaver(attendanceSyncModel,ceckOutDistance,isTripTampered);
        }else{
            attendanceOfflineSaver(attendanceSyncModel);
        }
        setContentStatus(new ContentStatusModel(Status.Content.OFFLINE_SUCCESS, "Offline Attendance update successful!"));


    }

    /**
     * Lighter auto-attendance submission. It uploads no files and sends no image name or OD
     * details, and it does nothing when offline. The outcome is posted to attendanceCheck, and a
     * 200 reply also triggers getAttandacnesyn to refresh the attendance details. Unlike
     * requestAttendance, it never falls back to offline storage.
     */
    public void requestAutoNewAttendance(boolean isCheckIn, String filePath, double[] locationDetails, String empAddress, String outdorDuty, String remarks, boolean isForceCheckout, boolean isSuperVisor,
                                         int empIDForAttendance, boolean makeStoreAttendance, boolean markStoreAttendanceFlag, ODDetailsModel odDetailsModel, double distance, int workType, String createdOn, String id, AttendanceResponseListener attendanceResponseListener,String checkOutDistance,boolean isTripTampered,String currentDate,boolean isFromSync) {

        if (NetworkUtils.isConnected(context)) {
            try {
                JSONObject attendanceObject = new JSONObject();
                attendanceObject.put("attendanceType", isCheckIn ? "0" : "1");
                attendanceObject.put("companyId", AppUtils.myCompanyId());
                attendanceObject.put("latitude", locationDetails[0]);
                attendanceObject.put("longitude", locationDetails[1]);
                attendanceObject.put("userDevice", "ANDROID");
                attendanceObject.put("locationState", LocationUtils.getStateFromLatLng(context, locationDetails[0], locationDetails[1]));
                attendanceObject.put("locationCity", LocationUtils.getCityFromLatLng(context, locationDetails[0], locationDetails[1]));
                // The passed address is sent as given, where requestAttendance reverse-geocodes
                // one instead.
                attendanceObject.put("address", empAddress);
                attendanceObject.put("siteId",AppUtils.mySiteId());
                attendanceObject.put("userId", isSuperVisor ? empIDForAttendance : AppUtils.myEmpId());
                attendanceObject.put("attendanceStatusId",outdorDuty);
                try {
                    if (StringUtils.checkEmptyOrNull(createdOn).equalsIgnoreCase("")) {
                        attendanceObject.put("attendanceDate",currentDate);
                    }else{
                        attendanceObject.put("createdOn",createdOn);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                attendanceObject.put("remarks", remarks);
                attendanceObject.put("forcedCheckout", isForceCheckout);
                // As in requestAttendance, the sentinel becomes an empty locationId, and id must
                // not be null.
                attendanceObject.put("locationId",id.equals("WRNGLOCATIONID")?"":id);
                // A NaN distance becomes 0 because JSONObject.put rejects NaN.
                if(new Double(distance).isNaN()){
                    attendanceObject.put("distance",0);
                }
                else {
                    attendanceObject.put("distance", distance);
                }

                attendanceObject.put("workType", workType);
                // Same appDistance rules as requestAttendance: an empty value or "NaN" sends 0.0,
                // and a non-numeric string throws into the catch below, which posts false.
                if(workType == 2 && !isCheckIn) {

                    if (!StringUtils.checkEmptyOrNull(checkOutDistance).equalsIgnoreCase("")) {
                        if (!Double.isNaN(Double.parseDouble(checkOutDistance))) {
                            attendanceObject.put("appDistance", checkOutDistance);
                        } else {
                            attendanceObject.put("appDistance", 0.0);

                        }
                    } else {
                        attendanceObject.put("appDistance", 0.0);
                    }
                    Log.d("CheckOutDistance", checkOutDistance);

                }
                // The flag is sent without any detailDto, so the server gets no OD detail data
                // from this path.
                attendanceObject.put("saveDetails",markStoreAttendanceFlag);
                Log.d("AttendanceConfObj", attendanceObject.toString());
                volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/v1/location_attendanceV2",StringUtils.bearerToken, attendanceObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("hey_dev_checkinout",String.valueOf(response));
                        // The pending-offline flag and saved model are cleared before the response
                        // is checked, exactly as in requestAttendance.
                        PreferenceUtils.saveBoolean(context, "is_offline_attendance_pending", false);
                        PreferenceUtils.saveAttendanceModel(context, null);

                        if (response != null) {
                            JSONObject jsonObject = null;
                            int responseCode = response.optInt("responseCode");
                            // Only responseCode 200 is acted on. Any other code, or a null body,
                            // leaves attendanceCheck unposted.
                            if(responseCode==200){
                                jsonObject = response.optJSONObject("data");
                                // getAttandacnesyn starts a separate async request, so true is
                                // posted here without waiting for the refresh or its notification.
                                getAttandacnesyn(isCheckIn);
                                attendanceCheck.postValue(true);
                                String odId = "";
                                if(jsonObject!=null && jsonObject.has("id")){
                                    odId = jsonObject.optString("odId");

                                }
                                if(attendanceResponseListener!=null){
                                    AttendanceResponseModel attendanceResponseModel = new AttendanceResponseModel();
                                    attendanceResponseModel.setResponseCode(response.optString("responseCode"));
                                    attendanceResponseModel.setResponseDescription(response.optString("responseDescription"));
                                    if(!StringUtils.checkEmptyOrNull(odId).equals(""))
                                        attendanceResponseModel.setOdId(odId);
                                    attendanceResponseListener.onAttendanceSuccess(attendanceResponseModel);
                                }
                            }
                        }
                    }


                    @Override
                    public void onError(VolleyError error) {
                        // Any network error reports false; nothing is stored for a retry.
                        attendanceCheck.postValue(false);
                    }
                },false);
            } catch (Exception e) {
                e.printStackTrace();
                attendanceCheck.postValue(false);
            }
        }
    }

    /**
     * Fetches today's attendance details for the logged-in user. It saves them as an
     * AttendanceDetailsModel in preferences, copies several durations into static Constants
     * fields, updates the face-file version, shows the check-in or check-out notification, and
     * posts a UserModel built from the same data object. The isCheckIn argument only selects which
     * notification is shown.
     */
    public void getAttandacnesyn(boolean isCheckIn ){
        String currentDate = DateUtils.
                localToUTCNew("yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        DateUtils.getDateFromMilli(System.currentTimeMillis(),"yyyy-MM-dd'T'HH:mm:ss'Z'"));
        try {
            JSONObject object = new JSONObject();
            object.put("siteId", AppUtils.mySiteId());
            object.put("companyId",AppUtils.myCompanyId());
            object.put("userId",AppUtils.myEmpId());
            object.put("attendanceDate",currentDate);
            volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/od/v1/user/attendance/details",StringUtils.bearerToken, object, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    Log.d("Attendance done",response.toString());
                    if(response.optInt("responseCode")==200){
                        JSONObject jsonObject = response.optJSONObject("data");
                        if(jsonObject!=null) {
                            // Marks in preferences that attendance data has been fetched at least
                            // once; this happens only when data is present.
                            PreferenceUtils.saveBoolean(context, PreferenceUtils.KEY_FIRST_ATTENDANCE_DATA_FETCHED, true);
                            String apiTimeDelay = jsonObject.optString("apiTimeDelay");

                            String minDistanceCheck = jsonObject.optString("minDistanceCheck");
                            Log.d("apitimeDelay", apiTimeDelay);
                            Log.d("minDistanceCheck", minDistanceCheck);

                            AttendanceDetailsModel attendanceDetailsModel = new AttendanceDetailsModel();
                            attendanceDetailsModel.setCheckInTime(jsonObject.optString("firstCheckInTime"));
                            attendanceDetailsModel.setCheckOutTime(jsonObject.optString("lastCheckoutTime"));
                            attendanceDetailsModel.setOutdoorAllowed(jsonObject.optBoolean("odallowed"));
                            attendanceDetailsModel.setOfficeAttendanceAllowed(jsonObject.optBoolean("isOfficeAttendanceAllowed"));
                            attendanceDetailsModel.setCheckedIn(jsonObject.optBoolean("checkedIn"));
                            attendanceDetailsModel.setAutoAttendanceAllowed(jsonObject.optBoolean("autoAttendanceAllowed"));
                            attendanceDetailsModel.setWFHAllowed(jsonObject.optBoolean("isWfhAllowed"));
                            attendanceDetailsModel.setShiftStartTime(jsonObject.optString("shiftStartTime"));
                            attendanceDetailsModel.setShiftEndTime(jsonObject.optString("shiftEndTime"));
                            attendanceDetailsModel.setCheckInLatitude(jsonObject.optDouble("firstCheckInLatitude"));
                            attendanceDetailsModel.setCheckInLongitude(jsonObject.optDouble("firstCheckInLongitude"));
                            // These static fields are shared globals, overwritten on every
                            // successful fetch; a missing key sets them to an empty string.
                            Constants.lastCheckInTime=jsonObject.optString("lastCheckInTime");
                            Constants.minHalfDayDuration =jsonObject.optString("minHDDuration");
                            Constants.minFullDayDuration =jsonObject.optString("minPDuration");
                            Constants.lastCheckOutDuration=jsonObject.optString("duration");
                            attendanceDetailsModel.setLastCheckInTime(jsonObject.optString("lastCheckInTime"));
                            // A missing or zero isBulkVersion leaves the saved face-file version
                            // unchanged.
                            int bulkVersion = jsonObject.optInt("isBulkVersion");
                            if(bulkVersion!=0){
                                PreferenceUtils.setFileVersion(AttendanceRepo.this.context, Constants.FACE_FILE_VERSION,bulkVersion);
                            }
                            attendanceDetailsModel.setWorkType(jsonObject.optInt("lastWorkTypeId"));
                            // The last status id is set only when the nested object exists;
                            // otherwise the model keeps its default.
                            JSONObject lastCheckedAttendanceJsonObject = jsonObject.optJSONObject("lastCheckedInAttendanceStatus");
                            if(lastCheckedAttendanceJsonObject!=null){
                                attendanceDetailsModel.setAttendanceStatusId(lastCheckedAttendanceJsonObject.optString("id"));
                            }
                            attendanceDetailsModel.setBiometricFileUrl(jsonObject.optString("biometricFileUrl"));
                            PreferenceUtils.saveMarkAttendanceDetailsModel(context, attendanceDetailsModel);
                        }
                        // The notification is sent for every responseCode-200 reply, even one with
                        // no data.
                        workFreaksNotification(isCheckIn,context);
                        // The same data object is read again as a UserModel. Fields it lacks come
                        // back as empty strings, and as 0 for the id.
                        if(response.optJSONObject("data")!=null){
                            JSONObject jsonObject1= response.optJSONObject("data");
                            UserModel userModel = new UserModel();
                            userModel.setEmpId(jsonObject1.optInt("id",0));
                            userModel.setEmpCode(jsonObject1.optString("employeeCode"));
                            userModel.setEmployeeName(jsonObject1.optString("fullName"));
                            userModel.setDob(jsonObject1.optString("dob"));
                            userModel.setPhone(jsonObject1.optString("mobileNumber"));
                            userModel.setEmail(jsonObject1.optString("email"));
                            userModel.setDesignationName(jsonObject1.optString("designation"));
                            userModel.setDepartmentName(jsonObject1.optString("department"));
                            userModel.setImageUrl(jsonObject1.optString("path"));
                            empDetailsByCodeMutable.postValue(userModel);
                        }else{
                            // responseCode 200 without data still reports a request failure after
                            // the notification has been shown.
                            setRequestFailure(response.optString("responseDescription"));
                        }
                    }
                    else{
                        setRequestFailure(response.optString("responseDescription"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            },false);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses title, text and notification id by direction. Check-in and check-out use different
     * ids, so one does not replace the other in the tray.
     */
    public void workFreaksNotification(boolean isCheckIn,Context context){
        Log.d("jkkfnj",String.valueOf(isCheckIn));
        if(isCheckIn) {
            sendWorkFreaksNotification(context, "GeoFence Check-in", "You Have Been Check in", 998);
        }
        else {
            sendWorkFreaksNotification(context, "GeoFence Check-Out", "You Have Been Check Out", 999);
        }


    }


    /**
     * Posts a notification that opens HomeActivity. The notification id also serves as the
     * PendingIntent request code, so intents for different ids stay distinct. Any exception is
     * only logged, and no notification is shown.
     */
    public void sendWorkFreaksNotification(Context context, String title, String desc, int notificationId) {
        try {
            Intent notificationIntent = new Intent(context, HomeActivity.class);
            notificationIntent.putExtra(HomeActivity.INTENT_EXTRA_CALLED_FROM, 2464);
            PendingIntent contentIntent;
            // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // used there; older versions use FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(context, notificationId,notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, notificationId,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            }

            final String CHANNEL_ID = "CHANNEL_ID";
            String chName = NotificationUtils.getNotificationChannel();
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8 and later require a channel before notifying. Creating a channel that
            // already exists with the same id does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, chName, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(desc);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            NotificationUtils.getNotificationDrawable()))
                    .setSmallIcon(NotificationUtils.getNotificationDrawable())
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentIntent(contentIntent);
            Notification notification = builder.build();
            // Notifying again with the same id replaces the earlier notification with that id.
            mNotificationManager.notify(notificationId, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET request for the employee's site locations, with the employee id appended to the path. A
     * status-200 body is parsed into the employee location list; otherwise the body's
     * responseDescription is reported.
     */
    public void getLocationListByEmpId() {
        VolleyRequestManager.getInstance(AppUtils.context())
                .executeGetRequest(AppUtils.context(),
                        "https://services.example:82/api/payroll/site_location/by_employee_id/" + AppUtils.myEmpId(),
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                if (response.optInt("status") == 200) {
                                    ArrayList<LocationModel> locationModelArrayList = ParsingUtils.parseLocationList(response.optJSONArray("data"));
                                    empLocationListsMutable.postValue(locationModelArrayList);
                                    Log.d("heyDevPol",  empLocationListsMutable.toString());
                                } else {
                                    setRequestFailure(response.optString("responseDescription"));
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                setRequestFailure(error);
                            }
                        }, false, false, StringUtils.bearerToken);
    }public void getLocationSiteListByEmpId() {
        // Calls the same endpoint as getLocationListByEmpId but parses the reply twice. Gson
        // builds the multi-site model, whose site data is posted and saved for geofencing.
        // ParsingUtils builds the LocationModel list posted to empLocationListsMutable. Failures
        // report the "message" field rather than responseDescription.
        VolleyRequestManager.getInstance(AppUtils.context())
                .executeGetRequest(AppUtils.context(),
                        "https://services.example:82/api/payroll/site_location/by_employee_id/" + AppUtils.myEmpId(),
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                if (response.optInt("status") == 200) {
                                    Log.d("heyDevPol",  response.toString());

                                    LocationMultiSiteModelResponse siteModelResponse = new Gson ().fromJson (response.toString (), LocationMultiSiteModelResponse.class);
                                    Log.d("heyDevPol", siteModelResponse.toString ());

                                    ArrayList<LocationModel> locationModelArrayList = ParsingUtils.parseLocationList(response.optJSONArray("data"));
                                    // The coordinate list is posted and saved only when the
                                    // Gson-parsed status is also 200; the plain location list
                                    // below is posted either way.
                                    if(siteModelResponse.getStatus ()==200) {
                                        sitelocationCoordinateMutable.postValue (siteModelResponse.component1 ());
                                        PreferenceUtils.setSiteAddressforGeoFense(context,siteModelResponse.component1 ());
                                        PreferenceUtils.getSiteAddressforGeoFense (context);
                                    }

                                    empLocationListsMutable.postValue(locationModelArrayList);
                                    Log.d("heyDevtemp",  locationModelArrayList.toString ());
                                } else {
                                    setRequestFailure(response.optString("message"));
                                }                            }

                            @Override
                            public void onError(VolleyError error) {
                                setRequestFailure(error);
                            }
                        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Returns check-out minus check-in as "hours:minutes", with both strings in "yyyy-MM-dd
     * HH:mm:ss". For example, 9,000,000 ms gives "2:30", and 7,500,000 ms gives "2:5", because
     * minutes are not zero-padded. Hours are taken modulo 24, so 95,400,000 ms (26 h 30 min) also
     * gives "2:30". A parse failure, a zero value, or a check-out not after check-in returns "".
     */
    private  String calculateDuration(String checkInDate, String checkOutDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long mills = 0;
        String duration;

        try {
            long checkInDateMilli = DateUtils.getMilliFromDate(checkInDate,"yyyy-MM-dd HH:mm:ss");
            long checkOutDateMilli = DateUtils.getMilliFromDate(checkOutDate,"yyyy-MM-dd HH:mm:ss");
            if(checkInDateMilli!=0 && checkOutDateMilli!=0 && checkOutDateMilli>checkInDateMilli) {
                mills = checkOutDateMilli - checkInDateMilli;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mills>0) {
            // Integer division with long milliseconds: 1000 * 60 * 60 is 3,600,000, which fits in
            // an int.
            int hours = (int) (mills / (1000 * 60 * 60) % 24);
            int mins = (int) (mills / (1000 * 60) % 60);
            duration = hours + ":" + mins;
        }
        else{
            duration = "";

        }
        return duration;
    }

    /**
     * Stores a plain attendance record offline, and updates the cached AttendanceDetailsModel so
     * the screen shows the offline state. The branch follows the static
     * Constants.checkInCheckOutType, not the model's isCheckIn. A value of 1 starts a new offline
     * row holding the check-in. Any other value attaches the check-out to the last row, or creates
     * a row of its own when the table is empty.
     */
    private void attendanceOfflineSaver(AttendanceSyncModel attendancSyncModel){
        ODMainOfflineModelRepo odMainOfflineModelRepo = new ODMainOfflineModelRepo(context);
        DataConverter dataConverter = new DataConverter();

        // Only the value 1 takes the check-in path; any other value is handled as a check-out.
        if(Constants.checkInCheckOutType ==1) {

            //Save Attendance MOdel Preference

            if(PreferenceUtils.getMarkAttendanceDetailsModel(context)!=null) {
                // The cached model is updated only if one was saved earlier, for example by
                // getAttandacnesyn.
                AttendanceDetailsModel attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                attendanceDetailsModel.setCheckedIn(attendancSyncModel.isCheckIn());
                attendanceDetailsModel.setAttendanceStatusId("6");
                attendanceDetailsModel.setWorkType(Constants.workingType);
                PreferenceUtils.saveMarkAttendanceDetailsModel(context,attendanceDetailsModel);
            }

            ODOfflineMainModel odOfflineMainModel = new ODOfflineMainModel();
            Long timeInMilli = System.currentTimeMillis();


            odOfflineMainModel.setAttendance(true);
            // The sync model is stored as a string through DataConverter, so the row can later be
            // decoded and replayed.
            odOfflineMainModel.setAttendanceModelForCheckIn(dataConverter.attendanceSyncModelToString(attendancSyncModel));

            odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);


        }else{

            //Save Attendance MOdel Preference
            if(PreferenceUtils.getMarkAttendanceDetailsModel(context)!=null) {
                AttendanceDetailsModel attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                attendanceDetailsModel.setCheckedIn(attendancSyncModel.isCheckIn());
                // On check-out the cached status id is cleared and the work type is reset to 0.
                attendanceDetailsModel.setAttendanceStatusId("");
                attendanceDetailsModel.setWorkType(0);
                PreferenceUtils.saveMarkAttendanceDetailsModel(context,attendanceDetailsModel);
            }
            // The check-out is paired with the most recent row, assumed to be the matching
            // check-in.
            int tableId = odMainOfflineModelRepo.getLastRowTableId();
            if(odMainOfflineModelRepo.getODOfflineObject(tableId)!=null){
                ODOfflineMainModel odOfflineMainModel = odMainOfflineModelRepo.getODOfflineObject(tableId);
                odOfflineMainModel.setAttendance(true);
                odOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendancSyncModel));
                odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);
            }else{
                ODOfflineMainModel odOfflineMainModel = new ODOfflineMainModel();
                odOfflineMainModel.setAttendance(true);
                odOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendancSyncModel));
                odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);
                // A check-out with no stored check-in row also clears the saved attendance id.
                PreferenceUtils.removeSavedString(context,PreferenceUtils.KEY_ATTENDANCE_ID);
            }
        }
    }
    /**
     * Stores an outdoor-duty trip offline, branching like attendanceOfflineSaver. A check-in
     * creates a pending OD request with a temporary id, registers it with addUserODModel(1, …),
     * and starts a fresh tracking list. A check-out completes the last stored request with
     * check-out details, duration, total distance and the tracked points, registers it with
     * addUserODModel(2, …), and marks the trip as ended.
     */
    private void odOfflineSaver(AttendanceSyncModel attendancSyncModel, String ceckOutDistance, boolean isTripTampered){
        ODMainOfflineModelRepo odMainOfflineModelRepo = new ODMainOfflineModelRepo(context);
        ODLocationTrackingRepo odLocationTrackingRepo = new ODLocationTrackingRepo(context);
        AddOdUserModelClass addOdUserModelClass = new AddOdUserModelClass();
        DataConverter dataConverter = new DataConverter();

        if(Constants.checkInCheckOutType ==1) {

            //Save Attendance MOdel Preference

            if(PreferenceUtils.getMarkAttendanceDetailsModel(context)!=null) {
                AttendanceDetailsModel attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                attendanceDetailsModel.setCheckedIn(attendancSyncModel.isCheckIn());
                attendanceDetailsModel.setAttendanceStatusId("7");
                attendanceDetailsModel.setWorkType(Constants.workingType);
                PreferenceUtils.saveMarkAttendanceDetailsModel(context,attendanceDetailsModel);
            }

            ODOfflineMainModel odOfflineMainModel = new ODOfflineMainModel();
            Long timeInMilli = System.currentTimeMillis();
            // The current time in milliseconds becomes the temporary OD id. It is saved in
            // preferences and in the row so later steps can find the trip before the server
            // assigns a real id.
            PreferenceUtils.saveLong(context, PreferenceUtils.KEY_TEMP_OD_ID, timeInMilli);

            odOfflineMainModel.setOdId(timeInMilli);
            ODRequestModel odRequestModel= new ODRequestModel();
            odRequestModel.setId(String.valueOf(timeInMilli));
            odRequestModel.setStatus("Pending");
            // createdOn must be in "yyyy-MM-dd'T'HH:mm:ss'Z'". The check-in time is stored as
            // "yyyy-MM-dd HH:mm:ss", the format calculateDuration parses at check-out.
            odRequestModel.setAppliedDate(DateUtils.getFormattedDate(attendancSyncModel.getCreatedOn(),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd"));
            odRequestModel.setCheckInTime(DateUtils.getFormattedDate(attendancSyncModel.getCreatedOn(),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd HH:mm:ss"));
            odRequestModel.setCheckInAddress(attendancSyncModel.getAddress());
            odRequestModel.setCheckInReason(attendancSyncModel.getRemark());
            odRequestModel.setCheckInLatitude(attendancSyncModel.getLocation()[0]);
            odRequestModel.setCheckInLongitude(attendancSyncModel.getLocation()[1]);
            odRequestModel.setOdDetailsModel(attendancSyncModel.getOdDetailsModel());
            odOfflineMainModel.setOdRequestModel(dataConverter.odRequestModelToString(odRequestModel));
            addOdUserModelClass.addUserODModel(1, odRequestModel, context);
            odOfflineMainModel.setAttendanceModelForCheckIn(dataConverter.attendanceSyncModelToString(attendancSyncModel));
            // Points left over from an earlier trip are cleared, so the new trip starts with an
            // empty tracking list.
            odLocationTrackingRepo.clearODLocationTrackingArrayList();
            // OD rows are stored with isAttendance false, which separates them from rows made by
            // attendanceOfflineSaver.
            odOfflineMainModel.setAttendance(false);
            odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);


            // First-time flags are set in both the app preferences and the location tracker's
            // preferences, and the trip is marked as ongoing.
            PreferenceUtils.setBooleanOdFirstTime(context, PreferenceUtils.KEY_OD_FIRST_TIME,true);
            com.gardavik.locationTracker.PreferenceUtils outdoorTrackerfirstTimePreferenceUtils = new com.gardavik.locationTracker.PreferenceUtils();

            outdoorTrackerfirstTimePreferenceUtils.saveBoolean(context, com.gardavik.locationTracker.Constants.INSTANCE.getOD_FIRST_TIME(),true);

            PreferenceUtils.saveBoolean(context,"is_trip_ongoing",true);
        }else{

            //Save Attendance MOdel Preference
            if(PreferenceUtils.getMarkAttendanceDetailsModel(context)!=null) {
                AttendanceDetailsModel attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                attendanceDetailsModel.setCheckedIn(attendancSyncModel.isCheckIn());
                attendanceDetailsModel.setAttendanceStatusId("");
                attendanceDetailsModel.setWorkType(0);
                PreferenceUtils.saveMarkAttendanceDetailsModel(context,attendanceDetailsModel);
            }
            // The check-out completes the request saved in the most recent row.
            int tableId = odMainOfflineModelRepo.getLastRowTableId();
            if(odMainOfflineModelRepo.getODOfflineObject(tableId)!=null){
                ODOfflineMainModel odOfflineMainModel = odMainOfflineModelRepo.getODOfflineObject(tableId);
                ODRequestModel odRequestModel = dataConverter.stringToODRequestModel(odOfflineMainModel.getOdRequestModel());
                odRequestModel.setCheckOutTime(DateUtils.getFormattedDate(attendancSyncModel.getCreatedOn(),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd HH:mm:ss"));
                odRequestModel.setCheckOutAddress(attendancSyncModel.getAddress());
                odRequestModel.setStatus("Pending");
                odRequestModel.setCheckOutReason(attendancSyncModel.getRemark());
                // Once the check-out is recorded, the temporary id saved at check-in is no longer
                // needed.
                PreferenceUtils.removeSavedString(context, PreferenceUtils.KEY_TEMP_OD_ID);
                odRequestModel.setCheckOutLatitude(attendancSyncModel.getLocation()[0]);
                odRequestModel.setCheckOutLongitude(attendancSyncModel.getLocation()[1]);
                // Both times are in the same "yyyy-MM-dd HH:mm:ss" format, so the duration is
                // their difference, for example "2:30".
                odRequestModel.setDuration(calculateDuration(odRequestModel.getCheckInTime(), odRequestModel.getCheckOutTime()));
                odOfflineMainModel.setOdRequestModel(dataConverter.odRequestModelToString(odRequestModel));
                odOfflineMainModel.setAttendance(false);
                odOfflineMainModel.setTotalDistance(ceckOutDistance);
                odOfflineMainModel.setTripTampered(isTripTampered);
                odOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendancSyncModel));
                // The tracked points are copied into the row before the list is cleared; reversing
                // these two steps would store an empty track.
                odOfflineMainModel.setOdTrackingModelList(dataConverter.odTrackingModeltoString(odLocationTrackingRepo.getAllODLocationTrackingArrayList()));
                odLocationTrackingRepo.clearODLocationTrackingArrayList();
                addOdUserModelClass.addUserODModel(2, odRequestModel, context);
                odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);
                PreferenceUtils.saveBoolean(context,"is_trip_ongoing",false);
            }else{
                ODOfflineMainModel odOfflineMainModel = new ODOfflineMainModel();
                // With no offline row, the check-out is built from the first saved OD request. If
                // none exists, nothing is stored.
                if(PreferenceUtils.getFirstODObject(context)!=null) {
                    ODRequestModel odRequestModel = PreferenceUtils.getFirstODObject(context);
                    odRequestModel.setCheckOutTime(DateUtils.getFormattedDate(attendancSyncModel.getCreatedOn(),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd HH:mm:ss"));
                    odRequestModel.setCheckOutAddress(attendancSyncModel.getAddress());
                    odRequestModel.setStatus("Pending");
                    odRequestModel.setCheckOutReason(attendancSyncModel.getRemark());
                    odRequestModel.setCheckOutLatitude(attendancSyncModel.getLocation()[0]);
                    odRequestModel.setCheckOutLongitude(attendancSyncModel.getLocation()[1]);
                    odRequestModel.setDuration(calculateDuration(odRequestModel.getCheckInTime(), odRequestModel.getCheckOutTime()));
                    odOfflineMainModel.setAttendance(false);
                    odOfflineMainModel.setTotalDistance(ceckOutDistance);
                    odOfflineMainModel.setTripTampered(isTripTampered);
                    // Uses the OD id that requestAttendance saved under "od_id" after an online
                    // check-in, so the offline check-out refers to the server's trip.
                    long odIdAttendance = Long.parseLong(PreferenceUtils.getString(context,"od_id"));
                    odOfflineMainModel.setOdId(odIdAttendance);
                    odOfflineMainModel.setOdRequestModel(dataConverter.odRequestModelToString(odRequestModel));
                    odOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendancSyncModel));
                    odOfflineMainModel.setOdTrackingModelList(dataConverter.odTrackingModeltoString(odLocationTrackingRepo.getAllODLocationTrackingArrayList()));
                    odLocationTrackingRepo.clearODLocationTrackingArrayList();
                    addOdUserModelClass.addUserODModel(2, odRequestModel, context);
                    odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);
                    PreferenceUtils.saveBoolean(context,"is_trip_ongoing",false);
                }

            }
        }
    }

    @Override
    public void resetError() {
        // Delegates to the base class; this repo keeps no extra error state.
        super.resetError();
    }

    @Override
    public void cancelRequests() {
        // Cancels queued requests under this class's TAG.
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String TAG) {
        // The parameter shadows the field, so requests under the caller's tag are cancelled
        // instead.
        volley().cancelRequest(TAG);
    }

    /**
     * Does nothing; all LiveData values and the stored token are kept.
     */
    @Override
    public void reset() {

    }

    public interface OnResponseListener {
        void onResponse();
    }

}
