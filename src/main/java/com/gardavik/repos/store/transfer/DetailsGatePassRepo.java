/*
 * Keeps one shared repository for the details of a single gate pass. Callers create it with
 * initialise and reach it through getInstance. viewGatePass checks the network, replaces the
 * instance, and posts a detail request. When the parser returns a model, it is stored with
 * setViewModel and the listener is told the outcome. forceClose and requestApproval read the
 * stored model's id, so a model must be set before either is called. Both pass their result to
 * setContentStatus instead of a callback. destroy cancels the instance's tagged requests and
 * clears the static reference.
 */
package com.gardavik.repos.store.transfer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.transfer.DetailsGatePassParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsGatePassRepo extends AppBaseRepo {

    public static final String TAG = DetailsGatePassRepo.class.getName();
    /**
     * Replaced on every initialise call. It is null before the first call and after destroy, so
     * getInstance can hand back null.
     */
    private static  DetailsGatePassRepo instance = null;
    private static final Object LOCK = new Object();

    /**
     * Holding LOCK stops two callers from creating instances at the same time. Any existing
     * instance is destroyed first, which cancels its requests. The new one gets the application
     * context, not the caller's context.
     */
    public static void initialise(Context context, boolean fromNotification) {
        synchronized (LOCK) {
            if (instance != null) {
                destroy();
            }
            instance = new DetailsGatePassRepo(context.getApplicationContext(), fromNotification);
        }
    }

    /**
     * Not synchronised, and returns null until initialise has run or after destroy.
     */
    public static DetailsGatePassRepo getInstance() {
        return instance;
    }

    /**
     * Fixed at construction: viewGatePass here passes true, while ListGatePassRepo.viewGatePass
     * passes false.
     */
    private boolean fromNotification;
    private GatePassViewModel gatePassViewModel;

    /**
     * The context argument is not stored. The model starts as null, so hasModel stays false until
     * setViewModel is called.
     */
    private DetailsGatePassRepo(Context context, boolean fromNotification) {
        this.initialiseSuper();
        this.fromNotification = fromNotification;
        this.gatePassViewModel = null;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean hasModel() {
        return gatePassViewModel != null;
    }

    public GatePassViewModel getViewModel() {
        return gatePassViewModel;
    }

    public void setViewModel(GatePassViewModel gatePassViewModel) {
        this.gatePassViewModel = gatePassViewModel;
    }

    /**
     * Posts a force-close for the stored gate pass's id along with the caller's reason. With no
     * stored model, building the params throws; the exception is printed and no request or status
     * is produced.
     */
    public void forceClose(String reason) {
        try {
            JSONObject params = new JSONObject();
            params.put("REQUEST_TYPE_SENT", "GATEPASS_FORCECLOSE");
            params.put("site_id", AppUtils.mySiteId());
            params.put("emp_id", AppUtils.myEmpId());
            params.put("reciept_id", gatePassViewModel.getId());
            params.put("reason", reason);
            volley().executeServicesPostRequest(params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The status is SUCCESS only when isRequestSuccessPhp accepts the reply.
                    // Either way the reply's message goes with it, as an empty string if the key
                    // is missing (optString).
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
                }

                @Override
                public void onError(VolleyError error) {
                    // Transport failures give FAILED with the VolleyError attached in place of a
                    // server message.
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as forceClose, but the payload comes from getRequestParams. Any exception while
     * building it, such as having no model, is printed and nothing is sent.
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
     * Sends the stored model's id under the reciept_id key with the APPROVE_REQUISITION request
     * type. It throws when no model is set, and requestApproval catches that.
     */
    private JSONObject getRequestParams(boolean accepted, String comment) throws Exception {
        JSONObject params = new JSONObject();
        params.put("REQUEST_TYPE_SENT", "APPROVE_REQUISITION");
        params.put("site_id", AppUtils.mySiteId());
        params.put("emp_id", AppUtils.myEmpId());

        params.put("reciept_id", gatePassViewModel.getId());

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
     * Can be called without an existing instance. With no connection it reports failure at once
     * and leaves the current instance alone. Otherwise it replaces the instance before sending, so
     * hasModel reads false until parsing finishes.
     */
    public static void viewGatePass(Context context, int idGatePass, int siteId, int empId, OnActionCompleteListener onActionCompleteListener) {
        if (!NetworkUtils.isConnected(context)) {
            onActionCompleteListener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }
        DetailsGatePassRepo.initialise(context, true);
        AppUtils.volley().executeServicesPostRequest(context, getViewParams(idGatePass, siteId, empId), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A reply without gatepassDetails counts as a failure. The listener gets
                // error_desc, or an empty string when that key is absent.
                if (response.has("gatepassDetails")){
                    new DetailsGatePassParser((success, data) ->{
                        if (data != null) {
                            // The singleton is read when the callback runs, so the model goes to
                            // whichever instance getInstance returns then. That is not necessarily
                            // the one created above.
                            DetailsGatePassRepo.getInstance().setViewModel(data);
                            onActionCompleteListener.onActionCompleted(true, "Gatepass details fetched successfully!");
                        } else {
                            onActionCompleteListener.onActionCompleted(false, "Gatepass details not found!");
                        }
                    }).execute(response.toString());
                } else {
                    onActionCompleteListener.onActionCompleted(false, response.optString("error_desc"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                onActionCompleteListener.onActionCompleted(false, StringUtils.findDisplayableError(error));
            }
        }, false);
    }

    /**
     * A JSONException is only printed, so the returned object may lack some keys.
     */
    private static JSONObject getViewParams(int idGatePass, int siteId, int empId) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_GATEPASS_DETAILS");
            params.put("reciept_id", idGatePass);
            params.put("site_id", siteId);
            params.put("emp_id", empId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void cancelRequests() {
        // Cancels the requests tagged with this class's name.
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
     * Does not take LOCK itself; initialise calls it while already holding the lock.
     */
    public static void destroy() {
        if (instance != null) {
            instance.cancelRequests();
        }
        instance = null;
    }
}
