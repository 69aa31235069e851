/*
 * Connects an attendance screen to MyTeamRepo. The hit methods pass a Context plus paging, month,
 * year, date or site filters straight to the repo. The get methods hand back the repo's own
 * MutableLiveData holders, so callers read results by observing those holders rather than from
 * return values. The ViewModel keeps no state of its own, and the nested Factory builds it around
 * a supplied repo.
 */
package com.gardavik.viewmodels.myTeam

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.myTeam.DailyAttendanceModel
import com.gardavik.models.myTeam.MyTeamResponseModel
import com.gardavik.repos.myTeam.MyTeamRepo

import java.util.ArrayList

class MyTeamViewModel(private val myTeamRepo: MyTeamRepo) : ViewModel() {
    fun hitMyTeamAttendanceApi(context: Context, pageNo: Int, pageSize: Int, month: Int, year: Int,site_id:Int) {
        myTeamRepo.hitMyTeamAttendanceApi(context, pageNo, pageSize, month, year,site_id)
    }

    /**
     * Returns the repo's holder reference itself, so every screen observing it shares one value
     * and sees any later post to it.
     */
    fun getMyTeamAttendanceResponse(): MutableLiveData<MyTeamResponseModel> {
        return myTeamRepo.myTeamResponseMutable
    }
    fun getSiteListResponse(): MutableLiveData<ArrayList<UserIdNameModel>> {
        return myTeamRepo.sitesListMutable
    }

    fun hitMyTeamDailyAttendanceApi(context: Context, pageNo: Int, pageSize: Int,date:String) {
        myTeamRepo.hitMyTeamDailyAttendanceApi(context, pageNo, pageSize,date)
    }
    fun hitSiteListApi(context: Context,site_id:Int) {
        myTeamRepo.getSelectSitesFilterList(context,site_id)

    }

    fun getMyTeamDailyAttendanceResponse(): MutableLiveData<DailyAttendanceModel> {
        return myTeamRepo.myTeamDailyAttendanceResponseMutable
    }
    /**
     * Unlike the attendance call above, this one takes no site filter and forwards only paging,
     * month and year.
     */
    fun hitAllEmployeeListApi(context: Context, pageNo: Int, pageSize: Int, month: Int, year: Int) {
        myTeamRepo.hitGetAllEMployeeListApi(context, pageNo, pageSize, month, year)
    }

    /**
     * create ignores modelClass and always builds a MyTeamViewModel, so this factory must only be
     * asked for that class, because the unchecked cast to T does not check the type at this point.
     */
    class Factory(private val myTeamRepo: MyTeamRepo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MyTeamViewModel(myTeamRepo) as T
        }
    }
}
