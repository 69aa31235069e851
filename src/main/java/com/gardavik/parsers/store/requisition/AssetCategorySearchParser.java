/*
 * Parses a JSON array string of category entries into AssetCategorySearchModel objects on a
 * background thread and reports them to a listener. Each element goes through the static
 * parseJsonObject, which accepts several shapes of entry by trying alternative key names in a
 * fixed order. Any exception during parsing yields null, which the listener receives with success
 * false. Cancellation also reports false with a null list.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetCategorySearchParser extends AsyncTask<String, Void, List<AssetCategorySearchModel>> {

    public static final String TAG = AssetCategorySearchParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isCompleted, List<AssetCategorySearchModel> assetCategorySearchModels);
    }

    public AssetCategorySearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<AssetCategorySearchModel> doInBackground(String... params) {
        List<AssetCategorySearchModel> assetCategorySearchModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element is added with no filtering. An element that is not a JSON object
                // makes parseJsonObject throw, so the whole result becomes null.
                assetCategorySearchModels.add(parseJsonObject(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            return null;
        }

        return assetCategorySearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<AssetCategorySearchModel> assetCategorySearchModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(assetCategorySearchModels != null, assetCategorySearchModels);
        }
    }

    public static AssetCategorySearchModel parseJsonObject(JSONObject jsonObject) {
        // Keys are tried in order and the first one present wins, so an object holding both id and
        // category_id gets the category_id value. If no id key exists, the setter is never called
        // and the model keeps whatever its constructor set.
        AssetCategorySearchModel assetCategorySearchModel = new AssetCategorySearchModel();
        if (jsonObject.has("category_id")) {
            assetCategorySearchModel.setCategoryId(jsonObject.optInt("category_id"));
        } else if (jsonObject.has("id")) {
            assetCategorySearchModel.setCategoryId(jsonObject.optInt("id"));
        } else if (jsonObject.has("equipment_type_id")) {
            assetCategorySearchModel.setCategoryId(jsonObject.optInt("equipment_type_id"));
        }

        // Names follow the same first-match rule, independent of which id key matched. So the id
        // may come from equipment_type_id while the name comes from name.
        if (jsonObject.has("category_name")) {
            assetCategorySearchModel.setCategoryName(jsonObject.optString("category_name"));
        } else if (jsonObject.has("category")) {
            assetCategorySearchModel.setCategoryName(jsonObject.optString("category"));
        } else if (jsonObject.has("name")) {
            assetCategorySearchModel.setCategoryName(jsonObject.optString("name"));
        } else if (jsonObject.has("unique_category")) {
            assetCategorySearchModel.setCategoryName(jsonObject.optString("unique_category"));
        }
        return assetCategorySearchModel;
    }

}
