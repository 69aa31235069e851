/*
 * Represents one purchase-order line item: the indent it came from, the material with its category
 * and model, requested and ordered quantities, pricing inputs (rate, GST, discount, P&F), freight
 * details, total and amount, and owner contact data. Instances pass between Android components as
 * Parcelables, so writeToParcel and the Parcel constructor must list fields in one fixed order
 * after the parent's data. clone rebuilds a copy through the all-fields constructor and then
 * copies the inherited id. getLeftQuantity is the only value derived here; every other amount is
 * stored as set.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class PoItemModel extends AppRootModel {
    /**
     * indentId and indentNo identify the source indent by number and by display text; they are
     * stored separately and not checked against each other.
     */
    private int indentId;
    private String indentNo;
    private int poId;
    private int departmentId;
    /**
     * Written to the parcel as a single byte, 1 for true and 0 for false, the same way as
     * verifyGovId.
     */
    private boolean hrMaterial;
    private int categoryId;
    private String categoryName;
    private int modelId;
    private String modelName;
    private int materialId;
    private String materialName;
    private String descriptions;
    private String specifications;
    /**
     * An int code whose meaning is set by callers; it is parcelled and copied but never read by
     * this class.
     */
    private int searchType;
    /**
     * requestedQuantity and quantity feed getLeftQuantity, which subtracts the second from the
     * first.
     */
    private double requestedQuantity;
    private double quantity;
    private String unit;
    private double rate;
    private double gst;
    private double discount;
    private double pAndF;
    /**
     * An int here, unlike the String freightType in the freight models; freightText holds a
     * separate label, and the two are set independently.
     */
    private int freightType;
    private String freightText;
    private double freight;
    private double freightGst;
    /**
     * Stored alongside freight and freightGst; no relation among the three is enforced.
     */
    private double actualFreight;  // total freight actual
    /**
     * total and amount are plain stored values; nothing in this class computes them from rate,
     * quantity, gst, discount or pAndF.
     */
    private double total;
    private double amount;
    /**
     * ownerName and ownerContact are plain strings set by callers and carried through parcels and
     * clones unchanged.
     */
    private String ownerName;
    private String ownerContact;
    private boolean verifyGovId;
    /**
     * Kept as a String rather than a boolean, so it is parcelled with writeString and is null
     * until a caller sets it.
     */
    private String isTrip;

    public PoItemModel() {
    }

    /**
     * Takes every field in declaration order, and clone depends on this order. Adding a field
     * means updating both the parameter list and the clone call. Adjacent parameters of the same
     * type, such as the run of doubles, can be swapped without any compile error.
     */
    public PoItemModel(int indentId, String indentNo, int poId, int departmentId, boolean hrMaterial, int categoryId, String categoryName, int modelId, String modelName, int materialId, String materialName, String descriptions, String specifications, int searchType, double requestedQuantity, double quantity, String unit, double rate, double gst, double discount, double pAndF, int freightType, String freightText, double freight, double freightGst, double actualFreight, double total, double amount, String ownerName, String ownerContact, boolean verifyGovId, String isTrip) {
        this.indentId = indentId;
        this.indentNo = indentNo;
        this.poId = poId;
        this.departmentId = departmentId;
        this.hrMaterial = hrMaterial;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.modelId = modelId;
        this.modelName = modelName;
        this.materialId = materialId;
        this.materialName = materialName;
        this.descriptions = descriptions;
        this.specifications = specifications;
        this.searchType = searchType;
        this.requestedQuantity = requestedQuantity;
        this.quantity = quantity;
        this.unit = unit;
        this.rate = rate;
        this.gst = gst;
        this.discount = discount;
        this.pAndF = pAndF;
        this.freightType = freightType;
        this.freightText = freightText;
        this.freight = freight;
        this.freightGst = freightGst;
        this.actualFreight = actualFreight;
        this.total = total;
        this.amount = amount;
        this.ownerName = ownerName;
        this.ownerContact = ownerContact;
        this.verifyGovId = verifyGovId;
        this.isTrip = isTrip;
    }

    /**
     * Reads must mirror writeToParcel exactly: parent data first, then each field by type in the
     * same sequence. isTrip comes before verifyGovId here, the reverse of the constructor's
     * parameter order, and both sides agree on it.
     */
    protected PoItemModel(Parcel in) {
        super(in);
        indentId = in.readInt();
        indentNo = in.readString();
        poId = in.readInt();
        departmentId = in.readInt();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 1 or 0.
        hrMaterial = in.readByte() != 0;
        categoryId = in.readInt();
        categoryName = in.readString();
        modelId = in.readInt();
        modelName = in.readString();
        materialId = in.readInt();
        materialName = in.readString();
        descriptions = in.readString();
        specifications = in.readString();
        searchType = in.readInt();
        requestedQuantity = in.readDouble();
        quantity = in.readDouble();
        unit = in.readString();
        rate = in.readDouble();
        gst = in.readDouble();
        discount = in.readDouble();
        // pAndF is read as a double right after rate, gst and discount, matching the write order.
        pAndF = in.readDouble();
        freightType = in.readInt();
        freightText = in.readString();
        freight = in.readDouble();
        freightGst = in.readDouble();
        actualFreight = in.readDouble();
        total = in.readDouble();
        amount = in.readDouble();
        ownerName = in.readString();
        ownerContact = in.readString();
        isTrip = in.readString();
        verifyGovId = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so the Parcel constructor's super(in) consumes them before this
        // class's fields are read.
        super.writeToParcel(dest, flags);
        dest.writeInt(indentId);
        dest.writeString(indentNo);
        dest.writeInt(poId);
        dest.writeInt(departmentId);
        // Packed as one byte, 1 or 0, to match the != 0 test on the read side.
        dest.writeByte((byte) (hrMaterial ? 1 : 0));
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(modelId);
        dest.writeString(modelName);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        dest.writeString(descriptions);
        dest.writeString(specifications);
        dest.writeInt(searchType);
        dest.writeDouble(requestedQuantity);
        dest.writeDouble(quantity);
        dest.writeString(unit);
        dest.writeDouble(rate);
        dest.writeDouble(gst);
        dest.writeDouble(discount);
        dest.writeDouble(pAndF);
        dest.writeInt(freightType);
        dest.writeString(freightText);
        dest.writeDouble(freight);
        dest.writeDouble(freightGst);
        dest.writeDouble(actualFreight);
        dest.writeDouble(total);
        dest.writeDouble(amount);
        dest.writeString(ownerName);
        dest.writeString(ownerContact);
        // isTrip is written before verifyGovId; this pair's order must match the read side.
        dest.writeString(isTrip);
        dest.writeByte((byte) (verifyGovId ? 1 : 0));
    }

    public int getIndentId() {
        return indentId;
    }

    public void setIndentId(int indentId) {
        this.indentId = indentId;
    }

    public String getIndentNo() {
        return indentNo;
    }

    public void setIndentNo(String indentNo) {
        this.indentNo = indentNo;
    }

    public int getPoId() {
        return poId;
    }

    public void setPoId(int poId) {
        this.poId = poId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public boolean isHrMaterial() {
        return hrMaterial;
    }

    public void setHrMaterial(boolean hrMaterial) {
        this.hrMaterial = hrMaterial;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public double getRequestedQuantity() {
        return requestedQuantity;
    }

    public void setRequestedQuantity(double requestedQuantity) {
        this.requestedQuantity = requestedQuantity;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getpAndF() {
        return pAndF;
    }

    public void setpAndF(double pAndF) {
        this.pAndF = pAndF;
    }

    public int getFreightType() {
        return freightType;
    }

    public void setFreightType(int freightType) {
        this.freightType = freightType;
    }

    public String getFreightText() {
        return freightText;
    }

    public void setFreightText(String freightText) {
        this.freightText = freightText;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreightGst() {
        return freightGst;
    }

    public void setFreightGst(double freightGst) {
        this.freightGst = freightGst;
    }

    public double getActualFreight() {
        return actualFreight;
    }

    public void setActualFreight(double actualFreight) {
        this.actualFreight = actualFreight;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerContact() {
        return ownerContact;
    }

    public void setOwnerContact(String ownerContact) {
        this.ownerContact = ownerContact;
    }

    public boolean isVerifyGovId() {
        return verifyGovId;
    }

    public void setVerifyGovId(boolean verifyGovId) {
        this.verifyGovId = verifyGovId;
    }

    /**
     * Returns requestedQuantity minus quantity, recomputed on each call. Requested 10 and ordered
     * 4 gives 6. If quantity exceeds the request, say 12 against 10, the result is -2, because
     * nothing clamps it at zero.
     */
    public double getLeftQuantity() {
        double left = requestedQuantity - quantity;
        return left;
    }

    public String getIsTrip() {
        return isTrip;
    }

    public void setIsTrip(String isTrip) {
        this.isTrip = isTrip;
    }

    /**
     * Builds a readable dump for logging; nothing in this class parses it back.
     */
    @Override
    public String toString() {
        return "PoItemModel2{" +
                "indentId=" + indentId +
                ", indentNo='" + indentNo + '\'' +
                ", poId=" + poId +
                ", hrMaterial=" + hrMaterial +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", modelId=" + modelId +
                ", modelName='" + modelName + '\'' +
                ", materialId=" + materialId +
                ", materialName='" + materialName + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", specifications='" + specifications + '\'' +
                ", searchType=" + searchType +
                ", requestedQuantity=" + requestedQuantity +
                ", quantity=" + quantity +
                ", unit='" + unit + '\'' +
                ", rate=" + rate +
                ", gst=" + gst +
                ", discount=" + discount +
                ", pAndF=" + pAndF +
                ", freightType=" + freightType +
                ", freightText='" + freightText + '\'' +
                ", freight=" + freight +
                ", freightGst=" + freightGst +
                ", actualFreight=" + actualFreight +
                ", total=" + total +
                ", amount=" + amount +
                ", ownerName='" + ownerName + '\'' +
                ", ownerContact='" + ownerContact + '\'' +
                ", verifyGovId='" + verifyGovId + '\'' +
                '}';
    }

    /**
     * The platform finds this public static field by the name CREATOR when unparcelling, so it
     * must keep that name; newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<PoItemModel> CREATOR = new Parcelable.Creator<PoItemModel>() {
        @Override
        public PoItemModel createFromParcel(Parcel in) {
            return new PoItemModel(in);
        }

        @Override
        public PoItemModel[] newArray(int size) {
            return new PoItemModel[size];
        }
    };

    /**
     * Creates the copy through the all-fields constructor, so each field declared here is passed
     * in. It then copies the id through the parent accessors, because that constructor does not
     * set the id. The fields declared here are primitives or Strings, so changing them on the copy
     * leaves the original alone.
     */
    @Override
    public PoItemModel clone() {
        PoItemModel model = new PoItemModel(indentId, indentNo, poId, departmentId, hrMaterial, categoryId, categoryName, modelId, modelName, materialId, materialName, descriptions, specifications, searchType, requestedQuantity, quantity, unit, rate, gst, discount, pAndF, freightType, freightText, freight, freightGst, actualFreight, total, amount, ownerName, ownerContact, verifyGovId, isTrip);
        model.setId(super.getId());
        return model;
    }

    /**
     * 0 means the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
