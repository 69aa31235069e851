/*
 * Describes one record with equipment, person, employee/contractor flags, an issue time and the
 * site, slip and file fields. The record moves between Android components as a Parcelable built on
 * AppRootModel. The Parcel constructor reads eleven fields in exactly the sequence writeToParcel
 * writes them, after the superclass state handled by the super calls. Adding a field therefore
 * means inserting it at the same position in both methods. The full constructor leaves the
 * generated id and the millisecond time at 0, so those two are set only through their setters or
 * by unparceling.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class DieselSyncFileModel extends AppRootModel
{
    /**
     * Neither constructor assigns this, so it stays 0 until setAutoGenerateId is called or a
     * parcel supplies it.
     */
    private int autoGenerateId;
    private int equipmentId;
    private int personId;
    private boolean forEmployee;
    private boolean forContractor;
    private String issuedOnAt;
    /**
     * Kept apart from the issuedOnAt string, and no code here keeps the two in step. The full
     * constructor sets only the string, so this stays 0 until setIssuedOnAtMillis is called.
     */
    private long issuedOnAtMillis;
    private int siteId;
    private int issueSlipId;
    private boolean fileUploaded;
    private String filesArrayStr;

    public DieselSyncFileModel()
    {
    }

    /**
     * Takes every field except autoGenerateId and issuedOnAtMillis, which keep their default 0.
     */
    public DieselSyncFileModel(int equipmentId, int personId, boolean forEmployee, boolean forContractor,
            String issuedOnAt, int siteId, int issueSlipId, boolean fileUploaded, String filesArrayStr)
    {
        this.equipmentId = equipmentId;
        this.personId = personId;
        this.forEmployee = forEmployee;
        this.forContractor = forContractor;
        this.issuedOnAt = issuedOnAt;
        this.siteId = siteId;
        this.issueSlipId = issueSlipId;
        this.fileUploaded = fileUploaded;
        this.filesArrayStr = filesArrayStr;

    }

    protected DieselSyncFileModel(Parcel in)
    {
        // Superclass state must be read first, matching super.writeToParcel at the top of
        // writeToParcel.
        super(in);
        // Field reads follow writeToParcel one for one: id, equipment, person, two flag bytes,
        // time string, time long, site, slip, upload byte, files string. Swapping two reads of the
        // same type would silently exchange their values.
        this.autoGenerateId = in.readInt();
        this.equipmentId = in.readInt();
        this.personId = in.readInt();
        // Each boolean is one byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        this.forEmployee = in.readByte() != 0;
        this.forContractor = in.readByte() != 0;
        this.issuedOnAt = in.readString();
        this.issuedOnAtMillis = in.readLong();
        this.siteId = in.readInt();
        this.issueSlipId = in.readInt();
        this.fileUploaded = in.readByte() != 0;
        this.filesArrayStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // autoGenerateId is written even when it is still 0, so the parcel layout never depends on
        // which setters were called.
        dest.writeInt(this.autoGenerateId);
        dest.writeInt(this.equipmentId);
        dest.writeInt(this.personId);
        dest.writeByte((byte) (this.forEmployee ? 1 : 0));
        dest.writeByte((byte) (this.forContractor ? 1 : 0));
        dest.writeString(this.issuedOnAt);
        dest.writeLong(this.issuedOnAtMillis);
        dest.writeInt(this.siteId);
        dest.writeInt(this.issueSlipId);
        dest.writeByte((byte) (this.fileUploaded ? 1 : 0));
        dest.writeString(this.filesArrayStr);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android finds this field by name, and createFromParcel rebuilds through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DieselSyncFileModel> CREATOR = new Parcelable.Creator<DieselSyncFileModel>()
    {
        @Override
        public DieselSyncFileModel createFromParcel(Parcel source)
        {
            return new DieselSyncFileModel(source);
        }

        @Override
        public DieselSyncFileModel[] newArray(int size)
        {
            return new DieselSyncFileModel[size];
        }
    };

    public int getAutoGenerateId()
    {
        return this.autoGenerateId;
    }

    public void setAutoGenerateId(int autoGenerateId)
    {
        this.autoGenerateId = autoGenerateId;
    }

    public int getEquipmentId()
    {
        return this.equipmentId;
    }

    public void setEquipmentId(int equipmentId)
    {
        this.equipmentId = equipmentId;
    }

    public int getPersonId()
    {
        return this.personId;
    }

    public void setPersonId(int personId)
    {
        this.personId = personId;
    }

    public boolean isForEmployee()
    {
        return this.forEmployee;
    }

    public void setForEmployee(boolean forEmployee)
    {
        this.forEmployee = forEmployee;
    }

    public boolean isForContractor()
    {
        return this.forContractor;
    }

    public void setForContractor(boolean forContractor)
    {
        this.forContractor = forContractor;
    }

    public String getIssuedOnAt()
    {
        return this.issuedOnAt;
    }

    public void setIssuedOnAt(String issuedOnAt)
    {
        this.issuedOnAt = issuedOnAt;
    }

    public long getIssuedOnAtMillis()
    {
        return this.issuedOnAtMillis;
    }

    public void setIssuedOnAtMillis(long issuedOnAtMillis)
    {
        this.issuedOnAtMillis = issuedOnAtMillis;
    }

    public int getSiteId()
    {
        return this.siteId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public int getIssueSlipId()
    {
        return this.issueSlipId;
    }

    public void setIssueSlipId(int issueSlipId)
    {
        this.issueSlipId = issueSlipId;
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

    @Override
    public String toString()
    {
        // The label matches DieselDbFileModel's, and forEmployee is printed after issuedOnAtMillis
        // rather than in field order. The first three values have no separators, so id 5,
        // equipment 12 and person 3 print as autoGenerateId=5equipmentId=12personId=3.
        return "DieselFile{" +
                "autoGenerateId=" + autoGenerateId +
                "equipmentId=" + equipmentId +
                "personId=" + personId +
                ", forContractor=" + forContractor +
                ", issuedOnAt='" + issuedOnAt + '\'' +
                ", issuedOnAtMillis='" + issuedOnAtMillis + '\'' +
                ", forEmployee=" + forEmployee +
                ", siteId=" + siteId +
                ", issueSlipId=" + issueSlipId +
                ", fileUploaded=" + fileUploaded +
                ", filesArrayStr='" + filesArrayStr + '\'' +
                '}';
    }

}
