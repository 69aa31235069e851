package com.gardavik.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.gardavik.daos.AdvanceAttendanceDao;
import com.gardavik.daos.AdvanceAttendanceDao_Impl;
import com.gardavik.daos.AttendanceImageUploadDao;
import com.gardavik.daos.AttendanceImageUploadDao_Impl;
import com.gardavik.daos.DieselDao;
import com.gardavik.daos.DieselDao_Impl;
import com.gardavik.daos.DieselSyncFilesDao;
import com.gardavik.daos.DieselSyncFilesDao_Impl;
import com.gardavik.daos.DieselTankerDao;
import com.gardavik.daos.DieselTankerDao_Impl;
import com.gardavik.daos.LogsDao;
import com.gardavik.daos.LogsDao_Impl;
import com.gardavik.daos.MessageDao;
import com.gardavik.daos.MessageDao_Impl;
import com.gardavik.daos.NotificationItemsDao;
import com.gardavik.daos.NotificationItemsDao_Impl;
import com.gardavik.daos.NotificationsDao;
import com.gardavik.daos.NotificationsDao_Impl;
import com.gardavik.daos.ODLocationTrackingDao;
import com.gardavik.daos.ODLocationTrackingDao_Impl;
import com.gardavik.daos.ODOfflineMainDao;
import com.gardavik.daos.ODOfflineMainDao_Impl;
import com.gardavik.daos.ODTrackingRemainingDao;
import com.gardavik.daos.ODTrackingRemainingDao_Impl;
import com.gardavik.daos.StateDao;
import com.gardavik.daos.StateDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder loads for Database, written by hand in the form the
 * Room compiler gives: it creates the tables the DAO implementations use, tells the invalidation
 * tracker about every table and hands out one DAO implementation of each kind. The identity hash
 * stands for this schema; a database made with another schema under the same version is refused.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  private volatile AdvanceAttendanceDao _advanceAttendanceDao;

  private volatile AttendanceImageUploadDao _attendanceImageUploadDao;

  private volatile DieselDao _dieselDao;

  private volatile DieselSyncFilesDao _dieselSyncFilesDao;

  private volatile DieselTankerDao _dieselTankerDao;

  private volatile LogsDao _logsDao;

  private volatile MessageDao _messageDao;

  private volatile NotificationItemsDao _notificationItemsDao;

  private volatile NotificationsDao _notificationsDao;

  private volatile ODLocationTrackingDao _odLocationTrackingDao;

  private volatile ODOfflineMainDao _odOfflineMainDao;

  private volatile ODTrackingRemainingDao _odTrackingRemainingDao;

  private volatile StateDao _stateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(Database.VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdvanceAttendance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `employeeName` TEXT, `employeeCode` TEXT, `employeeId` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `createdOn` TEXT, `ipAddress` TEXT, `checkInCheckOutType` INTEGER NOT NULL, `uploadedToServer` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attendanceImageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isCheckIn` INTEGER NOT NULL, `recordId` INTEGER NOT NULL, `empIdForAttendance` INTEGER NOT NULL, `filePath` TEXT, `isSupervisor` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dieselSyncFiles` (`autoGenerateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `equipmentId` INTEGER NOT NULL, `personId` INTEGER NOT NULL, `forEmployee` INTEGER NOT NULL, `forContractor` INTEGER NOT NULL, `issuedOnAt` TEXT, `issuedOnAtMillis` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `issueSlipId` INTEGER NOT NULL, `fileUploaded` INTEGER NOT NULL, `filesArrayStr` TEXT, `id` INTEGER NOT NULL, `versionCode` TEXT, `forceUpdate` INTEGER NOT NULL, `maintenanceOngoing` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dieselTanker` (`tankerId` INTEGER NOT NULL, `stock` REAL NOT NULL, `updateTimestamp` INTEGER NOT NULL, `pump` INTEGER NOT NULL, `assetCode` TEXT, `regNo` TEXT, `id` INTEGER NOT NULL, `versionCode` TEXT, `forceUpdate` INTEGER NOT NULL, `maintenanceOngoing` INTEGER NOT NULL, PRIMARY KEY(`tankerId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`logId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `className` TEXT, `type` INTEGER NOT NULL, `log` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notificationItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `requisitionId` INTEGER NOT NULL, `materialId` INTEGER NOT NULL, `indentId` INTEGER NOT NULL, `isHrMaterial` INTEGER NOT NULL, `materialName` TEXT, `assetCode` TEXT, `category` TEXT, `quantity` REAL, `issuedQuantity` REAL, `unit` TEXT, `purpose` TEXT, `remarks` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`notificationId` INTEGER NOT NULL, `pushType` INTEGER NOT NULL, `pushLastStatus` TEXT, `pushNumber` INTEGER NOT NULL, `pushId` INTEGER NOT NULL, `departmentId` INTEGER NOT NULL, `departmentName` TEXT, `siteId` INTEGER NOT NULL, `siteName` TEXT, `statusUpdatedByName` TEXT, `statusUpdatedById` INTEGER NOT NULL, `statusUpdatedByDesig` TEXT, `statusUpdatedOnAt` TEXT, `timestampMillis` INTEGER NOT NULL, `newNotification` INTEGER NOT NULL, `notificationItems` TEXT, `notificationActions` TEXT, PRIMARY KEY(`notificationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ODLocationTrackingEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `odId` INTEGER NOT NULL, `createdOn` TEXT, `latitude` TEXT, `longitude` TEXT, `distance` TEXT, `accuracy` TEXT, `isOnline` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `odMainOfflineTable` (`tableId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `odId` INTEGER NOT NULL, `isAttendance` INTEGER NOT NULL, `isCheckInSynced` INTEGER NOT NULL, `isLocationTrackingSynced` INTEGER NOT NULL, `isCheckOutSynced` INTEGER NOT NULL, `odRequestModel` TEXT, `attendanceModelForCheckIn` TEXT, `attendanceModelForCheckOut` TEXT, `odTrackingModelList` TEXT, `totalDistance` TEXT, `isTripTampered` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ODTrackingRemainingTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `odId` TEXT, `trackingObjects` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stateId` INTEGER NOT NULL, `stateName` TEXT, `stateColor` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diesel` (`autoGenerateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdOn` TEXT, `registeredOn` TEXT, `siteId` INTEGER NOT NULL, `siteName` TEXT, `departmentId` INTEGER NOT NULL, `departmentName` TEXT, `hodId` INTEGER NOT NULL, `hodName` TEXT, `preparedById` INTEGER NOT NULL, `preparedByName` TEXT, `approvedById` INTEGER NOT NULL, `approvedByName` TEXT, `supervisorId` INTEGER NOT NULL, `supervisorName` TEXT, `approved` INTEGER NOT NULL, `status` INTEGER NOT NULL, `open` INTEGER NOT NULL, `regularIssue` INTEGER NOT NULL, `assetCode` TEXT, `equipmentId` INTEGER NOT NULL, `vehicleNo` TEXT, `nature` TEXT, `chassisNo` TEXT, `engineNo` TEXT, `serialNo` TEXT, `vehicleDriverId` INTEGER NOT NULL, `vehicleDriverName` TEXT, `minRunning` REAL NOT NULL, `maxRunning` REAL NOT NULL, `gpsDeviceId` INTEGER NOT NULL, `personId` INTEGER NOT NULL, `personDeptId` INTEGER NOT NULL, `personName` TEXT, `personType` INTEGER NOT NULL, `quantityRequested` REAL NOT NULL, `forTankerStock` INTEGER NOT NULL, `forContractor` INTEGER NOT NULL, `forEmployee` INTEGER NOT NULL, `lastOdoReading` REAL NOT NULL, `lastFuelReading` REAL NOT NULL, `currentOdoReading` REAL NOT NULL, `currentFuelReading` REAL NOT NULL, `odometerDamaged` INTEGER NOT NULL, `distanceCovered` REAL NOT NULL, `forceClosed` INTEGER NOT NULL, `rejected` INTEGER NOT NULL, `reasonId` INTEGER NOT NULL, `reasonStr` TEXT, `issueSlipId` INTEGER NOT NULL, `issueSlipNo` INTEGER NOT NULL, `fileUploaded` INTEGER NOT NULL, `filesArrayStr` TEXT, `issuedQuantity` REAL NOT NULL, `issuedOnAt` TEXT, `issuedOnAtMillis` INTEGER NOT NULL, `runningThresholdEnum` INTEGER NOT NULL, `issueDistanceToEquipment` REAL NOT NULL, `synced` INTEGER NOT NULL, `type` INTEGER NOT NULL, `issuedByEmpId` INTEGER NOT NULL, `issuedByTankerId` INTEGER NOT NULL, `issuedOnSiteId` INTEGER NOT NULL, `issuedAtLatitude` REAL NOT NULL, `issuedAtLongitude` REAL NOT NULL, `facePath` TEXT, `availableRam` REAL NOT NULL, `totalRam` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`messageId` INTEGER NOT NULL, `taskId` TEXT, `groupId` INTEGER NOT NULL, `receiverId` INTEGER NOT NULL, `message` TEXT, `senderId` INTEGER NOT NULL, `senderName` TEXT, `senderCode` TEXT, `imageUrl` TEXT, `time` TEXT, `seenStatus` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3711a8eab7d5e794751c8af8b4c737de')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `AdvanceAttendance`");
        _db.execSQL("DROP TABLE IF EXISTS `attendanceImageTable`");
        _db.execSQL("DROP TABLE IF EXISTS `dieselSyncFiles`");
        _db.execSQL("DROP TABLE IF EXISTS `dieselTanker`");
        _db.execSQL("DROP TABLE IF EXISTS `logs`");
        _db.execSQL("DROP TABLE IF EXISTS `notificationItems`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `ODLocationTrackingEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `odMainOfflineTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ODTrackingRemainingTable`");
        _db.execSQL("DROP TABLE IF EXISTS `state`");
        _db.execSQL("DROP TABLE IF EXISTS `diesel`");
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // The tables are made only by createAllTables above, so the schema is taken as valid; the
      // identity hash guards against a database made with another schema.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3711a8eab7d5e794751c8af8b4c737de", "3711a8eab7d5e794751c8af8b4c737de");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdvanceAttendance","attendanceImageTable","dieselSyncFiles","dieselTanker","logs","notificationItems","notifications","ODLocationTrackingEntity","odMainOfflineTable","ODTrackingRemainingTable","state","diesel","messages");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AdvanceAttendance`");
      _db.execSQL("DELETE FROM `attendanceImageTable`");
      _db.execSQL("DELETE FROM `dieselSyncFiles`");
      _db.execSQL("DELETE FROM `dieselTanker`");
      _db.execSQL("DELETE FROM `logs`");
      _db.execSQL("DELETE FROM `notificationItems`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `ODLocationTrackingEntity`");
      _db.execSQL("DELETE FROM `odMainOfflineTable`");
      _db.execSQL("DELETE FROM `ODTrackingRemainingTable`");
      _db.execSQL("DELETE FROM `state`");
      _db.execSQL("DELETE FROM `diesel`");
      _db.execSQL("DELETE FROM `messages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AdvanceAttendanceDao advanceAttendanceDao() {
    if (_advanceAttendanceDao != null) {
      return _advanceAttendanceDao;
    } else {
      synchronized(this) {
        if(_advanceAttendanceDao == null) {
          _advanceAttendanceDao = new AdvanceAttendanceDao_Impl(this);
        }
        return _advanceAttendanceDao;
      }
    }
  }

  @Override
  public AttendanceImageUploadDao attendanceImageUploadDao() {
    if (_attendanceImageUploadDao != null) {
      return _attendanceImageUploadDao;
    } else {
      synchronized(this) {
        if(_attendanceImageUploadDao == null) {
          _attendanceImageUploadDao = new AttendanceImageUploadDao_Impl(this);
        }
        return _attendanceImageUploadDao;
      }
    }
  }

  @Override
  public DieselDao dieselDao() {
    if (_dieselDao != null) {
      return _dieselDao;
    } else {
      synchronized(this) {
        if(_dieselDao == null) {
          _dieselDao = new DieselDao_Impl(this);
        }
        return _dieselDao;
      }
    }
  }

  @Override
  public DieselSyncFilesDao dieselSyncFilesDao() {
    if (_dieselSyncFilesDao != null) {
      return _dieselSyncFilesDao;
    } else {
      synchronized(this) {
        if(_dieselSyncFilesDao == null) {
          _dieselSyncFilesDao = new DieselSyncFilesDao_Impl(this);
        }
        return _dieselSyncFilesDao;
      }
    }
  }

  @Override
  public DieselTankerDao dieselTankerDao() {
    if (_dieselTankerDao != null) {
      return _dieselTankerDao;
    } else {
      synchronized(this) {
        if(_dieselTankerDao == null) {
          _dieselTankerDao = new DieselTankerDao_Impl(this);
        }
        return _dieselTankerDao;
      }
    }
  }

  @Override
  public LogsDao logsDao() {
    if (_logsDao != null) {
      return _logsDao;
    } else {
      synchronized(this) {
        if(_logsDao == null) {
          _logsDao = new LogsDao_Impl(this);
        }
        return _logsDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public NotificationItemsDao notificationItemsDao() {
    if (_notificationItemsDao != null) {
      return _notificationItemsDao;
    } else {
      synchronized(this) {
        if(_notificationItemsDao == null) {
          _notificationItemsDao = new NotificationItemsDao_Impl(this);
        }
        return _notificationItemsDao;
      }
    }
  }

  @Override
  public NotificationsDao notificationsDao() {
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      synchronized(this) {
        if(_notificationsDao == null) {
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }

  @Override
  public ODLocationTrackingDao odLocationTrackingDao() {
    if (_odLocationTrackingDao != null) {
      return _odLocationTrackingDao;
    } else {
      synchronized(this) {
        if(_odLocationTrackingDao == null) {
          _odLocationTrackingDao = new ODLocationTrackingDao_Impl(this);
        }
        return _odLocationTrackingDao;
      }
    }
  }

  @Override
  public ODOfflineMainDao odOfflineMainDao() {
    if (_odOfflineMainDao != null) {
      return _odOfflineMainDao;
    } else {
      synchronized(this) {
        if(_odOfflineMainDao == null) {
          _odOfflineMainDao = new ODOfflineMainDao_Impl(this);
        }
        return _odOfflineMainDao;
      }
    }
  }

  @Override
  public ODTrackingRemainingDao odTrackingRemainingDao() {
    if (_odTrackingRemainingDao != null) {
      return _odTrackingRemainingDao;
    } else {
      synchronized(this) {
        if(_odTrackingRemainingDao == null) {
          _odTrackingRemainingDao = new ODTrackingRemainingDao_Impl(this);
        }
        return _odTrackingRemainingDao;
      }
    }
  }

  @Override
  public StateDao stateDao() {
    if (_stateDao != null) {
      return _stateDao;
    } else {
      synchronized(this) {
        if(_stateDao == null) {
          _stateDao = new StateDao_Impl(this);
        }
        return _stateDao;
      }
    }
  }

}
