/*
 * Backs OD request screens with one repository: getters hand out its MutableLiveData for the
 * request list, the expense list, live tracking points and failure messages, and three void
 * methods forward paging and filter arguments to repository calls. Since those calls return
 * nothing, results reach the UI only through the shared LiveData objects.
 */
package com.gardavik.viewmodels.hr;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.LiveTrackingModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.repos.hr.attendance.ODRequestRepo;

import java.util.ArrayList;
import java.util.List;

public class ODRequestViewModel extends ViewModel {

    ODRequestRepo requestListRepo;

    public ODRequestViewModel(ODRequestRepo requestListRepo) {
        this.requestListRepo = requestListRepo;
    }

    public MutableLiveData<List<ODRequestModel>> getRequestListMutable() {
        return requestListRepo.getRequestListMutable();
    }

    public MutableLiveData<List<ODRequestModel>> getODExpenseListMutable() {
        return requestListRepo.getOdExpenseListMutable();
    }

    public MutableLiveData<ArrayList<LiveTrackingModel>> getLiveTrackingListMutable() {
        return requestListRepo.getLiveTrackingListMutable();
    }

    /**
     * Arguments go through in the order the repository takes them; siteId is a filter this call
     * has that getODExpenseListList lacks.
     */
    public void getRequestList(Context context, int page, String fromDate, String toDate, String userType, String status,String search,String siteId) {
        requestListRepo.getODRequestList(context, page, fromDate, toDate, userType, status,search,siteId);
    }

    public void getODExpenseListList(Context context, int page, String fromDate, String toDate, String userType, String status,String search) {
        requestListRepo.getODExpenseListList(context, page, fromDate, toDate, userType, status,search);
    }

    /**
     * odID is passed as given, with no null or empty check here.
     */
    public void hitLiveTrackingAPI(Context context, String odID) {
        requestListRepo.hitLiveTrackingAPI(context, odID);
    }

    public MutableLiveData<String> getOnFailedMutable(){
        return requestListRepo.getOnFailedMutable();
    }

    public static class Factory implements ViewModelProvider.Factory {

        private ODRequestRepo requestListRepo;

        public Factory(ODRequestRepo requestListRepo) {
            this.requestListRepo = requestListRepo;
        }


        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new ODRequestViewModel(requestListRepo);
        }
    }
}
