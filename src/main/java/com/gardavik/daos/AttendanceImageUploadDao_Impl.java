/*
 * Stores, lists, counts and clears attendance image records in attendanceImageTable through a Room
 * database. The two boolean fields are written as integers 1 and 0 and read back as booleans.
 * Inserts go through an upsert adapter, while clearing the table and blanking one row's file path
 * use shared prepared statements. Each write runs in its own transaction that commits only when
 * the statement completes. Queries read through a pooled statement and cursor that are closed and
 * released in finally blocks.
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

import com.gardavik.models.AttendanceImageModel;

import java.util.ArrayList;
import java.util.List;

public final class AttendanceImageUploadDao_Impl implements AttendanceImageUploadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AttendanceImageModel> __insertionAdapterOfAttendanceImageModel;

  private final SharedSQLiteStatement __preparedStmtOfClearAttendanceImageTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFilePathColumn;

  public AttendanceImageUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttendanceImageModel = new EntityInsertionAdapter<AttendanceImageModel>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL, and OR REPLACE replaces any existing row that
        // conflicts on a unique constraint, such as a matching nonzero id.
        return "INSERT OR REPLACE INTO `attendanceImageTable` (`id`,`isCheckIn`,`recordId`,`empIdForAttendance`,`filePath`,`isSupervisor`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AttendanceImageModel value) {
        // Binding indexes 1 to 6 match the INSERT column list in order.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as integers, with true as 1 and false as 0; getAllODOfflineObjects
        // reads any nonzero value back as true.
        _tmp = value.isCheckIn() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getRecordId());
        stmt.bindLong(4, value.getEmpIdForAttendance());
        if (value.getFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilePath());
        }
        final int _tmp_1;
        _tmp_1 = value.isSupervisor() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__preparedStmtOfClearAttendanceImageTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from attendanceImageTable";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilePathColumn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Stores the literal text 'null', not SQL NULL
        final String _query = "UPDATE attendanceImageTable SET filePath = 'null' WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAttendanceImageObject(final AttendanceImageModel attendanceImageModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row ID is discarded; if the insert throws, the transaction ends without success
      // and the insert rolls back.
      __insertionAdapterOfAttendanceImageModel.insert(attendanceImageModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAttendanceImageTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAttendanceImageTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; on an empty table it changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAttendanceImageTable.release(_stmt);
    }
  }

  @Override
  public void deleteFilePathColumn(final int givenId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilePathColumn.acquire();
    int _argIndex = 1;
    // givenId selects the row by id; an id that matches no row updates nothing and raises no
    // error.
    _stmt.bindLong(_argIndex, givenId);
    __db.beginTransaction();
    try {
      // Afterwards filePath reads back as the four-character string "null", not Java null, so a
      // null check on getFilePath does not detect a blanked row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilePathColumn.release(_stmt);
    }
  }

  @Override
  public List<AttendanceImageModel> getAllODOfflineObjects() {
    final String _sql = "SELECT * FROM attendanceImageTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckIn");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfEmpIdForAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "empIdForAttendance");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfIsSupervisor = CursorUtil.getColumnIndexOrThrow(_cursor, "isSupervisor");
      // Presized to the row count; an empty table gives an empty list.
      final List<AttendanceImageModel> _result = new ArrayList<AttendanceImageModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttendanceImageModel _item;
        _item = new AttendanceImageModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpIsCheckIn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCheckIn);
        // Any nonzero stored value maps to true, matching the 1/0 encoding used by the insert
        // adapter.
        _tmpIsCheckIn = _tmp != 0;
        _item.setCheckIn(_tmpIsCheckIn);
        final int _tmpRecordId;
        _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final int _tmpEmpIdForAttendance;
        _tmpEmpIdForAttendance = _cursor.getInt(_cursorIndexOfEmpIdForAttendance);
        _item.setEmpIdForAttendance(_tmpEmpIdForAttendance);
        final String _tmpFilePath;
        // A SQL NULL path comes back as null, while a row blanked by deleteFilePathColumn comes
        // back as the text "null".
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final boolean _tmpIsSupervisor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSupervisor);
        _tmpIsSupervisor = _tmp_1 != 0;
        _item.setSupervisor(_tmpIsSupervisor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRowCount() {
    // COUNT(id) counts rows with a non-null id and returns exactly one row, so an empty table
    // yields 0 through getInt.
    final String _sql = "SELECT COUNT(id) FROM attendanceImageTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for a cursor with no row; COUNT itself still returns a row holding 0 for an
        // empty table.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
