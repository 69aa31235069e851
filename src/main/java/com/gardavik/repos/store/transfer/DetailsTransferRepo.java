/*
 * Keeps one shared repository for the details of a single transfer. It mirrors the gate-pass
 * details repository: initialise replaces the instance and getInstance returns it. viewTransfer
 * checks the network, recreates the instance, posts a detail request, and stores the parsed
 * TransferViewModel on the current instance before telling the listener. forceClose,
 * requestApproval and the two list getters all read the stored model, so setViewModel or a
 * successful viewTransfer must come first. Outcomes of forceClose and requestApproval go to
 * setContentStatus. destroy cancels tagged requests and clears the static reference.
 */
package com.gardavik.repos.store.transfer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.transfer.TransferItemModel;
import com.gardavik.models.store.transfer.TransferTransporterModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.transfer.DetailsTransferParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsTransferRepo extends AppBaseRepo {

    public static final String TAG = DetailsTransferRepo.class.getName();
    /**
     * Null before the first initialise and after destroy. Each initialise replaces it with a fresh
     * instance that has no model.
     */
    private static DetailsTransferRepo instance = null;
    private static final Object LOCK = new Object();

    /**
     * Runs under LOCK so only one instance is built at a time. Any previous instance is destroyed
     * first, which cancels its requests. The new instance gets the application context.
     */
    public static void initialise(Context context, boolean fromNotification) {
        synchronized (LOCK) {
            if (instance != null) {
                destroy();
            }
            instance = new DetailsTransferRepo(context.getApplicationContext(), fromNotification);
        }
    }

    /**
     * Unsynchronised read that can return null, so callers must check before use.
     */
    public static DetailsTransferRepo getInstance() {
        return instance;
    }

    private boolean fromNotification;
    private TransferViewModel transferViewModel;

    /**
     * The context argument is not kept. transferViewModel starts as null, which makes hasModel
     * false.
     */
    private DetailsTransferRepo(Context context, boolean fromNotification) {
        this.initialiseSuper();
        this.fromNotification = fromNotification;
        this.transferViewModel = null;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean hasModel() {
        return transferViewModel != null;
    }

    public TransferViewModel getViewModel() {
        return transferViewModel;
    }

    public void setViewModel(TransferViewModel transferViewModel) {
        this.transferViewModel = transferViewModel;
    }

    /**
     * Delegates to the stored model, so with no model this throws a NullPointerException; check
     * hasModel first.
     */
    public List<TransferItemModel> getTransferItemModels() {
        return transferViewModel.getTransferItemModels();
    }

    /**
     * Same precondition as getTransferItemModels: a model must be stored.
     */
    public List<TransferTransporterModel> getTransferTransporterModels() {
        return transferViewModel.getTransferTransporterModels();
    }

    /**
     * Posts a TRANSFER_FORCECLOSE request for the stored transfer id with the given reason. With
     * no model, building the params throws inside the try, the exception is printed, and no status
     * is set.
     */
    public void forceClose(String reason) {
        try {
            JSONObject params = new JSONObject();
            params.put("REQUEST_TYPE_SENT", "TRANSFER_FORCECLOSE");
            params.put("site_id", AppUtils.mySiteId());
            params.put("emp_id", AppUtils.myEmpId());
            params.put("transfer_id", transferViewModel.getId());
            params.put("reason", reason);
            volley().executeServicesPostRequest(params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The status is SUCCESS only when isRequestSuccessPhp accepts the reply. The
                    // reply's message is attached either way, or an empty string when missing.
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
                }

                @Override
                public void onError(VolleyError error) {
                    // Network or HTTP failures become FAILED and carry the VolleyError itself.
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * accepted true sends status 2 and false sends 3. Any exception from building the params is
     * printed and nothing is sent.
     */
    public void requestApproval(boolean accepted, String comment) {
        try {
            volley().executeServicesPostRequest(getRequestParams(accepted, comment), new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
                }

                @Override
                public void onError(VolleyError error) {
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored transfer's id under the requisition_id key with the APPROVE_REQUISITION
     * type. It throws if no model is stored.
     */
    private JSONObject getRequestParams(boolean accepted, String comment) throws Exception {
        JSONObject params = new JSONObject();
        params.put("REQUEST_TYPE_SENT", "APPROVE_REQUISITION");
        params.put("site_id", AppUtils.mySiteId());
        params.put("emp_id", AppUtils.myEmpId());

        params.put("requisition_id", transferViewModel.getId());

        //status
        /*
           2: For approval
           3: Decline
          */
        params.put("status", accepted ? 2 : 3);
        params.put("next_state_id", 4);

        params.put("comment", comment);
        return params;
    }


    /**
     * With no connection the listener gets false straight away and the existing instance stays.
     * Otherwise the instance is recreated with fromNotification true before the request goes out,
     * so any earlier model is dropped even if this fetch fails.
     */
    public static void viewTransfer(Context context, int idTransfer, int siteId, int empId, OnActionCompleteListener onActionCompleteListener) {
        if (!NetworkUtils.isConnected(context)) {
            onActionCompleteListener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }
        DetailsTransferRepo.initialise(context, true);
        AppUtils.volley().executeServicesPostRequest(context, getViewParams(idTransfer, siteId, empId), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success depends on the recieptDetails key. Without it, the listener gets
                // error_desc, or an empty string if that is absent too.
                if (response.has("recieptDetails")){
                    new DetailsTransferParser((success, data) ->{
                        if (data != null) {
                            // getInstance is called when the parser finishes, so the model lands
                            // on whatever instance is current at that moment.
                            DetailsTransferRepo.getInstance().setViewModel(data);
                            onActionCompleteListener.onActionCompleted(true, "Transfer details fetched successfully!");
                        } else {
                            onActionCompleteListener.onActionCompleted(false, "Transfer details not found!");
                        }
                    }).execute(response.toString());
                } else {
                    // The server's own description is passed through unchanged as the failure
                    // message.
                    onActionCompleteListener.onActionCompleted(false, response.optString("error_desc"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The VolleyError is turned into display text by StringUtils.findDisplayableError.
                onActionCompleteListener.onActionCompleted(false, StringUtils.findDisplayableError(error));
            }
        }, false);
    }

    /**
     * Builds a GET_RECEIPTS_DETAILS request with the transfer id under transfer_id. A
     * JSONException is only printed, so the object may come back partly filled.
     */
    private static JSONObject getViewParams(int idTransfer, int siteId, int empId) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_RECEIPTS_DETAILS");
            params.put("transfer_id", idTransfer);
            params.put("site_id", siteId);
            params.put("emp_id", empId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void cancelRequests() {
        // Cancels requests tagged with this class's name.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(TAG);
    }

    @Override
    public void reset() {

    }

    /**
     * Does not lock; initialise calls it while it already holds LOCK.
     */
    public static void destroy() {
        if (instance != null) {
            instance.cancelRequests();
        }
        instance = null;
    }
}
