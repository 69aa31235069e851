/*
 * Represents one comment with an optional attached file, built either locally through the two
 * field constructors or from a parcel. The local constructors fix riId to 0 and pick the type and
 * commentStatus codes by whether a file is given, and isMine later reads that type code back.
 * writeToParcel and the Parcel constructor move the nine fields in one shared order.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.utils.StringUtils;

public class CommentModel extends AppRootModel {
    private int riId;
    private String employeeName;
    private int empId;
    private String comment;
    private String fileUrl;
    private String fileName;
    private int type;
    private int commentStatus;
    /**
     * Only carried through the parcel. isMine works out its answer from type and never reads this
     * field.
     */
    private boolean mine;

    public CommentModel() {

    }

    // comment with an attached file
    public CommentModel(String employeeName, int empId, String comment, String fileUrl, String fileName) {
        // Comments created locally start with riId 0, and setRiId can fill it in later.
        this.riId = 0;
        this.employeeName = employeeName;
        this.empId = empId;
        this.comment = comment;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        // A comment with a file gets type 129, against 128 in the file-less constructor. The
        // commentStatus codes also differ between the two constructors.
        this.type = 129;
        this.commentStatus = 1329;
    }

    // comment without a file
    public CommentModel(String employeeName, int empId, String comment) {
        this.riId = 0;
        this.employeeName = employeeName;
        this.empId = empId;
        this.comment = comment;
        this.fileUrl = null;
        this.fileName = null;
        this.type = 128;
        this.commentStatus = 1313;
    }

    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. The final boolean comes back true for any
     * nonzero byte.
     */
    protected CommentModel(Parcel in) {
        this.riId = in.readInt();
        this.employeeName = in.readString();
        this.empId = in.readInt();
        this.comment = in.readString();
        this.fileUrl = in.readString();
        this.fileName = in.readString();
        this.type = in.readInt();
        this.commentStatus = in.readInt();
        this.mine = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(riId);
        dest.writeString(employeeName);
        dest.writeInt(empId);
        dest.writeString(comment);
        dest.writeString(fileUrl);
        dest.writeString(fileName);
        dest.writeInt(type);
        dest.writeInt(commentStatus);
        dest.writeByte((byte) (mine ? 1 : 0));
    }

    public int getRiId() {
        return riId;
    }

    public void setRiId(int riId) {
        this.riId = riId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public boolean hasComment() {
        // Hands the emptiness test to StringUtils.isInvalid and negates its result.
        return !StringUtils.isInvalid(this.comment);
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // types 129 and 128 are the ones set by the local constructors
    public boolean isMine() {
        // A type set through setType or a parcel to any other value reports false here, whatever
        // the mine field holds.
        return type == 129 || type == 128;
    }


    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public boolean hasFile() {
        // Tests fileName, not fileUrl, so an entry with a URL but no name counts as having no
        // file.
        return !StringUtils.isInvalid(this.fileName);
    }

    @Override
    public String toString() {
        // String concatenation prints a missing comment or file name as the word null. For
        // example, a file-less comment ends with "added file null".
        return this.employeeName + " commented " + this.comment + " and added file " + fileName;
    }
}
