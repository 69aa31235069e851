/*
 * Builds one equipment line for a requisition by asset category. The user picks a category through
 * the shared search screen (search type 8), and the pick comes back through the item repo's
 * asset-category LiveData into onItemChanged. onItemChanged fills the EquipmentModel, clears the
 * requisition's unapproved flag and sets the unit to "No(s)". onAddItem wraps the model with
 * remark, purpose and quantity and passes it to setAddingItemStatus.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;

public class RequisitionEquipmentFragment extends RequisitionBaseFragment {

    public static final String TAG = RequisitionEquipmentFragment.class.getName();

    private TextView tvCategoryName;
    private MaterialButton btnFindCategory;

    private EquipmentModel equipmentModel;
    private ItemRootModel<EquipmentModel> itemRootModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both models are created once per view and the same instances are reused by every
        // onAddItem call.
        itemRootModel = new ItemRootModel<>(32);
        equipmentModel = new EquipmentModel();
        return inflater.inflate(R.layout.fragment_requisition_create_equipment, container, false);
    }

    @Override
    public void initUi(@NonNull View view) {
        super.initUi(view);
        tvCategoryName = view.findViewById(R.id.tv_category);
        btnFindCategory = view.findViewById(R.id.btn_find_category);
    }

    @Override
    public void initialiseListener(@NonNull View view) {
        super.initialiseListener(view);
        // btnFindCategory is looked up in initUi, which must therefore run before this method.
        btnFindCategory.setOnClickListener(this);
    }

    @Override
    public void setData(@NonNull View view) {
        super.setData(view);
        // A category picked on the shared search screen is delivered from the repo straight to
        // onItemChanged.
        getItemRepo().getAssetCategorySearchModelMutable().observe(this, this::onItemChanged);
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // Only an AssetCategorySearchModel may arrive here; any other SearchModel makes this cast
        // throw ClassCastException.
        AssetCategorySearchModel assetCategorySearchModel = (AssetCategorySearchModel) searchModel;
        // A search-list category always clears the repo's unapproved flag.
        getItemRepo().setRequisitionUnapproved(false);
        equipmentModel.setBaseDetails(assetCategorySearchModel);
        setReadyToAdd();
        // Set directly with no placeholder, so a null category name leaves the label empty.
        tvCategoryName.setText(assetCategorySearchModel.getCategoryName());
        // Equipment is counted in units, so the unit label is fixed whatever category is picked.
        setUnit("No(s)");
        updateButton(btnFindCategory, true, R.string.change_category);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_find_category) {
            // The repo's search type is set before the search screen opens; the pick comes back
            // through the observer in setData.
            getItemRepo().setSearchType(8);
            showSearchFragment();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        // isFromChainageClicked tells the model which chainage field the search result fills.
        equipmentModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        equipmentModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onAddItem() {
        if (!isRequisitionValid()) {
            return;
        }
        // With no issuer chosen, the default goes through onIssuerChanged so the base class and
        // equipmentModel both record it.
        if (!equipmentModel.hasIssuer()) {
            onIssuerChanged(IssuerSearchModel.getDefault());
        }
        equipmentModel.setRemark(getRemark());
        equipmentModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(equipmentModel);
        // The same itemRootModel instance is passed on each add, so later picks change the object
        // already handed over.
        setAddingItemStatus(161, itemRootModel);
    }
}
