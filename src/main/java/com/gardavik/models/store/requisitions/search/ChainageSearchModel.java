/*
 * Holds one chainage choice for a search list: an id, a name and an integer type, with the name
 * mirrored into the inherited title. The three fields travel in the parcel after the SearchModel
 * fields, in the order id, name, type, and the Parcel constructor reads them back in that order.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class ChainageSearchModel extends SearchModel {

    private int chainageId;
    private String chainageName;
    private int chainageType;

    public ChainageSearchModel() {
    }

    /**
     * Sets the title from the name at once, so an entry built here displays without a further
     * setChainageName call.
     */
    public ChainageSearchModel(int chainageId, String chainageName, int chainageType) {
        this.chainageId = chainageId;
        this.chainageName = chainageName;
        this.chainageType = chainageType;
        setTitle(chainageName);
    }

    /**
     * The title is not set here; the name read below is stored directly, so the title is whatever
     * super(in) restored.
     */
    protected ChainageSearchModel(Parcel in) {
        super(in);
        chainageId = in.readInt();
        chainageName = in.readString();
        chainageType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(chainageId);
        dest.writeString(chainageName);
        dest.writeInt(chainageType);
    }

    public static final Parcelable.Creator<ChainageSearchModel> CREATOR = new Parcelable.Creator<ChainageSearchModel>() {
        @Override
        public ChainageSearchModel createFromParcel(Parcel in) {
            return new ChainageSearchModel(in);
        }

        @Override
        public ChainageSearchModel[] newArray(int size) {
            return new ChainageSearchModel[size];
        }
    };

    public int getChainageId() {
        return chainageId;
    }

    public void setChainageId(int chainageId) {
        this.chainageId = chainageId;
    }

    public String getChainageName() {
        return chainageName;
    }

    public int getChainageType() {
        return chainageType;
    }

    public void setChainageType(int chainageType) {
        this.chainageType = chainageType;
    }

    /**
     * Keeps the title in step with the name; assigning the field alone would leave the old title
     * showing.
     */
    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
        setTitle(chainageName);
    }

    @Override
    public String toString() {
        // Example: id 5, name "KM 12" and type 1 give ChainageSearchModel{chainageId=5,
        // chainageName='KM 12', chainageType=1}.
        return "ChainageSearchModel{" +
                "chainageId=" + chainageId +
                ", chainageName='" + chainageName + '\'' +
                ", chainageType=" + chainageType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
