package com.gardavik.activities.store.po;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.store.mrn.MrnItemAdapter;
import com.gardavik.adapters.store.po.PoEditItemAdapter;
import com.gardavik.adapters.store.po.PoFreightAdapter;
import com.gardavik.adapters.store.po.PoTaxAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.fragments.store.po.PoTrailFragment;
import com.gardavik.listeners.OnValueChangeListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.DetailsRepo;
import com.gardavik.repos.store.po.EditRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.po.DetailsViewModel;
import com.gardavik.viewmodels.store.po.EditViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the details activity for purchase order
 * 1. Purchase order details and trail
 * 2. Items, each with its add MRN and add trip actions
 * 3. Items, taxes and freight editable by an approver, then sent as one update
 * The purchase order is handed over in po.DetailsRepo, not in the intent.
 */
public class PoDetailsActivity extends BaseActivity implements View.OnClickListener,
        PoEditItemAdapter.OnPoItemEditActionListener {

    public static final String TAG = PoDetailsActivity.class.getCanonicalName();

    private DetailsViewModel detailsViewModel;
    private EditViewModel editViewModel;

    private ContentManager contentManager;

    private PoEditItemAdapter poEditItemAdapter;
    private PoTaxAdapter poTaxAdapter;
    private PoFreightAdapter poFreightAdapter;

    private MaterialButton btnTrail, btnUpdate, btnAddTax, btnFreight, btnFreightGst, btnTcsAmount;
    private TextView tvTotalAmount, tvFreightType;

    /**
     * Editing is open to whoever may approve the purchase order while it is still open.
     */
    private boolean editable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);

        // The edits work on copies of the purchase order's items, taxes and freight.
        EditRepo.initialise();
        EditRepo.getInstance().setViewModel(detailsViewModel.getPoViewModel());
        EditRepo.getInstance().setFromTab(DetailsRepo.getInstance().getFromTab());
        editViewModel = ViewModelProviders.of(this).get(EditViewModel.class);

        editable = detailsViewModel.canApprove() && !detailsViewModel.isClosedModel();

        setContentView(R.layout.activity_po_details);
    }

    @Override
    public void setUpToolBar() {
        boolean localPurchase = getIntent().getIntExtra(App.Intent.Extra.PO_TYPE, 0) == App.Intent.Values.PO_TYPE_LOCAL;
        setUpToolBar(localPurchase ? "Local Purchase Order" : "Purchase Order", detailsViewModel.getPoNumber());
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));

        btnTrail = findViewById(R.id.btn_trail);
        btnUpdate = findViewById(R.id.btn_update_po);
        btnAddTax = findViewById(R.id.btn_add_tax);
        btnFreight = findViewById(R.id.btn_freight);
        btnFreightGst = findViewById(R.id.btn_freight_gst);
        btnTcsAmount = findViewById(R.id.btn_tcs_amount);
        tvTotalAmount = findViewById(R.id.tv_total_amount);
        tvFreightType = findViewById(R.id.tv_freight_type);
    }

    @Override
    public void initialiseListener() {
        btnTrail.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnAddTax.setOnClickListener(this);
        btnFreight.setOnClickListener(this);
        btnFreightGst.setOnClickListener(this);
        btnTcsAmount.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        PoViewModel poViewModel = detailsViewModel.getPoViewModel();

        RecyclerView rvItems = findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        MrnItemAdapter mrnItemAdapter = new MrnItemAdapter(this,
                poViewModel.getDepartmentId(),
                RolesManager.getInstance().hasPermission(App.Module.STORE_MRN, App.Permission.MRN_LIST),
                RolesManager.getInstance().hasPermission(App.Module.STORE_TRIP, App.Permission.TRIP_PERMISSION),
                null);
        rvItems.setAdapter(mrnItemAdapter);
        mrnItemAdapter.setPoItemModels(poViewModel.getPoItemModels());

        RecyclerView rvEditItems = findViewById(R.id.rv_edit_items);
        rvEditItems.setLayoutManager(new LinearLayoutManager(this));
        poEditItemAdapter = new PoEditItemAdapter(this, this);
        rvEditItems.setAdapter(poEditItemAdapter);

        RecyclerView rvTaxes = findViewById(R.id.rv_taxes);
        rvTaxes.setLayoutManager(new LinearLayoutManager(this));
        poTaxAdapter = new PoTaxAdapter(this, editable,
                position -> showValueChange("Change Tax", "Enter tax amount",
                        StringUtils.asString(poTaxAdapter.getItemModel(position).getTaxAmount()),
                        value -> {
                            editViewModel.changeTaxValue(position, value);
                            poTaxAdapter.notifyItemChanged(position);
                        }),
                position -> DialogUtils.showDeleteDialog(this, () -> editViewModel.removeTax(position)));
        rvTaxes.setAdapter(poTaxAdapter);

        RecyclerView rvFreights = findViewById(R.id.rv_freights);
        rvFreights.setLayoutManager(new LinearLayoutManager(this));
        poFreightAdapter = new PoFreightAdapter(this, (last, position) -> {
            editViewModel.setFreightTypeModel(poFreightAdapter.getItemModel(position));
            StringUtils.setText(tvFreightType, poFreightAdapter.getItemModel(position).getFreightType(), "-");
        });
        rvFreights.setAdapter(poFreightAdapter);
    }

    @Override
    public void addObservers() {
        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel ->
                onActionStatus(contentStatusModel, new Intent()));

        editViewModel.getContentStatusModelMutable().observe(this, contentStatusModel ->
                onActionStatus(contentStatusModel, new Intent().putExtra(App.Intent.Result.IS_PO_EDITED, true)));

        editViewModel.getPoItemModelsMutable().observe(this, poItemModels -> poEditItemAdapter.setPoItemModels(poItemModels));
        editViewModel.getPoTaxModelsMutable().observe(this, poTaxModels -> poTaxAdapter.setPoTaxModels(poTaxModels));
        editViewModel.getFreightModelsMutable().observe(this, poFreightModels -> poFreightAdapter.setPoFreightModels(poFreightModels));
        editViewModel.getTotalAmount().observe(this, total ->
                StringUtils.setText(tvTotalAmount, String.format("Rs. %s /-", NumericUtils.roundOff(total != null ? total : 0d))));
        editViewModel.getEnableUpdateMutable().observe(this, enable -> btnUpdate.setEnabled(enable != null && enable));
    }

    /**
     * SUCCESS tells the list to refresh. Every other status gives the controls back.
     */
    private void onActionStatus(ContentStatusModel contentStatusModel, Intent result) {
        if (contentStatusModel == null)
            return;
        if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
            contentManager.onLoadingSuccess();
            DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                setResult(Activity.RESULT_OK, result);
                onBackPressed();
            });
        } else {
            contentManager.onLoadingFailed();
            DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
            toggleClickViews(true);
        }
    }

    @Override
    public void setData() {
        PoViewModel poViewModel = detailsViewModel.getPoViewModel();

        boolean canChangeState = editable && poViewModel.getPoStateModel() != null
                && poViewModel.getPoStateModel().hasNextState();
        toggleActionsButton(canChangeState);
        if (canChangeState) {
            List<String> actions = new ArrayList<>();
            actions.add(poViewModel.getPoStateModel().getNextState());
            actions.add("Reject");
            setActions(actions, true);
        }

        StringUtils.setText((TextView) findViewById(R.id.tv_dept_site), poViewModel.getDeptSiteName(), "N/A");
        StringUtils.setText((TextView) findViewById(R.id.tv_status_info), poViewModel.getStatusInfo(), "N/A");
        StringUtils.setText((TextView) findViewById(R.id.tv_created_on), poViewModel.getCreatedOn(), "N/A");
        StringUtils.setText((TextView) findViewById(R.id.tv_supplier), poViewModel.getSupplierName(), "-");
        StringUtils.setText((TextView) findViewById(R.id.tv_prepared_by), poViewModel.getPreparedByName(), "-");
        StringUtils.setText((TextView) findViewById(R.id.tv_subject), poViewModel.getSubject(), "-");
        StringUtils.setText((TextView) findViewById(R.id.tv_content), detailsViewModel.getContent(), "-");
        StringUtils.setText(tvFreightType, poViewModel.getPoFreightValueModel().getFreightType(), "-");

        ViewUtils.toggleViewVisibility(poViewModel.getPoTrailModels() != null && !poViewModel.getPoTrailModels().isEmpty(), btnTrail);
        ViewUtils.toggleViewVisibility(detailsViewModel.hasItems(), findViewById(R.id.rv_items));
        ViewUtils.toggleViewVisibility(editable, findViewById(R.id.ll_edit_container));

        contentManager.onLoadingFinished();
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        btnUpdate.setEnabled(enable);
        btnAddTax.setEnabled(enable);
    }

    private void showValueChange(String header, String label, String lastValue, OnValueChangeListener onValueChangeListener) {
        ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
        valueChangeFragment.setDetails(header, label, lastValue);
        valueChangeFragment.setOnValueChangeListener(onValueChangeListener);
        valueChangeFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showAddTax() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_po_add_tax, null);
        TextInputEditText tietName = view.findViewById(R.id.tiet_tax_name);
        TextInputEditText tietAmount = view.findViewById(R.id.tiet_tax_amount);
        RadioGroup rgOperator = view.findViewById(R.id.rg_tax_operator);
        new AlertDialog.Builder(this)
                .setTitle("Add Tax")
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (StringUtils.isInvalid(tietName) || StringUtils.isInvalid(tietAmount)) {
                        showToast("Please enter the tax name and amount.");
                        return;
                    }
                    PoTaxModel poTaxModel = new PoTaxModel();
                    poTaxModel.setTaxName(tietName.getText().toString().trim());
                    poTaxModel.setOperator(rgOperator.getCheckedRadioButtonId() == R.id.rb_tax_subtract ? "-" : "+");
                    poTaxModel.setTaxAmount(NumericUtils.parseDouble(tietAmount.getText().toString()));
                    poTaxModel.setNewEntry(true);
                    editViewModel.addTax(poTaxModel);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_trail) {
            new PoTrailFragment().show(getSupportFragmentManager(), TAG);
        } else if (id == R.id.btn_update_po) {
            DialogUtils.showYouSureDialog(this, getString(R.string.alert_update_po), () -> {
                contentManager.onContentLoading();
                toggleClickViews(false);
                editViewModel.updatePoDetails();
            }, null);
        } else if (id == R.id.btn_add_tax) {
            showAddTax();
        } else if (id == R.id.btn_freight) {
            showValueChange("Change Freight", "Enter freight amount", null, editViewModel::setFreight);
        } else if (id == R.id.btn_freight_gst) {
            showValueChange("Change Freight GST", "Enter freight GST", null, editViewModel::setFreightGst);
        } else if (id == R.id.btn_tcs_amount) {
            showValueChange("Change TCS", "Enter TCS amount", null, editViewModel::setTcsAmount);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onAction1Clicked(String action) {
        contentManager.onContentLoading();
        toggleClickViews(false);
        detailsViewModel.approvePo();
    }

    @Override
    public void onActionNegativeClicked() {
        ReasonFragment reasonFragment = new ReasonFragment();
        reasonFragment.setTitle("Why are you rejecting purchase order?");
        reasonFragment.setLabel("State Reason");
        reasonFragment.setOnReasonListener(reason -> {
            contentManager.onContentLoading();
            toggleClickViews(false);
            detailsViewModel.rejectPo(reason);
        });
        reasonFragment.show(getSupportFragmentManager(), TAG);
    }

    //region Item edits
    private void editItem(int position, String header, String label, double lastValue, OnValueChangeListener onValueChangeListener) {
        showValueChange(header, label, StringUtils.asString(lastValue), value -> {
            onValueChangeListener.onValueChanged(value);
            poEditItemAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onQuantityEdit(int adapterPosition) {
        PoItemModel model = poEditItemAdapter.getItemModel(adapterPosition);
        editItem(adapterPosition, "Change Quantity", getString(R.string.enter_quantity_required), model.getQuantity(),
                value -> editViewModel.changeItemQuantity(adapterPosition, value));
    }

    @Override
    public void onPriceEdit(int adapterPosition) {
        PoItemModel model = poEditItemAdapter.getItemModel(adapterPosition);
        editItem(adapterPosition, "Change Price", "Enter price", model.getRate(),
                value -> editViewModel.changeItemPrice(adapterPosition, value));
    }

    @Override
    public void onDiscountEdit(int adapterPosition) {
        PoItemModel model = poEditItemAdapter.getItemModel(adapterPosition);
        editItem(adapterPosition, "Change Discount", "Enter discount (%)", model.getDiscount(),
                value -> editViewModel.changeItemDiscount(adapterPosition, value));
    }

    @Override
    public void onGstEdit(int adapterPosition) {
        PoItemModel model = poEditItemAdapter.getItemModel(adapterPosition);
        editItem(adapterPosition, "Change GST", "Enter GST (%)", model.getGst(),
                value -> editViewModel.changeItemGst(adapterPosition, value));
    }

    @Override
    public void onPAndFEdit(int adapterPosition) {
        PoItemModel model = poEditItemAdapter.getItemModel(adapterPosition);
        editItem(adapterPosition, "Change P&F", "Enter P&F (%)", model.getpAndF(),
                value -> editViewModel.changeItemPAndF(adapterPosition, value));
    }

    @Override
    public void onFreightEdit(int adapterPosition) {
        PoItemModel model = poEditItemAdapter.getItemModel(adapterPosition);
        editItem(adapterPosition, "Change Freight", "Enter freight amount", model.getFreight(),
                value -> editViewModel.changeItemFreight(adapterPosition, value));
    }

    @Override
    public void onFreightGSTEdit(int adapterPosition) {
        PoItemModel model = poEditItemAdapter.getItemModel(adapterPosition);
        editItem(adapterPosition, "Change Freight GST", "Enter freight GST (%)", model.getFreightGst(),
                value -> editViewModel.changeItemFreightGST(adapterPosition, value));
    }
    //endregion

    @Override
    public void onBackPressed() {
        EditRepo.destroy();
        super.onBackPressed();
    }
}
