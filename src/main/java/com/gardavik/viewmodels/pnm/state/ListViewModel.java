/*
 * Serves the plant and machinery list screen by forwarding to one ListRepo. The plant and machine
 * PnmModel lists, the viewed PnmModel and errors are LiveData taken from the repo, and
 * getPlantAndMachineries and onViewPnm send requests through it. The constructor takes the repo,
 * so the nested Factory injects it.
 */
package com.gardavik.viewmodels.pnm.state;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.FilterModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.repos.pnm.state.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel {

    private ListRepo listRepo;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo=listRepo;
    }

    /**
     * Plant and machine lists are separate repo LiveData, so each can be observed on its own.
     */
    public MutableLiveData<List<PnmModel>> getPlantStateModelsMutable() {
        return listRepo.getPlantModelsMutable();
    }

    public MutableLiveData<List<PnmModel>> getMachineStateModelsMutable() {
        return listRepo.getMachineModelsMutable();
    }

    public MutableLiveData<PnmModel> getPnmModelMutable() {
        return listRepo.getPnmModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    public void getPlantAndMachineries(FilterModel filterModel){
        listRepo.getPlantAndMachineries(filterModel);
    }

    public void onViewPnm(PnmModel pnmModel){
        listRepo.onViewPnm(pnmModel);
    }

    public static class Factory implements ViewModelProvider.Factory {

        private ListRepo listRepo;

        public Factory(ListRepo listRepo) {
            this.listRepo =listRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a ListViewModel for any requested class, and each new instance shares the
            // factory's repo.
            return ((T) new ListViewModel(listRepo));
        }
    }
}
