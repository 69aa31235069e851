/*
 * Gives a PO details screen the PO view model held by the repo singleton, along with LiveData for
 * app root, content status, errors and the PO state. It decides approval from a RolesManager
 * permission check on the PO's department and decides closure from the PO's numeric status.
 * Approve and reject go to the repo, and their results come back through the LiveData. Every
 * status or item check dereferences the repo's view model when called, so a PO must be loaded
 * first.
 */
package com.gardavik.viewmodels.store.po;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.DetailsRepo;

public class DetailsViewModel extends ViewModel{
    private DetailsRepo detailsRepo;

    public DetailsViewModel() {
        detailsRepo = DetailsRepo.getInstance();
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return detailsRepo.getAppRootModelMutable();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return detailsRepo.getErrorMutable();
    }

    public MutableLiveData<PoStateModel> getPoStateModelMutable() {
        return detailsRepo.getPoStateModelMutable();
    }

    public PoViewModel getPoViewModel(){
        return detailsRepo.getViewModel();
    }

    public boolean canApprove(){
        // The permission code is 9, checked against the department of the PO that is loaded now.
        return RolesManager.hasPoPermission(detailsRepo.getViewModel().getDepartmentId(),9);
    }

    public boolean canForceClose() {
        return false;
    }


    public boolean isClosedModel() {
        // Closed means a status above 9, or exactly 3 or 7; for example 9 counts as open and 10
        // counts as closed.
        return detailsRepo.getViewModel().getStatus()>9 || detailsRepo.getViewModel().getStatus() ==3 || detailsRepo.getViewModel().getStatus() ==7;
    }

    public boolean hasItems(){
        // This dereferences the item list directly, so it needs a loaded PO with a non-null item
        // list; an empty list gives false.
        return getPoViewModel().getPoItemModels().size()>0;
    }

    public String getPoNumber(){
        return detailsRepo.getViewModel().getPoNumber();
    }

    public String getContent(){
        return detailsRepo.getViewModel().getContent();
    }

    public void approvePo(){
        detailsRepo.approvePo();
    }

    public void rejectPo(String reason){
        detailsRepo.rejectPo(reason);
    }

    public void forceClose(String reason) {
    }
}
