/*
 * Builds one civil-material line for a requisition. The user finds a material or brand through the
 * shared search screen, or adds a new material in a dialog, and each pick arrives through a
 * LiveData observer that sets approved and then calls onItemChanged. onItemChanged copies the pick
 * into the CivilModel and updates the labels. onAddItem then wraps that model in the ItemRootModel
 * with remark, purpose and quantity from the base form and hands it on through
 * setAddingItemStatus. Chainage and issuer changes from the base class are mirrored into the same
 * CivilModel, so both models hold all state across picks.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.MaterialViewModel;

public class RequisitionCivilFragment extends RequisitionBaseFragment {

    public static final String TAG = RequisitionCivilFragment.class.getName();

    private TextView tvMaterialName, tvProductCode, tvSpecifications, tvBrand;

    private CivilModel civilModel;
    private ItemRootModel<CivilModel> itemRootModel;
    private MaterialViewModel materialViewModel;
    private MaterialButton btnFindMaterial, btnAddMaterial, btnFindBrand;

    /**
     * Set by each observer just before it calls onItemChanged, which reads it; true for picks from
     * the repo search, false for materials the user added through the view model.
     */
    private boolean approved;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both models are created once per view and reused: every onAddItem call fills and hands
        // on these same two instances.
        itemRootModel = new ItemRootModel<>(32);
        civilModel = new CivilModel();
        // Scoped to this fragment, so this instance is separate from any view model a sibling
        // fragment gets for the same class.
        materialViewModel = ViewModelProviders.of(this).get(MaterialViewModel.class);
        return inflater.inflate(R.layout.fragment_requisition_create_civil, container, false);
    }

    @Override
    public void initUi(@NonNull View view) {
        super.initUi(view);
        tvMaterialName = view.findViewById(R.id.tv_material_name);
        tvProductCode = view.findViewById(R.id.tv_product_code);
        tvSpecifications = view.findViewById(R.id.tv_specifications);
        tvBrand = view.findViewById(R.id.tv_brand);
        btnAddMaterial = view.findViewById(R.id.btn_add_material);
        btnFindMaterial = view.findViewById(R.id.btn_find_material);
        btnFindBrand = view.findViewById(R.id.btn_find_brand);
    }

    @Override
    public void initialiseListener(@NonNull View view) {
        super.initialiseListener(view);
        // These views are looked up in initUi, so initUi must run before this method or the
        // buttons are still null.
        btnAddMaterial.setOnClickListener(this);
        btnFindMaterial.setOnClickListener(this);
        btnFindBrand.setOnClickListener(this);
    }

    @Override
    public void setData(@NonNull View view) {
        super.setData(view);
        // The repo is shared with the search screen, so a pick made there reaches this observer;
        // approved must be set first because onItemChanged reads it.
        getItemRepo().getCivilSearchModelMutable().observe(this, (SearchModel civilSearchModel) -> {
            approved = true;
            onItemChanged(civilSearchModel);
        });
        getItemRepo().getCivilBrandSearchModelMutable().observe(this, (SearchModel civilBrandModel) -> {
            approved = true;
            onItemChanged(civilBrandModel);
        });
        // The type is set before the observer below is registered.
        materialViewModel.setType(3);
        // Materials added by the user are not approved
        materialViewModel.getCivilSearchModelMutable().observe(this, (SearchModel otherCivilSearchModel) -> {
            approved = false;
            onItemChanged(otherCivilSearchModel);
        });
    }

    @Override
    public void toggleAddMaterialButton(boolean visible) {
        ViewUtils.toggleViewVisibility(visible, btnAddMaterial);
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // Only CivilSearchModel or CivilBrandSearchModel may reach this method; any other
        // SearchModel falls into the else branch and its cast throws ClassCastException.
        if (searchModel instanceof CivilSearchModel) {
            CivilSearchModel civilSearchModel = (CivilSearchModel) searchModel;
            getItemRepo().setRequisitionBoulder(civilSearchModel.isBoulder());
            // The repo-level unapproved flag is the inverse of approved, so a user-added material
            // marks the whole requisition as unapproved.
            getItemRepo().setRequisitionUnapproved(!approved);
            View view = getView();
            // The brand row is shown only for an approved material; after a user-added material it
            // is hidden, although a brand set earlier stays in civilModel.
            ViewUtils.toggleViewVisibility(approved, view.findViewById(R.id.ll_brand));
            itemRootModel.setApproved(approved);
            civilModel.setBaseDetails(civilSearchModel);
            // Called after setBaseDetails, so the form becomes ready only once the model holds a
            // material.
            setReadyToAdd();
            StringUtils.setText(tvMaterialName, civilSearchModel.getMaterialName(), "-");
            StringUtils.setText(tvProductCode, civilSearchModel.getProductCode(), "-");
            StringUtils.setText(tvSpecifications, civilSearchModel.getSpecifications(), "-");
            setUnit(civilSearchModel.getUnitName());
            // Relabels the find button to its change text once a material is set.
            updateButton(btnFindMaterial, true, R.string.change_material);
        } else {
            CivilBrandSearchModel civilBrandModel = (CivilBrandSearchModel) searchModel;
            StringUtils.setText(tvBrand, civilBrandModel.getBrandName(), "-");
            // The brand only updates civilModel and its label; it does not touch approved or the
            // repo flags.
            civilModel.setBrandDetails(civilBrandModel);
            updateButton(btnFindBrand, true, R.string.change_brand);
        }
    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        // isFromChainageClicked tells the model which chainage field the search result belongs to.
        civilModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        civilModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_material:
                // Each button is disabled for 2000 ms and re-enabled by a Handler on the click
                // thread, so further taps in that window do nothing.
                btnFindMaterial.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnFindMaterial.setEnabled(true);
                    }
                }, 2000);
                // The repo's search type is set before the search screen opens, and its result
                // comes back through the brand or material observer in setData.
                getItemRepo().setSearchType(3);
                showSearchFragment();
                break;
            case R.id.btn_find_brand:
                btnFindBrand.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnFindBrand.setEnabled(true);
                    }
                }, 2000);
                getItemRepo().setSearchType(19);
                showSearchFragment();
                break;
            case R.id.btn_add_material:
                btnAddMaterial.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnAddMaterial.setEnabled(true);
                    }
                }, 2000);
                // The dialog is a child fragment; a material it adds arrives through
                // materialViewModel with approved set to false.
                showNewMaterialDialog();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onAddItem() {
        if (!isRequisitionValid()) {
            return;
        }
        // With no issuer chosen, the default goes through onIssuerChanged so the base class and
        // civilModel both get it.
        if (!civilModel.hasIssuer()) {
            onIssuerChanged(IssuerSearchModel.getDefault());
        }
        civilModel.setRemark(getRemark());
        civilModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(civilModel);
        // The same itemRootModel instance is passed on every add, so later picks change the object
        // already handed over.
        setAddingItemStatus(161, itemRootModel);
    }

    private void showNewMaterialDialog() {
        MaterialAddFragment fragment = new MaterialAddFragment();
        fragment.show(getChildFragmentManager(), TAG);
    }
}
