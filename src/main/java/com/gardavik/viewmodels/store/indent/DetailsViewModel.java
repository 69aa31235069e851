/*
 * Gives an indent details screen the data and actions it needs. It reads everything from the repo
 * singleton: the indent's view model, its next-state model, item and file lists, and a
 * content-status LiveData. Permission checks from RolesManager are combined with the indent's
 * numeric status to decide whether the indent can be approved, changed or force-closed. User
 * actions are passed straight back to the repo. Every check dereferences the repo's view model or
 * next-state model when it is called, so these methods need a loaded indent and give fresh answers
 * after the repo's data changes.
 */
package com.gardavik.viewmodels.store.indent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.repos.store.indent.DetailsRepo;

import java.util.ArrayList;
import java.util.List;

public class DetailsViewModel extends ViewModel{
    private DetailsRepo detailsRepo;

    public DetailsViewModel() {
        // This class keeps no state of its own; every query and action reads or writes the repo
        // obtained here.
        detailsRepo = DetailsRepo.getInstance();
    }

    public boolean isFromNotifications() {
        return detailsRepo.isFromNotifications();
    }

    public boolean hasModel(){
        return detailsRepo.hasModel();
    }

    public boolean canApprove() {
        // The permission is checked with code 6 against the department of the indent that is
        // loaded now, not a fixed department.
        return RolesManager.hasIndentPermission(getViewModel().getDepartmentId(), 6);
    }

    public boolean canForceClose() {
        // All conditions must hold: with permission 24, status 2 gives true, while status 3, 17 or
        // 5 gives false, as does any status for which isClosedModel is true.
        return RolesManager.hasIndentPermission(getViewModel().getDepartmentId(), 24) && detailsRepo.getViewModel().getStatus() != 3  && detailsRepo.getViewModel().getStatus() != 17 && detailsRepo.getViewModel().getStatus() <= 4 && !isClosedModel();
    }

    public boolean isChangeable() {
        // This needs all three: the indent is open, the user holds approve permission, and the
        // repo's next-state model reports a following state.
        return !isClosedModel() && canApprove() && hasNextState();
    }

    public boolean canSendToLp() {
        return getViewModel().isCanSendToLp();
    }

    public boolean isClosedModel(){
        // Closed means a status above 4, or exactly 3 or 17; for example 4 counts as open, while
        // 5, 3 and 17 count as closed.
        return detailsRepo.getViewModel().getStatus()>4 || detailsRepo.getViewModel().getStatus()==3 || detailsRepo.getViewModel().getStatus()==17;
    }

    public IndentViewModel getViewModel(){
        return detailsRepo.getViewModel();
    }

    public IndentStateModel getNextStateModel(){
        return detailsRepo.getNextStateModel();
    }

    public String getNextState(){
        return detailsRepo.getNextStateModel().getNextState();
    }

    public boolean hasNextState(){
        return detailsRepo.getNextStateModel().hasNextState();
    }

    public boolean hasLocalPurchaseStates(){
        // Local-purchase states apply only when both the indent and its next-state model are
        // flagged as local purchase.
        return detailsRepo.getViewModel().isLocalPurchase() && detailsRepo.getNextStateModel().isLocalPurchase();
    }

    public ArrayList<IndentStateModel> getLpStateModels(){
        return detailsRepo.getLpStateModels();
    }

    public String getStatusInfo(){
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

    /**
     * Returns the repo's boolean result unchanged, so the caller learns whether the quantity
     * change was accepted.
     */
    public boolean changeQuantity(int position, double quantity) {
        return detailsRepo.changeQuantity(position, quantity);
    }

    public void forceCloseItem(int position) {
        detailsRepo.forceCloseItem(position);
    }

    public void forceClose(String reason) {
        detailsRepo.forceClose(reason);
    }

    public void requestRejection(String comments) {
        // Rejection and approval share requestNextAction: rejection sends false, status 0 and the
        // comments, while approval sends true, the chosen status and null comments.
        detailsRepo.requestNextAction(false, 0,comments);
    }

    public void requestApproval(int status) {
        detailsRepo.requestNextAction(true, status,null);
    }

    public void requestLocalPurchase() {
        detailsRepo.requestLocalPurchase();
    }
}
