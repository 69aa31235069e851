/*
 * Parses a JSON object describing the server's record of this device's diesel tanker into a
 * Tanker. It records the tanker in preferences and in the diesel sync state, then updates the
 * locally stored tanker. doInBackground passes the database taken at construction into
 * parseJsonObject, so all these writes happen on the background thread. The listener then receives
 * the tanker through onPostExecute, or a failure through onCancelled.
 */
package com.gardavik.parsers.store.diesel;

import android.content.Context;
import android.os.AsyncTask;

import com.gardavik.entities.Tanker;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.tasks.SyncTask;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TankerParser extends AsyncTask<String, Void, Tanker> {
    public static final String TAG = TankerParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;
    private Database database;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, Tanker tankerItem);
    }

    public TankerParser(Context context, OnParsingCompleteListener listener) {
        this.database = DatabaseProvider.getInstance(context).getDatabase();
        this.onParsingCompleteListener = listener;
    }

    @Override
    protected Tanker doInBackground(String... arrays) {
        try {
            return parseJsonObject(new JSONObject(arrays[0]), this.database);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A malformed string leaves null here, and onPostExecute still passes it on with the flag
        // set to true.
        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(Tanker tankerItem) {
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(true, tankerItem);
        }
    }

    /**
     * Parse a JSONObject and return Tanker Object
     *
     * @param json JSON object to parse to tanker object
     * @param database Database holding the local tanker
     * @return Single Tanker class object
     */
    private static Tanker parseJsonObject(JSONObject json, Database database) {
        Tanker tanker;
        // The asset code and registration number are filled only when a tanker_detail object is
        // present; otherwise the shorter constructor is used.
        if (json.optJSONObject("tanker_detail") != null) {
            tanker = new Tanker(json.optInt("tanker_id"),
                    json.optDouble("diesel_stock"),
                    json.optLong("stock_till_timestamp"),
                    json.optJSONObject("tanker_detail").optString("asset_code"),
                    json.optJSONObject("tanker_detail").optString("reg_no"));
        } else {
            tanker = new Tanker(json.optInt("tanker_id"),
                    json.optDouble("diesel_stock"),
                    json.optLong("stock_till_timestamp"));
        }
        PreferenceUtils.saveServerTanker(tanker);
        // A stock of exactly 0 or less marks the server as having no stock.
        SyncTask.Diesel.setHasStockInServer(tanker.getStock() > 0);

        // Replace the local tanker unless it is the same one and has pending entries
        Tanker oldTanker = database.dieselTankerDao().getTanker();
        // For example, server tanker 4 is always saved over local tanker 3, but tanker 4 replaces
        // local tanker 4 only while no diesel entries are pending; in every case the method
        // returns the server tanker.
        if (oldTanker == null || oldTanker.getTankerId() != tanker.getTankerId()) {
            database.dieselTankerDao().clearTanker();
            database.dieselTankerDao().saveTanker(tanker);
        } else if (database.dieselDao().getPendingSize() == 0) {
            database.dieselTankerDao().clearTanker();
            database.dieselTankerDao().saveTanker(tanker);
        }

        return tanker;
    }
}
