/*
 * Exposes requisition-creation state to the UI by forwarding every call to one CreateRepo. That
 * repo holds the department, the item list, the chosen HOD, and the LiveData for content status
 * and for the unapproved, boulder and non-mechanical flags. This view model keeps no state of its
 * own besides that repo reference, so anything set here is seen by any other holder of the same
 * repo. Instances come from the nested Factory because the constructor needs the repo.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.repos.store.requisition.CreateRepo;

import java.util.ArrayList;
import java.util.List;

public class CreateViewModel extends ViewModel {

    private CreateRepo createRepo;

    public CreateViewModel(CreateRepo createRepo) {
        this.createRepo = createRepo;
    }

    public boolean hasItems() {
        return createRepo.hasItems();
    }

    public void setDepartmentModel(DepartmentModel departmentModel) {
        createRepo.setDepartmentModel(departmentModel);
    }

    public DepartmentModel getDepartmentModel() {
        return createRepo.getDepartmentModel();
    }

    public MutableLiveData<List<ItemRootModel>> getItemRootModelsMutable() {
        return createRepo.getItemRootModelsMutable();
    }

    public MutableLiveData<Boolean> getUnapprovedRequisitionMutable() {
        return createRepo.getUnapprovedRequisitionMutable();
    }

    public MutableLiveData<Boolean> getBoulderRequisitionMutable() {
        return createRepo.getBoulderRequisitionMutable();
    }

    /**
     * Returns whatever the repo removes at position; CreateRepo decides which positions are valid
     * and what happens outside that range.
     */
    public ItemRootModel removeItemAt(int position) {
        return createRepo.removeItemAt(position);
    }

    public void createRequisition(ArrayList<FileModel> fileModels) {
        createRepo.createRequisition(fileModels);
    }

    public boolean hasHod() {
        return createRepo.hasHod();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return createRepo.getContentStatusModelMutable();
    }

    /**
     * The repo method this reaches is spelled setHoDSearchModel, which matters when searching for
     * it.
     */
    public void setHodSearchModel(HodSearchModel hodSearchModel) {
        createRepo.setHoDSearchModel(hodSearchModel);
    }

    public MutableLiveData<Boolean> getNonMechanicalRequisitionMutable() {
        return createRepo.getNonMechanicalRequisitionMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {

        private CreateRepo createRepo;

        public Factory(CreateRepo itemRepo) {
            this.createRepo = itemRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not read: each call builds a new CreateViewModel over the repo given
            // to the Factory, and the unchecked cast to T relies on the caller asking for this
            // class.
            return (T) new CreateViewModel(createRepo);
        }
    }
}
