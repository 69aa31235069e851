package com.gardavik.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.holiday.HolidaysOfEmployee;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.repos.hr.HolidayListRepo;

import java.util.ArrayList;

/**
 * Takes its repo through the constructor, so it must be created via Factory. Results come back
 * through the LiveData the repo owns.
 */
public class HolidayListViewModel extends ViewModel {
    private HolidayListRepo holidayListRepo;

    public HolidayListViewModel(HolidayListRepo holidayListRepo) {
        this.holidayListRepo = holidayListRepo;
    }

    public void hitHolidayListApiNew(Context context, String userType) {
        holidayListRepo.hitAllHolidayListApiNew(context, userType);
    }

    public MutableLiveData<ArrayList<HolidaysOfEmployee>> getHolidayListMutableNew() {
        return holidayListRepo.getHolidayListMutableNew();
    }

    public MutableLiveData<String> getOnFailedMutableNew() {
        return holidayListRepo.getHolidayOnFailedMutableNew();
    }

    public void hitLoginBannerImageApi(Context context) {
        holidayListRepo.hitLoginBannerImageApi(context);
    }

    public MutableLiveData<LoginImageBannerModel> getLoginBannerImageMutable() {
        return holidayListRepo.getLoginImageBannerModelMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {
        private HolidayListRepo holidayListRepo;

        public Factory(HolidayListRepo holidayListRepo) {
            this.holidayListRepo = holidayListRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new HolidayListViewModel(holidayListRepo);
        }
    }
}
