/*
 * Provides the option lists used for filtering in Store and PNM screens, each through its own
 * LiveData. Sites, departments and service requests come from data already in memory and are
 * posted at once. PNM states, categories, service types and service states are fetched with GET
 * requests. A parser then turns the response's data array into models, and the parser's callback
 * posts them. Each fetch posts null when the data key is missing or the request fails. Calls share
 * no state beyond their own LiveData, so they can run in any order.
 */
package com.gardavik.repos;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.pnm.services.Request;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.pnm.CategoryModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.models.pnm.service.ServiceRequestModel;
import com.gardavik.models.pnm.service.ServiceStateModel;
import com.gardavik.models.pnm.service.ServiceTypeModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.pnm.PnmStateParser;
import com.gardavik.parsers.pnm.service.StateParser;
import com.gardavik.parsers.pnm.service.TypeParser;
import com.gardavik.parsers.pnm.state.CategoryParser;
import com.gardavik.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

public final class FilterRepo extends AppBaseRepo {

    public static final String TAG = FilterRepo.class.getName();

    /**
     * Each LiveData holds the latest list of one filter kind. For the fetched kinds, null means
     * the load failed or the response had no data.
     */
    private MutableLiveData<List<StoreSiteModel>> storeSiteModelsMutable;
    private MutableLiveData<List<DepartmentModel>> storeDepartmentModelsMutable;
    private MutableLiveData<List<ServiceRequestModel>> pnmServiceRequestModelsMutable;
    private MutableLiveData<List<ServiceTypeModel>> pnmServiceTypeModelsMutable;
    private MutableLiveData<List<ServiceStateModel>> pnmServiceStateModelsMutable;
    private MutableLiveData<List<PnmStateModel>> pnmStateModelsMutable;
    private MutableLiveData<List<CategoryModel>> pnmCategoryModelsMutable;

    public FilterRepo(Context context) {
        // Creates every LiveData up front so callers can observe before any load is started.
        initialiseSuper();

        storeSiteModelsMutable = new MutableLiveData<>();
        storeDepartmentModelsMutable = new MutableLiveData<>();
        pnmServiceRequestModelsMutable = new MutableLiveData<>();
        pnmServiceTypeModelsMutable = new MutableLiveData<>();
        pnmServiceStateModelsMutable = new MutableLiveData<>();
        pnmStateModelsMutable = new MutableLiveData<>();
        pnmCategoryModelsMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<StoreSiteModel>> getStoreSiteModelsMutable() {
        return storeSiteModelsMutable;
    }

    public MutableLiveData<List<DepartmentModel>> getStoreDepartmentModelsMutable() {
        return storeDepartmentModelsMutable;
    }

    public MutableLiveData<List<ServiceRequestModel>> getPnmServiceRequestModelsMutable() {
        return pnmServiceRequestModelsMutable;
    }

    public MutableLiveData<List<ServiceTypeModel>> getPnmServiceTypeModelsMutable() {
        return pnmServiceTypeModelsMutable;
    }

    public MutableLiveData<List<ServiceStateModel>> getPnmServiceStateModelsMutable() {
        return pnmServiceStateModelsMutable;
    }

    public MutableLiveData<List<PnmStateModel>> getPnmStateModelsMutable() {
        return pnmStateModelsMutable;
    }

    public MutableLiveData<List<CategoryModel>> getPnmCategoryModelsMutable() {
        return pnmCategoryModelsMutable;
    }

    /*
    This methods handles apis for Store
     */

    public void getStoreSites() {
        // Makes no request: the sites are taken from the user model that AppUtils already holds.
        storeSiteModelsMutable.postValue(AppUtils.userModel().getSiteModels());
    }

    /**
     * Departments come from RolesManager for the given module and permission ids, so the list
     * depends on the user's roles rather than on a server call.
     */
    public void getStoreDepartments(int MODULE_ID, int PERMISSION_ID) {
        storeDepartmentModelsMutable.postValue(RolesManager.getInstance().getDepartmentModels(MODULE_ID,
                PERMISSION_ID));
    }

    /*
    This methods handles apis for PNM
     */

    public void getPnmStates(boolean isPlantStates) {
        // isPlantStates chooses between the plant-state endpoint and the active equipment-state
        // endpoint. The same flag is passed to PnmStateParser so it reads the matching format.
        volley().executeGetRequest(isPlantStates ?
                        "http://erp.erp-suite.example/api/plant/v1/get_plant_states" :
                        "http://erp.erp-suite.example/api/equipmentstate/v1/active_equipment_state_list",
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Only a response with a data key is parsed. Anything else posts null, the
                        // same as a network error.
                        if (response.has("data")) {
                            new PnmStateParser(AppUtils.context(), isPlantStates, (resultCode, results) -> {
                                pnmStateModelsMutable.postValue(results);
                            }).execute(response.optJSONArray("data").toString());
                        } else {
                            pnmStateModelsMutable.postValue(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        pnmStateModelsMutable.postValue(null);
                    }
                }, false, true);
    }

    public void getPnmCategories(int siteId) {
        // The site id is added to the end of the path. For example, siteId 7 makes the path end in
        // /7, so categories are listed per site.
        volley().executeGetRequest("http://erp.erp-suite.example/api/equipmentcategory/v1/active_machinery_categories/"
                        + siteId,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("data")) {
                            // The parser runs on the data array's JSON text, and its callback
                            // posts the parsed categories.
                            new CategoryParser((resultCode, results) -> {
                                pnmCategoryModelsMutable.postValue(results);
                            }).execute(response.optJSONArray("data").toString());
                        } else {
                            pnmCategoryModelsMutable.postValue(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        pnmCategoryModelsMutable.postValue(null);
                    }
                }, false, true);
    }

    public void getPnmServiceRequests() {
        // Service requests are a fixed list supplied by Request, and no server call is made.
        pnmServiceRequestModelsMutable.postValue(Request.getServiceRequests());
    }

    public void getPnmServiceTypes() {
        // Same pattern as the other fetches: parse data with TypeParser on success, and post null
        // on a missing key or an error.
        volley().executeGetRequest("http://erp.erp-suite.example/api/servicetype/v1/active_servicetypelist",
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("data")) {
                            new TypeParser(((resultCode, results) -> {
                                pnmServiceTypeModelsMutable.postValue(results);
                            })).execute(response.optJSONArray("data").toString());
                        } else {
                            pnmServiceTypeModelsMutable.postValue(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        pnmServiceTypeModelsMutable.postValue(null);
                    }
                }, false, true);
    }

    public void getPnmServiceStates() {
        // The service states are parsed by StateParser. A missing data key or a failed request
        // posts null.
        volley().executeGetRequest("http://erp.erp-suite.example/api/planForService/v1/service_state_list",
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("data")) {
                            new StateParser((resultCode, results) -> {
                                pnmServiceStateModelsMutable.postValue(results);
                            }).execute(response.optJSONArray("data").toString());
                        } else {
                            pnmServiceStateModelsMutable.postValue(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        pnmServiceStateModelsMutable.postValue(null);
                    }
                }, false, true);
    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        // Cancels queued Volley requests that carry the given tag. The no-argument version passes
        // this class's TAG.
        volley().cancelRequest(tag);
    }

    @Override
    public void reset() {

    }
}
