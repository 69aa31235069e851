/*
 * Holds one civil material line of a requisition: maker, purpose, remark, the party it is issued
 * to and a from/to chainage range, on top of the material fields inherited from CivilSearchModel.
 * Search results are copied in piece by piece through setBaseDetails, setBrandDetails,
 * setIssuerDetails and setChainageDetails. updateDisplayDetails then turns the material name and
 * specifications into the title and subtitle. The object moves between Android components as a
 * Parcel, so the read constructor and writeToParcel must keep exactly the same field order.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class CivilModel extends CivilSearchModel {

    private int makerId;
    private String makerName;
    private String purpose;
    private String remark;

    /**
     * Id, type and name of the issue-to party arrive together from one IssuerSearchModel in
     * setIssuerDetails.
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

    public CivilModel() {
    }

    /**
     * Parent fields are read first because writeToParcel writes them first. Each later read
     * depends on the one before it, so a new field must be added at the same position here and in
     * writeToParcel. Otherwise every value after it is read out of place.
     */
    protected CivilModel(Parcel in) {
        super(in);
        makerId = in.readInt();
        makerName = in.readString();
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
        dest.writeInt(makerId);
        dest.writeString(makerName);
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

    public int getMakerId() {
        return makerId;
    }

    public void setMakerId(int makerId) {
        this.makerId = makerId;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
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
     * B", only to "B" gives "B", and neither gives "N/A".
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
     * Copies only the material id, name, product code, specifications and unit. Title and subtitle
     * stay unchanged until updateDisplayDetails is called.
     */
    public void setBaseDetails(CivilSearchModel model) {
        setMaterialId(model.getMaterialId());
        setMaterialName(model.getMaterialName());
        setProductCode(model.getProductCode());
        setSpecifications(model.getSpecifications());
        setUnitName(model.getUnitName());
    }

    /**
     * Decided by the issue-to name alone; issueTo and issueToType are not consulted.
     */
    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * Call after setBaseDetails so the title and subtitle reflect the copied material name and
     * specifications.
     */
    public void updateDisplayDetails() {
        setTitle(getMaterialName());
        setSubTitle(getSpecifications());
    }

    /**
     * The brand's id and name are stored as the maker id and name.
     */
    public void setBrandDetails(CivilBrandSearchModel model) {
        setMakerId(model.getBrandId());
        setMakerName(model.getBrandName());
    }

    public void setIssuerDetails(IssuerSearchModel model) {
        setIssueTo(model.getIssuerId());
        setIssueToType(model.getIssuerType());
        setIssueToName(model.getIssuerName());
    }

    /**
     * True writes the start of the range and false the end. Each call overwrites all three values
     * of that side and leaves the other side untouched, so a full range needs two calls.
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
        return String.format("Civil Item: %s;", super.toString());
    }


    /**
     * Declared here so unparceling runs this class's constructor, which also reads the fields
     * added above.
     */
    public static final Parcelable.Creator<CivilModel> CREATOR = new Parcelable.Creator<CivilModel>() {
        @Override
        public CivilModel createFromParcel(Parcel in) {
            return new CivilModel(in);
        }

        @Override
        public CivilModel[] newArray(int size) {
            return new CivilModel[size];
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
