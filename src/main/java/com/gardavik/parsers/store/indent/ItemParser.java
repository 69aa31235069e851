/*
 * Turns a JSON array of indent items into typed IndentItemModel objects, either as a background
 * task or through the static parseJsonArray that DetailsParser also calls. The department id picks
 * one of six builders; each fills a department-specific model from shared search parsers, calls
 * its updateDisplayDetails, wraps it in an ItemRootModel holding quantities and then in an
 * IndentItemModel holding per-item indent fields. As a task, a parse failure returns null and
 * onPostExecute reports success false; onCancelled is reached only when the caller cancels the
 * task.
 */
package com.gardavik.parsers.store.indent;

import android.os.AsyncTask;

import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.indent.IndentItemModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.parsers.store.requisition.AssetCategorySearchParser;
import com.gardavik.parsers.store.requisition.AssetPartSearchParser;
import com.gardavik.parsers.store.requisition.AssetSearchParser;
import com.gardavik.parsers.store.requisition.ChainageSearchParser;
import com.gardavik.parsers.store.requisition.CivilSearchParser;
import com.gardavik.parsers.store.requisition.DieselSearchParser;
import com.gardavik.parsers.store.requisition.HeaSearchParser;
import com.gardavik.parsers.store.requisition.IssuerSearchParser;
import com.gardavik.parsers.store.requisition.LubricantSearchParser;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemParser extends AsyncTask<String, Void, List<IndentItemModel>>
{
    public static final String TAG = ItemParser.class.getCanonicalName();

    /**
     * Fixed at construction and passed to parseJsonArray on each run, where it selects the item
     * builder.
     */
    private int departmentId;
    private OnParsingCompleteListener onParsingCompleteListener;

    public ItemParser(int departmentId, OnParsingCompleteListener onParsingCompleteListener)
    {
        this.departmentId = departmentId;
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected List<IndentItemModel> doInBackground(String... params)
    {
        try
        {
            // params[0] must hold a JSON array string; a malformed string, or an element that is
            // not an object, throws and lands in the catch below.
            return parseJsonArray(new JSONArray(params[0]), departmentId);
        }
        catch (Exception e)
        {
            // Failure is reported from onPostExecute, on the main thread.
        }
        return null;
    }

    /**
     * Runs instead of onPostExecute only when the caller cancels the task, since doInBackground
     * never cancels itself.
     */
    @Override
    protected void onCancelled()
    {
        if(onParsingCompleteListener != null)
        {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }

    @Override
    protected void onPostExecute(List<IndentItemModel> indentItemModels)
    {
        if(onParsingCompleteListener != null)
        {
            // A null list means the parse threw, so success is false; an empty list still counts
            // as success.
            onParsingCompleteListener.onParsingCompleted(indentItemModels != null, indentItemModels);
        }
    }

    /**
     * Builds one model per array element, in array order. id values 1 to 6 map to the civil,
     * mechanical, Hea, diesel, equipment and lubricant builders; any other id matches no case, so
     * nothing is added and an empty list comes back even for a non-empty array. For example id 4
     * with three elements yields three diesel items. A null jsonArray throws on length().
     */
    public static List<IndentItemModel> parseJsonArray(JSONArray jsonArray, int id)
    {
        List<IndentItemModel> indentItemModels = new ArrayList<>();

        for(int i = 0; i < jsonArray.length(); i ++)
        {
            // optJSONObject returns null for a non-object element, and the builder then throws on
            // its first optInt, so one bad element fails the whole array.
            JSONObject jsonItem = jsonArray.optJSONObject(i);

            switch (id)
            {
                case 1:
                    indentItemModels.add(parseCivilDetails(jsonItem));
                    break;

                case 2:
                    indentItemModels.add(parseMechanicalDetails(jsonItem));
                    break;

                case 3:
                    indentItemModels.add(parseHeaDetails(jsonItem));
                    break;

                case 4:
                    indentItemModels.add(parseDieselDetails(jsonItem));
                    break;

                case 5:
                    indentItemModels.add(parseEquipmentDetails(jsonItem));
                    break;

                case 6:
                    indentItemModels.add(parseLubricantDetails(jsonItem));
                    break;
            }
        }

        return indentItemModels;
    }

    /**
     * Civil items take their base details from CivilSearchParser; like every builder, it calls
     * updateDisplayDetails only after all its setters have run, then adds quantities and item
     * fields.
     */
    private static IndentItemModel parseCivilDetails(JSONObject jsonItem)
    {
        CivilModel civilModel = new CivilModel();
        civilModel.setId(jsonItem.optInt("id"));
        civilModel.setBaseDetails(CivilSearchParser.parseJsonObject(jsonItem));
        civilModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonItem));
        // Chainage is parsed twice from the same item, once with true and once with false, and
        // stored under the matching flag, so each item holds two separate chainage blocks.
        civilModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonItem));
        civilModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonItem));
        civilModel.setRemark(jsonItem.optString("remarks"));
        civilModel.setPurpose(jsonItem.optString("purpose"));
        civilModel.updateDisplayDetails();

        ItemRootModel<CivilModel> rootModel = new ItemRootModel<>(civilModel);
        parseQuantityDetails(rootModel, jsonItem);

        IndentItemModel<CivilModel> indentItemModel = new IndentItemModel<>(rootModel);
        parseItemDetails(indentItemModel, jsonItem);

        return indentItemModel;
    }

    /**
     * Mechanical items carry separate category, asset and part details instead of one base detail
     * block.
     */
    private static IndentItemModel parseMechanicalDetails(JSONObject jsonItem)
    {
        MechanicalModel mechanicalModel = new MechanicalModel();
        mechanicalModel.setId(jsonItem.optInt("id"));
        mechanicalModel.setCategoryDetails(AssetCategorySearchParser.parseJsonObject(jsonItem));
        mechanicalModel.setAssetDetails(AssetSearchParser.parseJsonObject(jsonItem));
        mechanicalModel.setPartDetails(AssetPartSearchParser.parseJsonObject(jsonItem));
        mechanicalModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonItem));
        mechanicalModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonItem));
        mechanicalModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonItem));
        mechanicalModel.setRemark(jsonItem.optString("remarks"));
        mechanicalModel.setPurpose(jsonItem.optString("purpose"));
        mechanicalModel.updateDisplayDetails();

        ItemRootModel<MechanicalModel> rootModel = new ItemRootModel<>(mechanicalModel);
        parseQuantityDetails(rootModel, jsonItem);

        IndentItemModel<MechanicalModel> indentItemModel = new IndentItemModel<>(rootModel);
        parseItemDetails(indentItemModel, jsonItem);

        return indentItemModel;
    }

    private static IndentItemModel parseDieselDetails(JSONObject jsonItem)
    {
        DieselModel dieselModel = new DieselModel();
        dieselModel.setId(jsonItem.optInt("id"));
        dieselModel.setBaseDetails(DieselSearchParser.parseJsonObject(jsonItem));
        dieselModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonItem));
        dieselModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonItem));
        dieselModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonItem));
        dieselModel.setRemark(jsonItem.optString("remarks"));
        dieselModel.setPurpose(jsonItem.optString("purpose"));
        dieselModel.updateDisplayDetails();

        ItemRootModel<DieselModel> rootModel = new ItemRootModel<>(dieselModel);
        parseQuantityDetails(rootModel, jsonItem);

        IndentItemModel<DieselModel> indentItemModel = new IndentItemModel<>(rootModel);
        parseItemDetails(indentItemModel, jsonItem);

        return indentItemModel;
    }

    private static IndentItemModel parseHeaDetails(JSONObject jsonItem)
    {
        HeaModel heaModel = new HeaModel();
        heaModel.setId(jsonItem.optInt("id"));
        heaModel.setBaseDetails(HeaSearchParser.parseJsonObject(jsonItem));
        heaModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonItem));
        heaModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonItem));
        heaModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonItem));
        heaModel.setRemark(jsonItem.optString("remarks"));
        heaModel.setPurpose(jsonItem.optString("purpose"));
        heaModel.updateDisplayDetails();

        ItemRootModel<HeaModel> rootModel = new ItemRootModel<>(heaModel);
        parseQuantityDetails(rootModel, jsonItem);

        IndentItemModel<HeaModel> indentItemModel = new IndentItemModel<>(rootModel);
        parseItemDetails(indentItemModel, jsonItem);

        return indentItemModel;
    }

    /**
     * Equipment items store the AssetCategorySearchParser result as their base details, whereas
     * the mechanical builder stores it as category details.
     */
    private static IndentItemModel parseEquipmentDetails(JSONObject jsonItem)
    {
        EquipmentModel equipmentModel = new EquipmentModel();
        equipmentModel.setId(jsonItem.optInt("id"));
        equipmentModel.setBaseDetails(AssetCategorySearchParser.parseJsonObject(jsonItem));
        equipmentModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonItem));
        equipmentModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonItem));
        equipmentModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonItem));
        equipmentModel.setRemark(jsonItem.optString("remarks"));
        equipmentModel.setPurpose(jsonItem.optString("purpose"));
        equipmentModel.updateDisplayDetails();

        ItemRootModel<EquipmentModel> rootModel = new ItemRootModel<>(equipmentModel);
        parseQuantityDetails(rootModel, jsonItem);

        IndentItemModel<EquipmentModel> indentItemModel = new IndentItemModel<>(rootModel);
        parseItemDetails(indentItemModel, jsonItem);

        return indentItemModel;
    }

    /**
     * Lubricant items combine the mechanical set of category, asset and part details with an extra
     * LubricantSearchParser block.
     */
    private static IndentItemModel parseLubricantDetails(JSONObject jsonItem)
    {
        LubricantModel lubricantModel = new LubricantModel();
        lubricantModel.setId(jsonItem.optInt("id"));
        lubricantModel.setCategoryDetails(AssetCategorySearchParser.parseJsonObject(jsonItem));
        lubricantModel.setAssetDetails(AssetSearchParser.parseJsonObject(jsonItem));
        lubricantModel.setPartDetails(AssetPartSearchParser.parseJsonObject(jsonItem));
        lubricantModel.setLubricantDetails(LubricantSearchParser.parseJsonObject(jsonItem));
        lubricantModel.setIssuerDetails(IssuerSearchParser.parseJsonObject(jsonItem));
        lubricantModel.setChainageDetails(true, ChainageSearchParser.parseJsonObject(true, jsonItem));
        lubricantModel.setChainageDetails(false, ChainageSearchParser.parseJsonObject(false, jsonItem));
        lubricantModel.setRemark(jsonItem.optString("remarks"));
        lubricantModel.setPurpose(jsonItem.optString("purpose"));
        lubricantModel.updateDisplayDetails();

        ItemRootModel<LubricantModel> rootModel = new ItemRootModel<>(lubricantModel);
        parseQuantityDetails(rootModel, jsonItem);

        IndentItemModel<LubricantModel> indentItemModel = new IndentItemModel<>(rootModel);
        parseItemDetails(indentItemModel, jsonItem);

        return indentItemModel;
    }

    /**
     * Shared by all six builders, so every parsed item gets the same item type and has actions
     * enabled regardless of department.
     */
    private static void parseQuantityDetails(ItemRootModel itemRootModel, JSONObject jsonItem)
    {
        // 36 marks the item as an indent item
        itemRootModel.setItemType(36);
        itemRootModel.setActionEnabled(true);
        // optDouble yields NaN, not 0, when a quantity key is missing or not numeric.
        itemRootModel.setQuantityRequested(jsonItem.optDouble("quantity_requested"));
        itemRootModel.setQuantityApproved(jsonItem.optDouble("quantity_approved"));
    }

    /**
     * Fills the indent fields common to all departments; the id comes from the same "id" key the
     * builder already put on the department model.
     */
    private static void parseItemDetails(IndentItemModel indentItemModel, JSONObject jsonItem)
    {
        indentItemModel.setId(jsonItem.optInt("id"));
        indentItemModel.setIndentId(jsonItem.optInt("indent_id"));
        indentItemModel.setIsHrMaterial(jsonItem.optInt("is_hr_material"));
        indentItemModel.setPlaceOfUse(jsonItem.optString("place_of_use"));
        indentItemModel.setPoQuantity(jsonItem.optDouble("po_quantity"));
        indentItemModel.setPreviousPurchaseRate(jsonItem.optDouble("previous_purchase_rate"));
        indentItemModel.setStock(jsonItem.optDouble("stock"));
        // can_close and force_close arrive as ints and become booleans through
        // NumericUtils.toBoolean, while is_hr_material is kept as an int.
        indentItemModel.setCanClose(NumericUtils.toBoolean(jsonItem.optInt("can_close")));
        indentItemModel.setCreatedOnMillis(0L);
        indentItemModel.setCreateOn(jsonItem.optString("created_on"));
        indentItemModel.setForceClose(NumericUtils.toBoolean(jsonItem.optInt("force_close")));
    }

    public interface OnParsingCompleteListener
    {
        void onParsingCompleted(boolean success, List<IndentItemModel> indentItemModels);
    }
}
