/*
 * Loads the signed-in employee's own leave entries together with leave balances per type, and
 * separately the company's leave types, publishing each through its own LiveData. One
 * getLeaveList() response feeds three outputs in order: the entry list, the remaining balances,
 * and then the same balance objects with applied counts merged in by type id.
 * hitLeaveTypeListApi() fetches the type list and posts it. Failures from getLeaveList() go both
 * to onFailedMutable and to the base class's setRequestFailure. The LiveData fields are public and
 * also exposed through getters, so callers can observe either way.
 */
package com.gardavik.repos.hr;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.ImageData;
import com.gardavik.models.hr.LeaveInfoModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveListRepo extends AppBaseRepo {

    /**
     * Equal to HRRequestListRepo.TAG, so both repos pass the same key to cancelRequest.
     */
    public static final String TAG = HRRequestListRepo.class.getCanonicalName();
    /**
     * Cleared and refilled on every successful getLeaveList() response, and the same instance is
     * published each time.
     */
    private ArrayList<LeaveModel> leaveList;
    public MutableLiveData<List<LeaveModel>> leaveListMutable;
    public MutableLiveData<LeaveInfoModel> totalLeaveMutable;
    public MutableLiveData<List<LeaveTypeModel>> consumeLeaveMutable;
    public MutableLiveData<ArrayList<LeaveTypeModel>> remainLeaveMutable;
    public MutableLiveData<String> onFailedMutable;
    public MutableLiveData<ArrayList<LeaveTypeModel>> leaveTypeListMutable;


    public LeaveListRepo(Context context) {
        initialiseSuper();
        leaveList = new ArrayList<>();
        leaveListMutable = new MutableLiveData<>();
        totalLeaveMutable = new MutableLiveData<>();
        consumeLeaveMutable = new MutableLiveData<>();
        remainLeaveMutable = new MutableLiveData<>();
        onFailedMutable = new MutableLiveData<>();
        leaveTypeListMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<LeaveModel>> getLeaveListMutable() {
        return leaveListMutable;
    }

    public MutableLiveData<LeaveInfoModel> getTotalLeaveMutable() {
        return totalLeaveMutable;
    }
    public MutableLiveData<List<LeaveTypeModel>> getConsumeLeaveMutable() {
        return consumeLeaveMutable;
    }
    public MutableLiveData<ArrayList<LeaveTypeModel>> getRemainLeaveMutable() {
        return remainLeaveMutable;
    }
    public MutableLiveData<ArrayList<LeaveTypeModel>> getLeaveTypeListMutable() {
        return leaveTypeListMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return onFailedMutable;
    }

    /**
     * Month and year go into the filter as ints, while pageNo "1" and pageSize "50" are strings.
     * Only the first 50 entries are ever requested, and the context argument is used only for the
     * force-update dialog.
     */
    public void getLeaveList(final Context context, int month, int year,String leaveTypeId) {
        JSONObject json = new JSONObject();
        try {

            json.put("userId", AppUtils.myEmpId());
            json.put("siteId",  AppUtils.mySiteId());
            json.put("companyId", AppUtils.myCompanyId());
            json.put("pageNo", "1");
            json.put("pageSize","50");
            JSONObject filterJson=new JSONObject();
            filterJson.put("month", month);
            filterJson.put("year",year);
            filterJson.put("leaveTypeId",leaveTypeId);
            json.put("filter",filterJson);



        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/v1/leave/emp/details", StringUtils.bearerToken, json, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("Response", response.toString());
                // A false or missing success flag skips all three outputs and reports the message
                // instead.
                if (response.has("success") && response.optBoolean("success")) {
                    leaveList.clear();
                    JSONArray listArrayJson = response.optJSONArray("paginationDTOList");
                    if (listArrayJson != null) {
                        for (int i = 0; i < listArrayJson.length(); i++) {
                            JSONObject object = listArrayJson.optJSONObject(i);
                            // Non-object entries are skipped. Missing string fields become ""
                            // through optString.
                            if (object != null) {
                                LeaveModel model = new LeaveModel();
                                model.setId(object.optInt("id"));
                                model.setLeaveType(object.optString("leaveType"));
                                model.setCreatedOn(object.optString("createdOn"));
                                model.setLeaveStatus(object.optString("leaveStatus"));
                                model.setLeaveReason(object.optString("leaveReason"));
                                model.setFromDate(object.optString("appliedFromDate"));
                                model.setToDate(object.optString("appliedToDate"));
                                model.setShiftHalf(object.optString("shiftHalf"));
                                model.setHours(object.optString("hours"));
                                model.setNextApprover(object.optString("nextApprover"));
                                model.setSelectcheck(false);

                                JSONArray imgArray = object.optJSONArray("imageData");
                                // When imageData is absent, setImageData is not called.
                                if (imgArray != null) {
                                    ArrayList<ImageData> imageList = new ArrayList<>();
                                    for (int j = 0; j < imgArray.length(); j++) {
                                        JSONObject imgObject = imgArray.optJSONObject(j);
                                        if (imgObject != null) {
                                            ImageData imageData = new ImageData(imgObject.optInt("id"), imgObject.optString("name"));
                                            imageList.add(imageData);
                                        }
                                    }
                                    model.setImageData(imageList);
                                }
                                leaveList.add(model);
                            }
                        }
                    }
                    leaveListMutable.setValue(leaveList);

                    //Get my remaining leave per type
                    ArrayList<LeaveTypeModel> consumeLeaveList = new ArrayList<>();
                    // Each remainingLeaves.leave entry becomes one LeaveTypeModel whose remaining
                    // count is leaveCount. A missing leaveCount gives NaN from optDouble, and a
                    // missing type object leaves id, name and code unset.
                    JSONObject leaveObject = response.optJSONObject("remainingLeaves");
                    if (leaveObject != null) {
                        JSONArray availableLeave = leaveObject.optJSONArray("leave");
                        if (availableLeave != null) {
                            for (int i = 0; i < availableLeave.length(); i++) {
                                JSONObject object = availableLeave.optJSONObject(i);
                                if (object != null) {
                                    LeaveTypeModel model = new LeaveTypeModel();
                                    model.setRemainingLeave(object.optDouble("leaveCount"));
                                    JSONObject typeObject = object.optJSONObject("type");
                                    if (typeObject != null) {
                                        model.setId(typeObject.optInt("id"));
                                        model.setName(typeObject.optString("name"));
                                        model.setCode(typeObject.optString("code"));
                                    }
                                    consumeLeaveList.add(model);
                                }
                            }
                        }
                    }
                    // The same list is mutated below and set again on consumeLeaveMutable.
                    // setValue notifies observers synchronously, so remainLeaveMutable observers
                    // run before applied counts are filled in, yet hold the objects that later
                    // receive them.
                    remainLeaveMutable.setValue(consumeLeaveList);


                    //Get my consume leave
                    JSONObject consumeObject = response.optJSONObject("appliedLeaves");
                    // Applied counts are merged into the remaining-balance models rather than
                    // building a new list.
                    if (consumeObject != null) {
                        JSONArray consumeArray = consumeObject.optJSONArray("leave");
                        if (consumeArray != null) {
                            for (int i = 0; i < consumeArray.length(); i++) {
                                JSONObject object = consumeArray.optJSONObject(i);
                                if (object != null) {
                                    double consumeCount = object.optDouble("leaveCount");
                                    JSONObject typeObject = object.optJSONObject("type");
                                    // Applied entries without a type object cannot be matched, so
                                    // they are skipped.
                                    if (typeObject == null) {
                                        continue;
                                    }
                                    int typeId = typeObject.optInt("id");
                                    // Linear match on type id, and every model with that id is
                                    // updated. Example: remaining [{id 3, 5.0}] with applied [{id
                                    // 3, 2.0}, {id 7, 1.0}] gives one model id 3 with remaining
                                    // 5.0 and applied 2.0. Type 7 is dropped because only types
                                    // present in remainingLeaves appear, and if an id is applied
                                    // twice, the later count wins.
                                    for (int k=0;k<consumeLeaveList.size();k++)
                                    {
                                        if (consumeLeaveList.get(k).getId() == typeId)
                                        {
                                            consumeLeaveList.get(k).setAppliedLeave(consumeCount);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Publishes the same list object as remainLeaveMutable, now with applied
                    // counts set.
                    consumeLeaveMutable.setValue(consumeLeaveList);


                } else {
                    onFailedMutable.setValue(response.optString("message"));
                    // Besides the local LiveData, the base class's failure handler also receives
                    // the message.
                    setRequestFailure(response.optString("message"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    onFailedMutable.setValue("Unauthorized");
                } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                    DialogUtils.showForceUpdateApp(context);
                } else {
                    onFailedMutable.setValue("Something went wrong!");
                }
                // Runs for every error, including 401 and 426, after the LiveData or dialog
                // handling above.
                setRequestFailure(error);
            }
        }, false);
    }

    /**
     * Sends only the company id. Success is judged by responseCode 200 in the JSON body, and when
     * it is anything else, or data or dtoObjectList is missing, nothing is posted.
     */
    public void hitLeaveTypeListApi() {
        JSONObject json = new JSONObject();
        try {
            json.put("companyId", AppUtils.myCompanyId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/hrm/api/leave_type/v1/all_leave_types", StringUtils.bearerToken, json, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("Response", response.toString());

                if (response.optInt("responseCode") == 200) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray jsonArray = jsonObject.optJSONArray("dtoObjectList");
                        if (jsonArray != null) {
                            ArrayList<LeaveTypeModel> mainList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.optJSONObject(i);
                                LeaveTypeModel model = new LeaveTypeModel();
                                model.setId(obj.optInt("id"));
                                model.setName(obj.optString("name"));
                                // The type's code is taken from the server's "abbreviation" field.
                                model.setCode(obj.optString("abbreviation"));
                                PreferenceUtils.getString(AppUtils.context(),PreferenceUtils.KEY_EMP_TYPE_ID);
                                mainList.add(model);
                            }
                            // postValue can be called from any thread. If several values are
                            // posted before the main thread runs, observers receive only the last
                            // one.
                            leaveTypeListMutable.postValue(mainList);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error)
            {

            }
        }, false);
    }

    @Override
    public void cancelRequests() {
        // Cancels using this class's TAG through the overload below.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    @Override
    public void reset() {
    }

}
