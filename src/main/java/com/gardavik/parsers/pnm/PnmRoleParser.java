/*
 * Turns a JSON array of role permission entries into StoreRoleModel objects off the main thread
 * and reports them to a listener. Any exception gives a null list and success false. The static
 * parseJsonArray can also be called on a JSONArray that is already built.
 */
package com.gardavik.parsers.pnm;

import android.os.AsyncTask;

import com.gardavik.models.store.StoreRoleModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PnmRoleParser extends AsyncTask<String, Void, ArrayList<StoreRoleModel>> {
    public static final String TAG = PnmRoleParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, ArrayList<StoreRoleModel> roleModels);
    }

    public PnmRoleParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<StoreRoleModel> doInBackground(String... strings) {
        ArrayList<StoreRoleModel> roleModels = new ArrayList<>();
        try {
            JSONArray roleArray = new JSONArray(strings[0]);
            // Models are added only after the whole array parses; on any failure null is returned.
            roleModels.addAll(parseJsonArray(roleArray));

        } catch (Exception e) {
            // Returning null is what makes onPostExecute report success false.
            return null;
        }
        return roleModels;
    }

    @Override
    protected void onCancelled() {
        // Reached only by an outside cancel, because doInBackground never cancels itself.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<StoreRoleModel> roleModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(roleModels != null, roleModels);
        }
    }

    /**
     * Keeps array order, with one model per element.
     */
    public static ArrayList<StoreRoleModel> parseJsonArray(JSONArray roleArray) {
        ArrayList<StoreRoleModel> roleModels = new ArrayList<>();
        for (int i = 0; i < roleArray.length(); i++) {
            roleModels.add(parseJsonObject(roleArray.optJSONObject(i)));
        }
        return roleModels;
    }

    private static StoreRoleModel parseJsonObject(JSONObject roleObject) {
        // Role entry with action, department and controller ids
        StoreRoleModel roleModel = new StoreRoleModel();
        // action_id becomes the permission id and controller_id becomes the module id; any missing
        // key gives 0.
        roleModel.setPermissionId(roleObject.optInt("action_id"));
        roleModel.setDepartmentId(roleObject.optInt("department_id"));
        roleModel.setModuleId(roleObject.optInt("controller_id"));
        return roleModel;
    }


}
