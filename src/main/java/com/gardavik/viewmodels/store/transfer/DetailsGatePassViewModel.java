/*
 * Wraps the gate pass details repository for its screen. Every getter and action forwards straight
 * to the repo, so the model shown and the content-status LiveData are whatever the repo holds and
 * posts.
 */
package com.gardavik.viewmodels.store.transfer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.repos.store.transfer.DetailsGatePassRepo;

public class DetailsGatePassViewModel extends ViewModel {
    private DetailsGatePassRepo detailsGatePassRepo;

    public DetailsGatePassViewModel() {
        // Takes the repo from its static getInstance accessor, so this view model needs no
        // constructor argument or factory.
        detailsGatePassRepo = DetailsGatePassRepo.getInstance();
    }

    public GatePassViewModel getViewModel() {
        return detailsGatePassRepo.getViewModel();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsGatePassRepo.getContentStatusModelMutable();
    }
    public void forceClose(final String message) {
        detailsGatePassRepo.forceClose(message);
    }

    public void requestApproval(final boolean approve,final String message) {
        detailsGatePassRepo.requestApproval(approve,message);
    }
}
