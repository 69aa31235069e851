/*
 * Keeps location samples in the ODLocationTrackingEntity table and reads them back. Samples are
 * written one at a time through an insert-or-replace adapter that returns the row id. They are
 * read back as a full list or as a row count, and removed either all together or by a list of ids.
 * Each write runs in its own transaction and commits only when its statement succeeds. A caller
 * can read the rows, handle them, and then delete exactly those ids with deleteListOfRows.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.ODLocationTracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ODLocationTrackingDao over one RoomDatabase, whose connection and transactions all
 * its statements share.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ODLocationTrackingDao_Impl implements ODLocationTrackingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ODLocationTracking> __insertionAdapterOfODLocationTracking;

  private final SharedSQLiteStatement __preparedStmtOfClearODLocationTrackingList;

  public ODLocationTrackingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes a whole ODLocationTracking sample per call.
    this.__insertionAdapterOfODLocationTracking = new EntityInsertionAdapter<ODLocationTracking>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL so SQLite picks the key. Any other id replaces the row that
        // already holds it.
        return "INSERT OR REPLACE INTO `ODLocationTrackingEntity` (`id`,`odId`,`createdOn`,`latitude`,`longitude`,`distance`,`accuracy`,`isOnline`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODLocationTracking value) {
        // The timestamp, coordinates, distance and accuracy are stored as text. Each of them binds
        // NULL when its getter returns null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOdId());
        if (value.getCreatedOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedOn());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongitude());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistance());
        }
        if (value.getAccuracy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAccuracy());
        }
        // isOnline is stored as 1 or 0. When read back, any nonzero value counts as true.
        final int _tmp = value.isOnline() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfClearODLocationTrackingList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ODLocationTrackingEntity";
        return _query;
      }
    };
  }

  // Returns the row id of the inserted row, for example the newly assigned key when the sample's
  // id was 0.
  @Override
  public long insertODLocationTrackingModel(final ODLocationTracking tracking) {
    __db.assertNotSuspendingTransaction();
    long _result = 0;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfODLocationTracking.insertAndReturnId(tracking);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table in one transaction and then returns the shared statement to its pool, even
  // if the delete threw.
  @Override
  public void clearODLocationTrackingList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearODLocationTrackingList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearODLocationTrackingList.release(_stmt);
    }
  }

  // Reads every stored sample in table order, with no filter, and returns an empty list when the
  // table is empty.
  @Override
  public List<ODLocationTracking> getAllODLocationTrackingArrayList() {
    final String _sql = "SELECT * FROM ODLocationTrackingEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
      final List<ODLocationTracking> _result = new ArrayList<ODLocationTracking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ODLocationTracking _item;
        _item = new ODLocationTracking();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpOdId;
        // odId is read as a long, matching how it was bound on insert.
        _tmpOdId = _cursor.getLong(_cursorIndexOfOdId);
        _item.setOdId(_tmpOdId);
        final String _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getString(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final String _tmpDistance;
        _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final String _tmpAccuracy;
        _tmpAccuracy = _cursor.getString(_cursorIndexOfAccuracy);
        _item.setAccuracy(_tmpAccuracy);
        final boolean _tmpIsOnline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOnline);
        // Any nonzero stored value maps to online; 0 maps to offline.
        _tmpIsOnline = _tmp != 0;
        _item.setOnline(_tmpIsOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // COUNT(id) counts rows whose id is not NULL. An aggregate query returns one row, and the else
  // branch yields 0 if the cursor is ever empty.
  @Override
  public int getRowCount() {
    final String _sql = "SELECT COUNT(id) FROM ODLocationTrackingEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one ? placeholder per list element. For example, [4, 7, 9] gives "in (?,?,?)", bound as
  // 4, 7 and 9 in that order. The statement is compiled anew on each call because its shape
  // depends on the list size. An empty list gives "in ()", which SQLite treats as matching no row.
  @Override
  public void deleteListOfRows(final List<Integer> idList) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from ODLocationTrackingEntity WHERE id in (");
    final int _inputSize = idList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : idList) {
      // A null element binds NULL, and NULL never equals any id under IN, so that slot removes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // One statement inside one transaction, so either every matching row is deleted or, if it
    // throws, none is.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
