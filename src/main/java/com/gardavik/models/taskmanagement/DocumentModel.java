package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

/**
 * A document of a task: id 0 until the file is uploaded, its name, its url (a local path before
 * upload) and the people it is visible to.
 */
public class DocumentModel implements Parcelable {
    private int id;
    private String name;
    private String url;
    private ArrayList<InterviewerModel> visibleToList = new ArrayList<>();

    public DocumentModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected DocumentModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        visibleToList = in.createTypedArrayList(InterviewerModel.CREATOR);
    }

    public static final Creator<DocumentModel> CREATOR = new Creator<DocumentModel>() {
        @Override
        public DocumentModel createFromParcel(Parcel in) {
            return new DocumentModel(in);
        }

        @Override
        public DocumentModel[] newArray(int size) {
            return new DocumentModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<InterviewerModel> getVisibleToList() {
        return visibleToList;
    }

    public void setVisibleToList(ArrayList<InterviewerModel> visibleToList) {
        this.visibleToList = visibleToList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeTypedList(visibleToList);
    }
}
