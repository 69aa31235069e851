/*
 * Stores ODTrackingRemainingModel rows in ODTrackingRemainingTable through one shared
 * RoomDatabase. The constructor prepares an insert adapter, a delete-by-id adapter and three
 * reusable SQL statements. Each write method runs its statement inside its own transaction. Rows
 * are keyed by the numeric id for insert and delete, while updateTrackingObject and
 * deleteRowForMatchingId select rows by the odId text column. getAllODTrackingRemainingTableList
 * reads every row back into new model objects.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.models.ODTrackingRemainingModel;

import java.util.ArrayList;
import java.util.List;

public final class ODTrackingRemainingDao_Impl implements ODTrackingRemainingDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ODTrackingRemainingModel> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ODTrackingRemainingModel> deletionAdapter;

  private final SharedSQLiteStatement clearTableStatement;

  private final SharedSQLiteStatement updateTrackingObjectStatement;

  private final SharedSQLiteStatement deleteRowForMatchingIdStatement;

  public ODTrackingRemainingDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ODTrackingRemainingModel>(db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh row id; any other id, such
        // as 5, replaces the existing row 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `ODTrackingRemainingTable` (`id`,`odId`,`trackingObjects`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODTrackingRemainingModel value) {
        // Placeholders follow the column list above (id, odId, trackingObjects), and null strings
        // are bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getOdId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOdId());
        }
        if (value.getTrackingObjects() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrackingObjects());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ODTrackingRemainingModel>(db) {
      @Override
      public String createQuery() {
        // Only the id of the passed model is used; its odId and trackingObjects play no part in
        // the match.
        return "DELETE FROM `ODTrackingRemainingTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODTrackingRemainingModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Each shared statement is compiled once and handed out by acquire, and every caller must
    // release it afterwards so the next call can reuse it.
    this.clearTableStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "delete from odtrackingremainingtable";
        return _query;
      }
    };
    this.updateTrackingObjectStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE odtrackingremainingtable SET trackingObjects = ? WHERE odId = ?";
        return _query;
      }
    };
    this.deleteRowForMatchingIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM odtrackingremainingtable WHERE odId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertODTrackingRemainingObjects(
      final ODTrackingRemainingModel odTrackingRemainingModel) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(odTrackingRemainingModel);
      // The transaction is marked successful only if the insert returns normally; if it throws,
      // endTransaction in finally rolls the write back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteRow(final ODTrackingRemainingModel odTrackingRemainingModel) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapter.handle(odTrackingRemainingModel);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clearODTrackingRemainingTable() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearTableStatement.acquire();
    db.beginTransaction();
    try {
      // Deletes every row in one statement; on an empty table this changes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      clearTableStatement.release(_stmt);
    }
  }

  @Override
  public void updateTrackingObject(final String givenODId, final String trackingObject) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTrackingObjectStatement.acquire();
    // Bind order matches the SQL: the new trackingObjects text goes to the first placeholder and
    // the odId filter to the second, so swapping them would write the id into the data column.
    int _argIndex = 1;
    if (trackingObject == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trackingObject);
    }
    _argIndex = 2;
    // A null givenODId makes the filter odId = NULL, which SQL never treats as true, so no row is
    // updated; a non-null id updates every row with that odId.
    if (givenODId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, givenODId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Releasing after endTransaction inside finally returns the statement for reuse even when
      // the update throws.
      updateTrackingObjectStatement.release(_stmt);
    }
  }

  @Override
  public void deleteRowForMatchingId(final String givenODId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteRowForMatchingIdStatement.acquire();
    int _argIndex = 1;
    // As in updateTrackingObject, a null id matches nothing, while a non-null id deletes all rows
    // sharing that odId, not just one.
    if (givenODId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, givenODId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteRowForMatchingIdStatement.release(_stmt);
    }
  }

  @Override
  public List<ODTrackingRemainingModel> getAllODTrackingRemainingTableList() {
    final String _sql = "SELECT * FROM odtrackingremainingtable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if the table lacks a column, instead of reading from a
      // wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
      final int _cursorIndexOfTrackingObjects = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingObjects");
      // The list is sized from the row count, and an empty table yields an empty list rather than
      // null.
      final List<ODTrackingRemainingModel> _result = new ArrayList<ODTrackingRemainingModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ODTrackingRemainingModel _item;
        _item = new ODTrackingRemainingModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpOdId;
        _tmpOdId = _cursor.getString(_cursorIndexOfOdId);
        _item.setOdId(_tmpOdId);
        final String _tmpTrackingObjects;
        _tmpTrackingObjects = _cursor.getString(_cursorIndexOfTrackingObjects);
        _item.setTrackingObjects(_tmpTrackingObjects);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
