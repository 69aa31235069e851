/*
 * Parses a JSON array of issuer entries into IssuerSearchModel objects off the main thread and
 * reports the list to a listener. The static parseJsonObject maps one entry and accepts the issuer
 * type under either of two keys.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.IssuerSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssuerSearchParser extends AsyncTask<String, Void, List<IssuerSearchModel>> {

    public static final String TAG = IssuerSearchParser.class.getName();

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<IssuerSearchModel> models);
    }

    private OnParsingCompleteListener onParsingCompleteListener;

    public IssuerSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<IssuerSearchModel> doInBackground(String... strings) {

        List<IssuerSearchModel> models = new ArrayList<>();
        JSONArray mainObject;

        try {

            mainObject = new JSONArray(strings[0]);

            for (int i = 0; i < mainObject.length(); i++) {
                JSONObject jsonObject = mainObject.optJSONObject(i);
                models.add(parseJsonObject(jsonObject));
            }

        } catch (Exception e) {
            // Any exception, including one from a non-object element, discards the partial list
            // and signals failure through null.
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
    protected void onPostExecute(List<IssuerSearchModel> models) {
        if (onParsingCompleteListener != null) {
            // An empty array is reported as success with an empty list.
            onParsingCompleteListener.onParsingCompleted(models != null, models);
        }
    }

    public static IssuerSearchModel parseJsonObject(JSONObject jsonObject) {

        IssuerSearchModel model = new IssuerSearchModel();
        model.setIssuerId(jsonObject.optInt("issuer_id"));
        model.setIssuerName(jsonObject.optString("issuer_name"));

        // "issuer_type" wins when both keys exist, so {"issuer_type": 2, "issue_type": 5} gives 2.
        // has() only checks presence, so a non-numeric value still passes and optInt turns it into
        // 0.
        if (jsonObject.has("issuer_type")) {
            model.setIssuerType(jsonObject.optInt("issuer_type"));
        } else if (jsonObject.has("issue_type")) {
            model.setIssuerType(jsonObject.optInt("issue_type"));
        }

        // If neither key exists, setIssuerType is never called and the model keeps whatever value
        // it was constructed with.
        return model;
    }

}
