/*
 * Serves the service list screen by forwarding each call to one ListRepo. The plant and equipment
 * service lists, errors and service details are LiveData taken from the repo, while getServices
 * and viewService pass requests through to it. The constructor needs the repo, so the nested
 * Factory supplies it to ViewModelProvider.
 */
package com.gardavik.viewmodels.pnm.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.models.pnm.service.ServiceModel;
import com.gardavik.repos.pnm.service.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel {

    private ListRepo listRepo;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo=listRepo;
    }

    public MutableLiveData<List<ServiceModel>> getPlantServicesMutable() {
        return listRepo.getPlantServicesMutable();
    }

    public MutableLiveData<List<ServiceModel>> getMachineServicesMutable() {
        // The machine list is backed by the repo's equipment services LiveData.
        return listRepo.getEquipmentServicesMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    public MutableLiveData<ServiceDetailsModel> getServiceDetailsMutable() {
        return listRepo.getServiceDetailsModelMutable();
    }

    public void getServices(FilterModel filterModel){
        listRepo.getServices(filterModel);
    }

    public void viewService(ServiceModel serviceModel,boolean plant){
        listRepo.viewService(serviceModel, plant);
    }


    public static class Factory implements ViewModelProvider.Factory {

        private ListRepo listRepo;

        public Factory(ListRepo listRepo) {
            this.listRepo =listRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a ListViewModel around the factory's repo, so
            // it suits only requests for this class.
            return ((T) new ListViewModel(listRepo));
        }
    }
}
