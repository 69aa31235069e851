package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the parcelable models: the app details the server sends beside a response (record id,
 * latest android version, whether the update is forced and whether maintenance is ongoing).
 * Subclasses read their parent state first through super(in) and write it first through
 * super.writeToParcel, so both methods must keep the same order.
 */
public class AppRootModel implements Parcelable
{
    private int id;
    private String versionCode;
    private boolean forceUpdate;
    private boolean maintenanceOngoing;

    public AppRootModel()
    {
    }

    public AppRootModel(int id, String versionCode, boolean forceUpdate, boolean maintenanceOngoing)
    {
        this.id = id;
        this.versionCode = versionCode;
        this.forceUpdate = forceUpdate;
        this.maintenanceOngoing = maintenanceOngoing;
    }

    protected AppRootModel(Parcel in)
    {
        this.id = in.readInt();
        this.versionCode = in.readString();
        this.forceUpdate = in.readByte() != 0;
        this.maintenanceOngoing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeString(this.versionCode);
        dest.writeByte((byte) (this.forceUpdate ? 1 : 0));
        dest.writeByte((byte) (this.maintenanceOngoing ? 1 : 0));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<AppRootModel> CREATOR = new Parcelable.Creator<AppRootModel>()
    {
        @Override
        public AppRootModel createFromParcel(Parcel source)
        {
            return new AppRootModel(source);
        }

        @Override
        public AppRootModel[] newArray(int size)
        {
            return new AppRootModel[size];
        }
    };

    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getVersionCode()
    {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode)
    {
        this.versionCode = versionCode;
    }

    public boolean isForceUpdate()
    {
        return this.forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate)
    {
        this.forceUpdate = forceUpdate;
    }

    public boolean isMaintenanceOngoing()
    {
        return this.maintenanceOngoing;
    }

    public void setMaintenanceOngoing(boolean maintenanceOngoing)
    {
        this.maintenanceOngoing = maintenanceOngoing;
    }

    /**
     * Whether this model matches a search text; here the text is looked for in the decimal id.
     * Searchable subclasses match on their own fields instead.
     */
    public boolean contains(String search)
    {
        return String.valueOf(this.id).contains(search);
    }
}
