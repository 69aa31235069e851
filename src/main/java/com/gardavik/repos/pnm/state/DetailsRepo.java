/*
 * Holds the selected plant or equipment item, loads the list of states it can take, and records a
 * state change with attached files. One static instance is built by initialise, which first
 * destroys any previous instance and so cancels its requests. setViewModel must be called before
 * getPnmStates or updateState, because both branch on pnmModel.isPlant() and pnmModel starts as
 * null. State lists reach observers through a LiveData, which gets null when data is missing or
 * the request fails. A state change takes two steps: the compressed files are uploaded, then the
 * returned file ids are posted with the new state id, and the result is reported through
 * setContentStatus.
 */
package com.gardavik.repos.pnm.state;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.parsers.pnm.PnmStateParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsRepo extends AppBaseRepo {
    private static final String TAG = DetailsRepo.class.getName();

    public static final int CODE_REQUEST_PNM_STATES = 2560;
    public static final int CODE_REQUEST_FILES_UPLOAD = 2561;
    public static final int CODE_REQUEST_STATE_UPDATE = 2562;

    private PnmModel pnmModel;
    private MutableLiveData<List<PnmStateModel>> pnmStateModelsMutable;

    /**
     * Replaces any existing instance while holding LOCK, so getInstance returns the newest repo
     * and the previous one's requests are cancelled through destroy.
     */
    public static DetailsRepo initialise(boolean isPlant) {
        synchronized (LOCK) {
            if (detailsRepo != null) {
                destroy();
            }
            return detailsRepo = new DetailsRepo(isPlant);
        }
    }

    /**
     * Returns null before the first initialise and after destroy.
     */
    public static DetailsRepo getInstance() {
        return detailsRepo;
    }

    private DetailsRepo(boolean isPlant) {
        initialiseSuper();
        pnmModel = null;

        pnmStateModelsMutable = new MutableLiveData<>();
    }

    private static DetailsRepo detailsRepo;
    private static final Object LOCK = new Object();

    @Override
    public void reset() {

    }

    /**
     * Depends on setViewModel having been called, since pnmModel is null after construction.
     */
    public boolean isPlant() {
        return pnmModel.isPlant();
    }

    public PnmModel getPnmModel() {
        return pnmModel;
    }

    /**
     * Supplies the item whose isPlant flag chooses the endpoints and JSON keys used by the request
     * methods below.
     */
    public void setViewModel(PnmModel pnmModel) {

        this.pnmModel = pnmModel;
    }

    public MutableLiveData<List<PnmStateModel>> getPnmStateModelsMutable() {
        return pnmStateModelsMutable;
    }

    /**
     * Picks the plant or the equipment state endpoint from the current model; postValue is used,
     * so results may be delivered from any thread.
     */
    public void getPnmStates() {
        volley().executeGetRequest(pnmModel.isPlant() ? "https://erp.example/api/plant/v1/get_plant_states" : "https://erp.example/api/equipmentstate/v1/active_equipment_state_list", new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the presence of "data" is checked, and a response without it posts null
                // just like a network error, so observers must read null as failure.
                if (response.has("data")) {
                    (new PnmStateParser(AppUtils.context(), pnmModel.isPlant(), (result, list) -> pnmStateModelsMutable.postValue(list))).execute(response.optJSONArray("data").toString());
                } else pnmStateModelsMutable.postValue(null);
            }

            @Override
            public void onError(VolleyError error) {
                pnmStateModelsMutable.postValue(null);
            }
        }, false, true);
    }

    /**
     * Always starts with the file upload; the state mapping request runs only from the upload's
     * success callback.
     */
    public void updateState(final int pnmId, final PnmStateModel pnmStateModel, final String description, final ArrayList<FileModel> fileModelArrayList) {
        uploadStateFiles(pnmId, pnmStateModel, description, fileModelArrayList);
    }

    private void uploadStateFiles(final int pnmId, final PnmStateModel pnmStateModel, final String description, final ArrayList<FileModel> fileModelArrayList) {
        // Compressed copies are uploaded; they are deleted once the upload is answered, whether it
        // succeeded or failed.
        final ArrayList<File> files = new ArrayList<>(FileUtils.getCompressedFiles(AppUtils.context(), fileModelArrayList));

        HashMap<String, String> postParams = new HashMap<>();
        // The current employee id is sent as a form field next to the files.
        postParams.put("uploadedBy", String.valueOf(AppUtils.myEmpId()));

        // The first lambda handles a failed upload and reports FAILED with the Volley error; the
        // second handles the response.
        FilePartRequest filePartRequest = new FilePartRequest(error -> {
            Log.e(TAG, "onErrorResponse: " + error.getLocalizedMessage());
            FileUtils.deleteFileFromStorage(files);
            setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
        }, response -> {
            Log.i(TAG, "onResponse: " + response.toString());
            FileUtils.deleteFileFromStorage(files);

            // The response is re-read as JSON to take its "data" array of uploaded file ids; if
            // this throws, the exception is only printed and no content status is set.
            try {
                updateStateDetails(pnmId, pnmStateModel, description, (new JSONObject(response.toString())).optJSONArray("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, files, "https://erp.example/api/sites/v1/upload_files", 148, postParams, true);

        volley().addToRequestQueue(filePartRequest);
    }

    /**
     * Builds the mapping body, whose key names depend on the item kind: a plant sends plantId and
     * plantStateId, equipment sends equipmentId and equipmentStateId. If the upload response had
     * no data array, fileIds is null and JSONObject.put drops that key.
     */
    private void updateStateDetails(final int pnmId, PnmStateModel pnmStateModel, String description, JSONArray fileIds) {

        JSONObject params = new JSONObject();
        try {
            if (pnmModel.isPlant()) {
                params.put("plantId", pnmId);
                params.put("plantStateId", pnmStateModel.getId());
            } else {
                params.put("equipmentId", pnmId);
                params.put("equipmentStateId", pnmStateModel.getId());
            }
            params.put("description", description);
            params.put("fileIds", fileIds);
            params.put("changedBy", AppUtils.myEmpId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.userModel().getCompanyId());
            volley().executePostJsonRequest(pnmModel.isPlant() ? "https://erp.example/plant/v1/plant_state_mapping" : "https://erp.example/api/equipment/v1/equipment_state_mapping", params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // A response counts as success only when NetworkUtils accepts it; otherwise
                    // the server's message is carried in the FAILED status.
                    if (NetworkUtils.isRequestSuccessJava(response)) {
                        setContentStatus(new ContentStatusModel(Status.Content.SUCCESS));
                    } else
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED, NetworkUtils.getResponseMessageJava(response)));
                }

                @Override
                public void onError(VolleyError error) {
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                }
            }, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRequests() {
        // Cancels the requests registered under this class's TAG.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    /**
     * Can be called when no instance exists; it cancels the current instance's requests before
     * dropping the static reference.
     */
    public static void destroy() {
        if (detailsRepo != null) {
            detailsRepo.cancelRequests();
        }

        detailsRepo = null;
    }
}
