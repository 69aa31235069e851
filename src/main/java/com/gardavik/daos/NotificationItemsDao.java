package com.gardavik.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.gardavik.entities.NotificationItem;

import java.util.List;

@Dao
public interface NotificationItemsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addNotificationItem(NotificationItem notificationItem);

    @Delete
    int deleteNotificationItem(NotificationItem notificationItem);

    @Update
    int updateNotificationItem(NotificationItem notificationItem);

    @Query("delete from notificationItems")
    void clearNotificationItems();

    @Query("delete from notificationItems where notificationId = :notificationId")
    void removeItemsForNotification(int notificationId);

    @Query("select * from notificationItems")
    LiveData<List<NotificationItem>> getNotificationItems();

    @Query("select * from notificationItems where notificationId = :notificationId")
    List<NotificationItem> getItemsForNotification(int notificationId);
}
