/*
 * Parses a JSON response string that holds a gatepassDetails object into a GatePassViewModel off
 * the main thread, then reports the outcome to a listener. doInBackground builds the model through
 * the static parseJsonObject, which other code can also call on an object it already holds. Any
 * exception while parsing gives null, and onPostExecute turns null into status false. Success and
 * failure both reach the listener through ExecutorUtils.executeAfterMillis with 1000L, while
 * cancellation calls the listener at once with false and null.
 */
package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

public class DetailsGatePassParser extends AsyncTask<String, Void, GatePassViewModel> {

    public static final String TAG = DetailsGatePassParser.class.getName();

    /**
     * Receives the single result callback; may be null, in which case every callback is skipped.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public DetailsGatePassParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected GatePassViewModel doInBackground(String... strings) {
        GatePassViewModel gatePassViewModel = new GatePassViewModel();
        try {
            // strings[0] must be the whole response text. getJSONObject throws JSONException when
            // "gatepassDetails" is missing or not an object, unlike the opt reads inside
            // parseJsonObject, so a response without it fails the whole parse.
            JSONObject jsonObject = new JSONObject(strings[0]);
            parseJsonObject(jsonObject.getJSONObject("gatepassDetails"), gatePassViewModel);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null rather than the half-filled model is what makes the listener see
            // status false; fields set before the exception are thrown away.
            return null;
        }
        return gatePassViewModel;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute once the task is cancelled, so the
        // listener still hears that the work ended, with status false and no model.
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(GatePassViewModel gatePassViewModel) {
        // The listener call is handed to ExecutorUtils.executeAfterMillis with 1000L instead of
        // being made here. Status is derived only from nullness, so a parsed model gives true and
        // a failed parse gives false with null.
        ExecutorUtils.executeAfterMillis(() -> {
            if (onParsingCompleteListener != null)
                onParsingCompleteListener.onParsingCompleted(gatePassViewModel != null, gatePassViewModel);
        }, 1000L);
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean status, GatePassViewModel gatePassViewModel);
    }

    /**
     * Copies the gate pass fields from rObj into the given model. Missing keys do not throw: optInt
     * gives 0 and optString gives "". rObj and gatePassViewModel must be non-null.
     */
    public static void parseJsonObject(JSONObject rObj, GatePassViewModel gatePassViewModel) {
        // optInt coerces numeric strings, so "12" gives 12, while a value that is not numeric
        // gives 0 just as a missing key does.
        gatePassViewModel.setId(rObj.optInt("id"));
        gatePassViewModel.setRequisitionNo(rObj.optInt("requisition_no"));
        gatePassViewModel.setDepartmentId(rObj.optInt("department_id"));
        gatePassViewModel.setDepartmentName(rObj.optString("department_name"));
        gatePassViewModel.setRegisteredOn(rObj.optString("registered_on"));
        gatePassViewModel.setIssueToDepId(rObj.optInt("issue_to_dep_id"));
        gatePassViewModel.setIssuesToId(rObj.optInt("issues_to_id"));
        gatePassViewModel.setIssuesToName(rObj.optString("issues_to_name"));
        gatePassViewModel.setPreparedById(rObj.optInt("prepared_by_id"));
        gatePassViewModel.setPreparedByName(rObj.optString("prepared_by_name"));
        gatePassViewModel.setHodById(rObj.optInt("hod_id"));
        gatePassViewModel.setHodByName(rObj.optString("hod_name"));
        gatePassViewModel.setSiteId(rObj.optInt("site_id"));
        gatePassViewModel.setSiteName(rObj.optString("site_name"));
        gatePassViewModel.setNature(rObj.optString("nature"));
        gatePassViewModel.setCreatedOn(rObj.optString("created_on"));
        gatePassViewModel.setStatus(rObj.optInt("status"));
        gatePassViewModel.setStatusName(rObj.optString("status_name"));
        gatePassViewModel.setStatusUpdatedBy(rObj.optString("status_updated_by"));
        gatePassViewModel.setStatusUpdatedOnAt(rObj.optString("status_updated_on_at"));
        // The is_* flags and for_tanker_stock are read as ints and passed through
        // NumericUtils.toBoolean, so a missing key reaches it as 0.
        gatePassViewModel.setApproved(NumericUtils.toBoolean(rObj.optInt("is_approved")));
        gatePassViewModel.setDailyRequisition(NumericUtils.toBoolean(rObj.optInt("is_daily_requisition")));
        gatePassViewModel.setForceClosed(NumericUtils.toBoolean(rObj.optInt("is_force_close")));
        gatePassViewModel.setForTankerStock(NumericUtils.toBoolean(rObj.optInt("for_tanker_stock")));
        gatePassViewModel.setForContractor(NumericUtils.toBoolean(rObj.optInt("is_diesel_requisition_for_contractor")));
        gatePassViewModel.setForEmployee(NumericUtils.toBoolean(rObj.optInt("is_diesel_requisition_for_employee")));
        gatePassViewModel.setNonMechanical(NumericUtils.toBoolean(rObj.optInt("is_non_mechanical")));
        gatePassViewModel.setHrMaterial(NumericUtils.toBoolean(rObj.optInt("is_hr_material_exist")));
        gatePassViewModel.setPlantService(NumericUtils.toBoolean(rObj.optInt("is_plant_service")));
        gatePassViewModel.setMaterialApprovedByAdmin(NumericUtils.toBoolean(rObj.optInt("is_material_approved_by_admin")));
    }

}
