/*
 * Repository for diesel issue records, kept as a single replaceable instance. Read methods return
 * DAO LiveData directly. Closing a requisition either hands it to DieselSyncRepo for upload or
 * writes a closed copy locally, along with a sync-file record and an update to the open row.
 * requestServerRefresh posts a list request, hands the reply to TankerParser and ListParser, and
 * then recomputes four cached count LiveData; the refreshing and parsing flags track that cycle.
 * selectedGeneratedId must be set before getDetailsForAutoGeneratedId is called, because that
 * method reads it.
 */
package com.gardavik.repos.store.diesel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.Tanker;
import com.gardavik.models.gps.PositionModel;
import com.gardavik.networks.Error;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.diesel.ListParser;
import com.gardavik.parsers.store.diesel.TankerParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.repos.gps.TraccarRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;

import java.util.List;

import org.json.JSONObject;

public class DieselIssueRepo extends AppBaseRepo {
    public final static String TAG = DieselIssueRepo.class.getName();
    private static DieselIssueRepo instance = null;
    private static final Object INSTANCE_LOCK = new Object();

    /**
     * Always builds a new instance under the lock and stores it. getInstance calls it when no
     * instance exists yet, and destroy calls it to replace the current one.
     */
    private static DieselIssueRepo initialise() {
        synchronized (INSTANCE_LOCK) {
            return instance = new DieselIssueRepo();
        }
    }

    public static DieselIssueRepo getInstance() {
        // The first call creates the instance lazily. Later calls return the stored one until
        // destroy swaps it.
        return instance == null ? initialise() : instance;
    }

    public static void destroy() {
        // TraccarRepo is torn down before initialise runs, so the new instance's constructor calls
        // TraccarRepo.getInstance() only after that teardown.
        TraccarRepo.destroy();
        initialise();
        DieselSyncRepo.destroy();
    }

    private TraccarRepo traccarRepo;
    /**
     * -1 until setSelectedGeneratedId is called, and read by getDetailsForAutoGeneratedId.
     */
    private int selectedGeneratedId;
    /**
     * These four count holders start with no value. Only updateCounts fills them, after a local
     * close or when a refresh cycle ends.
     */
    private MutableLiveData<Integer> countOpenRegularLiveData;
    private MutableLiveData<Integer> countClosedRegularLiveData;
    private MutableLiveData<Integer> countOpenTankerLiveData;
    private MutableLiveData<Integer> countClosedTankerLiveData;

    /**
     * Set by requestServerRefresh and cleared in its callbacks. isRefreshing and isParsing expose
     * them.
     */
    private boolean refreshing = false;
    private boolean parsing = false;

    private DieselIssueRepo() {
        initialiseSuper();
        traccarRepo = TraccarRepo.getInstance();
        selectedGeneratedId = -1;
        countOpenRegularLiveData = new MutableLiveData<>();
        countClosedRegularLiveData = new MutableLiveData<>();
        countOpenTankerLiveData = new MutableLiveData<>();
        countClosedTankerLiveData = new MutableLiveData<>();
    }

    /**
     * Passes TraccarRepo's own error LiveData through unchanged; it is separate from the errors
     * this repo sends with postError.
     */
    public MutableLiveData<Error> getTraccarErrorMutable() {
        return traccarRepo.getErrorMutable();
    }

    public LiveData<List<Tanker>> getTanker() {
        return AppUtils.database().dieselTankerDao().getTankers();
    }

    public LiveData<Integer> countDatabaseSize() {
        return AppUtils.database().dieselDao().getDatabaseSizeLiveData();
    }

    public LiveData<Integer> getPendingRegularCount() {
        return AppUtils.database().dieselDao().getPendingRegularSizeLiveData();
    }

    public LiveData<Integer> getPendingTankerCount() {
        return AppUtils.database().dieselDao().getPendingTankerSizeLiveData();
    }

    public LiveData<Integer> getOpenRegularCount() {
        return countOpenRegularLiveData;
    }

    public LiveData<Integer> getOpenTankerCount() {
        return countOpenTankerLiveData;
    }

    public LiveData<Integer> getClosedRegularCount() {
        return countClosedRegularLiveData;
    }

    public LiveData<Integer> getClosedTankerCount() {
        return countClosedTankerLiveData;
    }

    /**
     * The search-based overloads pass the string unchanged to the DAO, which does the matching.
     * They do not touch the cached count fields above.
     */
    public LiveData<Integer> getOpenRegularCount(String search) {
        return AppUtils.database()
                .dieselDao()
                .getOpenRegularCount(search);
    }

    public LiveData<Integer> getOpenTankerCount(String search) {
        return AppUtils.database()
                .dieselDao()
                .getOpenTankerCount(search);
    }

    public LiveData<Integer> getClosedRegularCount(String search) {
        return AppUtils.database()
                .dieselDao()
                .getClosedRegularCount(search);
    }

    public LiveData<Integer> getClosedTankerCount(String search) {
        return AppUtils.database()
                .dieselDao()
                .getClosedTankerCount(search);
    }

    public LiveData<List<Diesel>> getOpenRegularRequisitions() {
        return AppUtils.database()
                .dieselDao()
                .getOpenRegularRequisitions();
    }

    public LiveData<List<Diesel>> getClosedRegularRequisitions() {
        return AppUtils.database()
                .dieselDao()
                .getClosedRegularRequisitions();
    }

    public LiveData<List<Diesel>> getOpenTankerRequisitions() {
        return AppUtils.database()
                .dieselDao()
                .getOpenTankerRequisitions();
    }

    public LiveData<List<Diesel>> getClosedTankerRequisitions() {
        return AppUtils.database()
                .dieselDao()
                .getClosedTankerRequisitions();
    }

    public LiveData<List<Diesel>> getOpenRegularRequisitions(String search) {
        return AppUtils.database()
                .dieselDao()
                .getOpenRegularRequisitions(search);
    }

    public LiveData<List<Diesel>> getClosedRegularRequisitions(String search) {
        return AppUtils.database()
                .dieselDao()
                .getClosedRegularRequisitions(search);
    }

    public LiveData<List<Diesel>> getOpenTankerRequisitions(String search) {
        return AppUtils.database()
                .dieselDao()
                .getOpenTankerRequisitions(search);
    }

    public LiveData<List<Diesel>> getClosedTankerRequisitions(String search) {
        return AppUtils.database()
                .dieselDao()
                .getClosedTankerRequisitions(search);
    }

    public LiveData<Integer> countPendingSlips() {
        return AppUtils.database()
                .dieselDao()
                .getPendingSizeLiveData();
    }

    public LiveData<Integer> countPendingFiles() {
        return AppUtils.database()
                .dieselSyncFilesDao()
                .getPendingSizeLiveData();
    }

    /**
     * The id is read when getDetailsForAutoGeneratedId is called. Changing it later does not
     * redirect a LiveData that was already returned.
     */
    public void setSelectedGeneratedId(int id) {
        this.selectedGeneratedId = id;
    }

    public LiveData<Diesel> getDetailsForAutoGeneratedId() {
        return AppUtils.database()
                .dieselDao()
                .getDetailsForAutoGeneratedId(selectedGeneratedId);
    }

    public MutableLiveData<PositionModel> getEquipmentPositionModelMutable() {
        return traccarRepo.getPositionModelMutable();
    }

    public void syncPendingSlips() {
        DieselSyncRepo.getInstance().syncPendingSlips();
    }

    public void syncPendingFiles() {
        DieselSyncRepo.getInstance().syncPendingFiles();
    }

    public void updateStock(int id, double stock) {
        // The DAO write is queued on a background thread, so it may not have happened yet when
        // this method returns.
        AppUtils.runInBackground(() ->
                AppUtils.database()
                        .dieselTankerDao()
                        .updateStock(id, stock));
    }

    public void updateFacePathAndRamInfo(Diesel diesel, String filePath,
                                         double availableRam, double totalRam) {
        AppUtils.runInBackground(() -> {
            // Contractor is checked first, then employee. Anything else is treated as equipment
            // and keyed by equipment id rather than person id.
            if (diesel.isForContractor()) {
                AppUtils.database()
                        .dieselDao()
                        .addFaceFileToContractor(diesel.getPersonId(), filePath, availableRam, totalRam);
            } else if (diesel.isForEmployee()){
                AppUtils.database()
                        .dieselDao()
                        .addFaceFileToEmployee(diesel.getPersonId(), filePath, availableRam, totalRam);
            } else {
                AppUtils.database()
                        .dieselDao()
                        .addFaceFileToEquipment(diesel.getEquipmentId(), filePath, availableRam, totalRam);
            }
        });
    }

    public void closeRequisition(Diesel todayRequisition, boolean closeOnServer) {
        // With closeOnServer true, nothing is written locally here; DieselSyncRepo.uploadIssue
        // takes over. With false, the closed row is written at once through insertClosed.
        if (closeOnServer) {
            DieselSyncRepo.getInstance().uploadIssue(todayRequisition);
        } else {
            insertClosed(todayRequisition);
        }
    }

    /**
     * A closed row is inserted only if none exists for the same person or equipment at the same
     * issue time in millis. This keeps repeated failure reports for one issue from creating
     * duplicate closed rows. Each closed row is written before the next check runs.
     */
    void onSyncFailure(List<Diesel> failures) {
        AppUtils.runInBackground(() ->  {
            // Locks the same monitor as the synchronized insertClosedNow, which re-enters it on
            // this thread. A close running on another thread therefore cannot slip in between a
            // count check and its insert.
            synchronized (this) {
            for (Diesel diesel : failures) {
                if (diesel.isForContractor()) {
                    // Contractors and employees are matched on person id plus issue millis. The
                    // equipment branch uses equipment id instead. For example, a second failure
                    // for the same person at the same millis finds a count of 1 and is skipped.
                    if (AppUtils.database()
                            .dieselDao()
                            .countClosedContractorsForId(diesel.getPersonId(),
                                    diesel.getIssuedOnAtMillis()) == 0) {
                        insertClosedNow(diesel);
                    }
                } else
                if (diesel.isForEmployee()) {
                    if (AppUtils.database()
                            .dieselDao()
                            .countClosedEmployeesForId(diesel.getPersonId(),
                                    diesel.getIssuedOnAtMillis()) == 0) {
                        insertClosedNow(diesel);
                    }
                } else {
                    if (AppUtils.database()
                            .dieselDao()
                            .countClosedEquipmentsForId(diesel.getEquipmentId(),
                                    diesel.getIssuedOnAtMillis()) == 0) {
                        insertClosedNow(diesel);
                    }
                }
            }
            }
        });
    }

    private void insertClosed(Diesel todayRequisition) {
        // Queues the whole insert sequence on a background thread, because insertClosedNow runs
        // several DAO queries one after another.
        AppUtils.runInBackground(() -> insertClosedNow(todayRequisition));
    }

    /**
     * Synchronized so two closes cannot both read the same maximum id. With a maximum of 41, each
     * would otherwise compute 42 for its own row.
     */
    private synchronized void insertClosedNow(Diesel todayRequisition) {
            // Only the clone receives the new id and the closed and unsynced flags. The setters
            // below leave the passed-in object's own fields alone.
            Diesel toUpload = todayRequisition.clone();
            int nextAutoGeneratedId = AppUtils.database().dieselDao().maxAutoGeneratedId() + 1;
            toUpload.setAutoGenerateId(nextAutoGeneratedId);
            toUpload.setOpen(false);
            toUpload.setSynced(false);
            // The closed row goes in before the open row is touched, so the open-row step below
            // never affects the row just inserted.
            AppUtils.database().dieselDao().insertAsClosed(toUpload);
            // A sync-file record is added only if none exists yet for this contractor and
            // getIssuedOnAt value. That key is not the millis value that onSyncFailure checks.
            if (todayRequisition.isForContractor()) {
                if (AppUtils.database()
                        .dieselSyncFilesDao()
                        .getFilesForContractor(todayRequisition.getPersonId(),
                                todayRequisition.getIssuedOnAt()) == null) {
                    AppUtils.database()
                            .dieselSyncFilesDao()
                            .addDieselFiles(toUpload.toSyncFileModel());
                }
                // With no open row for this contractor, a clone converted with toLocalOpen(0L) is
                // inserted. Otherwise the existing open row takes this issue's times,
                // registration, quantity and readings, with an empty string and two zeros passed
                // in the slots between registeredOn and quantity.
                if (AppUtils.database()
                        .dieselDao()
                        .getContractorForId(todayRequisition.getPersonId()) == null) {
                    AppUtils.database()
                            .dieselDao()
                            .insertAsOpen(todayRequisition.clone()
                                    .toLocalOpen(0L));
                } else {
                    AppUtils.database()
                            .dieselDao()
                            .updateOpenContractualDiesel(todayRequisition.getPersonId(),
                                    todayRequisition.getIssuedOnAt(),
                                    todayRequisition.getIssuedOnAtMillis(),
                                    todayRequisition.getRegisteredOn(),
                                    "", 0, 0,
                                    todayRequisition.getQuantityRequested(),
                                    todayRequisition.getCurrentOdoReading(),
                                    todayRequisition.getCurrentFuelReading());
                }
            } else if (todayRequisition.isForEmployee()) {
                // The employee branch does the same two steps, keyed by person id and using the
                // employee DAO queries.
                if (AppUtils.database()
                        .dieselSyncFilesDao()
                        .getFilesForEmployee(todayRequisition.getPersonId(),
                                todayRequisition.getIssuedOnAt()) == null) {
                    AppUtils.database()
                            .dieselSyncFilesDao()
                            .addDieselFiles(toUpload.toSyncFileModel());
                }
                if (AppUtils.database()
                        .dieselDao()
                        .getEmployeeForId(todayRequisition.getPersonId()) == null) {
                    AppUtils.database()
                            .dieselDao()
                            .insertAsOpen(todayRequisition.clone()
                                    .toLocalOpen(0L));
                } else {
                    AppUtils.database()
                            .dieselDao()
                            .updateOpenEmployeeDiesel(todayRequisition.getPersonId(),
                                    todayRequisition.getIssuedOnAt(),
                                    todayRequisition.getIssuedOnAtMillis(),
                                    todayRequisition.getRegisteredOn(),
                                    "", 0, 0,
                                    todayRequisition.getQuantityRequested(),
                                    todayRequisition.getCurrentOdoReading(),
                                    todayRequisition.getCurrentFuelReading());
                }
            } else {
                // The equipment branch does the same two steps, keyed by equipment id instead of
                // person id.
                if (AppUtils.database()
                        .dieselSyncFilesDao()
                        .getFilesForEquipment(todayRequisition.getEquipmentId(),
                                todayRequisition.getIssuedOnAt()) == null) {
                    AppUtils.database()
                            .dieselSyncFilesDao()
                            .addDieselFiles(toUpload.toSyncFileModel());
                }
                if (AppUtils.database()
                        .dieselDao()
                        .getEquipmentForId(todayRequisition.getEquipmentId()) == null) {
                    AppUtils.database()
                            .dieselDao()
                            .insertAsOpen(todayRequisition.clone()
                                    .toLocalOpen(0L));
                } else {
                    AppUtils.database()
                            .dieselDao()
                            .updateOpenEquipmentDiesel(todayRequisition.getEquipmentId(),
                                    todayRequisition.getIssuedOnAt(),
                                    todayRequisition.getIssuedOnAtMillis(),
                                    todayRequisition.getRegisteredOn(),
                                    "", 0, 0,
                                    todayRequisition.getQuantityRequested(),
                                    todayRequisition.getCurrentOdoReading(),
                                    todayRequisition.getCurrentFuelReading());
                }
            }
            // Runs after every write above, so the cached count LiveData pick up the new closed
            // row.
            updateCounts();
    }

    private void updateCounts() {
        // Runs on the pool, so postValue is used rather than setValue. The four queries run and
        // post one after another, which means an observer can briefly see one count updated before
        // the others.
        ExecutorUtils.getInstance().executeOnPool(() -> {
            countOpenRegularLiveData.postValue(AppUtils.database()
                    .dieselDao()
                    .countOpenRegular());
            countClosedRegularLiveData.postValue(AppUtils.database()
                    .dieselDao()
                    .countClosedRegular());
            countOpenTankerLiveData.postValue(AppUtils.database()
                    .dieselDao()
                    .countOpenTanker());
            countClosedTankerLiveData.postValue(AppUtils.database()
                    .dieselDao()
                    .countClosedTanker());
        });
    }

    public void requestServerRefresh() {
        // Set before the request goes out. It is cleared in every callback path: success with
        // data, success without data, and error.
        refreshing = true;
        volley().executeServicesPostRequest(getListParams(),
                new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // A "data" key whose value is not a JSON array fails the optJSONArray check and
                // takes the error branch, the same as a missing key.
                if (response.has("data") && response.optJSONArray("data") != null) {
                    // TankerParser gets the whole response and no callback, so its finishing is
                    // not tracked. Only ListParser's completion clears the flags.
                    new TankerParser(AppUtils.context(), null)
                            .execute(response.toString());
                    // parsing becomes true only on this path. In the other two paths it is simply
                    // confirmed false.
                    parsing = true;
                    // The callback ignores the success and fails values. Both flags clear and
                    // counts refresh whatever the parse outcome.
                    new ListParser(AppUtils.context(), (success, fails) -> {
                        parsing = false;
                        refreshing = false;
                        updateCounts();
                    })
                            .execute(response.optJSONArray("data").toString());
                } else {
                    parsing = false;
                    refreshing = false;
                    // The server's "message" text is used when the key is present; otherwise a
                    // fixed fallback text is posted.
                    postError(new Error(response.has("message") ?
                            response.optString("message") : "An unknown error occurred!"));
                    updateCounts();
                }
            }
            @Override
            public void onError(VolleyError error) {
                parsing = false;
                refreshing = false;
                // On a network error the Volley error is wrapped and posted. Counts are still
                // refreshed, so observers get the current local values.
                postError(new Error(error));
                updateCounts();
            }
        }, false);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isParsing() {
        return parsing;
    }

    /**
     * Returns nothing itself. Callers read results, if any, through the TraccarRepo LiveData
     * exposed by getEquipmentPositionModelMutable and getTraccarErrorMutable.
     */
    public void getEquipmentPositionModel(long erpEquipmentId, long traccarDeviceId) {
        traccarRepo.getPositionModelForDevice(erpEquipmentId, traccarDeviceId);
    }

    /**
     * Builds the daily list request for this site and employee, with today's date as yyyy-MM-dd
     * and last_recharge_timestamp always 0.
     */
    private JSONObject getListParams() {
        JSONObject param = new JSONObject();
        try {
            param.put("REQUEST_TYPE_SENT", "GET_DAILY_REQUISITION");
            param.put("site_id", AppUtils.mySiteId());
            param.put("driver_id", AppUtils.myEmpId());
            param.put("date", DateUtils.today("yyyy-MM-dd"));
            param.put("last_recharge_timestamp", 0);
            param.put("app_version", AppUtils.appVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Clears nothing. The flags, the selected id and the cached counts keep their values; destroy
     * is what replaces the whole instance.
     */
    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        // Cancels through volley() under this class's TAG.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }
}
