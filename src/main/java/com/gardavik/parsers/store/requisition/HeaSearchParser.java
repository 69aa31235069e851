/*
 * Parses a JSON array of material search results into HeaSearchModel objects on a background
 * thread and passes the list to a listener. The static parseJsonObject maps each array element.
 * The first exception, such as malformed JSON or a non-object element, discards everything and is
 * reported as failure.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.HeaSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeaSearchParser extends AsyncTask<String, Void, List<HeaSearchModel>> {

    public static final String TAG = HeaSearchParser.class.getName();

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<HeaSearchModel> models);
    }

    private OnParsingCompleteListener onParsingCompleteListener;

    public HeaSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<HeaSearchModel> doInBackground(String... strings) {

        List<HeaSearchModel> models = new ArrayList<>();
        JSONArray mainObject;

        try {

            mainObject = new JSONArray(strings[0]);

            // Element order is kept, so a list index matches its array index.
            for (int i = 0; i < mainObject.length(); i++) {
                JSONObject jsonObject = mainObject.optJSONObject(i);
                models.add(parseJsonObject(jsonObject));
            }

        } catch (Exception e) {
            // The exception is dropped without logging; null is the failure signal that
            // onPostExecute reads.
            return null;
        }

        return models;
    }

    /**
     * Cancellation is reported with the same (false, null) as a parse failure, so the listener
     * cannot tell the two apart.
     */
    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<HeaSearchModel> models) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(models != null, models);
        }
    }

    /**
     * jsonObject must be non-null; absent keys leave 0 for the id and "" for the text fields
     * instead of throwing.
     */
    public static HeaSearchModel parseJsonObject(JSONObject jsonObject) {

        HeaSearchModel model = new HeaSearchModel();

        model.setMaterialId(jsonObject.optInt("material_id"));
        model.setMaterialName(jsonObject.optString("material_name"));
        model.setProductCode(jsonObject.optString("product_code"));

        model.setMake(jsonObject.optString("make"));
        model.setSpecifications(jsonObject.optString("specifications"));
        model.setUnitName(jsonObject.optString("unit_name"));

        return model;
    }

}
