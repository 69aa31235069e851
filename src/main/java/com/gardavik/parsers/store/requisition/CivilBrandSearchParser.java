/*
 * Parses a JSON array string into CivilBrandSearchModel objects on a background thread and reports
 * them to a listener. Each element becomes a model built from its id and brand values. A parse
 * error, or an element that is not an object, makes the list null, so the listener gets success
 * false. Cancellation also reports false with null.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CivilBrandSearchParser extends AsyncTask<String, Void, List<CivilBrandSearchModel>> {

    public static final String TAG = CivilBrandSearchParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isCompleted, List<CivilBrandSearchModel> brandSearchModels);
    }

    public CivilBrandSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<CivilBrandSearchModel> doInBackground(String... params) {
        List<CivilBrandSearchModel> brandSearchModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                brandSearchModels.add(parseJsonObject(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            // Nulling the list rather than returning early leads to the same single return, which
            // then returns null.
            brandSearchModels = null;
        }

        return brandSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<CivilBrandSearchModel> brandSearchModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(brandSearchModels != null, brandSearchModels);
        }
    }

    public static CivilBrandSearchModel parseJsonObject(JSONObject jsonObject) {
        // There are no presence checks: a missing id becomes 0 through optInt, and a missing brand
        // gets optString's default.
        return new CivilBrandSearchModel(
                jsonObject.optInt("id"),
                jsonObject.optString("brand")
        );
    }

}
