/*
 * Converts a JSON array of plant-and-machinery records into PnmModel objects. It runs either as an
 * AsyncTask that reports to a listener or through the static parseJsonArray and parseJsonObject
 * methods, which other code can call directly. doInBackground catches every exception and returns
 * null, and onPostExecute turns that null into success false, so one bad record fails the whole
 * batch. parseJsonObject fills a model that the caller supplies, reading top-level fields and then
 * optional nested objects for the manufacturer, model, category, state, site and chainages.
 */
package com.gardavik.parsers.pnm;

import android.os.AsyncTask;

import com.gardavik.models.pnm.PnmModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PnmParser extends AsyncTask<String, Void, List<PnmModel>> {
    public static final String TAG = PnmParser.class.getName();

    /**
     * This may be null; the task still parses, but no one is told the result.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, List<PnmModel> pnmModels);
    }

    public PnmParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<PnmModel> doInBackground(String... strings) {

        try {
            JSONArray loginObject = new JSONArray(strings[0]);
            // Errors from the JSONArray constructor and any runtime exception from parseJsonArray
            // both land in the catch below.
            return parseJsonArray(loginObject);
        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        // Reached on an outside cancel, and it reports failure with no list.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<PnmModel> pnmModels) {
        if (onParsingCompleteListener != null) {
            // Success is judged only by a non-null list, so an empty array counts as success.
            onParsingCompleteListener.onParsingCompleted(pnmModels != null, pnmModels);
        }
    }

    /**
     * Produces one model per element, in array order; an empty array gives an empty list.
     */
    public static List<PnmModel> parseJsonArray(JSONArray pnmArray) {

        List<PnmModel> pnmModels = new ArrayList<>();

        //Converting each object to pnmModel
        for (int i = 0; i < pnmArray.length(); i++) {
            PnmModel pnmModel = new PnmModel();

            // The model is created here and filled in place, so parseJsonObject always gets a
            // fresh target.
            parseJsonObject(pnmArray.optJSONObject(i), pnmModel);

            pnmModels.add(pnmModel);
        }
        return pnmModels;
    }

    /**
     * Absent scalar fields get the opt defaults: 0, false, or NaN for doubles read without a
     * fallback. Each nested block is skipped when its object is missing, so its setters are never
     * called.
     */
    public static void parseJsonObject(JSONObject pnmObject, PnmModel pnmModel) {
        // This value is overwritten below by the category's isPlant whenever the category carries
        // that key.
        pnmModel.setPlant(pnmObject.optBoolean("isPlant"));
        pnmModel.setId(pnmObject.optInt("id"));
        pnmModel.setName(pnmObject.optString("name"));
        pnmModel.setAssetCode(pnmObject.optString("assetCode"));
        pnmModel.setRegNo(pnmObject.optString("regNo"));
        pnmModel.setActive(pnmObject.optBoolean("isActive"));
        pnmModel.setGpsId(pnmObject.optLong("gpsId"));
        //Manufacturer
        if (pnmObject.optJSONObject("manufacture") != null) {

            JSONObject manufactureObject = pnmObject.optJSONObject("manufacture");
            pnmModel.setManufactureId(manufactureObject.optInt("id"));
            pnmModel.setManufactureName(manufactureObject.optString("name"));
        }
        //Model
        if (pnmObject.optJSONObject("model") != null) {

            JSONObject modelObject = pnmObject.optJSONObject("model");
            pnmModel.setModelId(modelObject.optInt("id"));
            pnmModel.setModelName(modelObject.optString("name"));
            pnmModel.setExpectedMileage(pnmObject.optString("expectedMileage"));
        }
        //Equipment category
        if (pnmObject.optJSONObject("equipmentcategory") != null) {

            JSONObject categoryObject = pnmObject.optJSONObject("equipmentcategory");
            pnmModel.setCategoryId(categoryObject.optInt("id"));
            pnmModel.setCategoryName(categoryObject.optString("name"));

            //Fuel type
            if (categoryObject.optJSONObject("fueltype") != null) {
                JSONObject fuelTypeObject = categoryObject.optJSONObject("fueltype");
                pnmModel.setFuelTypeId(fuelTypeObject.optInt("id"));
                pnmModel.setFuelTypeName(fuelTypeObject.optString("name"));
            }
            //Output Unit
            if (categoryObject.optJSONObject("outputunit") != null) {
                JSONObject outputUnitObject = categoryObject.optJSONObject("outputunit");
                pnmModel.setOutputUnitId(outputUnitObject.optInt("id"));
                pnmModel.setOutputUnitName(outputUnitObject.optString("name"));
                pnmModel.setOutputUnitDes(outputUnitObject.optString("description"));
                //Type
                if (outputUnitObject.optJSONObject("type") != null) {
                    JSONObject outputTypeObject = outputUnitObject.optJSONObject("type");
                    pnmModel.setOutputUnitTypeName(outputTypeObject.optString("name"));
                }

            }
            // has() is checked so that a category without the key does not reset the top-level
            // value to false.
            if (categoryObject.has("isPlant")) {
                pnmModel.setPlant(categoryObject.optBoolean("isPlant"));
            }
        }
        pnmModel.setChassisNo(pnmObject.optString("chassisNo"));
        pnmModel.setEngineNo(pnmObject.optString("engineNo"));
        pnmModel.setSerialNo(pnmObject.optString("serialNo"));
        pnmModel.setCapacity(pnmObject.optString("capacity"));
        pnmModel.setMultiUnit(pnmObject.optBoolean("isMultiUnit"));
        pnmModel.setMultiFuel(pnmObject.optBoolean("isMultiFuel"));
        //State
        JSONObject stateObject;

        // equipmentstate wins whenever the key exists, even if its value is not an object, and in
        // that case plantState is not consulted.
        if(pnmObject.has("equipmentstate")) {
            stateObject = pnmObject.optJSONObject("equipmentstate");
        }else {
            stateObject = pnmObject.optJSONObject("plantState");
        }

        // One of the two keys must hold an object; otherwise this call throws, and under
        // doInBackground the whole batch is reported as failed.
        pnmModel.setStateId(stateObject.optInt("id"));
        pnmModel.setStateName(stateObject.optString("name"));
        pnmModel.setStateColor(stateObject.optString("rgbCode"));


        pnmModel.setOwn(pnmObject.optBoolean("isOwned"));
        pnmModel.setOwner(pnmObject.optString("owner"));

        // Dates are read as longs and default to 0 when missing.
        pnmModel.setBoardingDate(pnmObject.optLong("onBoardingDate"));
        pnmModel.setPurchaseDate(pnmObject.optLong("purchaseDate"));
        pnmModel.setPurchaseCost(pnmObject.optDouble("purchaseCost"));
        pnmModel.setLastServiceDate(pnmObject.optLong("lastServiceDate"));

        if (pnmObject.optJSONObject("site") != null) {
            JSONObject siteObject = pnmObject.optJSONObject("site");
            pnmModel.setSiteId(siteObject.optInt("id"));
            pnmModel.setSiteName(siteObject.optString("name"));
        }
        // Chainage start and end are separate optional objects, so either one can be set without
        // the other.
        if (pnmObject.optJSONObject("fromChainage") != null) {
            JSONObject fromObject = pnmObject.optJSONObject("fromChainage");
            pnmModel.setChainageFromId(fromObject.optInt("id"));
            pnmModel.setChainageFromName(fromObject.optString("name"));
        }
        if (pnmObject.optJSONObject("toChainage") != null) {
            JSONObject toObject = pnmObject.optJSONObject("toChainage");
            pnmModel.setChainageToId(toObject.optInt("id"));
            pnmModel.setChainageToName(toObject.optString("name"));
        }

        pnmModel.setCreatedOn(pnmObject.optLong("createdOn"));
        pnmModel.setModifiedOn(pnmObject.optLong("modifiedOn"));

        // Readings and production figures use optDouble without a fallback, so absent values
        // become NaN rather than 0.
        pnmModel.setLastReading(pnmObject.optDouble("lastReading"));
        pnmModel.setCurrentReading(pnmObject.optDouble("currentReading"));
        pnmModel.setTotalReading(pnmObject.optDouble("totalReading"));
        pnmModel.setExpectedProduction(pnmObject.optDouble("expectedProduction"));
        pnmModel.setTotalProduction(pnmObject.optDouble("totalProduction"));
    }

}
