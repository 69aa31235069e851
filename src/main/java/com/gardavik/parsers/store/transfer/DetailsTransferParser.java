/*
 * Parses a transfer receipt response into one TransferViewModel that holds the receipt header, its
 * item rows and the transporter list, then reports to a listener. doInBackground reads
 * result_data, fills the header through parseJsonObject, and builds both lists with
 * parseItemObject and parseTransporterObject, attaching each list only after its loop ends. Any
 * exception, including a missing section or a non-object array element, abandons the whole model
 * and returns null, so the listener sees status false. Results go through
 * ExecutorUtils.executeAfterMillis with 1000L, while cancellation reports false and null at once.
 */
package com.gardavik.parsers.store.transfer;

import android.os.AsyncTask;

import com.gardavik.models.store.transfer.TransferItemModel;
import com.gardavik.models.store.transfer.TransferTransporterModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsTransferParser extends AsyncTask<String, Void, TransferViewModel> {

    public static final String TAG = DetailsTransferParser.class.getName();

    /**
     * May be null; each callback checks it before calling.
     */
    private OnParsingCompleteListener onParsingCompleteListener;

    public DetailsTransferParser(OnParsingCompleteListener onParsingCompleteListener) {
        this.onParsingCompleteListener = onParsingCompleteListener;
    }

    @Override
    protected TransferViewModel doInBackground(String... strings) {
        TransferViewModel transferViewModel = new TransferViewModel();
        try {
            // optJSONObject returns null when result_data is absent or not an object; the next
            // line then throws NullPointerException, and the catch below turns that into a null
            // result.
            JSONObject jsonObject = new JSONObject(strings[0]).optJSONObject("result_data");

            // If details is null, parseJsonObject throws on its first read and the parse fails.
            final JSONObject details = jsonObject.optJSONObject("recieptDetails");
            parseJsonObject(details, transferViewModel);

            // A missing or non-array "rows" leaves rows null and makes rows.length() throw, so the
            // response must carry this array even when it is empty. An empty array gives an empty
            // item list.
            final JSONArray rows = jsonObject.optJSONArray("rows");
            List<TransferItemModel> transferItemModels = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                // optJSONObject yields null for an element that is not an object, and
                // parseItemObject then throws, which fails the whole parse instead of skipping
                // that row. Items keep the response order.
                final JSONObject rObj = rows.optJSONObject(i);
                final TransferItemModel model = parseItemObject(rObj);
                transferItemModels.add(model);
            }
            transferViewModel.setTransferItemModels(transferItemModels);

            // The same rule as rows holds: "transporter_lists" must be present as an array, which
            // may be empty.
            final JSONArray transporters = jsonObject.optJSONArray("transporter_lists");
            List<TransferTransporterModel> transferTransporterModels = new ArrayList<>();
            for (int i = 0; i < transporters.length(); i++) {
                final JSONObject rObj = transporters.optJSONObject(i);
                final TransferTransporterModel model = parseTransporterObject(rObj);
                transferTransporterModels.add(model);
            }
            transferViewModel.setTransferTransporterModels(transferTransporterModels);

        } catch (Exception e) {
            e.printStackTrace();
            // Returning null discards the header and any list already attached, so the listener
            // gets status false.
            return null;
        }
        return transferViewModel;
    }

    @Override
    protected void onCancelled() {
        // Called instead of onPostExecute after cancellation, so the listener still gets false and
        // null.
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(TransferViewModel transferViewModel) {
        // Status is true only when a model came back. The call is deferred through
        // ExecutorUtils.executeAfterMillis with 1000L, like the gate pass details parser.
        ExecutorUtils.executeAfterMillis(() -> {
            if (onParsingCompleteListener != null)
                onParsingCompleteListener.onParsingCompleted(transferViewModel != null, transferViewModel);
        }, 1000L);
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean status, TransferViewModel transferViewModel);
    }

    /**
     * Copies the receipt header from d into the given model; both must be non-null. Missing keys
     * do not throw: optInt gives 0, optString gives "", and optDouble gives NaN.
     */
    public static void parseJsonObject(JSONObject d, TransferViewModel transferViewModel) {
        transferViewModel.setReceiptId(d.optInt("reciept_id"));
        // the details screen's approve and force close send the model's id
        transferViewModel.setId(d.optInt("reciept_id"));
        transferViewModel.setReceiptNo(d.optString("reciept_no"));
        transferViewModel.setDepartmentId(d.optInt("department_id"));
        transferViewModel.setDepartmentName(d.optString("department_name"));

        transferViewModel.setFromSite(d.optString("from_site"));
        transferViewModel.setFromSiteId(d.optInt("from_site_id"));
        transferViewModel.setToSite(d.optString("to_site"));
        transferViewModel.setToSiteId(d.optInt("to_site_id"));

        transferViewModel.setFromStore(d.optString("from_store"));
        transferViewModel.setToStore(d.optString("to_store"));
        transferViewModel.setFromRack(d.optString("from_rack"));
        transferViewModel.setToRack(d.optString("to_rack"));
        transferViewModel.setDate(d.optString("date_on"));
        transferViewModel.setStId(d.optInt("st_id"));

        transferViewModel.setMaterialId(d.optInt("material_id"));
        // In the header the material name is read from the "nature" key.
        transferViewModel.setMaterialName(d.optString("nature"));

        transferViewModel.setStatus(d.optInt("status"));
        transferViewModel.setParticular(d.optString("particular"));
        transferViewModel.setSpecifications(d.optString("specifications"));
        transferViewModel.setUnit(d.optString("unit_name"));
        // The four amounts use optDouble, so a missing key gives NaN rather than 0, and any sum or
        // display of them must allow for NaN; a numeric string such as "2.5" becomes 2.5.
        transferViewModel.setQuantity(d.optDouble("quantity"));
        transferViewModel.setQuantityReceived(d.optDouble("receive_quantity"));
        transferViewModel.setPrice(d.optDouble("price"));
        transferViewModel.setAmount(d.optDouble("amount"));
        transferViewModel.setRemarks(d.optString("remarks"));
        transferViewModel.setTransferBy(d.optString("transfer_by"));
        transferViewModel.setTransporterName(d.optString("transporter_name"));
        transferViewModel.setVehicleNo(d.optString("vehicale_no"));
        transferViewModel.setGatePassNo(d.optString("gatepass_no"));

        transferViewModel.setGatePass(NumericUtils.toBoolean(d.optInt("is_gatepass")));
        transferViewModel.setReceived(NumericUtils.toBoolean(d.optInt("is_recieved")));
    }

    /**
     * Builds one TransferItemModel from a row; itemObject must be non-null. Unlike the header, the
     * row's date comes from "date", quantity is kept as the string from "quantity", and
     * "quantity_unit" is read as a number.
     */
    public static TransferItemModel parseItemObject(JSONObject itemObject) {
        final TransferItemModel model = new TransferItemModel();

        model.setReceiptId(itemObject.optInt("reciept_id"));
        model.setReceiptNo(itemObject.optString("reciept_no"));
        model.setDepartmentId(itemObject.optInt("department_id"));
        model.setDepartmentName(itemObject.optString("department_name"));
        model.setFromSite(itemObject.optString("from_site"));
        model.setToSite(itemObject.optString("to_site"));
        model.setFromStore(itemObject.optString("from_store"));
        model.setToStore(itemObject.optString("to_store"));
        model.setFromRack(itemObject.optString("from_rack"));
        model.setToRack(itemObject.optString("to_rack"));
        model.setDate(itemObject.optString("date"));
        model.setMaterialId(itemObject.optInt("material_id"));
        model.setMaterialName(itemObject.optString("material_name"));
        // "is_bold" is read as an int and converted with NumericUtils.toBoolean, like the gate
        // pass and received flags below.
        model.setBoulder(NumericUtils.toBoolean(itemObject.optInt("is_bold")));
        model.setParticular(itemObject.optString("particular"));
        model.setSpecifications(itemObject.optString("specifications"));
        model.setQuantityDisplay(itemObject.optString("quantity"));
        model.setQuantityUnit(itemObject.optDouble("quantity_unit"));
        model.setQuantityReceived(itemObject.optDouble("receive_quantity"));
        model.setPrice(itemObject.optDouble("price"));
        model.setAmount(itemObject.optDouble("amount"));
        model.setRemarks(itemObject.optString("remarks"));
        model.setStatus(itemObject.optInt("status"));
        model.setStId(itemObject.optInt("st_id"));

        model.setTransferBy(itemObject.optString("transfer_by"));
        model.setTransporterName(itemObject.optString("transporter_name"));
        model.setVehicleNo(itemObject.optString("vehicale_no"));
        model.setGatePassNo(itemObject.optString("gatepass_no"));
        model.setGatePass(NumericUtils.toBoolean(itemObject.optInt("is_gatepass")));
        model.setReceived(NumericUtils.toBoolean(itemObject.optInt("is_recieved")));

        return model;
    }

    /**
     * Builds one TransferTransporterModel from a list element; transporterObject must be non-null,
     * and the transporter name comes from the "name" key.
     */
    public static TransferTransporterModel parseTransporterObject(JSONObject transporterObject) {
        final TransferTransporterModel model = new TransferTransporterModel();

        model.setId(transporterObject.optInt("id"));
        model.setTransporterName(transporterObject.optString("name"));
        model.setAddress(transporterObject.optString("address"));
        model.setGstNo(transporterObject.optString("gst_no"));
        model.setPanNo(transporterObject.optString("pan_no"));
        model.setPhoneNo(transporterObject.optString("phone_no"));
        model.setStatus(transporterObject.optInt("status"));
        model.setCreatedOnAt(transporterObject.optString("created_at"));
        model.setModifiedOnAt(transporterObject.optString("modified_at"));

        return model;
    }

}
