/*
 * Parses one JSON object describing the next workflow state of a store document into a
 * StoreStateModel subtype, chosen by an integer type given to the constructor. doInBackground
 * builds the object from the first argument and calls parseStateObject. On a parse error it
 * cancels itself, so onCancelled reports failure; otherwise onPostExecute reports success with
 * whatever model came back. parseStateArray reuses the indent branch to map a whole array of
 * indent states.
 */
package com.gardavik.parsers.store;

import android.os.AsyncTask;

import com.gardavik.models.store.StoreStateModel;
import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.requisitions.RequisitionStateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreStateParser extends AsyncTask<String, Void, StoreStateModel> {
    public static final String TAG = StoreStateParser.class.getCanonicalName();

    private OnParsingCompleteListener onParsingCompleteListener;
    /**
     * Selects the branch in parseStateObject; it is fixed at construction and used for the single
     * parse this task performs.
     */
    private int type;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean isSuccessful, StoreStateModel storeStateModel);
    }

    public StoreStateParser(int type, OnParsingCompleteListener onParsingCompleteListener) {
        this.type = type;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected StoreStateModel doInBackground(String... arrays) {
        try {
            JSONObject jsonObject = new JSONObject(arrays[0]);
            return parseStateObject(type, jsonObject);
        } catch (Exception e) {
            // Cancelling makes onCancelled report the failure on the main thread, instead of
            // onPostExecute reporting success.
            cancel(false);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(StoreStateModel storeStateModel) {
        if (onParsingCompleteListener != null) {
            // The flag is always true here, so a type outside 48 to 50, which yields a null model,
            // still arrives as a successful result.
            onParsingCompleteListener.onParsingCompleted(true, storeStateModel);
        }
    }

    public static StoreStateModel parseStateObject(int type, JSONObject jsonObject) {
        StoreStateModel storeStateModel;

        // Only indent states carry local_purchase and status. The requisition and purchase-order
        // branches read just the next state id and name, with a missing id defaulting to 0 and a
        // missing name to an empty string.
        switch (type) {
            // requisition
            case 48:
                RequisitionStateModel requisitionState = new RequisitionStateModel();
                requisitionState.setNextStateId(jsonObject.optInt("next_state_id"));
                requisitionState.setNextState(jsonObject.optString("next_state"));

                storeStateModel = requisitionState;
                break;

            // indent
            case 49:
                IndentStateModel indentState = new IndentStateModel();

                indentState.setNextStateId(jsonObject.optInt("next_state_id"));
                indentState.setNextState(jsonObject.optString("next_state"));
                indentState.setLocalPurchase(jsonObject.optInt("local_purchase"));
                indentState.setStatus(jsonObject.optInt("status"));

                storeStateModel = indentState;
                break;

            // purchase order
            case 50:
                PoStateModel poState = new PoStateModel();
                poState.setNextStateId(jsonObject.optInt("next_state_id"));
                poState.setNextState(jsonObject.optString("next_state"));
                storeStateModel = poState;
                break;

            default:
                // Callers receive null for any unrecognised type, so they must check before using
                // the model.
                storeStateModel = null;
                break;
        }

        return storeStateModel;
    }

    /**
     * @param jsonArray JSON array to parse
     * @return List of indent states
     */
    public static ArrayList<IndentStateModel> parseStateArray(JSONArray jsonArray) {
        ArrayList<IndentStateModel> indentStateModelArrayList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // The cast holds because type 49 always builds an IndentStateModel.
            IndentStateModel parsedIndentState = (IndentStateModel) parseStateObject(49,
                    jsonArray.optJSONObject(i));
            indentStateModelArrayList.add(parsedIndentState);
        }

        return indentStateModelArrayList;
    }
}
