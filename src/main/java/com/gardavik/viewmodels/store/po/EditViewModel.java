/*
 * Lets the user edit a PO held by the EditRepo singleton. Setters for TCS, freight type, freight
 * and freight GST edit the whole order. Per-item quantity, price, discount, GST, packing and
 * freight changes are addressed by list position, and taxes can be added, edited by position or
 * removed. None of these calls returns a value. Any recalculated total, update-enable flag, item
 * and tax lists show up only through the LiveData exposed here. updatePoDetails submits the edited
 * PO, and errors and progress come back through the error and content-status LiveData. getFromTab
 * reports which list tab opened the editor.
 */
package com.gardavik.viewmodels.store.po;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.po.PoFreightModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoTaxModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.po.EditRepo;

import java.util.List;

public class EditViewModel extends ViewModel{
    private EditRepo editRepo;

    public EditViewModel() {
        editRepo = EditRepo.getInstance();
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return editRepo.getAppRootModelMutable();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return editRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return editRepo.getErrorMutable();
    }

    public PoViewModel getPoViewModel() {
        return editRepo.getPoViewModel();
    }

    public int getFromTab(){
        return editRepo.getFromTab();
    }

    /**
     * The accessor is named getTotalAmount but returns the repo's total-amount LiveData, not a
     * number, so callers must observe it.
     */
    public MutableLiveData<Double> getTotalAmount() {
        return editRepo.getTotalAmountMutable();
    }

    public MutableLiveData<Boolean> getEnableUpdateMutable(){
        return editRepo.getEnableUpdateMutable();
    }

    public MutableLiveData<List<PoItemModel>> getPoItemModelsMutable() {
        return editRepo.getPoItemModelsMutable();
    }

    public MutableLiveData<List<PoTaxModel>> getPoTaxModelsMutable() {
        return editRepo.getPoTaxModelsMutable();
    }

    public void setTcsAmount(double tcsAmount){
        editRepo.setTcsAmount(tcsAmount);
    }

    public void setFreightTypeModel(final PoFreightModel freightTypeModel){
        editRepo.setFreightTypeModel(freightTypeModel);
    }

    public void setFreight(final double freight){
        editRepo.setFreight(freight);
    }

    public void setFreightGst(final double freightGst){
        editRepo.setFreightGst(freightGst);
    }

    /**
     * The position indexes the tax list published by getPoTaxModelsMutable; it is passed to the
     * repo unchanged.
     */
    public void changeTaxValue(int position, double value){
        editRepo.changeTaxValue(position,value);
    }

    public void addTax(PoTaxModel poTaxModel){
        editRepo.addTax(poTaxModel);
    }

    /**
     * Removing a tax can shift later positions, so callers should take positions from the tax list
     * published after the removal.
     */
    public void removeTax(int position) {
        editRepo.removeTax(position);
    }

    /**
     * Each item setter below passes the item's position in the list from getPoItemModelsMutable,
     * plus the new value, to the repo unchanged.
     */
    public void changeItemQuantity(int position, double quantity){
        editRepo.changeItemQuantity(position,quantity);
    }

    public void changeItemPrice(int position, double rate){
        editRepo.changeItemPrice(position,rate);

    }

    public void changeItemDiscount(int position, double discount) {
        editRepo.changeItemDiscount(position,discount);
    }

    public void changeItemGst(int position, double gst) {
        editRepo.changeItemGst(position,gst);
    }

    public void changeItemPAndF(int position, double pAndF) {
        editRepo.changeItemPAndF(position,pAndF);
    }

    public void changeItemFreight(int position, double freight) {
        editRepo.changeItemFreight(position,freight);
    }

    public void changeItemFreightGST(int position, double freightGst) {
        editRepo.changeItemFreightGST(position,freightGst);
    }

    /**
     * Submits whatever state the repo holds, so all pending edits must already have been forwarded
     * through the setters above.
     */
    public void updatePoDetails() {
        editRepo.updatePoDetails();
    }

    /**
     * The repo getter is named getPoFreightModelsMutable; this is the list the freight type passed
     * to setFreightTypeModel is chosen from.
     */
    public MutableLiveData<List<PoFreightModel>> getFreightModelsMutable() {
        return editRepo.getPoFreightModelsMutable();
    }
}
