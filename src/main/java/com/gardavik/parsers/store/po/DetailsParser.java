/*
 * Builds one PoViewModel for a purchase order from a JSON object on a background thread.
 * doInBackground fills the model in a fixed order. First come the store keeper and in-charge from
 * the root and the header fields from the first element of "po_view_list". Then come the tax,
 * freight, item and trail lists, and last the state object through StoreStateParser. The header
 * must be parsed before the items, because each item is read by the department id the header sets.
 * Any exception discards the partly built model, and the listener, called one second after
 * onPostExecute, receives null with isSuccess false.
 */
package com.gardavik.parsers.store.po;

import android.os.AsyncTask;

import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.models.store.po.PoFreightValueModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.models.store.po.PoTrailModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.parsers.store.StoreStateParser;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsParser extends AsyncTask<String, Void, PoViewModel> {

    public static final String TAG = DetailsParser.class.getName();

    private OnParsingCompleteListener onParsingCompleteListener;


    public DetailsParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }


    @Override
    protected PoViewModel doInBackground(String... strings) {
        // Created before the try; a parse failure returns null instead.
        final PoViewModel poViewModel = new PoViewModel();

        try {
            // Only the first argument is read. Text that is not a JSON object throws here.
            final JSONObject jsonRoot = new JSONObject(strings[0]);

            // Store people are optional, but every key read after this must be present.
            parseJsonRoot(jsonRoot, poViewModel);

            // optJSONArray returns null when "po_view_list" is missing, so the chained call
            // throws. An empty array gives null from optJSONObject(0), which then fails inside
            // parseJsonDetails. Only element 0 is read, and later elements are ignored.
            final JSONObject jsonDetails = jsonRoot
                    .optJSONArray("po_view_list")
                    .optJSONObject(0);

            // Must run before the "po_created" loop, which reads getDepartmentId() set here. If
            // this call moved later, the items would not get the order's department.
            parseJsonDetails(jsonDetails, poViewModel);

            // Each of the four arrays below must be present, though it may be empty. optJSONArray
            // returns null for a missing key, and length() then throws, failing the whole parse.
            JSONArray jsonArray = jsonRoot.optJSONArray("extra_taxes");
            List<PoTaxModel> poTaxModels = new ArrayList<>();

            for (int position = 0; position < jsonArray.length(); position++) {
                // JSON null entries are skipped, so the list can be shorter than the array. A
                // non-null entry that is not an object still reaches the parser as null and
                // throws.
                if (!jsonArray.isNull(position)) {
                    PoTaxModel poTaxModel = parseJsonTax(jsonArray.optJSONObject(position));
                    poTaxModels.add(poTaxModel);
                }
            }

            poViewModel.setPoTaxModels(poTaxModels);

            jsonArray = jsonRoot.optJSONArray("freight_master");
            List<PoFreightModel> poFreightModels = new ArrayList<>();

            for (int position = 0; position < jsonArray.length(); position++) {
                if (!jsonArray.isNull(position)) {
                    PoFreightModel poFreightModel = parseJsonFreight(jsonArray.optJSONObject(position));
                    poFreightModels.add(poFreightModel);
                }
            }

            poViewModel.setPoFreightModels(poFreightModels);

            jsonArray = jsonRoot.optJSONArray("po_created");
            List<PoItemModel> poItemModels = new ArrayList<>();

            for (int position = 0; position < jsonArray.length(); position++) {
                if (!jsonArray.isNull(position)) {
                    // The department id comes from the header, not from the item. All items of one
                    // order share it, and it selects which item keys are read.
                    PoItemModel poItemModel = parseJsonItem(jsonArray.optJSONObject(position), poViewModel.getDepartmentId());
                    poItemModels.add(poItemModel);
                }
            }

            poViewModel.setPoItemModels(poItemModels);

            jsonArray = jsonRoot.optJSONArray("po_trail");
            List<PoTrailModel> poTrailModels = new ArrayList<>();

            for (int position = 0; position < jsonArray.length(); position++) {
                if (!jsonArray.isNull(position)) {
                    PoTrailModel poTrailModel = parseJsonTrail(jsonArray.optJSONObject(position));
                    poTrailModels.add(poTrailModel);
                }
            }

            poViewModel.setPoTrailModels(poTrailModels);

            final JSONObject stateObject = jsonRoot.optJSONObject("state");

            // The cast expects parseStateObject to return a PoStateModel for this first argument.
            // Any other type throws ClassCastException, which the catch below turns into a null
            // result.
            poViewModel.setPoStateModel((PoStateModel) StoreStateParser
                    .parseStateObject(50, stateObject));

        } catch (Exception e) {
            // Drops everything already set on poViewModel, so a listener gets either a full model
            // or null.
            return null;
        }

        return poViewModel;
    }


    @Override
    protected void onCancelled() {
        // A cancel reports failure at once, without the delay used for a normal result.
        if (onParsingCompleteListener != null) {
            onParsingCompleteListener.onParsingCompleted(false, null);
        }
    }


    @Override
    protected void onPostExecute(PoViewModel poViewModel) {
        // The listener hears of the result one second after parsing ends.
        ExecutorUtils.executeAfterMillis( () -> {
            if (onParsingCompleteListener != null) {
                onParsingCompleteListener.onParsingCompleted(poViewModel != null, poViewModel);
            }
        }, 1000L);
    }


    /**
     * Both objects are optional. When one is missing or is not an object, its id and name stay
     * unset rather than failing the parse.
     */
    private void parseJsonRoot(final JSONObject rootObject,
                               final PoViewModel poViewModel) {

        final JSONObject storeKeeperObject = rootObject.optJSONObject("store_keeper");

        if (storeKeeperObject != null) {
            poViewModel.setStoreKeeperId(storeKeeperObject.optInt("store_keeper_id"));
            poViewModel.setStoreKeeperName(storeKeeperObject.optString("store_keeper_name"));
        }

        final JSONObject storeInChargeObject = rootObject.optJSONObject("store_incharge");

        if (storeInChargeObject != null) {
            poViewModel.setStoreInChargeId(storeInChargeObject.optInt("store_incharge_id"));
            poViewModel.setStoreInChargeName(storeInChargeObject.optString("store_incharge_name"));
        }
    }


    private void parseJsonDetails(final JSONObject jsonDetails,
                                  final PoViewModel poViewModel) {
        // Missing keys read as 0 for ints, an empty string for strings, false for booleans and NaN
        // for doubles. So an absent amount shows up as NaN, not 0.
        poViewModel.setId(jsonDetails.optInt("id"));
        poViewModel.setPoNumber(jsonDetails.optString("po_number"));

        poViewModel.setCreatedOn(jsonDetails.optString("created_on"));
        poViewModel.setRegDate(jsonDetails.optString("reg_date"));

        poViewModel.setStatus(jsonDetails.optInt("status"));

        poViewModel.setSiteId(jsonDetails.optInt("site_id"));
        poViewModel.setSiteName(jsonDetails.optString("site_name"));

        poViewModel.setDepartmentId(jsonDetails.optInt("department_id"));
        poViewModel.setDepartmentName((jsonDetails.optString("department_name")));

        poViewModel.setPreparedById(jsonDetails.optInt("prepared_by_id"));
        poViewModel.setPreparedByName(jsonDetails.optString("prepared_by_name"));

        poViewModel.setReportingPersonId(jsonDetails.optInt("reporting_person_id"));
        poViewModel.setReportingPersonName(jsonDetails.optString("reporting_person_name"));
        poViewModel.setReportingPersonPhoneNo(jsonDetails.optString("reporting_person_phone_no"));

        poViewModel.setStoreId(jsonDetails.optInt("store_id"));
        poViewModel.setStoreName(jsonDetails.optString("store_name"));

        poViewModel.setTermName(jsonDetails.optString("term_name"));
        poViewModel.setContent(jsonDetails.optString("content"));
        poViewModel.setSubject(jsonDetails.optString("subject"));

        poViewModel.setReferenceNo(jsonDetails.optString("ref_no"));

        poViewModel.setScopeOfSupply(jsonDetails.optString("scope_of_supply"));
        // optBoolean accepts JSON booleans and the strings "true" or "false", and any other value,
        // such as the number 1, reads as false. Integer flags such as "is_po_issued" go through
        // NumericUtils.toBoolean instead.
        poViewModel.setWithoutRate(jsonDetails.optBoolean("without_rate"));

        // The order-level freight, tax and total amounts go into their own model, not onto
        // poViewModel. "is_known_freight" stays an int here.
        PoFreightValueModel poFreightValueModel = new PoFreightValueModel();
        poFreightValueModel.setTcsAmount(jsonDetails.optDouble("tcs_amount"));
        poFreightValueModel.setKnownFreight(jsonDetails.optInt("is_known_freight"));
        poFreightValueModel.setFreightType(jsonDetails.optString("freight_type"));
        poFreightValueModel.setFreightTypeId(jsonDetails.optInt("freight_type_id"));
        poFreightValueModel.setFreight(jsonDetails.optDouble("freight"));
        poFreightValueModel.setFreightGst(jsonDetails.optDouble("freight_gst"));
        poFreightValueModel.setGstCess(jsonDetails.optDouble("gst_cess"));
        poFreightValueModel.setTotalAmount(jsonDetails.optDouble("total_amount"));

        poViewModel.setPoFreightValueModel(poFreightValueModel);

        poViewModel.setExpDelDate(jsonDetails.optString("exp_del_date"));
        poViewModel.setLocalPurchase(jsonDetails.optBoolean("is_local_purchase"));

        poViewModel.setCinNo(jsonDetails.optString("cin_no"));

        poViewModel.setOwnerName(jsonDetails.optString("owner_name"));
        poViewModel.setOwnerContactNo(jsonDetails.optString("owner_contact_no"));

        poViewModel.setSupplierId(jsonDetails.optInt("supplier_id"));
        poViewModel.setSupplierName(jsonDetails.optString("supplier_name"));
        poViewModel.setSupplierAddress(jsonDetails.optString("supplier_address"));
        poViewModel.setSupplierGstNo(jsonDetails.optString("supplier_gst_no"));
        poViewModel.setVendorCode(jsonDetails.optString("vendor_code"));
        poViewModel.setPhoneNo(jsonDetails.optString("phone_no"));

        poViewModel.setModeOfDispatch(jsonDetails.optString("mode_of_dispatch"));

        poViewModel.setAddressId(jsonDetails.optInt("address_id"));
        poViewModel.setBillingAddress(jsonDetails.optString("billing_address"));
        poViewModel.setDeliveryAddress(jsonDetails.optString("delivery_address"));

        poViewModel.setPoIssued(NumericUtils.toBoolean(jsonDetails.optInt("is_po_issued")));
    }


    /**
     * departmentId selects which keys fill the model, material and category fields. For example,
     * with departmentId 4 the model name comes from "asset_code", the material id from
     * "equipment_id" and the material name from "reg_no". Any id outside 1 to 6 sets none of them,
     * and the item keeps only the common fields below.
     */
    private PoItemModel parseJsonItem(final JSONObject jsonDetails,
                                      final int departmentId) {
        final PoItemModel poItemModel = new PoItemModel();

        poItemModel.setId(jsonDetails.optInt("id"));
        poItemModel.setIndentId(jsonDetails.optInt("indent_id"));
        poItemModel.setIndentNo(jsonDetails.optString("indent_no"));

        poItemModel.setPoId(jsonDetails.optInt("po_id"));
        poItemModel.setDepartmentId(departmentId);

        // Read with optBoolean, so only a JSON boolean or a "true"/"false" string counts.
        poItemModel.setHrMaterial(jsonDetails.optBoolean("is_hr_material"));

        switch (departmentId) {
            // Departments 1 and 3 share one mapping.
            case 1:
            case 3:
                poItemModel.setModelName(jsonDetails.optString("product_code"));
                poItemModel.setMaterialId(jsonDetails.optInt("material_id"));
                poItemModel.setMaterialName(jsonDetails.optString("material_name"));
                break;

            case 2:
                // Only this case sets category and model ids. It also maps keys differently:
                // "part_no" goes to the model name and "asset_code" to the material name.
                poItemModel.setCategoryId(jsonDetails.optInt("equipment_category_id"));
                poItemModel.setCategoryName(jsonDetails.optString("category_name"));
                poItemModel.setModelId(jsonDetails.optInt("equipment_model_id"));
                poItemModel.setModelName(jsonDetails.optString("part_no"));
                poItemModel.setMaterialId(jsonDetails.optInt("material_id"));
                poItemModel.setMaterialName(jsonDetails.optString("asset_code"));
                break;

            case 4:
                poItemModel.setModelName(jsonDetails.optString("asset_code"));
                poItemModel.setMaterialId(jsonDetails.optInt("equipment_id"));
                poItemModel.setMaterialName(jsonDetails.optString("reg_no"));
                break;

            case 5:
                // This case sets no model name, and its material name comes from "category_name".
                poItemModel.setMaterialId(jsonDetails.optInt("equipment_type_id"));
                poItemModel.setMaterialName(jsonDetails.optString("category_name"));
                break;

            case 6:
                poItemModel.setModelName(jsonDetails.optString("asset_code"));
                poItemModel.setMaterialId(jsonDetails.optInt("material_id"));
                poItemModel.setMaterialName(jsonDetails.optString("material_name"));
                break;
        }

        poItemModel.setDescriptions(jsonDetails.optString("descriptions"));
        poItemModel.setSpecifications(jsonDetails.optString("specifications"));

        poItemModel.setSearchType(jsonDetails.optInt("search_type"));

        // Quantities may be fractional; a missing one reads as 0.
        poItemModel.setRequestedQuantity(jsonDetails.optDouble("requested_quantity", 0));
        poItemModel.setQuantity(jsonDetails.optDouble("quantity", 0));
        poItemModel.setUnit(jsonDetails.optString("unit_name"));

        // Unlike the quantities above, these doubles have no default. A missing rate, tax or
        // discount reads as NaN, and any sum that uses it becomes NaN too.
        poItemModel.setRate(jsonDetails.optDouble("rate"));
        poItemModel.setGst(jsonDetails.optDouble("gst"));
        poItemModel.setDiscount(jsonDetails.optDouble("discount"));
        poItemModel.setpAndF(jsonDetails.optDouble("p_and_f"));

        // The item's "freight_type" is read as an int, while the header's key of the same name is
        // read as a string.
        poItemModel.setFreightType(jsonDetails.optInt("freight_type"));
        poItemModel.setFreightText(jsonDetails.optString("freight_text"));
        poItemModel.setFreight(jsonDetails.optDouble("freight"));
        poItemModel.setFreightGst(jsonDetails.optDouble("freight_gst"));
        poItemModel.setActualFreight(jsonDetails.optDouble("actual_freight"));

        poItemModel.setTotal(jsonDetails.optDouble("total_amount"));
        poItemModel.setAmount(jsonDetails.optDouble("amount"));

        poItemModel.setOwnerName(jsonDetails.optString("owner_name"));
        poItemModel.setOwnerContact(jsonDetails.optString("owner_contact_no"));
        // Like "is_hr_material", this flag uses optBoolean, not the integer conversion used for
        // "is_po_issued".
        poItemModel.setVerifyGovId(jsonDetails.optBoolean("verify_gov_id"));
        poItemModel.setIsTrip(jsonDetails.optString("is_trip"));

        return poItemModel;
    }


    /**
     * Every field is read as a string, status included, and a missing key becomes an empty string.
     */
    private static PoTrailModel parseJsonTrail(final JSONObject jsonTrail) {
        final PoTrailModel poTrailModel = new PoTrailModel();

        poTrailModel.setCreatedOn(jsonTrail.optString("created_on"));
        poTrailModel.setStatus(jsonTrail.optString("status"));
        poTrailModel.setComment(jsonTrail.optString("comment"));
        poTrailModel.setReasonKey(jsonTrail.optString("reason_key"));
        poTrailModel.setEmpName(jsonTrail.optString("employee_name"));
        poTrailModel.setDesignation(jsonTrail.optString("designation"));

        return poTrailModel;
    }


    /**
     * "is_new_entry" is an integer flag converted through NumericUtils.toBoolean. A missing
     * "tax_amount" reads as NaN.
     */
    private static PoTaxModel parseJsonTax(final JSONObject jsonTax) {
        final PoTaxModel poTaxModel = new PoTaxModel();

        poTaxModel.setId(jsonTax.optInt("id"));
        poTaxModel.setNewEntry(NumericUtils.toBoolean(jsonTax.optInt("is_new_entry")));
        poTaxModel.setOperator(jsonTax.optString("operator"));
        poTaxModel.setTaxAmount(jsonTax.optDouble("tax_amount"));
        poTaxModel.setTaxName(jsonTax.optString("tax_name"));

        return poTaxModel;
    }


    /**
     * The model id is taken from "freight_type_id", not from an "id" key.
     */
    private static PoFreightModel parseJsonFreight(final JSONObject jsonFreight) {
        final PoFreightModel poFreightModel = new PoFreightModel();

        poFreightModel.setId(jsonFreight.optInt("freight_type_id"));
        poFreightModel.setKnownFreight(jsonFreight.optInt("is_known_freight"));
        poFreightModel.setFreightType(jsonFreight.optString("freight_type"));

        return poFreightModel;
    }


    public interface OnParsingCompleteListener {

        /**
         * isSuccess is true exactly when poViewModel is non-null.
         */
        void onParsingCompleted(boolean isSuccess, PoViewModel poViewModel);

    }
}
