/*
 * Parses a JSON array of diesel search results into DieselSearchModel objects off the main thread
 * and reports the list, or failure, to a listener. Each element goes through the static
 * parseJsonObject, and any exception discards the whole list.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DieselSearchParser extends AsyncTask<String, Void, List<DieselSearchModel>> {

    public static final String TAG = DieselSearchParser.class.getName();

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<DieselSearchModel> models);
    }

    private OnParsingCompleteListener onParsingCompleteListener;

    public DieselSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<DieselSearchModel> doInBackground(String... strings) {

        List<DieselSearchModel> models = new ArrayList<>();
        JSONArray mainObject;

        try {

            mainObject = new JSONArray(strings[0]);

            // An element that is not an object gives null from optJSONObject, so parseJsonObject
            // throws and the whole result becomes null instead of that element being skipped.
            for (int i = 0; i < mainObject.length(); i++) {
                JSONObject jsonObject = mainObject.optJSONObject(i);
                models.add(parseJsonObject(jsonObject));
            }

        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
            return null;
        }

        return models;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<DieselSearchModel> models) {
        if (onParsingCompleteListener != null) {
            // Only null means failure, so an empty array is reported as success with an empty
            // list.
            onParsingCompleteListener.onParsingCompleted(models != null, models);
        }
    }

    public static DieselSearchModel parseJsonObject(JSONObject jsonObject) {

        DieselSearchModel model = new DieselSearchModel();

        model.setEquipmentId(jsonObject.optInt("equipment_id"));

        model.setAssetCode(jsonObject.optString("asset_code"));
        model.setRegistrationNumber(jsonObject.optString("reg_no"));

        // The store name is derived from asset_code only when hasRegistrationNumber reports none.
        if(!model.hasRegistrationNumber()) {
            model.setStoreName(StringUtils.toCapWordSentence(jsonObject.optString("asset_code")));
        }

        // The issuer name is a last resort, read only when neither a registration number nor a
        // store name ended up set.
        if (!model.hasRegistrationNumber() && !model.hasStoreName()) {
            model.setIssuerName(jsonObject.optString("issuer_name"));
        }

        // optDouble yields NaN, not 0, when last_reading is absent or not numeric.
        model.setLastReading(jsonObject.optDouble("last_reading"));
        model.setUnitName(jsonObject.optString("unit_name"));

        return model;
    }

}
