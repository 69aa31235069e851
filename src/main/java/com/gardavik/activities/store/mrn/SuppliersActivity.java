package com.gardavik.activities.store.mrn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardavik.R;
import com.gardavik.activities.BaseBindingActivity;
import com.gardavik.activities.store.trip.AddSupplierTripActivity;
import com.gardavik.adapters.store.mrn.SupplierAdapter;
import com.gardavik.adapters.store.mrn.SupplierItemAdapter;
import com.gardavik.adapters.store.mrn.SupplierPoAdapter;
import com.gardavik.databinding.ActivityMrnSuppliersBinding;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.SearchManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.store.mrn.SuppliersRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.mrn.SupplierViewModel;

/**
 * Picks the supplier, then one of its purchase orders, then a material of that order, and opens
 * the supplier trip screen for the chosen material.
 */
public class SuppliersActivity extends BaseBindingActivity implements SearchManager.OnSearchListener {

    public static final String TAG = SuppliersActivity.class.getName();

    private static final int REQUEST_ADD_TRIP = 2748;

    private ActivityMrnSuppliersBinding binding;

    private SupplierViewModel supplierViewModel;

    private ContentManager contentManager;
    private SearchManager searchManager;

    private SupplierAdapter supplierAdapter;
    private SupplierPoAdapter supplierPoAdapter;
    private SupplierItemAdapter supplierItemAdapter;

    private FilterModel.StoreBuilder storeBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supplierViewModel = ViewModelProviders.of(this, new SupplierViewModel.Factory(new SuppliersRepo()))
                .get(SupplierViewModel.class);
        // Suppliers are looked up on the user's site.
        storeBuilder = new FilterModel.StoreBuilder().setSiteId(AppUtils.mySiteId());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_mrn_suppliers);

        bindingCreated();
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add Trip", true, true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(binding.root);
        searchManager = new SearchManager(binding.root, this);
    }

    @Override
    public void initialiseListener() {
        // No Listener
    }

    @Override
    public void setUpRecycler() {
        binding.rvSuppliers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        supplierAdapter = new SupplierAdapter(this, (last, position) -> {
            contentManager.onContentLoading("Looking for purchase orders...");
            supplierViewModel.getPos(position);
        });
        binding.rvSuppliers.setAdapter(supplierAdapter);

        binding.rvPos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        supplierPoAdapter = new SupplierPoAdapter(this, (last, position) -> supplierViewModel.getMaterials(position));
        binding.rvPos.setAdapter(supplierPoAdapter);

        binding.rvMaterials.setLayoutManager(new LinearLayoutManager(this));
        supplierItemAdapter = new SupplierItemAdapter(this, (last, position) -> {
            // The trip is for the chosen material of the chosen purchase order.
            supplierViewModel.initialiseTripRepo(supplierPoAdapter.getLastSelection(), position);
            launchActivity(new Intent(this, AddSupplierTripActivity.class), REQUEST_ADD_TRIP);
        });
        binding.rvMaterials.setAdapter(supplierItemAdapter);
    }

    @Override
    public void addObservers() {
        supplierViewModel.getSupplierModelsMutable().observe(this, supplierModels -> {
            supplierAdapter.setSupplierModels(supplierModels);
            contentManager.notifyContentChanges(supplierModels != null && !supplierModels.isEmpty());
        });
        supplierViewModel.getSupplierPoModelsMutable().observe(this, supplierPoModels -> {
            supplierPoAdapter.setSupplierPoModels(supplierPoModels);
            contentManager.onLoadingFinished();
        });
        supplierViewModel.getSupplierItemModelsMutable().observe(this, supplierItemModels ->
                supplierItemAdapter.setSupplierItemModels(supplierItemModels));
        supplierViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // Only a failed request is shown; the lists tell of success themselves.
            if (contentStatusModel != null && contentStatusModel.getStatusCode() != 161) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
            }
        });
    }

    @Override
    public void requestData() {
        contentManager.onContentLoading("Looking for suppliers...");
        supplierViewModel.getSuppliers(storeBuilder.build());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_toolbar_search_icon) {
            searchManager.setInputType(InputType.TYPE_CLASS_TEXT);
            searchManager.showSearchView();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onSearch(String search) {
        contentManager.onContentLoading("Looking for suppliers...");
        supplierViewModel.getSuppliers(storeBuilder.setSearch(search).build());
    }

    @Override
    public void onCleared() {
        supplierViewModel.getSuppliers(storeBuilder.setSearch("").build());
    }

    @Override
    public void onClosed() {
        supplierViewModel.getSuppliers(storeBuilder.setSearch(null).build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A trip added for the material ends the pick; the user starts again from the dashboard.
        if (requestCode == REQUEST_ADD_TRIP && resultCode == RESULT_OK)
            finish();
    }

    @Override
    public void onBackPressed() {
        if (searchManager.isSearchActive()) searchManager.closeSearch();
        else super.onBackPressed();
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, SuppliersActivity.class);
    }
}
