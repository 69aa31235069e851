/*
 * Parses a JSON array of service request objects into ServiceRequestModel entries on an AsyncTask
 * worker thread, and delivers the list to the listener on the main thread. Parse errors and
 * cancellation both reach the listener as isCompleted false with a null list.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.constants.pnm.services.Request;
import com.gardavik.models.pnm.service.ServiceRequestModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestParser extends AsyncTask<String, Void, List<ServiceRequestModel>> {

    public static final String           TAG = RequestParser.class.getName();

    private OnParsingCompleteListener    onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isCompleted, List<ServiceRequestModel> models);
    }

    public RequestParser(OnParsingCompleteListener listener){
        this.onParsingCompleteListener = listener;
    }

    @Override
    protected List<ServiceRequestModel> doInBackground(String... strings) {
        try{
            // Only the first argument is read; a missing argument or malformed JSON ends up as
            // null.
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
    protected void onPostExecute(List<ServiceRequestModel> models){
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(models != null, models);
    }

    /**
     * Keeps array order; an empty array gives an empty list, which the listener still sees as
     * success.
     */
    public static List<ServiceRequestModel> parseStateArray(JSONArray array){
        List<ServiceRequestModel> models = new ArrayList<>();

        for(int i=0; i<array.length(); i++){
            // A non-object element is passed as null and throws, so the whole result becomes null.
            models.add(parseStateObject(array.optJSONObject(i)));
        }

        return models;
    }

    /**
     * The apiName value is read twice: once stored as is, and once passed to Request.getColor to
     * choose the color.
     */
    public static ServiceRequestModel parseStateObject(JSONObject object){
        return new ServiceRequestModel(
                object.optInt("id"),
                object.optString("name"),
                object.optString("apiName"),
                Request.getColor(object.optString("apiName"))
        );
    }

}
