package com.gardavik.daos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gardavik.entities.Diesel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Room DAO over the diesel table (there is no generated copy of it), on the Room runtime calls of
 * DaoQueries. Every write runs in its own transaction; live queries re-run whenever the table
 * changes. Rows are read by column name through one converter.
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
        DaoQueries.bind(stmt, value.getAutoGenerateId(), value.getCreatedOn(), value.getRegisteredOn(),
            value.getSiteId(), value.getSiteName(), value.getDepartmentId(), value.getDepartmentName(),
            value.getHodId(), value.getHodName(), value.getPreparedById(), value.getPreparedByName(),
            value.getApprovedById(), value.getApprovedByName(), value.getSupervisorId(),
            value.getSupervisorName(), value.isApproved(), value.getStatus(), value.isOpen(),
            value.isRegularIssue(), value.getAssetCode(), value.getEquipmentId(), value.getVehicleNo(),
            value.getNature(), value.getChassisNo(), value.getEngineNo(), value.getSerialNo(),
            value.getVehicleDriverId(), value.getVehicleDriverName(), value.getMinRunning(),
            value.getMaxRunning(), value.getGpsDeviceId(), value.getPersonId(), value.getPersonDeptId(),
            value.getPersonName(), value.getPersonType(), value.getQuantityRequested(),
            value.isForTankerStock(), value.isForContractor(), value.isForEmployee(),
            value.getLastOdoReading(), value.getLastFuelReading(), value.getCurrentOdoReading(),
            value.getCurrentFuelReading(), value.isOdometerDamaged(), value.getDistanceCovered(),
            value.isForceClosed(), value.isRejected(), value.getReasonId(), value.getReasonStr(),
            value.getIssueSlipId(), value.getIssueSlipNo(), value.isFileUploaded(), value.getFilesArrayStr(),
            value.getIssuedQuantity(), value.getIssuedOnAt(), value.getIssuedOnAtMillis(),
            value.getRunningThresholdEnum(), value.getIssueDistanceToEquipment(), value.isSynced(),
            value.getType(), value.getIssuedByEmpId(), value.getIssuedByTankerId(), value.getIssuedOnSiteId(),
            value.getIssuedAtLatitude(), value.getIssuedAtLongitude(), value.getFacePath(),
            value.getAvailableRam(), value.getTotalRam());
      }
    };
    this.__preparedStmtOfUpdateOpenContractualDiesel = DaoQueries.shared(__db, "update diesel set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, facePath = ?, availableRam = ?, totalRam = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and forContractor and personId = ?");
    this.__preparedStmtOfUpdateOpenEmployeeDiesel = DaoQueries.shared(__db, "update diesel set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, facePath = ?, availableRam = ?, totalRam = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and forEmployee and personId = ?");
    this.__preparedStmtOfUpdateOpenEquipmentDiesel = DaoQueries.shared(__db, "update diesel set issuedOnAt = ?, issuedOnAtMillis = ?, registeredOn = ?, facePath = ?, availableRam = ?, totalRam = ?, quantityRequested = ?, lastOdoReading = ?, lastFuelReading = ? where open and not forContractor and not forEmployee and equipmentId = ?");
    this.__preparedStmtOfAddFaceFileToContractor = DaoQueries.shared(__db, "update diesel set facePath = ?, availableRam = ?, totalRam = ? where open and forContractor and personId = ?");
    this.__preparedStmtOfAddFaceFileToEmployee = DaoQueries.shared(__db, "update diesel set facePath = ?, availableRam = ?, totalRam = ? where open and forEmployee and personId = ?");
    this.__preparedStmtOfAddFaceFileToEquipment = DaoQueries.shared(__db, "update diesel set facePath = ?, availableRam = ?, totalRam = ? where open and not forContractor and not forEmployee and equipmentId = ?");
    this.__preparedStmtOfRemoveForContractor = DaoQueries.shared(__db, "delete from diesel where not open and forContractor and personId = ? and issuedOnAt = ?");
    this.__preparedStmtOfRemoveForEmployee = DaoQueries.shared(__db, "delete from diesel where not open and forEmployee and personId = ? and issuedOnAt = ?");
    this.__preparedStmtOfRemoveForEquipment = DaoQueries.shared(__db, "delete from diesel where not open and not forContractor and not forEmployee and equipmentId = ? and issuedOnAt = ?");
    this.__preparedStmtOfClearDieselButUnSynced = DaoQueries.shared(__db, "delete from diesel where open or synced");
  }

  @Override
  public void insertAsOpen(final Diesel diesel) {
    DaoQueries.insert(__db, __insertionAdapterOfDiesel, diesel);
  }

  @Override
  public void insertAsClosed(final Diesel diesel) {
    DaoQueries.insert(__db, __insertionAdapterOfDiesel, diesel);
  }

  /**
   * Live count of every row.
   */
  @Override
  public LiveData<Integer> getDatabaseSizeLiveData() {
    return DaoQueries.liveQuery(__db, "diesel", "select count(*) from diesel", DaoQueries::readInteger);
  }

  /**
   * Live count of the issue slips not yet taken by the server.
   */
  @Override
  public LiveData<Integer> getPendingSizeLiveData() {
    return DaoQueries.liveQuery(__db, "diesel", "select count(*) from diesel where not open and not synced",
        DaoQueries::readInteger);
  }

  /**
   * Live count of the pending slips of daily requisitions.
   */
  @Override
  public LiveData<Integer> getPendingRegularSizeLiveData() {
    return DaoQueries.liveQuery(__db, "diesel", "select count(*) from diesel where not open and not synced and regularIssue",
        DaoQueries::readInteger);
  }

  /**
   * Live count of the pending slips of tanker requisitions.
   */
  @Override
  public LiveData<Integer> getPendingTankerSizeLiveData() {
    return DaoQueries.liveQuery(__db, "diesel", "select count(*) from diesel where not open and not synced and not regularIssue",
        DaoQueries::readInteger);
  }

  /**
   * Live count of the open daily requisitions matching the search text.
   */
  @Override
  public LiveData<Integer> getOpenRegularCount(final String search) {
    return DaoQueries.liveQuery(__db, "diesel", "select count(*) from diesel where open and regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%')",
        DaoQueries::readInteger, Collections.nCopies(6, search).toArray());
  }

  /**
   * Live count of the daily issue slips matching the search text.
   */
  @Override
  public LiveData<Integer> getClosedRegularCount(final String search) {
    return DaoQueries.liveQuery(__db, "diesel", "select count(*) from diesel where not open and regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%' or issueSlipNo like '%' || ? || '%' or issuedOnAtMillis like '%' || ? || '%')",
        DaoQueries::readInteger, Collections.nCopies(8, search).toArray());
  }

  /**
   * Live count of the open tanker requisitions matching the search text.
   */
  @Override
  public LiveData<Integer> getOpenTankerCount(final String search) {
    return DaoQueries.liveQuery(__db, "diesel", "select count(*) from diesel where open and not regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%')",
        DaoQueries::readInteger, Collections.nCopies(6, search).toArray());
  }

  /**
   * Live count of the tanker issue slips matching the search text.
   */
  @Override
  public LiveData<Integer> getClosedTankerCount(final String search) {
    return DaoQueries.liveQuery(__db, "diesel", "select count(*) from diesel where not open and not regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%' or issueSlipNo like '%' || ? || '%' or issuedOnAtMillis like '%' || ? || '%')",
        DaoQueries::readInteger, Collections.nCopies(8, search).toArray());
  }

  /**
   * Number of issue slips not yet taken by the server.
   */
  @Override
  public int getPendingSize() {
    return DaoQueries.query(__db, "select count(*) from diesel where not open and not synced",
        DaoQueries::readInt);
  }

  /**
   * Number of open daily requisitions.
   */
  @Override
  public int countOpenRegular() {
    return DaoQueries.query(__db, "select count(*) from diesel where open and regularIssue",
        DaoQueries::readInt);
  }

  /**
   * Number of daily issue slips.
   */
  @Override
  public int countClosedRegular() {
    return DaoQueries.query(__db, "select count(*) from diesel where not open and regularIssue",
        DaoQueries::readInt);
  }

  /**
   * Number of open tanker requisitions.
   */
  @Override
  public int countOpenTanker() {
    return DaoQueries.query(__db, "select count(*) from diesel where open and not regularIssue",
        DaoQueries::readInt);
  }

  /**
   * Number of tanker issue slips.
   */
  @Override
  public int countClosedTanker() {
    return DaoQueries.query(__db, "select count(*) from diesel where not open and not regularIssue",
        DaoQueries::readInt);
  }

  /**
   * Number of slips of the contractor issued at that time.
   */
  @Override
  public int countClosedContractorsForId(final int personId, final long issuedOnAtMillis) {
    return DaoQueries.query(__db, "select count(*) from diesel where not open and forContractor and personId = ? and issuedOnAtMillis = ?",
        DaoQueries::readInt, personId, issuedOnAtMillis);
  }

  /**
   * Number of slips of the employee issued at that time.
   */
  @Override
  public int countClosedEmployeesForId(final int personId, final long issuedOnAtMillis) {
    return DaoQueries.query(__db, "select count(*) from diesel where not open and forEmployee and personId = ? and issuedOnAtMillis = ?",
        DaoQueries::readInt, personId, issuedOnAtMillis);
  }

  /**
   * Number of slips of the equipment issued at that time.
   */
  @Override
  public int countClosedEquipmentsForId(final int equipmentId, final long issuedOnAtMillis) {
    return DaoQueries.query(__db, "select count(*) from diesel where not open and not forContractor and not forEmployee and equipmentId = ? and issuedOnAtMillis = ?",
        DaoQueries::readInt, equipmentId, issuedOnAtMillis);
  }

  /**
   * The highest local id, 0 when the table is empty.
   */
  @Override
  public int maxAutoGeneratedId() {
    return DaoQueries.query(__db, "select max(autoGenerateId) from diesel", DaoQueries::readInt);
  }

  /**
   * The issue slips not yet taken by the server, oldest first.
   */
  @Override
  public List<Diesel> getAllPending() {
    return DaoQueries.query(__db, "select * from diesel where not open and not synced order by issuedOnAtMillis",
        this::__readList);
  }

  /**
   * Open daily requisitions in the order they were stored.
   */
  @Override
  public LiveData<List<Diesel>> getOpenRegularRequisitions() {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where open and regularIssue order by autoGenerateId",
        this::__readList);
  }

  /**
   * Daily issue slips, pending ones first, then newest first.
   */
  @Override
  public LiveData<List<Diesel>> getClosedRegularRequisitions() {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where not open and regularIssue order by synced, issuedOnAtMillis desc",
        this::__readList);
  }

  /**
   * Open tanker requisitions in the order they were stored.
   */
  @Override
  public LiveData<List<Diesel>> getOpenTankerRequisitions() {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where open and not regularIssue order by autoGenerateId",
        this::__readList);
  }

  /**
   * Tanker issue slips, pending ones first, then newest first.
   */
  @Override
  public LiveData<List<Diesel>> getClosedTankerRequisitions() {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where not open and not regularIssue order by synced, issuedOnAtMillis desc",
        this::__readList);
  }

  /**
   * Open daily requisitions whose asset code, vehicle, person, chassis, engine or serial number
   * contains the search text.
   */
  @Override
  public LiveData<List<Diesel>> getOpenRegularRequisitions(final String search) {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where open and regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%') order by autoGenerateId",
        this::__readList, Collections.nCopies(6, search).toArray());
  }

  /**
   * Daily issue slips whose asset code, vehicle, person, chassis, engine, serial or slip number or
   * issue time contains the search text.
   */
  @Override
  public LiveData<List<Diesel>> getClosedRegularRequisitions(final String search) {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where not open and regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%' or issueSlipNo like '%' || ? || '%' or issuedOnAtMillis like '%' || ? || '%') order by synced, issuedOnAtMillis desc",
        this::__readList, Collections.nCopies(8, search).toArray());
  }

  /**
   * Open tanker requisitions whose asset code, vehicle, person, chassis, engine or serial number
   * contains the search text.
   */
  @Override
  public LiveData<List<Diesel>> getOpenTankerRequisitions(final String search) {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where open and not regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%') order by autoGenerateId",
        this::__readList, Collections.nCopies(6, search).toArray());
  }

  /**
   * Tanker issue slips whose asset code, vehicle, person, chassis, engine, serial or slip number or
   * issue time contains the search text.
   */
  @Override
  public LiveData<List<Diesel>> getClosedTankerRequisitions(final String search) {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where not open and not regularIssue and (assetCode like '%' || ? || '%' or vehicleNo like '%' || ? || '%' or personName like '%' || ? || '%' or chassisNo like '%' || ? || '%' or engineNo like '%' || ? || '%' or serialNo like '%' || ? || '%' or issueSlipNo like '%' || ? || '%' or issuedOnAtMillis like '%' || ? || '%') order by synced, issuedOnAtMillis desc",
        this::__readList, Collections.nCopies(8, search).toArray());
  }

  /**
   * Every row.
   */
  @Override
  public List<Diesel> getAll() {
    return DaoQueries.query(__db, "select * from diesel", this::__readList);
  }

  /**
   * Observes one row by its local id; null while there is none.
   */
  @Override
  public LiveData<Diesel> getDetailsForAutoGeneratedId(final int autoGenerateId) {
    return DaoQueries.liveQuery(__db, "diesel", "select * from diesel where autoGenerateId = ?",
        this::__readOne, autoGenerateId);
  }

  /**
   * The open requisition of the contractor, or null.
   */
  @Override
  public Diesel getContractorForId(final int personId) {
    return DaoQueries.query(__db, "select * from diesel where open and forContractor and personId = ? limit 1",
        this::__readOne, personId);
  }

  /**
   * The open requisition of the employee, or null.
   */
  @Override
  public Diesel getEmployeeForId(final int personId) {
    return DaoQueries.query(__db, "select * from diesel where open and forEmployee and personId = ? limit 1",
        this::__readOne, personId);
  }

  /**
   * The open requisition of the equipment, or null.
   */
  @Override
  public Diesel getEquipmentForId(final int equipmentId) {
    return DaoQueries.query(__db, "select * from diesel where open and not forContractor and not forEmployee and equipmentId = ? limit 1",
        this::__readOne, equipmentId);
  }

  /**
   * The server's issue slip with this id, or null.
   */
  @Override
  public Diesel getClosedForIssueSlipId(final int issueSlipId) {
    return DaoQueries.query(__db, "select * from diesel where not open and synced and issueSlipId = ? limit 1",
        this::__readOne, issueSlipId);
  }

  /**
   * Carries an issue made on this device into the contractor's open requisition: its time, the face
   * and memory values, and the readings of the issue as the last readings.
   */
  @Override
  public void updateOpenContractualDiesel(final int personId, final String issuedOnAt, final long issuedOnAtMillis, final String registeredOn, final String facePath, final double availableRam, final double totalRam, final double quantityRequested, final double lastOdoReading, final double lastFuelReading) {
    DaoQueries.execute(__db, __preparedStmtOfUpdateOpenContractualDiesel, issuedOnAt, issuedOnAtMillis, registeredOn, facePath, availableRam, totalRam, quantityRequested, lastOdoReading, lastFuelReading, personId);
  }

  /**
   * As updateOpenContractualDiesel, for the employee's open requisition.
   */
  @Override
  public void updateOpenEmployeeDiesel(final int personId, final String issuedOnAt, final long issuedOnAtMillis, final String registeredOn, final String facePath, final double availableRam, final double totalRam, final double quantityRequested, final double lastOdoReading, final double lastFuelReading) {
    DaoQueries.execute(__db, __preparedStmtOfUpdateOpenEmployeeDiesel, issuedOnAt, issuedOnAtMillis, registeredOn, facePath, availableRam, totalRam, quantityRequested, lastOdoReading, lastFuelReading, personId);
  }

  /**
   * As updateOpenContractualDiesel, for the equipment's open requisition.
   */
  @Override
  public void updateOpenEquipmentDiesel(final int equipmentId, final String issuedOnAt, final long issuedOnAtMillis, final String registeredOn, final String facePath, final double availableRam, final double totalRam, final double quantityRequested, final double lastOdoReading, final double lastFuelReading) {
    DaoQueries.execute(__db, __preparedStmtOfUpdateOpenEquipmentDiesel, issuedOnAt, issuedOnAtMillis, registeredOn, facePath, availableRam, totalRam, quantityRequested, lastOdoReading, lastFuelReading, equipmentId);
  }

  /**
   * Keeps the face photo and the device memory taken when the contractor's requisition was opened.
   */
  @Override
  public void addFaceFileToContractor(final int personId, final String facePath, final double availableRam, final double totalRam) {
    DaoQueries.execute(__db, __preparedStmtOfAddFaceFileToContractor, facePath, availableRam, totalRam, personId);
  }

  /**
   * As addFaceFileToContractor, for the employee's open requisition.
   */
  @Override
  public void addFaceFileToEmployee(final int personId, final String facePath, final double availableRam, final double totalRam) {
    DaoQueries.execute(__db, __preparedStmtOfAddFaceFileToEmployee, facePath, availableRam, totalRam, personId);
  }

  /**
   * As addFaceFileToContractor, for the equipment's open requisition.
   */
  @Override
  public void addFaceFileToEquipment(final int equipmentId, final String facePath, final double availableRam, final double totalRam) {
    DaoQueries.execute(__db, __preparedStmtOfAddFaceFileToEquipment, facePath, availableRam, totalRam, equipmentId);
  }

  /**
   * Removes the contractor's slip issued at that time once the server has taken it.
   */
  @Override
  public void removeForContractor(final int personId, final String issuedOnAt) {
    DaoQueries.execute(__db, __preparedStmtOfRemoveForContractor, personId, issuedOnAt);
  }

  /**
   * Removes the employee's slip issued at that time once the server has taken it.
   */
  @Override
  public void removeForEmployee(final int personId, final String issuedOnAt) {
    DaoQueries.execute(__db, __preparedStmtOfRemoveForEmployee, personId, issuedOnAt);
  }

  /**
   * Removes the equipment's slip issued at that time once the server has taken it.
   */
  @Override
  public void removeForEquipment(final int equipmentId, final String issuedOnAt) {
    DaoQueries.execute(__db, __preparedStmtOfRemoveForEquipment, equipmentId, issuedOnAt);
  }

  /**
   * Removes every row but the slips not yet taken by the server.
   */
  @Override
  public void clearDieselButUnSynced() {
    DaoQueries.execute(__db, __preparedStmtOfClearDieselButUnSynced);
  }

  /**
   * Removes the equipment rows the server no longer lists, keeping slips not yet taken by the
   * server.
   */
  @Override
  public void removeEquipmentsNotInServer(final List<Integer> ids) {
    __deleteNotIn("delete from diesel where not forContractor and not forEmployee and (open or synced) and equipmentId not in (", ids);
  }

  /**
   * Removes the contractor rows the server no longer lists, keeping slips not yet taken by the
   * server.
   */
  @Override
  public void removeContractorsNotInServer(final List<Integer> ids) {
    __deleteNotIn("delete from diesel where forContractor and (open or synced) and personId not in (", ids);
  }

  /**
   * Removes the employee rows the server no longer lists, keeping slips not yet taken by the server.
   */
  @Override
  public void removeEmployeesNotInServer(final List<Integer> ids) {
    __deleteNotIn("delete from diesel where forEmployee and (open or synced) and personId not in (", ids);
  }

  private void __deleteNotIn(final String _sqlStart, final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_sqlStart);
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    DaoQueries.bind(_stmt, ids.toArray());
    DaoQueries.executeInTransaction(__db, _stmt);
  }

  private List<Diesel> __readList(final Cursor _cursor) {
    final List<Diesel> _result = new ArrayList<Diesel>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      _result.add(__entityCursorConverter_comGardavikEntitiesDiesel(_cursor));
    }
    return _result;
  }

  private Diesel __readOne(final Cursor _cursor) {
    return _cursor.moveToFirst() ? __entityCursorConverter_comGardavikEntitiesDiesel(_cursor) : null;
  }

  /**
   * Reads the column through read when the row has it.
   */
  private static void __readColumn(final Cursor cursor, final String name, final IntConsumer read) {
    final int _index = CursorUtil.getColumnIndex(cursor, name);
    if (_index != -1) {
      read.accept(_index);
    }
  }

  private Diesel __entityCursorConverter_comGardavikEntitiesDiesel(Cursor cursor) {
    final Diesel _entity = new Diesel();
    __readColumn(cursor, "autoGenerateId", _index -> _entity.setAutoGenerateId(cursor.getInt(_index)));
    __readColumn(cursor, "createdOn", _index -> _entity.setCreatedOn(cursor.getString(_index)));
    __readColumn(cursor, "registeredOn", _index -> _entity.setRegisteredOn(cursor.getString(_index)));
    __readColumn(cursor, "siteId", _index -> _entity.setSiteId(cursor.getInt(_index)));
    __readColumn(cursor, "siteName", _index -> _entity.setSiteName(cursor.getString(_index)));
    __readColumn(cursor, "departmentId", _index -> _entity.setDepartmentId(cursor.getInt(_index)));
    __readColumn(cursor, "departmentName", _index -> _entity.setDepartmentName(cursor.getString(_index)));
    __readColumn(cursor, "hodId", _index -> _entity.setHodId(cursor.getInt(_index)));
    __readColumn(cursor, "hodName", _index -> _entity.setHodName(cursor.getString(_index)));
    __readColumn(cursor, "preparedById", _index -> _entity.setPreparedById(cursor.getInt(_index)));
    __readColumn(cursor, "preparedByName", _index -> _entity.setPreparedByName(cursor.getString(_index)));
    __readColumn(cursor, "approvedById", _index -> _entity.setApprovedById(cursor.getInt(_index)));
    __readColumn(cursor, "approvedByName", _index -> _entity.setApprovedByName(cursor.getString(_index)));
    __readColumn(cursor, "supervisorId", _index -> _entity.setSupervisorId(cursor.getInt(_index)));
    __readColumn(cursor, "supervisorName", _index -> _entity.setSupervisorName(cursor.getString(_index)));
    __readColumn(cursor, "approved", _index -> _entity.setApproved(cursor.getInt(_index) != 0));
    __readColumn(cursor, "status", _index -> _entity.setStatus(cursor.getInt(_index)));
    __readColumn(cursor, "open", _index -> _entity.setOpen(cursor.getInt(_index) != 0));
    __readColumn(cursor, "regularIssue", _index -> _entity.setRegularIssue(cursor.getInt(_index) != 0));
    __readColumn(cursor, "assetCode", _index -> _entity.setAssetCode(cursor.getString(_index)));
    __readColumn(cursor, "equipmentId", _index -> _entity.setEquipmentId(cursor.getInt(_index)));
    __readColumn(cursor, "vehicleNo", _index -> _entity.setVehicleNo(cursor.getString(_index)));
    __readColumn(cursor, "nature", _index -> _entity.setNature(cursor.getString(_index)));
    __readColumn(cursor, "chassisNo", _index -> _entity.setChassisNo(cursor.getString(_index)));
    __readColumn(cursor, "engineNo", _index -> _entity.setEngineNo(cursor.getString(_index)));
    __readColumn(cursor, "serialNo", _index -> _entity.setSerialNo(cursor.getString(_index)));
    __readColumn(cursor, "vehicleDriverId", _index -> _entity.setVehicleDriverId(cursor.getInt(_index)));
    __readColumn(cursor, "vehicleDriverName", _index -> _entity.setVehicleDriverName(cursor.getString(_index)));
    __readColumn(cursor, "minRunning", _index -> _entity.setMinRunning(cursor.getDouble(_index)));
    __readColumn(cursor, "maxRunning", _index -> _entity.setMaxRunning(cursor.getDouble(_index)));
    __readColumn(cursor, "gpsDeviceId", _index -> _entity.setGpsDeviceId(cursor.getLong(_index)));
    __readColumn(cursor, "personId", _index -> _entity.setPersonId(cursor.getInt(_index)));
    __readColumn(cursor, "personDeptId", _index -> _entity.setPersonDeptId(cursor.getInt(_index)));
    __readColumn(cursor, "personName", _index -> _entity.setPersonName(cursor.getString(_index)));
    __readColumn(cursor, "personType", _index -> _entity.setPersonType(cursor.getInt(_index)));
    __readColumn(cursor, "quantityRequested", _index -> _entity.setQuantityRequested(cursor.getDouble(_index)));
    __readColumn(cursor, "forTankerStock", _index -> _entity.setForTankerStock(cursor.getInt(_index) != 0));
    __readColumn(cursor, "forContractor", _index -> _entity.setForContractor(cursor.getInt(_index) != 0));
    __readColumn(cursor, "forEmployee", _index -> _entity.setForEmployee(cursor.getInt(_index) != 0));
    __readColumn(cursor, "lastOdoReading", _index -> _entity.setLastOdoReading(cursor.getDouble(_index)));
    __readColumn(cursor, "lastFuelReading", _index -> _entity.setLastFuelReading(cursor.getDouble(_index)));
    __readColumn(cursor, "currentOdoReading", _index -> _entity.setCurrentOdoReading(cursor.getDouble(_index)));
    __readColumn(cursor, "currentFuelReading", _index -> _entity.setCurrentFuelReading(cursor.getDouble(_index)));
    __readColumn(cursor, "odometerDamaged", _index -> _entity.setOdometerDamaged(cursor.getInt(_index) != 0));
    __readColumn(cursor, "distanceCovered", _index -> _entity.setDistanceCovered(cursor.getDouble(_index)));
    __readColumn(cursor, "forceClosed", _index -> _entity.setForceClosed(cursor.getInt(_index) != 0));
    __readColumn(cursor, "rejected", _index -> _entity.setRejected(cursor.getInt(_index) != 0));
    __readColumn(cursor, "reasonId", _index -> _entity.setReasonId(cursor.getInt(_index)));
    __readColumn(cursor, "reasonStr", _index -> _entity.setReasonStr(cursor.getString(_index)));
    __readColumn(cursor, "issueSlipId", _index -> _entity.setIssueSlipId(cursor.getInt(_index)));
    __readColumn(cursor, "issueSlipNo", _index -> _entity.setIssueSlipNo(cursor.getInt(_index)));
    __readColumn(cursor, "fileUploaded", _index -> _entity.setFileUploaded(cursor.getInt(_index) != 0));
    __readColumn(cursor, "filesArrayStr", _index -> _entity.setFilesArrayStr(cursor.getString(_index)));
    __readColumn(cursor, "issuedQuantity", _index -> _entity.setIssuedQuantity(cursor.getDouble(_index)));
    __readColumn(cursor, "issuedOnAt", _index -> _entity.setIssuedOnAt(cursor.getString(_index)));
    __readColumn(cursor, "issuedOnAtMillis", _index -> _entity.setIssuedOnAtMillis(cursor.getLong(_index)));
    __readColumn(cursor, "runningThresholdEnum", _index -> _entity.setRunningThresholdEnum(cursor.getInt(_index)));
    __readColumn(cursor, "issueDistanceToEquipment", _index -> _entity.setIssueDistanceToEquipment(cursor.getDouble(_index)));
    __readColumn(cursor, "synced", _index -> _entity.setSynced(cursor.getInt(_index) != 0));
    __readColumn(cursor, "type", _index -> _entity.setType(cursor.getInt(_index)));
    __readColumn(cursor, "issuedByEmpId", _index -> _entity.setIssuedByEmpId(cursor.getInt(_index)));
    __readColumn(cursor, "issuedByTankerId", _index -> _entity.setIssuedByTankerId(cursor.getInt(_index)));
    __readColumn(cursor, "issuedOnSiteId", _index -> _entity.setIssuedOnSiteId(cursor.getInt(_index)));
    __readColumn(cursor, "issuedAtLatitude", _index -> _entity.setIssuedAtLatitude(cursor.getDouble(_index)));
    __readColumn(cursor, "issuedAtLongitude", _index -> _entity.setIssuedAtLongitude(cursor.getDouble(_index)));
    __readColumn(cursor, "facePath", _index -> _entity.setFacePath(cursor.getString(_index)));
    __readColumn(cursor, "availableRam", _index -> _entity.setAvailableRam(cursor.getDouble(_index)));
    __readColumn(cursor, "totalRam", _index -> _entity.setTotalRam(cursor.getDouble(_index)));
    return _entity;
  }
}
