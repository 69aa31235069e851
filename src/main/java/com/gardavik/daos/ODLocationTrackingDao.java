package com.gardavik.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.entities.ODLocationTracking;

import java.util.List;

@Dao
public interface ODLocationTrackingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertODLocationTrackingModel(ODLocationTracking tracking);

    @Query("delete from ODLocationTrackingEntity")
    void clearODLocationTrackingList();

    @Query("SELECT * FROM ODLocationTrackingEntity")
    List<ODLocationTracking> getAllODLocationTrackingArrayList();

    @Query("SELECT COUNT(id) FROM ODLocationTrackingEntity")
    int getRowCount();

    @Query("DELETE from ODLocationTrackingEntity WHERE id in (:idList)")
    void deleteListOfRows(List<Integer> idList);
}
