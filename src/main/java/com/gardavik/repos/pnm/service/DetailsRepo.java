/*
 * Holds the service record selected for viewing and sends a request to cancel its job card,
 * reporting the outcome as a content status. A single shared instance is replaced on each
 * initialise and cleared by destroy, which cancels requests under the class-name tag.
 * setServiceDetailsModel must be called before isPlant or cancelJobcard, since both read the
 * stored model.
 */
package com.gardavik.repos.pnm.service;

import com.android.volley.VolleyError;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;

import org.json.JSONObject;

public class DetailsRepo extends AppBaseRepo {

    public static final int STATUS_CANCEL_JOBCARD_SUCCESS = 2746;
    public static final int STATUS_CANCEL_JOBCARD_FAILURE = 2747;

    /**
     * Cached single instance of the repository
     */
    private static DetailsRepo detailsRepo = null;
    /**
     * Thread safe instance maintainer lock
     */
    private static final Object LOCK = new Object();
    /**
     * Tag used to cancel this repository's requests
     */
    private static final String TAG = DetailsRepo.class.getName();

    /**
     * Details model for the requested service
     */
    private ServiceDetailsModel serviceDetailsModel;

    /**
     * Each call discards any existing instance, cancelling its requests, and returns a fresh one
     * with no details model, so references held from earlier calls no longer match getInstance.
     */
    public static DetailsRepo initialise() {
        synchronized (LOCK) {
            if (detailsRepo != null) {
                destroy();
            }
            detailsRepo = new DetailsRepo();
            return detailsRepo;
        }
    }

    /**
     * Returns null before the first initialise or after destroy.
     */
    public static DetailsRepo getInstance() {
        return detailsRepo;
    }

    private DetailsRepo() {
        initialiseSuper();
    }

    public boolean isPlant() {
        return serviceDetailsModel.isPlant();
    }

    public ServiceDetailsModel getServiceDetailsModel() {
        return serviceDetailsModel;
    }

    public void setServiceDetailsModel(ServiceDetailsModel serviceDetailsModel) {
        this.serviceDetailsModel = serviceDetailsModel;
    }

    /**
     * The body carries the job card number as serviceId and the record id as plantId or
     * equipmentId, depending on isPlant. The outcome is published through setContentStatus with
     * the success or failure code, carrying the response message or the Volley error on failure.
     */
    public void cancelJobcard() {
        JSONObject parent = new JSONObject();
        try {
            parent.put("serviceId", this.serviceDetailsModel.getJobCardNo());
            parent.put("employeeId", AppUtils.myEmpId());
            parent.put("siteId", AppUtils.mySiteId());
            if(isPlant()){
                parent.put("plantId", this.serviceDetailsModel.getId());
            }
            else {
                parent.put("equipmentId", this.serviceDetailsModel.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executePostJsonRequest("https://erp.example/api/service/v1/cancel_jobcard", parent, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if(NetworkUtils.isRequestSuccessJava(response))
                    setContentStatus(new ContentStatusModel(STATUS_CANCEL_JOBCARD_SUCCESS));
                else
                    setContentStatus(new ContentStatusModel(STATUS_CANCEL_JOBCARD_FAILURE, NetworkUtils.getResponseMessageJava(response)));
            }

            @Override
            public void onError(VolleyError error) {
                setContentStatus(new ContentStatusModel(STATUS_CANCEL_JOBCARD_FAILURE, error));
            }
        }, true, true);
    }

    @Override
    public void cancelRequests() {
        this.cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        this.volley().cancelRequest(tag);
    }

    @Override
    public void reset() {

    }

    /**
     * Cancels requests under this class's tag before dropping the reference, so getInstance
     * returns null until initialise runs again.
     */
    public static void destroy() {
        if(detailsRepo != null){
            detailsRepo.cancelRequests();
        }
        detailsRepo = null;
    }
}
