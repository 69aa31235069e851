/*
 * Provides the transfer details screen's state by forwarding to the transfer details repo, and
 * adds status rules on top. It works out whether the transfer counts as closed and whether the
 * current user may force close it, using the repo's model and a department permission check from
 * RolesManager. Approval and force close requests go straight to the repo.
 */
package com.gardavik.viewmodels.store.transfer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.repos.store.transfer.DetailsTransferRepo;

public class DetailsTransferViewModel extends ViewModel {
    private DetailsTransferRepo detailsTransferRepo;

    public DetailsTransferViewModel() {
        detailsTransferRepo = DetailsTransferRepo.getInstance();
    }

    public boolean isFromNotifications() {
        return detailsTransferRepo.isFromNotification();
    }

    public boolean hasModel() {
        return detailsTransferRepo.hasModel();
    }

    public boolean canForceClose() {
        // True only with permission 81 for the model's department and a status of 4 or below other
        // than 3. For example, status 2 with permission gives true, and status 3 or 5 gives false.
        // The repo's model must be non-null, since its getters are called directly.
        return RolesManager.hasRequisitionPermission(getViewModel().getDepartmentId(),81) && detailsTransferRepo.getViewModel().getStatus() != 3 &&
                detailsTransferRepo.getViewModel().getStatus() != 27 &&
                detailsTransferRepo.getViewModel().getStatus() <= 4 && !isClosedModel();
    }

    public boolean isClosedModel() {
        return detailsTransferRepo.getViewModel().getStatus() > 4 ||
                detailsTransferRepo.getViewModel().getStatus() == 3 ||
                detailsTransferRepo.getViewModel().getStatus() == 27;
    }

    public boolean isDieselRequisition() {
        return detailsTransferRepo.getViewModel().getDepartmentId() == 4;
    }

    public TransferViewModel getViewModel() {
        return detailsTransferRepo.getViewModel();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return detailsTransferRepo.getContentStatusModelMutable();
    }
    public void forceClose(final String message) {
        detailsTransferRepo.forceClose(message);
    }

    public void requestApproval(final boolean approve,final String message) {
        detailsTransferRepo.requestApproval(approve,message);
    }
}
