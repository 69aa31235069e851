/*
 * Holds one diesel issue line of a requisition on top of the equipment fields inherited from
 * DieselSearchModel. It adds an optional current reading, purpose, remark, the issue-to party and
 * a from/to chainage range. setBaseDetails copies the equipment's id, asset code, last reading and
 * one identifying name from a search result. updateDisplayDetails then derives the title and
 * subtitle from those. The object is passed between Android components as a Parcel, and the read
 * constructor and writeToParcel share one fixed field order that both must keep.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class DieselModel extends DieselSearchModel {

    /**
     * Boxed so that an absent reading stays null rather than becoming zero; the parcel encodes
     * this with a presence byte.
     */
    private Double currentReading;
    private String purpose;
    private String remark;

    /**
     * Id, type and name of the issue-to party are set together by setIssuerDetails.
     */
    private int issueTo;
    private int issueToType;
    private String issueToName;

    /**
     * Ids, types and names of the two chainage ends are set by setChainageDetails, one end per
     * call.
     */
    private int fromChainageId;
    private int toChainageId;

    private int fromChainageType;
    private String fromChainage;

    private int toChainageType;
    private String toChainage;

    public DieselModel() {
    }

    /**
     * Parent fields come first, matching super.writeToParcel. Every read after that depends on the
     * one before it, so the order here must equal the write order exactly.
     */
    protected DieselModel(Parcel in) {
        super(in);
        // A zero byte means writeToParcel found no reading and no double follows. Any other byte
        // means a double comes next.
        if (in.readByte() == 0) {
            currentReading = null;
        } else {
            currentReading = in.readDouble();
        }
        purpose = in.readString();
        remark = in.readString();
        issueTo = in.readInt();
        issueToType = in.readInt();
        issueToName = in.readString();
        fromChainageId = in.readInt();
        fromChainageType = in.readInt();
        fromChainage = in.readString();
        toChainageId = in.readInt();
        toChainageType = in.readInt();
        toChainage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A presence byte goes before the value because a Parcel double cannot hold null. Null
        // writes just 0, while a reading of 12.5 writes 1 and then 12.5.
        if (currentReading == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(currentReading);
        }
        dest.writeString(purpose);
        dest.writeString(remark);
        dest.writeInt(issueTo);
        dest.writeInt(issueToType);
        dest.writeString(issueToName);
        dest.writeInt(fromChainageId);
        dest.writeInt(fromChainageType);
        dest.writeString(fromChainage);
        dest.writeInt(toChainageId);
        dest.writeInt(toChainageType);
        dest.writeString(toChainage);
    }

    public Double getCurrentReading() {
        return currentReading;
    }

    public void setCurrentReading(Double currentReading) {
        this.currentReading = currentReading;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIssueTo() {
        return issueTo;
    }

    public void setIssueTo(int issueTo) {
        this.issueTo = issueTo;
    }

    public int getIssueToType() {
        return issueToType;
    }

    public void setIssueToType(int issueToType) {
        this.issueToType = issueToType;
    }

    public String getIssueToName() {
        return issueToName;
    }

    public void setIssueToName(String issueToName) {
        this.issueToName = issueToName;
    }

    public int getFromChainageId() {
        return fromChainageId;
    }

    public void setFromChainageId(int fromChainageId) {
        this.fromChainageId = fromChainageId;
    }

    public int getFromChainageType() {
        return fromChainageType;
    }

    public void setFromChainageType(int fromChainageType) {
        this.fromChainageType = fromChainageType;
    }

    public String getFromChainage() {
        return fromChainage;
    }

    public void setFromChainage(String fromChainage) {
        this.fromChainage = fromChainage;
    }

    public int getToChainageId() {
        return toChainageId;
    }

    public void setToChainageId(int toChainageId) {
        this.toChainageId = toChainageId;
    }

    public String getToChainage() {
        return toChainage;
    }

    public void setToChainage(String toChainage) {
        this.toChainage = toChainage;
    }

    public int getToChainageType() {
        return toChainageType;
    }

    public void setToChainageType(int toChainageType) {
        this.toChainageType = toChainageType;
    }

    /**
     * Both usable ends give "A - B", a single usable end gives just that name, and none gives
     * "N/A", as judged by StringUtils.isInvalid.
     */
    public String getChainage() {
        if (!StringUtils.isInvalid(fromChainage) && !StringUtils.isInvalid(toChainage)) {
            return fromChainage + " - " + toChainage;
        } else if (!StringUtils.isInvalid(fromChainage)) {
            return fromChainage;
        } else if (!StringUtils.isInvalid(toChainage)) {
            return toChainage;
        }
        return "N/A";
    }

    /**
     * Copies the id, asset code and last reading, then only the first identifier the source has.
     * The order is registration number, then store name, then issuer name. The other two keep
     * whatever value this object already held.
     */
    public void setBaseDetails(DieselSearchModel model) {
        setEquipmentId(model.getEquipmentId());
        setAssetCode(model.getAssetCode());
        setLastReading(model.getLastReading());

        if (model.hasRegistrationNumber()) {
            setRegistrationNumber(model.getRegistrationNumber());
        } else if (model.hasStoreName()) {
            setStoreName(model.getStoreName());
        } else if (model.hasIssuerName()) {
            setIssuerName(model.getIssuerName());
        }
    }

    /**
     * Looks only at the issue-to name, not at issueTo or issueToType.
     */
    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * The title follows the same priority as setBaseDetails, and if none of the three is present
     * the previous title is kept. The subtitle is always set from the asset code.
     */
    public void updateDisplayDetails() {
        if (hasRegistrationNumber()) {
            setTitle(getRegistrationNumber());
        } else if (hasStoreName()) {
            setTitle(getStoreName());
        } else if (hasIssuerName()) {
            setTitle(getIssuerName());
        }

        setSubTitle(getAssetCode());
    }

    public void setIssuerDetails(IssuerSearchModel model) {
        setIssueTo(model.getIssuerId());
        setIssueToType(model.getIssuerType());
        setIssueToName(model.getIssuerName());
    }

    /**
     * True fills the start of the range and false the end. Each call replaces all three values of
     * one side only.
     */
    public void setChainageDetails(boolean from, ChainageSearchModel model) {
        if (from) {
            setFromChainageId(model.getChainageId());
            setFromChainage(model.getChainageName());
            setFromChainageType(model.getChainageType());
        } else {
            setToChainageId(model.getChainageId());
            setToChainage(model.getChainageName());
            setToChainageType(model.getChainageType());
        }
    }

    @Override
    public String toString() {
        return String.format("Diesel Item: %s;", super.toString());
    }

    /**
     * Declared here so unparceling runs this class's constructor, including the nullable reading
     * and the other added fields.
     */
    public static final Parcelable.Creator<DieselModel> CREATOR = new Parcelable.Creator<DieselModel>() {
        @Override
        public DieselModel createFromParcel(Parcel in) {
            return new DieselModel(in);
        }

        @Override
        public DieselModel[] newArray(int size) {
            return new DieselModel[size];
        }
    };

    /**
     * Zero tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
