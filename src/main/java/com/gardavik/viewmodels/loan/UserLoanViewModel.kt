package com.gardavik.viewmodels.loan

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.ContentStatusModel
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.InitialButtonStateModel
import com.gardavik.models.loan.LoanInterestModel
import com.gardavik.models.loan.LoanMonthlyInstallmentModel
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.models.loan.LoanTrailModel
import com.gardavik.models.loan.RepaymentModeModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.repos.loan.UserLoanRepo

import java.util.ArrayList

/**
 * Pass-through to UserLoanRepo: each hit call starts a request and its result arrives in the
 * repo's LiveData, exposed here under the same name.
 */
class UserLoanViewModel(private val userLoanRepo: UserLoanRepo) : ViewModel() {
    val userLoanListMutable: MutableLiveData<ArrayList<UserLoanModel>> = userLoanRepo.userLoanListMutable
    val loanTrailMutable: MutableLiveData<ArrayList<LoanTrailModel>> = userLoanRepo.loanTrailMutable
    val docTypeListMutable: MutableLiveData<ArrayList<UserIdNameModel>> = userLoanRepo.docTypeListMutable
    val paymentModeMutable: MutableLiveData<ArrayList<UserIdNameModel>> = userLoanRepo.paymentModeMutable
    val repaymentModeTypeMutable: MutableLiveData<ArrayList<RepaymentModeModel>> = userLoanRepo.repaymentModeTypeMutable
    val loanInterestMutableList: MutableLiveData<ArrayList<LoanInterestModel>> = userLoanRepo.loanInterestMutableList
    val initialButtonStateMutable: MutableLiveData<ArrayList<InitialButtonStateModel>> = userLoanRepo.initialButtonStateMutable
    val appliedLoanDetailsMutable: MutableLiveData<UserLoanModel> = userLoanRepo.appliedLoanDetailsMutable
    val loanRepaymentByIdMutable: MutableLiveData<ArrayList<LoanTableModel>> = userLoanRepo.loanRepaymentByIdMutable
    val monthlyInstallmentMutable: MutableLiveData<ArrayList<LoanMonthlyInstallmentModel>> = userLoanRepo.monthlyInstallmentMutable
    val deleteDocumentMutable: MutableLiveData<ContentStatusModel> = userLoanRepo.deleteDocumentMutable
    val loanCreatedApiMutable: MutableLiveData<ContentStatusModel> = userLoanRepo.loanCreatedApiMutable

    fun hitUserLoanListApi(context: Context, engineEntityId: String, userType: String) {
        userLoanRepo.hitUserLoanListApi(context, engineEntityId, userType)
    }

    fun hitLoanTrailApi(context: Context, id: String, engineEntityId: String) {
        userLoanRepo.hitLoanTrailApi(context, id, engineEntityId)
    }

    fun hitGetDocTypeListApi(context: Context, engineEntityId: String) {
        userLoanRepo.hitGetDocTypeListApi(context, engineEntityId)
    }

    fun hitGetPaymentModeApi(context: Context, engineEntityId: String) {
        userLoanRepo.hitGetPaymentModeApi(context, engineEntityId)
    }

    fun hitGetRepaymentModeTypeApi(context: Context, engineEntityId: String) {
        userLoanRepo.hitGetRepaymentModeTypeApi(context, engineEntityId)
    }

    fun hitGetInterestApplyUserLoanApi(context: Context, engineEntityId: String) {
        userLoanRepo.hitGetInterestApplyUserLoanApi(context, engineEntityId)
    }

    fun hitInitialButtonStateApi(context: Context, engineEntityId: String) {
        userLoanRepo.hitInitialButtonStateApi(context, engineEntityId)
    }

    fun hitAppliedLoanDetailsApi(context: Context, engineEntityId: String, loanId: String, userType: String) {
        userLoanRepo.hitAppliedLoanDetailsApi(context, engineEntityId, loanId, userType)
    }

    fun hitLoanRepaymentById(context: Context, id: String, engineEntityId: String) {
        userLoanRepo.hitLoanRepaymentById(context, id, engineEntityId)
    }

    fun hitCalculateLoanApi(context: Context, amount: Double, installments: Int, rate: String, interestTypeId: Int) {
        userLoanRepo.hitCalculateLoanApi(context, amount, installments, rate, interestTypeId)
    }

    fun hitDeleteDocumentApi(context: Context, userType: String, fileLoanModel: FileLoanModel) {
        userLoanRepo.hitDeleteDocumentApi(context, userType, fileLoanModel)
    }

    fun hitCreateLoanApi(
        context: Context, amountRequiredOn: String, interestRate: String, installmentAmount: String,
        requestAmount: String, repaymentStartDate: String, repaymentEndDate: String, reason: String,
        files: ArrayList<FileLoanModel>, engineEntityId: String, noOfInstallment: String, documentTypeId: String,
        paymentModeId: String, buttonId: String, repaymentTypeId: String, loanId: String, isUpdate: Boolean,
        interestTypeId: String, loanInterestRateId: String, empId: String, userType: String,
        requestedAmount: String, isNextStateIsInitial: Boolean
    ) {
        userLoanRepo.hitCreateLoanApi(
            context, amountRequiredOn, interestRate, installmentAmount, requestAmount, repaymentStartDate,
            repaymentEndDate, reason, files, engineEntityId, noOfInstallment, documentTypeId, paymentModeId,
            buttonId, repaymentTypeId, loanId, isUpdate, interestTypeId, loanInterestRateId, empId, userType,
            requestedAmount, isNextStateIsInitial
        )
    }

    class Factory(private val userLoanRepo: UserLoanRepo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UserLoanViewModel(userLoanRepo) as T
        }
    }
}
