/*
 * Parses a JSON array string into ChainageSearchModel objects on a background thread and hands
 * them to a listener, with null meaning failure or cancellation. Two static mappers build a model
 * from an id, a name and a location type, passed to the constructor in that order. One reads a
 * standalone entry; the other reads one side of an entry that carries paired from and to values.
 * Only the first is used by doInBackground.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChainageSearchParser extends AsyncTask<String, Void, List<ChainageSearchModel>> {

    public static final String TAG = ChainageSearchParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isCompleted, List<ChainageSearchModel> chainageSearchModels);
    }

    public ChainageSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<ChainageSearchModel> doInBackground(String... params) {
        List<ChainageSearchModel> chainageSearchModels = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(params[0]);
            for (int i = 0; i < jsonArray.length(); i++) {
                chainageSearchModels.add(parseJsonObject(jsonArray.optJSONObject(i)));
            }
        } catch (Exception e) {
            return null;
        }

        return chainageSearchModels;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<ChainageSearchModel> chainageSearchModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(chainageSearchModels != null, chainageSearchModels);
        }
    }

    public static ChainageSearchModel parseJsonObject(JSONObject jsonObject) {
        // chainage_id and chainage_name are preferred, and each falls back on its own, so an
        // object holding chainage_id and name mixes both shapes. location_type is read as is,
        // giving 0 when missing.
        return new ChainageSearchModel(
                jsonObject.optInt(jsonObject.has("chainage_id") ? "chainage_id" : "location_id"),
                jsonObject.optString(jsonObject.has("chainage_name") ? "chainage_name" : "name"),
                jsonObject.optInt("location_type")
        );
    }

    /**
     * With fromChainage true, this reads the keys fromChainage, from_chainage_name and
     * from_chainage_type. False reads the matching to keys, so one object can yield two models.
     */
    public static ChainageSearchModel parseJsonObject(boolean fromChainage, JSONObject jsonObject) {
        return new ChainageSearchModel(
                jsonObject.optInt(fromChainage ? "fromChainage" : "toChainage"),
                jsonObject.optString(fromChainage ? "from_chainage_name" : "to_chainage_name"),
                jsonObject.optInt(fromChainage ? "from_chainage_type" : "to_chainage_type")
        );
    }

}
