/*
 * Turns a JSON array of plain strings into ServiceStateModel entries on an AsyncTask worker thread
 * and passes the list to the listener on the main thread. Ids come from array position rather than
 * from the data. Bad JSON or cancellation both reach the listener as isCompleted false with a null
 * list.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.models.pnm.service.ServiceStateModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class StateParser extends AsyncTask<String, Void, List<ServiceStateModel>> {

    public static final String           TAG = StateParser.class.getName();

    private OnParsingCompleteListener    onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isCompleted, List<ServiceStateModel> models);
    }

    public StateParser(OnParsingCompleteListener listener){
        this.onParsingCompleteListener = listener;
    }

    @Override
    protected List<ServiceStateModel> doInBackground(String... strings) {
        try{
            // A payload that is not a JSON array throws here and is reported as a failure.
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
    protected void onPostExecute(List<ServiceStateModel> models){
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(models != null, models);
    }

    /**
     * Each string yields an id one greater than its index, a filtered form and the raw form. For
     * example, a three-element array gives ids 1, 2 and 3 in the same order, so the ids change if
     * the server reorders the array.
     */
    public static List<ServiceStateModel> parseStateArray(JSONArray array){
        List<ServiceStateModel> models = new ArrayList<>();

        for(int i=0; i<array.length(); i=i+1){
            models.add(new ServiceStateModel(
                    (i+1),
                    StringUtils.filterString(2, array.optString(i)),
                    array.optString(i)
            ));
        }

        return models;
    }

}
