/*
 * Stores and reads Tanker records in the dieselTanker table through a Room database. Writes go
 * through an insertion adapter or reusable prepared statements, each wrapped in a begin,
 * mark-successful, end transaction so that a step which throws is rolled back. Reads acquire a
 * query, copy each cursor row onto a new Tanker through its setters, and release the cursor and
 * query in finally blocks. getTankers differs: it returns LiveData whose query runs again whenever
 * dieselTanker is invalidated, so its query is released only when its callable is finalized.
 */
package com.gardavik.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.Tanker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DieselTankerDao_Impl implements DieselTankerDao {
  // Database shared by every method for transactions, queries and invalidation tracking.
  private final RoomDatabase __db;

  // Builds and binds the insert used by saveTanker. With INSERT OR REPLACE, a row that clashes
  // with an existing one on a unique or primary key replaces that row instead of failing.
  private final EntityInsertionAdapter<Tanker> __insertionAdapterOfTanker;

  // Reusable statement for updateStock; each use must acquire it and release it afterwards so
  // later calls can take it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStock;

  // Reusable statement for clearTanker, acquired and released the same way as the stock update.
  private final SharedSQLiteStatement __preparedStmtOfClearTanker;

  public DieselTankerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTanker = new EntityInsertionAdapter<Tanker>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter positions used in bind: tankerId is 1 and
        // maintenanceOngoing is 10. Adding or moving a column means changing both places.
        return "INSERT OR REPLACE INTO `dieselTanker` (`tankerId`,`stock`,`updateTimestamp`,`pump`,`assetCode`,`regNo`,`id`,`versionCode`,`forceUpdate`,`maintenanceOngoing`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tanker value) {
        // Positions 1 to 10 follow the column list above one for one.
        stmt.bindLong(1, value.getTankerId());
        stmt.bindDouble(2, value.getStock());
        stmt.bindLong(3, value.getUpdateTimestamp());
        // Booleans are stored as integers, 1 for true and 0 for false; the readers below turn any
        // nonzero value back into true.
        final int _tmp;
        _tmp = value.isPump() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // A missing string is bound with bindNull instead of passing null to bindString; regNo and
        // versionCode follow the same pattern.
        if (value.getAssetCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAssetCode());
        }
        if (value.getRegNo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegNo());
        }
        // id is a separate column from tankerId; both are written as longs and read back with
        // getInt.
        stmt.bindLong(7, value.getId());
        if (value.getVersionCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVersionCode());
        }
        final int _tmp_1;
        _tmp_1 = value.isForceUpdate() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isMaintenanceOngoing() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
      }
    };
    this.__preparedStmtOfUpdateStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new stock and parameter 2 selects the row. When no row has that
        // tankerId, the statement changes nothing and raises no error.
        final String _query = "update dieselTanker set stock = ? where tankerId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTanker = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every tanker row.
        final String _query = "delete from dieselTanker";
        return _query;
      }
    };
  }

  @Override
  public void saveTanker(final Tanker tanker) {
    // Fails fast if called while a suspending transaction is active, because this method blocks
    // the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTanker.insert(tanker);
      // Skipped when insert throws, so endTransaction then rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStock(final long tankerId, final double stock) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding. The finally block releases it after the transaction ends, even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStock.acquire();
    int _argIndex = 1;
    // For updateStock(7, 1250.5) this binds 1250.5 to stock and 7 to the tankerId filter, matching
    // the order of the placeholders.
    _stmt.bindDouble(_argIndex, stock);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, tankerId);
    __db.beginTransaction();
    try {
      // The count of changed rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStock.release(_stmt);
    }
  }

  @Override
  public void clearTanker() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTanker.acquire();
    __db.beginTransaction();
    try {
      // Runs the delete-all statement; with no rows present it simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTanker.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Tanker>> getTankers() {
    final String _sql = "select * from dieselTanker order by updateTimestamp desc";
    // The query has no arguments, so zero bind slots are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only dieselTanker: the callable runs again each time that table changes while the
    // LiveData has active observers. The false argument means the query is not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dieselTanker"}, false, new Callable<List<Tanker>>() {
      @Override
      public List<Tanker> call() throws Exception {
        // The cursor is closed after every run, but the statement stays acquired because later
        // invalidations reuse it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, so the mapping does not depend on
          // the table's column order; a missing column throws.
          final int _cursorIndexOfTankerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankerId");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final int _cursorIndexOfPump = CursorUtil.getColumnIndexOrThrow(_cursor, "pump");
          final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
          final int _cursorIndexOfRegNo = CursorUtil.getColumnIndexOrThrow(_cursor, "regNo");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
          final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
          // Presized to the row count; rows arrive newest update first because of the ORDER BY.
          final List<Tanker> _result = new ArrayList<Tanker>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Tanker _item;
            _item = new Tanker();
            final int _tmpTankerId;
            // Each read mirrors a bind in the insert adapter: integer ids, the double stock, the
            // long timestamp, nullable strings and 0/1 flags.
            _tmpTankerId = _cursor.getInt(_cursorIndexOfTankerId);
            _item.setTankerId(_tmpTankerId);
            final double _tmpStock;
            _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
            _item.setStock(_tmpStock);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            _item.setUpdateTimestamp(_tmpUpdateTimestamp);
            final boolean _tmpPump;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPump);
            _tmpPump = _tmp != 0;
            _item.setPump(_tmpPump);
            final String _tmpAssetCode;
            _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
            _item.setAssetCode(_tmpAssetCode);
            final String _tmpRegNo;
            _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
            _item.setRegNo(_tmpRegNo);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _item.setVersionCode(_tmpVersionCode);
            final boolean _tmpForceUpdate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
            _tmpForceUpdate = _tmp_1 != 0;
            _item.setForceUpdate(_tmpForceUpdate);
            final boolean _tmpMaintenanceOngoing;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
            _tmpMaintenanceOngoing = _tmp_2 != 0;
            _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query only when the callable is garbage collected, since the LiveData may run
      // it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Tanker getTanker() {
    // LIMIT 1 with descending updateTimestamp returns the most recently updated row; when
    // timestamps tie, SQLite decides which row comes first.
    final String _sql = "select * from dieselTanker order by updateTimestamp desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTankerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankerId");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfPump = CursorUtil.getColumnIndexOrThrow(_cursor, "pump");
      final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
      final int _cursorIndexOfRegNo = CursorUtil.getColumnIndexOrThrow(_cursor, "regNo");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final Tanker _result;
      // An empty table gives the cursor no first row, so the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Tanker();
        final int _tmpTankerId;
        _tmpTankerId = _cursor.getInt(_cursorIndexOfTankerId);
        _result.setTankerId(_tmpTankerId);
        final double _tmpStock;
        _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        _result.setStock(_tmpStock);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        _result.setUpdateTimestamp(_tmpUpdateTimestamp);
        final boolean _tmpPump;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPump);
        _tmpPump = _tmp != 0;
        _result.setPump(_tmpPump);
        final String _tmpAssetCode;
        _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
        _result.setAssetCode(_tmpAssetCode);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _result.setRegNo(_tmpRegNo);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_1 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_2 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the query are released here because this result is read only once,
      // unlike the LiveData query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMyTankerId() {
    // The subquery finds the newest updateTimestamp, and the outer query returns one tankerId with
    // that value. On an empty table max gives NULL, the comparison matches nothing, and the method
    // returns 0.
    final String _sql = "select tankerId from dieselTanker where updateTimestamp = (select max(updateTimestamp) from dieselTanker) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is tankerId, the only selected column.
        _result = _cursor.getInt(0);
      } else {
        // Callers cannot tell an empty table from a stored tankerId of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Tanker> getAll() {
    // Has no ORDER BY, so the list order is whatever SQLite returns, unlike in getTankers.
    final String _sql = "select * from dieselTanker";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTankerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankerId");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final int _cursorIndexOfPump = CursorUtil.getColumnIndexOrThrow(_cursor, "pump");
      final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
      final int _cursorIndexOfRegNo = CursorUtil.getColumnIndexOrThrow(_cursor, "regNo");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      // Unlike getTankers, this runs once on the calling thread and returns a plain list.
      final List<Tanker> _result = new ArrayList<Tanker>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tanker _item;
        _item = new Tanker();
        final int _tmpTankerId;
        _tmpTankerId = _cursor.getInt(_cursorIndexOfTankerId);
        _item.setTankerId(_tmpTankerId);
        final double _tmpStock;
        _tmpStock = _cursor.getDouble(_cursorIndexOfStock);
        _item.setStock(_tmpStock);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        _item.setUpdateTimestamp(_tmpUpdateTimestamp);
        final boolean _tmpPump;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPump);
        _tmpPump = _tmp != 0;
        _item.setPump(_tmpPump);
        final String _tmpAssetCode;
        _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
        _item.setAssetCode(_tmpAssetCode);
        final String _tmpRegNo;
        _tmpRegNo = _cursor.getString(_cursorIndexOfRegNo);
        _item.setRegNo(_tmpRegNo);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_1 != 0;
        _item.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_2 != 0;
        _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
