/*
 * Reads and writes rows of the AdvanceAttendance table through a Room database, mapping each row
 * to an AdvanceAttendance object column by column. Writes use either the insertion adapter or one
 * of two shared prepared statements. Each write runs in its own transaction, which commits only
 * after the statement completes. Reads bind their arguments to a pooled query, walk the returned
 * cursor, and close the cursor and release the query in a finally block. Every method blocks the
 * calling thread and first checks that it is not running inside a suspending transaction.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.AdvanceAttendance;

import java.util.ArrayList;
import java.util.List;

public final class AdvanceAttendanceDao_Impl implements AdvanceAttendanceDao {
  /**
   * Database shared by every method; all transactions and queries of this class run on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the upsert SQL and binds an AdvanceAttendance onto it; insertAttendance is its only
   * user.
   */
  private final EntityInsertionAdapter<AdvanceAttendance> __insertionAdapterOfAdvanceAttendance;

  /**
   * Shared statement for the four-argument UPDATE; acquire hands out a reused compiled statement,
   * and each use must be followed by release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAttendance;

  /**
   * Shared statement that empties the whole table and takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllAttendance;

  public AdvanceAttendanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvanceAttendance = new EntityInsertionAdapter<AdvanceAttendance>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL, while any other id is written as given: id 0 goes in
        // as NULL, id 7 stays 7. OR REPLACE deletes any existing row that conflicts on a unique
        // constraint before inserting the new one.
        return "INSERT OR REPLACE INTO `AdvanceAttendance` (`id`,`employeeName`,`employeeCode`,`employeeId`,`latitude`,`longitude`,`createdOn`,`ipAddress`,`checkInCheckOutType`,`uploadedToServer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdvanceAttendance value) {
        // Indexes 1 to 10 follow the INSERT column list exactly, so adding or reordering a column
        // means changing both together. Each nullable string is bound as SQL NULL when it is null.
        stmt.bindLong(1, value.getId());
        if (value.getEmployeeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmployeeName());
        }
        if (value.getEmployeeCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmployeeCode());
        }
        if (value.getEmployeeId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmployeeId());
        }
        // Latitude and longitude are primitives, so they are bound directly without a null check.
        stmt.bindDouble(5, value.getLatitude());
        stmt.bindDouble(6, value.getLongitude());
        if (value.getCreatedOn() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedOn());
        }
        if (value.getIpAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIpAddress());
        }
        // Type and upload flag are stored as integers; getLastOfflineAttendance selects rows on an
        // upload flag of 0.
        stmt.bindLong(9, value.getCheckInCheckOutType());
        stmt.bindLong(10, value.getUploadedToServer());
      }
    };
    this.__preparedStmtOfUpdateAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE AdvanceAttendance SET uploadedToServer=?, checkInCheckOutType=?, employeeId=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from AdvanceAttendance";
        return _query;
      }
    };
  }

  @Override
  public long insertAttendance(final AdvanceAttendance advanceAttendance) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ID that SQLite reports for the inserted row, which is -1 when the insert
      // fails.
      long _result = __insertionAdapterOfAdvanceAttendance.insertAndReturnId(advanceAttendance);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending without setTransactionSuccessful, as happens when the insert throws, rolls the
      // insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateAttendance(final int uploadedToServer, final int checkInCheckOutType,
      final String empId, final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts; the placeholder order is
    // uploadedToServer, checkInCheckOutType, employeeId, then id for the WHERE clause.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttendance.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uploadedToServer);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, checkInCheckOutType);
    _argIndex = 3;
    // A null empId writes SQL NULL into employeeId rather than keeping the old value.
    if (empId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, empId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id that matches no row updates nothing and raises no error; the affected-row count is
      // discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction, even on failure, so the shared statement is always
      // handed back for the next caller.
      __preparedStmtOfUpdateAttendance.release(_stmt);
    }
  }

  @Override
  public void clearAllAttendance() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllAttendance.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; on an empty table it changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllAttendance.release(_stmt);
    }
  }

  @Override
  public List<AdvanceAttendance> getAllAttendance() {
    final String _sql = "SELECT * FROM AdvanceAttendance";
    // Pooled query with zero arguments; it is released in finally, only after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, so the mapping does not depend on the column
      // order of SELECT *; a missing column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfEmployeeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeCode");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfCheckInCheckOutType = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCheckOutType");
      final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedToServer");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<AdvanceAttendance> _result = new ArrayList<AdvanceAttendance>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdvanceAttendance _item;
        _item = new AdvanceAttendance();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setEmployeeName(_cursor.getString(_cursorIndexOfEmployeeName));
        _item.setEmployeeCode(_cursor.getString(_cursorIndexOfEmployeeCode));
        _item.setEmployeeId(_cursor.getString(_cursorIndexOfEmployeeId));
        _item.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        // getString returns null for a NULL column, so text fields that were stored as NULL come
        // back as null.
        _item.setCreatedOn(_cursor.getString(_cursorIndexOfCreatedOn));
        _item.setIpAddress(_cursor.getString(_cursorIndexOfIpAddress));
        _item.setCheckInCheckOutType(_cursor.getInt(_cursorIndexOfCheckInCheckOutType));
        _item.setUploadedToServer(_cursor.getInt(_cursorIndexOfUploadedToServer));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdvanceAttendance getLastAttendance(final String empCode) {
    // The subquery picks the highest id among rows with this employeeCode, and the outer query
    // fetches the row with that id. For rows with ids 3, 8 and 5 under code A, the row with id 8
    // is returned. If no row has the code, MAX yields NULL, id = NULL matches nothing, and the
    // method returns null.
    final String _sql = "SELECT * FROM AdvanceAttendance WHERE   id = (SELECT MAX(id)  FROM AdvanceAttendance WHERE employeeCode=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null empCode binds NULL, and employeeCode=NULL is never true in SQL, so a null code yields
    // a null result.
    if (empCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, empCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfEmployeeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeCode");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfCheckInCheckOutType = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCheckOutType");
      final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedToServer");
      final AdvanceAttendance _result;
      // Only the first row is read; an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        _result = new AdvanceAttendance();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setEmployeeName(_cursor.getString(_cursorIndexOfEmployeeName));
        _result.setEmployeeCode(_cursor.getString(_cursorIndexOfEmployeeCode));
        _result.setEmployeeId(_cursor.getString(_cursorIndexOfEmployeeId));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setCreatedOn(_cursor.getString(_cursorIndexOfCreatedOn));
        _result.setIpAddress(_cursor.getString(_cursorIndexOfIpAddress));
        _result.setCheckInCheckOutType(_cursor.getInt(_cursorIndexOfCheckInCheckOutType));
        _result.setUploadedToServer(_cursor.getInt(_cursorIndexOfUploadedToServer));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AdvanceAttendance getLastOfflineAttendance() {
    // Same latest-by-id pattern as getLastAttendance, but over rows whose uploadedToServer is 0.
    // Returns null when no row has a flag of 0, including when the table is empty.
    final String _sql = "SELECT * FROM AdvanceAttendance WHERE   id = (SELECT MAX(id)  FROM AdvanceAttendance WHERE uploadedToServer =0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
      final int _cursorIndexOfEmployeeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeCode");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfCheckInCheckOutType = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCheckOutType");
      final int _cursorIndexOfUploadedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedToServer");
      final AdvanceAttendance _result;
      if(_cursor.moveToFirst()) {
        _result = new AdvanceAttendance();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setEmployeeName(_cursor.getString(_cursorIndexOfEmployeeName));
        _result.setEmployeeCode(_cursor.getString(_cursorIndexOfEmployeeCode));
        _result.setEmployeeId(_cursor.getString(_cursorIndexOfEmployeeId));
        _result.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        _result.setCreatedOn(_cursor.getString(_cursorIndexOfCreatedOn));
        _result.setIpAddress(_cursor.getString(_cursorIndexOfIpAddress));
        _result.setCheckInCheckOutType(_cursor.getInt(_cursorIndexOfCheckInCheckOutType));
        _result.setUploadedToServer(_cursor.getInt(_cursorIndexOfUploadedToServer));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
