package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

/**
 * Base of the requisition search results: the title and subtitle a result row shows, and whether
 * the row is selected. Parcel layout: the AppRootModel fields, then title, subTitle and selected.
 * Subclasses append their fields after these.
 */
public class SearchModel extends AppRootModel {

    private String title;
    private String subTitle;
    private boolean selected;

    public SearchModel() {
    }

    protected SearchModel(Parcel in) {
        super(in);
        title = in.readString();
        subTitle = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Parcelable.Creator<SearchModel> CREATOR = new Parcelable.Creator<SearchModel>() {
        @Override
        public SearchModel createFromParcel(Parcel in) {
            return new SearchModel(in);
        }

        @Override
        public SearchModel[] newArray(int size) {
            return new SearchModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Whether the shown title holds the key. Subclasses match on their own field instead.
     */
    public boolean contains(String key) {
        return title != null && title.contains(key);
    }

    @Override
    public String toString() {
        return String.format("Title: %s; SubTitle: %s;", title, subTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
