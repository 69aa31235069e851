/*
 * Parses a JSON array string into AssetSearchModel objects on a background thread and reports them
 * to a registered listener. Each element is mapped by the static parseJsonObject. Any exception,
 * including one from an element that is not an object, turns the whole result into null, and the
 * listener is told success false.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.AssetSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetSearchParser extends AsyncTask<String, Void, List<AssetSearchModel>> {

    public static final String TAG = AssetSearchParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isCompleted, List<AssetSearchModel> assetSearchModels);
    }

    public AssetSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<AssetSearchModel> doInBackground(String... params) {
        List<AssetSearchModel> assetSearchModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                assetSearchModels.add(parseJsonObject(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            return null;
        }

        return assetSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<AssetSearchModel> assetSearchModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(assetSearchModels != null, assetSearchModels);
        }
    }

    public static AssetSearchModel parseJsonObject(JSONObject jsonObject) {
        AssetSearchModel assetSearchModel = new AssetSearchModel();
        // id, equipment_id and asset_code are always set. optInt gives 0 when a key is missing, so
        // a missing id cannot be told apart from an id of 0.
        assetSearchModel.setId(jsonObject.optInt("id"));
        assetSearchModel.setEquipmentId(jsonObject.optInt("equipment_id"));
        assetSearchModel.setAssetCode(jsonObject.optString("asset_code"));
        // Either spelling is accepted, with the singular tried first. If both are present,
        // specification wins; with neither, the specifications stay unset.
        if (jsonObject.has("specification")) {
            assetSearchModel.setSpecifications(jsonObject.optString("specification"));
        } else if (jsonObject.has("specifications")) {
            assetSearchModel.setSpecifications(jsonObject.optString("specifications"));
        }
        return assetSearchModel;
    }

}
