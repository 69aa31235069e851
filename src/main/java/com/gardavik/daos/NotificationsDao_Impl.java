/*
 * Stores, updates, deletes and reads `Notification` rows in the `notifications` table through
 * Room, turning each entity field into one column and back. Writes go through one insert adapter,
 * one delete adapter, one update adapter and two shared delete statements, all built once in the
 * constructor and reused on every call. Each write runs in its own transaction on the shared
 * `RoomDatabase`. Most reads return `LiveData`; Room's invalidation tracker re-runs their queries
 * whenever the `notifications` table changes, so the insert, update and delete methods here also
 * refresh those observers. The two list fields are stored as strings through the shared
 * `DataConverter`.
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

import com.gardavik.converters.DataConverter;
import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each public method checks `__db` before touching it, so every write or synchronous read runs on
 * the database handed to the constructor and shares its transaction and invalidation state.
 */
public final class NotificationsDao_Impl implements NotificationsDao {
  /**
   * Provides transactions, the invalidation tracker for the `LiveData` reads and the compiled
   * statements held by each adapter.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert-or-replace statement and the field-to-column binding for
   * `addNotification`.
   */
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  /**
   * Shared by every bind and every cursor read so the two list columns are written and read with
   * the same string form; it is created per DAO instance.
   */
  private final DataConverter __dataConverter = new DataConverter();

  /**
   * Binds only `notificationId`, so deleting matches rows by that column alone and ignores every
   * other field of the passed entity.
   */
  private final EntityDeletionOrUpdateAdapter<Notification> __deletionAdapterOfNotification;

  /**
   * Updates every column of the row whose `notificationId` matches the entity's.
   */
  private final EntityDeletionOrUpdateAdapter<Notification> __updateAdapterOfNotification;

  /**
   * Compiled once and reused by `clearNotifications`; the acquire/release pair around each use
   * gives the same statement back for the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearNotifications;

  /**
   * Holds the parameterised delete for `removeNotificationsBeforeMillis`; its single argument is
   * rebound on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveNotificationsBeforeMillis;

  /**
   * Builds all adapters and shared statements up front; none compiles SQL here, since each
   * `createQuery` is read only when its statement is first needed.
   */
  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes every column of the entity; positions 1 to 17 in `bind` must follow the column order
    // in the SQL, or values land in the wrong columns.
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` means a row that clashes on a unique constraint is deleted and the new one
        // written, so adding an entity a second time overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `notifications` (`notificationId`,`pushType`,`pushLastStatus`,`pushNumber`,`pushId`,`departmentId`,`departmentName`,`siteId`,`siteName`,`statusUpdatedByName`,`statusUpdatedById`,`statusUpdatedByDesig`,`statusUpdatedOnAt`,`timestampMillis`,`newNotification`,`notificationItems`,`notificationActions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Primitive getters are bound with `bindLong` directly because they can never be null;
        // only `String` and converted fields need the null check below.
        stmt.bindLong(1, value.getNotificationId());
        stmt.bindLong(2, value.getPushType());
        // `SupportSQLiteStatement.bindString` does not take null, so each nullable string is
        // either bound or explicitly set to SQL NULL.
        if (value.getPushLastStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPushLastStatus());
        }
        stmt.bindLong(4, value.getPushNumber());
        stmt.bindLong(5, value.getPushId());
        stmt.bindLong(6, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDepartmentName());
        }
        stmt.bindLong(8, value.getSiteId());
        if (value.getSiteName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSiteName());
        }
        if (value.getStatusUpdatedByName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatusUpdatedByName());
        }
        stmt.bindLong(11, value.getStatusUpdatedById());
        if (value.getStatusUpdatedByDesig() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatusUpdatedByDesig());
        }
        if (value.getStatusUpdatedOnAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStatusUpdatedOnAt());
        }
        // The timestamp is stored as a raw long; the deletes and range reads below compare against
        // this column numerically.
        stmt.bindLong(14, value.getTimestampMillis());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
        // `getNewNotificationsCount` counts rows equal to 1.
        _tmp = value.isNewNotification() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // The item list is serialised to a single string column; if the converter gives null the
        // column is stored as NULL instead of an empty string.
        final String _tmp_1 = __dataConverter.fromItemList(value.getNotificationItems());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        // Same string encoding as above, for the actions list, via its own converter method.
        final String _tmp_2 = __dataConverter.fromActionsList(value.getNotificationActions());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
      }
    };
    // Used by `deleteNotification`; only the id of the passed entity matters.
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // Matches at most the rows holding that id; when none match, the delete affects 0 rows and
        // no error is raised.
        return "DELETE FROM `notifications` WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.getNotificationId());
      }
    };
    // Binding follows the insert adapter for positions 1 to 17, then adds the id again for the
    // `WHERE` clause.
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // `OR ABORT` makes a constraint violation fail this statement and roll it back, unlike the
        // insert, which replaces the clashing row.
        return "UPDATE OR ABORT `notifications` SET `notificationId` = ?,`pushType` = ?,`pushLastStatus` = ?,`pushNumber` = ?,`pushId` = ?,`departmentId` = ?,`departmentName` = ?,`siteId` = ?,`siteName` = ?,`statusUpdatedByName` = ?,`statusUpdatedById` = ?,`statusUpdatedByDesig` = ?,`statusUpdatedOnAt` = ?,`timestampMillis` = ?,`newNotification` = ?,`notificationItems` = ?,`notificationActions` = ? WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // The id is written into the `SET` list too; because the same id is bound to `WHERE` at
        // position 18, the row keeps its id.
        stmt.bindLong(1, value.getNotificationId());
        stmt.bindLong(2, value.getPushType());
        if (value.getPushLastStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPushLastStatus());
        }
        stmt.bindLong(4, value.getPushNumber());
        stmt.bindLong(5, value.getPushId());
        stmt.bindLong(6, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDepartmentName());
        }
        stmt.bindLong(8, value.getSiteId());
        if (value.getSiteName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSiteName());
        }
        if (value.getStatusUpdatedByName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatusUpdatedByName());
        }
        stmt.bindLong(11, value.getStatusUpdatedById());
        if (value.getStatusUpdatedByDesig() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatusUpdatedByDesig());
        }
        if (value.getStatusUpdatedOnAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStatusUpdatedOnAt());
        }
        stmt.bindLong(14, value.getTimestampMillis());
        final int _tmp;
        _tmp = value.isNewNotification() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final String _tmp_1 = __dataConverter.fromItemList(value.getNotificationItems());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        final String _tmp_2 = __dataConverter.fromActionsList(value.getNotificationActions());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        // Position 18 fills the `WHERE` placeholder, selecting the row to change; a missing id
        // updates nothing.
        stmt.bindLong(18, value.getNotificationId());
      }
    };
    // Removes every row of the table; because it writes to `notifications`, all observing
    // `LiveData` queries re-run and emit empty results.
    this.__preparedStmtOfClearNotifications = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from notifications";
        return _query;
      }
    };
    // Strict `<` keeps rows stamped exactly at the cutoff, so a cutoff of 1000 deletes 999 but
    // leaves 1000.
    this.__preparedStmtOfRemoveNotificationsBeforeMillis = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from notifications where timestampMillis < ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or overwrites one row; any exception from the insert skips `setTransactionSuccessful`,
   * so the transaction rolls back.
   */
  @Override
  public void addNotification(final Notification notification) {
    // Fails fast if a suspending transaction is active, since this blocking call would not take
    // part in it.
    __db.assertNotSuspendingTransaction();
    // Wrapping the single write in a transaction lets the invalidation tracker notify observers
    // once the commit is done.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotification.insert(notification);
      // Only reached when the insert did not throw; without this call `endTransaction` rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing if it was marked successful and rolling back
      // otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows removed, 0 when no row has the entity's id.
   */
  @Override
  public int deleteNotification(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // `handle` runs the bound delete and returns its affected-row count, which is added to the
      // total.
      int _result = __deletionAdapterOfNotification.handle(notification);
      _total += _result;
      __db.setTransactionSuccessful();
      // The value returns before the `finally` runs, but the commit in `endTransaction` still
      // happens before the caller sees it.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows changed; 0 means no row had the entity's id, and nothing was inserted in
   * its place.
   */
  @Override
  public int updateNotification(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Runs the bound update and yields its affected-row count; a constraint failure throws and
      // leaves `_total` unreturned.
      int _result = __updateAdapterOfNotification.handle(notification);
      _total += _result;
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all rows in one transaction; there is no return count.
   */
  @Override
  public void clearNotifications() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement before the transaction so it is ready to run inside it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotifications.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so callers cannot tell whether the table was already
      // empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned after the transaction ends, even on failure, so the shared statement can be
      // handed out again.
      __preparedStmtOfClearNotifications.release(_stmt);
    }
  }

  /**
   * Deletes every row whose timestamp is strictly below the argument, in one transaction.
   */
  @Override
  public void removeNotificationsBeforeMillis(final long timestampMillis) {
    __db.assertNotSuspendingTransaction();
    // Acquire and bind happen before `beginTransaction`; the release in `finally` covers both
    // success and failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveNotificationsBeforeMillis.acquire();
    int _argIndex = 1;
    // Binding rewrites the single placeholder on the shared statement, so the previous call's
    // cutoff is never reused.
    _stmt.bindLong(_argIndex, timestampMillis);
    __db.beginTransaction();
    try {
      // Rows with a timestamp equal to the argument stay; for example a cutoff of 5000 removes
      // rows at 4999 and below.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing the statement in `finally` means a failed delete still returns it for reuse.
      __preparedStmtOfRemoveNotificationsBeforeMillis.release(_stmt);
    }
  }

  /**
   * Every row of the table, read again whenever the table changes; the list order is not fixed
   * because the query has no `ORDER BY`.
   */
  @Override
  public LiveData<List<Notification>> getNotifications() {
    final String _sql = "select * from notifications";
    // Zero bound arguments; the query object is created once per call and reused by every re-run
    // of the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `new String[]{"notifications"}` names the table whose writes trigger a re-query; `false`
    // runs each query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        // Runs on the background thread the `LiveData` uses, not on the caller's thread, so the
        // caller returns before any data is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per query and reused per row; a column missing from the
          // result throws here, before any row is read.
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
          final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
          final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
          final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
          // Presized to the cursor's row count so adding rows never grows the array; an empty
          // table yields an empty list, not null.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          // Each row becomes a fresh `Notification` filled through setters, so callers can change
          // the returned objects without touching the database.
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            final int _tmpNotificationId;
            // `getInt` reads the id column as a Java `int`; larger stored values would not fit
            // this type.
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _item.setNotificationId(_tmpNotificationId);
            final int _tmpPushType;
            _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
            _item.setPushType(_tmpPushType);
            final String _tmpPushLastStatus;
            // A NULL column comes back as a null string, matching the `bindNull` used when
            // writing.
            _tmpPushLastStatus = _cursor.getString(_cursorIndexOfPushLastStatus);
            _item.setPushLastStatus(_tmpPushLastStatus);
            final int _tmpPushNumber;
            _tmpPushNumber = _cursor.getInt(_cursorIndexOfPushNumber);
            _item.setPushNumber(_tmpPushNumber);
            final int _tmpPushId;
            _tmpPushId = _cursor.getInt(_cursorIndexOfPushId);
            _item.setPushId(_tmpPushId);
            final int _tmpDepartmentId;
            _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
            _item.setDepartmentId(_tmpDepartmentId);
            final String _tmpDepartmentName;
            _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
            _item.setDepartmentName(_tmpDepartmentName);
            final int _tmpSiteId;
            _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
            _item.setSiteId(_tmpSiteId);
            final String _tmpSiteName;
            _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
            _item.setSiteName(_tmpSiteName);
            final String _tmpStatusUpdatedByName;
            _tmpStatusUpdatedByName = _cursor.getString(_cursorIndexOfStatusUpdatedByName);
            _item.setStatusUpdatedByName(_tmpStatusUpdatedByName);
            final int _tmpStatusUpdatedById;
            _tmpStatusUpdatedById = _cursor.getInt(_cursorIndexOfStatusUpdatedById);
            _item.setStatusUpdatedById(_tmpStatusUpdatedById);
            final String _tmpStatusUpdatedByDesig;
            _tmpStatusUpdatedByDesig = _cursor.getString(_cursorIndexOfStatusUpdatedByDesig);
            _item.setStatusUpdatedByDesig(_tmpStatusUpdatedByDesig);
            final String _tmpStatusUpdatedOnAt;
            _tmpStatusUpdatedOnAt = _cursor.getString(_cursorIndexOfStatusUpdatedOnAt);
            _item.setStatusUpdatedOnAt(_tmpStatusUpdatedOnAt);
            final long _tmpTimestampMillis;
            // Read as a long, the same width it was written with, so millisecond timestamps keep
            // full range.
            _tmpTimestampMillis = _cursor.getLong(_cursorIndexOfTimestampMillis);
            _item.setTimestampMillis(_tmpTimestampMillis);
            final boolean _tmpNewNotification;
            final int _tmp;
            // Any nonzero stored value reads as true; only 0 reads as false.
            _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
            _tmpNewNotification = _tmp != 0;
            _item.setNewNotification(_tmpNewNotification);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
            // The stored string, possibly null, goes back through the same converter that wrote it
            // to rebuild the item list.
            _item.setNotificationItems(__dataConverter.toItemList(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
            _item.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
            _result.add(_item);
          }
          // The list returned here becomes the next value the `LiveData` emits to observers.
          return _result;
        } finally {
          // Closed after every run, including failed ones; the query object itself is kept for the
          // next re-run.
          _cursor.close();
        }
      }

      // The query object is released only when this callable is garbage-collected, because each
      // table change re-runs it with the same bound arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous read, unlike the `LiveData` methods; it blocks the calling thread and returns a
   * snapshot that does not update.
   */
  @Override
  public List<Notification> getNotificationsAfterMillis(final long millis) {
    // Inclusive `>=` is the complement of the strict `<` in `removeNotificationsBeforeMillis`:
    // with the same cutoff of 1000, a row at 1000 is both kept by the delete and returned here.
    final String _sql = "select * from notifications where timestampMillis >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, millis);
    // Checked here because this method queries the database directly on the caller's thread.
    __db.assertNotSuspendingTransaction();
    // `false` leaves cancellation off, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
      final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
      final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
      final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
      final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
      final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
      final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
      final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
      final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
      final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
      final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
      final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
      final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
      final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
      // No match yields an empty list rather than null.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        final int _tmpNotificationId;
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        _item.setNotificationId(_tmpNotificationId);
        final int _tmpPushType;
        _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
        _item.setPushType(_tmpPushType);
        final String _tmpPushLastStatus;
        _tmpPushLastStatus = _cursor.getString(_cursorIndexOfPushLastStatus);
        _item.setPushLastStatus(_tmpPushLastStatus);
        final int _tmpPushNumber;
        _tmpPushNumber = _cursor.getInt(_cursorIndexOfPushNumber);
        _item.setPushNumber(_tmpPushNumber);
        final int _tmpPushId;
        _tmpPushId = _cursor.getInt(_cursorIndexOfPushId);
        _item.setPushId(_tmpPushId);
        final int _tmpDepartmentId;
        _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
        _item.setDepartmentId(_tmpDepartmentId);
        final String _tmpDepartmentName;
        _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
        _item.setDepartmentName(_tmpDepartmentName);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.setSiteId(_tmpSiteId);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        _item.setSiteName(_tmpSiteName);
        final String _tmpStatusUpdatedByName;
        _tmpStatusUpdatedByName = _cursor.getString(_cursorIndexOfStatusUpdatedByName);
        _item.setStatusUpdatedByName(_tmpStatusUpdatedByName);
        final int _tmpStatusUpdatedById;
        _tmpStatusUpdatedById = _cursor.getInt(_cursorIndexOfStatusUpdatedById);
        _item.setStatusUpdatedById(_tmpStatusUpdatedById);
        final String _tmpStatusUpdatedByDesig;
        _tmpStatusUpdatedByDesig = _cursor.getString(_cursorIndexOfStatusUpdatedByDesig);
        _item.setStatusUpdatedByDesig(_tmpStatusUpdatedByDesig);
        final String _tmpStatusUpdatedOnAt;
        _tmpStatusUpdatedOnAt = _cursor.getString(_cursorIndexOfStatusUpdatedOnAt);
        _item.setStatusUpdatedOnAt(_tmpStatusUpdatedOnAt);
        final long _tmpTimestampMillis;
        _tmpTimestampMillis = _cursor.getLong(_cursorIndexOfTimestampMillis);
        _item.setTimestampMillis(_tmpTimestampMillis);
        final boolean _tmpNewNotification;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
        // Same decoding as in `getNotifications`: nonzero is true.
        _tmpNewNotification = _tmp != 0;
        _item.setNewNotification(_tmpNewNotification);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
        _item.setNotificationItems(__dataConverter.toItemList(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
        _item.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single read, since this method, unlike the `LiveData` ones, never
      // re-runs the query.
      _statement.release();
    }
  }

  /**
   * Observes the trail for one `pushNumber`: one `NotificationTrail` per stored notification with
   * that number, holding only the status and timing columns.
   */
  @Override
  public LiveData<List<NotificationTrail>> getNotificationsWithRequisitionNo(final int pushNumber) {
    // Selects only the seven columns `NotificationTrail` is filled from; adding a field there
    // needs this column list changed too, or the index lookup below throws.
    final String _sql = "select pushLastStatus, pushNumber, statusUpdatedByName, statusUpdatedById, statusUpdatedByDesig, statusUpdatedOnAt, timestampMillis from notifications where pushNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here; every re-run on table change uses the same number.
    _statement.bindLong(_argIndex, pushNumber);
    // Observes the whole table, so a write to any row, even one with another push number, re-runs
    // this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<NotificationTrail>>() {
      @Override
      public List<NotificationTrail> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          // A push number with no rows gives an empty list.
          final List<NotificationTrail> _result = new ArrayList<NotificationTrail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationTrail _item;
            _item = new NotificationTrail();
            final String _tmpPushLastStatus;
            _tmpPushLastStatus = _cursor.getString(_cursorIndexOfPushLastStatus);
            _item.setPushLastStatus(_tmpPushLastStatus);
            final int _tmpPushNumber;
            _tmpPushNumber = _cursor.getInt(_cursorIndexOfPushNumber);
            _item.setPushNumber(_tmpPushNumber);
            final String _tmpStatusUpdatedByName;
            _tmpStatusUpdatedByName = _cursor.getString(_cursorIndexOfStatusUpdatedByName);
            _item.setStatusUpdatedByName(_tmpStatusUpdatedByName);
            final int _tmpStatusUpdatedById;
            _tmpStatusUpdatedById = _cursor.getInt(_cursorIndexOfStatusUpdatedById);
            _item.setStatusUpdatedById(_tmpStatusUpdatedById);
            final String _tmpStatusUpdatedByDesig;
            _tmpStatusUpdatedByDesig = _cursor.getString(_cursorIndexOfStatusUpdatedByDesig);
            _item.setStatusUpdatedByDesig(_tmpStatusUpdatedByDesig);
            final String _tmpStatusUpdatedOnAt;
            _tmpStatusUpdatedOnAt = _cursor.getString(_cursorIndexOfStatusUpdatedOnAt);
            _item.setStatusUpdatedOnAt(_tmpStatusUpdatedOnAt);
            final long _tmpTimestampMillis;
            _tmpTimestampMillis = _cursor.getLong(_cursorIndexOfTimestampMillis);
            _item.setTimestampMillis(_tmpTimestampMillis);
            // Rows keep the order the database returns them in, since the query has no `ORDER BY`.
            _result.add(_item);
          }
          return _result;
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

  /**
   * Gives one row per `pushNumber`: the one with the newest `timestampMillis`, re-emitted on every
   * table change.
   */
  @Override
  public LiveData<List<Notification>> getNotificationsWithUniqueRequisition() {
    // SQLite fills the bare `notificationId` from the row that holds `max(timestampMillis)` in
    // each group. For example, rows (id 5, push 7, ts 100), (id 9, push 7, ts 200) and (id 3, push
    // 8, ts 50) give the subquery pairs (200, 9) and (50, 3), and the join returns rows 9 and 3 in
    // full.
    final String _sql = "select allNotifications.* from notifications as allNotifications inner join ((select max(timestampMillis) as latestTimestamp, notificationId as latestNotificationId from notifications group by pushNumber) as latestUniqueRequisitions) on allNotifications.notificationId = latestNotificationId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only `notifications` is watched, as both the outer query and the subquery read from it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
          final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
          final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
          final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
          // Only the `allNotifications.*` columns come back, so the same full-entity mapping used
          // elsewhere applies; the subquery's `latestTimestamp` is not read.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _item.setNotificationId(_tmpNotificationId);
            final int _tmpPushType;
            _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
            _item.setPushType(_tmpPushType);
            final String _tmpPushLastStatus;
            _tmpPushLastStatus = _cursor.getString(_cursorIndexOfPushLastStatus);
            _item.setPushLastStatus(_tmpPushLastStatus);
            final int _tmpPushNumber;
            _tmpPushNumber = _cursor.getInt(_cursorIndexOfPushNumber);
            _item.setPushNumber(_tmpPushNumber);
            final int _tmpPushId;
            _tmpPushId = _cursor.getInt(_cursorIndexOfPushId);
            _item.setPushId(_tmpPushId);
            final int _tmpDepartmentId;
            _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
            _item.setDepartmentId(_tmpDepartmentId);
            final String _tmpDepartmentName;
            _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
            _item.setDepartmentName(_tmpDepartmentName);
            final int _tmpSiteId;
            _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
            _item.setSiteId(_tmpSiteId);
            final String _tmpSiteName;
            _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
            _item.setSiteName(_tmpSiteName);
            final String _tmpStatusUpdatedByName;
            _tmpStatusUpdatedByName = _cursor.getString(_cursorIndexOfStatusUpdatedByName);
            _item.setStatusUpdatedByName(_tmpStatusUpdatedByName);
            final int _tmpStatusUpdatedById;
            _tmpStatusUpdatedById = _cursor.getInt(_cursorIndexOfStatusUpdatedById);
            _item.setStatusUpdatedById(_tmpStatusUpdatedById);
            final String _tmpStatusUpdatedByDesig;
            _tmpStatusUpdatedByDesig = _cursor.getString(_cursorIndexOfStatusUpdatedByDesig);
            _item.setStatusUpdatedByDesig(_tmpStatusUpdatedByDesig);
            final String _tmpStatusUpdatedOnAt;
            _tmpStatusUpdatedOnAt = _cursor.getString(_cursorIndexOfStatusUpdatedOnAt);
            _item.setStatusUpdatedOnAt(_tmpStatusUpdatedOnAt);
            final long _tmpTimestampMillis;
            _tmpTimestampMillis = _cursor.getLong(_cursorIndexOfTimestampMillis);
            _item.setTimestampMillis(_tmpTimestampMillis);
            final boolean _tmpNewNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
            _tmpNewNotification = _tmp != 0;
            _item.setNewNotification(_tmpNewNotification);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
            _item.setNotificationItems(__dataConverter.toItemList(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
            _item.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
            _result.add(_item);
          }
          return _result;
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

  /**
   * Same newest-per-`pushNumber` selection as `getNotificationsWithUniqueRequisition`, then kept
   * only where the push number contains `key` as text.
   */
  @Override
  public LiveData<List<Notification>> getNotificationsWithUniqueRequisitionWithKey(final String key) {
    // `pushNumber` is compared as text against `'%' || ? || '%'`, so key "12" matches 12, 512 and
    // 1203; a null key makes the pattern NULL and no row matches.
    final String _sql = "select allNotifications.* from notifications  as allNotifications inner join ((select max(timestampMillis) as latestTimestamp, notificationId as latestNotificationId from notifications group by pushNumber) as latestUniqueRequisitions) on allNotifications.notificationId = latestNotificationId where allNotifications.pushNumber like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as SQL NULL rather than passed to `bindString`.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // The key is fixed for the life of this `LiveData`; a new search needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
          final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
          final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
          final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _item.setNotificationId(_tmpNotificationId);
            final int _tmpPushType;
            _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
            _item.setPushType(_tmpPushType);
            final String _tmpPushLastStatus;
            _tmpPushLastStatus = _cursor.getString(_cursorIndexOfPushLastStatus);
            _item.setPushLastStatus(_tmpPushLastStatus);
            final int _tmpPushNumber;
            _tmpPushNumber = _cursor.getInt(_cursorIndexOfPushNumber);
            _item.setPushNumber(_tmpPushNumber);
            final int _tmpPushId;
            _tmpPushId = _cursor.getInt(_cursorIndexOfPushId);
            _item.setPushId(_tmpPushId);
            final int _tmpDepartmentId;
            _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
            _item.setDepartmentId(_tmpDepartmentId);
            final String _tmpDepartmentName;
            _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
            _item.setDepartmentName(_tmpDepartmentName);
            final int _tmpSiteId;
            _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
            _item.setSiteId(_tmpSiteId);
            final String _tmpSiteName;
            _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
            _item.setSiteName(_tmpSiteName);
            final String _tmpStatusUpdatedByName;
            _tmpStatusUpdatedByName = _cursor.getString(_cursorIndexOfStatusUpdatedByName);
            _item.setStatusUpdatedByName(_tmpStatusUpdatedByName);
            final int _tmpStatusUpdatedById;
            _tmpStatusUpdatedById = _cursor.getInt(_cursorIndexOfStatusUpdatedById);
            _item.setStatusUpdatedById(_tmpStatusUpdatedById);
            final String _tmpStatusUpdatedByDesig;
            _tmpStatusUpdatedByDesig = _cursor.getString(_cursorIndexOfStatusUpdatedByDesig);
            _item.setStatusUpdatedByDesig(_tmpStatusUpdatedByDesig);
            final String _tmpStatusUpdatedOnAt;
            _tmpStatusUpdatedOnAt = _cursor.getString(_cursorIndexOfStatusUpdatedOnAt);
            _item.setStatusUpdatedOnAt(_tmpStatusUpdatedOnAt);
            final long _tmpTimestampMillis;
            _tmpTimestampMillis = _cursor.getLong(_cursorIndexOfTimestampMillis);
            _item.setTimestampMillis(_tmpTimestampMillis);
            final boolean _tmpNewNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
            _tmpNewNotification = _tmp != 0;
            _item.setNewNotification(_tmpNewNotification);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
            _item.setNotificationItems(__dataConverter.toItemList(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
            _item.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
            _result.add(_item);
          }
          return _result;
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

  /**
   * Observes the single row with this id; the value is null while no such row exists and updates
   * when it is added or changed.
   */
  @Override
  public LiveData<Notification> getNotificationForId(final int notificationId) {
    // Since ids are matched exactly, at most the first returned row is used below.
    final String _sql = "select * from notifications where notificationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notificationId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<Notification>() {
      @Override
      public Notification call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfPushType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushType");
          final int _cursorIndexOfPushLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushLastStatus");
          final int _cursorIndexOfPushNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pushNumber");
          final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
          final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentId");
          final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndexOrThrow(_cursor, "departmentName");
          final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
          final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
          final int _cursorIndexOfStatusUpdatedByName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByName");
          final int _cursorIndexOfStatusUpdatedById = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedById");
          final int _cursorIndexOfStatusUpdatedByDesig = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedByDesig");
          final int _cursorIndexOfStatusUpdatedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "statusUpdatedOnAt");
          final int _cursorIndexOfTimestampMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampMillis");
          final int _cursorIndexOfNewNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
          final int _cursorIndexOfNotificationItems = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationItems");
          final int _cursorIndexOfNotificationActions = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationActions");
          final Notification _result;
          // Only the first row is mapped; a missing row sends control to the null branch instead
          // of throwing.
          if(_cursor.moveToFirst()) {
            _result = new Notification();
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _result.setNotificationId(_tmpNotificationId);
            final int _tmpPushType;
            _tmpPushType = _cursor.getInt(_cursorIndexOfPushType);
            _result.setPushType(_tmpPushType);
            final String _tmpPushLastStatus;
            _tmpPushLastStatus = _cursor.getString(_cursorIndexOfPushLastStatus);
            _result.setPushLastStatus(_tmpPushLastStatus);
            final int _tmpPushNumber;
            _tmpPushNumber = _cursor.getInt(_cursorIndexOfPushNumber);
            _result.setPushNumber(_tmpPushNumber);
            final int _tmpPushId;
            _tmpPushId = _cursor.getInt(_cursorIndexOfPushId);
            _result.setPushId(_tmpPushId);
            final int _tmpDepartmentId;
            _tmpDepartmentId = _cursor.getInt(_cursorIndexOfDepartmentId);
            _result.setDepartmentId(_tmpDepartmentId);
            final String _tmpDepartmentName;
            _tmpDepartmentName = _cursor.getString(_cursorIndexOfDepartmentName);
            _result.setDepartmentName(_tmpDepartmentName);
            final int _tmpSiteId;
            _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
            _result.setSiteId(_tmpSiteId);
            final String _tmpSiteName;
            _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
            _result.setSiteName(_tmpSiteName);
            final String _tmpStatusUpdatedByName;
            _tmpStatusUpdatedByName = _cursor.getString(_cursorIndexOfStatusUpdatedByName);
            _result.setStatusUpdatedByName(_tmpStatusUpdatedByName);
            final int _tmpStatusUpdatedById;
            _tmpStatusUpdatedById = _cursor.getInt(_cursorIndexOfStatusUpdatedById);
            _result.setStatusUpdatedById(_tmpStatusUpdatedById);
            final String _tmpStatusUpdatedByDesig;
            _tmpStatusUpdatedByDesig = _cursor.getString(_cursorIndexOfStatusUpdatedByDesig);
            _result.setStatusUpdatedByDesig(_tmpStatusUpdatedByDesig);
            final String _tmpStatusUpdatedOnAt;
            _tmpStatusUpdatedOnAt = _cursor.getString(_cursorIndexOfStatusUpdatedOnAt);
            _result.setStatusUpdatedOnAt(_tmpStatusUpdatedOnAt);
            final long _tmpTimestampMillis;
            _tmpTimestampMillis = _cursor.getLong(_cursorIndexOfTimestampMillis);
            _result.setTimestampMillis(_tmpTimestampMillis);
            final boolean _tmpNewNotification;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
            _tmpNewNotification = _tmp != 0;
            _result.setNewNotification(_tmpNewNotification);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfNotificationItems);
            _result.setNotificationItems(__dataConverter.toItemList(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNotificationActions);
            _result.setNotificationActions(__dataConverter.toActionsList(_tmp_2));
          } else {
            // Observers get null when the id is absent, such as after `deleteNotification` or
            // `clearNotifications` removes the row.
            _result = null;
          }
          return _result;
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

  /**
   * Live count of rows whose flag is stored as exactly 1; rows written with the flag false are
   * stored as 0 and not counted.
   */
  @Override
  public LiveData<Integer> getNewNotificationsCount() {
    // `count(notificationId)` over no matching rows yields one row with 0, so an empty table emits
    // 0.
    final String _sql = "select count(notificationId) from notifications where newNotification = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The aggregate always produces one row, so this reads column 0 of it.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              // Boxed into an `Integer` because the `LiveData` carries an object, not a primitive.
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the other observed queries, the bound query stays alive for re-runs until this
      // callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
