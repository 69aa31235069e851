/*
 * Exposes one HR request repository for a paged, filtered leave request list: two getters return
 * the repository's MutableLiveData for the list and failure messages, and getRequestList forwards
 * its arguments to getLeaveRequestList.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.hr.LeaveModel;
import com.gardavik.repos.hr.HRRequestListRepo;

import java.util.List;

public class RequestListViewModel extends ViewModel {

    HRRequestListRepo requestListRepo;

    public RequestListViewModel(HRRequestListRepo requestListRepo) {
        this.requestListRepo = requestListRepo;
    }

    public MutableLiveData<List<LeaveModel>> getRequestListMutable() {
        return requestListRepo.getRequestListMutable();
    }

    /**
     * month and year are ints while leaveType, search, siteId and apr_status are strings, all
     * passed unchanged with no checks here.
     */
    public void getRequestList(Context context,int page, int month ,int year,String leaveType,String search,String siteId,String apr_status) {
        requestListRepo.getLeaveRequestList(context, page, month,year,leaveType,search,siteId,apr_status);
    }

    public MutableLiveData<String> getOnFailedMutable(){
        return requestListRepo.getOnFailedMutable();
    }


    /**
     * Lets ViewModelProvider construct the view model with its repository argument.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private HRRequestListRepo requestListRepo;

        public Factory(HRRequestListRepo requestListRepo) {
            this.requestListRepo = requestListRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a RequestListViewModel for any requested class through an unchecked cast.
            return (T) new RequestListViewModel(requestListRepo);
        }
    }
}
