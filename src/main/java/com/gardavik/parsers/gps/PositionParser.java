/*
 * Parses a JSON array of GPS positions into PositionModel objects on a background thread and
 * reports the list to a listener. Each position also gets the ERP id, the other ids, the group and
 * the status of the DeviceModel at the same index, so the caller must pass the device models in
 * the order the positions arrive. Failures take the same path as in DeviceParser: the
 * JSONException is stored, the task cancels itself, and onCancelled passes the error message on.
 */
package com.gardavik.parsers.gps;

import android.os.AsyncTask;

import com.gardavik.models.gps.DeviceModel;
import com.gardavik.models.gps.PositionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionParser extends AsyncTask<String, PositionModel, ArrayList<PositionModel>> {

    /**
     * Entries are looked up by index only and are never matched against the positionId values.
     */
    private ArrayList<DeviceModel> deviceModels;
    private OnParsingCompleteListener onParsingCompleteListener;
    private JSONException parseError;

    public PositionParser(ArrayList<DeviceModel> deviceModels, OnParsingCompleteListener onParsingCompleteListener) {
        this.deviceModels = deviceModels;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<PositionModel> doInBackground(String... strings) {

        // Creating response object to return
        ArrayList<PositionModel> positionModels = new ArrayList<>();

        try {
            // Getting data array
            JSONArray dataArray = new JSONArray(strings[0]);

            for (int i = 0; i < dataArray.length(); i++) {
                // Getting position object
                JSONObject positionObject = dataArray.optJSONObject(i);
                // Getting respective device model for extracting ids
                DeviceModel deviceModel = null;
                // When there are fewer device models than positions, the extra positions keep only
                // the fields read from the JSON.
                if (deviceModels.size() > i) {
                    deviceModel = deviceModels.get(i);
                }
                PositionModel positionModel = new PositionModel();
                positionModel.setPositionId(positionObject.optLong("id"));
                // optDouble without a fallback gives NaN when latitude or longitude is absent.
                positionModel.setLatitude(positionObject.optDouble("latitude"));
                positionModel.setLongitude(positionObject.optDouble("longitude"));
                if (deviceModel != null) {
                    positionModel.setErpId(deviceModel.getErpId());
                    positionModel.setTraccarId(deviceModel.getTraccarId());
                    positionModel.setGroupId(deviceModel.getGroupId());
                    positionModel.setStatus(deviceModel.getStatus());
                }
                // Getting attributes object
                JSONObject attributesObject = positionObject.optJSONObject("attributes");
                if (attributesObject != null) {
                    // Fuel falls back to 0 when the attributes object lacks it.
                    positionModel.setFuelLevel(attributesObject.optDouble("fuel", 0));
                    // The timestamp is the parse time on this device, not a time from the payload,
                    // and it is set only when attributes are present.
                    positionModel.setTimestamp(System.currentTimeMillis());
                }
                positionModels.add(positionModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (onParsingCompleteListener != null) {
                parseError = e;
                // Only the array constructor can throw, so the list handed on at this point is
                // empty.
                cancel(true);
            }
        }

        // Returning array
        return positionModels;
    }

    @Override
    protected void onCancelled(ArrayList<PositionModel> positionModels) {
        super.onCancelled(positionModels);
        // parseError separates a parse failure from an outside cancel, and the outside cancel
        // produces no callback.
        if (parseError != null && onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingFinished(false, parseError.getMessage(), null);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<PositionModel> positionModels) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingFinished(true, null, positionModels);
        }
    }

    public interface OnParsingCompleteListener {
        void onParsingFinished(boolean success, String errorMsg, ArrayList<PositionModel> positionModels);
    }
}
