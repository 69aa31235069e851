/*
 * Drives a three-step selection. It loads suppliers for a site, then the purchase orders of a
 * chosen supplier, then the items of a chosen order, and ends by initialising TripRepo with the
 * chosen order and item. Each step is addressed by list position into the results of the step
 * before, held in supplierModels and supplierPoModels. Each new step empties the LiveData of the
 * steps below it, so earlier choices disappear. Errors go to postError and setRequestFailure.
 */
package com.gardavik.repos.store.mrn;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.mrn.SupplierPosParser;
import com.gardavik.parsers.store.mrn.SuppliersParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuppliersRepo extends AppBaseRepo
{
    public static final String TAG= SuppliersRepo.class.getName();

    /**
     * Backing lists reused across requests. The supplier and PO LiveData post these same
     * instances, so a clear() here also empties the list any observer already holds.
     */
    private ArrayList<SupplierModel> supplierModels;
    private ArrayList<SupplierPoModel> supplierPoModels;
    private MutableLiveData<ArrayList<SupplierModel>> supplierModelsMutable;
    private MutableLiveData<ArrayList<SupplierPoModel>> supplierPoModelsMutable;
    private MutableLiveData<ArrayList<SupplierItemModel>> supplierItemModelsMutable;

    public SuppliersRepo() {
        initialiseSuper();

        supplierModels = new ArrayList<>();
        supplierPoModels = new ArrayList<>();
        supplierModelsMutable = new MutableLiveData<>();
        supplierPoModelsMutable = new MutableLiveData<>();
        supplierItemModelsMutable = new MutableLiveData<>();
    }

    @Override
    public void reset() {

    }

    public MutableLiveData<ArrayList<SupplierModel>> getSupplierModelsMutable() {
        return supplierModelsMutable;
    }

    public MutableLiveData<ArrayList<SupplierPoModel>> getSupplierPoModelsMutable() {
        return supplierPoModelsMutable;
    }

    public MutableLiveData<ArrayList<SupplierItemModel>> getSupplierItemModelsMutable() {
        return supplierItemModelsMutable;
    }

    /**
     * Before the request, both held lists are cleared and empty PO and item lists are posted, so
     * the lower-level views empty at once. The supplier LiveData itself is posted only when the
     * response arrives. Until then supplierModels is empty, and any getPos call throws
     * IndexOutOfBoundsException.
     */
    public void getSuppliers(FilterModel filterModel)
    {
        supplierModels.clear();
        supplierPoModels.clear();
        supplierPoModelsMutable.postValue(supplierPoModels);
        supplierItemModelsMutable.postValue(new ArrayList<>());
        volley().executeServicesPostRequest(getSupplierParams(filterModel), new VolleyRequestManager.OnResponseListener()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                setPhpRequestSuccess(response, true);

                if(response.has("data"))
                {
                    JSONArray array = response.optJSONArray("data");
                    if(!Utils.isEmpty(array))
                    {
                        new SuppliersParser((success, parsedSupplierModels) ->
                        {
                            // A null parse result posts only an error. The supplier LiveData is
                            // not posted in that case, so observers keep their last value.
                            if(parsedSupplierModels == null)
                            {
                                postError("No suppliers found!");
                            }
                            else
                            {
                                supplierModels.addAll(parsedSupplierModels);
                                supplierModelsMutable.postValue(supplierModels);
                            }
                        }).execute(array.toString());
                    }
                    else
                    {
                        // With no rows or no data key, the now empty supplier list is posted along
                        // with the server message, so the supplier view clears.
                        postError(response.optString("message"));
                        supplierModelsMutable.postValue(supplierModels);
                    }
                }
                else
                {
                    postError(response.optString("message"));
                    supplierModelsMutable.postValue(supplierModels);
                }
            }

            @Override
            public void onError(VolleyError error) {
                setRequestFailure(error);
            }
        }, false);
    }

    /**
     * Uses the filter's site id as is, with no fallback to the user's site, plus the filter's
     * search text.
     */
    private JSONObject getSupplierParams(FilterModel filterModel)
    {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_SUPPLIERS");
            params.put("site_id", filterModel.getStoreSiteId());
            params.put("search", filterModel.getSearch());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * supplierPosition indexes the supplier list as last filled; for example, position 2 needs at
     * least three parsed suppliers. The PO list is cleared at once but posted only when the
     * response arrives, while the item list is emptied immediately.
     */
    public void getPos(int supplierPosition)
    {
        supplierPoModels.clear();
        supplierItemModelsMutable.postValue(new ArrayList<>());
        volley().executeServicesPostRequest(getPoParams(supplierModels.get(supplierPosition)), new VolleyRequestManager.OnResponseListener()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                setPhpRequestSuccess(response, true);

                if(response.has("data"))
                {
                    JSONArray array = response.optJSONArray("data");
                    if(!Utils.isEmpty(array))
                    {
                        new SupplierPosParser((success, parsedSupplierPoModels) ->
                        {
                            if(parsedSupplierPoModels == null)
                            {
                                postError("No pos found!");
                            }
                            else
                            {
                                supplierPoModels.addAll(parsedSupplierPoModels);
                                supplierPoModelsMutable.postValue(supplierPoModels);
                            }
                        }).execute(array.toString());
                    }
                    else
                    {
                        postError(response.optString("message"));
                        supplierPoModelsMutable.postValue(supplierPoModels);
                    }
                }
                else
                {
                    postError(response.optString("message"));
                    supplierPoModelsMutable.postValue(supplierPoModels);
                }
            }

            @Override
            public void onError(VolleyError error) {
                setRequestFailure(error);
            }
        }, false);
    }

    /**
     * Orders are looked up for the user's own site, not for the site given in the supplier search
     * filter.
     */
    private JSONObject getPoParams(SupplierModel supplierModel)
    {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_TRIPS_FOR_PO");
            params.put("site_id", AppUtils.mySiteId());
            params.put("supplier_id", supplierModel.getSupplierId());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Sends no request: the items arrived with each order and are posted straight from the chosen
     * one.
     */
    public void getMaterials(int poPosition)
    {
        supplierItemModelsMutable.postValue(supplierPoModels.get(poPosition).getPoItemModels());
    }

    /**
     * Both positions must be valid for the current lists. The chosen order and its item at
     * materialPosition are handed to TripRepo.initialise.
     */
    public void initialiseTripRepo(int poPosition, int materialPosition)
    {
        TripRepo.initialise(supplierPoModels.get(poPosition), supplierPoModels.get(poPosition).getPoItemModels().get(materialPosition));
    }

    @Override
    public void cancelRequests() {

    }

    @Override
    public void cancelRequests(String tag) {

    }
}
