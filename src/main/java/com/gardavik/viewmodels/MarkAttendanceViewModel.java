package com.gardavik.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.repos.daoRepos.AttendanceOfflineRepo;

import java.io.File;

/**
 * A thin pass-through to AttendanceOfflineRepo: the day's attendance details (checked in or not,
 * which work types are allowed, times) come back on the repo's LiveData.
 */
public class MarkAttendanceViewModel extends ViewModel {

    private final AttendanceOfflineRepo attendanceOfflineRepo;

    public MarkAttendanceViewModel(AttendanceOfflineRepo attendanceOfflineRepo) {
        this.attendanceOfflineRepo = attendanceOfflineRepo;
    }

    /**
     * attendanceDate is the UTC time of the request; callerType 2 also reports a failed call on
     * getOnFailedMutable.
     */
    public void hitAttendanceDetailsApi(Context context, String attendanceDate, File mySingleUserFile, int callerType, String todayDate) {
        attendanceOfflineRepo.getAttendanceDetails(context, attendanceDate, mySingleUserFile, callerType, todayDate);
    }

    public MutableLiveData<AttendanceDetailsModel> getMutableAttendanceDetailsModel() {
        return attendanceOfflineRepo.getMutableAttendanceDetailsModel();
    }

    public MutableLiveData<String> getOnErrorMutable() {
        return attendanceOfflineRepo.getOnErrorMutable();
    }

    public MutableLiveData<Boolean> getOnFailedMutable() {
        return attendanceOfflineRepo.getOnFailedMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {

        private final AttendanceOfflineRepo attendanceOfflineRepo;

        public Factory(AttendanceOfflineRepo attendanceOfflineRepo) {
            this.attendanceOfflineRepo = attendanceOfflineRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new MarkAttendanceViewModel(attendanceOfflineRepo);
        }
    }
}
