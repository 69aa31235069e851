package com.gardavik.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gardavik.entities.Message;

import java.util.List;

@Dao
public interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessage(Message message);

    @Query("select * from messages where taskId = :entityRefId and groupId = :groupId and receiverId = :receiverId and messageId > :lastMessageId order by messageId")
    List<Message> getMessages(String entityRefId, long lastMessageId, long groupId, long receiverId);

    @Query("select * from messages where taskId = :entityRefId and groupId = :groupId and receiverId = :receiverId and messageId < :messageId order by messageId")
    List<Message> getPreviousMessages(String entityRefId, long messageId, long groupId, long receiverId);

    @Query("select max(messageId) from messages where taskId = :entityRefId and groupId = :groupId and receiverId = :receiverId")
    long getLastMessageId(String entityRefId, long groupId, long receiverId);

    @Query("select max(messageId) from messages where taskId = :entityRefId and groupId = :groupId and receiverId = :receiverId and seenStatus = 1")
    long getLastSeenMessageId(String entityRefId, long groupId, long receiverId);

    @Query("update messages set seenStatus = 1 where taskId = :entityRefId and groupId = :groupId and receiverId = :receiverId and messageId <= :seenId")
    void updateSeenMessage(String entityRefId, long groupId, long receiverId, long seenId);

    @Query("delete from messages where taskId = :entityRefId and groupId = :groupId and receiverId = :receiverId")
    void clearAllMessage(String entityRefId, long groupId, long receiverId);
}
