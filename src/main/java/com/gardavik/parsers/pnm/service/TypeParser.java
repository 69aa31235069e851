/*
 * Parses a JSON array of service type objects into ServiceTypeModel entries (id, name, company id,
 * active flag) on an AsyncTask worker thread, then passes the list to the listener on the main
 * thread. Malformed JSON, a non-object element or cancellation is reported as isCompleted false
 * with a null list.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.models.pnm.service.ServiceTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TypeParser extends AsyncTask<String, Void, List<ServiceTypeModel>> {

    public static final String           TAG = TypeParser.class.getName();

    private OnParsingCompleteListener    onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isCompleted, List<ServiceTypeModel> models);
    }

    public TypeParser(OnParsingCompleteListener listener){
        this.onParsingCompleteListener = listener;
    }

    @Override
    protected List<ServiceTypeModel> doInBackground(String... strings) {
        try{
            // Only the first argument is parsed; a missing argument is caught and reported as
            // failure.
            return parseStateArray(new JSONArray(strings[0]));

        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
        }
        return null;
    }

    @Override
    protected void onCancelled(){
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<ServiceTypeModel> models){
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(models != null, models);
    }

    /**
     * Keeps array order; an element that is not an object reaches parseStateObject as null and
     * throws.
     */
    public static List<ServiceTypeModel> parseStateArray(JSONArray array){
        List<ServiceTypeModel> models = new ArrayList<>();

        for(int i=0; i<array.length(); i++){
            models.add(parseStateObject(array.optJSONObject(i)));
        }

        return models;
    }

    /**
     * Missing keys fall back to org.json defaults, so an entry without isActive counts as inactive
     * and missing ids become 0.
     */
    public static ServiceTypeModel parseStateObject(JSONObject object){
        return new ServiceTypeModel(
                object.optInt("id"),
                object.optString("name"),
                object.optInt("companyId"),
                object.optBoolean("isActive")
        );
    }

}
