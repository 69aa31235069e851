/*
 * Parses a JSON array string of site summaries into StoreSiteModel objects in the background and
 * reports them to a listener on the main thread. doInBackground hands the parsed array to
 * parseJsonArray, which maps each element through parseJsonObject. If parsing throws,
 * doInBackground returns null, so onPostExecute reports failure; onCancelled also reports failure.
 * parseJsonArray returns an ArrayList, which the task copies into its List result.
 */
package com.gardavik.parsers.store;

import android.os.AsyncTask;

import com.gardavik.models.store.StoreSiteModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreSiteParser extends AsyncTask<String, Void, List<StoreSiteModel>> {
    public static final String TAG = StoreSiteParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, List<StoreSiteModel> storeSiteModelList);
    }

    public StoreSiteParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<StoreSiteModel> doInBackground(String... arrays) {
        // A parse failure returns null, which onPostExecute reports as a failure on the main thread.
        List<StoreSiteModel> storeSiteModelList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(arrays[0]);
            storeSiteModelList.addAll(parseJsonArray(jsonArray));
        } catch (Exception e) {
            return null;
        }

        return storeSiteModelList;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<StoreSiteModel> storeSiteModels) {
        if (onParsingCompleteListener != null) {
            // The success flag comes only from nullness, so an empty list still counts as success.
            onParsingCompleteListener.onParsingCompleted(storeSiteModels != null, storeSiteModels);
        }
    }

    /**
     * Elements are mapped in order, so index i of the output corresponds to index i of the input
     * array.
     */
    public static ArrayList<StoreSiteModel> parseJsonArray(JSONArray jsonArray) {
        ArrayList<StoreSiteModel> storeSiteModelArrayList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            StoreSiteModel storeSiteModel = parseJsonObject(jsonArray.optJSONObject(i));
            storeSiteModelArrayList.add(storeSiteModel);
        }

        return storeSiteModelArrayList;
    }

    /**
     * Parse a JSONObject and return StoresiteModel
     *
     * @param jsonObject to parse
     * @return Single store site model
     */
    private static StoreSiteModel parseJsonObject(JSONObject jsonObject) {
        StoreSiteModel storeSiteModel = new StoreSiteModel();
        // Every count is read with optInt, so {"site_id":7,"site_name":"North","total_po":2} gives
        // id 7, name "North", pos 2, and requisitions, indents and mrns 0.
        storeSiteModel.setId(jsonObject.optInt("site_id"));
        storeSiteModel.setSitename(jsonObject.optString("site_name"));
        storeSiteModel.setRequisitions(jsonObject.optInt("total_requisition"));
        storeSiteModel.setIndents(jsonObject.optInt("total_indent"));
        storeSiteModel.setPos(jsonObject.optInt("total_po"));
        storeSiteModel.setMrns(jsonObject.optInt("total_mrn"));
        return storeSiteModel;
    }

}
