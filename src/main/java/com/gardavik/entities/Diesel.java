package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.gardavik.R;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

/**
 * A diesel requisition of the site (table diesel). An open row is a requisition still to be
 * issued; a closed row is an issue slip. Closed rows made on this device stay unsynced until the
 * server has taken them. type tells what the diesel goes to: 2 employee, 1 contractor, -1 vehicle,
 * -2 asset. A regular issue is a daily requisition; the others are tanker requisitions.
 */
@Entity(tableName = "diesel")
public class Diesel implements Parcelable, Cloneable
{
    /**
     * Row types of the list adapter: 115 for an open requisition, 116 for an issue slip.
     */
    private static final int VIEW_TYPE_OPEN = 115;
    private static final int VIEW_TYPE_CLOSED = 116;

    @PrimaryKey(autoGenerate = true)
    private int autoGenerateId;
    private String createdOn;
    private String registeredOn;
    private int siteId;
    private String siteName;
    private int departmentId;
    private String departmentName;
    private int hodId;
    private String hodName;
    private int preparedById;
    private String preparedByName;
    private int approvedById;
    private String approvedByName;
    private int supervisorId;
    private String supervisorName;
    private boolean approved;
    private int status;
    private boolean open;
    private boolean regularIssue;
    private String assetCode;
    private int equipmentId;
    private String vehicleNo;
    private String nature;
    private String chassisNo;
    private String engineNo;
    private String serialNo;
    private int vehicleDriverId;
    private String vehicleDriverName;
    private double minRunning;
    private double maxRunning;
    private long gpsDeviceId;
    private int personId;
    private int personDeptId;
    private String personName;
    private int personType;
    private double quantityRequested;
    private boolean forTankerStock;
    private boolean forContractor;
    private boolean forEmployee;
    private double lastOdoReading;
    private double lastFuelReading;
    private double currentOdoReading;
    private double currentFuelReading;
    private boolean odometerDamaged;
    private double distanceCovered;
    private boolean forceClosed;
    private boolean rejected;
    private int reasonId;
    private String reasonStr;
    private int issueSlipId;
    private int issueSlipNo;
    private boolean fileUploaded;
    private String filesArrayStr;
    private double issuedQuantity;
    private String issuedOnAt;
    private long issuedOnAtMillis;
    private int runningThresholdEnum;
    private double issueDistanceToEquipment;
    private boolean synced;
    private int type;
    private int issuedByEmpId;
    private int issuedByTankerId;
    private int issuedOnSiteId;
    private double issuedAtLatitude;
    private double issuedAtLongitude;
    private String facePath;
    private double availableRam;
    private double totalRam;

    /**
     * Display values, worked out from the type and names by updateDisplayValues(). They are not
     * stored or exported; a row read back from the table works them out on first use.
     */
    @Ignore
    private transient String displayName;
    @Ignore
    private transient int[] displayImageRes;
    @Ignore
    private transient int viewHolderType;
    /**
     * True while the list shows this row as the selected one.
     */
    @Ignore
    private transient boolean loading;

    public Diesel()
    {
    }

    protected Diesel(Parcel in)
    {
        this.autoGenerateId = in.readInt();
        this.createdOn = in.readString();
        this.registeredOn = in.readString();
        this.siteId = in.readInt();
        this.siteName = in.readString();
        this.departmentId = in.readInt();
        this.departmentName = in.readString();
        this.hodId = in.readInt();
        this.hodName = in.readString();
        this.preparedById = in.readInt();
        this.preparedByName = in.readString();
        this.approvedById = in.readInt();
        this.approvedByName = in.readString();
        this.supervisorId = in.readInt();
        this.supervisorName = in.readString();
        this.approved = in.readByte() != 0;
        this.status = in.readInt();
        this.open = in.readByte() != 0;
        this.regularIssue = in.readByte() != 0;
        this.assetCode = in.readString();
        this.equipmentId = in.readInt();
        this.vehicleNo = in.readString();
        this.nature = in.readString();
        this.chassisNo = in.readString();
        this.engineNo = in.readString();
        this.serialNo = in.readString();
        this.vehicleDriverId = in.readInt();
        this.vehicleDriverName = in.readString();
        this.minRunning = in.readDouble();
        this.maxRunning = in.readDouble();
        this.gpsDeviceId = in.readLong();
        this.personId = in.readInt();
        this.personDeptId = in.readInt();
        this.personName = in.readString();
        this.personType = in.readInt();
        this.quantityRequested = in.readDouble();
        this.forTankerStock = in.readByte() != 0;
        this.forContractor = in.readByte() != 0;
        this.forEmployee = in.readByte() != 0;
        this.lastOdoReading = in.readDouble();
        this.lastFuelReading = in.readDouble();
        this.currentOdoReading = in.readDouble();
        this.currentFuelReading = in.readDouble();
        this.odometerDamaged = in.readByte() != 0;
        this.distanceCovered = in.readDouble();
        this.forceClosed = in.readByte() != 0;
        this.rejected = in.readByte() != 0;
        this.reasonId = in.readInt();
        this.reasonStr = in.readString();
        this.issueSlipId = in.readInt();
        this.issueSlipNo = in.readInt();
        this.fileUploaded = in.readByte() != 0;
        this.filesArrayStr = in.readString();
        this.issuedQuantity = in.readDouble();
        this.issuedOnAt = in.readString();
        this.issuedOnAtMillis = in.readLong();
        this.runningThresholdEnum = in.readInt();
        this.issueDistanceToEquipment = in.readDouble();
        this.synced = in.readByte() != 0;
        this.type = in.readInt();
        this.issuedByEmpId = in.readInt();
        this.issuedByTankerId = in.readInt();
        this.issuedOnSiteId = in.readInt();
        this.issuedAtLatitude = in.readDouble();
        this.issuedAtLongitude = in.readDouble();
        this.facePath = in.readString();
        this.availableRam = in.readDouble();
        this.totalRam = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.autoGenerateId);
        dest.writeString(this.createdOn);
        dest.writeString(this.registeredOn);
        dest.writeInt(this.siteId);
        dest.writeString(this.siteName);
        dest.writeInt(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeInt(this.hodId);
        dest.writeString(this.hodName);
        dest.writeInt(this.preparedById);
        dest.writeString(this.preparedByName);
        dest.writeInt(this.approvedById);
        dest.writeString(this.approvedByName);
        dest.writeInt(this.supervisorId);
        dest.writeString(this.supervisorName);
        dest.writeByte((byte) (this.approved ? 1 : 0));
        dest.writeInt(this.status);
        dest.writeByte((byte) (this.open ? 1 : 0));
        dest.writeByte((byte) (this.regularIssue ? 1 : 0));
        dest.writeString(this.assetCode);
        dest.writeInt(this.equipmentId);
        dest.writeString(this.vehicleNo);
        dest.writeString(this.nature);
        dest.writeString(this.chassisNo);
        dest.writeString(this.engineNo);
        dest.writeString(this.serialNo);
        dest.writeInt(this.vehicleDriverId);
        dest.writeString(this.vehicleDriverName);
        dest.writeDouble(this.minRunning);
        dest.writeDouble(this.maxRunning);
        dest.writeLong(this.gpsDeviceId);
        dest.writeInt(this.personId);
        dest.writeInt(this.personDeptId);
        dest.writeString(this.personName);
        dest.writeInt(this.personType);
        dest.writeDouble(this.quantityRequested);
        dest.writeByte((byte) (this.forTankerStock ? 1 : 0));
        dest.writeByte((byte) (this.forContractor ? 1 : 0));
        dest.writeByte((byte) (this.forEmployee ? 1 : 0));
        dest.writeDouble(this.lastOdoReading);
        dest.writeDouble(this.lastFuelReading);
        dest.writeDouble(this.currentOdoReading);
        dest.writeDouble(this.currentFuelReading);
        dest.writeByte((byte) (this.odometerDamaged ? 1 : 0));
        dest.writeDouble(this.distanceCovered);
        dest.writeByte((byte) (this.forceClosed ? 1 : 0));
        dest.writeByte((byte) (this.rejected ? 1 : 0));
        dest.writeInt(this.reasonId);
        dest.writeString(this.reasonStr);
        dest.writeInt(this.issueSlipId);
        dest.writeInt(this.issueSlipNo);
        dest.writeByte((byte) (this.fileUploaded ? 1 : 0));
        dest.writeString(this.filesArrayStr);
        dest.writeDouble(this.issuedQuantity);
        dest.writeString(this.issuedOnAt);
        dest.writeLong(this.issuedOnAtMillis);
        dest.writeInt(this.runningThresholdEnum);
        dest.writeDouble(this.issueDistanceToEquipment);
        dest.writeByte((byte) (this.synced ? 1 : 0));
        dest.writeInt(this.type);
        dest.writeInt(this.issuedByEmpId);
        dest.writeInt(this.issuedByTankerId);
        dest.writeInt(this.issuedOnSiteId);
        dest.writeDouble(this.issuedAtLatitude);
        dest.writeDouble(this.issuedAtLongitude);
        dest.writeString(this.facePath);
        dest.writeDouble(this.availableRam);
        dest.writeDouble(this.totalRam);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<Diesel> CREATOR = new Parcelable.Creator<Diesel>()
    {
        @Override
        public Diesel createFromParcel(Parcel source)
        {
            return new Diesel(source);
        }

        @Override
        public Diesel[] newArray(int size)
        {
            return new Diesel[size];
        }
    };

    @Override
    public Diesel clone()
    {
        try
        {
            Diesel diesel = (Diesel) super.clone();
            if (this.displayImageRes != null)
            {
                diesel.displayImageRes = this.displayImageRes.clone();
            }
            return diesel;
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Works out the name, the pair of images (background, icon) and the list row type from the
     * type, the names and the open flag.
     */
    public void updateDisplayValues()
    {
        switch (this.type)
        {
            case 2:
                this.displayName = this.personName;
                this.displayImageRes = new int[]{R.drawable.diesel_type_employee_bg, R.drawable.ic_my_team};
                break;
            case 1:
                this.displayName = this.personName;
                this.displayImageRes = new int[]{R.drawable.diesel_type_contractor_bg, R.drawable.ic_my_team};
                break;
            case -1:
                this.displayName = this.vehicleNo;
                this.displayImageRes = new int[]{R.drawable.diesel_type_vehicle_bg, R.drawable.new_nav_fleet_icon};
                break;
            default:
                this.displayName = !StringUtils.isInvalid(this.assetCode) ? this.assetCode : this.vehicleNo;
                this.displayImageRes = new int[]{R.drawable.diesel_type_asset_bg, R.drawable.new_nav_plant_machinery_icon};
                break;
        }
        this.viewHolderType = this.open ? VIEW_TYPE_OPEN : VIEW_TYPE_CLOSED;
    }

    /**
     * The file record of this issue, for the sync files table. It is matched later on the person or
     * equipment and issuedOnAt.
     */
    public DieselSyncFileModel toSyncFileModel()
    {
        DieselSyncFileModel dieselSyncFileModel = new DieselSyncFileModel(this.equipmentId, this.personId,
                this.forEmployee, this.forContractor, this.issuedOnAt, this.issuedOnSiteId, this.issueSlipId,
                this.fileUploaded, this.filesArrayStr);
        dieselSyncFileModel.setIssuedOnAtMillis(this.issuedOnAtMillis);
        return dieselSyncFileModel;
    }

    /**
     * Turns this issued requisition back into an open one kept on the device under the given local
     * id (0 lets the table choose one). The readings of the issue become the last readings, and the
     * slip, face and reading fields of the issue are cleared.
     */
    public Diesel toLocalOpen(long autoGenerateId)
    {
        this.autoGenerateId = (int) autoGenerateId;
        this.open = true;
        this.synced = false;
        this.lastOdoReading = this.currentOdoReading;
        this.lastFuelReading = this.currentFuelReading;
        this.currentOdoReading = 0;
        this.currentFuelReading = 0;
        this.odometerDamaged = false;
        this.distanceCovered = 0;
        this.issuedQuantity = 0;
        this.forceClosed = false;
        this.rejected = false;
        this.reasonId = 0;
        this.reasonStr = null;
        this.issueSlipId = 0;
        this.issueSlipNo = 0;
        this.fileUploaded = false;
        this.filesArrayStr = null;
        this.facePath = "";
        this.availableRam = 0;
        this.totalRam = 0;
        updateDisplayValues();
        return this;
    }

    public long getCreatedOnMillis()
    {
        return StringUtils.isInvalid(this.createdOn) ? 0 : DateUtils.toUnixMillis(this.createdOn);
    }

    public String getDisplayName()
    {
        if (this.displayImageRes == null)
        {
            updateDisplayValues();
        }
        return this.displayName;
    }

    public int[] getDisplayImageRes()
    {
        if (this.displayImageRes == null)
        {
            updateDisplayValues();
        }
        return this.displayImageRes;
    }

    public int getViewHolderType()
    {
        if (this.displayImageRes == null)
        {
            updateDisplayValues();
        }
        return this.viewHolderType;
    }

    public boolean isLoading()
    {
        return this.loading;
    }

    public void setLoading(boolean loading)
    {
        this.loading = loading;
    }

    public int getAutoGenerateId()
    {
        return this.autoGenerateId;
    }

    public void setAutoGenerateId(int autoGenerateId)
    {
        this.autoGenerateId = autoGenerateId;
    }

    public String getCreatedOn()
    {
        return this.createdOn;
    }

    public void setCreatedOn(String createdOn)
    {
        this.createdOn = createdOn;
    }

    public String getRegisteredOn()
    {
        return this.registeredOn;
    }

    public void setRegisteredOn(String registeredOn)
    {
        this.registeredOn = registeredOn;
    }

    public int getSiteId()
    {
        return this.siteId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public String getSiteName()
    {
        return this.siteName;
    }

    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
    }

    public int getDepartmentId()
    {
        return this.departmentId;
    }

    public void setDepartmentId(int departmentId)
    {
        this.departmentId = departmentId;
    }

    public String getDepartmentName()
    {
        return this.departmentName;
    }

    public void setDepartmentName(String departmentName)
    {
        this.departmentName = departmentName;
    }

    public int getHodId()
    {
        return this.hodId;
    }

    public void setHodId(int hodId)
    {
        this.hodId = hodId;
    }

    public String getHodName()
    {
        return this.hodName;
    }

    public void setHodName(String hodName)
    {
        this.hodName = hodName;
    }

    public int getPreparedById()
    {
        return this.preparedById;
    }

    public void setPreparedById(int preparedById)
    {
        this.preparedById = preparedById;
    }

    public String getPreparedByName()
    {
        return this.preparedByName;
    }

    public void setPreparedByName(String preparedByName)
    {
        this.preparedByName = preparedByName;
    }

    public int getApprovedById()
    {
        return this.approvedById;
    }

    public void setApprovedById(int approvedById)
    {
        this.approvedById = approvedById;
    }

    public String getApprovedByName()
    {
        return this.approvedByName;
    }

    public void setApprovedByName(String approvedByName)
    {
        this.approvedByName = approvedByName;
    }

    public int getSupervisorId()
    {
        return this.supervisorId;
    }

    public void setSupervisorId(int supervisorId)
    {
        this.supervisorId = supervisorId;
    }

    public String getSupervisorName()
    {
        return this.supervisorName;
    }

    public void setSupervisorName(String supervisorName)
    {
        this.supervisorName = supervisorName;
    }

    public boolean isApproved()
    {
        return this.approved;
    }

    public void setApproved(boolean approved)
    {
        this.approved = approved;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public boolean isOpen()
    {
        return this.open;
    }

    public void setOpen(boolean open)
    {
        this.open = open;
    }

    public boolean isRegularIssue()
    {
        return this.regularIssue;
    }

    public void setRegularIssue(boolean regularIssue)
    {
        this.regularIssue = regularIssue;
    }

    public String getAssetCode()
    {
        return this.assetCode;
    }

    public void setAssetCode(String assetCode)
    {
        this.assetCode = assetCode;
    }

    public int getEquipmentId()
    {
        return this.equipmentId;
    }

    public void setEquipmentId(int equipmentId)
    {
        this.equipmentId = equipmentId;
    }

    public String getVehicleNo()
    {
        return this.vehicleNo;
    }

    public void setVehicleNo(String vehicleNo)
    {
        this.vehicleNo = vehicleNo;
    }

    public String getNature()
    {
        return this.nature;
    }

    public void setNature(String nature)
    {
        this.nature = nature;
    }

    public String getChassisNo()
    {
        return this.chassisNo;
    }

    public void setChassisNo(String chassisNo)
    {
        this.chassisNo = chassisNo;
    }

    public String getEngineNo()
    {
        return this.engineNo;
    }

    public void setEngineNo(String engineNo)
    {
        this.engineNo = engineNo;
    }

    public String getSerialNo()
    {
        return this.serialNo;
    }

    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }

    public int getVehicleDriverId()
    {
        return this.vehicleDriverId;
    }

    public void setVehicleDriverId(int vehicleDriverId)
    {
        this.vehicleDriverId = vehicleDriverId;
    }

    public String getVehicleDriverName()
    {
        return this.vehicleDriverName;
    }

    public void setVehicleDriverName(String vehicleDriverName)
    {
        this.vehicleDriverName = vehicleDriverName;
    }

    public double getMinRunning()
    {
        return this.minRunning;
    }

    public void setMinRunning(double minRunning)
    {
        this.minRunning = minRunning;
    }

    public double getMaxRunning()
    {
        return this.maxRunning;
    }

    public void setMaxRunning(double maxRunning)
    {
        this.maxRunning = maxRunning;
    }

    public long getGpsDeviceId()
    {
        return this.gpsDeviceId;
    }

    public void setGpsDeviceId(long gpsDeviceId)
    {
        this.gpsDeviceId = gpsDeviceId;
    }

    public int getPersonId()
    {
        return this.personId;
    }

    public void setPersonId(int personId)
    {
        this.personId = personId;
    }

    public int getPersonDeptId()
    {
        return this.personDeptId;
    }

    public void setPersonDeptId(int personDeptId)
    {
        this.personDeptId = personDeptId;
    }

    public String getPersonName()
    {
        return this.personName;
    }

    public void setPersonName(String personName)
    {
        this.personName = personName;
    }

    public int getPersonType()
    {
        return this.personType;
    }

    public void setPersonType(int personType)
    {
        this.personType = personType;
    }

    public double getQuantityRequested()
    {
        return this.quantityRequested;
    }

    public void setQuantityRequested(double quantityRequested)
    {
        this.quantityRequested = quantityRequested;
    }

    public boolean isForTankerStock()
    {
        return this.forTankerStock;
    }

    public void setForTankerStock(boolean forTankerStock)
    {
        this.forTankerStock = forTankerStock;
    }

    public boolean isForContractor()
    {
        return this.forContractor;
    }

    public void setForContractor(boolean forContractor)
    {
        this.forContractor = forContractor;
    }

    public boolean isForEmployee()
    {
        return this.forEmployee;
    }

    public void setForEmployee(boolean forEmployee)
    {
        this.forEmployee = forEmployee;
    }

    public double getLastOdoReading()
    {
        return this.lastOdoReading;
    }

    public void setLastOdoReading(double lastOdoReading)
    {
        this.lastOdoReading = lastOdoReading;
    }

    public double getLastFuelReading()
    {
        return this.lastFuelReading;
    }

    public void setLastFuelReading(double lastFuelReading)
    {
        this.lastFuelReading = lastFuelReading;
    }

    public double getCurrentOdoReading()
    {
        return this.currentOdoReading;
    }

    public void setCurrentOdoReading(double currentOdoReading)
    {
        this.currentOdoReading = currentOdoReading;
    }

    public double getCurrentFuelReading()
    {
        return this.currentFuelReading;
    }

    public void setCurrentFuelReading(double currentFuelReading)
    {
        this.currentFuelReading = currentFuelReading;
    }

    public boolean isOdometerDamaged()
    {
        return this.odometerDamaged;
    }

    public void setOdometerDamaged(boolean odometerDamaged)
    {
        this.odometerDamaged = odometerDamaged;
    }

    public double getDistanceCovered()
    {
        return this.distanceCovered;
    }

    public void setDistanceCovered(double distanceCovered)
    {
        this.distanceCovered = distanceCovered;
    }

    public boolean isForceClosed()
    {
        return this.forceClosed;
    }

    public void setForceClosed(boolean forceClosed)
    {
        this.forceClosed = forceClosed;
    }

    public boolean isRejected()
    {
        return this.rejected;
    }

    public void setRejected(boolean rejected)
    {
        this.rejected = rejected;
    }

    public int getReasonId()
    {
        return this.reasonId;
    }

    public void setReasonId(int reasonId)
    {
        this.reasonId = reasonId;
    }

    public String getReasonStr()
    {
        return this.reasonStr;
    }

    public void setReasonStr(String reasonStr)
    {
        this.reasonStr = reasonStr;
    }

    public int getIssueSlipId()
    {
        return this.issueSlipId;
    }

    public void setIssueSlipId(int issueSlipId)
    {
        this.issueSlipId = issueSlipId;
    }

    public int getIssueSlipNo()
    {
        return this.issueSlipNo;
    }

    public void setIssueSlipNo(int issueSlipNo)
    {
        this.issueSlipNo = issueSlipNo;
    }

    public boolean isFileUploaded()
    {
        return this.fileUploaded;
    }

    public void setFileUploaded(boolean fileUploaded)
    {
        this.fileUploaded = fileUploaded;
    }

    public String getFilesArrayStr()
    {
        return this.filesArrayStr;
    }

    public void setFilesArrayStr(String filesArrayStr)
    {
        this.filesArrayStr = filesArrayStr;
    }

    public double getIssuedQuantity()
    {
        return this.issuedQuantity;
    }

    public void setIssuedQuantity(double issuedQuantity)
    {
        this.issuedQuantity = issuedQuantity;
    }

    public String getIssuedOnAt()
    {
        return this.issuedOnAt;
    }

    /**
     * Also sets issuedOnAtMillis from the text, 0 when there is none.
     */
    public void setIssuedOnAt(String issuedOnAt)
    {
        this.issuedOnAt = issuedOnAt;
        this.issuedOnAtMillis = StringUtils.isInvalid(issuedOnAt) ? 0 : DateUtils.toUnixMillis(issuedOnAt);
    }

    public long getIssuedOnAtMillis()
    {
        return this.issuedOnAtMillis;
    }

    public void setIssuedOnAtMillis(long issuedOnAtMillis)
    {
        this.issuedOnAtMillis = issuedOnAtMillis;
    }

    public int getRunningThresholdEnum()
    {
        return this.runningThresholdEnum;
    }

    public void setRunningThresholdEnum(int runningThresholdEnum)
    {
        this.runningThresholdEnum = runningThresholdEnum;
    }

    public double getIssueDistanceToEquipment()
    {
        return this.issueDistanceToEquipment;
    }

    public void setIssueDistanceToEquipment(double issueDistanceToEquipment)
    {
        this.issueDistanceToEquipment = issueDistanceToEquipment;
    }

    public boolean isSynced()
    {
        return this.synced;
    }

    public void setSynced(boolean synced)
    {
        this.synced = synced;
    }

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getIssuedByEmpId()
    {
        return this.issuedByEmpId;
    }

    public void setIssuedByEmpId(int issuedByEmpId)
    {
        this.issuedByEmpId = issuedByEmpId;
    }

    public int getIssuedByTankerId()
    {
        return this.issuedByTankerId;
    }

    public void setIssuedByTankerId(int issuedByTankerId)
    {
        this.issuedByTankerId = issuedByTankerId;
    }

    public int getIssuedOnSiteId()
    {
        return this.issuedOnSiteId;
    }

    public void setIssuedOnSiteId(int issuedOnSiteId)
    {
        this.issuedOnSiteId = issuedOnSiteId;
    }

    public double getIssuedAtLatitude()
    {
        return this.issuedAtLatitude;
    }

    public void setIssuedAtLatitude(double issuedAtLatitude)
    {
        this.issuedAtLatitude = issuedAtLatitude;
    }

    public double getIssuedAtLongitude()
    {
        return this.issuedAtLongitude;
    }

    public void setIssuedAtLongitude(double issuedAtLongitude)
    {
        this.issuedAtLongitude = issuedAtLongitude;
    }

    public String getFacePath()
    {
        return this.facePath;
    }

    public void setFacePath(String facePath)
    {
        this.facePath = facePath;
    }

    public double getAvailableRam()
    {
        return this.availableRam;
    }

    public void setAvailableRam(double availableRam)
    {
        this.availableRam = availableRam;
    }

    public double getTotalRam()
    {
        return this.totalRam;
    }

    public void setTotalRam(double totalRam)
    {
        this.totalRam = totalRam;
    }

    @Override
    public String toString()
    {
        return "Diesel{" +
                "autoGenerateId=" + autoGenerateId +
                ", type=" + type +
                ", open=" + open +
                ", synced=" + synced +
                ", equipmentId=" + equipmentId +
                ", personId=" + personId +
                ", assetCode='" + assetCode + '\'' +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", personName='" + personName + '\'' +
                ", quantityRequested=" + quantityRequested +
                ", issuedQuantity=" + issuedQuantity +
                ", issuedOnAt='" + issuedOnAt + '\'' +
                ", issueSlipId=" + issueSlipId +
                '}';
    }
}
