/*
 * Adds a lubricant id and name on top of the part search result, so a lubricant entry also carries
 * the part, asset and category fields it inherits. Its two fields are the last ones in the parcel:
 * they are written after the whole chain above and read back in the same order.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class LubricantNameSearchModel extends AssetPartSearchModel {

    private int lubricantId;
    private String lubricantName;

    public LubricantNameSearchModel() {
    }

    /**
     * Stores the name without touching the title; setLubricantName is the path that mirrors it
     * into the title.
     */
    public LubricantNameSearchModel(String lubricantName) {
        this.lubricantName = lubricantName;
    }

    protected LubricantNameSearchModel(Parcel in) {
        super(in);
        lubricantId = in.readInt();
        lubricantName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(lubricantId);
        dest.writeString(lubricantName);
    }

    public static final Parcelable.Creator<LubricantNameSearchModel> CREATOR = new Parcelable.Creator<LubricantNameSearchModel>() {
        @Override
        public LubricantNameSearchModel createFromParcel(Parcel in) {
            return new LubricantNameSearchModel(in);
        }

        @Override
        public LubricantNameSearchModel[] newArray(int size) {
            return new LubricantNameSearchModel[size];
        }
    };

    public int getLubricantId() {
        return lubricantId;
    }

    public void setLubricantId(int lubricantId) {
        this.lubricantId = lubricantId;
    }

    public String getLubricantName() {
        return lubricantName;
    }

    public void setLubricantName(String lubricantName) {
        this.lubricantName = lubricantName;
        // The title now holds the lubricant name, replacing any part name or asset code set
        // earlier.
        setTitle(lubricantName);
    }

    @Override
    public String toString() {
        return String.format("Lubricant: %s;", lubricantName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
