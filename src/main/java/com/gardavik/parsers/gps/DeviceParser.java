/*
 * Parses a JSON array of GPS devices into DeviceModel objects on a background thread and hands the
 * list to a listener on the main thread. ERP ids passed to the constructor are paired with the
 * array elements by position. A parse failure is stored in a field and turned into a
 * self-cancellation, so the listener gets a failure call from onCancelled instead of a success
 * call from onPostExecute.
 */
package com.gardavik.parsers.gps;

import android.os.AsyncTask;

import com.gardavik.models.gps.DeviceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParser extends AsyncTask<String, DeviceModel, ArrayList<DeviceModel>> {

    private long[] erpIds;
    private OnParsingCompleteListener onParsingCompleteListener;
    /**
     * Set on the worker thread just before cancel(true), then read in onCancelled to tell a parse
     * failure from an outside cancellation.
     */
    private JSONException parseError;

    public interface OnParsingCompleteListener {
        void onParsingFinished(boolean success, String errorMsg, ArrayList<DeviceModel> deviceModels);
    }

    public DeviceParser(long[] erpIds, OnParsingCompleteListener onParsingCompleteListener) {
        this.erpIds = erpIds;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<DeviceModel> doInBackground(String... strings) {

        // Creating response object to return
        ArrayList<DeviceModel> deviceModels = new ArrayList<>();

        try {
            // Getting data array
            JSONArray dataArray = new JSONArray(strings[0]);

            for (int i = 0; i < dataArray.length(); i++) {
                // Getting device object
                JSONObject deviceObject = dataArray.optJSONObject(i);
                DeviceModel deviceModel = new DeviceModel();
                // The i-th ERP id is taken to belong to the i-th device, so erpIds must follow the
                // same order as the JSON array.
                deviceModel.setErpId(erpIds[i]);
                deviceModel.setTraccarId(deviceObject.optInt("id"));
                deviceModel.setPositionId(deviceObject.optLong("positionId"));
                deviceModel.setGroupId(deviceObject.optInt("groupId"));
                deviceModel.setStatus(deviceObject.optString("status"));
                // publishProgress passes each device to onProgressUpdate, which this class does
                // not override.
                publishProgress(deviceModel);
                deviceModels.add(deviceModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (onParsingCompleteListener != null) {
                // Only the JSONArray constructor throws here, so on failure the list is still
                // empty, and cancelling sends it to onCancelled instead of onPostExecute.
                parseError = e;
                cancel(true);
            }
        }

        // Returning array
        return deviceModels;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onCancelled(ArrayList<DeviceModel> deviceModels) {
        super.onCancelled(deviceModels);
        // An outside cancel leaves parseError null, so no callback is made in that case.
        if (parseError != null && onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingFinished(false, parseError.getMessage(), null);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<DeviceModel> deviceModels) {
        if (onParsingCompleteListener != null) {
            // An empty input array still reports success, with an empty list.
            onParsingCompleteListener.onParsingFinished(true, null, deviceModels);
        }
    }
}
