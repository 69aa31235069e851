/*
 * Carries the outcome of a request: a status code and a message, plus optionally the request code
 * that started it and data and OD identifiers. Each constructor fills a different subset and
 * leaves the other fields at 0 or null. The VolleyError forms turn the error into text once, at
 * construction, through StringUtils.findDisplayableError. For parceling, the parent's part goes
 * first, then these five fields in a fixed order.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.gardavik.utils.StringUtils;

public class ContentStatusModel extends AppRootModel {
    private int requestCode;
    private int statusCode;
    private String statusMessage;
    private String dataId;
    private String odId;

    public ContentStatusModel(int statusCode) {
        this.statusCode = statusCode;
    }

    public ContentStatusModel(int statusCode, String statusMessgae) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessgae;
    }

    /**
     * The VolleyError itself is not stored. Only the text derived from it survives, so the
     * original error cannot be reached later.
     */
    public ContentStatusModel(int statusCode, VolleyError volleyError) {
        this.statusCode = statusCode;
        this.statusMessage = StringUtils.findDisplayableError(volleyError);
    }

    public ContentStatusModel(int requestCode, int statusCode, String statusMessgae) {
        this.requestCode = requestCode;
        this.statusCode = statusCode;
        this.statusMessage = statusMessgae;
    }

    public ContentStatusModel(int requestCode, int statusCode, VolleyError volleyError) {
        this.requestCode = requestCode;
        this.statusCode = statusCode;
        this.statusMessage = StringUtils.findDisplayableError(volleyError);
    }

    /**
     * Leaves requestCode at 0, the same value as every constructor that takes no request code.
     */
    public ContentStatusModel(int statusCode, String statusMessgae, String dataId, String odId) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessgae;
        this.dataId = dataId;
        this.odId = odId;
    }

    /**
     * super(in) must run first because writeToParcel writes the parent's data before this class's
     * fields. Reading in any other order would put every value in the wrong field.
     */
    protected ContentStatusModel(Parcel in) {
        super(in);
        this.requestCode = in.readInt();
        this.statusCode = in.readInt();
        this.statusMessage = in.readString();
        this.dataId = in.readString();
        this.odId = in.readString();
    }

    public static final Parcelable.Creator<ContentStatusModel> CREATOR = new Parcelable.Creator<ContentStatusModel>() {
        @Override
        public ContentStatusModel createFromParcel(Parcel in) {
            return new ContentStatusModel(in);
        }

        @Override
        public ContentStatusModel[] newArray(int size) {
            return new ContentStatusModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The five writes below must stay in the same order as the reads in the Parcel
        // constructor.
        dest.writeInt(requestCode);
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(dataId);
        dest.writeString(odId);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        // Joins code and message with " : ", so status 5 with message "done" gives "5 : done", and
        // a null message prints as null.
        return statusCode + " : " + statusMessage;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
