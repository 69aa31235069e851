/*
 * Answers the requisition details screen's questions about what the viewer may do, combining
 * RolesManager role checks with fields of the view and state models held by the repo from
 * DetailsRepo.getInstance(). Quantity changes, item removal, force close and approval requests are
 * forwarded to that repo, which reports progress through its content-status LiveData. Most checks
 * read the repo's view model or state model without a null check, so they assume one is already
 * loaded.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.RequisitionStateModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.repos.store.requisition.DetailsRepo;

import java.util.ArrayList;
import java.util.List;

public class DetailsViewModel extends ViewModel {

    private DetailsRepo detailsRepo;

    /**
     * A no-argument constructor lets the default ViewModelProvider factory build this class, so no
     * Factory is needed here.
     */
    public DetailsViewModel() {
        detailsRepo = DetailsRepo.getInstance();
    }

    public boolean isFromNotifications() {
        return detailsRepo.isFromNotification();
    }

    public boolean hasModel() {
        return detailsRepo.hasModel();
    }

    public boolean canApprove() {
        // True only when the user holds requisition permission 5 for this requisition's department
        // and its requisition-for id is exactly 0.
        return RolesManager.hasRequisitionPermission(getViewModel().getDepartmentId(), 5) &&
                detailsRepo.getViewModel().getRequisitionForId() == 0;
    }

    public boolean canForceClose() {
        // A status passes only if it is at most 4 and neither 3 nor 27, the same set that
        // !isClosedModel() allows: for example, status 2 passes, while 3, 27 and 5 all fail.
        return RolesManager.hasRequisitionPermission(getViewModel().getDepartmentId(), 81) &&
                detailsRepo.getViewModel().getStatus() != 3 &&
                detailsRepo.getViewModel().getStatus() != 27 &&
                detailsRepo.getViewModel().getStatus() <= 4 && !isClosedModel();
    }

    /**
     * Closed means a status above 4, or exactly 3 or 27; for example, 4 counts as open and 6 as
     * closed.
     */
    public boolean isClosedModel() {
        return detailsRepo.getViewModel().getStatus() > 4 ||
               detailsRepo.getViewModel().getStatus() == 3 ||
               detailsRepo.getViewModel().getStatus() == 27;
    }

    public boolean isChangeable() {
        // Every condition must hold, and because && short-circuits, canApprove and hasNextState
        // run only after the earlier checks pass.
        return !isClosedModel() && isApprovedMaterial() && canApprove() && hasNextState();
    }

    public boolean isApprovedMaterial() {
        return detailsRepo.getViewModel().isMaterialApprovedByAdmin();
    }

    public boolean isDieselRequisition() {
        return detailsRepo.getViewModel().getDepartmentId() == 4;
    }

    public RequisitionViewModel getViewModel() {
        return detailsRepo.getViewModel();
    }

    public RequisitionStateModel getStateModel() {
        return detailsRepo.getStateModel();
    }

    public String getNextState() {
        return detailsRepo.getStateModel().getNextState();
    }

    public boolean hasNextState() {
        return detailsRepo.getStateModel().hasNextState();
    }

    public String getStatusInfo() {
        return detailsRepo.getViewModel().getStatusInfo();
    }

    public List<ItemRootModel> getItemRootModels() {
        return detailsRepo.getItemRootModels();
    }

    public ArrayList<FileModel> getFileModels() {
        return detailsRepo.getFileModels();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsRepo.getContentStatusModelMutable();
    }

    public boolean changeQuantity(int position, double quantity) {
        return detailsRepo.changeQuantity(position, quantity);
    }

    public boolean removeItem(int position) {
        return detailsRepo.removeItem(position);
    }

    public void forceClose(String reason) {
        detailsRepo.forceClose(reason);
    }

    public void requestApproval(boolean approve, String reason) {
        detailsRepo.requestApproval(approve, reason);
    }
}
