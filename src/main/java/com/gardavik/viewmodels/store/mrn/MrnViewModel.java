/*
 * Supports the MRN creation screen by exposing the CreateRepo singleton's PO view model, the
 * current PO item and a content-status LiveData. It forwards trip and MRN creation requests, each
 * a JSON request plus attached files, to the repo. Outcomes are observed through the
 * content-status LiveData, which resetContentStatus clears before a new submission.
 */
package com.gardavik.viewmodels.store.mrn;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.repos.store.mrn.CreateRepo;

import java.util.ArrayList;

import org.json.JSONObject;

public class MrnViewModel extends ViewModel{

    private CreateRepo createRepo;

    public MrnViewModel() {
        createRepo = CreateRepo.getInstance();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return createRepo.getContentStatusModelMutable();
    }

    public PoViewModel getViewModel() {
        return createRepo.getViewModel();
    }

    public PoItemModel getItemModel() {
        return createRepo.getItemModel();
    }

    /**
     * The public name is addTrip, but it calls the repo's createTrip with the same JSON and files.
     */
    public void addTrip(final JSONObject jsonRequest, final ArrayList<FileModel> fileModels){
        createRepo.createTrip(jsonRequest,fileModels);
    }

    public void addMrn(final JSONObject jsonRequest, final ArrayList<FileModel> fileModels){
        createRepo.createMrn(jsonRequest,fileModels);

    }

    public void resetContentStatus(){
        createRepo.resetContentStatusModel();
    }
}
