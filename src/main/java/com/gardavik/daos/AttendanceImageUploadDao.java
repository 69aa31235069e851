package com.gardavik.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.models.AttendanceImageModel;

import java.util.List;

@Dao
public interface AttendanceImageUploadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAttendanceImageObject(AttendanceImageModel attendanceImageModel);

    @Query("delete from attendanceImageTable")
    void clearAttendanceImageTable();

    @Query("UPDATE attendanceImageTable SET filePath = 'null' WHERE id=:givenId")
    void deleteFilePathColumn(int givenId);

    @Query("SELECT * FROM attendanceImageTable")
    List<AttendanceImageModel> getAllODOfflineObjects();

    @Query("SELECT COUNT(id) FROM attendanceImageTable")
    int getRowCount();
}
