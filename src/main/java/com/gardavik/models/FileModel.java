package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file shown or sent by the app: its server id once uploaded (fileId as text; id where the
 * caller keeps it as a number), name, local path or url, and a note on where it came from.
 */
public class FileModel implements Parcelable {
    private int id;
    private String fileId;
    private String fileName;
    private String filePath;
    private String extraFileInfo;

    protected FileModel(Parcel in) {
        id = in.readInt();
        fileId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        extraFileInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(extraFileInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FileModel> CREATOR = new Parcelable.Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel in) {
            return new FileModel(in);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };

    public FileModel() {
    }

    public FileModel(String fileName, String filePath, String extraFileInfo) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.extraFileInfo = extraFileInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getExtraFileInfo() {
        return extraFileInfo;
    }

    public void setExtraFileInfo(String extraFileInfo) {
        this.extraFileInfo = extraFileInfo;
    }
}
