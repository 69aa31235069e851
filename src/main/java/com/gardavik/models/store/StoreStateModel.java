/*
 * Holds a next-state id and label plus two integers, localPurchase and status. These are parcelled
 * after the AppRootModel data in the order int, string, int, int. hasNextState reports whether the
 * label passes StringUtils.isInvalid, and toString shows only that label.
 */
package com.gardavik.models.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.utils.StringUtils;

public class StoreStateModel extends AppRootModel {

    public final static Parcelable.Creator<StoreStateModel> CREATOR = new Parcelable.Creator<StoreStateModel>() {
        @Override
        public StoreStateModel createFromParcel(final Parcel in) {
            return new StoreStateModel(in);
        }

        @Override
        public StoreStateModel[] newArray(final int size) {
            return new StoreStateModel[size];
        }
    };
    private int nextStateId;
    private String nextState;
    private int localPurchase;
    private int status;

    public StoreStateModel() {
    }

    /**
     * Reads the parent's data first, then the four values in writeToParcel's order. Swapping the
     * string read with an int read would misalign every later value.
     */
    protected StoreStateModel(final Parcel in) {
        super(in);
        nextStateId = in.readInt();
        nextState = in.readString();
        localPurchase = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(nextStateId);
        dest.writeString(nextState);
        dest.writeInt(localPurchase);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNextStateId() {
        return nextStateId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNextStateId(final int nextStateId) {
        this.nextStateId = nextStateId;
    }

    public String getNextState() {
        return nextState;
    }

    public void setNextState(final String nextState) {
        this.nextState = nextState;
    }

    public boolean hasNextState() {
        // Only the label is checked, not nextStateId. A state with an id but a label that
        // StringUtils.isInvalid rejects reports that there is no next state.
        return !StringUtils.isInvalid(nextState);
    }

    public int getLocalPurchase() {
        return localPurchase;
    }

    public void setLocalPurchase(final int localPurchase) {
        this.localPurchase = localPurchase;
    }

    @Override
    public String toString() {
        // When the label is null, String.format prints "Next: null".
        return String.format("Next: %s", nextState);
    }
}
