/*
 * Serves pending and missed attendance screens through one repository: getters return its
 * MutableLiveData for a user's pending attendance, all missed attendance, a PriorityModel list and
 * failure messages, and void methods start repository requests with paging and filter arguments.
 * No data is kept here beyond the repository reference, so results reach the UI only through that
 * shared LiveData.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.MissAttendanceModel;
import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.repos.hr.attendance.PendingAttendanceRepo;

import java.util.ArrayList;
import java.util.List;

public class PendingAttendanceViewModel extends ViewModel {

    PendingAttendanceRepo attendanceRepo;

    public PendingAttendanceViewModel(PendingAttendanceRepo attendanceRepo) {
        this.attendanceRepo = attendanceRepo;
    }

    public MutableLiveData<List<UserPendingAttendanceModel>> getPendingAttendanceListMutable() {
        return attendanceRepo.getUserPendingAttendanceListMutable();
    }

    public MutableLiveData<List<MissAttendanceModel>> getAllMissAttendanceListMutable() {
        return attendanceRepo.getAllMissAttendanceListMutable();
    }

    /**
     * Takes only a start date and search text, unlike getAllMissRequestList, which adds page size,
     * end date, site and status.
     */
    public void getMissRequestList(Context context, int page, String fromDate, String search) {
        attendanceRepo.getUserMissAttendanceList(context, page, fromDate,search);
    }

    /**
     * Arguments are forwarded in the same order; pageNo and pageSize are both ints, so swapping
     * them compiles without error.
     */
    public void getAllMissRequestList(Context context, int pageNo, int pageSize, String fromDate, String toDate,String search,String siteId, String statusId){
        attendanceRepo.getAllMissAttendanceList(context,pageNo,pageSize,fromDate,toDate,search,siteId,statusId);
    }

    public MutableLiveData<String> getOnFailedMutable(){
        return attendanceRepo.getOnFailedMutable();
    }

    /**
     * Triggers the repository's state lookup and returns nothing; getHitRecruitmentGetStates
     * returns the repository's PriorityModel list LiveData.
     */
    public void hitRecruitmentGetStates(Context context) {
        attendanceRepo.getRecruitmentGetStates(context);
    }

    public MutableLiveData<ArrayList<PriorityModel>> getHitRecruitmentGetStates() {
        return attendanceRepo.getUserRecruitmentGetStatesListMutable();
    }


    /**
     * Hands the repository to each new instance, which ViewModelProvider's default creation cannot
     * do.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private PendingAttendanceRepo attendanceRepo;
        public Factory(PendingAttendanceRepo attendanceRepo) {
            this.attendanceRepo = attendanceRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a PendingAttendanceViewModel for any requested class through an unchecked
            // cast, so use this factory only for this view model.
            return (T) new PendingAttendanceViewModel(attendanceRepo);
        }
    }
}
