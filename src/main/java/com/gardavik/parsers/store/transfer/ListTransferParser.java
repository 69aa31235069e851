/*
 * Parses a JSON array string into a list of TransferModel rows off the main thread and hands it to
 * a listener. parseJsonArray maps each element in order through parseJsonObject, which also fills
 * in a status name from the parsed status code. Text that is not an array, or any element that
 * fails, makes doInBackground return null, and onPostExecute reports that as status false with no
 * delay; cancellation reports false and null.
 */
package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.constants.Status.Transfer;
import com.gardavik.models.store.transfer.TransferModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListTransferParser extends AsyncTask<String, Void, ArrayList<TransferModel>> {

    public static final String TAG = ListTransferParser.class.getName();
    private OnParsingCompleteListener onParsingCompleteListener;

    public ListTransferParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected ArrayList<TransferModel> doInBackground(String... strings) {
        try {
            // The JSONArray constructor throws if the text is not an array, which gives a null
            // result.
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
    protected void onPostExecute(ArrayList<TransferModel> transferModels) {
        // Status is true only for a non-null list; an empty list still counts as success.
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(transferModels != null, transferModels);

    }

    public ArrayList<TransferModel> parseJsonArray(JSONArray jsonArray) {
        final ArrayList<TransferModel> transferModels = new ArrayList<>();
        // A non-object element gives null from optJSONObject, and parseJsonObject then throws, so
        // one bad row fails the whole list.
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject rObj = jsonArray.optJSONObject(i);
            final TransferModel model = parseJsonObject(rObj);
            transferModels.add(model);
        }
        return transferModels;
    }

    /**
     * jsonObject must be non-null. The id is taken from "reciept_id", and a missing key gives 0 or
     * "".
     */
    public TransferModel parseJsonObject(JSONObject jsonObject) {
        final TransferModel transferModel = new TransferModel();

        transferModel.setId(jsonObject.optInt("reciept_id"));
        transferModel.setReceiptNo(jsonObject.optString("reciept_no"));
        transferModel.setDate(jsonObject.optString("date"));
        transferModel.setDepartmentId(jsonObject.optInt("department_id"));
        transferModel.setDepartmentName(jsonObject.optString("department_name"));

        transferModel.setFromSite(jsonObject.optString("from_site"));
        transferModel.setToSite(jsonObject.optString("to_site"));
        transferModel.setFromStore(jsonObject.optString("from_store"));
        transferModel.setToStore(jsonObject.optString("to_store"));
        transferModel.setFromRack(jsonObject.optString("from_rack"));
        transferModel.setToRack(jsonObject.optString("to_rack"));
        transferModel.setTransferBy(jsonObject.optString("transfer_by"));

        transferModel.setStatus(jsonObject.optInt("status"));
        // Reads the status back from the model, so this line must stay after setStatus;
        // Transfer.Value.getName maps that code to its name.
        transferModel.setStatusName(Transfer.Value.getName(transferModel.getStatus()));

        // optBoolean accepts a JSON boolean or the strings "true" and "false"; any other value,
        // such as 1, gives false, as does a missing key.
        transferModel.setBold(jsonObject.optBoolean("is_bold"));
        transferModel.setGroup(jsonObject.optBoolean("is_group"));

        transferModel.setStId(jsonObject.optInt("st_id"));
        transferModel.setMaterialNames(jsonObject.optString("material_name"));

        return transferModel;
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean status, ArrayList<TransferModel> transferModels);
    }
}
