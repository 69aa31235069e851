/*
 * Parses a JSON array of service summaries into ServiceModel objects on an AsyncTask worker thread
 * and reports the list to the listener on the main thread. Each element goes through
 * parseJsonObject, which other code can also call directly for a single object. If any element
 * fails, the whole result becomes null and the listener is told isCompleted false; cancellation
 * reports the same.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.constants.pnm.services.Request;
import com.gardavik.models.pnm.service.ServiceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListParser extends AsyncTask<String, Void, List<ServiceModel>> {

    public static final String           TAG = ListParser.class.getName();

    private OnParsingCompleteListener    onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isCompleted, List<ServiceModel> serviceModels);
    }

    public ListParser(OnParsingCompleteListener listener){
        this.onParsingCompleteListener = listener;
    }

    @Override
    protected List<ServiceModel> doInBackground(String... strings) {
        // Elements are added in array order, so list positions match the JSON.
        List<ServiceModel> models = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(strings[0]);
            for(int i=0; i<array.length(); i++){
                // A non-object element gives null, which throws inside parseJsonObject and
                // discards the whole list.
                models.add(parseJsonObject(array.optJSONObject(i)));
            }

        } catch (Exception e) {
            // This runs on the worker thread. The failure is reported from onPostExecute on the
            // main thread, so no partial list is delivered.
            return null;
        }
        return models;
    }

    @Override
    protected void onCancelled(){
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<ServiceModel> serviceModels){
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(serviceModels != null, serviceModels);
    }

    /**
     * Reads one summary object, taking org.json defaults for missing keys: 0 for ids and dates, an
     * empty string for text.
     */
    public static ServiceModel parseJsonObject(JSONObject object){
        ServiceModel model = new ServiceModel();

        model.setId(object.optInt("serviceId"));
        model.setServiceName(object.optString("serviceName"));
        model.setServiceType(object.optString("serviceType"));
        model.setServiceState(object.optString("serviceState"));

        // A type known to Request supplies its display name and color; an unknown type keeps the
        // raw string and a null color, so callers must handle a missing color.
        Request request = Request.getServiceRequest(object.optString("type"));
        if(request != null){
            model.setServiceRequest(request.getDisplayName());
            model.setServiceRequestColor(request.getColor());
        }else{
            model.setServiceRequest(object.optString("type"));
            model.setServiceRequestColor(null);
        }

        model.setPnmId(object.optInt("equipmentId"));

        model.setPnmAssetCode(object.optString("assetCode"));
        model.setPnmRegNo(object.optString("regNo"));
        model.setPnmManufacturer(object.optString("manufacturer"));
        model.setPnmCategory(object.optString("category"));
        model.setPnmModel(object.optString("model"));

        JSONObject obj = object.optJSONObject("machineState");
        // Without a machineState object the state fields keep the defaults of ServiceModel.
        if(obj != null){
            model.setPnmStateId(obj.optInt("id"));
            model.setPnmStateName(obj.optString("name"));
            model.setPnmStateColor(obj.optString("rgbCode"));
        }

        model.setDateDue(object.optLong("dueDate"));
        model.setDateRescheduled(object.optLong("rescheduledDate"));
        model.setDateRecovery(object.optLong("recoveryDate"));
        model.setLastUpdate(object.optLong("updateOn"));

        return model;
    }

}
