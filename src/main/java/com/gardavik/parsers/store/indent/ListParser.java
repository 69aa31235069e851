/*
 * Parses the indent list JSON in the background into IndentModel rows, keeping only indents whose
 * department is in the list RolesManager returns for the indent module. parseJsonObject both
 * filters and maps a row, returning null for a department outside that list, and doInBackground
 * adds material names to the rest and collects them in order. A parse exception returns null,
 * which onPostExecute reports as success false.
 */
package com.gardavik.parsers.store.indent;

import android.os.AsyncTask;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.store.indent.IndentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<IndentModel>>
{
    public static final String TAG = ListParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public ListParser(OnParsingCompleteListener onParsingCompleteListener)
    {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<IndentModel> doInBackground(String... params)
    {
        List<IndentModel> indentModels = new ArrayList<>();

        // 17 identifies the indent module
        ArrayList<Integer> permittedDepartments = RolesManager.getIndentDepartments(17);

        try
        {
            JSONArray jsonArray = new JSONArray(params[0]);
            for(int i = 0; i < jsonArray.length(); i ++)
            {
                JSONObject jsonIndent = jsonArray.optJSONObject(i);
                // Null means the department is not permitted; such rows are skipped rather than
                // failing the list.
                IndentModel indentModel = parseJsonObject(jsonIndent, permittedDepartments);
                if(indentModel != null)
                {
                    // Set here and not in parseJsonObject, so callers of the static method get
                    // models without material names.
                    indentModel.setMaterialNames(jsonIndent.optString("indent_items"));
                    indentModels.add(indentModel);
                }
            }
        }
        catch (Exception e)
        {
            return null;
        }

        return indentModels;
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
    protected void onPostExecute(List<IndentModel> indentModels)
    {
        if(onParsingCompleteListener != null)
        {
            // Null signals a parse error; an empty list, as when no row is permitted, is still a
            // success.
            onParsingCompleteListener.onParsingCompleted(indentModels != null, indentModels);
        }
    }

    public static IndentModel parseJsonObject(JSONObject jsonIndent, ArrayList<Integer> permittedDepartments)
    {
        // optInt is boxed to Integer so contains compares by value; a missing department_id reads
        // as 0 and is kept only if 0 is permitted. With a list of 2 and 5, a row with
        // department_id 5 is kept and one with 3 is dropped.
        if(!permittedDepartments.contains(jsonIndent.optInt("department_id")))
        {
            return null;
        }

        IndentModel indentModel = new IndentModel();
        indentModel.setTotal(jsonIndent.optInt("total"));
        indentModel.setIndentId(jsonIndent.optInt("indent_id"));
        indentModel.setIndentNo(jsonIndent.optInt("indent_no"));
        indentModel.setRequisitionId(jsonIndent.optInt("requisition_id"));
        indentModel.setRequisitionNo(jsonIndent.optInt("requisition_no"));
        indentModel.setDepartmentId(jsonIndent.optInt("department_id"));
        // The list reply names this key "department", while DetailsParser reads "department_name".
        indentModel.setDepartmentName(jsonIndent.optString("department"));
        indentModel.setSiteName(jsonIndent.optString("site_name"));
        indentModel.setIndentStatus(jsonIndent.optInt("indent_status"));
        indentModel.setLastStatus(jsonIndent.optString("last_status"));
        indentModel.setApproved(jsonIndent.optInt("approved"));
        indentModel.setIsApprove(jsonIndent.optInt("is_approve"));
        indentModel.setIsLocalPurchase(jsonIndent.optInt("is_local_purchase"));
        indentModel.setIsFullForceClose(jsonIndent.optInt("is_full_force_close"));
        indentModel.setIsOneItemClose(jsonIndent.optInt("is_one_item_close"));
        indentModel.setFullyApproved(jsonIndent.optInt("fully_approved"));
        indentModel.setRequestedById(jsonIndent.optInt("requested_by_id"));
        indentModel.setUpdatedOn(jsonIndent.optString("updated_on"));
        indentModel.setLastUpdatedBy(jsonIndent.optString("last_updated_by"));
        indentModel.setIsClosed(jsonIndent.optInt("is_closed"));
        indentModel.setSaveToDraft(jsonIndent.optInt("save_to_draft"));

        return indentModel;
    }

    public interface OnParsingCompleteListener
    {
        void onParsingCompleted(boolean success, List<IndentModel> indentModels);
    }
}
