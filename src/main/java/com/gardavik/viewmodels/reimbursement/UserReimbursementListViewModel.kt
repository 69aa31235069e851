package com.gardavik.viewmodels.reimbursement

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.models.taskmanagement.TaskTrailModel
import com.gardavik.repos.reimbursement.ReimbursementRepo

import java.util.ArrayList

/**
 * Pass-through to ReimbursementRepo for the reimbursement lists, a claim's trail and its details;
 * the results arrive in the repo's LiveData, exposed here under the same names.
 */
class UserReimbursementListViewModel(private val reimbursementRepo: ReimbursementRepo) : ViewModel() {
    val reimbursementListMutable: MutableLiveData<ArrayList<ReimbursementModel>> =
        reimbursementRepo.reimbursementListMutable
    val pendingReimbursementListMutable: MutableLiveData<ArrayList<ReimbursementModel>> =
        reimbursementRepo.pendingReimbursementListMutable
    val reimbursementTrailMutable: MutableLiveData<ArrayList<TaskTrailModel>> =
        reimbursementRepo.reimbursementTrailMutable
    val reimbursementDetailsMutable: MutableLiveData<ReimbursementModel> =
        reimbursementRepo.reimbursementDetailsMutable

    /**
     * fromDate is the month as "MMM-yyyy"; an empty siteId means the user's own site.
     */
    fun getReimbursementApi(context: Context, fromDate: String, callerType: String, isPending: Boolean, siteId: String) {
        reimbursementRepo.getReimbursementListApiCall(context, fromDate, callerType, isPending, siteId)
    }

    fun getReimbursementTrailApiCall(reimbursementId: String, callerType: String, siteId: String) {
        reimbursementRepo.getReimbursementTrailApiCall(reimbursementId, callerType, siteId)
    }

    fun getReimbursementDetailsByIdApiCall(reimbursementId: String, callerType: String) {
        reimbursementRepo.getReimbursementDetailsByIdApiCall(reimbursementId, callerType)
    }

    class Factory(private val reimbursementRepo: ReimbursementRepo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UserReimbursementListViewModel(reimbursementRepo) as T
        }
    }
}
