/*
 * Holds a state's name, active flag, company id and colour string on top of AppSelectionModel's id
 * and selection, and makes it Parcelable. Values can be set one at a time, all at once through the
 * full constructor or setStateDetails, or restored from a Parcel. asStateEntity turns it into a
 * State with only id, name and colour.
 */
package com.gardavik.models.pnm;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.entities.State;
import com.gardavik.models.AppSelectionModel;

public class PnmStateModel extends AppSelectionModel {
    private String name;
    private boolean active;
    private int companyId;
    private String colorRgb;

    public PnmStateModel() {
    }

    /**
     * Sets every field in one call and clears the selection explicitly, so a newly built state
     * starts unselected.
     */
    public PnmStateModel(int id, String name, boolean active, int companyId, String colorRgb) {
        setId(id);
        this.name = name;
        this.active = active;
        this.companyId = companyId;
        this.colorRgb = colorRgb;
        this.setSelected(false);
    }

    /**
     * Reads the four fields in the same order writeToParcel writes them, after the superclass
     * data.
     */
    protected PnmStateModel(Parcel in) {
        super(in);
        name = in.readString();
        active = in.readByte() != 0;
        companyId = in.readInt();
        colorRgb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(companyId);
        dest.writeString(colorRgb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PnmStateModel> CREATOR = new Parcelable.Creator<PnmStateModel>() {
        @Override
        public PnmStateModel createFromParcel(Parcel in) {
            return new PnmStateModel(in);
        }

        @Override
        public PnmStateModel[] newArray(int size) {
            return new PnmStateModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getColorRgb() {
        return colorRgb;
    }

    public void setColorRgb(String colorRgb) {
        this.colorRgb = colorRgb;
    }

    /**
     * Sets the same values as the full constructor but leaves the selection untouched, so an
     * object that is already selected stays selected.
     */
    public void setStateDetails(int id, String name, boolean active, int companyId, String colorRgb) {
        setId(id);
        this.name = name;
        this.active = active;
        this.companyId = companyId;
        this.colorRgb = colorRgb;
    }

    /**
     * Passes only id, name and colour to State; active and companyId are dropped.
     */
    public State asStateEntity(){
        return new State(getId(), getName(), getColorRgb());
    }

    @Override
    public String toString() {
        // Returns the raw name, so a state with no name prints as null.
        return name;
    }
}
