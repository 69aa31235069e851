/*
 * Represents a site with a name, four integer counters, a selection flag and a face recognition
 * flag. It builds on SearchRootModel, so it inherits the display header fields and their
 * parcelling. writeToParcel and the Parcel constructor each call the parent first, then handle
 * this class's seven values in one shared order. Equality and hashing depend on the inherited id
 * and the site name, and contains matches text against the name only.
 */
package com.gardavik.models.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.searches.SearchRootModel;

import java.util.Objects;

public class StoreSiteModel extends SearchRootModel {

    public final static Parcelable.Creator<StoreSiteModel> CREATOR = new Parcelable.Creator<StoreSiteModel>() {
        @Override
        public StoreSiteModel createFromParcel(final Parcel in) {
            return new StoreSiteModel(in);
        }

        @Override
        public StoreSiteModel[] newArray(final int size) {
            return new StoreSiteModel[size];
        }
    };
    private String sitename;
    private int requisitions;
    private int indents;
    private int pos;
    private int mrns;
    private boolean selected;

    public boolean isEnableFaceRecognisation() {
        return enableFaceRecognisation;
    }

    public void setEnableFaceRecognisation(boolean enableFaceRecognisation) {
        this.enableFaceRecognisation = enableFaceRecognisation;
    }

    /**
     * Declared after its accessors, but parcelled last, after selected.
     */
    private boolean enableFaceRecognisation;

    public StoreSiteModel() {
    }

    /**
     * Parent data comes first, then the name, the four counters and the two flags. Each flag is
     * one byte, and a non-zero byte reads as true.
     */
    protected StoreSiteModel(final Parcel in) {
        super(in);
        sitename = in.readString();
        requisitions = in.readInt();
        indents = in.readInt();
        pos = in.readInt();
        mrns = in.readInt();
        selected = in.readByte() != 0;
        enableFaceRecognisation = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Must stay an exact mirror of the constructor. Any value reordered or added here must be
        // matched there, or the counters and flags will read back shifted.
        super.writeToParcel(dest, flags);
        dest.writeString(sitename);
        dest.writeInt(requisitions);
        dest.writeInt(indents);
        dest.writeInt(pos);
        dest.writeInt(mrns);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (enableFaceRecognisation ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(final String sitename) {
        this.sitename = sitename;
    }

    public int getRequisitions() {
        return requisitions;
    }

    public void setRequisitions(final int requisitions) {
        this.requisitions = requisitions;
    }

    public int getIndents() {
        return indents;
    }

    public void setIndents(final int indents) {
        this.indents = indents;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(final int pos) {
        this.pos = pos;
    }

    public int getMrns() {
        return mrns;
    }

    public void setMrns(final int mrns) {
        this.mrns = mrns;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Shows only the name, for example "Name: Depot", and leaves out the parent's header text.
        return String.format("Name: %s", sitename);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing getClass, unlike instanceof, means a subclass instance never equals a plain
        // StoreSiteModel.
        if (o == null || getClass() != o.getClass()) return false;
        final StoreSiteModel that = (StoreSiteModel) o;
        return getId() == that.getId() && sitename.equals(that.sitename);
    }

    @Override
    public int hashCode() {
        // Only the fields compared in equals, so equal sites hash alike
        return Objects.hash(getId(), sitename);
    }

    @Override
    public boolean contains(final String search) {
        // A case-sensitive substring match on the name: for the name "Main Depot", "Depot" matches
        // and "depot" does not.
        return sitename.contains(search);
    }
}
