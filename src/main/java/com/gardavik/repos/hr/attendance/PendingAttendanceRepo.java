/*
 * Loads missed-attendance lists for the signed-in employee and a list of recruitment states, and
 * publishes each through LiveData. The attendance lists cover both the employee's own entries and
 * those the employee sees as approver. Each fetch POSTs through the base repo's volley() manager
 * with the shared bearer token. The two miss-attendance calls parse their replies inline into
 * models, while the states call delegates to ParsingUtils. The two attendance calls share
 * userOnFailedMutable for failures, and the states call reports failures nowhere. Callers observe
 * the getters and then call a fetch method.
 */
package com.gardavik.repos.hr.attendance;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingAttendanceRepo extends AppBaseRepo {
    /**
     * Set by getUserMissAttendanceList; each entry holds only id, duration and reason.
     */
    private MutableLiveData<List<UserPendingAttendanceModel>> userPendingAttendanceListMutable;
    /**
     * Set by getAllMissAttendanceList with approver-side entries that also carry attachments,
     * state and attendance status.
     */
    private MutableLiveData<List<MissAttendanceModel>> allMissAttendanceListMutable;
    /**
     * Exposed as getOnFailedMutable. It holds the server message, "Unauthorized" for HTTP 401, or
     * "Something went wrong!" from either attendance call.
     */
    private MutableLiveData<String> userOnFailedMutable;
    /**
     * Updated only through postValue, so unlike the other holders it may be set from any thread.
     */
    private MutableLiveData<ArrayList<PriorityModel>> userRecruitmentGetStatesListMutable;
    private static final String TAG = PendingAttendanceRepo.class.getCanonicalName();

    /**
     * Holders start with no value; the Context argument is not stored.
     */
    public PendingAttendanceRepo(Context context) {
        initialiseSuper();
        userPendingAttendanceListMutable = new MutableLiveData<>();
        allMissAttendanceListMutable = new MutableLiveData<>();
        userOnFailedMutable = new MutableLiveData<>();
        userRecruitmentGetStatesListMutable = new MutableLiveData<>();
    }

    @Override
    public void cancelRequests() {

    }

    @Override
    public void cancelRequests(String tag) {

    }

    @Override
    public void reset() {

    }

    public MutableLiveData<List<UserPendingAttendanceModel>> getUserPendingAttendanceListMutable() {
        return userPendingAttendanceListMutable;
    }

    public MutableLiveData<List<MissAttendanceModel>> getAllMissAttendanceListMutable() {
        return allMissAttendanceListMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return userOnFailedMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getUserRecruitmentGetStatesListMutable() {
        return userRecruitmentGetStatesListMutable;
    }

    /**
     * Sends its parameters in the URL query with an empty JSON body. On a 200 response code from
     * ParsingUtils.parseBaseModel, the parsed "data" array is posted. Any other code or a network
     * error leaves the LiveData unchanged and reports nothing.
     */
    public void getRecruitmentGetStates(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            volley().executeServicesPostRequest(AppUtils.context(),
                    "https://services.example:82/api/recruitment/getStates"
                            + "?companyId=" + AppUtils.myCompanyId()
                            + "&entityId=26"
                            + "&siteId=" + AppUtils.mySiteId()
                            + "&userId=" + AppUtils.myEmpId(),
                    StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            if (ParsingUtils.parseBaseModel(response).getResponseCode() == 200) {
                                ArrayList<PriorityModel> priorityList = ParsingUtils.parseRecruitmentGetStates(response.optJSONArray("data"));
                                userRecruitmentGetStatesListMutable.postValue(priorityList);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                        }
                    }, false);
        } catch (Exception e) {
            // Catches only exceptions thrown while building and queueing the request; outcomes
            // after that arrive through the listener.
            e.printStackTrace();
        }
    }

    /**
     * Requests the signed-in user's own missed-attendance entries, 30 per page, with userType
     * fixed to "USER". The fromDate argument is sent under the key "monthYear".
     */
    public void getUserMissAttendanceList(Context context, int page, String fromDate, String search) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("userType", "USER");
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("pageNo", page);
            jsonObject.put("pageSize", "30");
            jsonObject.put("monthYear", fromDate);
            jsonObject.put("search", search);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/missed_attendance/getAllUserMissAtt", StringUtils.bearerToken,
                jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG+"Response:", response.toString());
                        int responseCode = response.optInt("status");
                        // Success is read from the body's numeric "status" field; a missing field
                        // reads as 0 and goes to the failure branch with the server's message.
                        if (responseCode == 200) {
                            ArrayList<UserPendingAttendanceModel> userPendingAttendanceModels = new ArrayList<>();
                            // Guards both levels of nesting. If data or data.dtoObjectList is
                            // missing, the loop is skipped and an empty list is still published,
                            // so observers see no entries rather than no change.
                            JSONArray objectArray = response.optJSONObject("data") != null ? response.optJSONObject("data").optJSONArray("dtoObjectList") : null;
                            if (objectArray != null) {
                                for (int i = 0; i < objectArray.length(); i++) {
                                    JSONObject jsonObject = objectArray.optJSONObject(i);
                                    // Array elements that are not JSON objects are skipped instead
                                    // of producing blank models.
                                    if (jsonObject != null) {
                                        UserPendingAttendanceModel userPendingAttendanceModel = new UserPendingAttendanceModel();
                                        userPendingAttendanceModel.setId(jsonObject.optString("id"));
                                        userPendingAttendanceModel.setDuration(jsonObject.optString("duration"));
                                        userPendingAttendanceModel.setReason(jsonObject.optString("reason"));
                                        JSONObject stateObject=jsonObject.optJSONObject("state");

                                        userPendingAttendanceModels.add(userPendingAttendanceModel);
                                    }
                                }
                            }
                            // Each successful call replaces the list with the current page rather
                            // than appending to it.
                            userPendingAttendanceListMutable.setValue(userPendingAttendanceModels);
                        } else {
                            userOnFailedMutable.setValue(response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            userOnFailedMutable.setValue("Unauthorized");
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            // HTTP 426 shows the force-update dialog on the caller's Context and
                            // sets no failure message.
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            userOnFailedMutable.setValue("Something went wrong!");
                        }

                    }
                }, false);

    }

    /**
     * Approver-side query with userType fixed to "APPROVER", a caller-chosen page size, and
     * filters for date range, status id and search. E.g. page 2 with pageSize 10 sends "pageNo":2
     * and "pageSize":10 as numbers.
     */
    public void getAllMissAttendanceList(Context context, int page, int pageSize, String fromDate, String toDate, String search, String siteId, String statusId) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("userType", "APPROVER");
            // A non-blank siteId is trimmed and replaces the user's own site; null or blank falls
            // back to AppUtils.mySiteId().
            String siteIdStr = StringUtils.checkEmptyOrNull(siteId);
            if (!siteIdStr.equals("")) {
                jsonObject.put("siteId", siteIdStr.trim());
            } else {
                jsonObject.put("siteId", AppUtils.mySiteId());
            }
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("pageNo", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("fromDate", fromDate);
            jsonObject.put("toDate", toDate);
            jsonObject.put("statusId",statusId);
            jsonObject.put("search", search);
            // Prints the whole request body to standard output on every call.
            System.out.println("Pending Attendance Object"+jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/missed_attendance/getAllMissAtt", StringUtils.bearerToken,
                jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG+"Response:", response.toString());
                        int responseCode = response.optInt("status");
                        if (responseCode == 200) {
                            ArrayList<MissAttendanceModel> missAttendanceModels = new ArrayList<>();
                            // Same two-level guard as the user list: a missing data or
                            // dtoObjectList yields an empty published list.
                            JSONArray objectArray = response.optJSONObject("data") != null ? response.optJSONObject("data").optJSONArray("dtoObjectList") : null;
                            if (objectArray != null) {
                                for (int i = 0; i < objectArray.length(); i++) {
                                    JSONObject jsonObject = objectArray.optJSONObject(i);
                                    if (jsonObject != null) {
                                        MissAttendanceModel missAttendanceModel = new MissAttendanceModel();
                                        missAttendanceModel.setId(jsonObject.optString("id"));
                                        missAttendanceModel.setDate(jsonObject.optString("createdOn"));
                                        missAttendanceModel.setCheckInTime(jsonObject.optString("checkInTime"));
                                        missAttendanceModel.setCheckOutTime(jsonObject.optString("checkOutTime"));
                                        // optDouble gives NaN when "duration" is absent or not
                                        // numeric, so the model can hold NaN here and for
                                        // approveDuration below.
                                        missAttendanceModel.setDuration(jsonObject.optDouble("duration"));
                                        missAttendanceModel.setReason(jsonObject.optString("reason"));
                                        missAttendanceModel.setName(jsonObject.optString("createdByName"));
                                        missAttendanceModel.setEmpCode(jsonObject.optString("employeeCode"));
                                        // A missing or non-boolean "isFinal" reads as false.
                                        missAttendanceModel.setFinal(jsonObject.optBoolean("isFinal"));
                                        missAttendanceModel.setWorkTypeId(jsonObject.optString("workTypeId"));
                                        missAttendanceModel.setWorkTypeName(jsonObject.optString("workTypeName"));
                                        missAttendanceModel.setApproveDuration(jsonObject.optDouble("approveDuration"));
                                        JSONArray jsonObjectFile = jsonObject.optJSONArray("fileDto");
                                        // The file list is set only when fileDto has at least one
                                        // element; otherwise the model keeps whatever default list
                                        // MissAttendanceModel gives it.
                                        if (jsonObjectFile != null && jsonObjectFile.length() > 0) {
                                            ArrayList<FileModel> fileModelArrayList = new ArrayList<>();
                                            for (int j = 0; j < jsonObjectFile.length(); j++) {
                                                JSONObject fileObject = jsonObjectFile.optJSONObject(j);
                                                FileModel fileModel = new FileModel();
                                                fileModel.setFileId(fileObject.optString("fileId"));
                                                fileModel.setFileName(fileObject.optString("fileName"));
                                                // The server's "url" value is stored as the file
                                                // path.
                                                fileModel.setFilePath(fileObject.optString("url"));
                                                fileModelArrayList.add(fileModel);
                                            }
                                            missAttendanceModel.setFileModelArrayList(fileModelArrayList);
                                        }

                                        // State name, id and colour are filled only when a "state"
                                        // object is present; a present object without "id" gives
                                        // state id 0.
                                        JSONObject stateObject = jsonObject.optJSONObject("state");
                                        if (stateObject != null) {
                                            missAttendanceModel.setState(stateObject.optString("name"));
                                            missAttendanceModel.setStateId(stateObject.optInt("id"));
                                            missAttendanceModel.setStateColor(stateObject.optString("rgbCode"));
                                        }
                                        // The attendance status id is kept as a string, unlike the
                                        // integer state id above.
                                        JSONObject attendanceStatusObject=jsonObject.optJSONObject("attendanceStatus");
                                        if(attendanceStatusObject!=null){
                                            missAttendanceModel.setAttendanceStatusId(attendanceStatusObject.optString("id"));
                                            missAttendanceModel.setAttendanceStatusName(attendanceStatusObject.optString("name"));
                                            missAttendanceModel.setAttendanceColor(attendanceStatusObject.optString("rgbCode"));
                                        }
                                        missAttendanceModels.add(missAttendanceModel);
                                    }
                                }
                            }
                            // Each call replaces the list with the current page rather than
                            // appending to it.
                            allMissAttendanceListMutable.setValue(missAttendanceModels);
                        } else {
                            userOnFailedMutable.setValue(response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // networkResponse is null for timeouts and lost connections, which
                        // therefore get the generic message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            userOnFailedMutable.setValue("Unauthorized");
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            userOnFailedMutable.setValue("Something went wrong!");
                        }

                    }
                }, false);

    }
}
