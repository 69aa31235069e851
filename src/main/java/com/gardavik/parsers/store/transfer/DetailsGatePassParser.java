package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

/**
 * AsyncTask that parses the JSON string given as the first execute() argument into a
 * GatePassViewModel. Only strings[0] is read. Calling execute() with no arguments throws
 * ArrayIndexOutOfBoundsException, which the catch block below absorbs.
 */
public class DetailsGatePassParser extends AsyncTask<String, Void, GatePassViewModel> {

    public static final String TAG = DetailsGatePassParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public DetailsGatePassParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected GatePassViewModel doInBackground(String... strings) {
        GatePassViewModel gatePassViewModel = new GatePassViewModel();
        try {
            JSONObject jsonObject = new JSONObject(strings[0]);
            parseJsonObject(jsonObject.getJSONObject("gatepassDetails"), gatePassViewModel);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return gatePassViewModel;
    }

    /**
     * AsyncTask calls this on the UI thread instead of onPostExecute once the task is cancelled.
     * The listener then gets (false, null).
     */
    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(GatePassViewModel gatePassViewModel) {
        // The listener is reached through ExecutorUtils with a 1000 ms argument, not called
        // directly from onPostExecute.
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
     * gives 0 and optString gives "". rObj and requisitionViewModel must be non-null.
     */
    public static void parseJsonObject(JSONObject rObj, GatePassViewModel requisitionViewModel) {
        requisitionViewModel.setId(rObj.optInt("id"));
        requisitionViewModel.setRequisitionNo(rObj.optInt("requisition_no"));
        requisitionViewModel.setDepartmentId(rObj.optInt("department_id"));
        requisitionViewModel.setDepartmentName(rObj.optString("department_name"));
        requisitionViewModel.setRegisteredOn(rObj.optString("registered_on"));
        requisitionViewModel.setIssueToDepId(rObj.optInt("issue_to_dep_id"));
        requisitionViewModel.setIssuesToId(rObj.optInt("issues_to_id"));
        requisitionViewModel.setIssuesToName(rObj.optString("issues_to_name"));
        requisitionViewModel.setPreparedById(rObj.optInt("prepared_by_id"));
        requisitionViewModel.setPreparedByName(rObj.optString("prepared_by_name"));
        requisitionViewModel.setHodById(rObj.optInt("hod_id"));
        requisitionViewModel.setHodByName(rObj.optString("hod_name"));
        requisitionViewModel.setSiteId(rObj.optInt("site_id"));
        requisitionViewModel.setSiteName(rObj.optString("site_name"));
        requisitionViewModel.setNature(rObj.optString("nature"));
        requisitionViewModel.setCreatedOn(rObj.optString("created_on"));
        requisitionViewModel.setStatus(rObj.optInt("status"));
        requisitionViewModel.setStatusName(rObj.optString("status_name"));
        requisitionViewModel.setStatusUpdatedBy(rObj.optString("status_updated_by"));
        requisitionViewModel.setStatusUpdatedOnAt(rObj.optString("status_updated_on_at"));
        // The is_* and for_* flags arrive as integers and go through NumericUtils.toBoolean. A
        // missing key passes 0 to it.
        requisitionViewModel.setApproved(NumericUtils.toBoolean(rObj.optInt("is_approved")));
        requisitionViewModel.setDailyRequisition(NumericUtils.toBoolean(rObj.optInt("is_daily_requisition")));
        requisitionViewModel.setForceClosed(NumericUtils.toBoolean(rObj.optInt("is_force_close")));
        requisitionViewModel.setForTankerStock(NumericUtils.toBoolean(rObj.optInt("for_tanker_stock")));
        requisitionViewModel.setForContractor(NumericUtils.toBoolean(rObj.optInt("is_diesel_requisition_for_contractor")));
        requisitionViewModel.setForEmployee(NumericUtils.toBoolean(rObj.optInt("is_diesel_requisition_for_employee")));
        requisitionViewModel.setNonMechanical(NumericUtils.toBoolean(rObj.optInt("is_non_mechanical")));
        requisitionViewModel.setHrMaterial(NumericUtils.toBoolean(rObj.optInt("is_hr_material_exist")));
        requisitionViewModel.setPlantService(NumericUtils.toBoolean(rObj.optInt("is_plant_service")));
        requisitionViewModel.setMaterialApprovedByAdmin(NumericUtils.toBoolean(rObj.optInt("is_material_approved_by_admin")));
    }

}
