/*
 * Drives a step-by-step supplier selection: suppliers are loaded for a filter, then POs for a
 * chosen supplier, then materials for a chosen PO. The chosen PO and PO item are then used to set
 * up the trip repo. Each step is a void call whose results arrive in the matching LiveData list,
 * with progress and failures on the content-status LiveData. Each step takes a list position
 * rather than an id, so callers should pass positions from the lists already published at the
 * earlier step. The repo is injected, so instances come from the nested Factory.
 */
package com.gardavik.viewmodels.store.mrn;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.repos.store.mrn.SuppliersRepo;

import java.util.ArrayList;

public class SupplierViewModel extends ViewModel{
    private SuppliersRepo suppliersRepo;

    public SupplierViewModel(final SuppliersRepo suppliersRepo) {
        this.suppliersRepo = suppliersRepo;
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return suppliersRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<ArrayList<SupplierModel>> getSupplierModelsMutable() {
        return suppliersRepo.getSupplierModelsMutable();
    }

    public MutableLiveData<ArrayList<SupplierPoModel>> getSupplierPoModelsMutable() {
        return suppliersRepo.getSupplierPoModelsMutable();
    }

    public MutableLiveData<ArrayList<SupplierItemModel>> getSupplierItemModelsMutable() {
        return suppliersRepo.getSupplierItemModelsMutable();
    }

    public void getSuppliers(FilterModel filterModel){
        suppliersRepo.getSuppliers(filterModel);
    }

    /**
     * supplierPosition is an index, passed unchanged to the repo, not a supplier id.
     */
    public void getPos(final int supplierPosition){
        suppliersRepo.getPos(supplierPosition);
    }

    public void getMaterials(final int poPosition){
        suppliersRepo.getMaterials(poPosition);
    }

    /**
     * Both positions go to the repo so it can prepare the trip repo. This should follow
     * getMaterials so the PO item position refers to a loaded list.
     */
    public void initialiseTripRepo(final int poPosition, final int poItemPosition){
        suppliersRepo.initialiseTripRepo(poPosition, poItemPosition);
    }

    public static final class Factory implements ViewModelProvider.Factory{

        private SuppliersRepo suppliersRepo;

        public Factory(SuppliersRepo suppliersRepo) {
            this.suppliersRepo = suppliersRepo;
        }

        /**
         * create ignores modelClass and always returns a SupplierViewModel over the shared repo,
         * so only request that class here.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T)(new SupplierViewModel(suppliersRepo));
        }
    }

}
