package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;
import androidx.room.Update;

import com.gardavik.converters.DataConverter;
import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;

import java.util.List;

@Dao
@TypeConverters(DataConverter.class)
public interface NotificationsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addNotification(Notification notification);

    @Delete
    int deleteNotification(Notification notification);

    @Update
    int updateNotification(Notification notification);

    @Query("delete from notifications")
    void clearNotifications();

    @Query("delete from notifications where timestampMillis < :timestampMillis")
    void removeNotificationsBeforeMillis(long timestampMillis);

    @Query("select * from notifications")
    LiveData<List<Notification>> getNotifications();

    @Query("select * from notifications where timestampMillis >= :millis")
    List<Notification> getNotificationsAfterMillis(long millis);

    @Query("select pushLastStatus, pushNumber, statusUpdatedByName, statusUpdatedById, statusUpdatedByDesig, statusUpdatedOnAt, timestampMillis from notifications where pushNumber = :pushNumber")
    LiveData<List<NotificationTrail>> getNotificationsWithRequisitionNo(int pushNumber);

    @Query("select allNotifications.* from notifications as allNotifications inner join ((select max(timestampMillis) as latestTimestamp, notificationId as latestNotificationId from notifications group by pushNumber) as latestUniqueRequisitions) on allNotifications.notificationId = latestNotificationId")
    LiveData<List<Notification>> getNotificationsWithUniqueRequisition();

    @Query("select allNotifications.* from notifications  as allNotifications inner join ((select max(timestampMillis) as latestTimestamp, notificationId as latestNotificationId from notifications group by pushNumber) as latestUniqueRequisitions) on allNotifications.notificationId = latestNotificationId where allNotifications.pushNumber like '%' || :key || '%'")
    LiveData<List<Notification>> getNotificationsWithUniqueRequisitionWithKey(String key);

    @Query("select * from notifications where notificationId = :notificationId")
    LiveData<Notification> getNotificationForId(int notificationId);

    @Query("select count(notificationId) from notifications where newNotification = 1")
    LiveData<Integer> getNewNotificationsCount();
}
