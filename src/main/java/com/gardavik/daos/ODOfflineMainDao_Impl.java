/*
 * Reads and writes rows of odMainOfflineTable for the ODOfflineMainModel entity through a Room
 * database. The constructor builds one insert adapter, one delete-by-key adapter and five reusable
 * update statements, all held in final fields and shared by every call. Each write wraps its
 * statement in a transaction that commits only if execution returns normally. Plain reads run a
 * query once, walk the cursor and copy every column into a fresh model, turning stored 0/1
 * integers back into booleans. The observer method hands the same kind of query to the
 * invalidation tracker, which re-runs it whenever the table changes.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.models.odOffline.ODOfflineMainModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ODOfflineMainDao on top of one RoomDatabase. Every method except the observer asserts
 * that it is not inside a suspending transaction before it touches the database.
 */
@SuppressWarnings("unchecked")
public final class ODOfflineMainDao_Impl implements ODOfflineMainDao {
  /**
   * Database that every adapter, statement, transaction and query in this class is bound to.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insertODObject.
   */
  private final EntityInsertionAdapter<ODOfflineMainModel> __insertionAdapterOfODOfflineMainModel;

  /**
   * Builds and binds the delete-by-tableId statement used by deleteRow.
   */
  private final EntityDeletionOrUpdateAdapter<ODOfflineMainModel> __deletionAdapterOfODOfflineMainModel;

  /**
   * Reusable statement behind clearODOfflineTable. It is acquired per call and must be released
   * afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearODOfflineTable;

  /**
   * Reusable statement behind updateODId. Its first parameter is the new odId and its second is
   * the odId to match.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateODId;

  /**
   * This statement and the two after it each take one tableId parameter and overwrite one text
   * column of that row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCheckInObject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCheckOutObject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteODTrackingList;

  /**
   * Only compiles nothing here: each createQuery is called lazily by the adapter or shared
   * statement when it first needs a compiled statement.
   */
  public ODOfflineMainDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfODOfflineMainModel = new EntityInsertionAdapter<ODOfflineMainModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a tableId of 0 into SQL NULL, so a model whose id was never set does
        // not insert an explicit 0. Any nonzero tableId is written as given, and OR REPLACE swaps
        // out an existing row that clashes with it on a unique constraint instead of failing.
        return "INSERT OR REPLACE INTO `odMainOfflineTable` (`tableId`,`odId`,`isAttendance`,`isCheckInSynced`,`isLocationTrackingSynced`,`isCheckOutSynced`,`odRequestModel`,`attendanceModelForCheckIn`,`attendanceModelForCheckOut`,`odTrackingModelList`,`totalDistance`,`isTripTampered`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODOfflineMainModel value) {
        // Parameter positions follow the column list in the query: 1 is tableId, 2 is odId, and 12
        // is isTripTampered.
        stmt.bindLong(1, value.getTableId());
        stmt.bindLong(2, value.getOdId());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // read methods reverse this by treating any nonzero value as true.
        _tmp = value.isAttendance() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCheckInSynced() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLocationTrackingSynced() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isCheckOutSynced() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        // A null text field is bound as SQL NULL rather than an empty string, and reading it back
        // gives Java null again.
        if (value.getOdRequestModel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOdRequestModel());
        }
        if (value.getAttendanceModelForCheckIn() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAttendanceModelForCheckIn());
        }
        if (value.getAttendanceModelForCheckOut() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAttendanceModelForCheckOut());
        }
        if (value.getOdTrackingModelList() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOdTrackingModelList());
        }
        if (value.getTotalDistance() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTotalDistance());
        }
        // isTripTampered comes last, after the text fields, to match its position in the column
        // list.
        final int _tmp_4;
        _tmp_4 = value.isTripTampered() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
      }
    };
    this.__deletionAdapterOfODOfflineMainModel = new EntityDeletionOrUpdateAdapter<ODOfflineMainModel>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is used, so other fields of the passed model are ignored. A model
        // whose tableId matches no row deletes nothing.
        return "DELETE FROM `odMainOfflineTable` WHERE `tableId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ODOfflineMainModel value) {
        stmt.bindLong(1, value.getTableId());
      }
    };
    this.__preparedStmtOfClearODOfflineTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row without a WHERE clause. tableId values already handed out are not
        // reset by this statement.
        final String _query = "delete from odMainOfflineTable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateODId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If the WHERE argument is NULL, `odId = NULL` is never true in SQL, so no row changes.
        final String _query = "UPDATE odMainOfflineTable SET odId = ? WHERE odId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCheckInObject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This writes the four-character text 'null', not SQL NULL. A later read returns the Java
        // string "null" for this column, not a null reference. The two statements below work the
        // same way.
        final String _query = "UPDATE odMainOfflineTable SET attendanceModelForCheckIn = 'null' WHERE tableId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCheckOutObject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE odMainOfflineTable SET attendanceModelForCheckOut = 'null' WHERE tableId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteODTrackingList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE odMainOfflineTable SET odTrackingModelList = 'null' WHERE tableId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertODObject(final ODOfflineMainModel odOfflineMainModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfODOfflineMainModel.insert(odOfflineMainModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRow(final ODOfflineMainModel odOfflineMainModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfODOfflineMainModel.handle(odOfflineMainModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearODOfflineTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearODOfflineTable.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the number of rows affected, but this method discards it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearODOfflineTable.release(_stmt);
    }
  }

  @Override
  public void updateODId(final String tempid, final String orgID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateODId.acquire();
    // Null arguments must be bound with bindNull, because bindString does not take a null value.
    if (orgID == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, orgID);
    }
    if (tempid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, tempid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateODId.release(_stmt);
    }
  }

  @Override
  public void deleteCheckInObject(final int givenId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCheckInObject.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, givenId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCheckInObject.release(_stmt);
    }
  }

  @Override
  public void deleteCheckOutObject(final int givenId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCheckOutObject.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, givenId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCheckOutObject.release(_stmt);
    }
  }

  @Override
  public void deleteODTrackingList(final int givenId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteODTrackingList.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, givenId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteODTrackingList.release(_stmt);
    }
  }

  @Override
  public List<ODOfflineMainModel> getAllODOfflineObjects() {
    final String _sql = "SELECT * FROM odMainOfflineTable";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for zero arguments. It is released
    // in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument means no cancellation signal is used, and the null means the query is not
    // tied to a CancellationSignal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop. getColumnIndexOrThrow throws
      // if a column is missing from the result, so the table schema must contain every name listed
      // here.
      final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableId");
      final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
      final int _cursorIndexOfIsAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttendance");
      final int _cursorIndexOfIsCheckInSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckInSynced");
      final int _cursorIndexOfIsLocationTrackingSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationTrackingSynced");
      final int _cursorIndexOfIsCheckOutSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckOutSynced");
      final int _cursorIndexOfOdRequestModel = CursorUtil.getColumnIndexOrThrow(_cursor, "odRequestModel");
      final int _cursorIndexOfAttendanceModelForCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckIn");
      final int _cursorIndexOfAttendanceModelForCheckOut = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckOut");
      final int _cursorIndexOfOdTrackingModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "odTrackingModelList");
      final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
      final int _cursorIndexOfIsTripTampered = CursorUtil.getColumnIndexOrThrow(_cursor, "isTripTampered");
      // The cursor's row count sizes the list up front, so it does not grow during the loop.
      final List<ODOfflineMainModel> _result = new ArrayList<ODOfflineMainModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ODOfflineMainModel _item;
        _item = new ODOfflineMainModel();
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _item.setTableId(_tmpTableId);
        final long _tmpOdId;
        // odId is read as a long, while tableId on the line above is read as an int.
        _tmpOdId = _cursor.getLong(_cursorIndexOfOdId);
        _item.setOdId(_tmpOdId);
        final boolean _tmpIsAttendance;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAttendance);
        // Any nonzero stored value counts as true. For example, 1 becomes true and 0 becomes
        // false.
        _tmpIsAttendance = _tmp != 0;
        _item.setAttendance(_tmpIsAttendance);
        final boolean _tmpIsCheckInSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckInSynced);
        _tmpIsCheckInSynced = _tmp_1 != 0;
        _item.setCheckInSynced(_tmpIsCheckInSynced);
        final boolean _tmpIsLocationTrackingSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocationTrackingSynced);
        _tmpIsLocationTrackingSynced = _tmp_2 != 0;
        _item.setLocationTrackingSynced(_tmpIsLocationTrackingSynced);
        final boolean _tmpIsCheckOutSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCheckOutSynced);
        _tmpIsCheckOutSynced = _tmp_3 != 0;
        _item.setCheckOutSynced(_tmpIsCheckOutSynced);
        final String _tmpOdRequestModel;
        // getString returns null for a SQL NULL cell. For a cell holding the text 'null', it
        // returns the string "null".
        _tmpOdRequestModel = _cursor.getString(_cursorIndexOfOdRequestModel);
        _item.setOdRequestModel(_tmpOdRequestModel);
        final String _tmpAttendanceModelForCheckIn;
        _tmpAttendanceModelForCheckIn = _cursor.getString(_cursorIndexOfAttendanceModelForCheckIn);
        _item.setAttendanceModelForCheckIn(_tmpAttendanceModelForCheckIn);
        final String _tmpAttendanceModelForCheckOut;
        _tmpAttendanceModelForCheckOut = _cursor.getString(_cursorIndexOfAttendanceModelForCheckOut);
        _item.setAttendanceModelForCheckOut(_tmpAttendanceModelForCheckOut);
        final String _tmpOdTrackingModelList;
        _tmpOdTrackingModelList = _cursor.getString(_cursorIndexOfOdTrackingModelList);
        _item.setOdTrackingModelList(_tmpOdTrackingModelList);
        final String _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getString(_cursorIndexOfTotalDistance);
        _item.setTotalDistance(_tmpTotalDistance);
        final boolean _tmpIsTripTampered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTripTampered);
        _tmpIsTripTampered = _tmp_4 != 0;
        _item.setTripTampered(_tmpIsTripTampered);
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
    final String _sql = "SELECT COUNT(odId) FROM odMainOfflineTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always yields exactly one row, so the else branch acts only as a guard.
      // An empty table gives 0 from the first branch.
      if(_cursor.moveToFirst()) {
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

  @Override
  public ODOfflineMainModel getODOfflineObject(final int givenId) {
    final String _sql = "SELECT * FROM odMainOfflineTable WHERE tableId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // givenId is an int but binds as a long. Only one row can match if tableId is unique.
    _statement.bindLong(_argIndex, givenId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableId");
      final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
      final int _cursorIndexOfIsAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttendance");
      final int _cursorIndexOfIsCheckInSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckInSynced");
      final int _cursorIndexOfIsLocationTrackingSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationTrackingSynced");
      final int _cursorIndexOfIsCheckOutSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckOutSynced");
      final int _cursorIndexOfOdRequestModel = CursorUtil.getColumnIndexOrThrow(_cursor, "odRequestModel");
      final int _cursorIndexOfAttendanceModelForCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckIn");
      final int _cursorIndexOfAttendanceModelForCheckOut = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckOut");
      final int _cursorIndexOfOdTrackingModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "odTrackingModelList");
      final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
      final int _cursorIndexOfIsTripTampered = CursorUtil.getColumnIndexOrThrow(_cursor, "isTripTampered");
      final ODOfflineMainModel _result;
      // moveToFirst reads at most one row. Any further rows with the same tableId would be
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new ODOfflineMainModel();
        final int _tmpTableId;
        _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
        _result.setTableId(_tmpTableId);
        final long _tmpOdId;
        _tmpOdId = _cursor.getLong(_cursorIndexOfOdId);
        _result.setOdId(_tmpOdId);
        final boolean _tmpIsAttendance;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAttendance);
        _tmpIsAttendance = _tmp != 0;
        _result.setAttendance(_tmpIsAttendance);
        final boolean _tmpIsCheckInSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckInSynced);
        _tmpIsCheckInSynced = _tmp_1 != 0;
        _result.setCheckInSynced(_tmpIsCheckInSynced);
        final boolean _tmpIsLocationTrackingSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocationTrackingSynced);
        _tmpIsLocationTrackingSynced = _tmp_2 != 0;
        _result.setLocationTrackingSynced(_tmpIsLocationTrackingSynced);
        final boolean _tmpIsCheckOutSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCheckOutSynced);
        _tmpIsCheckOutSynced = _tmp_3 != 0;
        _result.setCheckOutSynced(_tmpIsCheckOutSynced);
        final String _tmpOdRequestModel;
        _tmpOdRequestModel = _cursor.getString(_cursorIndexOfOdRequestModel);
        _result.setOdRequestModel(_tmpOdRequestModel);
        final String _tmpAttendanceModelForCheckIn;
        _tmpAttendanceModelForCheckIn = _cursor.getString(_cursorIndexOfAttendanceModelForCheckIn);
        _result.setAttendanceModelForCheckIn(_tmpAttendanceModelForCheckIn);
        final String _tmpAttendanceModelForCheckOut;
        _tmpAttendanceModelForCheckOut = _cursor.getString(_cursorIndexOfAttendanceModelForCheckOut);
        _result.setAttendanceModelForCheckOut(_tmpAttendanceModelForCheckOut);
        final String _tmpOdTrackingModelList;
        _tmpOdTrackingModelList = _cursor.getString(_cursorIndexOfOdTrackingModelList);
        _result.setOdTrackingModelList(_tmpOdTrackingModelList);
        final String _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getString(_cursorIndexOfTotalDistance);
        _result.setTotalDistance(_tmpTotalDistance);
        final boolean _tmpIsTripTampered;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTripTampered);
        _tmpIsTripTampered = _tmp_4 != 0;
        _result.setTripTampered(_tmpIsTripTampered);
      } else {
        // The caller must handle this null return, which happens when no row has this tableId.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLastRowTableId() {
    final String _sql = "SELECT * FROM odMainOfflineTable WHERE tableId =(SELECT MAX(tableId) FROM odMainOfflineTable)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // This reads the first column of SELECT *. Its meaning therefore depends on the column
        // order in the table definition, not on the column list used by the insert.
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

  @Override
  public LiveData<List<ODOfflineMainModel>> getAllOfflineObjectObserver() {
    final String _sql = "SELECT * FROM odMainOfflineTable";
    // The query object is acquired once and reused by every run of the Callable, so it cannot be
    // released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the invalidation tracker which table to watch. The false flag
    // means each refresh does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"odMainOfflineTable"}, false, new Callable<List<ODOfflineMainModel>>() {
      @Override
      public List<ODOfflineMainModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableId");
          final int _cursorIndexOfOdId = CursorUtil.getColumnIndexOrThrow(_cursor, "odId");
          final int _cursorIndexOfIsAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "isAttendance");
          final int _cursorIndexOfIsCheckInSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckInSynced");
          final int _cursorIndexOfIsLocationTrackingSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocationTrackingSynced");
          final int _cursorIndexOfIsCheckOutSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isCheckOutSynced");
          final int _cursorIndexOfOdRequestModel = CursorUtil.getColumnIndexOrThrow(_cursor, "odRequestModel");
          final int _cursorIndexOfAttendanceModelForCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckIn");
          final int _cursorIndexOfAttendanceModelForCheckOut = CursorUtil.getColumnIndexOrThrow(_cursor, "attendanceModelForCheckOut");
          final int _cursorIndexOfOdTrackingModelList = CursorUtil.getColumnIndexOrThrow(_cursor, "odTrackingModelList");
          final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
          final int _cursorIndexOfIsTripTampered = CursorUtil.getColumnIndexOrThrow(_cursor, "isTripTampered");
          // Each refresh builds a brand-new list and new model objects. Observers never receive a
          // list that is later modified by this code.
          final List<ODOfflineMainModel> _result = new ArrayList<ODOfflineMainModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ODOfflineMainModel _item;
            _item = new ODOfflineMainModel();
            final int _tmpTableId;
            _tmpTableId = _cursor.getInt(_cursorIndexOfTableId);
            _item.setTableId(_tmpTableId);
            final long _tmpOdId;
            _tmpOdId = _cursor.getLong(_cursorIndexOfOdId);
            _item.setOdId(_tmpOdId);
            final boolean _tmpIsAttendance;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAttendance);
            _tmpIsAttendance = _tmp != 0;
            _item.setAttendance(_tmpIsAttendance);
            final boolean _tmpIsCheckInSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCheckInSynced);
            _tmpIsCheckInSynced = _tmp_1 != 0;
            _item.setCheckInSynced(_tmpIsCheckInSynced);
            final boolean _tmpIsLocationTrackingSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocationTrackingSynced);
            _tmpIsLocationTrackingSynced = _tmp_2 != 0;
            _item.setLocationTrackingSynced(_tmpIsLocationTrackingSynced);
            final boolean _tmpIsCheckOutSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsCheckOutSynced);
            _tmpIsCheckOutSynced = _tmp_3 != 0;
            _item.setCheckOutSynced(_tmpIsCheckOutSynced);
            final String _tmpOdRequestModel;
            _tmpOdRequestModel = _cursor.getString(_cursorIndexOfOdRequestModel);
            _item.setOdRequestModel(_tmpOdRequestModel);
            final String _tmpAttendanceModelForCheckIn;
            _tmpAttendanceModelForCheckIn = _cursor.getString(_cursorIndexOfAttendanceModelForCheckIn);
            _item.setAttendanceModelForCheckIn(_tmpAttendanceModelForCheckIn);
            final String _tmpAttendanceModelForCheckOut;
            _tmpAttendanceModelForCheckOut = _cursor.getString(_cursorIndexOfAttendanceModelForCheckOut);
            _item.setAttendanceModelForCheckOut(_tmpAttendanceModelForCheckOut);
            final String _tmpOdTrackingModelList;
            _tmpOdTrackingModelList = _cursor.getString(_cursorIndexOfOdTrackingModelList);
            _item.setOdTrackingModelList(_tmpOdTrackingModelList);
            final String _tmpTotalDistance;
            _tmpTotalDistance = _cursor.getString(_cursorIndexOfTotalDistance);
            _item.setTotalDistance(_tmpTotalDistance);
            final boolean _tmpIsTripTampered;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsTripTampered);
            _tmpIsTripTampered = _tmp_4 != 0;
            _item.setTripTampered(_tmpIsTripTampered);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must survive for the next
          // refresh.
          _cursor.close();
        }
      }

      // The shared query object is released only when the Callable is garbage-collected. At that
      // point no further refresh can use it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
