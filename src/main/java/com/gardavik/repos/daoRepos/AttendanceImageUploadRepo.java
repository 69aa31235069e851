package com.gardavik.repos.daoRepos;

import android.content.Context;

import com.gardavik.daos.AttendanceImageUploadDao;
import com.gardavik.models.AttendanceImageModel;
import com.gardavik.room.DatabaseProvider;

import java.util.List;

/**
 * Attendance photos waiting for upload (attendanceImageTable). Each call runs on the database
 * thread and returns when it is done.
 */
public class AttendanceImageUploadRepo {
    private final DatabaseProvider databaseProvider;
    private final AttendanceImageUploadDao attendanceImageUploadDao;

    public AttendanceImageUploadRepo(Context context) {
        this.databaseProvider = DatabaseProvider.getInstance(context);
        this.attendanceImageUploadDao = databaseProvider.getDatabase().attendanceImageUploadDao();
    }

    public void insertAttendanceImageUploadObject(AttendanceImageModel attendanceImageModel) {
        databaseProvider.runOnDatabaseThread(() -> attendanceImageUploadDao.insertAttendanceImageObject(attendanceImageModel));
    }

    public List<AttendanceImageModel> getAllAttendanceImageTableList() {
        return databaseProvider.callOnDatabaseThread(attendanceImageUploadDao::getAllODOfflineObjects);
    }

    public void clearAttendanceImageTable() {
        databaseProvider.runOnDatabaseThread(attendanceImageUploadDao::clearAttendanceImageTable);
    }

    /**
     * Keeps the row but marks its file as gone, once the photo is uploaded.
     */
    public void deleteFilePathOfAttendanceImageTable(int id) {
        databaseProvider.runOnDatabaseThread(() -> attendanceImageUploadDao.deleteFilePathColumn(id));
    }
}
