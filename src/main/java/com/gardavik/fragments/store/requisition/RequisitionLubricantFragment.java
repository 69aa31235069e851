/*
 * Builds one lubricant requisition line from up to four picks: asset category, equipment, part and
 * lubricant name. Each pick arrives through LiveData from the item repository, and onItemChanged
 * sorts it by runtime type into lubricantModel and its labels. A lubricant can also come from this
 * fragment's MaterialViewModel, and the approved flag records which source fired so the
 * repository's unapproved flag can be set. A non-mechanical checkbox hides the category and
 * equipment rows and is mirrored into the repository while it is enabled. Chainage and issuer go
 * to the base class and then into lubricantModel, and onAddItem validates before handing
 * lubricantModel on inside itemRootModel.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.MaterialViewModel;

public class RequisitionLubricantFragment extends RequisitionBaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * The fully qualified class name, also used as the tag for the new-lubricant dialog.
     */
    public static final String TAG = RequisitionLubricantFragment.class.getName();

    private MaterialViewModel materialViewModel;
    private LubricantModel lubricantModel;
    private TextView tvEquipment, tvCategory, tvLubricant, tvSpecifications, tvPart, tvDescriptions;
    private MaterialButton btnAddLubricant, btnFindLubricant, btnFindEquipment, btnFindCategory, btnFindPart;
    private CheckBox cbNonMechanical;
    /**
     * Built once per view with the argument 32 and reused, so every add overwrites the same
     * wrapper and the same lubricantModel.
     */
    private ItemRootModel<LubricantModel> itemRootModel;
    /**
     * Written by the two lubricant observers immediately before onItemChanged reads it; the asset
     * observers leave it unchanged.
     */
    private boolean approved;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Models are recreated on every inflation, so a rebuilt view loses the selections held in
        // the previous lubricantModel.
        itemRootModel = new ItemRootModel<>(32);
        lubricantModel = new LubricantModel();
        materialViewModel = ViewModelProviders.of(this).get(MaterialViewModel.class);
        return inflater.inflate(R.layout.fragment_requisition_create_lubricant, viewGroup, false);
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
        tvLubricant = view.findViewById(R.id.tv_lubricant);

        btnFindCategory = view.findViewById(R.id.btn_find_category);
        btnFindEquipment = view.findViewById(R.id.btn_find_equipment);
        btnFindPart = view.findViewById(R.id.btn_find_part);
        btnAddLubricant = view.findViewById(R.id.btn_add_lubricant);
        btnFindLubricant = view.findViewById(R.id.btn_find_lubricant);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        cbNonMechanical.setOnCheckedChangeListener(this);
        btnFindCategory.setOnClickListener(this);
        btnFindEquipment.setOnClickListener(this);
        btnFindPart.setOnClickListener(this);
        btnAddLubricant.setOnClickListener(this);
        btnFindLubricant.setOnClickListener(this);
    }

    @Override
    public void setData(View view) {
        super.setData(view);
        // All three asset streams share onItemChanged, which tells them apart by runtime type.
        getItemRepo().getAssetCategorySearchModelMutable().observe(this, this::onItemChanged);
        getItemRepo().getAssetSearchModelMutable().observe(this, this::onItemChanged);
        getItemRepo().getAssetPartSearchModelMutable().observe(this, this::onItemChanged);
        // Lubricants picked from search are approved; newly added ones are not
        getItemRepo().getLubricantNameSearchModelMutable().observe(this, lubricantNameSearchModel -> {
            approved = true;
            onItemChanged(lubricantNameSearchModel);
        });

        // This is the same value 16 that btn_find_lubricant passes to the repository as its search
        // type.
        materialViewModel.setType(16);
        materialViewModel.getLubricantNameSearchModelMutable().observe(this, lubricantNameSearchModel -> {
            approved = false;
            onItemChanged(lubricantNameSearchModel);
        });
    }

    @Override
    public void toggleAddMaterialButton(boolean show) {
        ViewUtils.toggleViewVisibility(show, btnAddLubricant);
    }

    @Override
    public void canChangeNonMechanical(boolean canChange) {
        // The enable state is applied before the check state. setChecked fires onCheckedChanged
        // when the state changes, and that listener writes to the repository only while the box is
        // enabled. As a result, a locked box shows the repository value without writing it back.
        cbNonMechanical.setEnabled(canChange);
        cbNonMechanical.setChecked(getItemRepo().isNonMechanicalRequisition());
    }

    @Override
    public void onItemChanged(SearchModel searchModel) {
        // The type checks run in this order and stop at the first match; a model matching none of
        // them is ignored without error.
        if(searchModel instanceof LubricantNameSearchModel) {
            LubricantNameSearchModel nameSearchModel = (LubricantNameSearchModel) searchModel;
            // Only a lubricant pick changes the approval flag or marks the form ready; part,
            // equipment and category picks only add details to lubricantModel.
            getItemRepo().setRequisitionUnapproved(!approved);
            lubricantModel.setLubricantDetails(nameSearchModel);
            setReadyToAdd();

            StringUtils.setText(tvLubricant, String.valueOf(nameSearchModel.getLubricantName()), "-");
            // While the box is editable, its current state is pushed to the repository each time a
            // lubricant is chosen, in addition to the push from onCheckedChanged.
            if(cbNonMechanical.isEnabled()) getItemRepo().setRequisitionNonMechanical(cbNonMechanical.isChecked());

            updateButton(btnFindLubricant, true, R.string.change_lubricant);

        }else if(searchModel instanceof AssetPartSearchModel) {
            AssetPartSearchModel partSearchModel = (AssetPartSearchModel) searchModel;
            lubricantModel.setPartDetails(partSearchModel);

            StringUtils.setText(tvPart, String.valueOf(partSearchModel.getPartName()), "-");
            StringUtils.setText(tvDescriptions, String.valueOf(partSearchModel.getDescriptions()), "-");

            updateButton(btnFindPart, true, R.string.change_part);

        }else if (searchModel instanceof AssetSearchModel){
            AssetSearchModel assetSearchModel = (AssetSearchModel) searchModel;
            lubricantModel.setAssetDetails(assetSearchModel);

            StringUtils.setText(tvEquipment, String.valueOf(assetSearchModel.getAssetCode()), "-");
            StringUtils.setText(tvSpecifications, String.valueOf(assetSearchModel.getSpecifications()), "-");
            // Both equipment and category picks pass null to setUnit, whereas lubricant and part
            // picks leave the unit as it is.
            setUnit(null);
            updateButton(btnFindEquipment, true, R.string.change_equipment);

        }else if (searchModel instanceof AssetCategorySearchModel){
            AssetCategorySearchModel assetCategorySearchModel = (AssetCategorySearchModel) searchModel;
            lubricantModel.setCategoryDetails(assetCategorySearchModel);

            StringUtils.setText(tvCategory, String.valueOf(assetCategorySearchModel.getCategoryName()), "-");
            setUnit(null);
            updateButton(btnFindCategory, true, R.string.change_category);

        }
    }

    @Override
    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        super.onChainageChanged(chainageSearchModel);
        lubricantModel.setChainageDetails(isFromChainageClicked(), chainageSearchModel);
    }

    @Override
    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        super.onIssuerChanged(issuerSearchModel);
        lubricantModel.setIssuerDetails(issuerSearchModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_category:
                // Each find button stores its own search type in the shared repository before
                // opening the search screen: category 10, equipment 5, lubricant 16 and part 6.
                getItemRepo().setSearchType(10);
                showSearchFragment();
                break;

            case R.id.btn_add_lubricant:
                showNewLubricantDialog();
                break;

            case R.id.btn_find_equipment:
                getItemRepo().setSearchType(5);
                showSearchFragment();
                break;

            case R.id.btn_find_lubricant:
                getItemRepo().setSearchType(16);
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
            // Checking the box hides the category and equipment rows, and unchecking shows them
            // again. Values already stored in lubricantModel for those rows are left as they are.
            ViewUtils.toggleViewVisibility(!isChecked, getView().findViewById(R.id.ll_category), getView().findViewById(R.id.ll_equipment));
            // Skipped while disabled, so a setChecked call from canChangeNonMechanical on a locked
            // box does not echo back into the repository.
            if (compoundButton.isEnabled()) getItemRepo().setRequisitionNonMechanical(isChecked);
        }
    }

    @Override
    public void onAddItem() {
        // Returns without changing lubricantModel or itemRootModel when the base-class validation
        // fails.
        if (!isRequisitionValid()) return;

        if(!lubricantModel.hasIssuer()){
            // This goes through onIssuerChanged so the base class records the default issuer as
            // well as lubricantModel.
            onIssuerChanged(IssuerSearchModel.getDefault());
        }

        lubricantModel.setRemark(getRemark());
        lubricantModel.setPurpose(getPurpose());
        itemRootModel.setQuantityRequested(getQuantity());
        itemRootModel.setItemModel(lubricantModel);
        // The same wrapper and lubricantModel instances are passed on every add, with 161 given
        // unchanged as the status value.
        setAddingItemStatus(161, itemRootModel);
    }

    public void showNewLubricantDialog(){
        MaterialAddFragment materialAddFragment = new MaterialAddFragment();
        // Opens the same MaterialAddFragment as the Hea screen, attached to this fragment's child
        // fragment manager.
        materialAddFragment.show(getChildFragmentManager(), TAG);
    }
}
