package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.gardavik.entities.Log;

import java.util.List;

@Dao
public interface LogsDao {

    @Insert
    void addLogs(Log log);

    @Delete
    void deleteLogs(Log log);

    @Update
    void updateLogs(Log log);

    @Query("delete from logs")
    void clearLogs();

    @Query("select * from logs")
    LiveData<List<Log>> getLogsMutable();

    @Query("select * from logs")
    List<Log> getLogsImmutable();

    @Query("select * from logs where className like '%' || :className || '%'")
    List<Log> getLogsForName(String className);
}
