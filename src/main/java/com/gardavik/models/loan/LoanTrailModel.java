package com.gardavik.models.loan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a loan or advance trail: the state reached, its colour, when and with what remark.
 */
public class LoanTrailModel implements Parcelable {
    private String state;
    private String colorCode;
    private String dateTime;
    private String remark;

    public LoanTrailModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected LoanTrailModel(Parcel in) {
        state = in.readString();
        colorCode = in.readString();
        dateTime = in.readString();
        remark = in.readString();
    }

    public static final Creator<LoanTrailModel> CREATOR = new Creator<LoanTrailModel>() {
        @Override
        public LoanTrailModel createFromParcel(Parcel in) {
            return new LoanTrailModel(in);
        }

        @Override
        public LoanTrailModel[] newArray(int size) {
            return new LoanTrailModel[size];
        }
    };

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeString(colorCode);
        dest.writeString(dateTime);
        dest.writeString(remark);
    }
}
