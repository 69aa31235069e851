/*
 * Backs the trip entry screen with the TripRepo singleton's supplier PO, the current supplier item
 * and a content-status LiveData. addTrip passes the separate form fields, with quantity still a
 * string, and the attached files to the repo's createTrip. addMrn passes a prebuilt JSON request
 * instead. Submissions return nothing, and their outcome appears on the content-status LiveData,
 * which resetContentStatus clears.
 */
package com.gardavik.viewmodels.store.mrn;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.mrn.SupplierItemModel;
import com.gardavik.models.store.mrn.SupplierPoModel;
import com.gardavik.repos.store.mrn.TripRepo;

import java.util.ArrayList;

import org.json.JSONObject;

public class TripViewModel extends ViewModel{

    private TripRepo tripRepo;

    public TripViewModel() {
        tripRepo = TripRepo.getInstance();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return tripRepo.getContentStatusModelMutable();
    }

    public SupplierPoModel getViewModel() {
        return tripRepo.getViewModel();
    }

    public SupplierItemModel getItemModel() {
        return tripRepo.getItemModel();
    }

    /**
     * Quantity stays a String and is not parsed here, so any numeric validation happens outside
     * this class.
     */
    public void addTrip(final String govNumber, String truckNumber, String transportNumber, String quantity,
                        String challanNo, String remarks, ArrayList<FileModel> fileModels){
        tripRepo.createTrip(govNumber,truckNumber,transportNumber,quantity,challanNo,remarks,fileModels);
    }

    public void addMrn(final JSONObject jsonRequest, final ArrayList<FileModel> fileModels){
        tripRepo.createMrn(jsonRequest,fileModels);
    }

    public void resetContentStatus(){
        tripRepo.resetContentStatusModel();
    }

}
