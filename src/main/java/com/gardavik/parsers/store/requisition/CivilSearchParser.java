/*
 * Parses a JSON array string into CivilSearchModel objects on a background thread and reports them
 * to a listener. Each element is mapped by the static parseJsonObject. Any exception, including
 * one from an element that is not an object, replaces the whole list with null, and the listener
 * then receives success false. Cancellation also reports false with a null list.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.CivilSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CivilSearchParser extends AsyncTask<String, Void, List<CivilSearchModel>> {

    public static final String TAG = CivilSearchParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isCompleted, List<CivilSearchModel> civilSearchModels);
    }

    public CivilSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<CivilSearchModel> doInBackground(String... params) {
        List<CivilSearchModel> civilSearchModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                civilSearchModels.add(parseJsonObject(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            civilSearchModels = null;
        }

        return civilSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<CivilSearchModel> civilSearchModels) {
        if (onParsingCompleteListener != null) {
            // An empty array still reports success true with an empty list. Only an exception or
            // cancellation reports false.
            onParsingCompleteListener.onParsingCompleted(civilSearchModels != null, civilSearchModels);
        }
    }

    /**
     * Every field is set unconditionally from fixed keys. optInt, optString and optBoolean return
     * their defaults for missing keys, so an absent is_boulder reads as false and an absent
     * material_id as 0.
     */
    public static CivilSearchModel parseJsonObject(JSONObject jsonObject) {
        CivilSearchModel civilSearchModel = new CivilSearchModel();
        civilSearchModel.setMaterialId(jsonObject.optInt("material_id"));
        civilSearchModel.setMaterialName(jsonObject.optString("material_name"));
        civilSearchModel.setProductCode(jsonObject.optString("product_code"));
        civilSearchModel.setBoulder(jsonObject.optBoolean("is_boulder"));
        civilSearchModel.setSpecifications(jsonObject.optString("specifications"));
        civilSearchModel.setUnitName(jsonObject.optString("unit_name"));
        return civilSearchModel;
    }

}
