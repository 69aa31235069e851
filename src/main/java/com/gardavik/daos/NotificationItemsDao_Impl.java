/*
 * Stores NotificationItem rows in the notificationItems table through Room and reads them back. An
 * insert adapter and an update adapter write all fifteen columns. Two cursor loops read rows back,
 * filling one new NotificationItem per row through its setters. Every write runs in its own
 * database transaction, which commits only if the statement finishes without throwing, so a failed
 * write leaves the table as it was. Each of the two bulk deletes reuses one compiled statement,
 * taken with acquire and handed back with release. Reads come either as a one-off list for a
 * single notificationId or as LiveData over the whole table, which reloads when Room sees the
 * table change.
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

import com.gardavik.entities.NotificationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements NotificationItemsDao over one RoomDatabase. Every adapter and shared statement is
 * built once in the constructor and tied to that database, so all of them share its connection and
 * transaction state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationItemsDao_Impl implements NotificationItemsDao {
  // Supplies the transactions, the compiled statements and the invalidation tracker that the
  // LiveData query listens to.
  private final RoomDatabase __db;

  // Writes a whole NotificationItem, and a row with the same key is replaced rather than rejected.
  private final EntityInsertionAdapter<NotificationItem> __insertionAdapterOfNotificationItem;

  // Deletes by id only; the other fields of the item passed in are ignored.
  private final EntityDeletionOrUpdateAdapter<NotificationItem> __deletionAdapterOfNotificationItem;

  // Rewrites all fifteen columns of the row whose id matches the item's id.
  private final EntityDeletionOrUpdateAdapter<NotificationItem> __updateAdapterOfNotificationItem;

  // Pooled statement for emptying the table; it must be released after each use so the next call
  // can take it again.
  private final SharedSQLiteStatement __preparedStmtOfClearNotificationItems;

  // Pooled statement for per-notification deletes; it follows the same acquire and release rule as
  // the statement above.
  private final SharedSQLiteStatement __preparedStmtOfRemoveItemsForNotification;

  public NotificationItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationItem = new EntityInsertionAdapter<NotificationItem>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so an item still carrying the default 0 is not stored
        // under key 0 and SQLite picks its id instead. Any other id either replaces the row
        // already holding that id or inserts a row with it.
        return "INSERT OR REPLACE INTO `notificationItems` (`id`,`notificationId`,`itemId`,`requisitionId`,`materialId`,`indentId`,`isHrMaterial`,`materialName`,`assetCode`,`category`,`quantity`,`issuedQuantity`,`unit`,`purpose`,`remarks`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // Positions 1 to 15 follow the INSERT column list exactly, so adding or reordering a
        // column means changing both together. Integer fields are bound directly. Each nullable
        // String or Double field binds SQL NULL when its getter returns null; for example, a null
        // unit stores NULL in position 13.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotificationId());
        stmt.bindLong(3, value.getItemId());
        stmt.bindLong(4, value.getRequisitionId());
        stmt.bindLong(5, value.getMaterialId());
        stmt.bindLong(6, value.getIndentId());
        stmt.bindLong(7, value.getIsHrMaterial());
        if (value.getMaterialName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaterialName());
        }
        if (value.getAssetCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAssetCode());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategory());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getQuantity());
        }
        if (value.getIssuedQuantity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getIssuedQuantity());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUnit());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPurpose());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRemarks());
        }
      }
    };
    this.__deletionAdapterOfNotificationItem = new EntityDeletionOrUpdateAdapter<NotificationItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notificationItems` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // Only the id is bound. An item whose id has no row deletes nothing, and the caller gets a
        // count of 0.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNotificationItem = new EntityDeletionOrUpdateAdapter<NotificationItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw and undo this statement. The surrounding
        // transaction then never reaches setTransactionSuccessful and is rolled back.
        return "UPDATE OR ABORT `notificationItems` SET `id` = ?,`notificationId` = ?,`itemId` = ?,`requisitionId` = ?,`materialId` = ?,`indentId` = ?,`isHrMaterial` = ?,`materialName` = ?,`assetCode` = ?,`category` = ?,`quantity` = ?,`issuedQuantity` = ?,`unit` = ?,`purpose` = ?,`remarks` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // The SET values are bound in the same 1 to 15 order as the insert. Position 1 writes id
        // back with the same value that position 16 matches on, so the key does not change.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotificationId());
        stmt.bindLong(3, value.getItemId());
        stmt.bindLong(4, value.getRequisitionId());
        stmt.bindLong(5, value.getMaterialId());
        stmt.bindLong(6, value.getIndentId());
        stmt.bindLong(7, value.getIsHrMaterial());
        if (value.getMaterialName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaterialName());
        }
        if (value.getAssetCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAssetCode());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCategory());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getQuantity());
        }
        if (value.getIssuedQuantity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getIssuedQuantity());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUnit());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPurpose());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRemarks());
        }
        // This is the WHERE id. An item whose id is not in the table updates no row, and the
        // method returns 0.
        stmt.bindLong(16, value.getId());
      }
    };
    // Empties the whole table in one statement, with no WHERE clause.
    this.__preparedStmtOfClearNotificationItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from notificationItems";
        return _query;
      }
    };
    // Deletes every item that belongs to one notificationId.
    this.__preparedStmtOfRemoveItemsForNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from notificationItems where notificationId = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces a single item inside a transaction. The finally block always ends the
  // transaction, and it commits only if setTransactionSuccessful was reached.
  @Override
  public void addNotificationItem(final NotificationItem notificationItem) {
    // Room throws here if the calling thread is inside a suspending transaction, before any
    // transaction is opened by this method.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationItem.insert(notificationItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were removed: 1 when a row has the item's id, and 0 when none does.
  @Override
  public int deleteNotificationItem(final NotificationItem notificationItem) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle reports the rows affected. Because _total starts at 0, the value returned is
      // exactly that count.
      _total +=__deletionAdapterOfNotificationItem.handle(notificationItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns 1 when the row with the item's id was rewritten, and 0 when no row matched.
  @Override
  public int updateNotificationItem(final NotificationItem notificationItem) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfNotificationItem.handle(notificationItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes all items in one transaction. The statement goes back to the pool after the
  // transaction ends, whether or not the delete succeeded.
  @Override
  public void clearNotificationItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNotificationItems.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so callers cannot tell an empty table from a full
      // one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearNotificationItems.release(_stmt);
    }
  }

  // Deletes one notification's rows. For example, notificationId 42 removes every row whose
  // notificationId column is 42 and leaves the items of other notifications in place. An id with
  // no rows deletes nothing and raises no error.
  @Override
  public void removeItemsForNotification(final int notificationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveItemsForNotification.acquire();
    int _argIndex = 1;
    // The parameter is bound before the transaction begins, since binding touches no table.
    _stmt.bindLong(_argIndex, notificationId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveItemsForNotification.release(_stmt);
    }
  }

  // Returns LiveData over every row in the table, not only one notification's rows. It re-runs the
  // query while it has active observers and the tracker reports a write to notificationItems.
  @Override
  public LiveData<List<NotificationItem>> getNotificationItems() {
    final String _sql = "select * from notificationItems";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the tracker which writes trigger a reload. false means the query
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notificationItems"}, false, new Callable<List<NotificationItem>>() {
      @Override
      public List<NotificationItem> call() throws Exception {
        // The same query object serves every reload, so it is not released after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. A missing column throws instead of
          // reading the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfRequisitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "requisitionId");
          final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
          final int _cursorIndexOfIndentId = CursorUtil.getColumnIndexOrThrow(_cursor, "indentId");
          final int _cursorIndexOfIsHrMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrMaterial");
          final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
          final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfIssuedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedQuantity");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          // The list starts with capacity equal to the row count. An empty table gives an empty
          // list, never null.
          final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NotificationItem _item;
            _item = new NotificationItem();
            final int _tmpId;
            // Integer columns are read with no null check, so these columns are expected to always
            // hold a value.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpNotificationId;
            _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
            _item.setNotificationId(_tmpNotificationId);
            final int _tmpItemId;
            _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
            _item.setItemId(_tmpItemId);
            final int _tmpRequisitionId;
            _tmpRequisitionId = _cursor.getInt(_cursorIndexOfRequisitionId);
            _item.setRequisitionId(_tmpRequisitionId);
            final int _tmpMaterialId;
            _tmpMaterialId = _cursor.getInt(_cursorIndexOfMaterialId);
            _item.setMaterialId(_tmpMaterialId);
            final int _tmpIndentId;
            _tmpIndentId = _cursor.getInt(_cursorIndexOfIndentId);
            _item.setIndentId(_tmpIndentId);
            final int _tmpIsHrMaterial;
            _tmpIsHrMaterial = _cursor.getInt(_cursorIndexOfIsHrMaterial);
            _item.setIsHrMaterial(_tmpIsHrMaterial);
            final String _tmpMaterialName;
            // getString returns null for a NULL cell, so nullable text comes back as null just as
            // it was written.
            _tmpMaterialName = _cursor.getString(_cursorIndexOfMaterialName);
            _item.setMaterialName(_tmpMaterialName);
            final String _tmpAssetCode;
            _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
            _item.setAssetCode(_tmpAssetCode);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final Double _tmpQuantity;
            // isNull is checked first so a NULL quantity comes back as null instead of being read
            // as a number. The same applies to issuedQuantity below.
            if (_cursor.isNull(_cursorIndexOfQuantity)) {
              _tmpQuantity = null;
            } else {
              _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
            }
            _item.setQuantity(_tmpQuantity);
            final Double _tmpIssuedQuantity;
            if (_cursor.isNull(_cursorIndexOfIssuedQuantity)) {
              _tmpIssuedQuantity = null;
            } else {
              _tmpIssuedQuantity = _cursor.getDouble(_cursorIndexOfIssuedQuantity);
            }
            _item.setIssuedQuantity(_tmpIssuedQuantity);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            _item.setUnit(_tmpUnit);
            final String _tmpPurpose;
            _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
            _item.setPurpose(_tmpPurpose);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            _item.setRemarks(_tmpRemarks);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object lives as long as this callable does. It is released only when the
      // callable is finalized, after the LiveData no longer holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronous read of one notification's items that blocks the calling thread. It returns an
  // empty list when no row has that notificationId, for example 0 rows for an id never inserted.
  @Override
  public List<NotificationItem> getItemsForNotification(final int notificationId) {
    final String _sql = "select * from notificationItems where notificationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notificationId);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. The cursor and the query object are both freed in finally, even
    // if mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfRequisitionId = CursorUtil.getColumnIndexOrThrow(_cursor, "requisitionId");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfIndentId = CursorUtil.getColumnIndexOrThrow(_cursor, "indentId");
      final int _cursorIndexOfIsHrMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "isHrMaterial");
      final int _cursorIndexOfMaterialName = CursorUtil.getColumnIndexOrThrow(_cursor, "materialName");
      final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndexOrThrow(_cursor, "assetCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfIssuedQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedQuantity");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationItem _item;
        _item = new NotificationItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpNotificationId;
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        _item.setNotificationId(_tmpNotificationId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final int _tmpRequisitionId;
        _tmpRequisitionId = _cursor.getInt(_cursorIndexOfRequisitionId);
        _item.setRequisitionId(_tmpRequisitionId);
        final int _tmpMaterialId;
        _tmpMaterialId = _cursor.getInt(_cursorIndexOfMaterialId);
        _item.setMaterialId(_tmpMaterialId);
        final int _tmpIndentId;
        _tmpIndentId = _cursor.getInt(_cursorIndexOfIndentId);
        _item.setIndentId(_tmpIndentId);
        final int _tmpIsHrMaterial;
        _tmpIsHrMaterial = _cursor.getInt(_cursorIndexOfIsHrMaterial);
        _item.setIsHrMaterial(_tmpIsHrMaterial);
        final String _tmpMaterialName;
        _tmpMaterialName = _cursor.getString(_cursorIndexOfMaterialName);
        _item.setMaterialName(_tmpMaterialName);
        final String _tmpAssetCode;
        _tmpAssetCode = _cursor.getString(_cursorIndexOfAssetCode);
        _item.setAssetCode(_tmpAssetCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final Double _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
        }
        _item.setQuantity(_tmpQuantity);
        final Double _tmpIssuedQuantity;
        if (_cursor.isNull(_cursorIndexOfIssuedQuantity)) {
          _tmpIssuedQuantity = null;
        } else {
          _tmpIssuedQuantity = _cursor.getDouble(_cursorIndexOfIssuedQuantity);
        }
        _item.setIssuedQuantity(_tmpIssuedQuantity);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final String _tmpPurpose;
        _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
        _item.setPurpose(_tmpPurpose);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks(_tmpRemarks);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
