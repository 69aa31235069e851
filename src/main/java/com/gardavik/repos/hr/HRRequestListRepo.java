/*
 * Fetches one page of leave requests across employees from the payroll service and publishes the
 * parsed result through LiveData. The caller observes getRequestListMutable() and
 * getOnFailedMutable(), then calls getLeaveRequestList() with the page and filter values. A
 * successful response clears the shared requestList, refills it from paginationDTOList and sets it
 * on the list LiveData. A false success flag or an HTTP error sends a message to the failure
 * LiveData, except status 426, which opens the force-update dialog instead. cancelRequests()
 * passes TAG on to volley().cancelRequest.
 */
package com.gardavik.repos.hr;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.ImageData;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HRRequestListRepo extends AppBaseRepo {

    /**
     * Key that cancelRequests() hands to volley().cancelRequest.
     */
    public static final String TAG = HRRequestListRepo.class.getCanonicalName();
    /**
     * One list instance is reused for every response: it is cleared and refilled, and that same
     * object is set on requestListMutable each time, so observers hold a reference whose contents
     * change on the next success.
     */
    private ArrayList<LeaveModel> requestList;
    private MutableLiveData<List<LeaveModel>> requestListMutable;
    private MutableLiveData<String> onFailedMutable;

    public HRRequestListRepo(Context context) {
        initialiseSuper();
        requestList = new ArrayList<>();
        requestListMutable = new MutableLiveData<>();
        onFailedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<LeaveModel>> getRequestListMutable() {
        return requestListMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return onFailedMutable;
    }

    /**
     * Builds the POST body from the signed-in user's ids plus the arguments. pageSize is fixed at
     * the string "20", and each call replaces the published list rather than appending to it, so
     * observers only ever see the latest page.
     */
    public void getLeaveRequestList(final Context context, int pageNo, int setMonth, int setYear,String leaveTypeId,String empSearch, String siteId,String appr_status) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userId", AppUtils.myEmpId());
            String site = StringUtils.checkEmptyOrNull(siteId);
            // If checkEmptyOrNull gives an empty string, the user's own site is sent. Otherwise
            // the value is trimmed, so " 12 " is sent as "12", while "   " passes this check and
            // is sent as "".
            if (!site.equals("")) {
                requestJson.put("siteId", site.trim());
            } else {
                requestJson.put("siteId", AppUtils.mySiteId());
            }
            requestJson.put("companyId", AppUtils.myCompanyId());
            requestJson.put("pageNo", pageNo);
            requestJson.put("pageSize","20");
            JSONObject filterJson=new JSONObject();
            // In org.json, putting a null value removes the key, so month and year are left out of
            // the filter. The same applies to a null empSearch, leaveTypeId or appr_status.
            filterJson.put("month",null);
            filterJson.put("year",null);
            filterJson.put("search",empSearch);
            filterJson.put("leaveTypeId",leaveTypeId);
            filterJson.put("leaveStatus",appr_status);
            requestJson.put("filter",filterJson);



        } catch (Exception e) {
            // Any put failure is only printed, and the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/payroll/v1/leave/all-emp/details", StringUtils.bearerToken, requestJson, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("Response", response.toString());
                // Both conditions are needed: the key must be present and true. Otherwise
                // optString gives the server message, or "" if there is none, to the failure
                // LiveData.
                if (response.has("success") && response.optBoolean("success")) {
                    // The clear happens before parsing, so a response without paginationDTOList
                    // still publishes an empty list.
                    requestList.clear();
                    JSONArray listArrayJson = response.optJSONArray("paginationDTOList");
                    if (listArrayJson != null) {
                        for (int i = 0; i < listArrayJson.length(); i++) {
                            JSONObject object = listArrayJson.optJSONObject(i);
                            // Array entries that are not JSON objects are skipped. Missing fields
                            // fall back to optInt's 0 and optString's "".
                            if (object != null) {
                                LeaveModel model = new LeaveModel();
                                model.setId(object.optInt("id"));
                                model.setNoOfLeave(object.optInt("noOfLeave"));
                                model.setEmpCode(object.optString("empCode"));
                                model.setName(object.optString("empName"));
                                model.setDesignation(object.optString("designation"));
                                model.setLeaveType(object.optString("leaveType"));
                                model.setLeaveTypeName(object.optString("leaveTypeName"));
                                model.setLeaveTypeCode(object.optString("leaveTypeCode"));
                                model.setCreatedOn(object.optString("createdOn"));
                                model.setLeaveStatus(object.optString("leaveStatus"));
                                model.setLeaveReason(object.optString("leaveReason"));
                                model.setFromDate(object.optString("appliedFromDate"));
                                model.setToDate(object.optString("appliedToDate"));
                                model.setImageUrl(object.optString("empImageUrl"));
                                model.setNextApprover(object.optString("nextApprover"));
                                // Each freshly parsed row starts unselected.
                                model.setSelectcheck(false);
                                model.setShiftHalf(object.optString("shiftHalf"));
                                model.setHalfdayLeave(object.optBoolean("isHalfdayLeave"));

                                JSONArray imgArray = object.optJSONArray("imageData");
                                // Without an imageData array, setImageData is never called and the
                                // model keeps its default.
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
                                requestList.add(model);
                            }
                        }
                    }
                    // setValue has to run on the main thread and notifies active observers
                    // straight away.
                    requestListMutable.setValue(requestList);
                } else {
                    onFailedMutable.setValue(response.optString("message"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // 401 and all other errors, including ones with no network response, end up as
                // fixed messages on onFailedMutable. 426 posts nothing there.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    onFailedMutable.setValue("Unauthorized");
                } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                    DialogUtils.showForceUpdateApp(context);
                } else {
                    onFailedMutable.setValue("Something went wrong!");
                }
            }
        }, false);

    }

    @Override
    public void cancelRequests() {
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
