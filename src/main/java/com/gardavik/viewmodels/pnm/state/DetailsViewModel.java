/*
 * Gives the state details screen the data held by the singleton DetailsRepo: the PnmModel, its
 * plant flag, the content status and the list of states. getPnmStates and updateState forward work
 * to the repo. It has no constructor arguments, so the default provider can build it.
 */
package com.gardavik.viewmodels.pnm.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.pnm.PnmModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.repos.pnm.state.DetailsRepo;

import java.util.ArrayList;
import java.util.List;

public class DetailsViewModel extends ViewModel {

    private DetailsRepo detailsRepo=DetailsRepo.getInstance();

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    public boolean isPlant() {
        return detailsRepo.isPlant();
    }

    public PnmModel getPnmModel() {
        return detailsRepo.getPnmModel();
    }

    public MutableLiveData<List<PnmStateModel>> getPnmStateModelsMutable() {
        return detailsRepo.getPnmStateModelsMutable();
    }

    public void getPnmStates() {
        detailsRepo.getPnmStates();
    }

    /**
     * Passes the id, chosen state, feedback text and files to the repo unchanged, and returns
     * nothing.
     */
    public void updateState(int pnmModelId,PnmStateModel pnmStateModel,String feedback, ArrayList<FileModel> fileModels) {
        detailsRepo.updateState(pnmModelId, pnmStateModel,feedback,fileModels);
    }
}
