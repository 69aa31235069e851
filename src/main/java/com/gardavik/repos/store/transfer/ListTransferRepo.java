/*
 * Loads paged lists of open and closed transfer records, and the details of a single transfer,
 * from a services endpoint and publishes the results through LiveData holders. getTransfers builds
 * a request body from a FilterModel, sends it through volley(), parses the returned "row" array
 * with a ListTransferParser, appends the rows to that tab's accumulated list and posts the list
 * through updateListMutables. A request with offset 0 clears the tab's list and raises its
 * generation counter, so pages that arrive from earlier requests are dropped. viewTransfers
 * fetches one record's details and posts them to the open or closed detail holder chosen by
 * isOpen, or posts null on failure. Tab position 0 means open; getTransfers treats any other value
 * as closed, while updateListMutables posts only for 0 and 1.
 */
package com.gardavik.repos.store.transfer;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.transfer.TransferModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.transfer.DetailsTransferParser;
import com.gardavik.parsers.store.transfer.ListTransferParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListTransferRepo extends AppBaseRepo {

    public static final String TAG = ListTransferRepo.class.getName();

    /**
     * Each post hands observers the accumulated list field itself, so every page for a tab is
     * delivered in the same list object.
     */
    private MutableLiveData<List<TransferModel>> transfersOpenMutable;
    private MutableLiveData<List<TransferModel>> transfersClosedMutable;

    /**
     * Rows gathered across pages for each tab; only a getTransfers call with offset 0 clears them.
     */
    private List<TransferModel> transferModelsOpen;
    private List<TransferModel> transferModelsClosed;

    /**
     * Raised each time the matching list is emptied, so pages requested before that are dropped.
     */
    private int transfersOpenGeneration;
    private int transfersClosedGeneration;

    /**
     * Detail holders for viewTransfers; a null value means that detail request failed.
     */
    private MutableLiveData<TransferViewModel> transferOpenMutable;
    private MutableLiveData<TransferViewModel> transferClosedMutable;

    public ListTransferRepo() {
        initialiseSuper();

        transfersOpenMutable = new MutableLiveData<>();
        transfersClosedMutable = new MutableLiveData<>();

        transferModelsOpen = new ArrayList<>();
        transferModelsClosed = new ArrayList<>();

        transferOpenMutable = new MutableLiveData<>();
        transferClosedMutable = new MutableLiveData<>();
    }

    // ------------------------ Getters ------------------------
    public MutableLiveData<List<TransferModel>> getTransfersOpenMutable() {
        return transfersOpenMutable;
    }

    public MutableLiveData<List<TransferModel>> getTransfersClosedMutable() {
        return transfersClosedMutable;
    }

    public MutableLiveData<TransferViewModel> getTransferOpenMutable() {
        return transferOpenMutable;
    }

    public MutableLiveData<TransferViewModel> getTransferClosedMutable() {
        return transferClosedMutable;
    }
    // ---------------------- END Getters ----------------------

    public void forceRefresh(FilterModel filterModel) {
        getTransfers(filterModel);
    }

    public void getTransfers(FilterModel filterModel) {
        // Clearing the list and raising the generation before sending makes pages still in flight
        // stale. Example: a page at offset 10 is sent under generation 3, the user refreshes
        // (generation 4), and when the old page arrives 3 != 4, so it is discarded.
        if (filterModel.getOffset() == 0) {
            if (filterModel.getForTabPosition() == 0) {
                transferModelsOpen.clear();
                transfersOpenGeneration++;
            } else {
                transferModelsClosed.clear();
                transfersClosedGeneration++;
            }
        }
        // The generation is captured at send time and compared with the current value once parsing
        // finishes.
        final int generation = filterModel.getForTabPosition() == 0
                ? transfersOpenGeneration : transfersClosedGeneration;
        volley().executeServicesPostRequest(
                getTransferParams(filterModel),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        setPhpRequestSuccess(response, true);

                        // When result_data is missing or the row array is empty, the server
                        // message is posted as an error and the current list is still posted, so
                        // observers get an update even when no rows arrive.
                        if (response.has("result_data")) {
                            JSONArray jsonArray = response.optJSONObject("result_data")
                                    .optJSONArray("row");

                            if (!Utils.isEmpty(jsonArray)) {
                                new ListTransferParser(
                                        (isSuccess, transfers) -> {
                                            // A null result posts a generic error and no list
                                            // update.
                                            if (transfers == null) {
                                                postError("No transfer requests found!");
                                            } else if (generation != (filterModel.getForTabPosition() == 0
                                                    ? transfersOpenGeneration : transfersClosedGeneration)) {
                                                // The list was emptied after this request was sent,
                                                // so this page no longer belongs to it.
                                                return;
                                            } else {
                                                // Rows are appended in the order responses finish
                                                // parsing, not necessarily the order the requests
                                                // were sent.
                                                if (filterModel.getForTabPosition() == 0) {
                                                    transferModelsOpen.addAll(transfers);
                                                } else {
                                                    transferModelsClosed.addAll(transfers);
                                                }

                                                updateListMutables(filterModel);
                                            }
                                        }
                                ).execute(jsonArray.toString());
                            } else {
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
                        setRequestFailure(error);
                    }
                }, false);
    }

    @Override
    public void updateListMutables(FilterModel filterModel) {
        // Only tabs 0 and 1 post anything; any other tab position leaves both holders unchanged.
        if (filterModel.getForTabPosition() == 0) {
            transfersOpenMutable.postValue(transferModelsOpen);
        } else if (filterModel.getForTabPosition() == 1) {
            transfersClosedMutable.postValue(transferModelsClosed);
        }
    }

    private JSONObject getTransferParams(FilterModel filterModel) {
        // With an applied filter, each field falls back to a default when it is not positive.
        // Example: a department id of 0 sends every stock department from RolesManager, a site id
        // of 5 sends 5, and a date of 0 sends "".
        if (filterModel.isApplied()) {
            return getTransferParams(filterModel.getForTabPosition(),
                    filterModel.getOffset(),
                    filterModel.getStoreDepartmentId() > 0
                    ? Collections.singletonList(filterModel.getStoreDepartmentId())
                            : RolesManager.getStockDepartments(),
                    filterModel.getStoreSiteId() > 0 ? filterModel.getStoreSiteId() : AppUtils.mySiteId(),
                    filterModel.getStoreDateFrom() > 0
                    ? DateUtils.getFilterDate(true, filterModel.getStoreDateFrom())
                    : "",
                    filterModel.getStoreDateTo() > 0
                    ? DateUtils.getFilterDate(true, filterModel.getStoreDateTo())
                    : "",
                    filterModel.getSearch(),
                    0);
        } else {
            // Without an applied filter, only the tab, the offset and the search text come from
            // the filter; the department list and site use the user's defaults and the dates stay
            // empty.
            return getTransferParams(filterModel.getForTabPosition(),
                    filterModel.getOffset(),
                    RolesManager.getStockDepartments(),
                    AppUtils.mySiteId(),
                    "",
                    "",
                    filterModel.getSearch(),
                    0);
        }
    }

    /**
     * Builds the list request body; the keys and values here are what the server receives.
     */
    private JSONObject getTransferParams(int forTabPosition,
                                         int offset,
                                         List<Integer> storeDepartmentIdList,
                                         int storeSiteId,
                                         String storeDateFrom,
                                         String storeDateTo,
                                         String search,
                                         int status) {

        JSONObject object = new JSONObject();
        try {
            object.put("REQUEST_TYPE_SENT", "GET_RECEIPTS_LISTS");
            object.put("emp_id", AppUtils.myEmpId());

            object.put("site_id", storeSiteId);

            JSONArray array = new JSONArray();
            // Each department id becomes one array element, so a single filtered department is
            // still sent as a one-element array.
            for (Integer i : storeDepartmentIdList) {
                array.put(i);
            }
            object.put("department_id", array);

            object.put("offset", offset);
            // The page size is fixed at 10 and the offset is sent as given, so paging depends on
            // the caller advancing the offset.
            object.put("limit", 10);

            // Tab 0 sends is_open 1; every other tab sends 0.
            object.put("is_open", forTabPosition == 0 ? 1 : 0);

            // An invalid search string is replaced with "", so the key is always present.
            object.put("search_keyword", StringUtils.isInvalid(search) ? "" : search);

            object.put("from_date", storeDateFrom);
            object.put("to_date", storeDateTo);

            // Both callers pass 0 here.
            object.put("status", status);

        } catch (Exception e) {
            // On any exception the keys put so far are kept and the partly filled object is still
            // returned and sent.
            e.printStackTrace();
        }
        return object;
    }

    public void viewTransfers(int transferId, boolean isOpen) {
        // The details repo is initialised before each detail request is sent.
        DetailsTransferRepo.initialise(AppUtils.context(), false);

        volley().executeServicesPostRequest(
                getViewParams(transferId),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The whole response, not just this key, is handed to the parser.
                        if (response.has("recieptDetails")) {

                            new DetailsTransferParser(
                                    (isSuccess, viewResponse) -> {
                                        if (viewResponse != null) {
                                            if (isOpen)
                                                transferOpenMutable.postValue(viewResponse);
                                            else
                                                transferClosedMutable.postValue(viewResponse);
                                        } else {
                                            // Null is posted before the error, so an observer of
                                            // the holder sees the failure even if it ignores
                                            // errors.
                                            onViewRequestFailed(isOpen);
                                            postError(isOpen, "Transfer details not found!");
                                        }
                                    }
                            ).execute(response.toString());

                        } else {
                            onViewRequestFailed(isOpen);
                            postError(isOpen, response.optString("error_desc"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        onViewRequestFailed(isOpen);
                        // Unlike the other two failure paths, the VolleyError itself is passed on
                        // rather than a message string.
                        postError(isOpen, error);
                    }
                }, false);
    }

    /**
     * Posting null to the holder selected by isOpen lets its observer tell a failed request apart
     * from a pending one.
     */
    private void onViewRequestFailed(boolean isOpen) {
        if (isOpen)
            transferOpenMutable.postValue(null);
        else
            transferClosedMutable.postValue(null);
    }

    /**
     * Builds the detail request body for one transfer id together with the user's site and
     * employee ids.
     */
    private JSONObject getViewParams(int transferId) {
        JSONObject object = new JSONObject();
        try {
            object.put("REQUEST_TYPE_SENT", "GET_RECEIPTS_DETAILS");
            object.put("reciept_id", transferId);
            object.put("site_id", AppUtils.mySiteId());
            object.put("emp_id", AppUtils.myEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void cancelRequests(String className) {
        // Cancels pending requests registered under the given name.
        volley().cancelRequest(className);
    }

    @Override
    public void reset() {
    }

    @Override
    public void cancelRequests() {

    }
}
