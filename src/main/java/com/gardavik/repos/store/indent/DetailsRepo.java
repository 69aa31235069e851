/*
 * Holds the one indent currently opened for viewing and sends the actions taken on it to the
 * services endpoint. viewIndent creates a fresh instance, fetches the indent and, through
 * DetailsParser, stores the parsed IndentViewModel on it. The read accessors and changeQuantity
 * then work on that model, returning null or false while none is set. The action methods (force
 * close of the indent or of one item, approve or reject, send to local purchase) build their
 * bodies from the model and report the outcome through setContentStatus rather than a return
 * value.
 */
package com.gardavik.repos.store.indent;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.indent.IndentItemModel;
import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.indent.DetailsParser;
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
    private static final String TAG = DetailsRepo.class.getName();

    /**
     * Null until initialise runs and again after destroy, so callers of getInstance must handle
     * null.
     */
    private static DetailsRepo detailsRepo;
    private static final Object LOCK = new Object();
    private IndentViewModel indentViewModel;
    /**
     * Set only through initialise, and viewIndent always passes true.
     */
    private boolean fromNotifications;

    /**
     * An existing instance is first passed to destroy, which cancels its requests, and the
     * replacement is stored, all while holding LOCK. The application context is passed on instead
     * of the caller's context.
     */
    public static void initialise(Context context, boolean fromNotifications) {
        synchronized (LOCK) {
            if (detailsRepo != null) {
                destroy();
            }
            detailsRepo = new DetailsRepo(context.getApplicationContext(), fromNotifications);
        }
    }

    /**
     * Not synchronized; code holding an older reference keeps using the replaced instance.
     */
    public static DetailsRepo getInstance() {
        return detailsRepo;
    }

    private DetailsRepo(Context context, boolean fromNotifications) {
        initialiseSuper();

        this.fromNotifications = fromNotifications;
        this.indentViewModel = null;
        this.removedIIModels = new ArrayList<>();
    }

    public boolean isFromNotifications() {
        return fromNotifications;
    }

    public boolean hasModel() {
        return indentViewModel != null;
    }

    public IndentViewModel getViewModel() {
        return indentViewModel;
    }

    public void setViewModel(IndentViewModel indentViewModel) {
        this.indentViewModel = indentViewModel;
    }

    /**
     * Like the accessors below, this returns null rather than throwing when no model has been set
     * yet.
     */
    public IndentStateModel getNextStateModel() {
        return hasModel() ? indentViewModel.getNextStateModel() : null;
    }

    public ArrayList<IndentStateModel> getLpStateModels() {
        return hasModel() ? indentViewModel.getLpStateModels() : null;
    }

    /**
     * Returns a new list on each call, holding each item's root model in item order.
     */
    public List<ItemRootModel> getItemRootModels() {
        if (hasModel()) {
            List<ItemRootModel> itemRootModels = new ArrayList<>();
            for (int i = 0; i < indentViewModel.getItemModels().size(); i++) {
                itemRootModels.add(indentViewModel.getItemModels().get(i).getItemRootModel());
            }
            return itemRootModels;
        }
        return null;
    }

    public ArrayList<IndentItemModel> getItemModels() {
        if (hasModel()) {
            return indentViewModel.getItemModels();
        }
        return null;
    }

    public ArrayList<FileModel> getFileModels() {
        return hasModel() ? indentViewModel.getFileModels() : null;
    }

    /**
     * Stores the new approved quantity and sets the edited flag, which is what makes
     * getApprovalParams include the item when approving. Returns false and does nothing when no
     * model is set; a position outside the item list throws.
     */
    public boolean changeQuantity(int position, double quantity) {
        if (hasModel()) {
            indentViewModel.getItemModels().get(position).getItemRootModel().setQuantityApproved(quantity);
            indentViewModel.getItemModels().get(position).getItemRootModel().setEdited(true);
        }
        return hasModel();
    }

    /**
     * Needs a model, since the body reads indentViewModel directly; an exception while building is
     * printed and swallowed, so no request goes out and no content status is set. Success is
     * judged by NetworkUtils.isRequestSuccessPhp and the server message is passed on either way; a
     * Volley error becomes FAILED carrying the error.
     */
    public void forceClose(String comments) {
        try {
            JSONObject joData = new JSONObject();
            joData.put("REQUEST_TYPE_SENT", "FORCE_CLOSE_INDENT");
            joData.put("indent_id", indentViewModel.getId());
            joData.put("emp_id", AppUtils.myEmpId());
            joData.put("comment", comments);
            volley().executeServicesPostRequest(joData, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response)
                        ? Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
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

    private ArrayList<IndentItemModel> removedIIModels;

    /**
     * Reports its outcome the same way as forceClose; an invalid position throws at the first line
     * and ends in the catch with nothing sent.
     */
    public void forceCloseItem(int position) {
        try {
            IndentItemModel indentItemModel = indentViewModel.getItemModels().get(position);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("REQUEST_TYPE_SENT", "FORCE_CLOSE_INDENT_ITEM");
            jsonObject.put("department_id", indentViewModel.getDepartmentId());
            jsonObject.put("item_id", indentItemModel.getId());
            jsonObject.put("indent_id", indentViewModel.getId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
            volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response)
                        ? Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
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
     * approve selects the APPROVE_INDENT or REJECT_INDENT body. selectedLPStateId is used only
     * when approving, and comments only when rejecting.
     */
    public void requestNextAction(boolean approve, int selectedLPStateId, String comments) {
        try {
            volley().executeServicesPostRequest(getApprovalParams(approve, selectedLPStateId, comments), new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response)
                        ? Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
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
     * Sends the indent to local purchase with the user's own site and employee id; the outcome is
     * reported like the other actions.
     */
    public void requestLocalPurchase() {
        try {
            volley().executeServicesPostRequest(getLPParams(), new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response)
                        ? Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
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

    private JSONObject getLPParams() throws Exception {
        JSONObject joData = new JSONObject();
        joData.put("REQUEST_TYPE_SENT", "SEND_TO_LP_INDENT");
        joData.put("site_id", AppUtils.mySiteId());
        joData.put("emp_id", AppUtils.myEmpId());
        joData.put("indent_id", indentViewModel.getId());
        return joData;
    }

    /**
     * Throws instead of catching, so the caller's catch stops the request, for example when no
     * next state model is set.
     */
    private JSONObject getApprovalParams(boolean approve, int selectedLPStateId, String comments) throws Exception {
        JSONObject joData = new JSONObject();
        if (approve) {
            joData.put("REQUEST_TYPE_SENT", "APPROVE_INDENT");
            joData.put("site_id", AppUtils.mySiteId());
            joData.put("emp_id", AppUtils.myEmpId());
            joData.put("indent_id", indentViewModel.getId());
            joData.put("department_id", indentViewModel.getDepartmentId());
            joData.put("is_updated", 0);
            joData.put("next_state_id", indentViewModel.getNextStateModel().getNextStateId());
            joData.put("status", selectedLPStateId);
            // Only edited items are sent, so the quantity ternary always picks the approved
            // quantity. Example: item A edited to 5 and item B untouched give items containing
            // only A with quantity 5; with no edits the array is empty.
            ArrayList<IndentItemModel> items = getItemModels();
            JSONArray jaItems = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItemRootModel().isEdited()) {
                    JSONObject joItem = new JSONObject();
                    joItem.put("id", items.get(i).getId());
                    joItem.put("quantity", items.get(i).getItemRootModel().isEdited()
                        ? items.get(i).getItemRootModel().getQuantityApproved() : items.get(i).getItemRootModel().getQuantityRequested());
                    jaItems.put(joItem);
                }
            }
            joData.put("items", jaItems);
        } else {
            joData.put("REQUEST_TYPE_SENT", "REJECT_INDENT");
            joData.put("site_id", AppUtils.mySiteId());
            joData.put("emp_id", AppUtils.myEmpId());
            joData.put("indent_id", indentViewModel.getId());
            joData.put("comment", comments);
        }
        return joData;
    }

    /**
     * When offline, this reports failure and leaves the current instance as is. When online, a new
     * instance marked fromNotifications is created before the request, so the parser callback sets
     * the model on that instance; an answer for an instance replaced or destroyed meanwhile is dropped.
     */
    public static void viewIndent(Context context, int indentId, int siteId, int empId, OnActionCompleteListener
        onActionCompleteListener) {
        if (NetworkUtils.isConnected(context)) {
            initialise(context, true);
            final DetailsRepo repo = getInstance();
            VolleyRequestManager.getInstance(context).executeServicesPostRequest(context, getViewParams(indentId, siteId, empId), new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // A reply counts as indent details only when it has an indent key. The whole
                    // reply goes to DetailsParser as a string, and its callback, not this method,
                    // reports the result.
                    if (response.has("indent")) {
                        //Has Indent Details
                        new DetailsParser((status, indentViewModel) -> {
                            if (repo != getInstance())
                                return;
                            // A null parsed model is reported as not found and leaves the instance
                            // without a model.
                            if (indentViewModel != null) {
                                repo.setViewModel(indentViewModel);
                                onActionCompleteListener.onActionCompleted(true, "Indent details fetched successfully!");
                            } else {
                                onActionCompleteListener.onActionCompleted(false, "Indent details not found!");
                            }
                        }).execute(response.toString());
                        // Returns so the no-details message below is not sent as well.
                        return;
                    }
                    //!Has Details
                    onActionCompleteListener.onActionCompleted(false, response.optString("error_desc"));
                }

                @Override
                public void onError(VolleyError error) {
                    // Volley errors are turned into a message by StringUtils.findDisplayableError.
                    onActionCompleteListener.onActionCompleted(false, StringUtils.findDisplayableError(error));
                }
            }, false);
        } else {
            //Offline
            onActionCompleteListener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
        }
    }

    /**
     * A JSON error is printed and the partly built body is returned.
     */
    private static JSONObject getViewParams(int indentId, int siteId, int empId) {
        JSONObject joData = new JSONObject();
        try {
            joData.put("REQUEST_TYPE_SENT", "GET_INDENT_VIEW");
            joData.put("indent_id", indentId);
            joData.put("site_id", siteId);
            joData.put("emp_id", empId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return joData;
    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String TAG) {
        volley().cancelRequest(TAG);
    }

    /**
     * initialise calls this while holding LOCK. Requests are cancelled before the field is
     * cleared, and a viewIndent reply that still arrives is dropped by its getInstance check.
     */
    public static void destroy() {
        if (detailsRepo != null) {
            detailsRepo.cancelRequests();
        }
        detailsRepo = null;
    }

    @Override
    public void reset() {
    }
}
