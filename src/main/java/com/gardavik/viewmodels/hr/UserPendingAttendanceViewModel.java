/*
 * Gives a user's pending attendance screen a view model over one repository: getters return the
 * repository's MutableLiveData for the pending list, a PriorityModel state list and failure
 * messages, and two void methods start repository requests. The repository is the only state, so
 * results arrive only through that LiveData.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.repos.hr.attendance.UserPendingAttendanceRepo;

import java.util.ArrayList;
import java.util.List;

public class UserPendingAttendanceViewModel extends ViewModel {

    UserPendingAttendanceRepo userPendingAttendanceRepo;

    public UserPendingAttendanceViewModel(UserPendingAttendanceRepo userPendingAttendanceRepo) {
        this.userPendingAttendanceRepo = userPendingAttendanceRepo;
    }

    public MutableLiveData<List<UserPendingAttendanceModel>> getPendingAttendanceListMutable() {
        return userPendingAttendanceRepo.getUserPendingAttendanceListMutable();
    }

    /**
     * Page, date range, status and search are forwarded unchanged; the repository call is
     * getUserAttendanceList, with no validation done here.
     */
    public void getRequestList(Context context, int page, String fromDate, String toDate,String statusId,String search) {
        userPendingAttendanceRepo.getUserAttendanceList(context, page, fromDate, toDate,statusId,search);
    }

    /**
     * Returns nothing; the PriorityModel list is read through getHitRecruitmentGetStates, which
     * returns the repository's LiveData.
     */
    public void hitRecruitmentGetStates(Context context) {
        userPendingAttendanceRepo.getRecruitmentGetStates(context);
    }

    public MutableLiveData<ArrayList<PriorityModel>> getHitRecruitmentGetStates() {
        return userPendingAttendanceRepo.getUserRecruitmentGetStatesListMutable();
    }

    public MutableLiveData<String> getOnFailedMutable(){
        return userPendingAttendanceRepo.getOnFailedMutable();
    }

    /**
     * Supplies the repository to new instances, which default ViewModel creation cannot.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private UserPendingAttendanceRepo userPendingAttendanceRepo;
        public Factory(UserPendingAttendanceRepo userPendingAttendanceRepo) {
            this.userPendingAttendanceRepo = userPendingAttendanceRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a UserPendingAttendanceViewModel for any requested class; the cast to T is
            // unchecked, so request only this class.
            return (T) new UserPendingAttendanceViewModel(userPendingAttendanceRepo);
        }
    }
}
