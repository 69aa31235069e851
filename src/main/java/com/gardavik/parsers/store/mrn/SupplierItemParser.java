/*
 * Parses a JSON array of item objects into a list of SupplierItemModel. It works either as an
 * AsyncTask or through the static parseJsonArray and parseJsonObject, which SupplierPosParser also
 * calls for each order's nested items. The task parses the first string argument in doInBackground
 * and passes the list, or null on any exception, to onPostExecute. onPostExecute then notifies the
 * listener after a delay, while onCancelled notifies it at once with failure. The listener set in
 * the constructor is the only state.
 */
package com.gardavik.parsers.store.mrn;

import android.os.AsyncTask;

import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplierItemParser extends AsyncTask<String, Void, List<SupplierItemModel>> {

    public static final String TAG = SupplierItemParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;


    public SupplierItemParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }


    @Override
    protected List<SupplierItemModel> doInBackground(String... strings) {
        try {
            JSONArray jsonArray = new JSONArray(strings[0]);
            // Any exception in these two lines skips the return and reaches the catch. That
            // includes malformed text and an entry that is not an object. An input of [] gives an
            // empty list and counts as success.
            return new ArrayList<>(parseJsonArray(jsonArray));

        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
        }

        return null;
    }


    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so the listener hears once
        // either way. Here it hears at once, not after the delay.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }


    @Override
    protected void onPostExecute(List<SupplierItemModel> list) {
        // The listener hears of the result one second after parsing ends, not at once. An empty
        // input array arrives here as an empty list, a failed parse as null.
        ExecutorUtils.executeAfterMillis( () -> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(list != null, list);
            }
        }, 1000L);
    }


    /**
     * Keeps input order, with one model per entry. An entry that is not a JSON object gives null
     * from optJSONObject, and parseJsonObject then throws NullPointerException. A null itemArray
     * also throws, at length().
     */
    public static ArrayList<SupplierItemModel> parseJsonArray(final JSONArray itemArray) {
        final ArrayList<SupplierItemModel> arrayList = new ArrayList<>();

        for (int position = 0; position < itemArray.length(); position++) {
            final JSONObject itemObject = itemArray.optJSONObject(position);
            final SupplierItemModel supplierItemModel = parseJsonObject(itemObject);
            arrayList.add(supplierItemModel);
        }

        return arrayList;
    }


    public static SupplierItemModel parseJsonObject(final JSONObject itemObject) {
        // A missing key reads as 0 for ints and as an empty string for strings, so an absent id
        // cannot be told from a real 0. The two flags come from integers passed through
        // NumericUtils.toBoolean. The arguments are positional and must follow the
        // SupplierItemModel constructor's order.
        return new SupplierItemModel(
                itemObject.optInt("indent_id"),
                itemObject.optInt("item_id"),
                itemObject.optString("item_name"),
                NumericUtils.toBoolean(itemObject.optInt("is_hr_material")),
                itemObject.optString("unit_name"),
                NumericUtils.toBoolean(itemObject.optInt("verify_gov_id")),
                itemObject.optInt("from_chainage_id"),
                itemObject.optString("from_chainage_type"),
                itemObject.optString("from_chainage_name"),
                itemObject.optInt("to_chainage_id"),
                itemObject.optString("to_chainage_type"),
                itemObject.optString("to_chainage_name"),
                itemObject.optInt("requisition_id")
        );
    }


    public interface OnParsingCompleteListener {

        /**
         * isSuccess is true exactly when the list is non-null; on failure or cancel the list is
         * null.
         */
        void onParsingCompleted(boolean isSuccess, List<SupplierItemModel> poItemModels);

    }
}
