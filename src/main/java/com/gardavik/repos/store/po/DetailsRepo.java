/*
 * Holds the purchase order detail shown to the user and actions on it. The static viewPo checks
 * connectivity, posts a view request and parses the reply with DetailsParser. It then stores the
 * result in a freshly created singleton through setViewModel. setViewModel keeps the model, also
 * initialises CreateRepo with it, and publishes the model with its item, trail and state parts to
 * LiveData for observers. approvePo and rejectPo post state changes for the PO held at that moment
 * and report through the base repo helpers. The selected item and the originating tab are kept
 * only for callers to read back.
 */
package com.gardavik.repos.store.po;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.po.PoTrailModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.po.DetailsParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.repos.store.mrn.CreateRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsRepo extends AppBaseRepo {

    public static final String TAG = "com.gardavik.repos.store.po.DetailsRepo";

    private PoViewModel poViewModel;
    private PoItemModel poItemModel;
    /**
     * These four LiveData objects are created once per instance. Observers must re-fetch them
     * after initialise replaces the instance.
     */
    private MutableLiveData<PoViewModel> poViewModelMutable;
    private MutableLiveData<List<PoItemModel>> poItemModelsMutable;
    private MutableLiveData<List<PoTrailModel>> poTrailModelsMutable;
    private MutableLiveData<PoStateModel> poStateModelMutable;

    private int fromTab;

    /**
     * Shared by the static viewPo and the screens. Replaced on every viewPo call.
     */
    private static DetailsRepo instance;
    private static final Object LOCK = new Object();

    public static void initialise(){
        synchronized (LOCK) {
            if (instance != null){destroy();}
            instance = new DetailsRepo();
        }
    }

    /**
     * Creates an empty instance on demand, so the result is never null. Its view model is null
     * until setViewModel runs.
     */
    public static DetailsRepo getInstance(){
        if (instance == null){
            initialise();
        }
        return instance;
    }

    private DetailsRepo() {
        initialiseSuper();
        poViewModelMutable = new MutableLiveData<>();
        poItemModelsMutable = new MutableLiveData<>();
        poTrailModelsMutable = new MutableLiveData<>();
        poStateModelMutable = new MutableLiveData<>();
    }

    /**
     * Uses postValue so this can be called off the main thread, as from the parser callback.
     * Observers receive values on the main thread, and if several posts arrive before delivery
     * only the latest value is kept.
     */
    public void setViewModel(PoViewModel viewModel) {
        CreateRepo.initialise(viewModel);
        this.poViewModel = viewModel;
        poViewModelMutable.postValue(viewModel);
        poItemModelsMutable.postValue(viewModel.getPoItemModels());
        poTrailModelsMutable.postValue(viewModel.getPoTrailModels());
        poStateModelMutable.postValue(viewModel.getPoStateModel());
    }

    public void setFromTab(int fromTab) {
        this.fromTab = fromTab;
    }

    public int getFromTab() {
        return fromTab;
    }

    public MutableLiveData<PoViewModel> getPoViewModelMutable() {
        return poViewModelMutable;
    }

    public MutableLiveData<List<PoItemModel>> getPoItemModelsMutable() {
        return poItemModelsMutable;
    }

    public MutableLiveData<List<PoTrailModel>> getPoTrailModelsMutable() {
        return poTrailModelsMutable;
    }

    public MutableLiveData<PoStateModel> getPoStateModelMutable() {
        return poStateModelMutable;
    }

    public PoViewModel getViewModel() {
        return poViewModel;
    }

    public void setItemModel(PoItemModel poItemModel) {
        this.poItemModel = poItemModel;
    }

    public PoItemModel getItemModel() {
        return poItemModel;
    }

    /**
     * Reads the held view model, its freight values and its state model, so setViewModel must have
     * run first. The requested transition is the state model's next_state_id. The server reply
     * goes to setPhpRequestSuccess and transport errors to setRequestFailure.
     */
    public void approvePo(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("REQUEST_TYPE_SENT", "CHANGE_PO_STATE");
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("po_id", poViewModel.getId());
            jsonObject.put("department_id", poViewModel.getDepartmentId());
            jsonObject.put("total_amount", poViewModel.getPoFreightValueModel().getTotalAmount());
            jsonObject.put("freight_type", poViewModel.getPoFreightValueModel().getFreightTypeId());
            jsonObject.put("freight", poViewModel.getPoFreightValueModel().getFreight());
            jsonObject.put("freight_gst", poViewModel.getPoFreightValueModel().getFreightGst());
            jsonObject.put("next_state_id", poViewModel.getPoStateModel().getNextStateId());
            jsonObject.put("store_id", poViewModel.getStoreId());
            volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setPhpRequestSuccess(response);
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Sends only the employee, the PO id and the remarks as "comment", so it needs the PO id from
     * the held view model and nothing else.
     */
    public void rejectPo(String remarks){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("REQUEST_TYPE_SENT", "REJECT_PO");
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("po_id", poViewModel.getId());
            jsonObject.put("comment", remarks);
            volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setPhpRequestSuccess(response);
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Without a network connection it fails at once through the listener, and no request is made
     * and no instance is created. Otherwise initialise runs first, cancelling the previous
     * instance's requests, so the getInstance call in the callback reaches the new instance. This
     * request goes through VolleyRequestManager with the given context, not through the base
     * repo's volley helper.
     */
    public static void viewPo(Context context, int poId, int siteId, int departmentId, int empId,
                              OnActionCompleteListener onActionCompleteListener){
        if (!NetworkUtils.isConnected(context)){
            onActionCompleteListener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }
        DetailsRepo.initialise();
        VolleyRequestManager.getInstance(context).executeServicesPostRequest(context, getViewParams(poId, siteId, departmentId, empId),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A "po_view_list" key marks a valid reply. Otherwise the server's
                        // "error_desc" is passed on as the failure message.
                        if (response.has("po_view_list")){
                            // The callback's second argument is the parsed view model despite its
                            // name. A null result is reported as not found, and nothing is stored.
                            new DetailsParser((success, message)
                                    -> {
                                if (message != null){
                                    DetailsRepo.getInstance().setViewModel(message);
                                    onActionCompleteListener.onActionCompleted(true, "Po details fetched successfully!");
                                }else {
                                    onActionCompleteListener.onActionCompleted(false, "Po details not found!");
                                }
                            }).execute(response.toString());
                        }else {
                            onActionCompleteListener.onActionCompleted(false, response.optString("error_desc"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Converts the VolleyError into display text, so callers get a message
                        // rather than the error object.
                        String msg = StringUtils.findDisplayableError(error);
                        onActionCompleteListener.onActionCompleted(false, msg);
                    }
                }, false);
    }

    /**
     * The userId argument is sent under the "emp_id" key.
     */
    private static JSONObject getViewParams(int poId, int siteId, int departmentId, int userId){
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_PO_VIEW");
            params.put("emp_id", userId);
            params.put("site_id", siteId);
            params.put("department_id", departmentId);
            params.put("po_id", poId);
        }catch (JSONException e ){e.printStackTrace();}
        return params;
    }

    @Override
    public void cancelRequests() {
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String requestTag) {
        volley().cancelRequest(requestTag);
    }

    @Override
    public void reset() {

    }

    /**
     * Cancels TAG requests before clearing the reference. The next getInstance call or viewPo then
     * builds a fresh instance with empty LiveData.
     */
    public static void destroy(){
        if (instance != null){instance.cancelRequests();}
        instance = null;
    }
}
