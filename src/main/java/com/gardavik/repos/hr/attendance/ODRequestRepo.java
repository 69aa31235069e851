/*
 * Fetches outdoor-duty request lists and location-track points for the signed-in employee, and
 * hands the results to callers through LiveData. Each fetch method POSTs a JSON body through the
 * base repo's volley() manager with the shared bearer token. It builds that body from AppUtils
 * identity values plus its own arguments. Its listener then parses the reply into its own result
 * LiveData, or sets onFailedMutable with a message. All three methods share onFailedMutable, so an
 * observer cannot tell from the value alone which call failed. Callers observe the getters first
 * and then call a fetch method; nothing is returned directly.
 */
package com.gardavik.repos.hr.attendance;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.LiveTrackingModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.repos.hr.HRRequestListRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODRequestRepo extends AppBaseRepo {

    public static final String TAG = HRRequestListRepo.class.getCanonicalName();

    /**
     * Set by getODRequestList, which replaces the value with the parsed page on each successful
     * call rather than appending to it.
     */
    private MutableLiveData<List<ODRequestModel>> requestListMutable;
    /**
     * Filled by getODExpenseListList from the same endpoint and parser as requestListMutable, kept
     * separate so observers of one call never receive the other call's results.
     */
    private MutableLiveData<List<ODRequestModel>> odExpenseListMutable;
    /**
     * Filled only by hitLiveTrackingAPI, and only when the reply carries a data.obj array that
     * parses to a non-null list.
     */
    private MutableLiveData<ArrayList<LiveTrackingModel>> liveTrackingMutable;
    /**
     * Failure text from all three calls: the server's "message" value, "Unauthorized" for HTTP
     * 401, or "Something went wrong!" otherwise.
     */
    private MutableLiveData<String> onFailedMutable;


    /**
     * Holders start with no value, so observers get nothing until a call finishes; the Context
     * argument is not kept.
     */
    public ODRequestRepo(Context context) {
        initialiseSuper();
        requestListMutable = new MutableLiveData<>();
        onFailedMutable = new MutableLiveData<>();
        odExpenseListMutable = new MutableLiveData<>();
        liveTrackingMutable=new MutableLiveData<>();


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

    public MutableLiveData<List<ODRequestModel>> getRequestListMutable() {
        return requestListMutable;
    }
    public MutableLiveData<List<ODRequestModel>> getOdExpenseListMutable() {
        return odExpenseListMutable;
    }

    public MutableLiveData<ArrayList<LiveTrackingModel>> getLiveTrackingListMutable() {
        return liveTrackingMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return onFailedMutable;
    }

    /**
     * Requests one page of 20 records for a date range, user type and status, and sends every id
     * and the page number as strings, e.g. page 3 gives "pageNo":"3". A successful reply replaces
     * requestListMutable with the parsed paginationDTOList.
     */
    public void getODRequestList(Context context, int page, String fromDate, String toDate, String userType, String status, String search, String siteId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", String.valueOf(AppUtils.myEmpId()));
            // A non-blank siteId argument is trimmed and overrides the user's own site, e.g. " 12
            // " is sent as "12"; null or blank falls back to AppUtils.mySiteId().
            String siteIdStr = StringUtils.checkEmptyOrNull(siteId);
            if (!siteIdStr.equals("")) {
                jsonObject.put("siteId", String.valueOf(siteIdStr.trim()));
            } else {
                jsonObject.put("siteId", String.valueOf(AppUtils.mySiteId()));
            }
            jsonObject.put("companyId", String.valueOf(AppUtils.myCompanyId()));
            jsonObject.put("pageNo", String.valueOf(page));
            jsonObject.put("pageSize", "20");
            jsonObject.put("fromDate", fromDate);
            jsonObject.put("toDate", toDate);
            jsonObject.put("userType", userType);
            jsonObject.put("status", status);
            // Putting null into an Android JSONObject removes the key, so a blank search sends an
            // empty filter object rather than a "search" entry.
            if (!StringUtils.checkEmptyOrNull(search).equalsIgnoreCase("")) {
                jsonObject.put("filter", new JSONObject().put("search", search));
            } else {
                jsonObject.put("filter", new JSONObject().put("search", null));

            }
        } catch (Exception e) {
            // A failure while building the body is only logged; the request below still goes out
            // with whatever fields were put before the failure.
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/od/v1/user/od-attendanceV2", StringUtils.bearerToken,
                jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Response", response.toString());

                        // Success is judged by the body's "success" flag, not the HTTP status. A
                        // missing flag counts as failure, and the server's "message" (an empty
                        // string if absent) goes to onFailedMutable.
                        if (response.has("success") && response.optBoolean("success")) {
                            JSONArray jsonArray = response.optJSONArray("paginationDTOList");
                            // setValue must be called on the main thread, so this relies on the
                            // listener being invoked there.
                            ArrayList<ODRequestModel> hrRequestModelArrayList = ParsingUtils.parseODExpenseDetails(jsonArray);
                            requestListMutable.setValue(hrRequestModelArrayList);

                        } else {
                            onFailedMutable.setValue(response.optString("message"));
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        // networkResponse is null when no HTTP reply arrived, as on timeouts or
                        // lost connections, so those cases fall through to the generic message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            onFailedMutable.setValue("Unauthorized");
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            // An HTTP 426 opens the force-update dialog with the caller's Context
                            // instead of setting a failure message, so onFailedMutable observers
                            // see nothing for it.
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            onFailedMutable.setValue("Something went wrong!");
                        }

                    }
                }, false);
    }



    /**
     * Uses the same endpoint and reply handling as getODRequestList, but with several differences.
     * It has no siteId override and sends ids and pageNo as raw values rather than strings. It
     * also sends fixed "from" and "to" fields and always includes the search argument. Results go
     * to odExpenseListMutable.
     */
    public void getODExpenseListList(Context context, int page, String fromDate, String toDate, String userType, String status, String search) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppUtils.myEmpId());
            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("pageNo", page);
            jsonObject.put("pageSize", "20");
            jsonObject.put("from", "4-2021");
            jsonObject.put("to", "4-2021");
            jsonObject.put("fromDate", fromDate);
            jsonObject.put("toDate", toDate);
            jsonObject.put("userType", userType);
            jsonObject.put("status", status);
            // A null search removes the key, leaving filter as an empty object, the same as the
            // blank case in getODRequestList.
            jsonObject.put("filter", new JSONObject().put("search", search));
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/od/v1/user/od-attendanceV2", StringUtils.bearerToken,
                jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Response", response.toString());
                        if (response.has("success") && response.optBoolean("success")) {
                            JSONArray jsonArray = response.optJSONArray("paginationDTOList");
                            ArrayList<ODRequestModel> odExpenseModels = ParsingUtils.parseODExpenseDetails(jsonArray);
                            odExpenseListMutable.setValue(odExpenseModels);
                        } else {
                            onFailedMutable.setValue(response.optString("message"));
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
                    }
                }, false);
    }



    /**
     * Fetches the recorded location points of the outdoor-duty entry identified by odID into
     * liveTrackingMutable.
     */
    public void hitLiveTrackingAPI(Context context, String odID) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("outdoorDutyId", odID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:82/api/od/od_location_track/getLocationTrackV2", StringUtils.bearerToken,
                jsonObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Response", response.toString());

                        // Here success is read from the body's numeric "status" field; a missing
                        // field reads as 0 and takes the failure branch.
                        int responseCode = response.optInt("status");
                        if (responseCode == 200) {
                            JSONObject jsonObject = response.optJSONObject("data");
                            // If data, data.obj or the parsed list is null, nothing is set at all,
                            // so neither LiveData changes and observers are told nothing.
                            if (jsonObject != null) {
                                JSONArray objectArray = jsonObject.optJSONArray("obj");
                                if (objectArray != null) {
                                    ArrayList<LiveTrackingModel> modelArrayList = ParsingUtils.parseLiveTrackingList(objectArray);
                                    if (modelArrayList != null) {
                                        liveTrackingMutable.setValue(modelArrayList);
                                    }
                                }
                            }

                        } else {
                            onFailedMutable.setValue(response.optString("message"));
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

                    }
                }, false);
    }

}
