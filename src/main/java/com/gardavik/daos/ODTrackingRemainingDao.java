package com.gardavik.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.models.ODTrackingRemainingModel;

import java.util.List;

@Dao
public interface ODTrackingRemainingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertODTrackingRemainingObjects(ODTrackingRemainingModel odTrackingRemainingModel);

    @Delete
    void deleteRow(ODTrackingRemainingModel odTrackingRemainingModel);

    @Query("delete from odtrackingremainingtable")
    void clearODTrackingRemainingTable();

    @Query("UPDATE odtrackingremainingtable SET trackingObjects = :trackingObject WHERE odId = :givenODId")
    void updateTrackingObject(String givenODId, String trackingObject);

    @Query("DELETE FROM odtrackingremainingtable WHERE odId = :givenODId")
    void deleteRowForMatchingId(String givenODId);

    @Query("SELECT * FROM odtrackingremainingtable")
    List<ODTrackingRemainingModel> getAllODTrackingRemainingTableList();
}
