/*
 * Keeps one shared repository bound to a supplier purchase order model and one of its item models,
 * and uses them to record material receipts: an MRN from a caller-built JSON body, or a supplier
 * trip built from form fields. Each create call posts JSON through the base repo's volley helper.
 * When the server returns the new record id, that id is passed to uploadFiles, which sends the
 * attached files as a multipart request. Progress and outcome are reported through
 * setContentStatus, and network errors go to setRequestFailure. initialise must run before
 * getInstance returns a usable instance, because getTripParams reads both models.
 */
package com.gardavik.repos.store.mrn;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TripRepo extends AppBaseRepo {

    public static final String TAG = "com.gardavik.repos.store.mrn.TripRepo";

    /**
     * Supplies the supplier, PO and department ids for getTripParams.
     */
    private SupplierPoModel supplierPoModel;
    /**
     * Supplies the item, indent, requisition ids and the HR-material flag for getTripParams.
     */
    private SupplierItemModel supplierItemModel;
    private static TripRepo instance;

    private static final Object LOCK = new Object();

    /**
     * Holding LOCK makes a replace atomic: any previous instance has its TAG requests cancelled
     * through destroy before the new one is stored.
     */
    public static void initialise(SupplierPoModel viewModel, SupplierItemModel itemModel){
        synchronized (LOCK){
            if (instance != null){destroy();}
            instance = new TripRepo(viewModel, itemModel);
        }
    }

    /**
     * Not synchronized, and not lazy: it returns null until initialise has run or after destroy.
     */
    public static TripRepo getInstance() {
        return instance;
    }

    private TripRepo(SupplierPoModel viewModel, SupplierItemModel model) {
        initialiseSuper();
        supplierPoModel = viewModel;
        supplierItemModel = model;
    }

    public SupplierPoModel getViewModel() {
        return supplierPoModel;
    }

    public void setViewModel(SupplierPoModel poViewModel) {
        this.supplierPoModel = poViewModel;
    }

    public SupplierItemModel getItemModel() {
        return supplierItemModel;
    }

    public void setItemModel(SupplierItemModel poItemModel) {
        this.supplierItemModel = poItemModel;
    }

    /**
     * The body is posted exactly as the caller built it. Success is judged only by an "mrn_id" key
     * in the response, not by isRequestSuccessPhp. That id is sent to the upload as "mrn_trip_id",
     * with the employee id and the upload request type.
     */
    public void createMrn(JSONObject jsonObject, ArrayList<FileModel> files){
        try{
            JSONObject current = jsonObject;
            volley().executeServicesPostRequest(current, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response.has("mrn_id")){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("REQUEST_TYPE_SENT", "UPLOAD_MRN_TRIP_FILES");
                        params.put("mrn_trip_id", response.optString("mrn_id"));
                        params.put("emp_id", String.valueOf(AppUtils.myEmpId()));
                        uploadFiles(false, params, files);
                    }else {
                        // Prefers the server's "message" text and falls back to a fixed text.
                        // FAILED_RETRY marks the creation itself as failed, so no upload is
                        // attempted.
                        String error = (response.has("message"))?response.optString("message"):"Mrn creation failed!";
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY, error));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Unlike createMrn, success here is judged by NetworkUtils.isRequestSuccessPhp, and the new id
     * is read from the response's "mrn_trip_id" key. Passing true to uploadFiles selects the trip
     * wording and the trip variant of the upload request.
     */
    public void createTrip(String royalty, String vehicleNo, String bilty,
                                   String quantity, String invoice, String remarks, ArrayList<FileModel> files){
        try{
            JSONObject current = getTripParams(royalty, vehicleNo, bilty, quantity, invoice, remarks);
            volley().executeServicesPostRequest(current, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (NetworkUtils.isRequestSuccessPhp(response)){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("REQUEST_TYPE_SENT", "UPLOAD_MRN_TRIP_FILES");
                        params.put("mrn_trip_id", response.optString("mrn_trip_id"));
                        params.put("emp_id", String.valueOf(AppUtils.myEmpId()));
                        uploadFiles(true, params, files);
                    }else {
                        String error = (response.has("message"))?response.optString("message"):"Trip addition failed!";
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY, error));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Maps form fields to server keys: royalty to government_trip_no, vehicleNo to truck_no, bilty
     * to transport_no and invoice to challan_no. If any put or model getter throws, the exception
     * is swallowed and the object is returned holding only the keys added before the failure.
     */
    private JSONObject getTripParams(String royalty, String vehicleNo, String bilty,
                                     String quantity, String invoice, String remarks){
        JSONObject current = new JSONObject();
        try {
            current.put("REQUEST_TYPE_SENT", "ADD_MATERIAL_TRIP_FOR_SUPPLIER");
            current.put("site_id", AppUtils.mySiteId());
            current.put("emp_id", AppUtils.myEmpId());
            current.put("supplier_id", supplierPoModel.getSupplierId());
            current.put("po_id", supplierPoModel.getPoId());
            current.put("department_id", supplierPoModel.getDepartmentId());
            current.put("item_id", supplierItemModel.getItemId());
            current.put("indent_id", supplierItemModel.getIndentId());
            current.put("is_hr_material", supplierItemModel.isHrMaterial()?1:0);
            current.put("government_trip_no", royalty);
            current.put("truck_no", vehicleNo);
            current.put("transport_no", bilty);
            current.put("challan_no", invoice);
            // Index 0 of the stored location is sent as latitude and index 1 as longitude.
            double[] location = PreferenceUtils.getLastLocation(AppUtils.context());
            current.put("latitude", location[0]);
            current.put("longitude", location[1]);
            current.put("actual_timestamp", DateUtils.unixMillis());
            current.put("remarks", remarks);
            // The quantity text is converted with NumericUtils.parseDouble before sending.
            current.put("quantity", NumericUtils.parseDouble(quantity));
            current.put("requisition_id", supplierItemModel.getRequisitionId());
        }catch (Exception e){e.printStackTrace();}
        return current;
    }

    /**
     * Sets CHANGING_TO first so the UI shows the upload in progress. By the time this runs the
     * record already exists, so every failure path reports FAILED with a message that says
     * creation succeeded and only the files failed. The first lambda handles network errors, and
     * the second parses the raw string response.
     */
    private void uploadFiles(boolean isFromTripRepo, HashMap<String, String> params, ArrayList<FileModel> files){
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading files..."));
        FilePartRequest request = new FilePartRequest(error -> {
            setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                    (isFromTripRepo)?"Trip added successfully! However, file(s) uploading failed!":
                    "Mrn created successfully! However, file(s) uploading failed!"));
        }, response -> {
            try {
                // A response that is not valid JSON throws and is handled by the catch below as an
                // upload failure.
                JSONObject jsonObject = new JSONObject(response);
                if (NetworkUtils.isRequestSuccessPhp(jsonObject)) {
                    setContentStatus(new ContentStatusModel(Status.Content.SUCCESS,
                            (isFromTripRepo)?"Trip added successfully!":"Mrn created successfully"));
                } else {
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                            (isFromTripRepo)?"Trip added successfully! However, file(s) uploading failed!":
                                    "Mrn created successfully! However, file(s) uploading failed!"));
                }
            }catch (Exception e ){
                e.printStackTrace();
                setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                        (isFromTripRepo)?"Trip added successfully! However, file(s) uploading failed!":
                                "Mrn created successfully! However, file(s) uploading failed!"));
            }
        }, FileUtils.getCompressedFiles(AppUtils.context(), files), "http://store.example/Services/V1", (isFromTripRepo)?146:147, params);
            volley().addToRequestQueue(request);
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String requestTag) {
        volley().cancelRequest(requestTag);
    }

    /**
     * Cancels this instance's TAG requests before dropping the reference, so its callbacks are not
     * expected to fire afterwards.
     */
    public static void destroy(){
        if (instance != null){instance.cancelRequests();}
        instance = null;
    }
}
