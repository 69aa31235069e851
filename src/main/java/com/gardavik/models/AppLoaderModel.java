package com.gardavik.models;

import android.os.Parcel;

/**
 * Base of the list models whose rows can show a progress bar: viewHolderType tells the adapter
 * which row to inflate (112 is the "loading more" footer) and loading whether the row's progress
 * bar shows. Both go to the Parcel after the AppRootModel fields.
 */
public class AppLoaderModel extends AppRootModel {
    private int viewHolderType;
    private boolean loading;

    public AppLoaderModel() {
    }

    protected AppLoaderModel(Parcel in) {
        super(in);
        viewHolderType = in.readInt();
        loading = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(viewHolderType);
        dest.writeByte((byte) (loading ? 1 : 0));
    }

    public int getViewHolderType() {
        return viewHolderType;
    }

    public void setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
