/*
 * Parses a JSON array string into PoModel objects on a background thread and hands the list to a
 * listener, keeping only entries whose department is in the list from RolesManager. doInBackground
 * maps each element through the static parseJsonObject, which is public and can be called on its
 * own. The framework then calls onPostExecute with the list, or onCancelled if the task was
 * cancelled. A null list tells the listener that parsing failed.
 */
package com.gardavik.parsers.store.po;

import android.os.AsyncTask;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<PoModel>> {
    public static final String TAG = ListParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<PoModel> poModelList);
    }

    public ListParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<PoModel> doInBackground(String... params) {
        List<PoModel> poModelList = new ArrayList<>();

        // Fetched once per run and outside the try block, so every element is checked against the
        // same department list.
        ArrayList<Integer> departments = RolesManager.getPoDepartments(7);

        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for an element that is not an object, and
                // parseJsonObject then throws on it. The catch below then discards the whole list,
                // not just that element.
                PoModel poModel = parseJsonObject(jsonArray.optJSONObject(i), departments);
                if (poModel != null) {
                    poModelList.add(poModel);
                }
            }
        } catch (Exception e) {
            return null;
        }

        return poModelList;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute when the task was cancelled, so the
        // listener hears once either way, and here without the delay.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<PoModel> poModelList) {
        // Results are reported after a one second delay
        ExecutorUtils.executeAfterMillis(() -> {
            if (onParsingCompleteListener != null) {
                // Success depends only on the list being non-null, so an input of [] reports true
                // with an empty list.
                onParsingCompleteListener.onParsingCompleted(poModelList != null, poModelList);
            }
        }, 1000L);
    }

    public static PoModel parseJsonObject(JSONObject jsonObject, ArrayList<Integer> departments) {
        int departmentId = jsonObject.optInt("department_id");
        // The id is boxed to Integer, so contains compares by value. With departments [3, 12],
        // department_id 12 is kept and 5 returns null. A missing key reads as 0 and is kept only
        // if 0 is listed.
        if (!departments.contains(departmentId)) {
            return null;
        }
        PoModel poModel = new PoModel();
        poModel.setTotal(jsonObject.optInt("total"));
        poModel.setId(jsonObject.optInt("id"));
        poModel.setPoNumber(jsonObject.optString("po_number"));
        poModel.setIndent(jsonObject.optString("indent_no"));
        poModel.setRegOn(jsonObject.optString("reg_date"));
        poModel.setSupplierName(jsonObject.optString("supplier_name"));
        poModel.setMaterialName(jsonObject.optString("material_name"));
        poModel.setPoStatus(jsonObject.optString("status"));
        poModel.setLastStatus(jsonObject.optString("last_status"));
        poModel.setCreatedOn(jsonObject.optString("created_on"));
        poModel.setAmended(jsonObject.optString("is_amended"));
        poModel.setIsForceClosed(jsonObject.optString("forced_closed"));
        poModel.setDepartmentName(jsonObject.optString("department_name"));
        poModel.setDepartmentId(departmentId);
        poModel.setAmendedPo(jsonObject.optInt("is_amend_po"));
        poModel.setPoSection(jsonObject.optString("po_section"));
        return poModel;
    }

}
