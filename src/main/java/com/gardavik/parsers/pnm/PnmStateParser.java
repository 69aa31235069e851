/*
 * Builds PnmStateModel objects from a JSON array of equipment states on a background thread and
 * reports them to a listener. The listener receives success false with a null list when parsing
 * throws or the task is cancelled. The static parseStateArray and parseStateObject can be used
 * directly on JSON that is already parsed.
 */
package com.gardavik.parsers.pnm;

import android.content.Context;
import android.os.AsyncTask;

import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PnmStateParser extends AsyncTask<String, Void, List<PnmStateModel>> {
    public static final String TAG = PnmStateParser.class.getName();

    private Database database;

    private boolean plant;
    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<PnmStateModel> stateModels);
    }

    public PnmStateParser(Context context, boolean plant , OnParsingCompleteListener onParsingCompleteListener) {
        // The database handle is fetched when the task is constructed, on the caller's thread,
        // before execute runs.
        this.database = DatabaseProvider.getInstance(context).getDatabase();
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<PnmStateModel> doInBackground(String... strings) {

        try {
            JSONArray stateArray = new JSONArray(strings[0]);

            // Any exception from parsing is caught below and becomes a null result.
            List<PnmStateModel> stateModels = parseStateArray(stateArray, database);

            return stateModels;
        } catch (Exception e) {
            // Failure is reported from onPostExecute on the main thread.
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        // Reached only by an outside cancel, because doInBackground never cancels itself.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false,null);
        }
    }

    @Override
    protected void onPostExecute(List<PnmStateModel> stateModels) {
        if (onParsingCompleteListener != null) {
            // An empty array yields an empty list and counts as success.
            onParsingCompleteListener.onParsingCompleted(stateModels != null,stateModels);
        }
    }

    public static List<PnmStateModel> parseStateArray(JSONArray responseObject, Database database){

        List<PnmStateModel> stateModels = new ArrayList<>();

        //Converting each object to stateModel
        for(int i = 0; i < responseObject.length(); i++) {
            // Output order matches array order, one model per element.
            stateModels.add(
                    parseStateObject(responseObject.optJSONObject(i))
            );
        }

        return stateModels;
    }

    public static PnmStateModel parseStateObject(JSONObject stateObject) {
        // Arguments follow the PnmStateModel constructor order: id, name, active flag, company id
        // and colour code; missing numeric and boolean keys give 0 and false.
        return new PnmStateModel(
                stateObject.optInt("id"),
                stateObject.optString("name"),
                stateObject.optBoolean("isActive"),
                stateObject.optInt("companyId"),
                stateObject.optString("rgbCode")
        );
    }

}
