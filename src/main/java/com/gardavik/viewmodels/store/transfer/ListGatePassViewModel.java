/*
 * Backs the gate pass list screen with a ListGatePassRepo handed in by its Factory. It checks role
 * permissions, forwards filter, view and refresh requests to that repo, and returns the repo's
 * LiveData for the root model, errors, the open and closed lists and the open and closed single
 * gate pass. The request methods return nothing; their results arrive in those LiveData objects,
 * which the screen observes.
 */
package com.gardavik.viewmodels.store.transfer;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.transfer.GatePassModel;
import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.repos.store.transfer.ListGatePassRepo;

import java.util.List;

public class ListGatePassViewModel extends ViewModel {
    private ListGatePassRepo listGatePassRepo;

    public ListGatePassViewModel(final ListGatePassRepo listGatePassRepo) {
        this.listGatePassRepo = listGatePassRepo;
    }

    public boolean hasGatePassesPermission() {
        // True if any one of permissions 101, 103 or 102 is held with first argument 13; each
        // check asks the RolesManager instance again.
        return RolesManager.getInstance().hasPermission(13, 101) ||
                RolesManager.getInstance().hasPermission(13, 103) ||
                RolesManager.getInstance().hasPermission(13, 102);
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listGatePassRepo.getAppRootModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listGatePassRepo.getErrorMutable();
    }

    public MutableLiveData<List<GatePassModel>> getGatePassesOpenMutable() {
        return listGatePassRepo.getGatePassesOpenMutable();
    }

    public MutableLiveData<List<GatePassModel>> getGatePassesClosedMutable() {
        return listGatePassRepo.getGatePassesClosedMutable();
    }

    public MutableLiveData<GatePassViewModel> getGatePassOpenMutable() {
        return listGatePassRepo.getGatePassOpenMutable();
    }

    public MutableLiveData<GatePassViewModel> getGatePassClosedMutable() {
        return listGatePassRepo.getGatePassClosedMutable();
    }

    public void getGatePasses(final FilterModel  filterModel) {
        listGatePassRepo.getGatePasses(filterModel);
    }

    /**
     * The transferId is passed on as the id for the repo's viewGatePass, together with the open
     * flag.
     */
    public void viewGatePasses(final int transferId,boolean open) {
        listGatePassRepo.viewGatePass(transferId,open);
    }

    public void forceRefresh(final FilterModel filterModel) {
        listGatePassRepo.forceRefresh(filterModel);
    }

    /**
     * Lets ViewModelProvider build this view model with a repo argument, which default no-argument
     * creation cannot supply.
     */
    public static final class Factory implements ViewModelProvider.Factory{
        private ListGatePassRepo listGatePassRepo;
        public Factory(ListGatePassRepo listGatePassRepo) {
            this.listGatePassRepo = listGatePassRepo;
        }
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not consulted; every request yields a ListGatePassViewModel that
            // shares this factory's single repo.
            return (T) new ListGatePassViewModel(listGatePassRepo);
        }
    }
}
