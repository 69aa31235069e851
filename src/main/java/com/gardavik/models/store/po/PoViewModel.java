/*
 * Holds one purchase order as a flat Android Parcelable so it can be passed whole between
 * components. It carries site, department, people, store and supplier fields, together with lists
 * of tax, freight, item and trail entries and two nested state objects. The Parcel constructor
 * reads values in exactly the order writeToParcel writes them, and the CREATOR field routes
 * Android's unparcelling through that constructor. A few derived getters build display text with
 * StringUtils or convert the creation timestamp with DateUtils. Everything else is plain getters
 * and setters over mutable fields, with no validation.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.List;

public class PoViewModel extends AppRootModel {
    /**
     * Ids are kept as ints next to their display names, so an unset id reads as 0 rather than
     * null. Both parts travel through the parcel separately and are never checked against each
     * other.
     */
    private int siteId;
    private String siteName;
    private int departmentId;
    private String departmentName;
    private String poNumber;
    /**
     * Kept as the raw string received. getCreatedOnMillis parses it on every call rather than
     * caching the result.
     */
    private String createdOn;
    private String regDate;
    /**
     * An int code for the order itself, separate from the string status on trail entries that
     * getStatusInfo reads.
     */
    private int status;
    private int preparedById;
    private String preparedByName;
    private int reportingPersonId;
    private String reportingPersonName;
    private String reportingPersonPhoneNo;
    private int storeId;
    private String storeName;
    private int storeKeeperId;
    private String storeKeeperName;
    private String storeKeeperPhoneNo;
    private int storeInChargeId;
    private String storeInChargeName;
    private String termName;
    private String content;
    private String subject;
    private String referenceNo;
    private String scopeOfSupply;
    /**
     * Parcelled as a single byte, 1 or 0, like localPurchase and poIssued.
     */
    private boolean withoutRate;

    /**
     * A nested Parcelable that may be null. writeParcelable and readParcelable carry a null
     * through the parcel as null.
     */
    private PoFreightValueModel poFreightValueModel;
    private String expDelDate;
    private boolean localPurchase;
    private String cinNo;
    private String ownerName;
    private String ownerContactNo;
    private int supplierId;
    private String supplierName;
    private String supplierAddress;
    private String supplierGstNo;
    private String vendorCode;
    private String phoneNo;
    private String modeOfDispatch;
    private int addressId;
    private String deliveryAddress;
    private String billingAddress;
    private boolean poIssued;

    /**
     * Each list is parcelled with writeTypedList and rebuilt with createTypedArrayList. A null
     * list comes back as null, and an empty list comes back as an empty ArrayList.
     */
    private List<PoTaxModel> poTaxModels;
    private List<PoFreightModel> poFreightModels;
    /**
     * The first element of the trail list drives getStatusInfo.
     */
    private List<PoItemModel> poItemModels;
    private List<PoTrailModel> poTrailModels;
    private PoStateModel poStateModel;

    /**
     * Leaves every int at 0, every boolean false and every reference null, so callers fill the
     * object through the setters.
     */
    public PoViewModel() {
    }

    /**
     * Reads must follow writeToParcel field for field, because a Parcel stores no names, only a
     * sequence of values. If one field is added, removed or moved on one side only, every later
     * read shifts and picks up the wrong value or type.
     */
    protected PoViewModel(Parcel in) {
        siteId = in.readInt();
        siteName = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        poNumber = in.readString();
        createdOn = in.readString();
        regDate = in.readString();
        status = in.readInt();
        preparedById = in.readInt();
        preparedByName = in.readString();
        reportingPersonId = in.readInt();
        reportingPersonName = in.readString();
        reportingPersonPhoneNo = in.readString();
        storeId = in.readInt();
        storeName = in.readString();
        storeKeeperId = in.readInt();
        storeKeeperName = in.readString();
        storeKeeperPhoneNo = in.readString();
        storeInChargeId = in.readInt();
        storeInChargeName = in.readString();
        termName = in.readString();
        content = in.readString();
        subject = in.readString();
        referenceNo = in.readString();
        scopeOfSupply = in.readString();
        // Decodes the byte written by writeToParcel: any non-zero value gives true, so 1 becomes
        // true and 0 becomes false.
        withoutRate = in.readByte() != 0;
        // The class loader is passed so the parcel can locate PoFreightValueModel's CREATOR when
        // it rebuilds the nested object.
        poFreightValueModel = in.readParcelable(PoFreightValueModel.class.getClassLoader());
        expDelDate = in.readString();
        localPurchase = in.readByte() != 0;
        cinNo = in.readString();
        ownerName = in.readString();
        ownerContactNo = in.readString();
        supplierId = in.readInt();
        supplierName = in.readString();
        supplierAddress = in.readString();
        supplierGstNo = in.readString();
        vendorCode = in.readString();
        phoneNo = in.readString();
        modeOfDispatch = in.readString();
        addressId = in.readInt();
        deliveryAddress = in.readString();
        billingAddress = in.readString();
        poIssued = in.readByte() != 0;

        // The four lists must be read in the same order they are written: tax, freight, item,
        // trail. Each element is built by its own type's CREATOR.
        poTaxModels = in.createTypedArrayList(PoTaxModel.CREATOR);
        poFreightModels = in.createTypedArrayList(PoFreightModel.CREATOR);
        poItemModels = in.createTypedArrayList(PoItemModel.CREATOR);
        poTrailModels = in.createTypedArrayList(PoTrailModel.CREATOR);
        // The state object is the last value in the parcel, so it has to be read last as well.
        poStateModel = in.readParcelable(PoStateModel.class.getClassLoader());
    }

    /**
     * The write order here defines the parcel layout that the protected constructor reads back.
     * The flags value is passed on unchanged to the nested writeParcelable calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(poNumber);
        dest.writeString(createdOn);
        dest.writeString(regDate);
        dest.writeInt(status);
        dest.writeInt(preparedById);
        dest.writeString(preparedByName);
        dest.writeInt(reportingPersonId);
        dest.writeString(reportingPersonName);
        dest.writeString(reportingPersonPhoneNo);
        dest.writeInt(storeId);
        dest.writeString(storeName);
        dest.writeInt(storeKeeperId);
        dest.writeString(storeKeeperName);
        dest.writeString(storeKeeperPhoneNo);
        dest.writeInt(storeInChargeId);
        dest.writeString(storeInChargeName);
        dest.writeString(termName);
        dest.writeString(content);
        dest.writeString(subject);
        dest.writeString(referenceNo);
        dest.writeString(scopeOfSupply);
        // Booleans go out as a byte: 1 for true, 0 for false. The constructor turns them back with
        // != 0.
        dest.writeByte((byte) (withoutRate ? 1 : 0));
        // Writes the nested object through its own writeToParcel, or a null marker when the field
        // is null.
        dest.writeParcelable(poFreightValueModel, flags);
        dest.writeString(expDelDate);
        dest.writeByte((byte) (localPurchase ? 1 : 0));
        dest.writeString(cinNo);
        dest.writeString(ownerName);
        dest.writeString(ownerContactNo);
        dest.writeInt(supplierId);
        dest.writeString(supplierName);
        dest.writeString(supplierAddress);
        dest.writeString(supplierGstNo);
        dest.writeString(vendorCode);
        dest.writeString(phoneNo);
        dest.writeString(modeOfDispatch);
        dest.writeInt(addressId);
        dest.writeString(deliveryAddress);
        dest.writeString(billingAddress);
        dest.writeByte((byte) (poIssued ? 1 : 0));

        // writeTypedList writes the element count first and then each element's own fields. The
        // count is what lets createTypedArrayList know how many elements to read back.
        dest.writeTypedList(poTaxModels);
        dest.writeTypedList(poFreightModels);
        dest.writeTypedList(poItemModels);
        dest.writeTypedList(poTrailModels);
        // Written last to match the final read in the constructor.
        dest.writeParcelable(poStateModel, flags);
    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild objects of this type, for
     * example from an Intent extra or a typed list. Renaming or removing it breaks unparcelling.
     */
    public static final Parcelable.Creator<PoViewModel> CREATOR = new Parcelable.Creator<PoViewModel>() {
        @Override
        public PoViewModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads all fields in the fixed order.
            return new PoViewModel(in);
        }

        @Override
        public PoViewModel[] newArray(int size) {
            // Only allocates the array. Every slot starts null until the caller fills it.
            return new PoViewModel[size];
        }
    };

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Parses createdOn through DateUtils on each call. What comes back for a null or badly formed
     * string is decided by that utility, not here.
     */
    public long getCreatedOnMillis() {
        return DateUtils.toPoUtcMillisFromUtcString(createdOn);
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPreparedById() {
        return preparedById;
    }

    public void setPreparedById(int preparedById) {
        this.preparedById = preparedById;
    }

    public String getPreparedByName() {
        return preparedByName;
    }

    public void setPreparedByName(String preparedByName) {
        this.preparedByName = preparedByName;
    }

    public int getReportingPersonId() {
        return reportingPersonId;
    }

    public void setReportingPersonId(int reportingPersonId) {
        this.reportingPersonId = reportingPersonId;
    }

    public String getReportingPersonName() {
        return reportingPersonName;
    }

    public void setReportingPersonName(String reportingPersonName) {
        this.reportingPersonName = reportingPersonName;
    }

    public String getReportingPersonPhoneNo() {
        return reportingPersonPhoneNo;
    }

    public void setReportingPersonPhoneNo(String reportingPersonPhoneNo) {
        this.reportingPersonPhoneNo = reportingPersonPhoneNo;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getStoreKeeperId() {
        return storeKeeperId;
    }

    public void setStoreKeeperId(int storeKeeperId) {
        this.storeKeeperId = storeKeeperId;
    }

    public String getStoreKeeperName() {
        return storeKeeperName;
    }

    public void setStoreKeeperName(String storeKeeperName) {
        this.storeKeeperName = storeKeeperName;
    }

    public String getStoreKeeperPhoneNo() {
        return storeKeeperPhoneNo;
    }

    public void setStoreKeeperPhoneNo(String storeKeeperPhoneNo) {
        this.storeKeeperPhoneNo = storeKeeperPhoneNo;
    }

    public int getStoreInChargeId() {
        return storeInChargeId;
    }

    public void setStoreInChargeId(int storeInChargeId) {
        this.storeInChargeId = storeInChargeId;
    }

    public String getStoreInChargeName() {
        return storeInChargeName;
    }

    public void setStoreInChargeName(String storeInChargeName) {
        this.storeInChargeName = storeInChargeName;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getScopeOfSupply() {
        return scopeOfSupply;
    }

    public void setScopeOfSupply(String scopeOfSupply) {
        this.scopeOfSupply = scopeOfSupply;
    }

    public boolean isWithoutRate() {
        return withoutRate;
    }

    public void setWithoutRate(boolean withoutRate) {
        this.withoutRate = withoutRate;
    }

    public PoFreightValueModel getPoFreightValueModel() {
        return poFreightValueModel;
    }

    public void setPoFreightValueModel(PoFreightValueModel poFreightValueModel) {
        this.poFreightValueModel = poFreightValueModel;
    }

    public String getExpDelDate() {
        return expDelDate;
    }

    public void setExpDelDate(String expDelDate) {
        this.expDelDate = expDelDate;
    }

    public boolean isLocalPurchase() {
        return localPurchase;
    }

    public void setLocalPurchase(boolean localPurchase) {
        this.localPurchase = localPurchase;
    }

    public String getCinNo() {
        return cinNo;
    }

    public void setCinNo(String cinNo) {
        this.cinNo = cinNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerContactNo() {
        return ownerContactNo;
    }

    public void setOwnerContactNo(String ownerContactNo) {
        this.ownerContactNo = ownerContactNo;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public String getSupplierGstNo() {
        return supplierGstNo;
    }

    public void setSupplierGstNo(String supplierGstNo) {
        this.supplierGstNo = supplierGstNo;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getModeOfDispatch() {
        return modeOfDispatch;
    }

    public void setModeOfDispatch(String modeOfDispatch) {
        this.modeOfDispatch = modeOfDispatch;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public boolean isPoIssued() {
        return poIssued;
    }

    public void setPoIssued(boolean poIssued) {
        this.poIssued = poIssued;
    }

    public List<PoTaxModel> getPoTaxModels() {
        return poTaxModels;
    }

    public void setPoTaxModels(List<PoTaxModel> poTaxModels) {
        this.poTaxModels = poTaxModels;
    }

    public List<PoFreightModel> getPoFreightModels() {
        return poFreightModels;
    }

    public void setPoFreightModels(List<PoFreightModel> poFreightModels) {
        this.poFreightModels = poFreightModels;
    }

    public List<PoItemModel> getPoItemModels() {
        return poItemModels;
    }

    public void setPoItemModels(List<PoItemModel> poItemModels) {
        this.poItemModels = poItemModels;
    }

    public List<PoTrailModel> getPoTrailModels() {
        return poTrailModels;
    }

    public void setPoTrailModels(List<PoTrailModel> poTrailModels) {
        this.poTrailModels = poTrailModels;
    }

    public PoStateModel getPoStateModel() {
        return poStateModel;
    }

    public void setPoStateModel(PoStateModel poStateModel) {
        this.poStateModel = poStateModel;
    }

    /**
     * Joins the formatted department name and the formatted site name with " - ", department
     * first. If departmentName were "stores" and siteName "plant a", the result is whatever
     * toCapWordSentence makes of "stores", then " - ", then its result for "plant a". Handling of
     * null names is left to StringUtils.
     */
    public String getDeptSiteName() {
        return StringUtils.toCapWordSentence(departmentName)
                + " - "
                + StringUtils.toCapWordSentence(siteName);
    }

    /**
     * Returns null when the trail list is null or empty. Otherwise it uses only index 0; with
     * three trail entries, the second and third are ignored. Which entry sits first depends on the
     * order the list was filled in before it reached this object.
     */
    public String getStatusInfo() {
        return (poTrailModels != null && poTrailModels.size() > 0)
                ? StringUtils.toCapWordSentence(poTrailModels.get(0).getStatus())
                : null;
    }

    /**
     * Builds a debugging string by concatenation, where null fields appear as the text null.
     * Nested objects and lists contribute whatever their own toString returns.
     */
    @Override
    public String toString() {
        return "PoViewModel2{" +
                "siteId=" + siteId +
                ", siteName='" + siteName + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", poNumber='" + poNumber + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", regDate='" + regDate + '\'' +
                ", status=" + status +
                ", preparedById=" + preparedById +
                ", preparedByName='" + preparedByName + '\'' +
                ", reportingPersonId=" + reportingPersonId +
                ", reportingPersonName='" + reportingPersonName + '\'' +
                ", reportingPersonPhoneNo='" + reportingPersonPhoneNo + '\'' +
                ", storeId=" + storeId +
                ", storeName='" + storeName + '\'' +
                ", storeKeeperId=" + storeKeeperId +
                ", storeKeeperName='" + storeKeeperName + '\'' +
                ", storeKeeperPhoneNo='" + storeKeeperPhoneNo + '\'' +
                ", storeInChargeId=" + storeInChargeId +
                ", storeInChargeName='" + storeInChargeName + '\'' +
                ", termName='" + termName + '\'' +
                ", content='" + content + '\'' +
                ", subject='" + subject + '\'' +
                ", referenceNo='" + referenceNo + '\'' +
                ", scopeOfSupply='" + scopeOfSupply + '\'' +
                ", withoutRate=" + withoutRate +
                ", poFreightValueModel=" + poFreightValueModel +
                ", expDelDate='" + expDelDate + '\'' +
                ", localPurchase=" + localPurchase +
                ", cinNo='" + cinNo + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", ownerContactNo='" + ownerContactNo + '\'' +
                ", supplierId=" + supplierId +
                ", supplierName='" + supplierName + '\'' +
                ", supplierAddress='" + supplierAddress + '\'' +
                ", supplierGstNo='" + supplierGstNo + '\'' +
                ", vendorCode='" + vendorCode + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", modeOfDispatch='" + modeOfDispatch + '\'' +
                ", addressId=" + addressId +
                ", deliveryAddress='" + deliveryAddress + '\'' +
                ", billingAddress='" + billingAddress + '\'' +
                ", poTaxModels=" + poTaxModels +
                ", poItemModels=" + poItemModels +
                ", poTrailModels=" + poTrailModels +
                ", poStateModel=" + poStateModel +
                '}';
    }
}
