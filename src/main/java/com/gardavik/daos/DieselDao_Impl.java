package com.gardavik.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.Diesel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the diesel table, written in the form the Room compiler gives (there is no
 * generated copy of it). Every write runs in its own transaction; live queries re-run whenever the
 * table changes. Rows are read by column name through one converter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DieselDao_Impl implements DieselDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Diesel> __insertionAdapterOfDiesel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenContractualDiesel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenEmployeeDiesel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenEquipmentDiesel;

  private final SharedSQLiteStatement __preparedStmtOfAddFaceFileToContractor;

  private final SharedSQLiteStatement __preparedStmtOfAddFaceFileToEmployee;

  private final SharedSQLiteStatement __preparedStmtOfAddFaceFileToEquipment;

  private final SharedSQLiteStatement __preparedStmtOfRemoveForContractor;

  private final SharedSQLiteStatement __preparedStmtOfRemoveForEmployee;

  private final SharedSQLiteStatement __preparedStmtOfRemoveForEquipment;

  private final SharedSQLiteStatement __preparedStmtOfClearDieselButUnSynced;

  public DieselDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiesel = new EntityInsertionAdapter<Diesel>(__db) {
      @Override
      public String createQuery() {
        // An autoGenerateId of 0 goes in as NULL, so the table picks the next id; any other id
        // replaces the row holding it.
        return "INSERT OR REPLACE INTO `diesel` (`autoGenerateId`,`createdOn`,`registeredOn`,`siteId`,`siteName`,`departmentId`,`departmentName`,`hodId`,`hodName`,`preparedById`,`preparedByName`,`approvedById`,`approvedByName`,`supervisorId`,`supervisorName`,`approved`,`status`,`open`,`regularIssue`,`assetCode`,`equipmentId`,`vehicleNo`,`nature`,`chassisNo`,`engineNo`,`serialNo`,`vehicleDriverId`,`vehicleDriverName`,`minRunning`,`maxRunning`,`gpsDeviceId`,`personId`,`personDeptId`,`personName`,`personType`,`quantityRequested`,`forTankerStock`,`forContractor`,`forEmployee`,`lastOdoReading`,`lastFuelReading`,`currentOdoReading`,`currentFuelReading`,`odometerDamaged`,`distanceCovered`,`forceClosed`,`rejected`,`reasonId`,`reasonStr`,`issueSlipId`,`issueSlipNo`,`fileUploaded`,`filesArrayStr`,`issuedQuantity`,`issuedOnAt`,`issuedOnAtMillis`,`runningThresholdEnum`,`issueDistanceToEquipment`,`synced`,`type`,`issuedByEmpId`,`issuedByTankerId`,`issuedOnSiteId`,`issuedAtLatitude`,`issuedAtLongitude`,`facePath`,`availableRam`,`totalRam`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Diesel value) {
        stmt.bindLong(1, value.getAutoGenerateId());
        if (value.getCreatedOn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedOn());
        }
        if (value.getRegisteredOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegisteredOn());
        }
        stmt.bindLong(4, value.getSiteId());
        if (value.getSiteName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSiteName());
        }
        stmt.bindLong(6, value.getDepartmentId());
        if (value.getDepartmentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDepartmentName());
        }
        stmt.bindLong(8, value.getHodId());
        if (value.getHodName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHodName());
        }
        stmt.bindLong(10, value.getPreparedById());
        if (value.getPreparedByName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPreparedByName());
        }
        stmt.bindLong(12, value.getApprovedById());
        if (value.getApprovedByName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getApprovedByName());
        }
        stmt.bindLong(14, value.getSupervisorId());
        if (value.getSupervisorName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSupervisorName());
        }
        stmt.bindLong(16, value.isApproved() ? 1 : 0);
        stmt.bindLong(17, value.getStatus());
        stmt.bindLong(18, value.isOpen() ? 1 : 0);
        stmt.bindLong(19, value.isRegularIssue() ? 1 : 0);
        if (value.getAssetCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAssetCode());
        }
        stmt.bindLong(21, value.getEquipmentId());
        if (value.getVehicleNo() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVehicleNo());
        }
        if (value.getNature() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNature());
        }
        if (value.getChassisNo() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getChassisNo());
        }
        if (value.getEngineNo() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getEngineNo());
        }
        if (value.getSerialNo() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSerialNo());
        }
        stmt.bindLong(27, value.getVehicleDriverId());
        if (value.getVehicleDriverName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVehicleDriverName());
        }
        stmt.bindDouble(29, value.getMinRunning());
        stmt.bindDouble(30, value.getMaxRunning());
        stmt.bindLong(31, value.getGpsDeviceId());
        stmt.bindLong(32, value.getPersonId());
        stmt.bindLong(33, value.getPersonDeptId());
        if (value.getPersonName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getPersonName());
        }
        stmt.bindLong(35, value.getPersonType());
        stmt.bindDouble(36, value.getQuantityRequested());
        stmt.bindLong(37, value.isForTankerStock() ? 1 : 0);
        stmt.bindLong(38, value.isForContractor() ? 1 : 0);
        stmt.bindLong(39, value.isForEmployee() ? 1 : 0);
        stmt.bindDouble(40, value.getLastOdoReading());
        stmt.bindDouble(41, value.getLastFuelReading());
        stmt.bindDouble(42, value.getCurrentOdoReading());
        stmt.bindDouble(43, value.getCurrentFuelReading());
        stmt.bindLong(44, value.isOdometerDamaged() ? 1 : 0);
        stmt.bindDouble(45, value.getDistanceCovered());
        stmt.bindLong(46, value.isForceClosed() ? 1 : 0);
        stmt.bindLong(47, value.isRejected() ? 1 : 0);
        stmt.bindLong(48, value.getReasonId());
        if (value.getReasonStr() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getReasonStr());
        }
        stmt.bindLong(50, value.getIssueSlipId());
        stmt.bindLong(51, value.getIssueSlipNo());
        stmt.bindLong(52, value.isFileUploaded() ? 1 : 0);
        if (value.getFilesArrayStr() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.getFilesArrayStr());
        }
        stmt.bindDouble(54, value.getIssuedQuantity());
        if (value.getIssuedOnAt() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getIssuedOnAt());
        }
        stmt.bindLong(56, value.getIssuedOnAtMillis());
        stmt.bindLong(57, value.getRunningThresholdEnum());
        stmt.bindDouble(58, value.getIssueDistanceToEquipment());
        stmt.bindLong(59, value.isSynced() ? 1 : 0);
        stmt.bindLong(60, value.getType());
        stmt.bindLong(61, value.getIssuedByEmpId());
        stmt.bindLong(62, value.getIssuedByTankerId());
        stmt.bindLong(63, value.getIssuedOnSiteId());
        stmt.bindDouble(64, value.getIssuedAtLatitude());
        stmt.bindDouble(65, value.getIssuedAtLongitude());
        if (value.getFacePath() == null) {
          stmt.bindNull(66);
        } else {
          stmt.bindString(66, value.getFacePath());
        }
        stmt.bindDouble(67, value.getAvailableRam());
        stmt.bindDouble(68, value.getTotalRam());
      }
    };
    this.__preparedStmtOfUpdateOpenContractualDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update diesel set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, facePath = ?, availableRam = ?, totalRam = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and forContractor and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpenEmployeeDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update diesel set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, facePath = ?, availableRam = ?, totalRam = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and forEmployee and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpenEquipmentDiesel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update diesel set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, facePath = ?, availableRam = ?, totalRam = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and not forContractor and not forEmployee and equipmentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddFaceFileToContractor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update diesel set facePath = ?, availableRam = ?, totalRam = ? where open and forContractor and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddFaceFileToEmployee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update diesel set facePath = ?, availableRam = ?, totalRam = ? where open and forEmployee and personId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfAddFaceFileToEquipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update diesel set facePath = ?, availableRam = ?, totalRam = ? where open and not forContractor and not forEmployee and equipmentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveForContractor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from diesel where not open and forContractor and personId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveForEmployee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from diesel where not open and forEmployee and personId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveForEquipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from diesel where not open and not forContractor and not forEmployee and equipmentId = ? and issuedOnAt = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearDieselButUnSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from diesel where open or synced";
        return _query;
      }
    };
  }

  @Override
  public void insertAsOpen(final Diesel diesel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiesel.insert(diesel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAsClosed(final Diesel diesel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiesel.insert(diesel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Live count of every row.
   */
  @Override
  public LiveData<Integer> getDatabaseSizeLiveData() {
    final String _sql = "select count(*) from diesel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
   * Live count of the issue slips not yet taken by the server.
   */
  @Override
  public LiveData<Integer> getPendingSizeLiveData() {
    final String _sql = "select count(*) from diesel where not open and not synced";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
   * Live count of the pending slips of daily requisitions.
   */
  @Override
  public LiveData<Integer> getPendingRegularSizeLiveData() {
    final String _sql = "select count(*) from diesel where not open and not synced and regularIssue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
   * Live count of the pending slips of tanker requisitions.
   */
  @Override
  public LiveData<Integer> getPendingTankerSizeLiveData() {
    final String _sql = "select count(*) from diesel where not open and not synced and not regularIssue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
   * Live count of the open daily requisitions matching the search text.
   */
  @Override
  public LiveData<Integer> getOpenRegularCount(final String search) {
    final String _sql = "select count(*) from diesel where open and regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    if (search == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, search);
    }
    if (search == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, search);
    }
    if (search == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, search);
    }
    if (search == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, search);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
   * Live count of the daily issue slips matching the search text.
   */
  @Override
  public LiveData<Integer> getClosedRegularCount(final String search) {
    final String _sql = "select count(*) from diesel where not open and regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%' or issueSlipNo like '%' || ? || '%' or issuedOnAtMillis like '%' || ? || '%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    if (search == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, search);
    }
    if (search == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, search);
    }
    if (search == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, search);
    }
    if (search == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, search);
    }
    if (search == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindString(7, search);
    }
    if (search == null) {
      _statement.bindNull(8);
    } else {
      _statement.bindString(8, search);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
   * Live count of the open tanker requisitions matching the search text.
   */
  @Override
  public LiveData<Integer> getOpenTankerCount(final String search) {
    final String _sql = "select count(*) from diesel where open and not regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    if (search == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, search);
    }
    if (search == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, search);
    }
    if (search == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, search);
    }
    if (search == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, search);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
   * Live count of the tanker issue slips matching the search text.
   */
  @Override
  public LiveData<Integer> getClosedTankerCount(final String search) {
    final String _sql = "select count(*) from diesel where not open and not regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%' or issueSlipNo like '%' || ? || '%' or issuedOnAtMillis like '%' || ? || '%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    if (search == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, search);
    }
    if (search == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, search);
    }
    if (search == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, search);
    }
    if (search == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, search);
    }
    if (search == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindString(7, search);
    }
    if (search == null) {
      _statement.bindNull(8);
    } else {
      _statement.bindString(8, search);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
   * Number of issue slips not yet taken by the server.
   */
  @Override
  public int getPendingSize() {
    final String _sql = "select count(*) from diesel where not open and not synced";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Number of open daily requisitions.
   */
  @Override
  public int countOpenRegular() {
    final String _sql = "select count(*) from diesel where open and regularIssue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Number of daily issue slips.
   */
  @Override
  public int countClosedRegular() {
    final String _sql = "select count(*) from diesel where not open and regularIssue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Number of open tanker requisitions.
   */
  @Override
  public int countOpenTanker() {
    final String _sql = "select count(*) from diesel where open and not regularIssue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Number of tanker issue slips.
   */
  @Override
  public int countClosedTanker() {
    final String _sql = "select count(*) from diesel where not open and not regularIssue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Number of slips of the contractor issued at that time.
   */
  @Override
  public int countClosedContractorsForId(final int personId, final long issuedOnAtMillis) {
    final String _sql = "select count(*) from diesel where not open and forContractor and personId = ? and issuedOnAtMillis = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, personId);
    _statement.bindLong(2, issuedOnAtMillis);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Number of slips of the employee issued at that time.
   */
  @Override
  public int countClosedEmployeesForId(final int personId, final long issuedOnAtMillis) {
    final String _sql = "select count(*) from diesel where not open and forEmployee and personId = ? and issuedOnAtMillis = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, personId);
    _statement.bindLong(2, issuedOnAtMillis);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Number of slips of the equipment issued at that time.
   */
  @Override
  public int countClosedEquipmentsForId(final int equipmentId, final long issuedOnAtMillis) {
    final String _sql = "select count(*) from diesel where not open and not forContractor and not forEmployee and equipmentId = ? and issuedOnAtMillis = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, equipmentId);
    _statement.bindLong(2, issuedOnAtMillis);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * The highest local id, 0 when the table is empty.
   */
  @Override
  public int maxAutoGeneratedId() {
    final String _sql = "select max(autoGenerateId) from diesel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * The issue slips not yet taken by the server, oldest first.
   */
  @Override
  public List<Diesel> getAllPending() {
    final String _sql = "select * from diesel where not open and not synced order by issuedOnAtMillis";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Diesel _item;
        _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Open daily requisitions in the order they were stored.
   */
  @Override
  public LiveData<List<Diesel>> getOpenRegularRequisitions() {
    final String _sql = "select * from diesel where open and regularIssue order by autoGenerateId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Diesel _item;
            _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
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
   * Daily issue slips, pending ones first, then newest first.
   */
  @Override
  public LiveData<List<Diesel>> getClosedRegularRequisitions() {
    final String _sql = "select * from diesel where not open and regularIssue order by synced, issuedOnAtMillis desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Diesel _item;
            _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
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
   * Open tanker requisitions in the order they were stored.
   */
  @Override
  public LiveData<List<Diesel>> getOpenTankerRequisitions() {
    final String _sql = "select * from diesel where open and not regularIssue order by autoGenerateId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Diesel _item;
            _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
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
   * Tanker issue slips, pending ones first, then newest first.
   */
  @Override
  public LiveData<List<Diesel>> getClosedTankerRequisitions() {
    final String _sql = "select * from diesel where not open and not regularIssue order by synced, issuedOnAtMillis desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Diesel _item;
            _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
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
   * Open daily requisitions whose asset code, vehicle, person, chassis, engine or serial number
   * contains the search text.
   */
  @Override
  public LiveData<List<Diesel>> getOpenRegularRequisitions(final String search) {
    final String _sql = "select * from diesel where open and regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%') order by autoGenerateId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    if (search == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, search);
    }
    if (search == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, search);
    }
    if (search == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, search);
    }
    if (search == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, search);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Diesel _item;
            _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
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
   * Daily issue slips whose asset code, vehicle, person, chassis, engine, serial or slip number or
   * issue time contains the search text.
   */
  @Override
  public LiveData<List<Diesel>> getClosedRegularRequisitions(final String search) {
    final String _sql = "select * from diesel where not open and regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%' or issueSlipNo like '%' || ? || '%' or issuedOnAtMillis like '%' || ? || '%') order by synced, issuedOnAtMillis desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    if (search == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, search);
    }
    if (search == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, search);
    }
    if (search == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, search);
    }
    if (search == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, search);
    }
    if (search == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindString(7, search);
    }
    if (search == null) {
      _statement.bindNull(8);
    } else {
      _statement.bindString(8, search);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Diesel _item;
            _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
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
   * Open tanker requisitions whose asset code, vehicle, person, chassis, engine or serial number
   * contains the search text.
   */
  @Override
  public LiveData<List<Diesel>> getOpenTankerRequisitions(final String search) {
    final String _sql = "select * from diesel where open and not regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%') order by autoGenerateId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    if (search == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, search);
    }
    if (search == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, search);
    }
    if (search == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, search);
    }
    if (search == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, search);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Diesel _item;
            _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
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
   * Tanker issue slips whose asset code, vehicle, person, chassis, engine, serial or slip number or
   * issue time contains the search text.
   */
  @Override
  public LiveData<List<Diesel>> getClosedTankerRequisitions(final String search) {
    final String _sql = "select * from diesel where not open and not regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%' or issueSlipNo like '%' || ? || '%' or issuedOnAtMillis like '%' || ? || '%') order by synced, issuedOnAtMillis desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    if (search == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, search);
    }
    if (search == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, search);
    }
    if (search == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, search);
    }
    if (search == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, search);
    }
    if (search == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, search);
    }
    if (search == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindString(7, search);
    }
    if (search == null) {
      _statement.bindNull(8);
    } else {
      _statement.bindString(8, search);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<List<Diesel>>() {
      @Override
      public List<Diesel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Diesel _item;
            _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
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
   * Every row.
   */
  @Override
  public List<Diesel> getAll() {
    final String _sql = "select * from diesel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Diesel _item;
        _item = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes one row by its local id; null while there is none.
   */
  @Override
  public LiveData<Diesel> getDetailsForAutoGeneratedId(final int autoGenerateId) {
    final String _sql = "select * from diesel where autoGenerateId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, autoGenerateId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"diesel"}, false, new Callable<Diesel>() {
      @Override
      public Diesel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Diesel _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
          } else {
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
   * The open requisition of the contractor, or null.
   */
  @Override
  public Diesel getContractorForId(final int personId) {
    final String _sql = "select * from diesel where open and forContractor and personId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, personId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Diesel _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The open requisition of the employee, or null.
   */
  @Override
  public Diesel getEmployeeForId(final int personId) {
    final String _sql = "select * from diesel where open and forEmployee and personId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, personId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Diesel _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The open requisition of the equipment, or null.
   */
  @Override
  public Diesel getEquipmentForId(final int equipmentId) {
    final String _sql = "select * from diesel where open and not forContractor and not forEmployee and equipmentId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, equipmentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Diesel _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The server's issue slip with this id, or null.
   */
  @Override
  public Diesel getClosedForIssueSlipId(final int issueSlipId) {
    final String _sql = "select * from diesel where not open and synced and issueSlipId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, issueSlipId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Diesel _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comGardavikEntitiesDiesel(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Carries an issue made on this device into the contractor's open requisition: its time, the face
   * and memory values, and the readings of the issue as the last readings.
   */
  @Override
  public void updateOpenContractualDiesel(final int personId, final String issuedOnAt, final long issuedOnAtMillis, final String registeredOn, final String facePath, final double availableRam, final double totalRam, final double quantityRequested, final double lastOdoReading, final double lastFuelReading) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenContractualDiesel.acquire();
    if (issuedOnAt == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, issuedOnAt);
    }
    _stmt.bindLong(2, issuedOnAtMillis);
    if (registeredOn == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, registeredOn);
    }
    if (facePath == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, facePath);
    }
    _stmt.bindDouble(5, availableRam);
    _stmt.bindDouble(6, totalRam);
    _stmt.bindDouble(7, quantityRequested);
    _stmt.bindDouble(8, lastOdoReading);
    _stmt.bindDouble(9, lastFuelReading);
    _stmt.bindLong(10, personId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpenContractualDiesel.release(_stmt);
    }
  }

  /**
   * As updateOpenContractualDiesel, for the employee's open requisition.
   */
  @Override
  public void updateOpenEmployeeDiesel(final int personId, final String issuedOnAt, final long issuedOnAtMillis, final String registeredOn, final String facePath, final double availableRam, final double totalRam, final double quantityRequested, final double lastOdoReading, final double lastFuelReading) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenEmployeeDiesel.acquire();
    if (issuedOnAt == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, issuedOnAt);
    }
    _stmt.bindLong(2, issuedOnAtMillis);
    if (registeredOn == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, registeredOn);
    }
    if (facePath == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, facePath);
    }
    _stmt.bindDouble(5, availableRam);
    _stmt.bindDouble(6, totalRam);
    _stmt.bindDouble(7, quantityRequested);
    _stmt.bindDouble(8, lastOdoReading);
    _stmt.bindDouble(9, lastFuelReading);
    _stmt.bindLong(10, personId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpenEmployeeDiesel.release(_stmt);
    }
  }

  /**
   * As updateOpenContractualDiesel, for the equipment's open requisition.
   */
  @Override
  public void updateOpenEquipmentDiesel(final int equipmentId, final String issuedOnAt, final long issuedOnAtMillis, final String registeredOn, final String facePath, final double availableRam, final double totalRam, final double quantityRequested, final double lastOdoReading, final double lastFuelReading) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenEquipmentDiesel.acquire();
    if (issuedOnAt == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, issuedOnAt);
    }
    _stmt.bindLong(2, issuedOnAtMillis);
    if (registeredOn == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, registeredOn);
    }
    if (facePath == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, facePath);
    }
    _stmt.bindDouble(5, availableRam);
    _stmt.bindDouble(6, totalRam);
    _stmt.bindDouble(7, quantityRequested);
    _stmt.bindDouble(8, lastOdoReading);
    _stmt.bindDouble(9, lastFuelReading);
    _stmt.bindLong(10, equipmentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOpenEquipmentDiesel.release(_stmt);
    }
  }

  /**
   * Keeps the face photo and the device memory taken when the contractor's requisition was opened.
   */
  @Override
  public void addFaceFileToContractor(final int personId, final String facePath, final double availableRam, final double totalRam) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddFaceFileToContractor.acquire();
    if (facePath == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, facePath);
    }
    _stmt.bindDouble(2, availableRam);
    _stmt.bindDouble(3, totalRam);
    _stmt.bindLong(4, personId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddFaceFileToContractor.release(_stmt);
    }
  }

  /**
   * As addFaceFileToContractor, for the employee's open requisition.
   */
  @Override
  public void addFaceFileToEmployee(final int personId, final String facePath, final double availableRam, final double totalRam) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddFaceFileToEmployee.acquire();
    if (facePath == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, facePath);
    }
    _stmt.bindDouble(2, availableRam);
    _stmt.bindDouble(3, totalRam);
    _stmt.bindLong(4, personId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddFaceFileToEmployee.release(_stmt);
    }
  }

  /**
   * As addFaceFileToContractor, for the equipment's open requisition.
   */
  @Override
  public void addFaceFileToEquipment(final int equipmentId, final String facePath, final double availableRam, final double totalRam) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddFaceFileToEquipment.acquire();
    if (facePath == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, facePath);
    }
    _stmt.bindDouble(2, availableRam);
    _stmt.bindDouble(3, totalRam);
    _stmt.bindLong(4, equipmentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddFaceFileToEquipment.release(_stmt);
    }
  }

  /**
   * Removes the contractor's slip issued at that time once the server has taken it.
   */
  @Override
  public void removeForContractor(final int personId, final String issuedOnAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveForContractor.acquire();
    _stmt.bindLong(1, personId);
    if (issuedOnAt == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, issuedOnAt);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveForContractor.release(_stmt);
    }
  }

  /**
   * Removes the employee's slip issued at that time once the server has taken it.
   */
  @Override
  public void removeForEmployee(final int personId, final String issuedOnAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveForEmployee.acquire();
    _stmt.bindLong(1, personId);
    if (issuedOnAt == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, issuedOnAt);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveForEmployee.release(_stmt);
    }
  }

  /**
   * Removes the equipment's slip issued at that time once the server has taken it.
   */
  @Override
  public void removeForEquipment(final int equipmentId, final String issuedOnAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveForEquipment.acquire();
    _stmt.bindLong(1, equipmentId);
    if (issuedOnAt == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, issuedOnAt);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveForEquipment.release(_stmt);
    }
  }

  /**
   * Removes every row but the slips not yet taken by the server.
   */
  @Override
  public void clearDieselButUnSynced() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDieselButUnSynced.acquire();

    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDieselButUnSynced.release(_stmt);
    }
  }

  /**
   * Removes the equipment rows the server no longer lists, keeping slips not yet taken by the
   * server.
   */
  @Override
  public void removeEquipmentsNotInServer(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from diesel where not forContractor and not forEmployee and (open or synced) and equipmentId not in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the contractor rows the server no longer lists, keeping slips not yet taken by the
   * server.
   */
  @Override
  public void removeContractorsNotInServer(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from diesel where forContractor and (open or synced) and personId not in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the employee rows the server no longer lists, keeping slips not yet taken by the server.
   */
  @Override
  public void removeEmployeesNotInServer(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from diesel where forEmployee and (open or synced) and personId not in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private Diesel __entityCursorConverter_comGardavikEntitiesDiesel(Cursor cursor) {
    final Diesel _entity = new Diesel();
    final int _cursorIndexOfAutoGenerateId = CursorUtil.getColumnIndex(cursor, "autoGenerateId");
    final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndex(cursor, "createdOn");
    final int _cursorIndexOfRegisteredOn = CursorUtil.getColumnIndex(cursor, "registeredOn");
    final int _cursorIndexOfSiteId = CursorUtil.getColumnIndex(cursor, "siteId");
    final int _cursorIndexOfSiteName = CursorUtil.getColumnIndex(cursor, "siteName");
    final int _cursorIndexOfDepartmentId = CursorUtil.getColumnIndex(cursor, "departmentId");
    final int _cursorIndexOfDepartmentName = CursorUtil.getColumnIndex(cursor, "departmentName");
    final int _cursorIndexOfHodId = CursorUtil.getColumnIndex(cursor, "hodId");
    final int _cursorIndexOfHodName = CursorUtil.getColumnIndex(cursor, "hodName");
    final int _cursorIndexOfPreparedById = CursorUtil.getColumnIndex(cursor, "preparedById");
    final int _cursorIndexOfPreparedByName = CursorUtil.getColumnIndex(cursor, "preparedByName");
    final int _cursorIndexOfApprovedById = CursorUtil.getColumnIndex(cursor, "approvedById");
    final int _cursorIndexOfApprovedByName = CursorUtil.getColumnIndex(cursor, "approvedByName");
    final int _cursorIndexOfSupervisorId = CursorUtil.getColumnIndex(cursor, "supervisorId");
    final int _cursorIndexOfSupervisorName = CursorUtil.getColumnIndex(cursor, "supervisorName");
    final int _cursorIndexOfApproved = CursorUtil.getColumnIndex(cursor, "approved");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfOpen = CursorUtil.getColumnIndex(cursor, "open");
    final int _cursorIndexOfRegularIssue = CursorUtil.getColumnIndex(cursor, "regularIssue");
    final int _cursorIndexOfAssetCode = CursorUtil.getColumnIndex(cursor, "assetCode");
    final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndex(cursor, "equipmentId");
    final int _cursorIndexOfVehicleNo = CursorUtil.getColumnIndex(cursor, "vehicleNo");
    final int _cursorIndexOfNature = CursorUtil.getColumnIndex(cursor, "nature");
    final int _cursorIndexOfChassisNo = CursorUtil.getColumnIndex(cursor, "chassisNo");
    final int _cursorIndexOfEngineNo = CursorUtil.getColumnIndex(cursor, "engineNo");
    final int _cursorIndexOfSerialNo = CursorUtil.getColumnIndex(cursor, "serialNo");
    final int _cursorIndexOfVehicleDriverId = CursorUtil.getColumnIndex(cursor, "vehicleDriverId");
    final int _cursorIndexOfVehicleDriverName = CursorUtil.getColumnIndex(cursor, "vehicleDriverName");
    final int _cursorIndexOfMinRunning = CursorUtil.getColumnIndex(cursor, "minRunning");
    final int _cursorIndexOfMaxRunning = CursorUtil.getColumnIndex(cursor, "maxRunning");
    final int _cursorIndexOfGpsDeviceId = CursorUtil.getColumnIndex(cursor, "gpsDeviceId");
    final int _cursorIndexOfPersonId = CursorUtil.getColumnIndex(cursor, "personId");
    final int _cursorIndexOfPersonDeptId = CursorUtil.getColumnIndex(cursor, "personDeptId");
    final int _cursorIndexOfPersonName = CursorUtil.getColumnIndex(cursor, "personName");
    final int _cursorIndexOfPersonType = CursorUtil.getColumnIndex(cursor, "personType");
    final int _cursorIndexOfQuantityRequested = CursorUtil.getColumnIndex(cursor, "quantityRequested");
    final int _cursorIndexOfForTankerStock = CursorUtil.getColumnIndex(cursor, "forTankerStock");
    final int _cursorIndexOfForContractor = CursorUtil.getColumnIndex(cursor, "forContractor");
    final int _cursorIndexOfForEmployee = CursorUtil.getColumnIndex(cursor, "forEmployee");
    final int _cursorIndexOfLastOdoReading = CursorUtil.getColumnIndex(cursor, "lastOdoReading");
    final int _cursorIndexOfLastFuelReading = CursorUtil.getColumnIndex(cursor, "lastFuelReading");
    final int _cursorIndexOfCurrentOdoReading = CursorUtil.getColumnIndex(cursor, "currentOdoReading");
    final int _cursorIndexOfCurrentFuelReading = CursorUtil.getColumnIndex(cursor, "currentFuelReading");
    final int _cursorIndexOfOdometerDamaged = CursorUtil.getColumnIndex(cursor, "odometerDamaged");
    final int _cursorIndexOfDistanceCovered = CursorUtil.getColumnIndex(cursor, "distanceCovered");
    final int _cursorIndexOfForceClosed = CursorUtil.getColumnIndex(cursor, "forceClosed");
    final int _cursorIndexOfRejected = CursorUtil.getColumnIndex(cursor, "rejected");
    final int _cursorIndexOfReasonId = CursorUtil.getColumnIndex(cursor, "reasonId");
    final int _cursorIndexOfReasonStr = CursorUtil.getColumnIndex(cursor, "reasonStr");
    final int _cursorIndexOfIssueSlipId = CursorUtil.getColumnIndex(cursor, "issueSlipId");
    final int _cursorIndexOfIssueSlipNo = CursorUtil.getColumnIndex(cursor, "issueSlipNo");
    final int _cursorIndexOfFileUploaded = CursorUtil.getColumnIndex(cursor, "fileUploaded");
    final int _cursorIndexOfFilesArrayStr = CursorUtil.getColumnIndex(cursor, "filesArrayStr");
    final int _cursorIndexOfIssuedQuantity = CursorUtil.getColumnIndex(cursor, "issuedQuantity");
    final int _cursorIndexOfIssuedOnAt = CursorUtil.getColumnIndex(cursor, "issuedOnAt");
    final int _cursorIndexOfIssuedOnAtMillis = CursorUtil.getColumnIndex(cursor, "issuedOnAtMillis");
    final int _cursorIndexOfRunningThresholdEnum = CursorUtil.getColumnIndex(cursor, "runningThresholdEnum");
    final int _cursorIndexOfIssueDistanceToEquipment = CursorUtil.getColumnIndex(cursor, "issueDistanceToEquipment");
    final int _cursorIndexOfSynced = CursorUtil.getColumnIndex(cursor, "synced");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    final int _cursorIndexOfIssuedByEmpId = CursorUtil.getColumnIndex(cursor, "issuedByEmpId");
    final int _cursorIndexOfIssuedByTankerId = CursorUtil.getColumnIndex(cursor, "issuedByTankerId");
    final int _cursorIndexOfIssuedOnSiteId = CursorUtil.getColumnIndex(cursor, "issuedOnSiteId");
    final int _cursorIndexOfIssuedAtLatitude = CursorUtil.getColumnIndex(cursor, "issuedAtLatitude");
    final int _cursorIndexOfIssuedAtLongitude = CursorUtil.getColumnIndex(cursor, "issuedAtLongitude");
    final int _cursorIndexOfFacePath = CursorUtil.getColumnIndex(cursor, "facePath");
    final int _cursorIndexOfAvailableRam = CursorUtil.getColumnIndex(cursor, "availableRam");
    final int _cursorIndexOfTotalRam = CursorUtil.getColumnIndex(cursor, "totalRam");
    if (_cursorIndexOfAutoGenerateId != -1) {
      final int _tmpAutoGenerateId;
      _tmpAutoGenerateId = cursor.getInt(_cursorIndexOfAutoGenerateId);
      _entity.setAutoGenerateId(_tmpAutoGenerateId);
    }
    if (_cursorIndexOfCreatedOn != -1) {
      final String _tmpCreatedOn;
      _tmpCreatedOn = cursor.getString(_cursorIndexOfCreatedOn);
      _entity.setCreatedOn(_tmpCreatedOn);
    }
    if (_cursorIndexOfRegisteredOn != -1) {
      final String _tmpRegisteredOn;
      _tmpRegisteredOn = cursor.getString(_cursorIndexOfRegisteredOn);
      _entity.setRegisteredOn(_tmpRegisteredOn);
    }
    if (_cursorIndexOfSiteId != -1) {
      final int _tmpSiteId;
      _tmpSiteId = cursor.getInt(_cursorIndexOfSiteId);
      _entity.setSiteId(_tmpSiteId);
    }
    if (_cursorIndexOfSiteName != -1) {
      final String _tmpSiteName;
      _tmpSiteName = cursor.getString(_cursorIndexOfSiteName);
      _entity.setSiteName(_tmpSiteName);
    }
    if (_cursorIndexOfDepartmentId != -1) {
      final int _tmpDepartmentId;
      _tmpDepartmentId = cursor.getInt(_cursorIndexOfDepartmentId);
      _entity.setDepartmentId(_tmpDepartmentId);
    }
    if (_cursorIndexOfDepartmentName != -1) {
      final String _tmpDepartmentName;
      _tmpDepartmentName = cursor.getString(_cursorIndexOfDepartmentName);
      _entity.setDepartmentName(_tmpDepartmentName);
    }
    if (_cursorIndexOfHodId != -1) {
      final int _tmpHodId;
      _tmpHodId = cursor.getInt(_cursorIndexOfHodId);
      _entity.setHodId(_tmpHodId);
    }
    if (_cursorIndexOfHodName != -1) {
      final String _tmpHodName;
      _tmpHodName = cursor.getString(_cursorIndexOfHodName);
      _entity.setHodName(_tmpHodName);
    }
    if (_cursorIndexOfPreparedById != -1) {
      final int _tmpPreparedById;
      _tmpPreparedById = cursor.getInt(_cursorIndexOfPreparedById);
      _entity.setPreparedById(_tmpPreparedById);
    }
    if (_cursorIndexOfPreparedByName != -1) {
      final String _tmpPreparedByName;
      _tmpPreparedByName = cursor.getString(_cursorIndexOfPreparedByName);
      _entity.setPreparedByName(_tmpPreparedByName);
    }
    if (_cursorIndexOfApprovedById != -1) {
      final int _tmpApprovedById;
      _tmpApprovedById = cursor.getInt(_cursorIndexOfApprovedById);
      _entity.setApprovedById(_tmpApprovedById);
    }
    if (_cursorIndexOfApprovedByName != -1) {
      final String _tmpApprovedByName;
      _tmpApprovedByName = cursor.getString(_cursorIndexOfApprovedByName);
      _entity.setApprovedByName(_tmpApprovedByName);
    }
    if (_cursorIndexOfSupervisorId != -1) {
      final int _tmpSupervisorId;
      _tmpSupervisorId = cursor.getInt(_cursorIndexOfSupervisorId);
      _entity.setSupervisorId(_tmpSupervisorId);
    }
    if (_cursorIndexOfSupervisorName != -1) {
      final String _tmpSupervisorName;
      _tmpSupervisorName = cursor.getString(_cursorIndexOfSupervisorName);
      _entity.setSupervisorName(_tmpSupervisorName);
    }
    if (_cursorIndexOfApproved != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfApproved);
      _entity.setApproved(_tmp != 0);
    }
    if (_cursorIndexOfStatus != -1) {
      final int _tmpStatus;
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfOpen != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfOpen);
      _entity.setOpen(_tmp != 0);
    }
    if (_cursorIndexOfRegularIssue != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfRegularIssue);
      _entity.setRegularIssue(_tmp != 0);
    }
    if (_cursorIndexOfAssetCode != -1) {
      final String _tmpAssetCode;
      _tmpAssetCode = cursor.getString(_cursorIndexOfAssetCode);
      _entity.setAssetCode(_tmpAssetCode);
    }
    if (_cursorIndexOfEquipmentId != -1) {
      final int _tmpEquipmentId;
      _tmpEquipmentId = cursor.getInt(_cursorIndexOfEquipmentId);
      _entity.setEquipmentId(_tmpEquipmentId);
    }
    if (_cursorIndexOfVehicleNo != -1) {
      final String _tmpVehicleNo;
      _tmpVehicleNo = cursor.getString(_cursorIndexOfVehicleNo);
      _entity.setVehicleNo(_tmpVehicleNo);
    }
    if (_cursorIndexOfNature != -1) {
      final String _tmpNature;
      _tmpNature = cursor.getString(_cursorIndexOfNature);
      _entity.setNature(_tmpNature);
    }
    if (_cursorIndexOfChassisNo != -1) {
      final String _tmpChassisNo;
      _tmpChassisNo = cursor.getString(_cursorIndexOfChassisNo);
      _entity.setChassisNo(_tmpChassisNo);
    }
    if (_cursorIndexOfEngineNo != -1) {
      final String _tmpEngineNo;
      _tmpEngineNo = cursor.getString(_cursorIndexOfEngineNo);
      _entity.setEngineNo(_tmpEngineNo);
    }
    if (_cursorIndexOfSerialNo != -1) {
      final String _tmpSerialNo;
      _tmpSerialNo = cursor.getString(_cursorIndexOfSerialNo);
      _entity.setSerialNo(_tmpSerialNo);
    }
    if (_cursorIndexOfVehicleDriverId != -1) {
      final int _tmpVehicleDriverId;
      _tmpVehicleDriverId = cursor.getInt(_cursorIndexOfVehicleDriverId);
      _entity.setVehicleDriverId(_tmpVehicleDriverId);
    }
    if (_cursorIndexOfVehicleDriverName != -1) {
      final String _tmpVehicleDriverName;
      _tmpVehicleDriverName = cursor.getString(_cursorIndexOfVehicleDriverName);
      _entity.setVehicleDriverName(_tmpVehicleDriverName);
    }
    if (_cursorIndexOfMinRunning != -1) {
      final double _tmpMinRunning;
      _tmpMinRunning = cursor.getDouble(_cursorIndexOfMinRunning);
      _entity.setMinRunning(_tmpMinRunning);
    }
    if (_cursorIndexOfMaxRunning != -1) {
      final double _tmpMaxRunning;
      _tmpMaxRunning = cursor.getDouble(_cursorIndexOfMaxRunning);
      _entity.setMaxRunning(_tmpMaxRunning);
    }
    if (_cursorIndexOfGpsDeviceId != -1) {
      final long _tmpGpsDeviceId;
      _tmpGpsDeviceId = cursor.getLong(_cursorIndexOfGpsDeviceId);
      _entity.setGpsDeviceId(_tmpGpsDeviceId);
    }
    if (_cursorIndexOfPersonId != -1) {
      final int _tmpPersonId;
      _tmpPersonId = cursor.getInt(_cursorIndexOfPersonId);
      _entity.setPersonId(_tmpPersonId);
    }
    if (_cursorIndexOfPersonDeptId != -1) {
      final int _tmpPersonDeptId;
      _tmpPersonDeptId = cursor.getInt(_cursorIndexOfPersonDeptId);
      _entity.setPersonDeptId(_tmpPersonDeptId);
    }
    if (_cursorIndexOfPersonName != -1) {
      final String _tmpPersonName;
      _tmpPersonName = cursor.getString(_cursorIndexOfPersonName);
      _entity.setPersonName(_tmpPersonName);
    }
    if (_cursorIndexOfPersonType != -1) {
      final int _tmpPersonType;
      _tmpPersonType = cursor.getInt(_cursorIndexOfPersonType);
      _entity.setPersonType(_tmpPersonType);
    }
    if (_cursorIndexOfQuantityRequested != -1) {
      final double _tmpQuantityRequested;
      _tmpQuantityRequested = cursor.getDouble(_cursorIndexOfQuantityRequested);
      _entity.setQuantityRequested(_tmpQuantityRequested);
    }
    if (_cursorIndexOfForTankerStock != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfForTankerStock);
      _entity.setForTankerStock(_tmp != 0);
    }
    if (_cursorIndexOfForContractor != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfForContractor);
      _entity.setForContractor(_tmp != 0);
    }
    if (_cursorIndexOfForEmployee != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfForEmployee);
      _entity.setForEmployee(_tmp != 0);
    }
    if (_cursorIndexOfLastOdoReading != -1) {
      final double _tmpLastOdoReading;
      _tmpLastOdoReading = cursor.getDouble(_cursorIndexOfLastOdoReading);
      _entity.setLastOdoReading(_tmpLastOdoReading);
    }
    if (_cursorIndexOfLastFuelReading != -1) {
      final double _tmpLastFuelReading;
      _tmpLastFuelReading = cursor.getDouble(_cursorIndexOfLastFuelReading);
      _entity.setLastFuelReading(_tmpLastFuelReading);
    }
    if (_cursorIndexOfCurrentOdoReading != -1) {
      final double _tmpCurrentOdoReading;
      _tmpCurrentOdoReading = cursor.getDouble(_cursorIndexOfCurrentOdoReading);
      _entity.setCurrentOdoReading(_tmpCurrentOdoReading);
    }
    if (_cursorIndexOfCurrentFuelReading != -1) {
      final double _tmpCurrentFuelReading;
      _tmpCurrentFuelReading = cursor.getDouble(_cursorIndexOfCurrentFuelReading);
      _entity.setCurrentFuelReading(_tmpCurrentFuelReading);
    }
    if (_cursorIndexOfOdometerDamaged != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfOdometerDamaged);
      _entity.setOdometerDamaged(_tmp != 0);
    }
    if (_cursorIndexOfDistanceCovered != -1) {
      final double _tmpDistanceCovered;
      _tmpDistanceCovered = cursor.getDouble(_cursorIndexOfDistanceCovered);
      _entity.setDistanceCovered(_tmpDistanceCovered);
    }
    if (_cursorIndexOfForceClosed != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfForceClosed);
      _entity.setForceClosed(_tmp != 0);
    }
    if (_cursorIndexOfRejected != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfRejected);
      _entity.setRejected(_tmp != 0);
    }
    if (_cursorIndexOfReasonId != -1) {
      final int _tmpReasonId;
      _tmpReasonId = cursor.getInt(_cursorIndexOfReasonId);
      _entity.setReasonId(_tmpReasonId);
    }
    if (_cursorIndexOfReasonStr != -1) {
      final String _tmpReasonStr;
      _tmpReasonStr = cursor.getString(_cursorIndexOfReasonStr);
      _entity.setReasonStr(_tmpReasonStr);
    }
    if (_cursorIndexOfIssueSlipId != -1) {
      final int _tmpIssueSlipId;
      _tmpIssueSlipId = cursor.getInt(_cursorIndexOfIssueSlipId);
      _entity.setIssueSlipId(_tmpIssueSlipId);
    }
    if (_cursorIndexOfIssueSlipNo != -1) {
      final int _tmpIssueSlipNo;
      _tmpIssueSlipNo = cursor.getInt(_cursorIndexOfIssueSlipNo);
      _entity.setIssueSlipNo(_tmpIssueSlipNo);
    }
    if (_cursorIndexOfFileUploaded != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfFileUploaded);
      _entity.setFileUploaded(_tmp != 0);
    }
    if (_cursorIndexOfFilesArrayStr != -1) {
      final String _tmpFilesArrayStr;
      _tmpFilesArrayStr = cursor.getString(_cursorIndexOfFilesArrayStr);
      _entity.setFilesArrayStr(_tmpFilesArrayStr);
    }
    if (_cursorIndexOfIssuedQuantity != -1) {
      final double _tmpIssuedQuantity;
      _tmpIssuedQuantity = cursor.getDouble(_cursorIndexOfIssuedQuantity);
      _entity.setIssuedQuantity(_tmpIssuedQuantity);
    }
    if (_cursorIndexOfIssuedOnAt != -1) {
      final String _tmpIssuedOnAt;
      _tmpIssuedOnAt = cursor.getString(_cursorIndexOfIssuedOnAt);
      _entity.setIssuedOnAt(_tmpIssuedOnAt);
    }
    if (_cursorIndexOfIssuedOnAtMillis != -1) {
      final long _tmpIssuedOnAtMillis;
      _tmpIssuedOnAtMillis = cursor.getLong(_cursorIndexOfIssuedOnAtMillis);
      _entity.setIssuedOnAtMillis(_tmpIssuedOnAtMillis);
    }
    if (_cursorIndexOfRunningThresholdEnum != -1) {
      final int _tmpRunningThresholdEnum;
      _tmpRunningThresholdEnum = cursor.getInt(_cursorIndexOfRunningThresholdEnum);
      _entity.setRunningThresholdEnum(_tmpRunningThresholdEnum);
    }
    if (_cursorIndexOfIssueDistanceToEquipment != -1) {
      final double _tmpIssueDistanceToEquipment;
      _tmpIssueDistanceToEquipment = cursor.getDouble(_cursorIndexOfIssueDistanceToEquipment);
      _entity.setIssueDistanceToEquipment(_tmpIssueDistanceToEquipment);
    }
    if (_cursorIndexOfSynced != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfSynced);
      _entity.setSynced(_tmp != 0);
    }
    if (_cursorIndexOfType != -1) {
      final int _tmpType;
      _tmpType = cursor.getInt(_cursorIndexOfType);
      _entity.setType(_tmpType);
    }
    if (_cursorIndexOfIssuedByEmpId != -1) {
      final int _tmpIssuedByEmpId;
      _tmpIssuedByEmpId = cursor.getInt(_cursorIndexOfIssuedByEmpId);
      _entity.setIssuedByEmpId(_tmpIssuedByEmpId);
    }
    if (_cursorIndexOfIssuedByTankerId != -1) {
      final int _tmpIssuedByTankerId;
      _tmpIssuedByTankerId = cursor.getInt(_cursorIndexOfIssuedByTankerId);
      _entity.setIssuedByTankerId(_tmpIssuedByTankerId);
    }
    if (_cursorIndexOfIssuedOnSiteId != -1) {
      final int _tmpIssuedOnSiteId;
      _tmpIssuedOnSiteId = cursor.getInt(_cursorIndexOfIssuedOnSiteId);
      _entity.setIssuedOnSiteId(_tmpIssuedOnSiteId);
    }
    if (_cursorIndexOfIssuedAtLatitude != -1) {
      final double _tmpIssuedAtLatitude;
      _tmpIssuedAtLatitude = cursor.getDouble(_cursorIndexOfIssuedAtLatitude);
      _entity.setIssuedAtLatitude(_tmpIssuedAtLatitude);
    }
    if (_cursorIndexOfIssuedAtLongitude != -1) {
      final double _tmpIssuedAtLongitude;
      _tmpIssuedAtLongitude = cursor.getDouble(_cursorIndexOfIssuedAtLongitude);
      _entity.setIssuedAtLongitude(_tmpIssuedAtLongitude);
    }
    if (_cursorIndexOfFacePath != -1) {
      final String _tmpFacePath;
      _tmpFacePath = cursor.getString(_cursorIndexOfFacePath);
      _entity.setFacePath(_tmpFacePath);
    }
    if (_cursorIndexOfAvailableRam != -1) {
      final double _tmpAvailableRam;
      _tmpAvailableRam = cursor.getDouble(_cursorIndexOfAvailableRam);
      _entity.setAvailableRam(_tmpAvailableRam);
    }
    if (_cursorIndexOfTotalRam != -1) {
      final double _tmpTotalRam;
      _tmpTotalRam = cursor.getDouble(_cursorIndexOfTotalRam);
      _entity.setTotalRam(_tmpTotalRam);
    }
    return _entity;
  }
}
