/*
 * Parses a JSON array of diesel requisitions into Diesel entities in the background, writes each
 * one to the local Room database, prunes local rows the server no longer lists, and then reports
 * the list to a listener. doInBackground reads the device's own tanker id first and maps each
 * element through parseJsonObject, which returns null for tanker-stock entries of that tanker. The
 * ids of kept entries are sorted into three lists by entry type, and those lists drive the three
 * removal queries, which run only after every element has been upserted. Any exception yields
 * null, which onPostExecute reports as failure.
 */
package com.gardavik.parsers.store.diesel;

import android.content.Context;
import android.os.AsyncTask;

import com.gardavik.entities.Diesel;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<Diesel>> {
    public static final String TAG = ListParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;
    private Database database;
    /**
     * Ids collected during one run of doInBackground; by the time the removal queries use them,
     * they hold the full server set for each kind of entry.
     */
    private List<Integer> equipments, contractors, employees;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, List<Diesel> dieselList);
    }

    public ListParser(Context context, OnParsingCompleteListener listener) {
        // The database handle is taken on the calling thread at construction, while every query
        // runs later in doInBackground.
        this.database = DatabaseProvider.getInstance(context).getDatabase();
        this.onParsingCompleteListener = listener;
        this.equipments = new ArrayList<>();
        this.contractors = new ArrayList<>();
        this.employees = new ArrayList<>();
    }

    @Override
    protected List<Diesel> doInBackground(String... arrays) {
        List<Diesel> dieselList = new ArrayList<>();
        try {
            // Read before parsing because parseJsonObject needs it to drop tanker-stock entries
            // that belong to this device's own tanker.
            int myTankerId = database.dieselTankerDao().getMyTankerId();
            JSONArray jsonArray = new JSONArray(arrays[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                Diesel diesel = parseJsonObject(jsonArray.optJSONObject(i), myTankerId);
                if (diesel != null) {
                    // Employee and contractor entries are tracked by person id, while every other
                    // type, including vehicles and assets, is tracked by equipment id.
                    if (diesel.getType() == 2)
                        this.employees.add(diesel.getPersonId());
                    else if (diesel.getType() == 1) this.contractors.add(diesel.getPersonId());
                    else this.equipments.add(diesel.getEquipmentId());
                    dieselList.add(diesel);
                    DatabaseProvider.upsertDiesel(diesel, true);
                }
            }
            // These deletes see the complete id lists only because they follow the loop; an
            // exception part way through skips them but leaves the rows already upserted in place.
            database.dieselDao().removeEquipmentsNotInServer(this.equipments);
            database.dieselDao().removeContractorsNotInServer(this.contractors);
            database.dieselDao().removeEmployeesNotInServer(this.employees);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dieselList;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<Diesel> diesels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(diesels != null, diesels);
        }
    }

    /**
     * Parse a JSONObject and return Diesel Object
     *
     * @param json             JSON object to parse
     * @param myTankerEquipmentId Current device tanker ID ( return null for this equipment id )
     * @return Single diesel class object
     */
    private static Diesel parseJsonObject(JSONObject json, int myTankerEquipmentId) {

        int equipmentId = json.optInt("equipment_id");
        boolean forTankerStock = NumericUtils.toBoolean(json.optInt("for_tanker_stock"));
        // An entry is dropped only when it is marked for tanker stock, has a non-zero equipment id
        // and that id equals the device's tanker id. For example, equipment 12 with tanker id 12
        // returns null, while equipment 0 is never dropped here.
        if (forTankerStock && equipmentId != 0 && equipmentId == myTankerEquipmentId) return null;

        Diesel diesel = new Diesel();
        diesel.setCreatedOn(json.optString("created_on"));
        diesel.setRegisteredOn(json.optString("registered_on"));
        diesel.setSiteId(json.optInt("site_id"));
        diesel.setSiteName(json.optString("site_name"));
        diesel.setDepartmentId(json.optInt("department_id"));
        diesel.setDepartmentName(json.optString("department_name"));
        diesel.setHodId(json.optInt("hod_id"));
        diesel.setHodName(json.optString("hod_name"));
        diesel.setPreparedById(json.optInt("prepared_by_id"));
        diesel.setPreparedByName(json.optString("prepared_by_name"));
        diesel.setApprovedById(json.optInt("approved_by_id"));
        diesel.setApprovedByName(json.optString("approved_by_name"));
        diesel.setSupervisorId(json.optInt("supervisor_id"));
        diesel.setSupervisorName(json.optString("supervisor_name"));
        diesel.setApproved(NumericUtils.toBoolean(json.optInt("is_approved")));
        diesel.setStatus(json.optInt("status"));
        // Status 5 marks a closed entry and every other status counts as open; this choice decides
        // below which set of readings is read.
        diesel.setOpen(diesel.getStatus() != 5);
        diesel.setRegularIssue(NumericUtils.toBoolean(json.optInt("is_daily_requisition")));
        diesel.setAssetCode(json.optString("asset_code"));
        diesel.setEquipmentId(equipmentId);
        diesel.setVehicleNo(json.optString("registration_no"));
        diesel.setNature(json.optString("nature"));
        diesel.setChassisNo(json.optString("chassis_no"));
        diesel.setEngineNo(json.optString("engine_no"));
        diesel.setSerialNo(json.optString("serial_no"));
        diesel.setVehicleDriverId(json.optInt("driver_id"));
        diesel.setVehicleDriverName(json.optString("driver_name"));
        // optDouble returns NaN for a missing or non-numeric key, so each double read goes through
        // makeNonNaN before it is stored.
        diesel.setMinRunning(NumericUtils.makeNonNaN(json.optDouble("min_running")));
        diesel.setMaxRunning(NumericUtils.makeNonNaN(json.optDouble("max_running")));
        diesel.setGpsDeviceId(json.optLong("gps_device_id"));
        diesel.setPersonId(json.optInt("issue_to_id"));
        diesel.setPersonDeptId(json.optInt("issue_to_dep_id"));
        diesel.setPersonName(json.optString("issues_to_name"));
        diesel.setPersonType(json.optInt("issue_type"));
        diesel.setQuantityRequested(NumericUtils.makeNonNaN(json.optDouble("quantity")));
        diesel.setForTankerStock(forTankerStock);
        diesel.setForContractor(NumericUtils.toBoolean(json.optInt("is_diesel_requisition_for_contractor")));
        diesel.setForEmployee(NumericUtils.toBoolean(json.optInt("is_diesel_requisition_for_employee")));

        // Open entries keep the last known odometer and fuel meter values as their starting point
        // and zero the current ones. Closed entries take the last and current odometer values from
        // separate keys and store fuel_meter_reading as the current fuel reading instead.
        if (diesel.isOpen()) {
            diesel.setLastOdoReading(NumericUtils.makeNonNaN(json.optDouble("equipment_current_reading")));
            diesel.setLastFuelReading(NumericUtils.makeNonNaN(json.optDouble("fuel_meter_reading")));
            diesel.setCurrentOdoReading(0);
            diesel.setCurrentFuelReading(0);
        } else {
            diesel.setOdometerDamaged(NumericUtils.toBoolean(json.optInt("is_odometer_damage")));
            diesel.setDistanceCovered(NumericUtils.makeNonNaN(json.optDouble("distance_covered")));
            diesel.setLastOdoReading(NumericUtils.makeNonNaN(json.optDouble("last_reading")));
            diesel.setLastFuelReading(0);
            diesel.setCurrentOdoReading(NumericUtils.makeNonNaN(json.optDouble("current_reading")));
            diesel.setCurrentFuelReading(NumericUtils.makeNonNaN(json.optDouble("fuel_meter_reading")));
            diesel.setForceClosed(NumericUtils.toBoolean(json.optInt("is_force_close")));
            diesel.setRejected(NumericUtils.toBoolean(json.optInt("is_rejected_by_driver")));
            diesel.setReasonId(json.optInt("reason"));
            diesel.setReasonStr(json.optString("feedback"));
            diesel.setIssueSlipId(json.optInt("issue_slip_id"));
            diesel.setIssueSlipNo(json.optInt("issue_slip_no"));
            diesel.setFileUploaded(NumericUtils.toBoolean(json.optInt("is_file_uploaded")));
            // Keep only the uploaded ODO and FUEL files
            JSONArray files = new JSONArray();
            try {
                String filenames = json.optString("file_name");
                String realFileNames = json.optString("file_real_name");
                // The two comma-separated strings are paired by position, so file_name
                // "a.jpg,b.jpg" with file_real_name "ODO_1.jpg,bill.jpg" keeps only
                // {"name":"ODO_1.jpg","path":"a.jpg","extra":""}. If the name list is shorter,
                // indexing throws and the catch below skips setting the files string.
                String[] paths = filenames.split(",");
                String[] names = realFileNames.split(",");
                for (int i = 0; i < paths.length; i++) {
                    JSONObject file = new JSONObject();
                    if (!StringUtils.isInvalid(paths[i])) {
                        file.put("name", names[i]);
                        file.put("path", paths[i]);
                        file.put("extra", "");
                        // The match is case-sensitive, so a file named odo_1.jpg is dropped.
                        if (file.optString("name").contains("ODO") || file.optString("name").contains("FUEL")) {
                            files.put(file);
                        }
                    }
                }
                diesel.setFilesArrayStr(files.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            diesel.setIssuedQuantity(NumericUtils.makeNonNaN(json.optDouble("quantity_issued")));
            diesel.setIssuedOnAt(json.optString("date_on"));
            diesel.setRunningThresholdEnum(json.optInt("running_threshold_enum"));
            diesel.setIssueDistanceToEquipment(NumericUtils.makeNonNaN(json.optDouble("equipment_tanker_distance")));
            // Only closed entries are marked synced here; open entries leave the flag untouched.
            diesel.setSynced(true);
        }

        // 2: employee, 1: contractor, -1: vehicle, -2: asset
        if (diesel.isForEmployee()) diesel.setType(2);
        else if (diesel.isForContractor()) diesel.setType(1);
        else if (!StringUtils.isInvalid(diesel.getVehicleNo())) diesel.setType(-1);
        else if (!StringUtils.isInvalid(diesel.getAssetCode()))
            diesel.setType(-2);

        // Called last, once every field and the type have been set.
        diesel.updateDisplayValues();
        return diesel;
    }
}
