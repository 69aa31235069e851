package com.gardavik.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.entities.AdvanceAttendance;

import java.util.List;

@Dao
public interface AdvanceAttendanceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAttendance(AdvanceAttendance advanceAttendance);

    @Query("UPDATE AdvanceAttendance SET uploadedToServer=:uploadedToServer, checkInCheckOutType=:checkInCheckOutType, employeeId=:empId WHERE id = :id")
    void updateAttendance(int uploadedToServer, int checkInCheckOutType, String empId, long id);

    @Query("delete from AdvanceAttendance")
    void clearAllAttendance();

    @Query("SELECT * FROM AdvanceAttendance")
    List<AdvanceAttendance> getAllAttendance();

    @Query("SELECT * FROM AdvanceAttendance WHERE   id = (SELECT MAX(id)  FROM AdvanceAttendance WHERE employeeCode=:empCode)")
    AdvanceAttendance getLastAttendance(String empCode);

    @Query("SELECT * FROM AdvanceAttendance WHERE   id = (SELECT MAX(id)  FROM AdvanceAttendance WHERE uploadedToServer =0)")
    AdvanceAttendance getLastOfflineAttendance();
}
