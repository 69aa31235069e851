/*
 * Supports a two-tab gate-pass list, with tab 0 for open passes and tab 1 for closed ones. It
 * pages server results into two local lists and publishes them through LiveData. getGatePasses
 * builds the request from a FilterModel, parses the returned rows, appends them to the tab's list,
 * and then posts the whole list through updateListMutables. viewGatePass fetches one gate pass's
 * details and posts either the parsed model or null to the open or closed detail LiveData. Each
 * post sends the same list object that pages are appended to, so observers see all pages gathered
 * so far.
 */
package com.gardavik.repos.store.transfer;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.transfer.GatePassModel;
import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.transfer.DetailsGatePassParser;
import com.gardavik.parsers.store.transfer.ListGatePassParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListGatePassRepo extends AppBaseRepo {

    public static final String TAG = ListGatePassRepo.class.getName();

    /**
     * One observable per tab. Every post hands over the same list instance that later pages are
     * added to.
     */
    private MutableLiveData<List<GatePassModel>> gatePassesOpenMutable;
    private MutableLiveData<List<GatePassModel>> gatePassesClosedMutable;
    /**
     * Pages gathered so far for each tab. A list is cleared only when a request starts at offset
     * zero.
     */
    private List<GatePassModel> gatePassesModelsOpen;
    private List<GatePassModel> gatePassesModelsClosed;
    /**
     * Results of viewGatePass for each tab. null is posted when a detail fetch fails.
     */
    private MutableLiveData<GatePassViewModel> gatePassOpenMutable;
    private MutableLiveData<GatePassViewModel> gatePassClosedMutable;

    public ListGatePassRepo() {
        initialiseSuper();
        this.gatePassesOpenMutable = new MutableLiveData<>();
        this.gatePassesClosedMutable = new MutableLiveData<>();
        this.gatePassesModelsOpen = new ArrayList<>();
        this.gatePassesModelsClosed = new ArrayList<>();
        this.gatePassOpenMutable = new MutableLiveData<>();
        this.gatePassClosedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<GatePassModel>> getGatePassesOpenMutable() {
        return gatePassesOpenMutable;
    }

    public MutableLiveData<List<GatePassModel>> getGatePassesClosedMutable() {
        return gatePassesClosedMutable;
    }

    public MutableLiveData<GatePassViewModel> getGatePassOpenMutable() {
        return gatePassOpenMutable;
    }

    public MutableLiveData<GatePassViewModel> getGatePassClosedMutable() {
        return gatePassClosedMutable;
    }

    /**
     * Just runs getGatePasses again; the tab's list is cleared only if the filter's offset is 0.
     */
    public void forceRefresh(final FilterModel filterModel) {
        getGatePasses(filterModel);
    }

    /**
     * Offset 0 means a fresh first page, so that tab's list is emptied before the request is sent.
     * Example: offset 0 on tab 1 empties the closed list, while offset 10 on tab 1 keeps the first
     * ten rows and appends the next page.
     */
    public void getGatePasses(final FilterModel filterModel) {
        if (filterModel.getOffset() == 0) {
            if (filterModel.getForTabPosition() == 0) {
                gatePassesModelsOpen.clear();
            } else {
                gatePassesModelsClosed.clear();
            }
        }
        volley().executeServicesPostRequest(getGatePassParams(filterModel), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply goes to the base class's PHP success handling before its rows are
                // examined.
                setPhpRequestSuccess(response, true);
                if (response.has("result_data")) {
                    // Expects result_data to be an object when present. The row array inside it
                    // can still be null or empty.
                    JSONArray rows = response.optJSONObject("result_data").optJSONArray("row");
                    if (rows != null && !Utils.isEmpty(rows)) {
                        new ListGatePassParser((success, data) -> {
                            // A null parse result posts an error without changing or reposting
                            // either list.
                            if (data == null) {
                                postError("No gatepasses found!");
                            } else {
                                // Any tab position other than 0 adds to the closed list here.
                                // updateListMutables, however, posts only for positions 0 and 1.
                                if (filterModel.getForTabPosition() == 0) {
                                    gatePassesModelsOpen.addAll(data);
                                } else {
                                    gatePassesModelsClosed.addAll(data);
                                }
                                updateListMutables(filterModel);
                            }
                        }).execute(rows.toString());
                    } else {
                        // When there are no rows, the current list is posted anyway. So a first
                        // page with nothing in it shows an empty list next to the server message.
                        postError(filterModel.getForTabPosition(), response.optString("message"));
                        updateListMutables(filterModel);
                    }
                } else {
                    postError(filterModel.getForTabPosition(), response.optString("message"));
                    updateListMutables(filterModel);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a transport failure neither list is posted again, so observers keep their
                // previous value.
                setRequestFailure(error);
            }
        }, false);
    }


    @Override
    public void updateListMutables(FilterModel filterModel) {
        if (filterModel.getForTabPosition() == 0) {
            gatePassesOpenMutable.postValue(gatePassesModelsOpen);
        } else if (filterModel.getForTabPosition() == 1) {
            gatePassesClosedMutable.postValue(gatePassesModelsClosed);
        }
    }

    /**
     * Without an applied filter, the request uses every stock department from RolesManager, the
     * user's own site, and no date bounds. With a filter, each field replaces its default only
     * when it is positive. Example: department 7 sends [7], department 0 sends the full stock
     * department list, and a date of 0 sends an empty string.
     */
    private JSONObject getGatePassParams(FilterModel filterModel) {
        if (filterModel.isApplied()) {
            List<Integer> departments = new ArrayList<>();
            if (filterModel.getStoreDepartmentId() > 0) {
                departments.add(filterModel.getStoreDepartmentId());
            } else {
                departments =  RolesManager.getStockDepartments();
            }
            int siteId = AppUtils.mySiteId();
            if (filterModel.getStoreSiteId() > 0) {
                siteId = filterModel.getStoreSiteId();
            }
            String from = "";
            if (filterModel.getStoreDateFrom() > 0) {
                from = DateUtils.getFilterDate(true, filterModel.getStoreDateFrom());
            }
            String to = "";
            if (filterModel.getStoreDateTo() > 0) {
                to = DateUtils.getFilterDate(true, filterModel.getStoreDateTo());
            }
            return getGatePassParams(filterModel.getForTabPosition(), filterModel.getOffset(), departments, siteId, from, to, filterModel.getSearch(), 0);
        }
        return getGatePassParams(filterModel.getForTabPosition(), filterModel.getOffset(), RolesManager.getStockDepartments(), AppUtils.mySiteId(), "", "", filterModel.getSearch(), 0);
    }

    /**
     * Page size is fixed at 10 rows. is_open is 1 for tab 0 and 0 for any other tab. An invalid
     * search keyword is sent as an empty string. status is passed straight through, and both
     * callers above pass 0.
     */
    private JSONObject getGatePassParams(int tabPos, int offset, List<Integer> departments, int siteId , String from, String to, String search, int status) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_GATEPASS_LISTS");
            params.put("emp_id", AppUtils.myEmpId());
            params.put("site_id", siteId);
            JSONArray departmentsParam = new JSONArray();
            for (Integer s : departments) {
                departmentsParam.put(s);
            }
            params.put("department_id", departmentsParam);
            params.put("offset", offset);
            params.put("limit", 10);
            params.put("is_open", tabPos == 0 ? 1 : 0);
            params.put("search_keyword", (StringUtils.isInvalid(search) ? "" : search));
            params.put("from_date", from);
            params.put("to_date", to);
            params.put("status", status);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Recreates the DetailsGatePassRepo singleton with fromNotification false. The parsed model,
     * however, is posted only to this repo's detail LiveData and is not stored on that singleton.
     */
    public void viewGatePass(int idGatePass, boolean isOpen) {
        DetailsGatePassRepo.initialise(AppUtils.context(), false);
        volley().executeServicesPostRequest(getViewParams(idGatePass), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("gatepassDetails")) {
                    new DetailsGatePassParser((success, data) -> {
                        if (data != null) {
                            if (isOpen) {
                                gatePassOpenMutable.postValue(data);
                            } else {
                                gatePassClosedMutable.postValue(data);
                            }
                        } else {
                            // Posts null to the tab's detail LiveData first, so observers see the
                            // failure as a missing model, then posts the error for the same tab.
                            onViewRequestFailed(isOpen);
                            postError(isOpen, "Gatepass details not found!");
                        }
                    }).execute(response.toString());
                } else {
                    onViewRequestFailed(isOpen);
                    postError(isOpen, response.optString("error_desc"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                onViewRequestFailed(isOpen);
                // Transport failures follow the same path: null first, then the VolleyError as the
                // tab's error.
                postError(isOpen, error);
            }
        }, false);
    }

    /**
     * Picks the open or closed detail LiveData from the same flag passed to viewGatePass.
     */
    private void onViewRequestFailed(boolean isOpen) {
        if (isOpen) {
            gatePassOpenMutable.postValue(null);
        } else {
            gatePassClosedMutable.postValue(null);
        }
    }

    /**
     * Uses the logged-in user's site and employee ids and sends the gate pass id under
     * requisition_id. A JSONException is only printed.
     */
    private JSONObject getViewParams(int idGatePass) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_GATEPASS_DETAILS");
            params.put("requisition_id", idGatePass);
            params.put("site_id", AppUtils.mySiteId());
            params.put("emp_id", AppUtils.myEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Does nothing; only the overload that takes a tag cancels requests.
     */
    @Override
    public void cancelRequests() {

    }

    @Override
    public void cancelRequests(String tag) {
        // Cancels the requests that carry the given tag.
        volley().cancelRequest(tag);
    }

    @Override
    public void reset() {

    }
}
