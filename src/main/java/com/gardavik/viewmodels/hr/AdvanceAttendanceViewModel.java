/*
 * Exposes attendance operations of one repository to the UI as a lifecycle-aware view model. Each
 * getter hands back the repository's own MutableLiveData, and each void method forwards its
 * arguments to a repository call and returns nothing. The repository is the only state held here,
 * so every result lives in that repository and is seen by every view model built on the same
 * instance. A screen therefore observes a getter's LiveData and calls a trigger separately. The
 * nested Factory lets ViewModelProvider build this view model with that repository.
 */
package com.gardavik.viewmodels.hr;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.facerecognition.model.EmpDetailModel;
import com.gardavik.facerecognition.model.EmployeeModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.repos.AdvancedAttendanceRepo;

import java.util.ArrayList;
import java.util.List;

public class AdvanceAttendanceViewModel extends ViewModel {

    /**
     * Sole collaborator: every method delegates to it, and the LiveData objects returned below
     * belong to it, not to this view model.
     */
    private AdvancedAttendanceRepo advancedAttendanceRepo;

    public AdvanceAttendanceViewModel(AdvancedAttendanceRepo advancedAttendanceRepo) {
        this.advancedAttendanceRepo = advancedAttendanceRepo;
    }

    public MutableLiveData<ContentStatusModel> getFileUploadedStatusObserver() {
        return advancedAttendanceRepo.getFileUploadedStatusObserver();
    }

    public MutableLiveData<EmpDetailModel> getAttendanceEmpObserver() {
        return advancedAttendanceRepo.getAttendanceEmpObserver();
    }

    public MutableLiveData<List<AdvanceAttendance>> getAllAttendanceMutable() {
        return advancedAttendanceRepo.getAllAttendanceMutable();
    }

    /**
     * The public name differs from the repository method it calls,
     * getLastEmpAttendanceFromDBMutable, so search by both names when tracing callers.
     */
    public MutableLiveData<AdvanceAttendance> getLastEmpAttendanceDBObserver() {
        return advancedAttendanceRepo.getLastEmpAttendanceFromDBMutable();
    }

    public MutableLiveData<AdvanceAttendance> getLastOfflineAttendanceFromDBObserver() {
        return advancedAttendanceRepo.getLastOfflineAttendanceFromDBMutable();
    }

    /**
     * Returns void, so any result this produces can only reach callers through the repository's
     * LiveData, not through this call.
     */
    public void getLastEmpAttendance(String empCode) {
        advancedAttendanceRepo.getLastEmpAttendanceFromDB(empCode);
    }

    public MutableLiveData<AdvanceAttendance> getMarkAttendanceStatus() {
        return advancedAttendanceRepo.getMarkAttendanceStatus();
    }

    public void getLasOfflineAttendance() {
        advancedAttendanceRepo.getLastOfflineAttendance();
    }

    public void insertAttendance(AdvanceAttendance advanceAttendance) {
        advancedAttendanceRepo.insertAttendanceDB(advanceAttendance);
    }

    /**
     * All four arguments pass through unchanged, with no null or bounds checks here, so any check
     * of fileModelArrayListPosition against fileModel happens in the caller or the repository.
     */
    public void uploadImagesFileToServer(ArrayList<FileModel> fileModel, String empId, ArrayList<EmployeeModel> removeEmpList, int fileModelArrayListPosition) {
        advancedAttendanceRepo.uploadImageFileToServer(fileModel, empId, removeEmpList, fileModelArrayListPosition);
    }

    public void getAllAttendanceFromDB() {
        advancedAttendanceRepo.getAllAttendanceFromDB();
    }

    /**
     * Coordinates and the two strings are forwarded exactly as given; no formatting of createdOn
     * or ipAddress happens here, so the caller decides their format.
     */
    public void requestAdvanceAttendance(long id, String empCode, double latitude, double longitude,
                                         String createdOn, String ipAddress) {
        advancedAttendanceRepo.requestAdvancedAttendance(id, empCode, latitude, longitude, createdOn, ipAddress);
    }

    /**
     * Needed because ViewModelProvider's default creation has no way to pass the repository
     * argument into the constructor.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private AdvancedAttendanceRepo advancedAttendanceRepo;

        public Factory(AdvancedAttendanceRepo advancedAttendanceRepo) {
            this.advancedAttendanceRepo = advancedAttendanceRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds an AdvanceAttendanceViewModel whatever modelClass names; the cast to T is
            // unchecked, so request only this class from a provider using this factory.
            return (T) new AdvanceAttendanceViewModel(advancedAttendanceRepo);
        }
    }

}
