package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.entities.DieselSyncFileModel;

import java.util.List;

@Dao
public interface DieselSyncFilesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addDieselFiles(DieselSyncFileModel dieselSyncFileModel);

    @Query("update dieselSyncFiles set issueSlipId = :issueSlipId where equipmentId = :equipmentId and issuedOnAt = :issuedOnAt")
    void updateIssueSlipIdForEquipment(long issueSlipId, int equipmentId, String issuedOnAt);

    @Query("update dieselSyncFiles set issueSlipId = :issueSlipId where forEmployee and personId = :personId and issuedOnAt = :issuedOnAt")
    void updateIssueSlipIdForEmployee(long issueSlipId, int personId, String issuedOnAt);

    @Query("update dieselSyncFiles set issueSlipId = :issueSlipId where forContractor and  personId = :personId and issuedOnAt = :issuedOnAt")
    void updateIssueSlipIdForContractor(long issueSlipId, int personId, String issuedOnAt);

    @Query("update dieselSyncFiles set fileUploaded = :fileUploaded where issueSlipId = :issueSlipId")
    void setFilesUploading(int issueSlipId, boolean fileUploaded);

    @Query("update dieselSyncFiles set fileUploaded = 0 where issueSlipId = :issueSlipId")
    void resetFilesUploading(int issueSlipId);

    @Query("delete from dieselSyncFiles where issueSlipId = :issueSlipId")
    void deleteFilesFor(int issueSlipId);

    @Query("delete from dieselSyncFiles")
    void clearDieselFiles();

    @Query("delete from dieselSyncFiles where fileUploaded")
    void clearDieselFilesButUnSynced();

    @Query("select * from dieselSyncFiles")
    List<DieselSyncFileModel> getAll();

    @Query("select * from dieselSyncFiles where not fileUploaded and issueSlipId != 0")
    List<DieselSyncFileModel> getAllPending();

    @Query("select * from dieselSyncFiles where equipmentId = :equipmentId and issuedOnAt = :issuedOnAt")
    DieselSyncFileModel getFilesForEquipment(int equipmentId, String issuedOnAt);

    @Query("select * from dieselSyncFiles where personId = :personId and forEmployee and issuedOnAt = :issuedOnAt")
    DieselSyncFileModel getFilesForEmployee(int personId, String issuedOnAt);

    @Query("select * from dieselSyncFiles where personId = :personId and forContractor and issuedOnAt = :issuedOnAt")
    DieselSyncFileModel getFilesForContractor(int personId, String issuedOnAt);

    @Query("select count(*) from dieselSyncFiles where issueSlipId = :issueSlipId")
    int countPendingFilesForId(int issueSlipId);

    @Query("select count(*) from dieselSyncFiles where not fileUploaded and issueSlipId != 0")
    LiveData<Integer> getPendingSizeLiveData();
}
