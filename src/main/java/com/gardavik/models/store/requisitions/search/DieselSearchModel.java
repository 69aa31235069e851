/*
 * Describes one diesel issue target, combining an equipment record (id, asset code, registration
 * number, last reading and unit) with the store and the issuer. The asset code feeds the subtitle,
 * while the registration number, store name and issuer name each overwrite the same title, so the
 * title shows whichever of those setters ran last. The has* checks let callers skip fields that
 * StringUtils rejects or that hold the placeholder "-".
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.utils.StringUtils;

public class DieselSearchModel extends SearchModel {

    private int equipmentId;
    private String assetCode;
    private String registrationNumber;
    private String storeName;
    private String issuerName;
    /**
     * Kept as a primitive double; the Double accessors box and unbox it.
     */
    private double lastReading;
    private String unitName;

    public DieselSearchModel() {
    }

    protected DieselSearchModel(Parcel in) {
        super(in);
        equipmentId = in.readInt();
        assetCode = in.readString();
        registrationNumber = in.readString();
        storeName = in.readString();
        issuerName = in.readString();
        lastReading = in.readDouble();
        unitName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(equipmentId);
        dest.writeString(assetCode);
        dest.writeString(registrationNumber);
        dest.writeString(storeName);
        dest.writeString(issuerName);
        dest.writeDouble(lastReading);
        dest.writeString(unitName);
    }

    public static final Parcelable.Creator<DieselSearchModel> CREATOR = new Parcelable.Creator<DieselSearchModel>() {
        @Override
        public DieselSearchModel createFromParcel(Parcel in) {
            return new DieselSearchModel(in);
        }

        @Override
        public DieselSearchModel[] newArray(int size) {
            return new DieselSearchModel[size];
        }
    };

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
        // Unlike the title setters below, this writes the subtitle, and does so even when the code
        // is null.
        setSubTitle(assetCode);
    }

    public boolean hasAssetCode() {
        // Both tests must pass, and the && short-circuits, so equals runs only after isInvalid has
        // returned false. Example: "-" gives false, and "EX-204" gives true when StringUtils
        // accepts it.
        return !StringUtils.isInvalid(assetCode) && !assetCode.equals("-");
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
        setTitle(registrationNumber);
    }

    public boolean hasRegistrationNumber() {
        return !StringUtils.isInvalid(registrationNumber) && !registrationNumber.equals("-");
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
        // Example: setRegistrationNumber("KA01") followed by setStoreName("Main") leaves the title
        // as "Main".
        setTitle(storeName);
    }

    public boolean hasStoreName() {
        return !StringUtils.isInvalid(storeName) && !storeName.equals("-");
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
        setTitle(issuerName);
    }

    public boolean hasIssuerName() {
        return !StringUtils.isInvalid(issuerName) && !issuerName.equals("-");
    }

    public Double getLastReading() {
        return lastReading;
    }

    /**
     * A null argument fails when it is unboxed into the primitive field.
     */
    public void setLastReading(Double lastReading) {
        this.lastReading = lastReading;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }


    @Override
    public String toString() {
        // Shows only the registration number, whatever title is currently set.
        return String.format("Diesel: %s;", registrationNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
