package com.gardavik.room;

import androidx.room.RoomDatabase;

import com.gardavik.daos.AdvanceAttendanceDao;
import com.gardavik.daos.AttendanceImageUploadDao;
import com.gardavik.daos.DieselDao;
import com.gardavik.daos.DieselSyncFilesDao;
import com.gardavik.daos.DieselTankerDao;
import com.gardavik.daos.LogsDao;
import com.gardavik.daos.MessageDao;
import com.gardavik.daos.NotificationItemsDao;
import com.gardavik.daos.NotificationsDao;
import com.gardavik.daos.ODLocationTrackingDao;
import com.gardavik.daos.ODOfflineMainDao;
import com.gardavik.daos.ODTrackingRemainingDao;
import com.gardavik.daos.StateDao;
import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.DieselSyncFileModel;
import com.gardavik.entities.Log;
import com.gardavik.entities.Message;
import com.gardavik.entities.Notification;
import com.gardavik.entities.NotificationItem;
import com.gardavik.entities.ODLocationTracking;
import com.gardavik.entities.State;
import com.gardavik.entities.Tanker;
import com.gardavik.models.AttendanceImageModel;
import com.gardavik.models.ODTrackingRemainingModel;
import com.gardavik.models.odOffline.ODOfflineMainModel;

/**
 * The app's Room database. Its implementation, Database_Impl, is written by hand next to it, as
 * are the DAO implementations in the daos package; get the instance from DatabaseProvider.
 */
@androidx.room.Database(entities = {AdvanceAttendance.class, AttendanceImageModel.class, DieselSyncFileModel.class,
        Tanker.class, Log.class, NotificationItem.class, Notification.class, ODLocationTracking.class,
        ODOfflineMainModel.class, ODTrackingRemainingModel.class, State.class, Diesel.class, Message.class},
        version = Database.VERSION, exportSchema = false)
public abstract class Database extends RoomDatabase {

    public static final int VERSION = 1;

    public abstract AdvanceAttendanceDao advanceAttendanceDao();

    public abstract AttendanceImageUploadDao attendanceImageUploadDao();

    public abstract DieselDao dieselDao();

    public abstract DieselSyncFilesDao dieselSyncFilesDao();

    public abstract DieselTankerDao dieselTankerDao();

    public abstract LogsDao logsDao();

    public abstract MessageDao messageDao();

    public abstract NotificationItemsDao notificationItemsDao();

    public abstract NotificationsDao notificationsDao();

    public abstract ODLocationTrackingDao odLocationTrackingDao();

    public abstract ODOfflineMainDao odOfflineMainDao();

    public abstract ODTrackingRemainingDao odTrackingRemainingDao();

    public abstract StateDao stateDao();
}
