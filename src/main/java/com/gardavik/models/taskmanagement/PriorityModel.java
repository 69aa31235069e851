package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id and name from a task list: a priority, a state, a repetition type or a week day.
 * companyId is set for states and lets a company keep its own.
 */
public class PriorityModel implements Parcelable {
    private String id;
    private String name;
    private String description;
    private int companyId;

    public PriorityModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected PriorityModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        companyId = in.readInt();
    }

    public static final Creator<PriorityModel> CREATOR = new Creator<PriorityModel>() {
        @Override
        public PriorityModel createFromParcel(Parcel in) {
            return new PriorityModel(in);
        }

        @Override
        public PriorityModel[] newArray(int size) {
            return new PriorityModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(companyId);
    }

    /**
     * The name, so an ArrayAdapter of these shows it.
     */
    @Override
    public String toString() {
        return name;
    }
}
