/*
 * Parses a JSON array string of lubricant search results on a background thread into
 * LubricantNameSearchModel objects, each holding an id and a name, and passes the list to a
 * listener. ItemParser also calls the static parseJsonObject directly on requisition item objects.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LubricantSearchParser extends AsyncTask<String, Void, List<LubricantNameSearchModel>> {

    public final static String TAG = LubricantSearchParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public LubricantSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<LubricantNameSearchModel> doInBackground(String... strings) {
        List<LubricantNameSearchModel> lubricants = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(strings[0]);
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                LubricantNameSearchModel data = parseJsonObject(jsonObject);
                // No filtering is done, so the result has one model per array element, in array
                // order.
                lubricants.add(data);
            }
        } catch (Exception e) {
            // A parse failure returns null, which is reported as a failure after execution.
            return null;
        }
        return lubricants;
    }

    @Override
    protected void onCancelled() {
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<LubricantNameSearchModel> lubricants) {
        // An empty array still reports success with an empty list; only a parse failure or a
        // cancellation gives false and null.
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(lubricants != null, lubricants);
    }

    /**
     * Reads the material_id and material_name keys; a missing id becomes 0, and a null object
     * throws on the first opt call.
     */
    public static LubricantNameSearchModel parseJsonObject(JSONObject jsonObject) {
        LubricantNameSearchModel data = new LubricantNameSearchModel();
        data.setLubricantId(jsonObject.optInt("material_id"));
        data.setLubricantName(jsonObject.optString("material_name"));
        return data;
    }

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean success, List<LubricantNameSearchModel> lubricants);
    }

}
