/*
 * Adds a display header and sub-header to AppRootModel and keeps both across Parcel transfers by
 * placing them after the parent's own data. toString extends the parent's text with the two
 * values.
 */
package com.gardavik.models.searches;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.Locale;

public class SearchRootModel extends AppRootModel {

    /**
     * Each subclass declares its own CREATOR, so a parcel rebuilds the right concrete type.
     */
    public final static Parcelable.Creator<SearchRootModel> CREATOR = new Parcelable.Creator<SearchRootModel>() {
        @Override
        public SearchRootModel createFromParcel(final Parcel in) {
            return new SearchRootModel(in);
        }

        @Override
        public SearchRootModel[] newArray(final int size) {
            return new SearchRootModel[size];
        }
    };
    private String displayHeader;
    private String displaySubHeader;

    public SearchRootModel() {
    }

    /**
     * super(in) must run first because the parent's values sit ahead of these two strings in the
     * parcel. writeToParcel mirrors this by calling super before it writes.
     */
    protected SearchRootModel(final Parcel in) {
        super(in);
        displayHeader = in.readString();
        displaySubHeader = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(displayHeader);
        dest.writeString(displaySubHeader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayHeader() {
        return displayHeader;
    }

    public void setDisplayHeader(final String displayHeader) {
        this.displayHeader = displayHeader;
    }

    public String getDisplaySubHeader() {
        return displaySubHeader;
    }

    public void setDisplaySubHeader(final String displaySubHeader) {
        this.displaySubHeader = displaySubHeader;
    }

    @Override
    public String toString() {
        // Starts with the parent's text: if the parent gives "X", the result is "X; Header: h;
        // SubHeader: s". Formatting uses the device's default locale.
        return String.format(Locale.getDefault(), "%s; Header: %s; SubHeader: %s", super.toString(), displayHeader, displaySubHeader);
    }
}
