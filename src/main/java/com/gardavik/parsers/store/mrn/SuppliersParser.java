/*
 * Turns a JSON array of supplier objects into a list of SupplierModel id and name pairs on a
 * background thread. doInBackground parses the array and returns null on any exception. The
 * listener hears the result one second after onPostExecute, or straight away with failure from
 * onCancelled.
 */
package com.gardavik.parsers.store.mrn;

import android.os.AsyncTask;

import com.gardavik.models.store.mrn.SupplierModel;
import com.gardavik.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuppliersParser extends AsyncTask<String, Void, List<SupplierModel>> {

    public static final String TAG = SuppliersParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;


    public SuppliersParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }


    @Override
    protected List<SupplierModel> doInBackground(String... strings) {
        // An input of [] leaves this list empty and still counts as success.
        final List<SupplierModel> supplierModels = new ArrayList<>();
        try {
            // Only the first argument is read. An exception at any entry stops the loop, and null
            // is returned.
            final JSONArray jsonArray = new JSONArray(strings[0]);

            for (int position = 0; position < jsonArray.length(); position++) {
                // An entry that is not an object yields null here, and parseJsonObject then
                // throws. That fails the whole parse.
                final JSONObject jsonObject = jsonArray.optJSONObject(position);
                final SupplierModel supplierModel = parseJsonObject(jsonObject);
                supplierModels.add(supplierModel);
            }
        } catch (Exception e) {
            return null;
        }

        return supplierModels;
    }


    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so the listener hears
        // exactly once.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }


    @Override
    protected void onPostExecute(List<SupplierModel> list) {
        // The listener hears of the result one second after parsing ends.
        ExecutorUtils.executeAfterMillis( () -> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(list != null, list);
            }
        }, 1000L);
    }


    /**
     * A missing "supplier_id" reads as 0 and a missing "name" as an empty string.
     */
    public static SupplierModel parseJsonObject(final JSONObject jsonObject) {
        return new SupplierModel(
            jsonObject.optInt("supplier_id"),
            jsonObject.optString("name")
        );
    }


    public interface OnParsingCompleteListener {

        /**
         * isSuccess is true exactly when the list is non-null.
         */
        void onParsingCompleted(boolean isSuccess, List<SupplierModel> supplierModels);

    }
}
