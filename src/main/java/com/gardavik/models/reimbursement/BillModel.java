package com.gardavik.models.reimbursement;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;

import java.util.ArrayList;

/**
 * One bill of a reimbursement or OD expense. Amounts are boxed so an unset one stays null; rate and
 * distance are set only for distance-based types. isSelectedForApprove is 1 when the approver ticks
 * the bill, 0 otherwise.
 */
public class BillModel implements Parcelable {
    private String id;
    private String billNum;
    private String billTypeId;
    private String billTypeName;
    private String description;
    private String date;
    private String odExpenseApproveAmount;
    private Double billAmount;
    private Double maxAmount;
    private Double approveAmount;
    private Double rate;
    private Double distance;
    private boolean isLinkedWithOd;
    private int isSelectedForApprove;
    private ArrayList<FileModel> billPhotos;
    private ArrayList<FileModel> approverBillPhotos = new ArrayList<>();

    public BillModel() {
    }

    /**
     * Reads in the order writeToParcel writes. The photo lists travel with writeList, so FileModel
     * must itself be Parcelable (or Serializable) when a bill is actually marshalled.
     */
    @SuppressWarnings("unchecked")
    protected BillModel(Parcel in) {
        id = in.readString();
        billNum = in.readString();
        billTypeId = in.readString();
        billTypeName = in.readString();
        description = in.readString();
        date = in.readString();
        odExpenseApproveAmount = in.readString();
        billAmount = (Double) in.readValue(Double.class.getClassLoader());
        maxAmount = (Double) in.readValue(Double.class.getClassLoader());
        approveAmount = (Double) in.readValue(Double.class.getClassLoader());
        rate = (Double) in.readValue(Double.class.getClassLoader());
        distance = (Double) in.readValue(Double.class.getClassLoader());
        isLinkedWithOd = in.readByte() != 0;
        isSelectedForApprove = in.readInt();
        billPhotos = in.readArrayList(FileModel.class.getClassLoader());
        approverBillPhotos = in.readArrayList(FileModel.class.getClassLoader());
    }

    public static final Creator<BillModel> CREATOR = new Creator<BillModel>() {
        @Override
        public BillModel createFromParcel(Parcel in) {
            return new BillModel(in);
        }

        @Override
        public BillModel[] newArray(int size) {
            return new BillModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getBillTypeId() {
        return billTypeId;
    }

    public void setBillTypeId(String billTypeId) {
        this.billTypeId = billTypeId;
    }

    public String getBillTypeName() {
        return billTypeName;
    }

    public void setBillTypeName(String billTypeName) {
        this.billTypeName = billTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOdExpenseApproveAmount() {
        return odExpenseApproveAmount;
    }

    public void setOdExpenseApproveAmount(String odExpenseApproveAmount) {
        this.odExpenseApproveAmount = odExpenseApproveAmount;
    }

    public Double getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(Double billAmount) {
        this.billAmount = billAmount;
    }

    public Double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public Double getApproveAmount() {
        return approveAmount;
    }

    public void setApproveAmount(Double approveAmount) {
        this.approveAmount = approveAmount;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public boolean isLinkedWithOd() {
        return isLinkedWithOd;
    }

    public void setLinkedWithOd(boolean linkedWithOd) {
        isLinkedWithOd = linkedWithOd;
    }

    public int isSelectedForApprove() {
        return isSelectedForApprove;
    }

    public void setSelectedForApprove(int selectedForApprove) {
        isSelectedForApprove = selectedForApprove;
    }

    public ArrayList<FileModel> getBillPhotos() {
        return billPhotos;
    }

    public void setBillPhotos(ArrayList<FileModel> billPhotos) {
        this.billPhotos = billPhotos;
    }

    public ArrayList<FileModel> getApproverBillPhotos() {
        return approverBillPhotos;
    }

    public void setApproverBillPhotos(ArrayList<FileModel> approverBillPhotos) {
        this.approverBillPhotos = approverBillPhotos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(billNum);
        dest.writeString(billTypeId);
        dest.writeString(billTypeName);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(odExpenseApproveAmount);
        dest.writeValue(billAmount);
        dest.writeValue(maxAmount);
        dest.writeValue(approveAmount);
        dest.writeValue(rate);
        dest.writeValue(distance);
        dest.writeByte((byte) (isLinkedWithOd ? 1 : 0));
        dest.writeInt(isSelectedForApprove);
        dest.writeList(billPhotos);
        dest.writeList(approverBillPhotos);
    }
}
