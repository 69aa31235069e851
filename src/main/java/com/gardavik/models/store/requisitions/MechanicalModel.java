/*
 * Holds one mechanical part line of a store requisition: AssetPartSearchModel supplies the asset,
 * category and part fields, and this class adds a nonMechanical flag, purpose, remark, an issuer
 * and a from/to chainage range. Search picks are copied in group by group through the set*Details
 * methods. updateDisplayDetails then derives the inherited title from part and category and the
 * subtitle from the part descriptions. The Parcel constructor and writeToParcel share one field
 * order, starting with the superclass data and then the flag.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class MechanicalModel extends AssetPartSearchModel {

    /**
     * Parceled as a single byte, 1 for true and 0 for false, because Parcel is written with
     * writeByte here rather than a boolean call.
     */
    private boolean nonMechanical;
    private String purpose;
    private String remark;

    /**
     * Issuer triple set together by setIssuerDetails; hasIssuer only checks that the name passes
     * StringUtils.isInvalid.
     */
    private int issueTo;
    private int issueToType;
    private String issueToName;

    /**
     * From-side chainage id, type and name; the to-side fields below have the same shape.
     */
    private int fromChainageId;
    private int fromChainageType;
    private String fromChainage;

    private int toChainageId;
    private int toChainageType;
    private String toChainage;

    public MechanicalModel() {
    }

    /**
     * After super(in), the flag byte is read first, matching writeToParcel; any byte other than 1
     * reads back as false.
     */
    protected MechanicalModel(Parcel in) {
        super(in);
        nonMechanical = in.readByte() == 1;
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

    /**
     * The write order must match the Parcel constructor: superclass, flag byte, then the strings
     * and ints as listed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (nonMechanical ? 1 : 0));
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

    public boolean isNonMechanical() {
        return nonMechanical;
    }

    public void setNonMechanical(boolean nonMechanical) {
        this.nonMechanical = nonMechanical;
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
     * Creates Chainage String for displaying
     *
     * @return Chainage String
     */
    public String getChainage() {
        // Returns "from - to" when both ends are valid, one end alone when only it is valid, else
        // "N/A". Example: from "Km 3", to "Km 7" gives "Km 3 - Km 7".
        if (!StringUtils.isInvalid(fromChainage) && !StringUtils.isInvalid(toChainage)) {
            return fromChainage + " - " + toChainage;
        } else if (!StringUtils.isInvalid(fromChainage)) {
            return fromChainage;
        } else if (!StringUtils.isInvalid(toChainage)) {
            return toChainage;
        } else {
            return "N/A";
        }
    }

    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * Only category id and name are replaced; the asset and part groups are unaffected.
     */
    public void setCategoryDetails(AssetCategorySearchModel model) {
        setCategoryId(model.getCategoryId());
        setCategoryName(model.getCategoryName());
    }

    public void setAssetDetails(AssetSearchModel model) {
        setAssetCode(model.getAssetCode());
        setEquipmentId(model.getEquipmentId());
        setSpecifications(model.getSpecifications());
    }

    /**
     * Copies part id, name and descriptions, which updateDisplayDetails later turns into the title
     * and subtitle.
     */
    public void setPartDetails(AssetPartSearchModel model) {
        setPartId(model.getPartId());
        setPartName(model.getPartName());
        setDescriptions(model.getDescriptions());
    }

    public void updateDisplayDetails() {
        // Unlike the lubricant model, the category is always wrapped in parentheses with no
        // validity check. Example: part "Bearing", category "Gearbox" gives "Bearing(Gearbox)".
        // Call this after setPartDetails and setCategoryDetails.
        setTitle(getPartName() + "(" + getCategoryName() + ")");
        setSubTitle(getDescriptions());
    }

    public void setIssuerDetails(IssuerSearchModel model) {
        setIssueTo(model.getIssuerId());
        setIssueToType(model.getIssuerType());
        setIssueToName(model.getIssuerName());
    }

    /**
     * Sets chainage details in the model
     *
     * @param fromDetails To from chainage (true) or to chainage(false)
     * @param model       Chainage model
     */
    public void setChainageDetails(boolean fromDetails, ChainageSearchModel model) {
        // True writes the from end and false the to end; the untouched end keeps its earlier
        // values.
        if (fromDetails) {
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
        return String.format("Mechanical Item: %s;", super.toString());
    }

    /**
     * Android's Parcelable mechanism reads this static field to recreate MechanicalModel
     * instances.
     */
    public static final Parcelable.Creator<MechanicalModel> CREATOR = new Parcelable.Creator<MechanicalModel>() {
        @Override
        public MechanicalModel createFromParcel(Parcel in) {
            return new MechanicalModel(in);
        }

        @Override
        public MechanicalModel[] newArray(int size) {
            return new MechanicalModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the written data holds no file descriptors.
        return 0;
    }

}
