/*
 * Loads purchase orders for three list tabs page by page, and fetches the full details of a single
 * order, publishing each result through LiveData. Each tab index selects its own backing list and
 * LiveData: 0 the low-price list, 1 the actual list, 2 the amended list. getPos clears a tab's
 * list when the request starts at offset 0 and otherwise appends the parsed page, then posts the
 * whole list. viewPo posts the parsed order to the matching single-order LiveData after
 * reinitialising DetailsRepo with the tab it came from.
 */
package com.gardavik.repos.store.po;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.po.DetailsParser;
import com.gardavik.parsers.store.po.ListParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {
    public static final String TAG = ListRepo.class.getName();

    /**
     * Accumulated rows for each tab; the list LiveData below are posted these same list objects
     * each time.
     */
    private List<PoModel> poActualModels;
    private List<PoModel> poLPModels;
    private List<PoModel> poAmendedModels;
    private MutableLiveData<List<PoModel>> poActualModelsMutable;
    private MutableLiveData<List<PoModel>> poLPModelsMutable;
    private MutableLiveData<List<PoModel>> poAmendedModelsMutable;

    /**
     * Holders for one order's details per tab, filled by viewPo.
     */
    private MutableLiveData<PoViewModel> poActualModelMutable;
    private MutableLiveData<PoViewModel> poLPModelMutable;
    private MutableLiveData<PoViewModel> poAmendedModelMutable;

    /**
     * Each instance starts with empty lists and its own LiveData; nothing here is shared between
     * instances.
     */
    public ListRepo() {
        super.initialiseSuper();
        poActualModels = new ArrayList<>();
        poLPModels = new ArrayList<>();
        poAmendedModels = new ArrayList<>();
        poActualModelsMutable = new MutableLiveData<>();
        poLPModelsMutable = new MutableLiveData<>();
        poAmendedModelsMutable = new MutableLiveData<>();
        poActualModelMutable = new MutableLiveData<>();
        poLPModelMutable = new MutableLiveData<>();
        poAmendedModelMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<PoModel>> getPoActualModelsMutable() {
        return poActualModelsMutable;
    }

    public MutableLiveData<List<PoModel>> getPoLPModelsMutable() {
        return poLPModelsMutable;
    }

    public MutableLiveData<List<PoModel>> getPoAmendedModelsMutable() {
        return poAmendedModelsMutable;
    }

    public MutableLiveData<PoViewModel> getPoLPModelMutable() {
        return poLPModelMutable;
    }

    public MutableLiveData<PoViewModel> getPoActualModelMutable() {
        return poActualModelMutable;
    }

    public MutableLiveData<PoViewModel> getPoAmmendedModelMutable() {
        return poAmendedModelMutable;
    }

    /**
     * Same as getPos; it only starts over when the filter's offset is 0, otherwise it appends the
     * next page.
     */
    public void forceRefresh(FilterModel filterModel) {
        getPos(filterModel);
    }

    public void getPos(FilterModel filterModel) {

        // Offset 0 means a fresh first page, so the tab's old rows are dropped before the request;
        // a tab index outside 0 to 2 clears nothing.
        if (filterModel.getOffset() == 0) {
            if (filterModel.getForTabPosition() == 0) {
                poLPModels.clear();
            } else if (filterModel.getForTabPosition() == 1) {
                poActualModels.clear();
            } else if (filterModel.getForTabPosition() == 2) {
                poAmendedModels.clear();
            }
        }
        volley().executeServicesPostRequest(getPoParams(filterModel), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                setPhpRequestSuccess(response, filterModel.getForTabPosition() == 1);
                if (response.has("result_data")) {
                    JSONArray dataArray = response.optJSONArray("result_data");
                    if (!Utils.isEmpty(dataArray)) {

                        new ListParser((isSuccess, poModels) -> {
                            // A null result posts an error for the tab but still posts the list,
                            // so observers see the rows kept from earlier pages.
                            if (poModels == null) {
                                postError(filterModel.getForTabPosition(), "No pos found!");
                            } else {
                                if (filterModel.getForTabPosition() == 0) {
                                    poLPModels.addAll(poModels);
                                } else if (filterModel.getForTabPosition() == 1) {
                                    poActualModels.addAll(poModels);
                                } else if (filterModel.getForTabPosition() == 2) {
                                    poAmendedModels.addAll(poModels);
                                }
                            }
                            updateListMutables(filterModel);
                        }).execute(dataArray.toString());
                    } else {
                        // A later page that comes back empty keeps the rows already loaded; on the
                        // first page the tab's list is cleared, as it was above.
                        if (filterModel.getOffset() == 0) {
                            if (filterModel.getForTabPosition() == 0) {
                                poLPModels.clear();
                            } else if (filterModel.getForTabPosition() == 1) {
                                poActualModels.clear();
                            } else if (filterModel.getForTabPosition() == 2) {
                                poAmendedModels.clear();
                            }
                        }
                        // The server's message becomes the tab's error, and the list is still
                        // posted: empty on a first page, unchanged on later ones.
                        postError(filterModel.getForTabPosition(), response.optString("message"));
                        updateListMutables(filterModel);
                    }
                } else {
                    // A response without result_data reports its message and posts the rows as
                    // they stand, already cleared on a first page and kept on later ones.
                    postError(filterModel.getForTabPosition(), response.optString("message"));
                    updateListMutables(filterModel);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network failures go to the base class only; no tab list or error is posted here.
                setRequestFailure(error);
            }
        }, false);
    }

    @Override
    public void updateListMutables(FilterModel filterModel) {
        // Tabs 0 and 1 post their own lists; any other index, not just 2, posts the amended list.
        if (filterModel.getForTabPosition() == 0) {
            poLPModelsMutable.postValue(poLPModels);
        } else if (filterModel.getForTabPosition() == 1) {
            poActualModelsMutable.postValue(poActualModels);
        } else {
            poAmendedModelsMutable.postValue(poAmendedModels);
        }
    }

    private JSONObject getPoParams(FilterModel model) {
        // With an applied filter, non-positive values fall back: department to 0, site to the
        // user's own site, dates to empty strings, so site 0 and date-from 0 send mySiteId() and
        // "". Without a filter, an empty from-date and today's date from
        // System.currentTimeMillis() are sent.
        if (model.isApplied())
            return getPoParams(model.getOffset(),
                    model.getForTabPosition(),
                    model.getStoreDepartmentId() > 0 ? model.getStoreDepartmentId() : 0,
                    model.getStoreSiteId() > 0 ? model.getStoreSiteId() : AppUtils.mySiteId(),
                    model.getStoreDateFrom() > 0 ? DateUtils.getFilterDate(true, model.getStoreDateFrom()) : "",
                    model.getStoreDateTo() > 0 ? DateUtils.getFilterDate(true, model.getStoreDateTo()) : "",
                    model.getSearch());
        else
            return getPoParams(model.getOffset(),
                    model.getForTabPosition(),
                    0,
                    AppUtils.mySiteId(),
                    "",
                    DateUtils.getFilterDate(true, System.currentTimeMillis()),
                    model.getSearch());
    }

    private JSONObject getPoParams(int offset, int forTab, int department,
                                   int siteId, String dateFrom, String dateTo, String search) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_PO_LIST");
            params.put("emp_id", AppUtils.myEmpId());
            params.put("site_id", siteId);
            params.put("department_id", department);
            params.put("offset", offset);
            // Page size is fixed at 10 rows here.
            params.put("limit", 10);
            // Search is sent as an integer parsed from the text; text that StringUtils.isInvalid
            // rejects sends an empty string instead.
            params.put("search", StringUtils.isInvalid(search) ? "" : NumericUtils.parseInt(search));
            params.put("from", dateFrom);
            params.put("to", dateTo);
            //ActualPo = 1
            //AmmendedPo = 2
            //LowPricePo = 0
            params.put("po_type", forTab);
            params.put("status", 0);
        } catch (Exception e) {
            // A failure while filling params is printed and the partly filled object is still
            // returned and sent.
            e.printStackTrace();
        }
        return params;
    }

    /**
     * forTab picks which single-order LiveData gets the result; values other than 0 and 1 go to
     * the amended holder.
     */
    public void viewPo(int poId, int departmentId, int forTab) {
        volley().executeServicesPostRequest(getViewParams(poId, departmentId),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("po_view_list")) {
                            new DetailsParser((isSuccess, poModel) -> {
                                if (poModel != null) {
                                    // Reinitialises DetailsRepo and records the source tab on the
                                    // new instance before the order is posted, so observers
                                    // reading DetailsRepo find the tab already set.
                                    DetailsRepo.initialise();
                                    DetailsRepo.getInstance().setFromTab(forTab);
                                    if (forTab == 0) {
                                        poLPModelMutable.postValue(poModel);
                                    } else if (forTab == 1) {
                                        poActualModelMutable.postValue(poModel);
                                    } else {
                                        poAmendedModelMutable.postValue(poModel);
                                    }
                                    // Success is reported only after the order is posted; a parse
                                    // that yields no order reports an error instead.
                                    setPhpRequestSuccess(response);
                                } else {
                                    postError("Po details not found!");
                                }
                            }).execute(response.toString());
                        } else {
                            // Without po_view_list, the server's error_desc is posted as the
                            // error.
                            postError(response.optString("error_desc"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        setRequestFailure(error);
                    }
                }, false);
    }

    private JSONObject getViewParams(int poId, int department) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_PO_VIEW");
            params.put("emp_id", AppUtils.myEmpId());
            // The site is always the user's own here, while list requests can carry a filtered
            // site.
            params.put("site_id", AppUtils.mySiteId());
            params.put("department_id", department);
            params.put("po_id", poId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        // Cancels requests under this class's TAG by delegating to the overload.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String requestTag) {
        volley().cancelRequest(requestTag);
    }
}
