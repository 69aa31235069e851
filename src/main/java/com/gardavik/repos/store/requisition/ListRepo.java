/*
 * Loads paged requisition lists for two tabs, open at position 0 and closed at position 1, plus
 * single requisition details, and publishes both through LiveData. getRequisitions builds request
 * parameters from a FilterModel and sends them. It parses result_data with ListParser, appends the
 * models to that tab's backing list and posts the list. viewRequisition resets the DetailsRepo
 * instance, fetches one requisition and posts the parsed view model, or null on failure, to the
 * open or closed details LiveData. Errors go through the base class's postError and
 * setRequestFailure.
 */
package com.gardavik.repos.store.requisition;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Department;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.requisitions.RequisitionModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.requisition.DetailsParser;
import com.gardavik.parsers.store.requisition.ListParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {

    public static final String TAG = ListRepo.class.getName();

    /**
     * updateListMutables posts the backing lists below themselves, not copies.
     */
    private MutableLiveData<List<RequisitionModel>> requisitionsOpenMutable, requisitionsClosedMutable;
    /**
     * Accumulate pages across calls; a request at offset 0 starts the tab's list over.
     */
    private List<RequisitionModel> requisitionModelsOpen, requisitionModelsClosed;
    /**
     * Each carries one fetched view model for its tab; null is posted when that fetch fails.
     */
    private MutableLiveData<RequisitionViewModel> requisitionOpenMutable, requisitionClosedMutable;

    public ListRepo(Context context) {
        super.initialiseSuper();
        requisitionsOpenMutable = new MutableLiveData<>();
        requisitionsClosedMutable = new MutableLiveData<>();
        requisitionModelsOpen = new ArrayList<>();
        requisitionModelsClosed = new ArrayList<>();
        requisitionOpenMutable = new MutableLiveData<>();
        requisitionClosedMutable = new MutableLiveData<>();
    }

    @Override
    public void reset() {
    }

    public MutableLiveData<List<RequisitionModel>> getRequisitionsOpenMutable() {
        return requisitionsOpenMutable;
    }

    public MutableLiveData<List<RequisitionModel>> getRequisitionsClosedMutable() {
        return requisitionsClosedMutable;
    }

    public MutableLiveData<RequisitionViewModel> getRequisitionOpenMutable() {
        return requisitionOpenMutable;
    }

    public MutableLiveData<RequisitionViewModel> getRequisitionClosedMutable() {
        return requisitionClosedMutable;
    }

    public void forceRefresh(FilterModel filterModel) {
        getRequisitions(filterModel);
    }

    /**
     * Offset 0 means a first page, so the tab's list is cleared before the request and later
     * offsets append. Here any position other than 0 clears the closed list, while the response
     * handlers act only on positions 0 and 1.
     */
    public void getRequisitions(FilterModel filterModel) {
        if (filterModel.getOffset() == 0) {
            if (filterModel.getForTabPosition() == 0)
                requisitionModelsOpen.clear();
            else
                requisitionModelsClosed.clear();
        }

        volley().executeServicesPostRequest(getRequisitionParams(filterModel),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        setPhpRequestSuccess(response, filterModel.getForTabPosition() == 0);
                        if (response.has("result_data")) {
                            if (!Utils.isEmpty(response.optJSONArray("result_data"))) {
                                // Parsed models are appended to the tab's list; a null result
                                // posts an error instead. The list is posted in either case, so
                                // observers receive the current contents.
                                new ListParser((success, models) -> {
                                    if (models == null)
                                        postError(filterModel.getForTabPosition(), "No requisitions found!");
                                    else if (filterModel.getForTabPosition() == 0)
                                        requisitionModelsOpen.addAll(models);
                                    else if (filterModel.getForTabPosition() == 1)
                                        requisitionModelsClosed.addAll(models);
                                    updateListMutables(filterModel);
                                }).execute(response.optJSONArray("result_data").toString());
                            } else {
                                // An empty array clears this tab's list only at offset 0, then
                                // posts the server message and the list.
                                if (filterModel.getOffset() == 0) {
                                    if (filterModel.getForTabPosition() == 0)
                                        requisitionModelsOpen.clear();
                                    else if (filterModel.getForTabPosition() == 1)
                                        requisitionModelsClosed.clear();
                                }
                                postError(filterModel.getForTabPosition(), response.optString("message"));
                                updateListMutables(filterModel);
                            }
                        } else {
                            // A response without result_data posts the server message and the
                            // unchanged list.
                            postError(filterModel.getForTabPosition(), response.optString("message"));
                            updateListMutables(filterModel);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Only the failure is recorded; neither list LiveData is posted on a
                        // network error.
                        setRequestFailure(error);
                    }
                }, false);
    }

    @Override
    public void updateListMutables(FilterModel filterModel) {
        // Positions other than 0 and 1 post nothing.
        if (filterModel.getForTabPosition() == 0)
            requisitionsOpenMutable.postValue(requisitionModelsOpen);
        else if (filterModel.getForTabPosition() == 1)
            requisitionsClosedMutable.postValue(requisitionModelsClosed);
    }

    /**
     * With a filter applied, zero values fall back: department to Department.ALL.id, site to
     * AppUtils.mySiteId, and dates to empty strings. For example, department 0, site 7 and
     * from-date 0 send Department.ALL.id, 7 and an empty from. Without a filter, department 0 and
     * the own site are sent with no dates, and only the search text is kept.
     */
    private JSONObject getRequisitionParams(FilterModel filterModel) {
        if (filterModel.isApplied()) {
            return getRequisitionParams(
                    filterModel.getForTabPosition(),
                    filterModel.getOffset(),
                    filterModel.getStoreDepartmentId() > 0 ? filterModel.getStoreDepartmentId() : Department.ALL.id,
                    filterModel.getStoreSiteId() > 0 ? filterModel.getStoreSiteId() : AppUtils.mySiteId(),
                    filterModel.getStoreDateFrom() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateFrom()) : "",
                    filterModel.getStoreDateTo() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateTo()) : "",
                    filterModel.getSearch());
        } else
            return getRequisitionParams(filterModel.getForTabPosition(), filterModel.getOffset(), 0,
                    AppUtils.mySiteId(),
                    "", "", filterModel.getSearch());
    }

    /**
     * Each request asks for at most 10 rows starting at offset, and is_opened is true only for tab
     * 0.
     */
    private JSONObject getRequisitionParams(int forTab, int offset, int deptId, int siteId,
                                            String dateFrom, String dateTo, String search) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("REQUEST_TYPE_SENT", "GET_REQUISITION_LIST");
            requestParams.put("emp_id", AppUtils.myEmpId());
            requestParams.put("site_id", siteId);
            requestParams.put("department_id", deptId);
            requestParams.put("offset", offset);
            requestParams.put("limit", 10);
            requestParams.put("is_opened", forTab == 0 ? true : false);
            // An invalid search sends an empty string; otherwise the value NumericUtils.parseInt
            // gives for the text is sent.
            requestParams.put("search", StringUtils.isInvalid(search) ? "" : NumericUtils.parseInt(search));
            requestParams.put("from", dateFrom);
            requestParams.put("to", dateTo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    /**
     * Starts a fresh DetailsRepo flagged as not from a notification, which cancels the previous
     * instance's requests. This method posts the parsed model only to this class's LiveData and
     * does not store it in that repo.
     */
    public void viewRequisition(int requisitionId, boolean opened) {
        DetailsRepo.initialise(AppUtils.context(), false);
        volley().executeServicesPostRequest(getViewParams(requisitionId),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("requisition")) {
                            new DetailsParser((success, srViewModel) -> {
                                if (srViewModel != null) {
                                    if (opened)
                                        requisitionOpenMutable.postValue(srViewModel);
                                    else
                                        requisitionClosedMutable.postValue(srViewModel);
                                } else {
                                    // Null is posted first so observers of this tab see the
                                    // failure, then the error message follows.
                                    onViewRequestFailed(opened);
                                    postError(opened, "Requisition details not found!");
                                }
                            }).execute(response.toString());
                        } else {
                            onViewRequestFailed(opened);
                            postError(opened, response.optString("error_desc"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        onViewRequestFailed(opened);
                        postError(opened, error);
                    }
                }, false);
    }

    private void onViewRequestFailed(boolean opened) {
        if (opened)
            requisitionOpenMutable.postValue(null);
        else
            requisitionClosedMutable.postValue(null);
    }

    /**
     * Unlike DetailsRepo.getViewParams, the site and employee ids come from AppUtils rather than
     * from arguments.
     */
    private JSONObject getViewParams(int requisitionId) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("REQUEST_TYPE_SENT", "GET_REQUISITION_VIEW");
            requestParams.put("requisition_id", requisitionId);
            requestParams.put("site_id", AppUtils.mySiteId());
            requestParams.put("emp_id", AppUtils.myEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    /**
     * Cancels requests with the given tag; cancelRequests() passes this class's TAG.
     */
    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }
}
