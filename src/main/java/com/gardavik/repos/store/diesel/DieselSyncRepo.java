/*
 * Sends diesel issue and rejection slips to the services endpoint and uploads the files attached
 * to issue slips, keeping local database rows in step with the server. uploadIssue stores a
 * sync-file row for a non-rejected slip and posts slips in one batch; a 200 reply deletes the
 * matching local slips and writes the server issue slip id onto their sync-file rows.
 * syncPendingFiles later marks each pending sync-file row as uploading and hands it to
 * uploadFiles, which compresses the listed files and posts them as a multipart request. Each
 * outcome deletes the compressed copies and then deletes, re-adds or unmarks the row.
 */
package com.gardavik.repos.store.diesel;

import com.android.volley.VolleyError;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.DieselSyncFileModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DieselSyncRepo extends AppBaseRepo {
    public static final String TAG = DieselSyncRepo.class.getName();
    private static final Object INSTANCE_LOCK = new Object();
    private static DieselSyncRepo instance = null;
    /**
     * This is true from when syncPendingFiles starts a pass until its background loop has walked
     * the pending file rows. A call that sees it true returns without starting another pass.
     */
    private volatile boolean uploadingFilesInAGo = false;

    /**
     * Always builds a fresh instance and overwrites the shared one, whether or not one existed.
     * getInstance calls it only when none exists, while destroy calls it to swap in a new object
     * whose upload flag starts false.
     */
    private synchronized static DieselSyncRepo initialise() {
        synchronized (INSTANCE_LOCK) {
            instance = new DieselSyncRepo();
        }
        return instance;
    }

    public synchronized static DieselSyncRepo getInstance() {
        if (instance == null) {
            return initialise();
        }
        return instance;
    }

    /**
     * Replaces the singleton with a new one rather than clearing it, so getInstance never returns
     * null afterwards; code still holding the old reference keeps using the old object.
     */
    public static void destroy() {
        initialise();
    }

    private DieselSyncRepo() {
        initialiseSuper();
    }


    /**
     * Sends every slip the diesel DAO reports as pending in a single DAILY_ISSUE_SLIP request,
     * queried and posted from one background task; unlike uploadIssue(Diesel), this path adds no
     * sync-file rows.
     */
    public void syncPendingSlips() {
        AppUtils.runInBackground(() -> {
            uploadIssue(AppUtils.database().dieselDao().getAllPending());
        });
    }

    /**
     * uploadFiles only queues each network request, so the flag is cleared once every row has been
     * queued, while uploads may still be in flight.
     */
    synchronized void syncPendingFiles() {
        if (uploadingFilesInAGo) {
            //Already Pending files are being uploaded
            return;
        }
        uploadingFilesInAGo = true;
        LogUtils.d(TAG, "syncPendingFiles: ");
        AppUtils.runInBackground(() -> {
            List<DieselSyncFileModel> diData = AppUtils.database().dieselSyncFilesDao().getAllPending();
            if (diData != null && diData.size() > 0) {
                for (DieselSyncFileModel dfm : diData) {
                    // Marked before the upload is queued; the failure paths in uploadFiles set it
                    // back to false or re-add the row, and the success path deletes the row.
                    AppUtils.database().dieselSyncFilesDao().setFilesUploading(dfm.getIssueSlipId(), true);
                    uploadFiles(dfm);
                }
            }
            uploadingFilesInAGo = false;
        });
    }

    /**
     * Only a non-rejected slip gets a sync-file row from toSyncFileModel. The insert and the post
     * run in that order on the same background task.
     */
    void uploadIssue(Diesel issue) {
        AppUtils.runInBackground(() -> {
            if (!issue.isRejected()) {
                DieselSyncFileModel model = issue.toSyncFileModel();
                long filesAdd = AppUtils.database().dieselSyncFilesDao().addDieselFiles(model);
                LogUtils.i(TAG, "uploadIssue: filesAdd: rowAdded=" + filesAdd);
            }
            List<Diesel> diArray = new ArrayList<>();
            diArray.add(issue);
            uploadIssue(diArray);
        });
    }

    /**
     * Batches slips into a body with REQUEST_TYPE_SENT DAILY_ISSUE_SLIP and a data array, one
     * element per slip from getRejectParams or getIssueParams. A JSON error is printed and the
     * possibly incomplete body is still posted. Only a Volley error reaches onSyncFailure; a reply
     * whose status is not 200 changes no local rows and reports nothing.
     */
    private void uploadIssue(List<Diesel> issues) {
        JSONObject joData = new JSONObject();
        try {
            joData.put("REQUEST_TYPE_SENT", "DAILY_ISSUE_SLIP");
            JSONArray jaData = new JSONArray();
            for (Diesel issue : issues) {
                jaData.put(issue.isRejected() ? getRejectParams(issue) : getIssueParams(issue));
            }
            joData.put("data", jaData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(joData, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == 200) {
                    JSONArray jaData = response.optJSONArray("data");
                    // Database work for the reply is handed to the executor from ExecutorUtils
                    // rather than done inside the response callback.
                    ExecutorUtils.getInstance().getSingle().execute(() -> {
                        if (!Utils.isEmpty(jaData)) {
                            for (int i = 0; i < jaData.length(); i++) {
                                JSONObject joData = jaData.optJSONObject(i);
                                // Missing fields read as 0 through optLong and optInt, so a row
                                // with neither flag equal to 1 falls through to the equipment
                                // branch.
                                long issueSlipId = joData.optLong("issue_slip_id");
                                int equipmentId = joData.optInt("equipment_id");
                                int issueTo = joData.optInt("issue_to");

                                boolean isForContractor =
                                    joData.optInt("is_diesel_requisition_for_contractor") == 1;
                                boolean isForEmployee =
                                    joData.optInt("is_diesel_requisition_for_employee") == 1;

                                String dateOn = joData.optString("date_on");

                                // Contractor is tested before employee, so a row flagged for both
                                // counts as a contractor slip. Example: issue_slip_id 900,
                                // issue_to 42, contractor flag 1 and date_on D delete local
                                // contractor slips for person 42 on D and write 900 onto their
                                // sync-file rows.
                                if (isForContractor) {
                                    //Contractor
                                    AppUtils.database().dieselDao().removeForContractor(issueTo, dateOn);
                                    AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForContractor(
                                        issueSlipId, issueTo, dateOn);
                                } else if (isForEmployee) {
                                    //Employee
                                    AppUtils.database().dieselDao().removeForEmployee(issueTo, dateOn);
                                    AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForEmployee(
                                        issueSlipId, issueTo, dateOn);
                                } else {
                                    //Equipment
                                    AppUtils.database().dieselDao().removeForEquipment(equipmentId, dateOn);
                                    AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForEquipment(
                                        issueSlipId, equipmentId, dateOn);
                                }
                            }
                            // One refresh per non-empty reply, requested on the main thread after
                            // every row has been applied.
                            ExecutorUtils.getInstance().executeOnMain(() -> {
                                DieselIssueRepo.getInstance().requestServerRefresh();
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(VolleyError error) {
                DieselIssueRepo.getInstance().onSyncFailure(issues);
            }
        }, false);
    }

    /**
     * Expects the row's file list to be a JSON array of objects with a path key; entries with an
     * invalid path are skipped and the rest are compressed into new files. A non-object entry
     * makes optJSONObject return null, the following optString throws, and the catch cleans up
     * without sending. An invalid list string sends nothing.
     */
    private void uploadFiles(DieselSyncFileModel df) {
        LogUtils.i(TAG, "syncFilesToServer: " + df.toString());
        if (!StringUtils.isInvalid(df.getFilesArrayStr())) {
            ArrayList<File> files = new ArrayList<>();
            try {
                JSONArray jaFilesInfo = new JSONArray(df.getFilesArrayStr());
                for (int i = 0; i < jaFilesInfo.length(); i++) {
                    JSONObject joFileInfo = jaFilesInfo.optJSONObject(i);
                    String path = joFileInfo.optString("path");
                    if (!StringUtils.isInvalid(path)) {
                        File compressedFile = FileUtils.compressFile(AppUtils.context(), path);
                        files.add(compressedFile);
                    }
                }
                HashMap<String, String> params = new HashMap<>();

                params.put("REQUEST_TYPE_SENT", "DAILY_ISSUE_SLIP_FILES");
                params.put("issue_slip_id", StringUtils.asString(df.getIssueSlipId()));
                FilePartRequest request = new FilePartRequest(error -> {
                    LogUtils.e(TAG, "syncFilesToServer.onErrorResponse: " + error.getLocalizedMessage());
                    AppUtils.runInBackground(() -> {
                        FileUtils.deleteFileFromStorage(files);
                        // When no pending row is counted for this slip id, the in-memory row is
                        // inserted again so a later pass can retry; otherwise the existing row is
                        // only unmarked.
                        int forIssueSlipId = AppUtils.database().dieselSyncFilesDao().countPendingFilesForId(df.getIssueSlipId());
                        if (forIssueSlipId == 0) {
                            AppUtils.database().dieselSyncFilesDao().addDieselFiles(df);
                        } else {
                            AppUtils.database().dieselSyncFilesDao().setFilesUploading(df.getIssueSlipId(), false);
                        }
                    });
                }, response -> {
                    LogUtils.i(TAG, "syncFilesToServer.onResponse: " + response);
                    AppUtils.runInBackground(() -> {
                        AppUtils.database().dieselSyncFilesDao().deleteFilesFor(df.getIssueSlipId());
                        FileUtils.deleteFileFromStorage(files);
                        ExecutorUtils.getInstance().executeOnMain(() -> {
                            DieselIssueRepo.getInstance().requestServerRefresh();
                        });
                    });
                }, files, "https://services.example/Services/V1",
                    145, params);
                volley().addToRequestQueue(request);
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFileFromStorage(files);
                AppUtils.database().dieselSyncFilesDao().setFilesUploading(df.getIssueSlipId(), false);
            }
        }
    }

    /**
     * Builds one element of the DAILY_ISSUE_SLIP data array. The contractor and employee flags are
     * read back by uploadIssue's reply handler and compared with 1. The issue time is sent raw as
     * date_on, which the reply handler reads back to match local rows, and through
     * DateUtils.toUnixMillis as timestamp. Any exception is printed and the partly filled object
     * is returned, so the slip stays in the batch.
     */
    public JSONObject getIssueParams(Diesel issue) {
        JSONObject joData = new JSONObject();
        try {
            joData.put("site_id", issue.getIssuedOnSiteId());
            joData.put("tanker_id", issue.getIssuedByTankerId());
            joData.put("driver_id", issue.getIssuedByEmpId());
            joData.put("is_for_tanker", NumericUtils.toInt(issue.isForTankerStock()));
            joData.put("is_diesel_requisition_for_contractor", NumericUtils.toInt(issue.isForContractor()));
            joData.put("is_diesel_requisition_for_employee", NumericUtils.toInt(issue.isForEmployee()));
            joData.put("local_requisition_id", issue.getIssuedOnAtMillis());
            joData.put("equipment_id", issue.getEquipmentId());
            joData.put("issue_to", issue.getPersonId());
            joData.put("running_threshold_enum", issue.getRunningThresholdEnum());
            joData.put("equipment_tanker_distance", issue.getIssueDistanceToEquipment());
            joData.put("fuel_meter_reading", issue.getCurrentFuelReading());
            joData.put("last_reading", issue.getLastOdoReading());
            joData.put("is_odometer_damage", NumericUtils.toInt(issue.isOdometerDamaged()));
            joData.put("current_reading", issue.getCurrentOdoReading());
            joData.put("distance_covered", issue.getDistanceCovered());
            joData.put("required_quantity", issue.getQuantityRequested());
            joData.put("issue_quantity", issue.getIssuedQuantity());
            joData.put("mobile_device_id", AppUtils.myDeviceId());
            joData.put("app_version", AppUtils.appVersion());
            double latitude = issue.getIssuedAtLatitude();
            double longitude = issue.getIssuedAtLongitude();
            joData.put("latitude", latitude);
            joData.put("longitude", longitude);
            // The address is resolved on the calling thread from the stored coordinates; every
            // call in this class comes from a background task.
            joData.put("address", LocationUtils.getAddressFromLatLng(AppUtils.context(), latitude, longitude));
            joData.put("timestamp", DateUtils.toUnixMillis(issue.getIssuedOnAt()));
            joData.put("date_on", issue.getIssuedOnAt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return joData;
    }

    /**
     * Builds a rejection element for the same batch. Unlike issue elements it carries its own
     * REQUEST_TYPE_SENT, identifies the requisition by getAutoGenerateId and sends reason id and
     * text, with no quantities, readings or app version.
     */
    public JSONObject getRejectParams(Diesel issue) {
        JSONObject joData = new JSONObject();
        try {
            joData.put("REQUEST_TYPE_SENT", "REJECT_REQUISITION");
            joData.put("is_for_tanker", NumericUtils.toInt(issue.isForTankerStock()));
            joData.put("is_diesel_requisition_for_contractor", NumericUtils.toInt(issue.isForContractor()));
            joData.put("is_diesel_requisition_for_employee", NumericUtils.toInt(issue.isForEmployee()));
            joData.put("requisition_id", issue.getAutoGenerateId());
            joData.put("equipment_id", issue.getEquipmentId());
            joData.put("issue_to", issue.getPersonId());
            joData.put("emp_id", issue.getIssuedByEmpId());
            joData.put("reason_id", issue.getReasonId());
            joData.put("feedback", issue.getReasonStr());
            joData.put("mobile_device_id", AppUtils.myDeviceId());
            double latitude = issue.getIssuedAtLatitude();
            double longitude = issue.getIssuedAtLongitude();
            joData.put("latitude", latitude);
            joData.put("longitude", longitude);
            joData.put("address", LocationUtils.getAddressFromLatLng(AppUtils.context(), latitude, longitude));
            joData.put("timestamp", DateUtils.toUnixMillis(issue.getIssuedOnAt()));
            joData.put("date_on", issue.getIssuedOnAt());
        } catch (Exception e) {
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

    @Override
    public void reset() {

    }
}
