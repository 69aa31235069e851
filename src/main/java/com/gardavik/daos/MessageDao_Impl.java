package com.gardavik.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the messages table, on the Room runtime calls of DaoQueries. Every query of a
 * conversation matches taskId, groupId and receiverId. Writes run in their own transaction.
 */
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSeenMessage;

  private final SharedSQLiteStatement __preparedStmtOfClearAllMessage;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // messageId is the server's id, so fetching a message again replaces the stored copy.
        return "INSERT OR REPLACE INTO `messages` (`messageId`,`taskId`,`groupId`,`receiverId`,`message`,`senderId`,`senderName`,`senderCode`,`imageUrl`,`time`,`seenStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        DaoQueries.bind(stmt, value.getMessageId(), value.getTaskId(), value.getGroupId(), value.getReceiverId(),
            value.getMessage(), value.getSenderId(), value.getSenderName(), value.getSenderCode(),
            value.getImageUrl(), value.getTime(), value.getSeenStatus());
      }
    };
    this.__preparedStmtOfUpdateSeenMessage = DaoQueries.shared(__db, "update messages set seenStatus = 1 where taskId = ? and groupId = ? and receiverId = ? and messageId <= ?");
    this.__preparedStmtOfClearAllMessage = DaoQueries.shared(__db, "delete from messages where taskId = ? and groupId = ? and receiverId = ?");
  }

  @Override
  public void insertMessage(final Message message) {
    DaoQueries.insert(__db, __insertionAdapterOfMessage, message);
  }

  /**
   * Marks every message of the conversation up to seenId as seen.
   */
  @Override
  public void updateSeenMessage(final String entityRefId, final long groupId, final long receiverId,
      final long seenId) {
    DaoQueries.execute(__db, __preparedStmtOfUpdateSeenMessage, entityRefId, groupId, receiverId, seenId);
  }

  @Override
  public void clearAllMessage(final String entityRefId, final long groupId, final long receiverId) {
    DaoQueries.execute(__db, __preparedStmtOfClearAllMessage, entityRefId, groupId, receiverId);
  }

  /**
   * Messages of the conversation newer than lastMessageId, oldest first. 0 gives them all.
   */
  @Override
  public List<Message> getMessages(final String entityRefId, final long lastMessageId, final long groupId,
      final long receiverId) {
    return DaoQueries.query(__db, "select * from messages where taskId = ? and groupId = ? and receiverId = ? and messageId > ? order by messageId",
        MessageDao_Impl::__readMessages, entityRefId, groupId, receiverId, lastMessageId);
  }

  /**
   * Messages of the conversation older than messageId, oldest first.
   */
  @Override
  public List<Message> getPreviousMessages(final String entityRefId, final long messageId, final long groupId,
      final long receiverId) {
    return DaoQueries.query(__db, "select * from messages where taskId = ? and groupId = ? and receiverId = ? and messageId < ? order by messageId",
        MessageDao_Impl::__readMessages, entityRefId, groupId, receiverId, messageId);
  }

  /**
   * The newest message id of the conversation, 0 when it has none.
   */
  @Override
  public long getLastMessageId(final String entityRefId, final long groupId, final long receiverId) {
    return DaoQueries.query(__db, "select max(messageId) from messages where taskId = ? and groupId = ? and receiverId = ?",
        DaoQueries::readLong, entityRefId, groupId, receiverId);
  }

  /**
   * The newest seen message id of the conversation, 0 when none is seen.
   */
  @Override
  public long getLastSeenMessageId(final String entityRefId, final long groupId, final long receiverId) {
    return DaoQueries.query(__db, "select max(messageId) from messages where taskId = ? and groupId = ? and receiverId = ? and seenStatus = 1",
        DaoQueries::readLong, entityRefId, groupId, receiverId);
  }

  private static List<Message> __readMessages(final Cursor _cursor) {
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
    final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
    final int _cursorIndexOfSenderCode = CursorUtil.getColumnIndexOrThrow(_cursor, "senderCode");
    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfSeenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "seenStatus");
    final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Message _item = new Message();
      _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
      _item.setTaskId(_cursor.getString(_cursorIndexOfTaskId));
      _item.setGroupId(_cursor.getLong(_cursorIndexOfGroupId));
      _item.setReceiverId(_cursor.getLong(_cursorIndexOfReceiverId));
      _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
      _item.setSenderId(_cursor.getInt(_cursorIndexOfSenderId));
      _item.setSenderName(_cursor.getString(_cursorIndexOfSenderName));
      _item.setSenderCode(_cursor.getString(_cursorIndexOfSenderCode));
      _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
      _item.setTime(_cursor.getString(_cursorIndexOfTime));
      _item.setSeenStatus(_cursor.getInt(_cursorIndexOfSeenStatus));
      _result.add(_item);
    }
    return _result;
  }
}
