/*
 * Gives FileModel a service-specific Parcelable type with no fields of its own. Every constructor,
 * the parcel write and the parcel read pass straight to FileModel, and ServiceDetailsModel uses
 * the CREATOR here to rebuild its file list.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.gardavik.models.FileModel;

public class ServiceFileModel extends FileModel {

    public ServiceFileModel() {
        super();
    }

    public ServiceFileModel(String fileName, String filePath, String extraFileInfo) {
        super(fileName, filePath, extraFileInfo);
    }

    protected ServiceFileModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServiceFileModel> CREATOR = new Parcelable.Creator<ServiceFileModel>() {
        @Override
        public ServiceFileModel createFromParcel(Parcel in) {
            return new ServiceFileModel(in);
        }

        @Override
        public ServiceFileModel[] newArray(int size) {
            return new ServiceFileModel[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        // Prefixes the superclass text, so a FileModel string X becomes "Service File: X".
        return "Service " + "File: " + super.toString();
    }
}
