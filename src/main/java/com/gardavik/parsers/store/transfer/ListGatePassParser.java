/*
 * Parses a JSON array string into a list of GatePassModel rows off the main thread and reports the
 * list to a listener. parseJsonArray walks the array in order and maps each element through the
 * static parseJsonObject. Text that is not a JSON array, or a failure on any one element, makes
 * doInBackground return null, which onPostExecute reports as status false. Unlike the details
 * parsers, the listener is called directly, with no delay.
 */
package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.models.store.transfer.GatePassModel;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListGatePassParser extends AsyncTask<String, Void, ArrayList<GatePassModel>> {

    public static final String TAG = ListGatePassParser.class.getName();
    private OnParsingCompleteListener onParsingCompleteListener;

    public ListGatePassParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<GatePassModel> doInBackground(String... strings) {
        try {
            // The JSONArray constructor throws if the text is not an array; the catch below turns
            // that into a null result.
            final JSONArray jsonArray = new JSONArray(strings[0]);
            return parseJsonArray(jsonArray);
        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(ArrayList<GatePassModel> gatePassModels) {
        // Runs on the main thread; status is true exactly when a list, possibly empty, was
        // returned.
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(gatePassModels != null, gatePassModels);

    }

    public ArrayList<GatePassModel> parseJsonArray(JSONArray jsonArray) {
        final ArrayList<GatePassModel> gatePassModels = new ArrayList<>();
        // An empty array returns an empty list, which counts as success. A non-object element
        // gives null from optJSONObject, parseJsonObject then throws, and the whole list is lost.
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject rObj = jsonArray.optJSONObject(i);
            final GatePassModel model = parseJsonObject(rObj);
            gatePassModels.add(model);
        }
        return gatePassModels;
    }

    /**
     * jsonObject must be non-null. The id is taken from "reciept_id", and "is_group" is read as an
     * int and converted through NumericUtils.toBoolean.
     */
    public static GatePassModel parseJsonObject(JSONObject jsonObject) {
        final GatePassModel gatePassModel = new GatePassModel();
        gatePassModel.setBold(jsonObject.optBoolean(""));
        gatePassModel.setDate(jsonObject.optString("date_on"));
        gatePassModel.setDepartmentId(jsonObject.optInt("department_id"));
        gatePassModel.setDepartmentName(jsonObject.optString("department_name"));
        gatePassModel.setFromRack(jsonObject.optString("from_rack"));
        gatePassModel.setFromSite(jsonObject.optString("from_site"));
        gatePassModel.setFromStore(jsonObject.optString("from_store"));
        gatePassModel.setGatePassNo(jsonObject.optString("gatepass_no"));
        gatePassModel.setGroup(NumericUtils.toBoolean(jsonObject.optInt("is_group")));
        gatePassModel.setId(jsonObject.optInt("reciept_id"));
        gatePassModel.setMaterialNames(jsonObject.optString(""));
        gatePassModel.setReceiptNo(jsonObject.optString("reciept_no"));
        gatePassModel.setStatus(jsonObject.optInt("status"));
        gatePassModel.setStatusName(jsonObject.optString(""));
        gatePassModel.setStId(jsonObject.optInt("st_id"));
        gatePassModel.setToRack(jsonObject.optString("to_rack"));
        gatePassModel.setToSite(jsonObject.optString("to_site"));
        gatePassModel.setToStore(jsonObject.optString("to_store"));
        // total uses optInt, so a fractional value such as 3.7 is cut to 3 and a missing key gives
        // 0.
        gatePassModel.setTotal(jsonObject.optInt("total"));
        gatePassModel.setTransferBy(jsonObject.optString("transfer_by"));
        gatePassModel.setVehicleNo(jsonObject.optString("vehicale_no"));
        return gatePassModel;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean status, ArrayList<GatePassModel> gatePassModels);
    }
}
