/*
 * Fetches the signed-in user's missed-attendance records and a list of recruitment states from the
 * services API, and publishes them through LiveData for observers. Both requests take the user,
 * site and company identifiers from AppUtils and send them with the shared bearer token through
 * the base repository's volley manager. getUserAttendanceList turns each returned record into a
 * UserPendingAttendanceModel, collects them in one reused list field and sets that list on the
 * attendance LiveData; its failures go to a separate message LiveData. getRecruitmentGetStates
 * posts its parsed states only when the response code is 200 and reports nothing on error.
 */
package com.gardavik.repos.hr.attendance;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FileModel;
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

public class UserPendingAttendanceRepo extends AppBaseRepo {

    private static final String TAG = UserPendingAttendanceRepo.class.getName();

    /**
     * The same list instance is cleared and refilled on each successful attendance response, and
     * that reference is set on the LiveData every time, so observers holding it see its contents
     * change on the next load.
     */
    private ArrayList<UserPendingAttendanceModel> userPendingAttendanceList;

    private MutableLiveData<List<UserPendingAttendanceModel>> userPendingAttendanceListMutable;
    private MutableLiveData<ArrayList<PriorityModel>> userRecruitmentGetStatesListMutable;
    /**
     * Receives the server message on a non-200 status, or a fixed text on a network error; the
     * recruitment-states request never writes here.
     */
    private MutableLiveData<String> userOnFailedMutable;

    /**
     * The context argument is not stored; initialiseSuper prepares the base repository, including
     * the volley manager that both requests use.
     */
    public UserPendingAttendanceRepo(Context context) {
        initialiseSuper();
        userPendingAttendanceList = new ArrayList<>();
        userPendingAttendanceListMutable = new MutableLiveData<>();
        userRecruitmentGetStatesListMutable = new MutableLiveData<>();
        userOnFailedMutable = new MutableLiveData<>();

    }

    public MutableLiveData<List<UserPendingAttendanceModel>> getUserPendingAttendanceListMutable() {
        return userPendingAttendanceListMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return userOnFailedMutable;
    }

    // Get Recruitment getStates

    public void getRecruitmentGetStates(Context context) {
        JSONObject parent = new JSONObject();
        try {
            // All parameters travel in the query string while the JSON body stays empty, and
            // entityId is a fixed value. A failure to build the request is only printed, and a
            // network error leaves both LiveData untouched, so an observer gets no update.
            String url = "https://services.example:82/api/recruitment/getStates?companyId=" + AppUtils.myCompanyId()
                    + "&entityId=" + 26
                    + "&siteId=" + AppUtils.mySiteId()
                    + "&userId=" + AppUtils.myEmpId();
            volley().executeServicesPostRequest(AppUtils.context(), url, StringUtils.bearerToken, parent, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The response code comes from ParsingUtils' base-model parse, not from a raw
                    // status field as in the attendance request; any other code is dropped without
                    // notice.
                    if (ParsingUtils.parseBaseModel(response).getResponseCode() == 200) {
                        JSONArray resultArray = response.optJSONArray("data");
                        ArrayList<PriorityModel> openPriorityModelList = ParsingUtils.parseRecruitmentGetStates(resultArray);
                        userRecruitmentGetStatesListMutable.postValue(openPriorityModelList);
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public MutableLiveData<ArrayList<PriorityModel>> getUserRecruitmentGetStatesListMutable() {
        return userRecruitmentGetStatesListMutable;
    }


    /**
     * offset is sent as pageNo and SearchText as search, and the page size is fixed at 30, sent as
     * a string. Because the list is cleared on every success, the LiveData holds only the latest
     * page: for example, offset 2 replaces page 1's records instead of appending to them.
     */
    public void getUserAttendanceList(final Context context, int offset, String fromDate, String toDate, String status, String SearchText) {


        JSONObject params = new JSONObject();
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("userType", "USER");
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("pageNo", offset);
            params.put("pageSize", "30");
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            params.put("statusId", status);
            params.put("search", SearchText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/missed_attendance/getAllUserMissAtt", StringUtils.bearerToken, params, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d(TAG + "Response:", response.toString());
                // Success is judged by the top-level status field; any other value, including a
                // missing one read as 0, sends the response message to the failure LiveData.
                int status = response.optInt("status");
                if (status == 200) {
                    userPendingAttendanceList.clear();

                    JSONObject dataJsonObject = response.optJSONObject("data");
                    // A missing data object or dtoObjectList leaves the list empty, and that empty
                    // list is still published, which clears earlier results.
                    JSONArray array = dataJsonObject != null ? dataJsonObject.optJSONArray("dtoObjectList") : null;

                    if (array != null) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject obj = array.optJSONObject(i);
                            // Entries that are not JSON objects are skipped. Missing string fields
                            // become empty strings and a missing isFinal becomes false, as
                            // optString and optBoolean return.
                            if (obj != null) {

                                UserPendingAttendanceModel userPendingAttendanceModel = new UserPendingAttendanceModel();

                                userPendingAttendanceModel.setId(obj.optString("id"));
                                userPendingAttendanceModel.setDate(obj.optString("createdOn"));
                                userPendingAttendanceModel.setCheckInTime(obj.optString("checkInTime"));
                                userPendingAttendanceModel.setCheckOutTime(obj.optString("checkOutTime"));
                                userPendingAttendanceModel.setDuration(obj.optString("duration"));
                                userPendingAttendanceModel.setWorkTypeId(obj.optString("workType"));
                                userPendingAttendanceModel.setWorkTypeName(obj.optString("workTypeName"));
                                userPendingAttendanceModel.setReason(obj.optString("reason"));
                                userPendingAttendanceModel.setName(obj.optString("createdByName"));
                                userPendingAttendanceModel.setEmpCode(obj.optString("employeeCode"));
                                userPendingAttendanceModel.setFinal(obj.optBoolean("isFinal"));
                                userPendingAttendanceModel.setApproveDuration(obj.optString("approveDuration"));
                                JSONObject state = obj.optJSONObject("state");
                                JSONArray fileDto = obj.optJSONArray("fileDto");

                                // The file list is set only when fileDto has entries, so a record
                                // without attachments keeps the model's default for that field.
                                if (fileDto != null && fileDto.length() > 0) {

                                    ArrayList<FileModel> fileModelArrayList = new ArrayList<>();

                                    for (int f = 0; f < fileDto.length(); f++) {
                                        JSONObject jsonObject = fileDto.optJSONObject(f);
                                        FileModel fileModel = new FileModel();

                                        fileModel.setFileId(jsonObject.optString("fileId"));
                                        fileModel.setFileName(jsonObject.optString("fileName"));
                                        fileModel.setFilePath(jsonObject.optString("url"));

                                        fileModelArrayList.add(fileModel);
                                    }

                                    userPendingAttendanceModel.setFileModelArrayList(fileModelArrayList);
                                }

                                // State and attendance status are nested objects; each supplies a
                                // display name and an rgbCode colour, and attendance status also
                                // supplies its id.
                                if (state != null) {
                                    userPendingAttendanceModel.setState(state.optString("name"));
                                    userPendingAttendanceModel.setStateColor(state.optString("rgbCode"));
                                }

                                JSONObject attendanceStatus = obj.optJSONObject("attendanceStatus");

                                if (attendanceStatus != null) {
                                    userPendingAttendanceModel.setAttendanceStatusId(attendanceStatus.optString("id"));
                                    userPendingAttendanceModel.setAttendanceStatusName(attendanceStatus.optString("name"));
                                    userPendingAttendanceModel.setAttendanceColor(attendanceStatus.optString("rgbCode"));
                                }

                                userPendingAttendanceList.add(userPendingAttendanceModel);
                            }
                        }
                    }

                    // setValue, unlike postValue, must run on the main thread, so this relies on
                    // the volley manager calling back there.
                    userPendingAttendanceListMutable.setValue(userPendingAttendanceList);
                } else {
                    userOnFailedMutable.setValue(response.optString("message"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A 401 reports Unauthorized, a 426 shows the force-update dialog with no failure
                // message, and any other code or a missing network response reports a generic
                // message.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    userOnFailedMutable.setValue("Unauthorized");
                } else if (error.networkResponse!= null && error.networkResponse.statusCode == 426) {
                    DialogUtils.showForceUpdateApp(context);
                }
                else {
                    userOnFailedMutable.setValue("Something went wrong!");
                }
            }
        }, false);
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
}
