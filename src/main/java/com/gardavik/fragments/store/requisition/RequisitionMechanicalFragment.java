/*
 * Builds one mechanical requisition line from an asset category, equipment and part chosen through
 * the shared search screen. The picks arrive as LiveData from the item repository, and
 * onItemChanged sorts them by runtime type into mechanicalModel and its labels. Only a part pick
 * marks the form ready, fixes the unit and clears the repository's unapproved flag, so there is no
 * approval state kept here. The non-mechanical checkbox hides the category and equipment rows and
 * is mirrored into the repository while enabled. Chainage and issuer reach the base class and then
 * mechanicalModel, and onAddItem validates before passing mechanicalModel on inside itemRootModel.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

public class RequisitionMechanicalFragment extends RequisitionBaseFragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = RequisitionMechanicalFragment.class.getName();

    private MechanicalModel mechanicalModel;
    private TextView tvEquipment, tvCategory, tvSpecifications, tvPart, tvDescriptions;
    private MaterialButton btnFindEquipment, btnFindCategory, btnFindPart;
    private CheckBox cbNonMechanical;
    /**
     * Built once per view with the argument 32 and reused, so every add overwrites the same
     * wrapper and the same mechanicalModel.
     */
    private ItemRootModel<MechanicalModel> itemRootModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Models are recreated on every inflation, so a rebuilt view starts with an empty
        // mechanicalModel.
        itemRootModel = new ItemRootModel<>(32);
        mechanicalModel = new MechanicalModel();
        return inflater.inflate(R.layout.fragment_requisition_create_mechanical, viewGroup, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        cbNonMechanical = view.findViewById(R.id.cb_non_mechanical);
        tvCategory = view.findViewById(R.id.tv_category);
        tvEquipment = view.findViewById(R.id.tv_equipment);
        tvSpecifications = view.findViewById(R.id.tv_specifications);
        tvPart = view.findViewById(R.id.tv_part);
        tvDescriptions = view.findViewById(R.id.tv_descriptions);

        btnFindCategory = view.findViewById(R.id.btn_find_category);
        btnFindEquipment = view.findViewById(R.id.btn_find_equipment);
        btnFindPart = view.findViewById(R.id.btn_find_part);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        cbNonMechanical.setOnCheckedChangeListener(this);
        btnFindCategory.setOnClickListener(this);
        btnFindEquipment.setOnClickListener(this);
        btnFindPart.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        super.setData(view);
        // All three streams share onItemChanged, which tells them apart by runtime type.
        getItemRepo().getAssetCategorySearchModelMutable().observe(this, this::onItemChanged);
        getItemRepo().getAssetSearchModelMutable().observe(this, this::onItemChanged);
        getItemRepo().getAssetPartSearchModelMutable().observe(this, this::onItemChanged);
    }

    @Override
    public void canChangeNonMechanical(boolean canChange) {
        // The enable state is set before the check state, because setChecked can fire
        // onCheckedChanged. That listener writes to the repository only while the box is enabled,
        // so a locked box just reflects the repository value.
        cbNonMechanical.setEnabled(canChange);
        cbNonMechanical.setChecked(getItemRepo().isNonMechanicalRequisition());
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // The checks run in this order and stop at the first match; a model of any other type is
        // ignored.
        if(searchModel instanceof AssetPartSearchModel) {
            AssetPartSearchModel partSearchModel = (AssetPartSearchModel) searchModel;
            setReadyToAdd();
            mechanicalModel.setPartDetails(partSearchModel);

            StringUtils.setText(tvPart, String.valueOf(partSearchModel.getPartName()), "-");
            StringUtils.setText(tvDescriptions, String.valueOf(partSearchModel.getDescriptions()), "-");
            // Every part gets this fixed unit string and clears the unapproved flag, since this
            // fragment has no other way to add an item.
            setUnit("No(s)");
            getItemRepo().setRequisitionUnapproved(false);
            // While the box is editable, its current state is pushed to the repository whenever a
            // part is chosen.
            if(cbNonMechanical.isEnabled()) getItemRepo().setRequisitionNonMechanical(cbNonMechanical.isChecked());

            updateButton(btnFindPart, true, R.string.change_part);

        }else if (searchModel instanceof AssetSearchModel){
            AssetSearchModel assetSearchModel = (AssetSearchModel) searchModel;
            // Equipment and category picks only store details and relabel their buttons; they
            // neither mark the form ready nor change the unit.
            mechanicalModel.setAssetDetails(assetSearchModel);

            StringUtils.setText(tvEquipment, String.valueOf(assetSearchModel.getAssetCode()), "-");
            StringUtils.setText(tvSpecifications, String.valueOf(assetSearchModel.getSpecifications()), "-");
            updateButton(btnFindEquipment, true, R.string.change_equipment);
        }else if (searchModel instanceof AssetCategorySearchModel){
            AssetCategorySearchModel assetCategorySearchModel = (AssetCategorySearchModel) searchModel;
            mechanicalModel.setCategoryDetails(assetCategorySearchModel);

            StringUtils.setText(tvCategory, String.valueOf(assetCategorySearchModel.getCategoryName()), "-");
            updateButton(btnFindCategory, true, R.string.change_category);
        }
    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        mechanicalModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        mechanicalModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_category:
                // Each find button stores its search type in the shared repository before the
                // search screen opens: category 10, equipment 5 and part 6.
                getItemRepo().setSearchType(10);
                showSearchFragment();
                break;

            case R.id.btn_find_equipment:
                getItemRepo().setSearchType(5);
                showSearchFragment();
                break;

            case R.id.btn_find_part:
                getItemRepo().setSearchType(6);
                showSearchFragment();
                break;

            // Any other view id is handled by the base class's onClick.
            default: super.onClick(view);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(compoundButton.getId() == R.id.cb_non_mechanical){
            // Checking the box hides the category and equipment rows; values already in
            // mechanicalModel for those rows stay as they are.
            ViewUtils.toggleViewVisibility(!isChecked, getView().findViewById(R.id.ll_category), getView().findViewById(R.id.ll_equipment));
            // Skipped while disabled, so a setChecked call from canChangeNonMechanical on a locked
            // box does not write back to the repository.
            if (compoundButton.isEnabled()) getItemRepo().setRequisitionNonMechanical(isChecked);
        }
    }

    @Override
    public void onAddItem() {
        // Returns without changing mechanicalModel or itemRootModel when the base-class validation
        // fails.
        if (!isRequisitionValid()) return;

        if(!mechanicalModel.hasIssuer()){
            // This goes through onIssuerChanged so the base class records the default issuer as
            // well as mechanicalModel.
            onIssuerChanged(IssuerSearchModel.getDefault());
        }

        mechanicalModel.setRemark(getRemark());
        mechanicalModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(mechanicalModel);
        // The same wrapper and mechanicalModel instances are passed on every add, with 161 given
        // unchanged as the status value.
        setAddingItemStatus(161, itemRootModel);
    }
}
