/*
 * Holds one material line of a store requisition, adding purpose, remark, an issuer and a from/to
 * chainage range to the fields inherited from HeaSearchModel. Search results are copied in piece
 * by piece through setBaseDetails, setIssuerDetails and setChainageDetails. After the material
 * fields change, updateDisplayDetails copies them into the inherited title and subtitle.
 * getChainage and hasIssuer turn the stored strings into display text and a yes/no check. The
 * object is Parcelable: the Parcel constructor and writeToParcel must stay in step, field for
 * field and in the same order.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class HeaModel extends HeaSearchModel {

    private String purpose;
    private String remark;

    /**
     * Issuer id, type and display name are filled together by setIssuerDetails; hasIssuer looks
     * only at the name, so an id without a name still counts as no issuer.
     */
    private int issueTo;
    private int issueToType;
    private String issueToName;

    /**
     * From-side chainage id, type and name; the to-side block below mirrors it, and
     * setChainageDetails fills one side per call.
     */
    private int fromChainageId;
    private int fromChainageType;
    private String fromChainage;

    private int toChainageId;
    private int toChainageType;
    private String toChainage;

    public HeaModel() {
    }

    /**
     * The superclass reads its own fields first, then these eleven are read in exactly the order
     * writeToParcel wrote them. Parcel values carry no keys, so adding, removing or reordering a
     * field on only one side shifts every later read.
     */
    protected HeaModel(Parcel in) {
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

    /**
     * Superclass state goes first, then the same sequence the Parcel constructor reads back;
     * change both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
     * Creates Chainage String for displaying
     *
     * @return Chainage String
     */
    public String getChainage() {
        // Both ends are joined with a spaced dash, else whichever end passes StringUtils.isInvalid
        // is used alone, else "N/A". Example: from "Km 10", to "Km 12" gives "Km 10 - Km 12"; only
        // from set gives "Km 10".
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

    /**
     * Only set the base details. Not all of it.
     */
    public void setBaseDetails(HeaSearchModel model) {
        // Only six material fields are copied; purpose, remark, issuer and chainage keep their
        // values, and title and subtitle stay stale until updateDisplayDetails runs.
        setMaterialId(model.getMaterialId());
        setMaterialName(model.getMaterialName());
        setProductCode(model.getProductCode());
        setSpecifications(model.getSpecifications());
        setMake(model.getMake());
        setUnitName(model.getUnitName());
    }

    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    public void updateDisplayDetails() {
        // Title and subtitle are read from the current material name and specifications, so call
        // this after setBaseDetails or it shows the previous material.
        setTitle(getMaterialName());
        setSubTitle(getSpecifications());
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
        // The flag picks which end is overwritten and the other end is untouched, so setting a
        // full range takes two calls, one with true and one with false.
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
        return String.format("HRA Item: %s;", super.toString());
    }

    /**
     * Android's Parcelable mechanism uses this static field to rebuild instances; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<HeaModel> CREATOR = new Parcelable.Creator<HeaModel>() {
        @Override
        public HeaModel createFromParcel(Parcel in) {
            return new HeaModel(in);
        }

        @Override
        public HeaModel[] newArray(int size) {
            return new HeaModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the written data holds no special objects such as file descriptors.
        return 0;
    }

}
