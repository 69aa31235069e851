/*
 * Extends the asset search result with part fields. They go into the parcel after everything the
 * asset level writes and are read back in the same order. The setters also feed the inherited
 * display text: setPartName replaces the title and setDescriptions replaces the subtitle, so a
 * part entry shows its own name and description instead of the asset code and specifications.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetPartSearchModel extends AssetSearchModel {

    private int partId;
    private String partName;
    private String descriptions;
    private String unitName;
    /**
     * Sent through the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean hrMaterial;

    public AssetPartSearchModel() {
    }

    /**
     * super(in) must run first because the asset fields come before the part fields in the parcel
     * stream; the reads below mirror the writes in writeToParcel field for field.
     */
    protected AssetPartSearchModel(Parcel in) {
        super(in);
        partId = in.readInt();
        partName = in.readString();
        descriptions = in.readString();
        unitName = in.readString();
        // Any nonzero byte reads as true.
        hrMaterial = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(partId);
        dest.writeString(partName);
        dest.writeString(descriptions);
        dest.writeString(unitName);
        dest.writeByte((byte) (hrMaterial ? 1 : 0));
    }

    public static final Parcelable.Creator<AssetPartSearchModel> CREATOR = new Parcelable.Creator<AssetPartSearchModel>() {
        @Override
        public AssetPartSearchModel createFromParcel(Parcel in) {
            return new AssetPartSearchModel(in);
        }

        @Override
        public AssetPartSearchModel[] newArray(int size) {
            return new AssetPartSearchModel[size];
        }
    };

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
        setTitle(partName);
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
        // A null description leaves the earlier subtitle in place, for example one set through
        // setSpecifications.
        if (descriptions != null) {
            setSubTitle(descriptions);
        }
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isHrMaterial() {
        return hrMaterial;
    }

    public void setHrMaterial(boolean hrMaterial) {
        this.hrMaterial = hrMaterial;
    }

    @Override
    public String toString() {
        // Example: category "Pumps", asset "P-01" and part "Seal" give "Category: Pumps; Asset:
        // P-01; Part: Seal".
        return String.format("Category: %s; Asset: %s; Part: %s", getCategoryName(), getAssetCode(), partName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
