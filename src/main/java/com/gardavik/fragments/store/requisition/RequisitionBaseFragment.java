/*
 * A form fragment for one requisition entry, holding quantity, purpose, remark, unit, issuer and
 * from/to chainage. Its buttons set a search type on ItemRepo (1 for the issuer, 2 for either
 * chainage) and then open the shared MaterialSearchFragment. Picks made in that sheet come back
 * through ItemRepo LiveData and are written into the matching text views. Progress of item
 * creation is reported through a ContentStatusModel LiveData exposed by getCreateStatusModel. The
 * ItemRepo item count drives toggleAddMaterialButton and canChangeNonMechanical.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.fragments.BaseFragment;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.repos.store.requisition.ItemRepo;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.requisition.SearchViewModel;

public class RequisitionBaseFragment extends BaseFragment {

    public static final String TAG = RequisitionBaseFragment.class.getName();
    private MaterialButton btnFindIssuer, btnFromChainage, btnToChainage;
    private TextView tvIssuer, tvFromChainage, tvToChainage, tvUnit;
    private EditText etQuantity, etPurpose, etRemark;

    /**
     * Created fresh in onCreate. setData posts 0, setReadyToAdd posts 163 and setAddingItemStatus
     * posts the caller's status.
     */
    private MutableLiveData<ContentStatusModel> createStatusModelMutable;

    private SearchViewModel searchViewModel;
    private MaterialSearchFragment materialSearchFragment;
    /**
     * True when the "from" button opened the sheet and false for "to". It defaults to false, so a
     * chainage that arrives before either button is tapped fills the "to" row.
     */
    private boolean fromChainageClicked;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        createStatusModelMutable = new MutableLiveData<>();
    }

    @Override
    public void initUi(View contentView) {
        // One sheet instance per view, reused for both issuer and chainage searches;
        // showSearchFragment guards against showing it twice.
        materialSearchFragment = new MaterialSearchFragment();

        etQuantity = contentView.findViewById(R.id.et_quantity);
        etQuantity.setFilters(InputUtils.getMaxFloatFilters());
        etPurpose = contentView.findViewById(R.id.et_purpose);
        etRemark = contentView.findViewById(R.id.et_remark);

        tvUnit = contentView.findViewById(R.id.tv_unit);

        tvIssuer = contentView.findViewById(R.id.tv_issuer);
        tvFromChainage = contentView.findViewById(R.id.tv_from_chainage);
        tvToChainage = contentView.findViewById(R.id.tv_to_chainage);

        btnFindIssuer = contentView.findViewById(R.id.btn_find_issue);
        btnFromChainage = contentView.findViewById(R.id.btn_from_chainage);
        btnToChainage = contentView.findViewById(R.id.btn_to_chainage);
    }

    @Override
    public void initialiseListener(View contentView) {
        btnFindIssuer.setOnClickListener(this);
        btnFromChainage.setOnClickListener(this);
        btnToChainage.setOnClickListener(this);
    }

    @Override
    public void setData(View contentView) {
        // postValue delivers on the main thread later, not synchronously.
        createStatusModelMutable.postValue(new ContentStatusModel(0));

        getItemRepo().getStoreSearchModelMutable().observe(this, this::onChainageChanged);

        getItemRepo().getIssuerSearchModelMutable().observe(this, this::onIssuerChanged);

        // canAdd is true only when the count is 0; a count of 2 passes false to both methods.
        getItemRepo().getItemCountMutable().observe(this, itemCount -> {
            boolean canAdd = itemCount == 0;
            toggleAddMaterialButton(canAdd);
            canChangeNonMechanical(canAdd);
        });
    }

    public void toggleAddMaterialButton(boolean canAdd) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find_issue:
                // The type is set before the sheet opens, so the sheet's type observer has already
                // switched lists when the first query runs.
                getItemRepo().setSearchType(1);
                showSearchFragment();
                break;
            case R.id.btn_from_chainage:
                // Recorded before the sheet opens, because onChainageChanged reads it when the
                // chosen chainage comes back.
                fromChainageClicked = true;
                getItemRepo().setSearchType(2);
                showSearchFragment();
                break;
            case R.id.btn_to_chainage:
                fromChainageClicked = false;
                getItemRepo().setSearchType(2);
                showSearchFragment();
                break;
        }
    }

    public void onAddItem() {

    }

    /**
     * Stops at the first empty field, checked in order: quantity (error shown on the field), then
     * from chainage, then to chainage (each shown as a toast). Purpose, remark and issuer are not
     * checked.
     */
    public boolean isRequisitionValid() {
        if (StringUtils.isInvalid(etQuantity.getText().toString())) {
            etQuantity.requestFocus();
            etQuantity.setError("Please enter quantity!");
            return false;
        }
        if (StringUtils.isInvalid(tvFromChainage.getText().toString())) {
            Toast.makeText(getActivity(), "Please select From chainage", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isInvalid(tvToChainage.getText().toString())) {
            Toast.makeText(getActivity(), "Please select To chainage", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void onIssuerChanged(IssuerSearchModel issuerSearchModel) {
        // "-" is the fallback text passed to StringUtils.setText. The button then shows the change
        // label with the close icon.
        StringUtils.setText(tvIssuer, issuerSearchModel.getIssuerName(), "-");
        updateButton(btnFindIssuer, true, R.string.change_issue);
    }

    public boolean isFromChainageClicked() {
        return fromChainageClicked;
    }

    public void onChainageChanged(ChainageSearchModel chainageSearchModel) {
        // Uses fromChainageClicked to choose both the text view and the button, so both rows use
        // one ItemRepo value.
        StringUtils.setText(fromChainageClicked ? tvFromChainage : tvToChainage, chainageSearchModel.getChainageName(), "-");
        updateButton(fromChainageClicked ? btnFromChainage : btnToChainage, true, R.string.change_chainage);
    }

    public void onItemChanged(SearchModel searchModel) {

    }

    public void setUnit(String unit) {
        StringUtils.setText(tvUnit, unit, "-");
    }

    public double getQuantity() {
        // Parsing of the raw field text is left to NumericUtils.parseDouble.
        return NumericUtils.parseDouble(etQuantity.getText().toString());
    }

    public String getPurpose() {
        return etPurpose.getText().toString();
    }

    public String getRemark() {
        return etRemark.getText().toString();
    }

    public void showSearchFragment() {
        // Showing an already-added instance again, for example after a double tap, is skipped.
        if (materialSearchFragment.isAdded()) return;
        materialSearchFragment.show(getChildFragmentManager(), TAG);
    }

    /**
     * When set is true the close icon is used, otherwise the search icon; every caller here passes
     * true.
     */
    public void updateButton(MaterialButton button, boolean set, int resField) {
        button.setText(getString(resField));
        button.setIcon(set ? getResources().getDrawable(R.drawable.round_close_white_24) :
                getResources().getDrawable(R.drawable.round_search_white_24));
    }

    public void setReadyToAdd() {
        createStatusModelMutable.postValue(new ContentStatusModel(163));
    }

    public ItemRepo getItemRepo() {
        return searchViewModel.getItemRepo();
    }

    public MutableLiveData<ContentStatusModel> getCreateStatusModel() {
        return createStatusModelMutable;
    }

    public void setAddingItemStatus(int status, ItemRootModel itemRootModel) {
        // The item is stamped with type 32 and marked action-enabled before it is added to the
        // view model. Only then is the status posted, so observers see it after the add.
        itemRootModel.setItemType(32);
        itemRootModel.setActionEnabled(true);
        searchViewModel.addItemRootModel(itemRootModel);
        createStatusModelMutable.postValue(new ContentStatusModel(status));
    }

    public void canChangeNonMechanical(boolean canChange) {
    }
}
