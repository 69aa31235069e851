/*
 * Backs the item-search screens of a store requisition. Each find method builds a JSON request
 * body, posts it through the Volley manager from AppBaseRepo, hands the result_data array to a
 * matching parser, and publishes the parsed list on its own list LiveData. The user's pick from a
 * list is posted back into a single-selection LiveData, and later searches read those picks
 * (category, asset, civil material) to scope their requests. Requisition-wide state such as the
 * department, allowed material ids and the boulder and non-mechanical flags is read from and
 * written to the CreateRepo instance. Failures post a short-lived FAILED status and a null or
 * fallback list.
 */
package com.gardavik.repos.store.requisition;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.requisition.AssetCategorySearchParser;
import com.gardavik.parsers.store.requisition.AssetPartSearchParser;
import com.gardavik.parsers.store.requisition.AssetSearchParser;
import com.gardavik.parsers.store.requisition.ChainageSearchParser;
import com.gardavik.parsers.store.requisition.CivilBrandSearchParser;
import com.gardavik.parsers.store.requisition.CivilSearchParser;
import com.gardavik.parsers.store.requisition.HeaSearchParser;
import com.gardavik.parsers.store.requisition.HoDSearchParser;
import com.gardavik.parsers.store.requisition.IssuerSearchParser;
import com.gardavik.parsers.store.requisition.LubricantSearchParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ConstantConditions silences nullability warnings on the getValue() chains over selection
 * LiveData, which can hold null; Convert2Lambda covers the anonymous response listeners.
 */
@SuppressWarnings({"ConstantConditions", "Convert2Lambda"})
public class ItemRepo extends AppBaseRepo {
    // Tag handed to the Volley manager by cancelRequests(); it is the fully qualified class name.
    public static final String TAG = "com.gardavik.repos.store.requisition.ItemRepo";

    // Obtained from CreateRepo.getInstance() rather than created here, so the department, id lists
    // and flags that go into requests come from that instance.
    private CreateRepo createRepo;

    // Screen-wide load status; onRequestFailed sets it to FAILED and later clears it back to null.
    private MutableLiveData<ContentStatusModel> contentStatusModelMutable;
    // Which search the screen is showing, as an int set through setSearchType; this class only
    // stores and exposes it.
    private MutableLiveData<Integer> searchTypeMutable;

    // Single selections, each holding the item the user picked from the matching list.
    // findCivilMaterialBrands, findAssets and findAssetParts read these with getValue(), so the
    // pick must already be delivered before those calls.
    private MutableLiveData<HodSearchModel> hodSearchModelMutable;
    private MutableLiveData<IssuerSearchModel> issuerSearchModelMutable;
    // Despite its name, it is typed and fed with ChainageSearchModel through
    // setStoreSearchModelMutable.
    private MutableLiveData<ChainageSearchModel> storeSearchModelMutable;
    private MutableLiveData<CivilSearchModel> civilSearchModelMutable;
    private MutableLiveData<CivilBrandSearchModel> civilBrandSearchModelMutable;
    private MutableLiveData<AssetCategorySearchModel> assetCategorySearchModelMutable;
    private MutableLiveData<AssetSearchModel> assetSearchModelMutable;
    private MutableLiveData<AssetPartSearchModel> assetPartSearchModelMutable;
    private MutableLiveData<DieselSearchModel> dieselSearchModelMutable;
    private MutableLiveData<HeaSearchModel> heaSearchModelMutable;
    private MutableLiveData<LubricantNameSearchModel> lubricantNameSearchModelMutable;

    // Result lists, one per search, replaced on each response. Null means the list was cleared or
    // a request failed. Some lists are set to null when an upstream search starts.
    private MutableLiveData<List<HodSearchModel>> hodSearchModelsMutable;
    private MutableLiveData<List<IssuerSearchModel>> issuerSearchModelsMutable;
    private MutableLiveData<List<ChainageSearchModel>> chainageSearchModelsMutable;
    private MutableLiveData<List<CivilSearchModel>> civilSearchModelsMutable;
    private MutableLiveData<List<CivilBrandSearchModel>> civilBrandSearchModelsMutable;
    private MutableLiveData<List<AssetCategorySearchModel>> assetCategorySearchModelsMutable;
    private MutableLiveData<List<AssetSearchModel>> assetSearchModelsMutable;
    private MutableLiveData<List<AssetPartSearchModel>> assetPartSearchModelsMutable;
    private MutableLiveData<List<DieselSearchModel>> dieselSearchModelsMutable;
    private MutableLiveData<List<HeaSearchModel>> heaSearchModelsMutable;
    private MutableLiveData<List<LubricantNameSearchModel>> lubricantNameSearchModelsMutable;

    // Full asset list last loaded for the selected category. findKeyInAssetSearchModels filters
    // this cache locally instead of asking the server again, and findAssets reposts it when a
    // fetch fails.
    private List<AssetSearchModel> assetSearchModels;


    // The mutables are created only after CreateRepo is obtained and the base is initialised.
    // Every getter and find method relies on initMutables having run, since the fields start out
    // null.
    public ItemRepo(Context context) {
        this.createRepo = CreateRepo.getInstance();
        initialiseSuper();
        initMutables();
    }

    // Every LiveData starts with no value, so getValue() on a selection returns null until
    // something is posted and delivered.
    private void initMutables() {
        contentStatusModelMutable = new MutableLiveData<>();
        searchTypeMutable = new MutableLiveData<>();

        hodSearchModelMutable = new MutableLiveData<>();
        issuerSearchModelMutable = new MutableLiveData<>();
        storeSearchModelMutable = new MutableLiveData<>();
        civilSearchModelMutable = new MutableLiveData<>();
        civilBrandSearchModelMutable = new MutableLiveData<>();
        assetCategorySearchModelMutable = new MutableLiveData<>();
        assetSearchModelMutable = new MutableLiveData<>();
        assetPartSearchModelMutable = new MutableLiveData<>();
        dieselSearchModelMutable = new MutableLiveData<>();
        heaSearchModelMutable = new MutableLiveData<>();
        lubricantNameSearchModelMutable = new MutableLiveData<>();

        hodSearchModelsMutable = new MutableLiveData<>();
        issuerSearchModelsMutable = new MutableLiveData<>();
        chainageSearchModelsMutable = new MutableLiveData<>();
        civilSearchModelsMutable = new MutableLiveData<>();
        civilBrandSearchModelsMutable = new MutableLiveData<>();
        assetCategorySearchModelsMutable = new MutableLiveData<>();
        assetSearchModelsMutable = new MutableLiveData<>();
        assetPartSearchModelsMutable = new MutableLiveData<>();
        dieselSearchModelsMutable = new MutableLiveData<>();
        heaSearchModelsMutable = new MutableLiveData<>();
        lubricantNameSearchModelsMutable = new MutableLiveData<>();

        assetSearchModels = new ArrayList<>();
    }

    // Returns the department held by CreateRepo. findHoDs and findIssuers send its id, so a
    // department must be set before those searches run.
    public DepartmentModel getDepartmentModel() {
        return createRepo.getDepartmentModel();
    }

    @Override
    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return contentStatusModelMutable;
    }

    public MutableLiveData<Integer> getSearchTypeMutable() {
        return searchTypeMutable;
    }

    // postValue lets this be called off the main thread. Observers get the value once the main
    // thread runs it, and if several values are posted before then, only the last is delivered.
    public void setSearchType(int searchType) {
        searchTypeMutable.postValue(searchType);
    }

    public MutableLiveData<HodSearchModel> getHodSearchModelMutable() {
        return hodSearchModelMutable;
    }

    public MutableLiveData<IssuerSearchModel> getIssuerSearchModelMutable() {
        return issuerSearchModelMutable;
    }

    public MutableLiveData<ChainageSearchModel> getStoreSearchModelMutable() {
        return storeSearchModelMutable;
    }

    public MutableLiveData<CivilSearchModel> getCivilSearchModelMutable() {
        return civilSearchModelMutable;
    }

    public MutableLiveData<CivilBrandSearchModel> getCivilBrandSearchModelMutable() {
        return civilBrandSearchModelMutable;
    }

    public MutableLiveData<AssetCategorySearchModel> getAssetCategorySearchModelMutable() {
        return assetCategorySearchModelMutable;
    }

    public MutableLiveData<AssetSearchModel> getAssetSearchModelMutable() {
        return assetSearchModelMutable;
    }

    public MutableLiveData<AssetPartSearchModel> getAssetPartSearchModelMutable() {
        return assetPartSearchModelMutable;
    }

    public MutableLiveData<DieselSearchModel> getDieselSearchModelMutable() {
        return dieselSearchModelMutable;
    }

    public MutableLiveData<HeaSearchModel> getHeaSearchModelMutable() {
        return heaSearchModelMutable;
    }

    public MutableLiveData<LubricantNameSearchModel> getLubricantNameSearchModelMutable() {
        return lubricantNameSearchModelMutable;
    }

    // Selections are posted, not set, so a getValue() right after one of these setters can still
    // return the previous pick. Searches that depend on a selection should run only after it has
    // been delivered.
    public void setHodSearchModelMutable(HodSearchModel hodSearchModel) {
        hodSearchModelMutable.postValue(hodSearchModel);
    }

    public void setIssuerSearchModelMutable(IssuerSearchModel issuerSearchModel) {
        issuerSearchModelMutable.postValue(issuerSearchModel);
    }

    public void setStoreSearchModelMutable(ChainageSearchModel chainageSearchModel) {
        storeSearchModelMutable.postValue(chainageSearchModel);
    }

    public void setCivilSearchModel(CivilSearchModel civilSearchModel) {
        civilSearchModelMutable.postValue(civilSearchModel);
    }

    public void setCivilBrandSearchModel(CivilBrandSearchModel civilBrandSearchModel) {
        civilBrandSearchModelMutable.postValue(civilBrandSearchModel);
    }

    public void setAssetCategorySearchModel(AssetCategorySearchModel assetCategorySearchModel) {
        assetCategorySearchModelMutable.postValue(assetCategorySearchModel);
    }

    public void setAssetSearchModel(AssetSearchModel assetSearchModel) {
        assetSearchModelMutable.postValue(assetSearchModel);
    }

    public void setAssetPartSearchModel(AssetPartSearchModel assetPartSearchModel) {
        assetPartSearchModelMutable.postValue(assetPartSearchModel);
    }

    public void setDieselSearchModel(DieselSearchModel dieselSearchModel) {
        dieselSearchModelMutable.postValue(dieselSearchModel);
    }

    public void setHeaSearchModel(HeaSearchModel heaSearchModel) {
        heaSearchModelMutable.postValue(heaSearchModel);
    }

    public void setLubricantNameSearchModel(LubricantNameSearchModel lubricantNameSearchModel) {
        lubricantNameSearchModelMutable.postValue(lubricantNameSearchModel);
    }

    public MutableLiveData<List<HodSearchModel>> getHodSearchModelsMutable() {
        return hodSearchModelsMutable;
    }

    public MutableLiveData<List<IssuerSearchModel>> getIssuerSearchModelsMutable() {
        return issuerSearchModelsMutable;
    }

    public MutableLiveData<List<ChainageSearchModel>> getChainageSearchModelsMutable() {
        return chainageSearchModelsMutable;
    }

    public MutableLiveData<List<CivilSearchModel>> getCivilSearchModelsMutable() {
        return civilSearchModelsMutable;
    }

    public MutableLiveData<List<CivilBrandSearchModel>> getCivilBrandSearchModelsMutable() {
        return civilBrandSearchModelsMutable;
    }

    public MutableLiveData<List<AssetCategorySearchModel>> getAssetCategorySearchModelsMutable() {
        return assetCategorySearchModelsMutable;
    }

    public MutableLiveData<List<AssetSearchModel>> getAssetSearchModelsMutable() {
        return assetSearchModelsMutable;
    }

    public MutableLiveData<List<AssetPartSearchModel>> getAssetPartSearchModelsMutable() {
        return assetPartSearchModelsMutable;
    }

    public MutableLiveData<List<DieselSearchModel>> getDieselSearchModelsMutable() {
        return dieselSearchModelsMutable;
    }

    public MutableLiveData<List<HeaSearchModel>> getHeaSearchModelsMutable() {
        return heaSearchModelsMutable;
    }

    public MutableLiveData<List<LubricantNameSearchModel>> getLubricantNameSearchModelsMutable() {
        return lubricantNameSearchModelsMutable;
    }


    // Shared failure path for every search. Observers first receive FAILED with a generic message,
    // then the status is posted back to null after the delay passed to ExecutorUtils, so the
    // failure shows once instead of sticking. Each caller posts its own null or fallback list
    // separately.
    private void onRequestFailed() {
        contentStatusModelMutable.postValue(new ContentStatusModel(Status.Content.FAILED, "Something went wrong!"));
        ExecutorUtils.getInstance().executeOnMainDelayed(() -> contentStatusModelMutable.postValue(null), 1000);
    }

    // Searches heads of department matching the query, scoped to the user's site, the department
    // held by CreateRepo and the employee id. As in every find method here, an exception while
    // filling the body is only printed, so the remaining puts are skipped and the request is still
    // sent.
    public void findHoDs(String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_HOD_OF_DEPARTMENT");
            jsonObject.put("search", query);
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("department_id", createRepo.getDepartmentModel().getDeptId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A response without result_data is treated the same as a network error.
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    // The parser receives the array as JSON text. Its callback ignores the status
                    // argument and posts whatever list the parser produced.
                    new HoDSearchParser((status, content) -> hodSearchModelsMutable.postValue(content))
                            .execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    hodSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors take the same path as a missing result_data: a failure status
                // plus a null list.
                onRequestFailed();
                hodSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    // Same shape as findHoDs, but uses SEARCH_ISSUER and fills the issuer list.
    public void findIssuers(String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "SEARCH_ISSUER");
            jsonObject.put("search", query);
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("department_id", createRepo.getDepartmentModel().getDeptId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new IssuerSearchParser((status, content) -> issuerSearchModelsMutable.postValue(content))
                            .execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    issuerSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                issuerSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    // Unlike the HoD and issuer searches, no department_id is sent; chainages are scoped only to
    // site and employee.
    public void findChainages(String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "SEARCH_CHAINAGE");
            jsonObject.put("search", query);
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new ChainageSearchParser((status, content) -> chainageSearchModelsMutable.postValue(content))
                            .execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    chainageSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                chainageSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    // Material search limited to the civil material ids held by CreateRepo. allow_boulder follows
    // the flag set through setRequisitionBoulder, so the same query can return different materials
    // for a boulder requisition.
    public void findCivilMaterials(String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_CIVIL_MATERIAL");
            jsonObject.put("search_material", query);
            jsonObject.put("material_ids", createRepo.getCivilMaterialIds());
            jsonObject.put("company_id", 1);
            jsonObject.put("allow_boulder", createRepo.isBoulderRequisition());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new CivilSearchParser((status, civilSearchModels) -> civilSearchModelsMutable.postValue(civilSearchModels))
                            .execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    civilSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                onRequestFailed();
                civilSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    // Takes no query: it asks for the brands of the civil material currently held in
    // civilSearchModelMutable. A civil material must be selected and delivered before this is
    // called.
    public void findCivilMaterialBrands() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "SEARCH_BRAND");
            jsonObject.put("material_id", civilSearchModelMutable.getValue().getMaterialId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new CivilBrandSearchParser((status, civilBrandSearchModels)
                            -> civilBrandSearchModelsMutable.postValue(civilBrandSearchModels)).execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    civilBrandSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                onRequestFailed();
                civilBrandSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    // Searches asset categories by name for the employee, with no site or department scope.
    public void findAssetCategories(String query) {
        // Assets and parts belong to a category, so their lists are cleared first. This keeps
        // results from the previous category off screen while new categories load.
        assetSearchModelsMutable.postValue(null);
        assetPartSearchModelsMutable.postValue(null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_CATEGORY");
            jsonObject.put("search_category", query);
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new AssetCategorySearchParser((status, models)
                            -> assetCategorySearchModelsMutable.postValue(models)).execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    assetCategorySearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                assetCategorySearchModelsMutable.postValue(null);
            }
        }, false);
    }

    // Replaces the local asset cache with the freshly parsed list, then publishes that list. The
    // cache is this class's own list, filled by addAll, so it stays the full set whatever filtered
    // list is posted later.
    private void updateCategorySearchModels(List<AssetSearchModel> models) {
        assetSearchModels.clear();
        assetSearchModels.addAll(models);
        assetSearchModelsMutable.postValue(models);
    }

    // Checks each cached asset with AssetSearchModel.contains and posts a new list of the matches,
    // leaving the cache untouched. For example, with three cached assets of which one matches, one
    // asset is posted, and the next query is again checked against all three.
    public void findKeyInAssetSearchModels(String query) {
        List<AssetSearchModel> searchModels = new ArrayList<>();
        for (int i = 0; i < assetSearchModels.size(); i++) {
            if (assetSearchModels.get(i).contains(query)) {
                searchModels.add(assetSearchModels.get(i));
            }
        }
        assetSearchModelsMutable.postValue(searchModels);
    }

    // Part results are cleared because they belong to an asset. A query that StringUtils.isInvalid
    // rejects fetches all equipments for the selected category and the user's site, so a category
    // must be selected and delivered first.
    public void findAssets(String query) {
        assetPartSearchModelsMutable.postValue(null);
        // A valid query only filters the assets already loaded; otherwise they are fetched for the selected category
        if (!StringUtils.isInvalid(query)) {
            findKeyInAssetSearchModels(query);
            return;
        }

        AssetCategorySearchModel categorySearchModel = assetCategorySearchModelMutable.getValue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_EQUIPMENTS");
            jsonObject.put("category_id", categorySearchModel.getCategoryId());
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    // A successful parse goes through updateCategorySearchModels, so the cache is
                    // refreshed before the list is shown; later local filtering depends on that
                    // cache.
                    new AssetSearchParser((status, models) -> updateCategorySearchModels(models)).execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    // On failure, the assets from the last successful fetch are posted instead of
                    // null, so the list keeps showing them.
                    assetSearchModelsMutable.postValue(assetSearchModels);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                assetSearchModelsMutable.postValue(assetSearchModels);
            }
        }, false);
    }

    // Parts search. For a mechanical requisition, the selected category and equipment narrow the
    // search, so both must be delivered first. For a non-mechanical one, those ids are left out
    // and non_mechanical is sent as true. The mechanical material ids from CreateRepo are sent
    // either way.
    public void findAssetParts(String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_PART_ID");
            // The flag is read from CreateRepo at call time, both here and for the non_mechanical
            // key below, so toggling it between searches changes the body.
            if (!createRepo.isNonMechanicalRequisition()) {
                jsonObject.put("category_id", assetCategorySearchModelMutable.getValue().getCategoryId());
                jsonObject.put("equipment_id", assetSearchModelMutable.getValue().getEquipmentId());
            }
            jsonObject.put("material_id", createRepo.getMechanicalMaterialIds());
            jsonObject.put("non_mechanical", createRepo.isNonMechanicalRequisition());
            jsonObject.put("search_part", query);
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new AssetPartSearchParser((status, assetParts)
                            -> assetPartSearchModelsMutable.postValue(assetParts)).execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    assetPartSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                assetPartSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    // Same shape as findCivilMaterials, but uses the Hea material ids held by CreateRepo and sends
    // no allow_boulder key.
    public void findHeaMaterials(String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "SEARCH_HR_MATERIAL");
            jsonObject.put("search_material", query);
            jsonObject.put("material_ids", createRepo.getHeaMaterialIds());
            jsonObject.put("company_id", 1);
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new HeaSearchParser((status, heaSearchModels)
                            -> heaSearchModelsMutable.postValue(heaSearchModels)).execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    heaSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                onRequestFailed();
                heaSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    // Fills the same category list as findAssetCategories, so whichever search answered last
    // decides what observers see. Like that search, it first clears the asset and part lists. It
    // is scoped by the equipment category ids in CreateRepo.
    public void findEquipmentCategories(String query) {
        assetSearchModelsMutable.postValue(null);
        assetPartSearchModelsMutable.postValue(null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "SEARCH_EQUIPMENT_CATEGORY");
            jsonObject.put("search_equipment", query);
            jsonObject.put("equipment_id", createRepo.getEquipmentCategoryIds());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new AssetCategorySearchParser((status, assetCategorySearchModels)
                            -> assetCategorySearchModelsMutable.postValue(assetCategorySearchModels)).execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    assetCategorySearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                assetCategorySearchModelsMutable.postValue(null);
            }
        }, false);
    }

    public void findDieselEquipments(String query) {
    }

    // Lubricant search limited to the lubricant ids held by CreateRepo; results go to the
    // lubricant list.
    public void findLubricantNames(String query) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "SEARCH_LUBRICANT");
            jsonObject.put("search_lubricant", query);
            jsonObject.put("lubricant_ids", createRepo.getLubricantIds());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("result_data")) {
                    JSONArray jsonArray = response.optJSONArray("result_data");
                    new LubricantSearchParser((status, lubricantNameSearchModels)
                            -> lubricantNameSearchModelsMutable.postValue(lubricantNameSearchModels)).execute(jsonArray.toString());
                } else {
                    onRequestFailed();
                    lubricantNameSearchModelsMutable.postValue(null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                onRequestFailed();
                lubricantNameSearchModelsMutable.postValue(null);
            }
        }, false);
    }

    @Override
    public void reset() {

    }

    // These pass straight through to CreateRepo, and the flags change later requests. The boulder
    // flag becomes allow_boulder in findCivilMaterials. The non-mechanical flag decides whether
    // findAssetParts sends category and equipment ids.
    public void setRequisitionBoulder(boolean boulder) {
        createRepo.setAddingBoulderItem(boulder);
    }

    public boolean isBoulderRequisition() {
        return createRepo.isBoulderRequisition();
    }

    public void setRequisitionUnapproved(boolean unapproved) {
        createRepo.setRequisitionUnapproved(unapproved);
    }

    public boolean isRequisitionUnapproved() {
        return createRepo.isUnapprovedRequisition();
    }

    public void setRequisitionNonMechanical(boolean nonMechanical) {
        createRepo.setRequisitionNonMechanical(nonMechanical);
    }

    public boolean isNonMechanicalRequisition() {
        return createRepo.isNonMechanicalRequisition();
    }

    // Items are kept by CreateRepo, not here; getItemCountMutable exposes CreateRepo's count
    // LiveData.
    public void addItemRootModel(ItemRootModel itemRootModel) {
        createRepo.addItemRootModel(itemRootModel);
    }

    public MutableLiveData<Integer> getItemCountMutable() {
        return createRepo.getItemsCountMutable();
    }

    // Cancels requests under this class's TAG through the Volley manager; the overload below lets
    // callers pass another tag.
    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }
}
