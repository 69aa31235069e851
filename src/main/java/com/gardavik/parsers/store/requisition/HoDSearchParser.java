/*
 * Reads a JSON array of head-of-department entries into HodSearchModel objects in the background
 * and reports them to a listener. The mapping is written inline in doInBackground rather than in a
 * static method.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.store.requisitions.search.HodSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HoDSearchParser extends AsyncTask<String, Void, List<HodSearchModel>> {

    public static final String TAG = HoDSearchParser.class.getName();

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<HodSearchModel> models);
    }

    private OnParsingCompleteListener onParsingCompleteListener;

    public HoDSearchParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<HodSearchModel> doInBackground(String... strings) {

        List<HodSearchModel> models = new ArrayList<>();
        JSONArray mainObject;

        try {

            mainObject = new JSONArray(strings[0]);

            for (int i = 0; i < mainObject.length(); i++) {

                // A non-object element yields null here, and the next lines throw, turning the
                // whole result into null.
                JSONObject jsonObject = mainObject.optJSONObject(i);

                HodSearchModel model = new HodSearchModel();
                // The id comes from "id" and the name from "employee_name"; absent keys give 0 and
                // "".
                model.setHodId(jsonObject.optInt("id"));
                model.setHodName(jsonObject.optString("employee_name"));
                models.add(model);
            }

        } catch (Exception e) {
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
    protected void onPostExecute(List<HodSearchModel> models) {
        if (onParsingCompleteListener != null) {
            // Success means only models != null, so an empty array succeeds with an empty list.
            onParsingCompleteListener.onParsingCompleted(models != null, models);
        }
    }

}
