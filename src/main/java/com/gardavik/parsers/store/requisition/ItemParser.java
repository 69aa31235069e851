/*
 * Turns a JSON array string of requisition items into RequisitionItemModel objects on a background
 * thread and hands the list to a listener. doInBackground builds the array and calls the static
 * parseJsonArray. That method picks one department-specific builder from the department id given
 * at construction and applies it to every element. Each builder fills a department model, wraps it
 * in an ItemRootModel that carries the quantities, then wraps that in a RequisitionItemModel that
 * carries the stock and status fields. All three layers are read from the same JSON object. The
 * listener gets true with the list, or false with null on cancellation or on any exception during
 * parsing.
 */
package com.gardavik.parsers.store.requisition;

import android.os.AsyncTask;

import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.models.store.requisitions.RequisitionItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemParser extends AsyncTask<String, Void, List<RequisitionItemModel>> {

    public final static String TAG = ItemParser.class.getCanonicalName();

    /**
     * Fixed for the life of the task; every element of the array is built with the same department
     * builder.
     */
    private int departmentId;

    /**
     * May be null; each callback checks it first, so a task run without a listener simply discards
     * its result.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public ItemParser(int departmentId, OnParsingCompleteListener onParsingCompleteListener) {
        this.departmentId = departmentId;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<RequisitionItemModel> doInBackground(String... strings) {
        List<RequisitionItemModel> items = new ArrayList<>();
        try {
            // Only the first argument is read. Calling with no arguments throws here, and the
            // catch below turns that into a null result.
            JSONArray mItemArray = new JSONArray(strings[0]);
            // Any exception raised inside the builders also lands in the catch, so one bad element
            // fails the whole batch rather than being skipped.
            items = parseJsonArray(mItemArray, departmentId);
        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
            return null;
        }
        return items;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask runs this instead of onPostExecute after a cancel, so the listener still gets
        // one call, reporting failure with no list.
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(List<RequisitionItemModel> items) {
        // Success depends only on nullness: an empty array, or a department id with no matching
        // case, gives an empty list and still reports true.
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(items != null, items);
    }

    /**
     * Being static, it can be called without a task, but then exceptions reach the caller instead
     * of being caught. Example: departmentId 4 with three objects gives three diesel-based items
     * in array order, while departmentId 7 matches no case and returns an empty list.
     */
    public static List<RequisitionItemModel> parseJsonArray(JSONArray jsonArray, int departmentId) {
        List<RequisitionItemModel> items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject returns null for an element that is not an object, and the builder
            // then throws on its first opt call.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Department ids: 1 civil, 2 mechanical, 3 HEA, 4 diesel, 5 equipment, 6 lubricant
            switch (departmentId) {
                case 1:
                    items.add(parseCivilDetails(jsonObject));
                    break;
                case 2:
                    items.add(parseMechanicalDetails(jsonObject));
                    break;
                case 3:
                    items.add(parseHeaDetails(jsonObject));
                    break;
                case 4:
                    items.add(parseDieselDetails(jsonObject));
                    break;
                case 5:
                    items.add(parseEquipmentDetails(jsonObject));
                    break;
                case 6:
                    items.add(parseLubricantDetails(jsonObject));
                    break;
            }
        }
        return items;
    }

    /**
     * Every builder has the same three-layer shape; the civil one takes its base details from
     * CivilSearchParser plus the shared issuer, chainage, remark and purpose fields.
     */
    private static RequisitionItemModel parseCivilDetails(JSONObject jsonObject) {
        // Item details
        CivilModel civilModel = new CivilModel();
        civilModel.setId(jsonObject.optInt("id"));
        civilModel.setBaseDetails(CivilSearchParser.parseJsonObject(jsonObject));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        // Chainage is parsed twice from the same object, once for each flag value. The same flag
        // goes to the setter, so each result lands in its matching slot.
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        civilModel.setRemark(jsonObject.optString("remarks"));
        civilModel.setPurpose(jsonObject.optString("purpose"));
        // Called only after every setter above has run on this model.
        civilModel.updateDisplayDetails();

        // Quantity details
        ItemRootModel itemRootModel = new ItemRootModel<>(civilModel);
        parseQuantityDetails(itemRootModel, jsonObject);

        // Material details
        RequisitionItemModel requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, jsonObject);

        return requisitionItemModel;
    }

    /**
     * Unlike civil, this model is filled from three asset parsers (category, asset, part) instead
     * of a single base-details parser.
     */
    private static RequisitionItemModel parseMechanicalDetails(JSONObject jsonObject) {
        // Item details
        MechanicalModel mechanicalModel = new MechanicalModel();
        mechanicalModel.setId(jsonObject.optInt("id"));
        mechanicalModel.setCategoryDetails(AssetCategorySearchParser.parseJsonObject(jsonObject));
        mechanicalModel.setAssetDetails(AssetSearchParser.parseJsonObject(jsonObject));
        mechanicalModel.setPartDetails(AssetPartSearchParser.parseJsonObject(jsonObject));
        mechanicalModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        mechanicalModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        mechanicalModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        mechanicalModel.setRemark(jsonObject.optString("remarks"));
        mechanicalModel.setPurpose(jsonObject.optString("purpose"));
        mechanicalModel.updateDisplayDetails();

        // Quantity details
        ItemRootModel itemRootModel = new ItemRootModel<>(mechanicalModel);
        parseQuantityDetails(itemRootModel, jsonObject);

        // Material details
        RequisitionItemModel requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, jsonObject);

        return requisitionItemModel;
    }

    /**
     * Mirrors the civil builder, except that DieselSearchParser supplies the base details.
     */
    private static RequisitionItemModel parseDieselDetails(JSONObject jsonObject) {
        // Item details
        DieselModel dieselModel = new DieselModel();
        dieselModel.setId(jsonObject.optInt("id"));
        dieselModel.setBaseDetails(DieselSearchParser.parseJsonObject(jsonObject));
        dieselModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        dieselModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        dieselModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        dieselModel.setRemark(jsonObject.optString("remarks"));
        dieselModel.setPurpose(jsonObject.optString("purpose"));
        dieselModel.updateDisplayDetails();

        // Quantity details
        ItemRootModel itemRootModel = new ItemRootModel<>(dieselModel);
        parseQuantityDetails(itemRootModel, jsonObject);

        // Material details
        RequisitionItemModel requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, jsonObject);

        return requisitionItemModel;
    }

    /**
     * Same steps as the diesel builder, with HeaSearchParser supplying the base details.
     */
    private static RequisitionItemModel parseHeaDetails(JSONObject jsonObject) {
        // Item details
        HeaModel headModel = new HeaModel();
        headModel.setId(jsonObject.optInt("id"));
        headModel.setBaseDetails(HeaSearchParser.parseJsonObject(jsonObject));
        headModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        headModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        headModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        headModel.setRemark(jsonObject.optString("remarks"));
        headModel.setPurpose(jsonObject.optString("purpose"));
        headModel.updateDisplayDetails();

        // Quantity details
        ItemRootModel itemRootModel = new ItemRootModel<>(headModel);
        parseQuantityDetails(itemRootModel, jsonObject);

        // Material details
        RequisitionItemModel requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, jsonObject);

        return requisitionItemModel;
    }

    /**
     * Reuses AssetCategorySearchParser, but its result goes into setBaseDetails rather than
     * setCategoryDetails.
     */
    private static RequisitionItemModel parseEquipmentDetails(JSONObject jsonObject) {
        // Item details
        EquipmentModel equipmentModel = new EquipmentModel();
        equipmentModel.setId(jsonObject.optInt("id"));
        equipmentModel.setBaseDetails(AssetCategorySearchParser.parseJsonObject(jsonObject));
        equipmentModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        equipmentModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        equipmentModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        equipmentModel.setRemark(jsonObject.optString("remarks"));
        equipmentModel.setPurpose(jsonObject.optString("purpose"));
        equipmentModel.updateDisplayDetails();

        // Quantity details
        ItemRootModel itemRootModel = new ItemRootModel<>(equipmentModel);
        parseQuantityDetails(itemRootModel, jsonObject);

        // Material details
        RequisitionItemModel requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, jsonObject);

        return requisitionItemModel;
    }

    /**
     * The widest builder: the three asset parsers plus lubricant details, which
     * LubricantSearchParser reads from the material_id and material_name keys of this same item
     * object.
     */
    private static RequisitionItemModel parseLubricantDetails(JSONObject jsonObject) {
        // Item details
        LubricantModel lubricantModel = new LubricantModel();
        lubricantModel.setId(jsonObject.optInt("id"));
        lubricantModel.setCategoryDetails(AssetCategorySearchParser.parseJsonObject(jsonObject));
        lubricantModel.setAssetDetails(AssetSearchParser.parseJsonObject(jsonObject));
        lubricantModel.setPartDetails(AssetPartSearchParser.parseJsonObject(jsonObject));
        lubricantModel.setLubricantDetails(LubricantSearchParser.parseJsonObject(jsonObject));
        lubricantModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonObject));
        lubricantModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonObject));
        lubricantModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonObject));
        lubricantModel.setRemark(jsonObject.optString("remarks"));
        lubricantModel.setPurpose(jsonObject.optString("purpose"));
        lubricantModel.updateDisplayDetails();

        // Quantity details
        ItemRootModel itemRootModel = new ItemRootModel<>(lubricantModel);
        parseQuantityDetails(itemRootModel, jsonObject);

        // Material details
        RequisitionItemModel requisitionItemModel = new RequisitionItemModel<>(itemRootModel);
        parseItemDetails(requisitionItemModel, jsonObject);

        return requisitionItemModel;
    }

    /**
     * Shared by all six builders, so every item gets the same item type and is marked
     * action-enabled whatever its department.
     */
    private static void parseQuantityDetails(ItemRootModel itemRootModel, JSONObject jsonObject) {
        itemRootModel.setItemType(35);

        itemRootModel.setActionEnabled(true);
        // optDouble gives NaN when the key is missing or not numeric, so an absent quantity reads
        // as NaN rather than zero.
        itemRootModel.setQuantityRequested(jsonObject.optDouble("quantity"));
        itemRootModel.setQuantityApproved(jsonObject.optDouble("issued_quantity"));
    }

    private static void parseItemDetails(RequisitionItemModel requisitionItemModel, JSONObject jsonObject){
        // Read from the same object as the department model's id, so the outer and inner models
        // carry the same item id.
        requisitionItemModel.setId(jsonObject.optInt("id"));
        requisitionItemModel.setAvgRate(jsonObject.optInt("avg_rate"));
        requisitionItemModel.setCreatedOn(jsonObject.optString("created_on"));
        requisitionItemModel.setId(jsonObject.optInt("id"));
        // For a missing key, optDouble gives NaN and optInt gives 0, so in_stock and
        // previous_purchase_rate read as NaN when absent while the integer fields read as 0.
        requisitionItemModel.setInStock(jsonObject.optDouble("in_stock"));
        requisitionItemModel.setIsIssued(jsonObject.optInt("is_issued"));
        requisitionItemModel.setPreviousPurchaseRate(jsonObject.optDouble("previous_purchase_rate"));
        requisitionItemModel.setRequisitionId(jsonObject.optInt("requisition_id"));
        requisitionItemModel.setStatus(jsonObject.optInt("status"));
    }

    /**
     * Called on the main thread from onPostExecute or onCancelled; items is null exactly when
     * success is false.
     */
    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean success, List<RequisitionItemModel> items);
    }
}
