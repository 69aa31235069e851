/*
 * Parses a JSON array string into AssetPartSearchModel objects on a background thread and passes
 * them to a listener, with null meaning failure. The static parseJsonObject maps one element,
 * picking among alternative key names so that differently shaped entries fill the same fields.
 * Fields whose keys are absent are left untouched rather than set to a default. Cancellation
 * reports false with a null list.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetPartSearchParser extends AsyncTask<String, Void, List<AssetPartSearchModel>> {

    public static final String TAG = AssetPartSearchParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isCompleted, List<AssetPartSearchModel> assetPartSearchModels);
    }

    public AssetPartSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<AssetPartSearchModel> doInBackground(String... params) {
        List<AssetPartSearchModel> assetPartSearchModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                assetPartSearchModels.add(parseJsonObject(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            // Assigning null instead of returning has the same outcome: the single return below
            // hands null to onPostExecute, which reports success false.
            assetPartSearchModels = null;
        }

        return assetPartSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<AssetPartSearchModel> assetPartSearchModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(assetPartSearchModels != null, assetPartSearchModels);
        }
    }

    public static AssetPartSearchModel parseJsonObject(JSONObject jsonObject) {
        AssetPartSearchModel assetPartSearchModel = new AssetPartSearchModel();
        // The first present key wins, in the order part_id, lubricant_part_id, material_id. With
        // none of them present, the id is never set.
        if (jsonObject.has("part_id")) {
            assetPartSearchModel.setPartId(jsonObject.optInt("part_id"));
        } else if (jsonObject.has("lubricant_part_id")) {
            assetPartSearchModel.setPartId(jsonObject.optInt("lubricant_part_id"));
        } else if (jsonObject.has("material_id")) {
            assetPartSearchModel.setPartId(jsonObject.optInt("material_id"));
        }

        // The name falls back the same way and ends with part_no, so the name field can hold the
        // part_no value.
        if (jsonObject.has("part_name")) {
            assetPartSearchModel.setPartName(jsonObject.optString("part_name"));
        } else if (jsonObject.has("lubricant_part_name")) {
            assetPartSearchModel.setPartName(jsonObject.optString("lubricant_part_name"));
        } else if (jsonObject.has("part_no")) {
            assetPartSearchModel.setPartName(jsonObject.optString("part_no"));
        }
        if (jsonObject.has("descriptions")) {
            assetPartSearchModel.setDescriptions(jsonObject.optString("descriptions"));
        }
        // Guarded by has, so the model's own default stays when the key is missing, rather than
        // being overwritten by optBoolean's false.
        if (jsonObject.has("is_hr_material")) {
            assetPartSearchModel.setHrMaterial(jsonObject.optBoolean("is_hr_material"));
        }
        if (jsonObject.has("unit_name")) {
            assetPartSearchModel.setUnitName(jsonObject.optString("unit_name"));
        }
        return assetPartSearchModel;
    }

}
