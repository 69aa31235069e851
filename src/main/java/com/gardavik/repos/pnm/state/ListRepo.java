/*
 * Loads paged lists of plants and of equipment for a site, keeps the pages loaded so far for each
 * kind, and publishes each kind through its own LiveData. getPlantAndMachineries takes the kind
 * from the FilterModel and clears that kind's list on page 1. It then posts a request and, when
 * parsing succeeds, appends the page and reposts the whole list. On any failure it reposts the
 * current list unchanged and posts an error. onViewPnm starts a fresh DetailsRepo and publishes
 * the chosen item.
 */
package com.gardavik.repos.pnm.state;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.networks.Error;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.pnm.PnmParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {
    public static final String TAG = ListRepo.class.getName();
    public static final Object INSTANCE_LOCK = new Object();
    public static ListRepo listRepo;
    private MutableLiveData<List<PnmModel>> plantModelsMutable;
    private MutableLiveData<List<PnmModel>> machineModelsMutable;
    /**
     * These lists collect pages across calls; the same list objects are posted each time, so
     * observers get one growing reference.
     */
    private List<PnmModel> plantModels, machineModels;
    private MutableLiveData<PnmModel> pnmModelMutable;

    public static ListRepo getInstance() {
        return listRepo;
    }

    /**
     * Returns the existing instance if there is one; only the first call builds it.
     */
    public static ListRepo initialise(Context context) {
        if (listRepo == null) {
            synchronized (INSTANCE_LOCK) {
                listRepo = new ListRepo(context.getApplicationContext());
            }
        }

        return listRepo;
    }

    private ListRepo(Context context) {
        initialiseSuper();

        //creating mutable live data for plant
        plantModelsMutable = new MutableLiveData<>();
        machineModelsMutable = new MutableLiveData<>();
        plantModels = new ArrayList<>();
        machineModels = new ArrayList<>();

        pnmModelMutable = new MutableLiveData<>();
    }

    public static void destroy() {
        // Clears the static reference, so the next initialise builds a new instance.
        listRepo = null;
    }

    public MutableLiveData<List<PnmModel>> getPlantModelsMutable() {
        return plantModelsMutable;
    }

    public MutableLiveData<List<PnmModel>> getMachineModelsMutable() {
        return machineModelsMutable;
    }

    public MutableLiveData<PnmModel> getPnmModelMutable() {
        return pnmModelMutable;
    }

    @Override
    public void reset() {
    }

    public void getPlantAndMachineries(final FilterModel filterModel) {
        // Page 1 starts a new listing, so only that kind's list is cleared; other pages append
        // to what is already loaded.
        if (filterModel.getPageNo() == 1) {
            if (filterModel.isPnmPlant()) {
                plantModels.clear();
            } else machineModels.clear();
        }

        // The response holds the page under data.plants or data.equipments, matching the kind in
        // the filter.
        volley().executePostJsonRequest("https://erp.example/api/equipment/v1/sitewise_equipments_plants", getStateParams(filterModel), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("data")) {
                    (new PnmParser((result, list) -> {
                        // A false parser result is handled like a failed request: the existing
                        // list is reposted and an error is posted.
                        if (result) {
                            if (filterModel.isPnmPlant()) {
                                plantModels.addAll(list);
                                plantModelsMutable.postValue(plantModels);
                            } else {
                                machineModels.addAll(list);
                                machineModelsMutable.postValue(machineModels);
                            }
                        } else {
                            onListRequestFailed(filterModel);
                            postError(new Error("No plants found!"));
                        }
                    })).execute(filterModel.isPnmPlant() ? response.optJSONObject("data").optJSONArray("plants").toString() : response.optJSONObject("data").optJSONArray("equipments").toString());

                } else {
                    onListRequestFailed(filterModel);
                    // The error names the kind and the server text, for example "Equipment - "
                    // followed by responseDescription.
                    postError(new Error(String.format("%s - %s", filterModel.isPnmPlant() ? "Plant" : "Equipment", response.optString("responseDescription"))));
                }
            }

            @Override
            public void onError(VolleyError error) {
                onListRequestFailed(filterModel);
                postError(new Error(error));
            }
        }, false, true);
    }

    /**
     * Reposts the list as it stands so observers still get a value; after a failed page 1 that
     * list is empty, because it was cleared before the request.
     */
    private void onListRequestFailed(final FilterModel filterModel) {
        if (filterModel.isPnmPlant()) {
            plantModelsMutable.postValue(plantModels);
        } else machineModelsMutable.postValue(machineModels);
    }

    /**
     * DetailsRepo is initialised before the model is posted, so it exists when observers react.
     * The model is not handed to it here; setViewModel still has to be called on it.
     */
    public void onViewPnm(PnmModel pnmModel) {
        DetailsRepo.initialise(pnmModel.isPlant());
        pnmModelMutable.postValue(pnmModel);
    }

    // specifyType: 2 for plants, 1 for equipments
    private JSONObject getStateParams(final FilterModel filterModel) {
        // An applied filter uses the chosen store site id; otherwise the user's own site is used.
        if (filterModel.isApplied()) {
            return getStateParams(filterModel.isPnmPlant() ? 2 : 1, filterModel.getPageNo(), filterModel.getStoreSiteId(), filterModel.getSearch());
        } else
            return getStateParams(filterModel.isPnmPlant() ? 2 : 1, filterModel.getPageNo(), AppUtils.mySiteId(), filterModel.getSearch());
    }

    /**
     * Page length is fixed at 10, and the key names follow moduleId: moduleId 2 with pageNo 3
     * gives plantPageNo 3 and plantPageLength 10, and any other id uses the equipment keys. A
     * JSONException is only printed, and the object built so far is still returned.
     */
    private JSONObject getStateParams(int moduleId, int pageNo, int siteId, String search) {
        JSONObject params = new JSONObject();

        try {
            params.put("specifyType", moduleId);
            params.put(moduleId == 2 ? "plantPageNo" : "equipmentPageNo", pageNo);
            params.put(moduleId == 2 ? "plantPageLength" : "equipmentPageLength", 10);
            params.put("siteId", siteId);
            params.put("search", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public void cancelRequests() {
        // Cancels the requests registered under this class's TAG.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }
}
