package com.gardavik.viewmodels.pnm.service;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.constants.pnm.services.State;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.repos.pnm.service.DetailsRepo;

/**
 * No constructor arguments, so the default provider can create this without a factory. The repo
 * comes from DetailsRepo.getInstance(), which the services list fills with the chosen job card.
 */
public class DetailsViewModel extends ViewModel {

    private DetailsRepo detailsRepo = DetailsRepo.getInstance();

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    public boolean isPlant() {
        return detailsRepo.isPlant();
    }

    public ServiceDetailsModel getServiceDetailsModel() {
        return detailsRepo.getServiceDetailsModel();
    }

    /**
     * Display name of the job card's state, as the services list shows it.
     */
    public String getServiceState() {
        return State.getServiceState(getServiceDetailsModel().getServiceModel().getServiceState());
    }

    /**
     * The state following the job card's state in the service workflow, or null at its end.
     */
    public String getSecondState() {
        return getStateAfter(1);
    }

    /**
     * The state after the second one, or null.
     */
    public String getThirdState() {
        return getStateAfter(2);
    }

    /**
     * The state a cancelled job card takes.
     */
    public String getNegativeState() {
        return State.CANCELLED.getDisplayName();
    }

    /**
     * The workflow follows State's declaration order; the cancelled state is never a next step.
     */
    private String getStateAfter(int steps) {
        String current = getServiceDetailsModel().getServiceModel().getServiceState();
        State[] states = State.values();
        for (int i = 0; i < states.length; i++) {
            if (states[i].getApiName().equals(current)) {
                int found = 0;
                for (int j = i + 1; j < states.length; j++) {
                    if (states[j] == State.CANCELLED) continue;
                    if (++found == steps) return states[j].getDisplayName();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * The outcome arrives through getContentStatusModelMutable() as DetailsRepo's cancel codes.
     */
    public void cancelJobcard() {
        detailsRepo.cancelJobcard();
    }
}
