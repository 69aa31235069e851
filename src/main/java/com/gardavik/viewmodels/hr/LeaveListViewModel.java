/*
 * Gives leave screens a view model over one leave repository: getters return the repository's
 * MutableLiveData for leaves, leave types, totals, consumed and remaining leave and failure
 * messages, and two void methods start repository requests. No state is kept besides the
 * repository, so results reach the UI only through those LiveData objects.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.LeaveInfoModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.repos.hr.LeaveListRepo;

import java.util.ArrayList;
import java.util.List;

public class LeaveListViewModel extends ViewModel {

    LeaveListRepo leaveListRepo;

    public LeaveListViewModel(LeaveListRepo leaveListRepo) {
        this.leaveListRepo = leaveListRepo;
    }

    public MutableLiveData<List<LeaveModel>> getLeaveListMutable() {
        return leaveListRepo.getLeaveListMutable();
    }

    /**
     * Context, month, year and leave type pass through unchanged; no range check on month or year
     * happens here, so out-of-range values reach the repository as given.
     */
    public void getLeaveListApiCall(Context context,int month, int year,String leaveType) {
        leaveListRepo.getLeaveList(context,month,year,leaveType);
    }

    /**
     * Takes no filters, unlike getLeaveListApiCall, and returns nothing to the caller.
     */
    public void hitLeaveTYpeListApiCall() {
        leaveListRepo.hitLeaveTypeListApi();
    }

    public MutableLiveData<ArrayList<LeaveTypeModel>> getLeaveTypeListMutable() {
        return leaveListRepo.getLeaveTypeListMutable();
    }

    public MutableLiveData<LeaveInfoModel> getTotalLeaveMutable() {
        return leaveListRepo.getTotalLeaveMutable();
    }

    public MutableLiveData<List<LeaveTypeModel>> getConsumeLeaveMutable() {
        return leaveListRepo.getConsumeLeaveMutable();
    }

    public MutableLiveData<ArrayList<LeaveTypeModel>> getRemainLeaveMutable() {
        return leaveListRepo.getRemainLeaveMutable();
    }

    public MutableLiveData<String> getOnFailedMutable(){
        return leaveListRepo.getOnFailedMutable();
    }

    /**
     * Supplies the repository to new instances, which the default no-argument ViewModel creation
     * cannot do.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private LeaveListRepo leaveListRepo;

        public Factory(LeaveListRepo requestListRepo) {
            this.leaveListRepo = requestListRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a LeaveListViewModel for any requested class; the cast to T is unchecked, so
            // use this factory only for this view model.
            return (T) new LeaveListViewModel(leaveListRepo);
        }
    }
}
