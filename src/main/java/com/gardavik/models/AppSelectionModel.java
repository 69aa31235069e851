package com.gardavik.models;

import android.os.Parcel;

/**
 * Base of the list models the user can tick; as list rows they also carry the view holder type.
 * The flag goes to the Parcel after the AppLoaderModel fields.
 */
public class AppSelectionModel extends AppLoaderModel {
    private boolean selected;

    public AppSelectionModel() {
    }

    protected AppSelectionModel(Parcel in) {
        super(in);
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
