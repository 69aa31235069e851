/*
 * Parses one indent's detail JSON off the main thread into a single IndentViewModel and hands it
 * to a listener. doInBackground fills the model's header through the static parseJsonObject first,
 * because the department id set there decides how the items are built; files, the next state and
 * local purchase states follow. Any exception cancels the task, so the listener gets success false
 * from onCancelled, while a finished parse arrives through onPostExecute with true.
 */
package com.gardavik.parsers.store.indent;

import android.os.AsyncTask;

import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.parsers.store.StoreStateParser;
import com.gardavik.parsers.store.requisition.FileParser;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

public class DetailsParser extends AsyncTask<String, Void, IndentViewModel>
{
    public static final String TAG = DetailsParser.class.getCanonicalName();

    /**
     * May be null; both callbacks check it and then simply drop the result.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public DetailsParser(OnParsingCompleteListener onParsingCompleteListener)
    {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected IndentViewModel doInBackground(String... params)
    {
        IndentViewModel indentViewModel = new IndentViewModel();

        try
        {
            JSONObject jsonRoot = new JSONObject(params[0]);

            // optJSONObject returns null when "indent" is absent or not an object, so
            // parseJsonObject then throws and the catch below turns it into a failure.
            JSONObject jsonIndent = jsonRoot.optJSONObject("indent");
            // Must run before the item parsing on the next line, which reads getDepartmentId from
            // the model filled here; reversing them would pass whatever id a new model starts
            // with.
            parseJsonObject(jsonIndent, indentViewModel);
            // optJSONArray gives null for a missing "indent_items", and parseJsonArray throws on
            // it, so a reply without items fails as a whole.
            indentViewModel.setItemModels(ItemParser.parseJsonArray(jsonRoot.optJSONArray("indent_items"), indentViewModel.getDepartmentId()));
            indentViewModel.setFileModels(FileParser.parseJsonArray(jsonRoot.optJSONArray("indent_files")));
            // 49 selects the indent state type
            indentViewModel.setNextStateModel((IndentStateModel) StoreStateParser.parseStateObject(49, jsonRoot.optJSONObject("state")));
            indentViewModel.setLpStateModels(StoreStateParser.parseStateArray(jsonRoot.optJSONArray("local_purchase_states")));
            return indentViewModel;
        }
        catch (Exception e)
        {
            // onCancelled then reports the failure on the main thread and onPostExecute is skipped.
            cancel(false);
        }
        return null;
    }

    @Override
    protected void onCancelled()
    {
        if(onParsingCompleteListener != null)
        {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(IndentViewModel indentViewModel)
    {
        // Reached only when doInBackground returned the model, since a cancelled task skips this
        // method, so success is always true here.
        if(onParsingCompleteListener != null)
        {
            onParsingCompleteListener.onParsingCompleted(true, indentViewModel);
        }
    }

    /**
     * Copies the indent header into the given model; missing numeric keys read as 0 through
     * optInt, and the four flags arrive as ints turned into booleans by NumericUtils.toBoolean. A
     * null jsonIndent throws NullPointerException.
     */
    public static void parseJsonObject(JSONObject jsonIndent, IndentViewModel indentViewModel)
    {
        indentViewModel.setId(jsonIndent.optInt("id"));
        indentViewModel.setIndentNo(jsonIndent.optInt("indent_no"));
        indentViewModel.setRequisitionId(jsonIndent.optInt("requisition_id"));
        indentViewModel.setRequisitionNo(jsonIndent.optInt("requisition_no"));
        indentViewModel.setDepartmentId(jsonIndent.optInt("department_id"));
        indentViewModel.setDepartmentName(jsonIndent.optString("department_name"));
        indentViewModel.setSiteId(jsonIndent.optInt("site_id"));
        indentViewModel.setSiteName(jsonIndent.optString("site_name"));
        indentViewModel.setRegisteredOn(jsonIndent.optString("registered_on"));
        indentViewModel.setCreatedOn(jsonIndent.optString("created_on"));
        indentViewModel.setStatus(jsonIndent.optInt("status"));
        indentViewModel.setStatusName(jsonIndent.optString("status_name"));
        indentViewModel.setStatusUpdatedBy(jsonIndent.optString("status_updated_by"));
        indentViewModel.setStatusUpdatedOnAt(jsonIndent.optString("status_updated_on_at"));
        indentViewModel.setRequestedById(jsonIndent.optInt("requested_by_id"));
        indentViewModel.setRequestedByName(jsonIndent.optString("requested_by_name"));
        indentViewModel.setVerifiedById(jsonIndent.optInt("verified_by_id"));
        indentViewModel.setVerifiedByName(jsonIndent.optString("verified_by_name"));
        indentViewModel.setApprovedById(jsonIndent.optInt("approved_by_id"));
        indentViewModel.setApprovedByName(jsonIndent.optString("approved_by_name"));
        indentViewModel.setApproved(NumericUtils.toBoolean(jsonIndent.optInt("is_approved")));
        indentViewModel.setLocalPurchase(NumericUtils.toBoolean(jsonIndent.optInt("is_local_purchase")));
        indentViewModel.setPlantService(NumericUtils.toBoolean(jsonIndent.optInt("is_plant_service")));
        indentViewModel.setCanSendToLp(NumericUtils.toBoolean(jsonIndent.optInt("can_send_to_local_purchase")));
    }

    public interface OnParsingCompleteListener
    {
        void onParsingCompleted(boolean success, IndentViewModel indentViewModel);
    }
}
