/*
 * Holds an editable working copy of one purchase order, keeps its running total in step with each
 * edit, and sends the edited values to the server. setViewModel must run first: it fills the item
 * and tax lists and the freight values that the other methods read and write, and publishes them
 * through LiveData. Each change method writes one field, sets the update flag to true and reruns
 * sumTotalAmount, which recomputes taxes, items and freight from scratch rather than adjusting the
 * previous total. updatePoDetails turns the same working state into a request whose reply goes to
 * the base class handlers. One shared instance is reached through getInstance and replaced by
 * initialise.
 */
package com.gardavik.repos.store.po;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.models.store.po.PoFreightValueModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditRepo extends AppBaseRepo {
    public static final String TAG = EditRepo.class.getName();

    /**
     * The single shared instance; initialise replaces it and destroy clears it, so a reference
     * kept across those calls points at the old object.
     */
    private static EditRepo instance = null;
    private static final Object LOCK = new Object();

    public static void initialise() {
        synchronized (LOCK) {
            // Destroying first cancels the old instance's pending requests before a new one, with
            // fresh LiveData and no lists yet, takes its place.
            destroy();
            instance = new EditRepo();
        }
    }

    /**
     * Creates the instance on first use; later calls return the same object until initialise or
     * destroy runs.
     */
    public static EditRepo getInstance() {
        if (instance == null) {
            initialise();
        }
        return instance;
    }

    /**
     * Working lists built in setViewModel; they are null until then, so setViewModel must run
     * before any edit, sum or update call.
     */
    private List<PoItemModel> poItemModels;
    private List<PoTaxModel> poTaxModels;
    private PoViewModel poViewModel;
    /**
     * Tab index the editor was opened from; it is only stored and returned here.
     */
    private int fromTab;
    /**
     * Freight, freight GST, TCS and total for the order; the freight held here is the net amount,
     * without GST.
     */
    private PoFreightValueModel poFreightValueModel;
    /**
     * Cached results of sumItems and sumTaxes, overwritten on every sumTotalAmount call.
     */
    private double sumItems;
    private double sumTaxes;

    /**
     * The LiveData holders exist from construction, before setViewModel, so observers can
     * subscribe as soon as the instance exists.
     */
    private EditRepo() {
        super.initialiseSuper();
        poFreightModelsMutable = new MutableLiveData<>();
        poItemModelsMutable = new MutableLiveData<>();
        poTaxModelsMutable = new MutableLiveData<>();
        totalAmountMutable = new MutableLiveData<>();
        enableUpdateMutable = new MutableLiveData<>();
    }

    //region ViewModel
    public void setViewModel(PoViewModel poViewModel) {
        this.poViewModel = poViewModel;
        // New lists filled with each model's clone(), so adding or removing rows here leaves the
        // view model's own lists unchanged.
        poTaxModels = new ArrayList<>();
        poItemModels = new ArrayList<>();
        for (PoTaxModel poTaxModel : poViewModel.getPoTaxModels()) {
            poTaxModels.add(poTaxModel.clone());
        }
        for (PoItemModel poItemModel : poViewModel.getPoItemModels()) {
            poItemModels.add(poItemModel.clone());
        }
        poFreightValueModel = poViewModel.getPoFreightValueModel().clone();
        // take the freight GST out of the stored freight to keep the net amount
        double freight = poFreightValueModel.getFreight() / (poFreightValueModel.getFreightGst() + 100) * 100;
        // For example a stored freight of 118 with 18 GST becomes 118 / 118 * 100 = 100;
        // sumTotalAmount adds the 18 percent back, giving 118 again.
        poFreightValueModel.setFreight(freight);
        poFreightModelsMutable.postValue(poViewModel.getPoFreightModels());
        poItemModelsMutable.postValue(poItemModels);
        poTaxModelsMutable.postValue(poTaxModels);
        // The first total posted is the stored one, not recomputed; it changes only once an edit
        // calls sumTotalAmount.
        totalAmountMutable.postValue(poFreightValueModel.getTotalAmount());
        // False until the first edit, so an unchanged order starts with update disabled.
        enableUpdateMutable.postValue(false);
    }

    public PoViewModel getPoViewModel() {
        return poViewModel;
    }
    //endregion

    //region totalAmount
    private MutableLiveData<Double> totalAmountMutable;

    public MutableLiveData<Double> getTotalAmountMutable() {
        return totalAmountMutable;
    }
    //endregion totalAmount

    //region fromTab
    public void setFromTab(int fromTab) {
        this.fromTab = fromTab;
    }

    public int getFromTab() {
        return fromTab;
    }
    //endregion fromTab

    //region enableUpdateMutable
    private MutableLiveData<Boolean> enableUpdateMutable;

    public MutableLiveData<Boolean> getEnableUpdateMutable() {
        return enableUpdateMutable;
    }
    //endregion enableUpdateMutable

    //region Items
    private MutableLiveData<List<PoItemModel>> poItemModelsMutable;

    public MutableLiveData<List<PoItemModel>> getPoItemModelsMutable() {
        return poItemModelsMutable;
    }

    public MutableLiveData<List<PoTaxModel>> getPoTaxModelsMutable() {
        return poTaxModelsMutable;
    }

    public MutableLiveData<List<PoFreightModel>> getPoFreightModelsMutable() {
        return poFreightModelsMutable;
    }

    //endregion

    //region Freight and TCS Amount
    public void setTcsAmount(double tcsAmount) {
        // Each edit method follows this order: mark the order changed, write the value, then
        // recompute so the posted total reflects it.
        enableUpdateMutable.postValue(true);
        poFreightValueModel.setTcsAmount(tcsAmount);
        sumTotalAmount();
    }

    /**
     * Records the freight type, its id and the known-freight flag without recomputing the total,
     * since none of them enters sumTotalAmount; they are only sent by updatePoDetails.
     */
    public void setFreightTypeModel(PoFreightModel model) {
        enableUpdateMutable.postValue(true);
        poFreightValueModel.setFreightTypeId(model.getId());
        poFreightValueModel.setFreightType(model.getFreightType());
        poFreightValueModel.setKnownFreight(model.getKnownFreight());
    }

    /**
     * Takes a net freight; sumTotalAmount adds the freight GST on top, matching the net value
     * setViewModel derives.
     */
    public void setFreight(double freight) {
        enableUpdateMutable.postValue(true);
        poFreightValueModel.setFreight(freight);
        sumTotalAmount();
    }

    public void setFreightGst(double freightGst) {
        enableUpdateMutable.postValue(true);
        poFreightValueModel.setFreightGst(freightGst);
        sumTotalAmount();
    }
    //endregion

    //region Taxes
    private MutableLiveData<List<PoFreightModel>> poFreightModelsMutable;
    private MutableLiveData<List<PoTaxModel>> poTaxModelsMutable;

    /**
     * The amount changes in place. The tax list is not reposted; update is enabled and the total
     * is refreshed.
     */
    public void changeTaxValue(int position, double amount) {
        enableUpdateMutable.postValue(true);
        poTaxModels.get(position).setTaxAmount(amount);
        sumTotalAmount();
    }

    /**
     * The same list object is posted again after the change, so observers receive the mutated list
     * rather than a new one.
     */
    public void addTax(PoTaxModel poTaxModel) {
        enableUpdateMutable.postValue(true);
        poTaxModels.add(poTaxModel);
        poTaxModelsMutable.postValue(poTaxModels);
        sumTotalAmount();
    }

    public void removeTax(int position) {
        enableUpdateMutable.postValue(true);
        // An out-of-range position throws IndexOutOfBoundsException after the update flag has
        // already been posted true.
        poTaxModels.remove(position);
        poTaxModelsMutable.postValue(poTaxModels);
        sumTotalAmount();
    }

    /**
     * Signed sum of the extra taxes: an operator of "+" adds the amount and any other operator
     * subtracts it, so +50 and -20 give 30; an empty list gives 0.
     */
    private void sumTaxes() {
        double sum = 0;
        for (PoTaxModel model : poTaxModels) {
            if (model.getOperator().equals("+")) {
                sum += model.getTaxAmount();
            } else {
                sum -= model.getTaxAmount();
            }
        }
        sumTaxes = sum;
    }
    //endregion

    //region Item calculation
    public void changeItemQuantity(int position, double quantity) {
        enableUpdateMutable.postValue(true);
        poItemModels.get(position).setQuantity(quantity);
        sumItemTotal(position);
    }

    public void changeItemPrice(int position, double price) {
        enableUpdateMutable.postValue(true);
        poItemModels.get(position).setRate(price);
        sumItemTotal(position);
    }

    public void changeItemDiscount(int position, double discount) {
        enableUpdateMutable.postValue(true);
        poItemModels.get(position).setDiscount(discount);
        sumItemTotal(position);
    }

    public void changeItemGst(int position, double gst) {
        enableUpdateMutable.postValue(true);
        poItemModels.get(position).setGst(gst);
        sumItemTotal(position);
    }

    public void changeItemPAndF(int position, double pAndF) {
        enableUpdateMutable.postValue(true);
        poItemModels.get(position).setpAndF(pAndF);
        sumItemTotal(position);
    }

    public void changeItemFreight(int position, double freight) {
        enableUpdateMutable.postValue(true);
        poItemModels.get(position).setFreight(freight);
        sumItemTotal(position);
    }

    public void changeItemFreightGST(int position, double freightGst) {
        enableUpdateMutable.postValue(true);
        poItemModels.get(position).setFreightGst(freightGst);
        sumItemTotal(position);
    }


    /**
     * Stores only quantity times rate as the row amount, e.g. 10 x 50 = 500; discount, P&F and GST
     * are applied in sumItems, so the stored row amount differs from the row's share of the total.
     */
    private void sumItemTotal(int position) {
        PoItemModel model = poItemModels.get(position);
        try {
            double totalAmount = model.getQuantity() * model.getRate();
            double discount = model.getDiscount();
            double p_and_f = model.getpAndF();
            double gst = model.getGst();
            poItemModels.get(position).setAmount(totalAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the order total is refreshed even if reading the row threw.
        sumTotalAmount();
    }

    /**
     * Recomputes every row, not just the edited one: discount comes off the gross first, then P&F
     * and GST each compound on the running value. For 10 x 50 with 10 discount, 2 P&F and 18 GST,
     * 500 becomes 450, then 459, then 541.62. A row that throws is printed and left out of the
     * sum.
     */
    private void sumItems() {
        double sum = 0;
        for (PoItemModel model : poItemModels) {
            try {
                double totalAmount = model.getQuantity() * model.getRate();
                double discount = model.getDiscount();
                double p_and_f = model.getpAndF();
                double gst = model.getGst();
                totalAmount = totalAmount - totalAmount * discount / 100;
                totalAmount = totalAmount + totalAmount * p_and_f / 100;
                totalAmount = totalAmount + totalAmount * gst / 100;
                sum += totalAmount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sumItems = sum;
    }
    //endregion

    private void sumTotalAmount() {
        // Both caches are refreshed before use, so the total never mixes stale tax or item sums
        // with new values.
        sumTaxes();
        sumItems();
        double freight = poFreightValueModel.getFreight();
        // Freight GST is a percentage of the net freight, e.g. 100 at 18 gives 118.
        freight = freight + freight * poFreightValueModel.getFreightGst() / 100;

        // Total is gross freight plus signed taxes plus items plus TCS, e.g. 118 + 30 + 541.62 + 5
        // = 694.62.
        double totalTotal = freight
                + sumTaxes
                + sumItems
                + poFreightValueModel.getTcsAmount();
        poFreightValueModel.setTotalAmount(totalTotal);
        // Unlike the postValue calls elsewhere, setValue delivers at once and must run on the main
        // thread, so every edit method that reaches here has to be called from it.
        totalAmountMutable.setValue(totalTotal);

    }

    //region Update po
    public void updatePoDetails() {
        // The request is built from the working lists and freight values, so the edited state is
        // what gets sent; an exception while building it is printed and no request is made.
        try {
            JSONObject params = new JSONObject();
            params.put("REQUEST_TYPE_SENT", "UPDATE_PO_DETAILS");
            params.put("site_id", AppUtils.mySiteId());
            params.put("emp_id", AppUtils.myEmpId());
            params.put("po_id", poViewModel.getId());

            JSONArray itemArray = new JSONArray();
            for (PoItemModel itemModel : poItemModels) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("id", itemModel.getId());
                itemObject.put("quantity", itemModel.getQuantity());
                // The row's rate is sent under the key price.
                itemObject.put("price", itemModel.getRate());
                itemObject.put("discount", itemModel.getDiscount());
                itemObject.put("p_and_f", itemModel.getpAndF());
                itemObject.put("gst", itemModel.getGst());
                itemArray.put(itemObject);
            }
            params.put("items", itemArray);

            JSONArray taxesArray = new JSONArray();
            for (PoTaxModel taxModel : poTaxModels) {
                JSONObject taxObject = new JSONObject();
                taxObject.put("id", taxModel.getId());
                taxObject.put("operator", taxModel.getOperator());
                taxObject.put("tax_name", taxModel.getTaxName());
                taxObject.put("tax_amount", taxModel.getTaxAmount());
                taxObject.put("is_new_entry", taxModel.isNewEntry());
                taxesArray.put(taxObject);
            }
            params.put("extra_taxes", taxesArray);

            // TCS sits at the top level while the freight fields are grouped in their own object.
            params.put("tcs_amount", poFreightValueModel.getTcsAmount());
            JSONObject freightObject = new JSONObject();
            freightObject.put("is_known_freight", poFreightValueModel.getKnownFreight());
            freightObject.put("freight_gst", poFreightValueModel.getFreightGst());
            freightObject.put("freight_type_id", poFreightValueModel.getFreightTypeId());
            // This is the net freight, without GST, as kept since setViewModel.
            freightObject.put("freight_amount", poFreightValueModel.getFreight());
            params.put("freight", freightObject);

            volley().executeServicesPostRequest(params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Reply handling is left to the base class, which receives the raw response or
                    // error.
                    setPhpRequestSuccess(response);
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        // Cancels requests filed under this class's TAG.
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String requestTag) {
        volley().cancelRequest(requestTag);
    }

    /**
     * Cancels the current instance's requests before dropping it; the next getInstance then builds
     * a fresh instance that needs setViewModel again.
     */
    public static void destroy() {
        if (instance != null)
            instance.cancelRequests();
        instance = null;
    }
}
