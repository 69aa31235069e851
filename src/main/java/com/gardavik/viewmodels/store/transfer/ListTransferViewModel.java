/*
 * Backs the transfer list screen with a ListTransferRepo handed in through its Factory. Permission
 * checks go through RolesManager. Filter, view and refresh requests are forwarded to the repo, and
 * the repo's LiveData for the root model, errors, the open and closed transfer lists and the open
 * and closed single transfer are handed back. The screen learns of results by observing those
 * LiveData objects, not through return values.
 */
package com.gardavik.viewmodels.store.transfer;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.transfer.TransferModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.repos.store.transfer.ListTransferRepo;

import java.util.List;

public class ListTransferViewModel extends ViewModel {
    private ListTransferRepo listTransferRepo;

    public ListTransferViewModel(final ListTransferRepo listTransferRepo) {
        this.listTransferRepo = listTransferRepo;
    }

    public boolean hasTransfersPermission() {
        // Passes when the user holds at least one of permissions 101, 103 or 102 with first
        // argument 13, the same three checks the gate pass list uses.
        return RolesManager.getInstance().hasPermission(13, 101) ||
                RolesManager.getInstance().hasPermission(13, 103) ||
                RolesManager.getInstance().hasPermission(13, 102);
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listTransferRepo.getAppRootModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listTransferRepo.getErrorMutable();
    }

    public MutableLiveData<List<TransferModel>> getTransfersOpenMutable() {
        return listTransferRepo.getTransfersOpenMutable();
    }

    public MutableLiveData<List<TransferModel>> getTransfersClosedMutable() {
        return listTransferRepo.getTransfersClosedMutable();
    }

    public MutableLiveData<TransferViewModel> getTransferOpenMutable() {
        return listTransferRepo.getTransferOpenMutable();
    }

    public MutableLiveData<TransferViewModel> getTransferClosedMutable() {
        return listTransferRepo.getTransferClosedMutable();
    }

    public void getTransfers(final FilterModel  filterModel) {
        listTransferRepo.getTransfers(filterModel);
    }

    /**
     * The id and open flag go unchanged to the repo's viewTransfers.
     */
    public void viewTransfers(final int transferId,boolean open) {
        listTransferRepo.viewTransfers(transferId,open);
    }

    public void forceRefresh(final FilterModel filterModel) {
        listTransferRepo.forceRefresh(filterModel);
    }

    /**
     * Needed because the constructor takes a repo, which ViewModelProvider cannot supply on its
     * own.
     */
    public static final class Factory implements ViewModelProvider.Factory{
        private ListTransferRepo listTransferRepo;
        public Factory(ListTransferRepo listTransferRepo) {
            this.listTransferRepo = listTransferRepo;
        }
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is ignored; each call returns a new ListTransferViewModel
            // wrapping this factory's one repo.
            return (T) new ListTransferViewModel(listTransferRepo);
        }
    }
}
