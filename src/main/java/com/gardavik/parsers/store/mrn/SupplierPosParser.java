/*
 * Parses a JSON array of purchase-order objects into a list of SupplierPoModel on a background
 * thread, each with its supplier, its department and its nested items. doInBackground builds one
 * model per entry through parseJsonObject. parseJsonObject hands the "items" array to
 * SupplierItemParser.parseJsonArray, so both classes share the item rules. The result, or null if
 * anything throws, reaches the listener a second after onPostExecute, and a cancel reports failure
 * at once.
 */
package com.gardavik.parsers.store.mrn;

import android.os.AsyncTask;

import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierPosParser extends AsyncTask<String, Void, List<SupplierPoModel>> {

    public static final String TAG = SupplierPosParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;


    public SupplierPosParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }


    @Override
    protected List<SupplierPoModel> doInBackground(String... strings) {
        // The list is filled in place, but the catch returns null rather than this list. A
        // listener therefore never sees a half-parsed array.
        final List<SupplierPoModel> supplierPoModels = new ArrayList<>();
        try {
            final JSONArray jsonArray = new JSONArray(strings[0]);

            for (int position = 0; position < jsonArray.length(); position++) {
                final JSONObject jsonObject = jsonArray.optJSONObject(position);
                final SupplierPoModel supplierPoModel = parseJsonObject(jsonObject);
                supplierPoModels.add(supplierPoModel);
            }
        } catch (Exception e) {
            return null;
        }

        return supplierPoModels;
    }


    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute after a cancel and skips the delay.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }


    @Override
    protected void onPostExecute(List<SupplierPoModel> list) {
        // The listener hears of the result one second after parsing ends.
        ExecutorUtils.executeAfterMillis( () -> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(list != null, list);
            }
        }, 1000L);
    }


    /**
     * Public and static, so it can be called without running the task. A missing id reads as 0 and
     * a missing string as an empty string.
     */
    public static SupplierPoModel parseJsonObject(final JSONObject jsonObject) {
        final SupplierPoModel supplierPoModel = new SupplierPoModel();

        supplierPoModel.setPoId(jsonObject.optInt("po_id"));
        supplierPoModel.setPoNumber(jsonObject.optString("po_number"));

        supplierPoModel.setSupplierId(jsonObject.optInt("supplier_id"));
        supplierPoModel.setSupplierName(jsonObject.optString("supplier_name"));

        supplierPoModel.setDepartmentId(jsonObject.optInt("department_id"));
        supplierPoModel.setDepartmentName(jsonObject.optString("department_name"));

        // optJSONArray gives null when "items" is missing or is not an array, and parseJsonArray
        // then throws at length(). Inside doInBackground that makes the whole parse return null.
        // An empty array gives an order with no items.
        final JSONArray jsonArray = jsonObject.optJSONArray("items");
        final ArrayList<SupplierItemModel> supplierItemModels = SupplierItemParser.parseJsonArray(jsonArray);

        supplierPoModel.setPoItemModels(supplierItemModels);

        return supplierPoModel;
    }


    public interface OnParsingCompleteListener {

        /**
         * isSuccess mirrors whether the list is non-null.
         */
        void onParsingCompleted(boolean isSuccess, List<SupplierPoModel> poSearchModels);

    }
}
