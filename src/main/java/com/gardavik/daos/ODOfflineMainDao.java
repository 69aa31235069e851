package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.models.odOffline.ODOfflineMainModel;

import java.util.List;

@Dao
public interface ODOfflineMainDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertODObject(ODOfflineMainModel odOfflineMainModel);

    @Delete
    void deleteRow(ODOfflineMainModel odOfflineMainModel);

    @Query("delete from odMainOfflineTable")
    void clearODOfflineTable();

    @Query("UPDATE odMainOfflineTable SET odId = :orgID WHERE odId = :tempid")
    void updateODId(String tempid, String orgID);

    @Query("UPDATE odMainOfflineTable SET attendanceModelForCheckIn = 'null' WHERE tableId=:givenId")
    void deleteCheckInObject(int givenId);

    @Query("UPDATE odMainOfflineTable SET attendanceModelForCheckOut = 'null' WHERE tableId=:givenId")
    void deleteCheckOutObject(int givenId);

    @Query("UPDATE odMainOfflineTable SET odTrackingModelList = 'null' WHERE tableId=:givenId")
    void deleteODTrackingList(int givenId);

    @Query("SELECT * FROM odMainOfflineTable")
    List<ODOfflineMainModel> getAllODOfflineObjects();

    @Query("SELECT COUNT(odId) FROM odMainOfflineTable")
    int getRowCount();

    @Query("SELECT * FROM odMainOfflineTable WHERE tableId=:givenId")
    ODOfflineMainModel getODOfflineObject(int givenId);

    @Query("SELECT * FROM odMainOfflineTable WHERE tableId =(SELECT MAX(tableId) FROM odMainOfflineTable)")
    int getLastRowTableId();

    @Query("SELECT * FROM odMainOfflineTable")
    LiveData<List<ODOfflineMainModel>> getAllOfflineObjectObserver();
}
