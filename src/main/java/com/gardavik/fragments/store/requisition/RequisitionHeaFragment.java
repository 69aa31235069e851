/*
 * Builds one Hea requisition line from a chosen material plus the chainage, issuer, remark,
 * purpose and quantity handled by RequisitionBaseFragment. A material arrives from one of two
 * LiveData sources: the item repository's search result or this fragment's MaterialViewModel. Both
 * sources feed onItemChanged, which copies the material into heaModel, fills the labels and marks
 * the form ready. onAddItem then validates, supplies a default issuer if none was picked, and
 * passes heaModel on inside itemRootModel.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.MaterialViewModel;

public class RequisitionHeaFragment extends RequisitionBaseFragment {

    /**
     * The fully qualified class name, also used as the tag when the add-material dialog is shown.
     */
    public static final String TAG = RequisitionHeaFragment.class.getName();

    private MaterialViewModel materialViewModel;
    private HeaModel heaModel;
    private TextView tvMaterialName, tvProductCode, tvMaker, tvSpecifications;
    private MaterialButton btnAddMaterial, btnFindMaterial;
    /**
     * Built once per view with the argument 32 and reused, so each add overwrites its quantity and
     * item model.
     */
    private ItemRootModel<HeaModel> itemRootModel;
    /**
     * Each observer writes this just before calling onItemChanged, which reads it to set the
     * repository's unapproved flag.
     */
    private boolean approved;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Both models are recreated on every inflation, so a rebuilt view starts with an empty
        // heaModel and earlier selections are dropped.
        itemRootModel = new ItemRootModel<>(32);
        heaModel = new HeaModel();
        // Scoped to this fragment, so the same instance is returned across view recreation while
        // the fragment lives.
        materialViewModel = ViewModelProviders.of(this).get(MaterialViewModel.class);
        return inflater.inflate(R.layout.fragment_requisition_create_hea, viewGroup, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        tvMaterialName = view.findViewById(R.id.tv_material_name);
        tvProductCode = view.findViewById(R.id.tv_product_code);
        tvMaker = view.findViewById(R.id.tv_maker);
        tvSpecifications = view.findViewById(R.id.tv_specifications);

        btnAddMaterial = view.findViewById(R.id.btn_add_material);
        btnFindMaterial = view.findViewById(R.id.btn_find_material);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        btnAddMaterial.setOnClickListener(this);
        btnFindMaterial.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        super.setData(view);
        // Items picked from search are approved; newly added materials are not
        getItemRepo().getHeaSearchModelMutable().observe(this, itemSearchModel -> {
            approved = true;
            onItemChanged(itemSearchModel);
        });

        // This is the same value 7 that btn_find_material passes to the repository as its search
        // type.
        materialViewModel.setType(7);
        materialViewModel.getHeaSearchModelMutable().observe(this, itemSearchModel -> {
            approved = false;
            onItemChanged(itemSearchModel);
        });
    }

    @Override
    public void toggleAddMaterialButton(boolean show) {
        ViewUtils.toggleViewVisibility(show, btnAddMaterial);
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // Assumes every model routed here is a HeaSearchModel; any other SearchModel subtype
        // throws ClassCastException at this cast.
        HeaSearchModel itemSearchModel = (HeaSearchModel) searchModel;
        // Relies on the observer having updated approved first; the flag is the inverse, so a
        // search pick clears it and a newly added material sets it.
        getItemRepo().setRequisitionUnapproved(!approved);
        heaModel.setBaseDetails(itemSearchModel);
        setReadyToAdd();
        tvMaterialName.setText(itemSearchModel.getMaterialName());
        tvProductCode.setText(itemSearchModel.getProductCode());
        tvMaker.setText(itemSearchModel.getMake());
        tvSpecifications.setText(itemSearchModel.getSpecifications());
        setUnit(itemSearchModel.getUnitName());
        // Once a material is set, the find button shows the change-material label.
        updateButton(btnFindMaterial, true, R.string.change_material);
    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        // The base class handles the selection first, then heaModel receives it together with the
        // base's isFromChainageClicked flag.
        heaModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        heaModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_material:
                showNewMaterialDialog();
                break;

            case R.id.btn_find_material:
                // The search type is stored in the shared repository before the search screen
                // opens.
                getItemRepo().setSearchType(7);
                showSearchFragment();
                break;

            // Any other view id goes to the base class's onClick.
            default: super.onClick(view);
            break;
        }
    }

    @Override
    public void onAddItem() {
        // Returns without touching heaModel or itemRootModel when the base-class validation fails.
        if (!isRequisitionValid()) return;

        if(!heaModel.hasIssuer()){
            // This goes through onIssuerChanged rather than heaModel directly, so the base class
            // also records the default issuer.
            onIssuerChanged(IssuerSearchModel.getDefault());
        }

        heaModel.setRemark(getRemark());
        heaModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(heaModel);
        // The same itemRootModel and heaModel instances are passed on every add, with 161 given
        // unchanged as the status value.
        setAddingItemStatus(161, itemRootModel);
    }

    public void showNewMaterialDialog(){
        MaterialAddFragment materialAddFragment = new MaterialAddFragment();
        // Shown on the child fragment manager, so the dialog is attached to this fragment rather
        // than to the activity.
        materialAddFragment.show(getChildFragmentManager(), TAG);
    }
}
