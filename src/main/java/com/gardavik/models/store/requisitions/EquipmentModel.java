/*
 * Holds one equipment line of a requisition on top of the asset category inherited from
 * AssetCategorySearchModel. It adds purpose, remark, the issue-to party and a from/to chainage
 * range. setBaseDetails copies the chosen category's id and name, and setIssuerDetails and
 * setChainageDetails fill the rest from search results. updateDisplayDetails then sets the title
 * from the category name. Instances cross Android component boundaries as a Parcel, with the read
 * constructor and writeToParcel sharing one field order.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class EquipmentModel extends AssetCategorySearchModel {

    private String purpose;
    private String remark;

    /**
     * Id, type and name of the issue-to party are set together by setIssuerDetails.
     */
    private int issueTo;
    private int issueToType;
    private String issueToName;

    /**
     * Each chainage end has an id, a type and a name, filled by setChainageDetails one end per
     * call.
     */
    private int fromChainageId;
    private int toChainageId;

    private int fromChainageType;
    private String fromChainage;

    private int toChainageType;
    private String toChainage;

    public EquipmentModel() {
    }

    /**
     * Parent fields are read first because writeToParcel writes them first. The reads that follow
     * must match the write order one for one, or every later value is read out of place.
     */
    protected EquipmentModel(Parcel in) {
        super(in);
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
        // Must stay first to mirror super(in) in the read constructor.
        super.writeToParcel(dest, flags);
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
     * Builds a label from whichever ends pass StringUtils.isInvalid. From "A" and to "B" give "A -
     * B", only one end gives that end's name, and neither gives "N/A".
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
     * Copies only the category id and name. The title changes only when updateDisplayDetails runs
     * afterwards.
     */
    public void setBaseDetails(AssetCategorySearchModel model) {
        setCategoryId(model.getCategoryId());
        setCategoryName(model.getCategoryName());
    }

    /**
     * Decided by the issue-to name alone; issueTo and issueToType are not consulted.
     */
    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * Only the title is set here, so any subtitle already held stays as it was.
     */
    public void updateDisplayDetails() {
        setTitle(getCategoryName());
    }

    public void setIssuerDetails(IssuerSearchModel model) {
        setIssueTo(model.getIssuerId());
        setIssueToType(model.getIssuerType());
        setIssueToName(model.getIssuerName());
    }

    /**
     * True fills the start of the range and false the end. Each call replaces all three values of
     * one side and leaves the other untouched.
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
        return String.format("Equipment Item: %s;", super.toString());
    }

    /**
     * Declared here so unparceling runs this class's constructor, which also reads the fields
     * added above.
     */
    public static final Parcelable.Creator<EquipmentModel> CREATOR = new Parcelable.Creator<EquipmentModel>() {
        @Override
        public EquipmentModel createFromParcel(Parcel in) {
            return new EquipmentModel(in);
        }

        @Override
        public EquipmentModel[] newArray(int size) {
            return new EquipmentModel[size];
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
