/*
 * Backs a PO list screen with three tabs: actual, local-purchase and amended POs. Each tab has its
 * own list LiveData and its own LiveData for the PO chosen from it. getPos and forceRefresh send a
 * filter to the repo, and viewPo sends the PO id, its department and the tab position. Results
 * then arrive in the matching LiveData, with progress and failures on the shared content-status
 * and error LiveData. canViewPo checks a RolesManager permission for a given department, so
 * callers can gate viewPo per row. The repo is injected, so instances come from the nested
 * Factory.
 */
package com.gardavik.viewmodels.store.po;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel{

    private ListRepo listRepo;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo = listRepo;
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listRepo.getAppRootModelMutable();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return listRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    public boolean canViewPo(int departmentId){
        // The department is supplied by the caller, not read from a loaded PO, and is checked
        // against permission code 25.
        return RolesManager.hasPoPermission(departmentId,25);
    }

    public MutableLiveData<List<PoModel>> getPoActualModelsMutable() {
        return listRepo.getPoActualModelsMutable();
    }

    public MutableLiveData<List<PoModel>> getPoLPModelsMutable() {
        return listRepo.getPoLPModelsMutable();
    }

    public MutableLiveData<List<PoModel>> getPoAmendedModelsMutable() {
        return listRepo.getPoAmendedModelsMutable();
    }

    public MutableLiveData<PoViewModel> getPoLPModelMutable() {
        return listRepo.getPoLPModelMutable();
    }

    public MutableLiveData<PoViewModel> getPoActualModelMutable() {
        return listRepo.getPoActualModelMutable();
    }

    /**
     * The method name keeps the repo's spelling, getPoAmmendedModelMutable, which differs from the
     * list getter above.
     */
    public MutableLiveData<PoViewModel> getPoAmmendedModelMutable() {
        return listRepo.getPoAmmendedModelMutable();
    }

    public void forceRefresh(final FilterModel filterModel){
        listRepo.forceRefresh(filterModel);
    }

    public void getPos(final FilterModel filterModel){
        listRepo.getPos(filterModel);
    }

    public void viewPo(final int id, final int departmentId, final int tabPosition) {
        // tabPosition goes to the repo with the id and department. Callers should pass the tab the
        // row came from, since each tab has its own selected-PO LiveData.
        listRepo.viewPo(id,departmentId,tabPosition);
    }

    public static final class Factory implements  ViewModelProvider.Factory{

        private ListRepo listRepo;

        public Factory(final ListRepo repo) {
            this.listRepo = repo;
        }

        /**
         * create ignores modelClass and always wraps the stored repo in a ListViewModel, so this
         * factory is only for that class.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T)new ListViewModel(listRepo);
        }
    }


}
