/*
 * Builds one diesel line for a requisition. The user picks a piece of equipment through the shared
 * search screen (search type 9), and the pick comes back through the item repo's diesel LiveData
 * into onItemChanged. onItemChanged fills the DieselModel, marks the item approved and shows the
 * equipment details with the unit fixed to "Ltrs". Chainage and issuer changes are mirrored into
 * the same model, and onAddItem wraps it with remark, purpose and quantity and hands it on.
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
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;

public class RequisitionDieselFragment extends RequisitionBaseFragment {

    public static final String TAG = RequisitionDieselFragment.class.getName();

    private TextView tvRegNumber, tvAssetCode, tvLastReading;
    private MaterialButton btnFindEquipment;

    private ItemRootModel<DieselModel> itemRootModel;
    private DieselModel dieselModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both models are created once per view and reused by every onAddItem call.
        itemRootModel = new ItemRootModel<>(32);
        dieselModel = new DieselModel();
        return inflater.inflate(R.layout.fragment_requisition_create_diesel, container, false);
    }

    @Override
    public void initUi(@NonNull View view) {
        super.initUi(view);
        tvRegNumber = view.findViewById(R.id.tv_reg_number);
        tvAssetCode = view.findViewById(R.id.tv_pnm_asset_code);
        tvLastReading = view.findViewById(R.id.tv_last_reading);
        btnFindEquipment = view.findViewById(R.id.btn_find_equipment);
    }

    @Override
    public void initialiseListener(@NonNull View view) {
        super.initialiseListener(view);
        // btnFindEquipment is looked up in initUi, so that method must run first.
        btnFindEquipment.setOnClickListener(this);
    }

    @Override
    public void setData(@NonNull View view) {
        super.setData(view);
        // The repo is shared with the search screen, so an equipment pick made there is delivered
        // straight to onItemChanged.
        getItemRepo().getDieselSearchModelMutable().observe(this, this::onItemChanged);
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // Only a DieselSearchModel may arrive here; any other SearchModel makes this cast throw
        // ClassCastException.
        DieselSearchModel dieselSearchModel = (DieselSearchModel) searchModel;
        // Equipment picks come only from the search list, so the item is always marked approved.
        itemRootModel.setApproved(true);
        dieselModel.setBaseDetails(dieselSearchModel);
        setReadyToAdd();
        StringUtils.setText(tvRegNumber, dieselSearchModel.getRegistrationNumber(), "-");
        StringUtils.setText(tvAssetCode, dieselSearchModel.getAssetCode(), "-");
        // getLastReading must not be null, as doubleValue is called on it directly; the number is
        // then formatted as text.
        StringUtils.setText(tvLastReading, StringUtils.asString(dieselSearchModel.getLastReading().doubleValue()), "-");
        // The quantity unit is fixed to litres, whatever equipment is chosen.
        setUnit("Ltrs");
        updateButton(btnFindEquipment, true, R.string.change_equipment);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_find_equipment) {
            // The search type is set on the repo before the search screen opens; the result
            // returns through the observer in setData.
            getItemRepo().setSearchType(9);
            showSearchFragment();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        // isFromChainageClicked tells the model which chainage field the search result fills.
        dieselModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        dieselModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onAddItem() {
        if (!isRequisitionValid()) {
            return;
        }
        // With no issuer chosen, the default goes through onIssuerChanged so both the base class
        // and dieselModel record it.
        if (!dieselModel.hasIssuer()) {
            onIssuerChanged(IssuerSearchModel.getDefault());
        }
        dieselModel.setRemark(getRemark());
        dieselModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(dieselModel);
        // The same itemRootModel instance is handed on for every add.
        setAddingItemStatus(161, itemRootModel);
    }
}
