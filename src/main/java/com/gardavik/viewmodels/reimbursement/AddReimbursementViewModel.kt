package com.gardavik.viewmodels.reimbursement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.repos.reimbursement.AddReimbursementRepo

import java.util.ArrayList

/**
 * Pass-through to AddReimbursementRepo for adding a reimbursement and an OD's expenses: the bill
 * types, the voucher setting, and the upload of the bills' photos followed by the claim itself.
 * addSuccessMessageMutable receives "Success" or "Failed".
 */
class AddReimbursementViewModel(private val addReimbursementRepo: AddReimbursementRepo) : ViewModel() {
    val billTypeListMutable: MutableLiveData<ArrayList<BillTypeModel>> = addReimbursementRepo.billTypeListMutable
    val addSuccessMessageMutable: MutableLiveData<String> = addReimbursementRepo.successAddReimburseMutable
    val voucherConfigMutable: MutableLiveData<Boolean> = addReimbursementRepo.voucherConfigMutable

    /**
     * callerType 1 asks for the types that can be claimed against the OD odId.
     */
    fun getBillTypeListApiCall(odId: String, callerType: Int) {
        addReimbursementRepo.getReimbursementTypeApiCall(odId, callerType)
    }

    fun callVoucherConfigApiCall() {
        addReimbursementRepo.getConfigApiCall()
    }

    fun uploadBillApiCall(billList: ArrayList<BillModel>, appliedOn: String, appliedFromDate: String,
                          appliedToDate: String, voucher: String?) {
        addReimbursementRepo.uploadBillPhoto(billList, 0, appliedOn, appliedFromDate, appliedToDate, voucher)
    }

    fun uploadBillApiCallV2(isEditable: Boolean, billList: ArrayList<BillModel>, appliedOn: String, appliedFromDate: String,
                            appliedToDate: String, odId: String, expenseId: String) {
        addReimbursementRepo.uploadBillPhotoV2(isEditable, billList, 0, appliedOn, appliedFromDate, appliedToDate, odId, expenseId)
    }

    class Factory(private val addReimbursementRepo: AddReimbursementRepo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddReimbursementViewModel(addReimbursementRepo) as T
        }
    }
}
