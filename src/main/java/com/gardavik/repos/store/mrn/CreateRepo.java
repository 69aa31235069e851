/*
 * Creates an MRN or adds a trip in two steps: a JSON POST of caller-built params, then a multipart
 * upload of the compressed files against the id the server returned. Progress and outcome are
 * reported through setContentStatus: CHANGING_TO while uploading, then SUCCESS or FAILED, or
 * FAILED_RETRY when the first step is rejected. A single instance lives in a static field.
 * initialise creates it with a PoViewModel, getInstance reads it, and destroy cancels its requests
 * and drops it.
 */
package com.gardavik.repos.store.mrn;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CreateRepo extends AppBaseRepo
{
    public static final String TAG= CreateRepo.class.getName();

    /**
     * Null until initialise runs and again after destroy, so getInstance callers can receive null.
     */
    private static CreateRepo detailsRepo;

    /**
     * Guards initialise so that destroying the old instance and storing the new one happen as one
     * step.
     */
    private static final Object LOCK = new Object();

    /**
     * Purchase-order state held for callers. It is set at initialise, can be replaced through the
     * setters, and is not read by the requests in this class.
     */
    private PoViewModel poViewModel;
    private PoItemModel poItemModel;

    /**
     * Replaces any existing instance, first cancelling that instance's TAG requests through
     * destroy.
     */
    public static void initialise(PoViewModel poViewModel) {
        synchronized (LOCK) {
            if (detailsRepo != null) {
                destroy();
            }
            detailsRepo = new CreateRepo(poViewModel);
        }
    }

    public static CreateRepo getInstance() {
        return detailsRepo;
    }

    private CreateRepo(PoViewModel poViewModel) {
        initialiseSuper();

        this.poViewModel = poViewModel;
    }

    public PoViewModel getViewModel() {
        return poViewModel;
    }

    public void setViewModel(PoViewModel poViewModel) {
        this.poViewModel = poViewModel;
    }

    public PoItemModel getItemModel()
    {
        return poItemModel;
    }

    public void setItemModel(PoItemModel poItemModel) {
        this.poItemModel = poItemModel;
    }

    @Override
    public void reset() {

    }

    /**
     * Success of the first step is judged only by an mrn_id key in the response. Its value is sent
     * as mrn_trip_id in the upload, so MRN and trip files use the same upload request type.
     * Exceptions thrown while queueing are printed and no status is set.
     */
    public void createMrn(JSONObject paramsPhpLocal, ArrayList<FileModel> files)
    {
        try
        {
            volley().executeServicesPostRequest(paramsPhpLocal, new VolleyRequestManager.OnResponseListener()
            {
                @Override
                public void onSuccess(JSONObject response)
                {
                    if(response.has("mrn_id"))
                    {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("REQUEST_TYPE_SENT", "UPLOAD_MRN_TRIP_FILES");
                        params.put("mrn_trip_id", response.optString("mrn_id"));
                        params.put("emp_id", String.valueOf(AppUtils.myEmpId()));

                        uploadFiles(false, params, files);
                    }
                    else
                    {
                        // FAILED_RETRY marks that nothing was created. The server message is used
                        // when present, otherwise a fixed text.
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY,
                                response.has("message") ? response.optString("message") : "Mrn creation failed!"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike createMrn, success here is judged by NetworkUtils.isRequestSuccessPhp, and the id is
     * read from mrn_trip_id. The upload then runs with isForUpdate true, which selects the trip
     * wording.
     */
    public void createTrip(JSONObject paramsPhpLocal, ArrayList<FileModel> files)
    {
        try
        {
            volley().executeServicesPostRequest(paramsPhpLocal, new VolleyRequestManager.OnResponseListener()
            {
                @Override
                public void onSuccess(JSONObject response)
                {
                    if(NetworkUtils.isRequestSuccessPhp(response))
                    {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("REQUEST_TYPE_SENT", "UPLOAD_MRN_TRIP_FILES");
                        params.put("mrn_trip_id", response.optString("mrn_trip_id"));
                        params.put("emp_id", String.valueOf(AppUtils.myEmpId()));

                        uploadFiles(true, params, files);
                    }
                    else
                    {
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY,
                                response.has("message") ? response.optString("message") : "Trip addition failed!"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets CHANGING_TO before queueing so the UI shows the upload in progress. Any upload problem
     * ends in FAILED, with a message saying the record itself was created, since this step only
     * runs after the first request succeeded. That covers a Volley error, a body that does not
     * parse as JSON, or a non-success response. Files are compressed first through
     * FileUtils.getCompressedFiles, and isForUpdate also selects which of two numeric codes is
     * passed to FilePartRequest.
     */
    private void uploadFiles(boolean isForUpdate, HashMap<String, String> params, ArrayList<FileModel> files)
    {
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading files..."));
        FilePartRequest multipartRequest = new FilePartRequest(volleyError ->
                setContentStatus(new ContentStatusModel(Status.Content.FAILED, isForUpdate ?
                        "Trip added successfully! However, file(s) uploading failed!" :
                        "Mrn created successfully! However, file(s) uploading failed!")),
                response ->
                {
                    try
                    {
                        // The response arrives as a string and is parsed here; a parse failure
                        // lands in the catch below.
                        if(NetworkUtils.isRequestSuccessPhp(new JSONObject(response)))
                        {
                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS,
                                    isForUpdate ? "Trip added successfully!" : "Mrn created successfully"));
                        }
                        else
                        {
                            setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                                    isForUpdate ? "Trip added successfully! However, file(s) uploading failed!" :
                                            "Mrn created successfully! However, file(s) uploading failed!"));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        setContentStatus(new ContentStatusModel(Status.Content.FAILED,
                                isForUpdate ? "Trip added successfully! However, file(s) uploading failed!" :
                                        "Mrn created successfully! However, file(s) uploading failed!"));
                    }
                }, FileUtils.getCompressedFiles(AppUtils.context(), files), "http://store.erp.example/Services/V1",
                isForUpdate ? 146 : 147, params);
        volley().addToRequestQueue(multipartRequest);
    }

    @Override
    public void cancelRequests()
    {
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String tag)
    {
        volley().cancelRequest(tag);
    }

    /**
     * Cancels the current instance's TAG requests before clearing the field. With no instance, it
     * only sets the field to null.
     */
    public static void destroy()
    {
        if (detailsRepo != null)
        {
            detailsRepo.cancelRequests();
        }
        detailsRepo = null;
    }
}
