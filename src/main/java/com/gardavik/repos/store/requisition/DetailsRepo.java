/*
 * Holds one requisition's details in a single shared instance and sends the approver's decisions
 * back to the server. A screen calls initialise, or the static viewRequisition, which initialises
 * and then fetches. It then reads the view model and edits it through changeQuantity and
 * removeItem, and requestApproval later turns those edits into update and delete lists. forceClose
 * and requestApproval report their outcome through setContentStatus, while viewRequisition reports
 * through the caller's listener. Replacing the instance first cancels requests tagged with this
 * class's TAG.
 */
package com.gardavik.repos.store.requisition;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.models.store.requisitions.RequisitionStateModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.requisition.DetailsParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsRepo extends AppBaseRepo {
    public static final String TAG = DetailsRepo.class.getName();

    /**
     * The shared instance; null until initialise runs, and null again after destroy.
     */
    private static DetailsRepo detailsRepo;
    /**
     * Guards initialise so that destroying the old instance and building the new one happen as one
     * step.
     */
    private static final Object LOCK = new Object();
    /**
     * Null until a fetch succeeds or setViewModel is called; each accessor below checks it through
     * hasModel and returns null when it is missing.
     */
    private RequisitionViewModel requisitionViewModel;
    /**
     * Items taken out by removeItem, kept so getRequestParams can list their ids under
     * delete_items; each new instance starts with an empty list.
     */
    private ArrayList<RequisitionItemModel> removedRIModels;
    /**
     * True when created by the static viewRequisition, false when created by
     * ListRepo.viewRequisition.
     */
    private boolean fromNotification;

    /**
     * Any existing instance is destroyed first, which cancels its pending requests, so a reference
     * obtained earlier no longer matches getInstance; only the application context is passed on.
     */
    public static void initialise(Context context, boolean fromNotification) {
        synchronized (LOCK) {
            if (detailsRepo != null)
                destroy();
            detailsRepo = new DetailsRepo(context.getApplicationContext(), fromNotification);
        }
    }

    public static DetailsRepo getInstance() {
        return detailsRepo;
    }

    private DetailsRepo(Context context, boolean fromNotification) {
        super.initialiseSuper();
        this.fromNotification = fromNotification;
        this.requisitionViewModel = null;
        this.removedRIModels = new ArrayList<>();
    }

    @Override
    public void reset() {
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean hasModel() {
        return requisitionViewModel != null;
    }

    public RequisitionViewModel getViewModel() {
        return requisitionViewModel;
    }

    public void setViewModel(RequisitionViewModel requisitionViewModel) {
        this.requisitionViewModel = requisitionViewModel;
    }

    public RequisitionStateModel getStateModel() {
        if (hasModel())
            return requisitionViewModel.getStateModel();
        return null;
    }

    /**
     * Builds a new list on each call, in the same order as the item models, so an index from this
     * list can be passed to changeQuantity or removeItem.
     */
    public List<ItemRootModel> getItemRootModels() {
        if (hasModel()) {
            List<ItemRootModel> srItemRootModels = new ArrayList<>();
            for (int i = 0; i < requisitionViewModel.getItemModels().size(); i++)
                srItemRootModels.add(requisitionViewModel.getItemModels().get(i).getItemRootModel());
            return srItemRootModels;
        }
        return null;
    }

    public ArrayList<RequisitionItemModel> getItemModels() {
        if (hasModel())
            return requisitionViewModel.getItemModels();
        return null;
    }

    public ArrayList<FileModel> getFileModels() {
        if (hasModel())
            return requisitionViewModel.getFileModels();
        return null;
    }

    /**
     * Sets the approved quantity and marks the item edited, which is what makes getRequestParams
     * include it under update_items. Returns false and changes nothing when no model is loaded; an
     * index outside the list throws from ArrayList.get.
     */
    public boolean changeQuantity(int index, double quantity) {
        if (hasModel()) {
            requisitionViewModel.getItemModels().get(index).getItemRootModel().setQuantityApproved(quantity);
            requisitionViewModel.getItemModels().get(index).getItemRootModel().setEdited(true);
        }
        return hasModel();
    }

    /**
     * Removing shifts later items down by one: after removing index 2 of five items, the item that
     * was at 3 is now at 2, so indices must be re-read. The removed model is kept for
     * delete_items, and false is returned when no model is loaded.
     */
    public boolean removeItem(int index) {
        if (hasModel()) {
            removedRIModels.add(requisitionViewModel.getItemModels().remove(index));
        }
        return hasModel();
    }

    /**
     * Needs a loaded model: without one, getId throws inside the try, the exception is printed and
     * no request is sent.
     */
    public void forceClose(String comment) {
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("REQUEST_TYPE_SENT", "REQUISITION_FORCECLOSE");
            requestParams.put("site_id", AppUtils.mySiteId());
            requestParams.put("emp_id", AppUtils.myEmpId());
            requestParams.put("requisition_id", requisitionViewModel.getId());
            requestParams.put("reason", comment);
            volley().executeServicesPostRequest(requestParams, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // A response that fails the PHP success check is reported as FAILED with the
                    // server message, even though the HTTP call itself completed.
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response)
                            ? Status.Content.SUCCESS : Status.Content.FAILED,
                            response.optString("message")));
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
     * Reports the same way as forceClose; any exception while building the parameters, including a
     * missing model, is printed and no request is sent.
     */
    public void requestApproval(boolean approved, String comments) {
        try {
            volley().executeServicesPostRequest(getRequestParams(approved, comments),
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response)
                                    ? Status.Content.SUCCESS : Status.Content.FAILED,
                                    response.optString("message")));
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
     * Status is 2 when approved and 3 otherwise, and next_state_id is always 4. Item changes are
     * attached only on approval, so a rejection sends neither update_items nor delete_items and
     * local edits and removals are not included.
     */
    private JSONObject getRequestParams(boolean approved, String comments) throws Exception {
        JSONObject requestParams = new JSONObject();
        requestParams.put("REQUEST_TYPE_SENT", "APPROVE_REQUISITION");
        requestParams.put("site_id", AppUtils.mySiteId());
        requestParams.put("emp_id", AppUtils.myEmpId());
        requestParams.put("requisition_id", requisitionViewModel.getId());
        requestParams.put("status", approved ? 2 : 3);
        requestParams.put("next_state_id", 4);
        requestParams.put("comment", comments);
        if (approved) {
            ArrayList<RequisitionItemModel> itemModels = getItemModels();
            JSONArray updateArray = new JSONArray();
            // Only items flagged edited by changeQuantity are sent; with three items where only
            // the second was changed to 5, update_items holds one entry with that item's id and
            // quantity 5.
            for (int i = 0; i < itemModels.size(); i++)
                if (itemModels.get(i).getItemRootModel().isEdited()) {
                    JSONObject item = new JSONObject();
                    item.put("id", itemModels.get(i).getId());
                    item.put("quantity", itemModels.get(i).getItemRootModel().isEdited()
                            ? itemModels.get(i).getItemRootModel().getQuantityApproved()
                            : itemModels.get(i).getItemRootModel().getQuantityRequested());
                    updateArray.put(item);
                }
            // Both arrays are added on every approval, empty when nothing was edited or removed.
            requestParams.put("update_items", updateArray);
            JSONArray deleteArray = new JSONArray();
            for (int i = 0; i < removedRIModels.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("id", removedRIModels.get(i).getId());
                deleteArray.put(item);
            }
            requestParams.put("delete_items", deleteArray);
        }
        return requestParams;
    }

    /**
     * Returns a failure message when offline, before any instance is created. Otherwise it
     * replaces the shared instance with one flagged fromNotification and fetches using the
     * caller's site and employee ids rather than those from AppUtils.
     */
    public static void viewRequisition(Context context, int requisitionId, int siteId, int empId,
                                       OnActionCompleteListener onActionCompleteListener) {
        if (!NetworkUtils.isConnected(context)) {
            onActionCompleteListener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }
        DetailsRepo.initialise(context, true);
        // Captured so the parse callback can tell whether this instance is still the current one.
        final DetailsRepo requestRepo = DetailsRepo.getInstance();
        AppUtils.volley().executeServicesPostRequest(context,
                getViewParams(requisitionId, siteId, empId), new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("requisition")) {
                            new DetailsParser((success, srViewModel) -> {
                                // If initialise ran again while the response was being parsed,
                                // this result belongs to a discarded instance and is dropped
                                // without calling the listener.
                                if (requestRepo != DetailsRepo.getInstance())
                                    return;
                                if (srViewModel != null) {
                                    requestRepo.setViewModel(srViewModel);
                                    onActionCompleteListener.onActionCompleted(true, "Requisition details fetched successfully!");
                                } else
                                    onActionCompleteListener.onActionCompleted(false, "Requisition details not found!");
                            }).execute(response.toString());
                        } else
                            onActionCompleteListener.onActionCompleted(false, response.optString("error_desc"));
                    }

                    @Override
                    public void onError(VolleyError error) {
                        onActionCompleteListener.onActionCompleted(false, StringUtils.findDisplayableError(error));
                    }
                }, false);
    }

    /**
     * A JSONException is printed and the partly filled object is still returned.
     */
    private static JSONObject getViewParams(int requisitionId, int siteId, int empId) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("REQUEST_TYPE_SENT", "GET_REQUISITION_VIEW");
            requestParams.put("requisition_id", requisitionId);
            requestParams.put("site_id", siteId);
            requestParams.put("emp_id", empId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(TAG);
    }

    /**
     * Cancels the current instance's requests before clearing the reference; when nothing is
     * initialised it only sets the field to null.
     */
    public static void destroy() {
        if (detailsRepo != null)
            detailsRepo.cancelRequests();
        detailsRepo = null;
    }
}
