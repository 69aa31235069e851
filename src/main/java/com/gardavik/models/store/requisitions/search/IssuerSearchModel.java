/*
 * Represents whoever issues the items: an id, an integer type and a name, parcelled after the
 * SearchModel fields in that order. getDefault builds one from the values AppUtils returns for the
 * current employee.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.utils.AppUtils;

public class IssuerSearchModel extends SearchModel {

    private int issuerId;
    private int issuerType;
    private String issuerName;

    public IssuerSearchModel() {
    }

    /**
     * Stores the three values only. The inherited title is set only through setIssuerName, so an
     * instance made here or by getDefault keeps whatever title SearchModel starts with.
     */
    public IssuerSearchModel(int issuerId, int issuerType, String issuerName) {
        this.issuerId = issuerId;
        this.issuerType = issuerType;
        this.issuerName = issuerName;
    }

    public static IssuerSearchModel getDefault() {
        // Builds a new object on each call, so changing one default does not affect later ones.
        return new IssuerSearchModel(AppUtils.myEmpId(), AppUtils.myEmpType(), AppUtils.myEmpName());
    }

    protected IssuerSearchModel(Parcel in) {
        super(in);
        issuerId = in.readInt();
        issuerType = in.readInt();
        issuerName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(issuerId);
        dest.writeInt(issuerType);
        dest.writeString(issuerName);
    }

    public static final Parcelable.Creator<IssuerSearchModel> CREATOR = new Parcelable.Creator<IssuerSearchModel>() {
        @Override
        public IssuerSearchModel createFromParcel(Parcel in) {
            return new IssuerSearchModel(in);
        }

        @Override
        public IssuerSearchModel[] newArray(int size) {
            return new IssuerSearchModel[size];
        }
    };

    public int getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public int getIssuerType() {
        return issuerType;
    }

    public void setIssuerType(int issuerType) {
        this.issuerType = issuerType;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
        // Keeps the title in step with the name.
        setTitle(issuerName);
    }

    @Override
    public String toString() {
        // Example: name "Main Desk" gives "Issuer: Main Desk;".
        return String.format("Issuer: %s;", issuerName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
