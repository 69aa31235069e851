/*
 * Loads paged lists of scheduled plant and equipment services, and the details of a single
 * service, from the ERP API, publishing results through LiveData. Plant and equipment results
 * accumulate in separate lists: a first page clears the matching list, later pages append to it,
 * and the whole accumulated list is posted after each page. Responses are handed to ListParser or
 * DetailsParser, whose callbacks post the parsed result; each failure path posts the unchanged
 * list or a null details value and also posts an error through the base repository.
 */
package com.gardavik.repos.pnm.service;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.models.pnm.service.ServiceModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.pnm.service.DetailsParser;
import com.gardavik.parsers.pnm.service.ListParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {
    public static final String TAG = ListRepo.class.getName();

    /**
     * Shared instance created by initialise and cleared by destroy; getInstance returns null
     * outside that span.
     */
    public static ListRepo listRepo;
    public static final Object INSTANCE_LOCK = new Object();

    public static ListRepo getInstance() {
        return listRepo;
    }

    /**
     * Creates the instance only once, from the application context, so later calls return the
     * existing repository and ignore their context argument.
     */
    public static ListRepo initialise(Context context) {
        if(listRepo == null){
            synchronized (INSTANCE_LOCK) {
                listRepo = new ListRepo(context.getApplicationContext());
            }
        }
        return listRepo;
    }

    private MutableLiveData<List<ServiceModel>> plantServicesMutable;
    private MutableLiveData<List<ServiceModel>> equipmentServicesMutable;

    private List<ServiceModel> plantServiceModels;
    private List<ServiceModel> equipmentServiceModels;
    private MutableLiveData<ServiceDetailsModel> serviceDetailsModelMutable;

    /**
     * The context is not stored; both accumulating lists and all LiveData start empty.
     */
    private ListRepo(Context context) {
        initialiseSuper();

        plantServicesMutable = new MutableLiveData<>();
        equipmentServicesMutable = new MutableLiveData<>();

        plantServiceModels = new ArrayList<>();
        equipmentServiceModels = new ArrayList<>();

        serviceDetailsModelMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<ServiceModel>> getPlantServicesMutable() {
        return plantServicesMutable;
    }

    public MutableLiveData<List<ServiceModel>> getEquipmentServicesMutable() {
        return equipmentServicesMutable;
    }

    public MutableLiveData<ServiceDetailsModel> getServiceDetailsModelMutable() {
        return serviceDetailsModelMutable;
    }

    /**
     * Offset 0 marks a new search, and only the list for the filter's kind is cleared, so a plant
     * reload keeps equipment results. The page actually requested comes from getPageNo, not from
     * the offset.
     */
    public void getServices(FilterModel filterModel){
        if(filterModel.getOffset() == 0){
            if(filterModel.isPnmPlant()){
                plantServiceModels.clear();
            }
            else {
                equipmentServiceModels.clear();
            }
        }

        volley().executePostJsonRequest("https://erp.example/api/planForService/v1/mobileScheduledServiceList",
                getServiceParams(filterModel), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if(response.optJSONArray("data") != null){
                    // A null list from the parser counts as failure. Results are sent with
                    // postValue because it can be called from any thread.
                    new ListParser(((success, list) -> {
                        if(list == null){
                            onListRequestFailed(filterModel);
                            postError(new com.gardavik.networks.Error("No job services found!"));
                            return;
                        }

                        if(filterModel.isPnmPlant()){
                            plantServiceModels.addAll(list);
                            plantServicesMutable.postValue(plantServiceModels);
                        }
                        else {
                            equipmentServiceModels.addAll(list);
                            equipmentServicesMutable.postValue(equipmentServiceModels);
                        }
                    })).execute(response.optJSONArray("data").toString());
                }
                else{
                    // A missing data array reports the kind and the server's responseDescription,
                    // giving for example Plant followed by that text.
                    onListRequestFailed(filterModel);
                    postError(new com.gardavik.networks.Error(String.format("%s - %s",
                            (filterModel.isPnmPlant() ? "Plant" : "Equipment"),
                            response.optString("responseDescription"))));
                }
            }

            @Override
            public void onError(VolleyError error) {
                onListRequestFailed(filterModel);
                postError(new com.gardavik.networks.Error(error));
            }
        }, false, true);
    }

    /**
     * Re-initialising DetailsRepo drops any previous instance and cancels its requests before the
     * details load starts.
     */
    public void viewService(ServiceModel serviceModel, boolean plant) {
        DetailsRepo.initialise();

        volley().executeGetRequest("https://erp.example/api/service/v1/service_info/" + serviceModel.getId(),
                new VolleyRequestManager.OnResponseListener() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        // The parser receives the list entry along with the data object; a null
                        // model from it is reported as not found.
                        if(response.optJSONObject("data") != null){
                            new DetailsParser(serviceModel, (success, model) -> {
                                if(model != null){
                                    serviceDetailsModelMutable.postValue(model);
                                }
                                else {
                                    onViewRequestFailed();
                                    postError(new com.gardavik.networks.Error("Service details not found!"));
                                }
                            }).execute(response.optJSONObject("data").toString());
                        }
                        else {
                            onViewRequestFailed();
                            postError(new com.gardavik.networks.Error(response.optString("error_desc")));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        onViewRequestFailed();
                        postError(new com.gardavik.networks.Error(error));
                    }
                }, false, true);
    }

    /**
     * Posting null tells observers the details load ended without a model.
     */
    private void onViewRequestFailed() {
        serviceDetailsModelMutable.postValue(null);
    }

    /**
     * Re-posts the current list unchanged, so observers get a reply even when nothing new arrived.
     */
    private void onListRequestFailed(FilterModel filterModel){
        if(filterModel.isPnmPlant()){
            plantServicesMutable.postValue(plantServiceModels);
        }
        else {
            equipmentServicesMutable.postValue(equipmentServiceModels);
        }
    }

    /**
     * Without an applied filter, only the kind, page and search text carry values; the type and
     * state filters fall back to null and 0, which the builder turns into null.
     */
    private JSONObject getServiceParams(FilterModel filterModel){
        if(filterModel.isApplied()){
            return getServiceParams(filterModel.isPnmPlant(), filterModel.getPageNo(),
                    filterModel.getPnmServiceRequestTypeName(), filterModel.getPnmServiceType(),
                    filterModel.getPnmServiceStateName(), filterModel.getPnmState(),
                    filterModel.getSearch());
        }

        return getServiceParams(filterModel.isPnmPlant(), filterModel.getPageNo(),
                null, 0, null, 0, filterModel.getSearch());
    }

    private JSONObject getServiceParams(boolean isPnmPlant, int pageNo, String serviceRequestTypeName,
                                        int serviceTypeId, String serviceStateName, int stateId,
                                        String name){

        JSONObject parent = new JSONObject();

        try {
            parent.put("isPlant", isPnmPlant);
            parent.put("pageNo", pageNo);
            parent.put("pageSize", 10);
            parent.put("siteId", AppUtils.mySiteId());
            // Invalid or None names and zero ids become null, and org.json's put removes the key
            // for a null value, so those filters are left out of the body. pageSize is fixed at
            // 10.
            parent.put("type", StringUtils.isInvalid(serviceRequestTypeName) || serviceRequestTypeName.equals("None") ? null : serviceRequestTypeName);
            parent.put("serviceType", serviceTypeId == 0 ? null : serviceTypeId);
            parent.put("serviceState", StringUtils.isInvalid(serviceStateName) || serviceStateName.equals("None") ? null : serviceStateName);
            parent.put("equipState", stateId == 0 ? null : stateId);
            parent.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        this.volley().cancelRequest(tag);
    }

    @Override
    public void reset() {

    }

    /**
     * Drops the shared instance so the next initialise builds a new one.
     */
    public static void destroy() {
        listRepo = null;
    }
}
