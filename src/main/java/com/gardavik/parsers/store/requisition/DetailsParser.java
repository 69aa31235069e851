/*
 * Turns one JSON response into a RequisitionViewModel on a background thread and hands it to a
 * listener on the main thread. doInBackground first fills the header through the static
 * parseJsonObject. It then reads the items, the attached files and the state, each from its own
 * key of the same top-level object. Any exception along the way yields null, and onPostExecute or
 * onCancelled turns the outcome into one onParsingCompleted call; success is delivered after a
 * one-second delay.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.RequisitionStateModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.parsers.store.StoreStateParser;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

public class DetailsParser extends AsyncTask<String, Void, RequisitionViewModel> {

    public static final String TAG = DetailsParser.class.getName();

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, RequisitionViewModel requisitionModel);
    }

    /**
     * Set only by the constructor and may be null, in which case every outcome is dropped.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public DetailsParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected RequisitionViewModel doInBackground(String... strings) {

        RequisitionViewModel requisitionModel = new RequisitionViewModel();
        JSONObject jsonObject;

        try {

            // strings[0] is the whole response; malformed text, or calling execute with no
            // argument, throws here and ends as a null result.
            jsonObject = new JSONObject(strings[0]);
            // Must run before the item parse below, which reads the department id this call sets.
            // If "requisition" is absent, optJSONObject gives null, parseJsonObject throws and the
            // whole parse fails.
            parseJsonObject(jsonObject.optJSONObject("requisition"), requisitionModel);

            requisitionModel.setItemModels(ItemParser
                    .parseJsonArray(jsonObject.optJSONArray("requisition_items"), requisitionModel.getDepartmentId()));

            // FileParser.parseJsonArray calls length() on its argument, so a response without
            // "requisition_files" throws and the task returns null.
            requisitionModel.setFileModels(FileParser
                    .parseJsonArray(jsonObject.optJSONArray("requisition_files")));

            // The cast throws if parseStateObject returns some other model type, and the catch
            // turns that into a failure as well.
            RequisitionStateModel stateModel = (RequisitionStateModel)
                    StoreStateParser.parseStateObject(48,
                            jsonObject.optJSONObject("state"));
            requisitionModel.setStateModel(stateModel);

        } catch (Exception e) {
            e.printStackTrace();
            // Null is the only failure signal; onPostExecute keys on it.
            return null;
        }

        return requisitionModel;
    }

    /**
     * AsyncTask runs this instead of onPostExecute when the task is cancelled, so the listener
     * still hears about it, as a failure.
     */
    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(final RequisitionViewModel requisitionModel) {
        // Failure is reported at once, without the delay used for success.
        if (requisitionModel == null) {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(false, null);
            }
            return;
        }
        // Success waits 1000 ms through ExecutorUtils.executeAfterMillis; the listener null check
        // runs when the delayed task fires, not now.
        ExecutorUtils.executeAfterMillis(() -> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(true, requisitionModel);
            }
        }, 1000L);
    }

    /**
     * jsonObject must be non-null. Each absent key falls back to 0 through optInt and "" through
     * optString, so a partial object fills every field without throwing.
     */
    public static void parseJsonObject(JSONObject jsonObject, RequisitionViewModel requisitionModel) {

        requisitionModel.setId(jsonObject.optInt("id"));
        requisitionModel.setRequisitionNo(jsonObject.optInt("requisition_no"));

        requisitionModel.setDepartmentId(jsonObject.optInt("department_id"));
        requisitionModel.setDepartmentName(jsonObject.optString("department_name"));
        requisitionModel.setRegisteredOn(jsonObject.optString("registered_on"));

        requisitionModel.setIssueToDepId(jsonObject.optInt("issue_to_dep_id"));
        requisitionModel.setIssuesToId(jsonObject.optInt("issues_to_id"));
        requisitionModel.setIssuesToName(jsonObject.optString("issues_to_name"));

        requisitionModel.setPreparedById(jsonObject.optInt("prepared_by_id"));
        requisitionModel.setPreparedByName(jsonObject.optString("prepared_by_name"));
        // JSON keys and setter names differ here, for example "hod_id" feeds setHodById, so match
        // on the key when adding fields.
        requisitionModel.setHodById(jsonObject.optInt("hod_id"));
        requisitionModel.setHodByName(jsonObject.optString("hod_name"));

        requisitionModel.setSiteId(jsonObject.optInt("site_id"));
        requisitionModel.setSiteName(jsonObject.optString("site_name"));
        requisitionModel.setNature(jsonObject.optString("nature"));

        requisitionModel.setCreatedOn(jsonObject.optString("created_on"));
        requisitionModel.setStatus(jsonObject.optInt("status"));
        requisitionModel.setStatusName(jsonObject.optString("status_name"));
        requisitionModel.setStatusUpdatedBy(jsonObject.optString("status_updated_by"));
        requisitionModel.setStatusUpdatedOnAt(jsonObject.optString("status_updated_on_at"));

        // Flags arrive as integers and go through NumericUtils.toBoolean; a missing flag is read
        // as 0 before conversion.
        requisitionModel.setApproved(NumericUtils.toBoolean(jsonObject.optInt("is_approved")));
        requisitionModel.setDailyRequisition(NumericUtils.toBoolean(jsonObject.optInt("is_daily_requisition")));
        requisitionModel.setForceClosed(NumericUtils.toBoolean(jsonObject.optInt("is_force_close")));

        requisitionModel.setForTankerStock(NumericUtils.toBoolean(jsonObject.optInt("for_tanker_stock")));
        requisitionModel.setForContractor(NumericUtils.toBoolean(jsonObject.optInt("is_diesel_requisition_for_contractor")));
        requisitionModel.setForEmployee(NumericUtils.toBoolean(jsonObject.optInt("is_diesel_requisition_for_employee")));

        requisitionModel.setNonMechanical(NumericUtils.toBoolean(jsonObject.optInt("is_non_mechanical")));
        requisitionModel.setHrMaterial(NumericUtils.toBoolean(jsonObject.optInt("is_hr_material_exist")));
        requisitionModel.setPlantService(NumericUtils.toBoolean(jsonObject.optInt("is_plant_service")));
        requisitionModel.setMaterialApprovedByAdmin(NumericUtils.toBoolean(jsonObject.optInt("is_material_approved_by_admin")));
    }

}
