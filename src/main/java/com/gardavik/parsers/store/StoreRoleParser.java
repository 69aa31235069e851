/*
 * Converts a JSON array string into StoreRoleModel objects off the main thread and delivers them
 * to a listener. doInBackground parses the first argument and passes the array to parseJsonArray,
 * which builds one model per element through parseJsonObject, then copies that result into its own
 * list. onPostExecute treats a non-null list as success, while onCancelled always reports failure
 * with no list. parseJsonArray is public and static, so a caller holding a parsed array can use it
 * without running the task.
 */
package com.gardavik.parsers.store;

import android.os.AsyncTask;

import com.gardavik.models.store.StoreRoleModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreRoleParser extends AsyncTask<String, Void, ArrayList<StoreRoleModel>> {
    public static final String TAG = StoreRoleParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, ArrayList<StoreRoleModel> storeRoleModelList);
    }

    public StoreRoleParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<StoreRoleModel> doInBackground(String... arrays) {
        // The list is created before the try; a parse failure returns null so that the result
        // is reported as unsuccessful.
        ArrayList<StoreRoleModel> storeRoleModelArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(arrays[0]);
            storeRoleModelArrayList.addAll(parseJsonArray(jsonArray));
        } catch (Exception e) {
            return null;
        }
        return storeRoleModelArrayList;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(ArrayList<StoreRoleModel> storeRoleModels) {
        if (onParsingCompleteListener != null) {
            // Success depends only on nullness, so an empty array gives an empty list that is
            // still reported as successful.
            onParsingCompleteListener.onParsingCompleted(storeRoleModels != null, storeRoleModels);
        }
    }

    public static ArrayList<StoreRoleModel> parseJsonArray(JSONArray jsonArray) {
        ArrayList<StoreRoleModel> storeRoleModelArrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            StoreRoleModel storeRoleModel = parseJsonObject(jsonArray.optJSONObject(i));
            storeRoleModelArrayList.add(storeRoleModel);
        }
        return storeRoleModelArrayList;
    }


    /**
     * Parse a JSONObject and return StoreRoleModel
     *
     * @param jsonObject JSON object to parse and convert to store role model
     * @return Single store role model
     */
    private static StoreRoleModel parseJsonObject(JSONObject jsonObject) {
        // The server keys differ from the setter names: action_id fills the permission id and
        // controller_id fills the module id, and any missing key becomes 0 through optInt.
        StoreRoleModel storeRoleModel = new StoreRoleModel();

        storeRoleModel.setPermissionId(jsonObject.optInt("action_id"));
        storeRoleModel.setDepartmentId(jsonObject.optInt("department_id"));
        storeRoleModel.setModuleId(jsonObject.optInt("controller_id"));

        return storeRoleModel;
    }
}
