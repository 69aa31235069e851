/*
 * Holds a site id, an issue slip id, an uploaded flag and a files string, and carries them between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order. In both, those fields come after the AppRootModel state, which
 * the super calls handle. CREATOR rebuilds an instance through the Parcel constructor, and the
 * getters and setters give plain mutable access.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class DieselDbFileModel extends AppRootModel
{
    private int siteId;
    private int issueSlipId;
    private boolean fileUploaded;
    private String filesArrayStr;

    public DieselDbFileModel()
    {
    }

    public DieselDbFileModel (int siteId, int issueSlipId, boolean fileUploaded, String filesArrayStr)
    {
        this.siteId = siteId;
        this.issueSlipId = issueSlipId;
        this.fileUploaded = fileUploaded;
        this.filesArrayStr = filesArrayStr;
    }

    protected DieselDbFileModel (Parcel in)
    {
        // The superclass state is read first because writeToParcel writes it first through
        // super.writeToParcel; moving either call breaks every field read after it.
        super(in);
        this.siteId = in.readInt();
        this.issueSlipId = in.readInt();
        // A boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.fileUploaded = in.readByte() != 0;
        this.filesArrayStr = in.readString();
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.siteId);
        dest.writeInt(this.issueSlipId);
        dest.writeByte((byte) (this.fileUploaded ? 1 : 0));
        // Parcel.writeString accepts null and readString returns it as null, so filesArrayStr can
        // round-trip as null.
        dest.writeString(this.filesArrayStr);
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    /**
     * Android looks up this static field by name when unparceling, and createFromParcel delegates
     * to the protected Parcel constructor above.
     */
    public static final Parcelable.Creator<DieselDbFileModel> CREATOR = new Parcelable.Creator<DieselDbFileModel>()
    {
        @Override
        public DieselDbFileModel createFromParcel (Parcel source)
        {
            return new DieselDbFileModel(source);
        }

        @Override
        public DieselDbFileModel[] newArray (int size)
        {
            return new DieselDbFileModel[size];
        }
    };

    public int getSiteId ()
    {
        return this.siteId;
    }

    public void setSiteId (int siteId)
    {
        this.siteId = siteId;
    }

    public int getIssueSlipId ()
    {
        return this.issueSlipId;
    }

    public void setIssueSlipId (int issueSlipId)
    {
        this.issueSlipId = issueSlipId;
    }

    public boolean isFileUploaded ()
    {
        return this.fileUploaded;
    }

    public void setFileUploaded (boolean fileUploaded)
    {
        this.fileUploaded = fileUploaded;
    }

    public String getFilesArrayStr ()
    {
        return this.filesArrayStr;
    }

    public void setFilesArrayStr (String filesArrayStr)
    {
        this.filesArrayStr = filesArrayStr;
    }

    @Override
    public String toString ()
    {
        return "DieselFile{" +
                ", siteId=" + siteId +
                ", issueSlipId=" + issueSlipId +
                ", fileUploaded=" + fileUploaded +
                ", filesArrayStr='" + filesArrayStr + '\'' +
                '}';
    }
}
