/*
 * Backs the requisition list screen. The open and closed lists, the selected open or closed
 * requisition, errors and an app-root model all arrive as LiveData from one ListRepo, and fetch,
 * refresh and view requests are forwarded to it. The chosen department is the exception: it is
 * kept in this view model, so it lasts as long as the view model but is not shared through the
 * repo.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.RequisitionModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.repos.store.requisition.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel {

    private ListRepo listRepo;

    /**
     * Null until setDepartmentModel is given a value; isDepartmentSelected reports exactly that
     * null check.
     */
    private DepartmentModel departmentModel;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo = listRepo;
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listRepo.getAppRootModelMutable();
    }

    public boolean canCreateRequisition() {
        // Asks the RolesManager instance for permission (1, 2); nothing from the lists or the
        // department is consulted.
        return RolesManager.getInstance().hasPermission(1, 2);
    }

    public MutableLiveData<List<RequisitionModel>> getRequisitionsOpenMutable() {
        return listRepo.getRequisitionsOpenMutable();
    }

    public MutableLiveData<List<RequisitionModel>> getRequisitionsClosedMutable() {
        return listRepo.getRequisitionsClosedMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    public MutableLiveData<RequisitionViewModel> getRequisitionModelOpenMutable() {
        // The names differ from the repo's: this reaches getRequisitionOpenMutable, and the closed
        // variant below reaches getRequisitionClosedMutable.
        return listRepo.getRequisitionOpenMutable();
    }

    public MutableLiveData<RequisitionViewModel> getRequisitionModelClosedMutable() {
        return listRepo.getRequisitionClosedMutable();
    }

    public void getRequisitions(FilterModel filterModel) {
        listRepo.getRequisitions(filterModel);
    }

    public void viewRequisition(int id, boolean open) {
        listRepo.viewRequisition(id, open);
    }

    public void setDepartmentModel(DepartmentModel departmentModel) {
        this.departmentModel = departmentModel;
    }

    public boolean isDepartmentSelected() {
        return departmentModel != null;
    }

    public DepartmentModel getDepartmentModel() {
        return departmentModel;
    }

    public void forceRefresh(FilterModel filterModel) {
        // Kept separate from getRequisitions; ListRepo decides how a forced refresh differs from a
        // normal fetch.
        listRepo.forceRefresh(filterModel);
    }

    public static final class Factory implements ViewModelProvider.Factory {

        private ListRepo listRepo;

        public Factory(ListRepo listRepo) {
            this.listRepo = listRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ListViewModel(listRepo);
        }
    }
}
