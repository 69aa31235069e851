/*
 * Parses a JSON array string of requisitions on a background thread into RequisitionModel objects.
 * Only entries whose department id appears in the list from RolesManager are kept. The static
 * parseJsonObject does both the permission check and the field mapping, returning null for an
 * entry it filters out. The result reaches the listener through a delayed call to ExecutorUtils.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.store.requisitions.RequisitionModel;
import com.gardavik.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<RequisitionModel>> {

    public static final String TAG = ListParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public ListParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<RequisitionModel> doInBackground(String... strings) {
        List<RequisitionModel> requisitionList = new ArrayList<>();
        // Fetched once per run, before parsing, and reused for every element.
        ArrayList<Integer> permittedDepartments = RolesManager.getRequisitionDepartments(1);
        try {
            JSONArray jsonArray = new JSONArray(strings[0]);
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Parse to filter depending on department ids/permissions
                RequisitionModel requisitionModel = parseJsonObject(jsonObject, permittedDepartments);

                // Only add to list if department permission didn't filter it out, requisitionModel will be null
                if(requisitionModel != null) {
                    // details is read here rather than in parseJsonObject, so code that calls the
                    // static method on its own gets no material names.
                    requisitionModel.setMaterialNames(jsonObject.optString("details"));
                    requisitionList.add(requisitionModel);
                }
            }
        } catch (Exception e) {
            // Any failure, including a non-object element that optJSONObject returns as null,
            // discards everything parsed so far.
            return null;
        }
        return requisitionList;
    }

    @Override
    protected void onCancelled() {
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(final List<RequisitionModel> requisitionModels) {
        // The listener is not called directly; the call is passed to
        // ExecutorUtils.executeAfterMillis with a 1000 ms argument.
        ExecutorUtils.executeAfterMillis(() -> {
            if(onParsingCompleteListener != null)
                onParsingCompleteListener.onParsingCompleted(requisitionModels != null, requisitionModels);
        }, 1000L);
    }

    /**
     * Example: with permitted departments [1, 4], an entry with department_id 4 is mapped and one
     * with 2 returns null. A missing department_id reads as 0 and is kept only if 0 is permitted.
     */
    public static RequisitionModel parseJsonObject(JSONObject jsonObject, ArrayList<Integer> permittedDepartments) {
        int department_id = jsonObject.optInt("department_id");
        if(!permittedDepartments.contains(department_id)) {
            return null;
        }

        RequisitionModel data = new RequisitionModel();
        data.setId(jsonObject.optInt("id"));
        data.setTotal(jsonObject.optInt("total"));
        data.setRequisitionNo(jsonObject.optInt("requisition_no"));
        // Re-reads the same key checked above, so the stored id always belongs to a permitted
        // department.
        data.setDepartmentId(jsonObject.optInt("department_id"));
        data.setDepartmentName(jsonObject.optString("department_name"));
        data.setApprove(jsonObject.optInt("approve"));
        data.setPreparedById(jsonObject.optInt("prepared_by_id"));
        data.setStatus(jsonObject.optInt("status"));
        data.setIsApproved(jsonObject.optInt("is_approved"));
        data.setSaveToDraft(jsonObject.optInt("save_to_draft"));
        data.setIsForceClose(jsonObject.optInt("is_force_close"));
        data.setLastStatus(jsonObject.optString("last_status"));
        data.setCreatedOn(jsonObject.optString("created_on"));
        data.setEmployeeName(jsonObject.optString("employee_name"));
        data.setForTankerStock(jsonObject.optInt("for_tanker_stock"));
        data.setIsDailyRequisition(jsonObject.optInt("is_daily_requisition"));
        data.setIsRejectedByDriver(jsonObject.optInt("is_rejected_by_driver"));
        data.setRejectByBackDate(jsonObject.optInt("reject_by_back_date"));
        data.setDep(jsonObject.optString("dep"));
        data.setRequisitionForId(jsonObject.optInt("requisition_for_id"));
        return data;
    }

    /**
     * requisitionModels is null exactly when success is false. Cancellation reports directly,
     * while completion goes through the delayed executor call.
     */
    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean success, List<RequisitionModel> requisitionModels);
    }

}
