package com.gardavik.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * The Room runtime calls of the hand-written DAOs (DieselDao_Impl, MessageDao_Impl), made as the
 * Room compiler's code makes them: a query binds its arguments in order and reads its cursor through
 * a reader; a live query re-runs whenever its table changes; every write runs in its own transaction.
 */
final class DaoQueries {

  private DaoQueries() {
  }

  /**
   * Binds the arguments in order: null, a String, a Double, a Boolean as 1 or 0, or a whole number.
   */
  static void bind(final SupportSQLiteProgram _program, final Object... _args) {
    for (int _argIndex = 1; _argIndex <= _args.length; _argIndex++) {
      final Object _arg = _args[_argIndex - 1];
      if (_arg == null) {
        _program.bindNull(_argIndex);
      } else if (_arg instanceof String) {
        _program.bindString(_argIndex, (String) _arg);
      } else if (_arg instanceof Double) {
        _program.bindDouble(_argIndex, (Double) _arg);
      } else if (_arg instanceof Boolean) {
        _program.bindLong(_argIndex, (Boolean) _arg ? 1 : 0);
      } else {
        _program.bindLong(_argIndex, ((Number) _arg).longValue());
      }
    }
  }

  static <T> T query(final RoomDatabase __db, final String _sql, final Function<Cursor, T> _reader,
      final Object... _args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    bind(_statement, _args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _reader.apply(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  static <T> LiveData<T> liveQuery(final RoomDatabase __db, final String _table, final String _sql,
      final Function<Cursor, T> _reader, final Object... _args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _args.length);
    bind(_statement, _args);
    return __db.getInvalidationTracker().createLiveData(new String[]{_table}, false, new Callable<T>() {
      @Override
      public T call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _reader.apply(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  static SharedSQLiteStatement shared(final RoomDatabase __db, final String _query) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return _query;
      }
    };
  }

  static <T> void insert(final RoomDatabase __db, final EntityInsertionAdapter<T> _adapter, final T _entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _adapter.insert(_entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the shared update or delete statement with its arguments.
   */
  static void execute(final RoomDatabase __db, final SharedSQLiteStatement _shared, final Object... _args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = _shared.acquire();
    bind(_stmt, _args);
    try {
      executeInTransaction(__db, _stmt);
    } finally {
      _shared.release(_stmt);
    }
  }

  static void executeInTransaction(final RoomDatabase __db, final SupportSQLiteStatement _stmt) {
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The first column of the first row, 0 when there is none.
   */
  static int readInt(final Cursor _cursor) {
    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
  }

  static long readLong(final Cursor _cursor) {
    return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
  }

  /**
   * The first column of the first row, null when there is none or it is null.
   */
  static Integer readInteger(final Cursor _cursor) {
    return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
  }
}
