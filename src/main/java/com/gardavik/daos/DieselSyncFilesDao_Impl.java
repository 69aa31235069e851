/*
 * Keeps the dieselSyncFiles table, where each row ties a file list (filesArrayStr) to an equipment
 * id or to a person flagged as employee or contractor, plus an issuedOnAt value, a site and an
 * issue slip id. The queries give rows a life cycle: a row whose issueSlipId is 0 is left out of
 * the pending queries. One of the updateIssueSlipIdFor methods gives it a slip id, after which
 * getAllPending and getPendingSizeLiveData report it until setFilesUploading marks it uploaded,
 * and clearDieselFilesButUnSynced then removes it. Every write runs inside its own transaction on
 * the one RoomDatabase, using a compiled statement that is acquired, bound, executed and released
 * in that order. Reads map each column of a row onto a fresh DieselSyncFileModel by looking the
 * column up by name.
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

import com.gardavik.entities.DieselSyncFileModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method blocks the calling thread until its SQL finishes. The only shared state is the
 * database handle and the compiled statements built once in the constructor.
 */
public final class DieselSyncFilesDao_Impl implements DieselSyncFilesDao {
  /**
   * Every statement, transaction and cursor in the class goes through this database, so all
   * methods see the same table and share its locking.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole DieselSyncFileModel as one row. It is the only path in the class that creates
   * rows; all other writes change or delete existing ones.
   */
  private final EntityInsertionAdapter<DieselSyncFileModel> __insertionAdapterOfDieselSyncFileModel;

  /**
   * Each SharedSQLiteStatement field holds one fixed SQL text that is compiled on first use and
   * reused on later calls. Its bindings must be set again on every call because the statement
   * object is shared.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueSlipIdForEquipment;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueSlipIdForEmployee;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueSlipIdForContractor;

  /**
   * Takes both the flag value and the slip id as bindings, so the same statement can mark a slip's
   * rows as uploaded or as not uploaded.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetFilesUploading;

  private final SharedSQLiteStatement __preparedStmtOfResetFilesUploading;

  /**
   * Removes every row of one slip whatever its upload flag, unlike the clear statement below,
   * which filters on fileUploaded.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFilesFor;

  /**
   * Has no bindings and no WHERE clause, so executing it empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearDieselFiles;

  private final SharedSQLiteStatement __preparedStmtOfClearDieselFilesButUnSynced;

  public DieselSyncFilesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the INSERT text with bind(). The placeholder order in that text must match
    // the bind indices 1 to 15 exactly, or values land in the wrong columns.
    this.__insertionAdapterOfDieselSyncFileModel = new EntityInsertionAdapter<DieselSyncFileModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound 0 into NULL, so a model whose autoGenerateId is still 0
        // stores NULL in that column. If that column is the table's integer primary key, SQLite
        // then assigns the next key. OR REPLACE means a row that clashes on a key or unique column
        // is deleted and replaced. For example, a model read back with autoGenerateId 7 and saved
        // again overwrites row 7 instead of adding a copy.
        return "INSERT OR REPLACE INTO `dieselSyncFiles` (`autoGenerateId`,`equipmentId`,`personId`,`forEmployee`,`forContractor`,`issuedOnAt`,`issuedOnAtMillis`,`siteId`,`issueSlipId`,`fileUploaded`,`filesArrayStr`,`id`,`versionCode`,`forceUpdate`,`maintenanceOngoing`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DieselSyncFileModel value) {
        // Index 1 is autoGenerateId and index 15 is maintenanceOngoing, following the column list
        // order above. A column added to the INSERT needs a bind at the matching index here.
        stmt.bindLong(1, value.getAutoGenerateId());
        stmt.bindLong(2, value.getEquipmentId());
        stmt.bindLong(3, value.getPersonId());
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers below turn them back with != 0, so any
        // nonzero value in the table reads as true.
        _tmp = value.isForEmployee() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isForContractor() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // A null string is bound as SQL NULL rather than as an empty string. Because the lookups
        // compare issuedOnAt with =, a row stored with a NULL issuedOnAt can never be found or
        // updated by those methods.
        if (value.getIssuedOnAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssuedOnAt());
        }
        stmt.bindLong(7, value.getIssuedOnAtMillis());
        stmt.bindLong(8, value.getSiteId());
        stmt.bindLong(9, value.getIssueSlipId());
        final int _tmp_2;
        _tmp_2 = value.isFileUploaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getFilesArrayStr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFilesArrayStr());
        }
        stmt.bindLong(12, value.getId());
        if (value.getVersionCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVersionCode());
        }
        final int _tmp_3;
        _tmp_3 = value.isForceUpdate() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isMaintenanceOngoing() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
      }
    };
    // Matches on equipmentId and issuedOnAt alone, without testing forEmployee or forContractor.
    // Any row with that equipment id and issue value gets the new slip id, whatever its person
    // flags.
    this.__preparedStmtOfUpdateIssueSlipIdForEquipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update dieselSyncFiles set issueSlipId = ? where equipmentId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssueSlipIdForEmployee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bare forEmployee term is true for any nonzero stored value. A person row saved with
        // the flag off is skipped even when personId and issuedOnAt match.
        final String _query = "update dieselSyncFiles set issueSlipId = ? where forEmployee and personId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssueSlipIdForContractor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the employee update but filtered on forContractor. If both flags were set
        // on one row, either update would reach it.
        final String _query = "update dieselSyncFiles set issueSlipId = ? where forContractor and  personId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetFilesUploading = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binding order is flag first, slip id second, matching setFilesUploading.
        final String _query = "update dieselSyncFiles set fileUploaded = ? where issueSlipId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetFilesUploading = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has the same effect as the set statement with the flag bound to false. It binds only the
        // slip id.
        final String _query = "update dieselSyncFiles set fileUploaded = 0 where issueSlipId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilesFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Called with 0, this removes every row that never received a slip id.
        final String _query = "delete from dieselSyncFiles where issueSlipId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDieselFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the statements above it, this one takes no arguments, so nothing is bound before
        // it runs.
        final String _query = "delete from dieselSyncFiles";
        return _query;
      }
    };
    this.__preparedStmtOfClearDieselFilesButUnSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows already uploaded. Rows not yet uploaded, including rows still at slip
        // id 0, are kept.
        final String _query = "delete from dieselSyncFiles where fileUploaded";
        return _query;
      }
    };
  }

  @Override
  public long addDieselFiles(final DieselSyncFileModel dieselSyncFileModel) {
    // Room throws here if the call is made from inside a coroutine-based transaction, where a
    // blocking call like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside its own transaction. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row, or -1 if the insert did not happen. With OR
      // REPLACE, a replaced row yields the id of the new row.
      final long _result = __insertionAdapterOfDieselSyncFileModel.insertAndReturnId(dieselSyncFileModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateIssueSlipIdForEquipment(final long issueSlipId, final int equipmentId,
      final String issuedOnAt) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one while the shared one is
    // busy. Every acquire therefore needs a matching release, which the finally block provides.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueSlipIdForEquipment.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, issueSlipId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, equipmentId);
    _argIndex = 3;
    // A null issuedOnAt binds NULL. Since NULL = NULL is not true in SQL, the update then changes
    // no rows and raises no error.
    if (issuedOnAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issuedOnAt);
    }
    // Binding happens before the transaction starts; only executeUpdateDelete runs inside it. The
    // number of rows changed is discarded, so callers cannot tell a zero-row update from a
    // successful one.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs even when the update throws. Releasing earlier
      // would let another call rebind the statement while it is still in use.
      __preparedStmtOfUpdateIssueSlipIdForEquipment.release(_stmt);
    }
  }

  @Override
  public void updateIssueSlipIdForEmployee(final long issueSlipId, final int personId,
      final String issuedOnAt) {
    // Same steps as the equipment update, but the first integer is matched against personId and
    // only rows flagged forEmployee qualify.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueSlipIdForEmployee.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, issueSlipId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, personId);
    _argIndex = 3;
    if (issuedOnAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issuedOnAt);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIssueSlipIdForEmployee.release(_stmt);
    }
  }

  @Override
  public void updateIssueSlipIdForContractor(final long issueSlipId, final int personId,
      final String issuedOnAt) {
    // Same steps again, restricted to rows flagged forContractor.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueSlipIdForContractor.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, issueSlipId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, personId);
    _argIndex = 3;
    if (issuedOnAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, issuedOnAt);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIssueSlipIdForContractor.release(_stmt);
    }
  }

  @Override
  public void setFilesUploading(final int issueSlipId, final boolean fileUploaded) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFilesUploading.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The boolean is turned into 1 or 0 before binding, the same encoding used by the insert.
    _tmp = fileUploaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // Every row with this slip id is changed in one statement. For example, three file rows under
    // slip 42 are all marked together by setFilesUploading(42, true).
    _stmt.bindLong(_argIndex, issueSlipId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFilesUploading.release(_stmt);
    }
  }

  @Override
  public void resetFilesUploading(final int issueSlipId) {
    // Puts a slip's rows back into the not-uploaded state, so getAllPending returns them again
    // while their slip id is nonzero.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetFilesUploading.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, issueSlipId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetFilesUploading.release(_stmt);
    }
  }

  @Override
  public void deleteFilesFor(final int issueSlipId) {
    // Deletes rows whether or not they were uploaded. A slip id with no rows deletes nothing and
    // does not fail.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilesFor.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, issueSlipId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilesFor.release(_stmt);
    }
  }

  @Override
  public void clearDieselFiles() {
    // Empties the table inside a transaction. Any LiveData from getPendingSizeLiveData that is
    // being observed is then recomputed and reports 0.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDieselFiles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDieselFiles.release(_stmt);
    }
  }

  /**
   * Removes the rows already uploaded and leaves every row not yet uploaded.
   */
  @Override
  public void clearDieselFilesButUnSynced() {
    // The filter on fileUploaded lives in the SQL text prepared in the constructor. This method
    // only runs that statement in a transaction and releases it.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDieselFilesButUnSynced.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDieselFilesButUnSynced.release(_stmt);
    }
  }

  @Override
  public List<DieselSyncFileModel> getAll() {
    // Returns every row in the order SQLite yields it, since the query has no ORDER BY. An empty
    // table gives an empty list, never null.
    final String _sql = "select * from dieselSyncFiles";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as returned rather than a copied one, and null means
    // the query cannot be cancelled. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. A missing column throws here before
      // any row is read, so a schema change shows up as an exception rather than as wrong values.
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      // The list is sized from the cursor's row count so that adding rows does not grow it step by
      // step.
      final List<DieselSyncFileModel> _result = new ArrayList<DieselSyncFileModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DieselSyncFileModel _item;
        _item = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        // The id columns are read with getInt, while issuedOnAtMillis further down is read with
        // getLong.
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _item.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _item.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _item.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        // Turns the stored 1 or 0 back into a boolean; any nonzero value gives true.
        _tmpForEmployee = _tmp != 0;
        _item.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _item.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        // getString returns null for a NULL column, so the model can hold null in issuedOnAt,
        // filesArrayStr and versionCode.
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _item.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _item.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _item.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _item.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _item.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _item.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping a row throws, so
      // neither stays open after an exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DieselSyncFileModel> getAllPending() {
    // This condition is shared with getPendingSizeLiveData, so both must be changed together.
    final String _sql = "select * from dieselSyncFiles where not fileUploaded and issueSlipId != 0";
    // For example, a row with issueSlipId 0 is left out here; after
    // updateIssueSlipIdForEquipment(42, ...) it is returned; after setFilesUploading(42, true) it
    // drops out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      // The mapping below is the same column-by-column copy used in getAll, applied only to the
      // filtered rows.
      final List<DieselSyncFileModel> _result = new ArrayList<DieselSyncFileModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DieselSyncFileModel _item;
        _item = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _item.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _item.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _item.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        _tmpForEmployee = _tmp != 0;
        _item.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _item.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _item.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _item.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _item.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _item.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _item.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _item.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _item.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _item.setMaintenanceOngoing(_tmpMaintenanceOngoing);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DieselSyncFileModel getFilesForEquipment(final int equipmentId, final String issuedOnAt) {
    // Looks up by equipment and issue value. Person flags are not tested, matching the equipment
    // update.
    final String _sql = "select * from dieselSyncFiles where equipmentId = ? and issuedOnAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, equipmentId);
    _argIndex = 2;
    // A null issuedOnAt binds NULL, so no row can match and the method returns null.
    if (issuedOnAt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issuedOnAt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final DieselSyncFileModel _result;
      // Only the first matching row is mapped. Without ORDER BY, which row comes first when
      // several match is not fixed by the query.
      if(_cursor.moveToFirst()) {
        _result = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _result.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _result.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        _tmpForEmployee = _tmp != 0;
        _result.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _result.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _result.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _result.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _result.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _result.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _result.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _result.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
      } else {
        // A miss gives null rather than an empty model, so callers must check for null before
        // using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DieselSyncFileModel getFilesForEmployee(final int personId, final String issuedOnAt) {
    // Needs the row to carry a nonzero forEmployee flag, so a contractor row with the same
    // personId and issue value is not returned.
    final String _sql = "select * from dieselSyncFiles where personId = ? and forEmployee and issuedOnAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    if (issuedOnAt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issuedOnAt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final DieselSyncFileModel _result;
      // As with the equipment lookup, extra matches past the first are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _result.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _result.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        _tmpForEmployee = _tmp != 0;
        _result.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _result.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _result.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _result.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _result.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _result.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _result.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _result.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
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
  public DieselSyncFileModel getFilesForContractor(final int personId, final String issuedOnAt) {
    // Same lookup restricted to rows flagged forContractor. Employee and contractor rows may share
    // a personId without colliding here.
    final String _sql = "select * from dieselSyncFiles where personId = ? and forContractor and issuedOnAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    if (issuedOnAt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issuedOnAt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndexOrThrow(_cursor, "autoGenerateId");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "personId");
      final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndexOrThrow(_cursor, "forEmployee");
      final int _cursorIndexOfForContractor = CursorUtil.getColumnIndexOrThrow(_cursor, "forContractor");
      final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAt");
      final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedOnAtMillis");
      final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueSlipId");
      final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUploaded");
      final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filesArrayStr");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfForceUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forceUpdate");
      final int _cursorIndexOfMaintenanceOngoing = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceOngoing");
      final DieselSyncFileModel _result;
      // Maps only the first matching row; when there is none the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new DieselSyncFileModel();
        final int _tmpAutoGenerateId;
        _tmpAutoGenerateId = _cursor.getInt(_cursorIndexOfAutoGenerateId);
        _result.setAutoGenerateId(_tmpAutoGenerateId);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result.setEquipmentId(_tmpEquipmentId);
        final int _tmpPersonId;
        _tmpPersonId = _cursor.getInt(_cursorIndexOfPersonId);
        _result.setPersonId(_tmpPersonId);
        final boolean _tmpForEmployee;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForEmployee);
        _tmpForEmployee = _tmp != 0;
        _result.setForEmployee(_tmpForEmployee);
        final boolean _tmpForContractor;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForContractor);
        _tmpForContractor = _tmp_1 != 0;
        _result.setForContractor(_tmpForContractor);
        final String _tmpIssuedOnAt;
        _tmpIssuedOnAt = _cursor.getString(_cursorIndexOfIssuedOnAt);
        _result.setIssuedOnAt(_tmpIssuedOnAt);
        final long _tmpIssuedOnAtMillis;
        _tmpIssuedOnAtMillis = _cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
        _result.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _result.setSiteId(_tmpSiteId);
        final int _tmpIssueSlipId;
        _tmpIssueSlipId = _cursor.getInt(_cursorIndexOfIssueSlipId);
        _result.setIssueSlipId(_tmpIssueSlipId);
        final boolean _tmpFileUploaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFileUploaded);
        _tmpFileUploaded = _tmp_2 != 0;
        _result.setFileUploaded(_tmpFileUploaded);
        final String _tmpFilesArrayStr;
        _tmpFilesArrayStr = _cursor.getString(_cursorIndexOfFilesArrayStr);
        _result.setFilesArrayStr(_tmpFilesArrayStr);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final boolean _tmpForceUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceUpdate);
        _tmpForceUpdate = _tmp_3 != 0;
        _result.setForceUpdate(_tmpForceUpdate);
        final boolean _tmpMaintenanceOngoing;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMaintenanceOngoing);
        _tmpMaintenanceOngoing = _tmp_4 != 0;
        _result.setMaintenanceOngoing(_tmpMaintenanceOngoing);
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
  public int countPendingFilesForId(final int issueSlipId) {
    // Counts every row with this slip id, uploaded or not, so the number includes rows whose
    // fileUploaded is already set.
    final String _sql = "select count(*) from dieselSyncFiles where issueSlipId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, issueSlipId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A count(*) query always returns exactly one row, so the fallback to 0 runs only if the
      // cursor comes back empty.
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
  public LiveData<Integer> getPendingSizeLiveData() {
    // Counts the same rows getAllPending would return, as a number instead of a list.
    final String _sql = "select count(*) from dieselSyncFiles where not fileUploaded and issueSlipId != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs the callable again whenever Room sees a write to dieselSyncFiles while the
    // LiveData has observers. Every insert, update or delete in this class therefore refreshes the
    // count. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dieselSyncFiles"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Each run opens a new cursor on the same bound query object, which is why that object is
        // kept instead of being released after the first run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // count(*) does not produce NULL, so in practice this yields the integer count. A null
            // result is only possible if the cursor is empty.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object has to survive until the callable
          // itself is discarded.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when the garbage collector finalizes the callable,
        // because it must stay usable for as long as the LiveData can re-run the query.
        _statement.release();
      }
    });
  }
}
