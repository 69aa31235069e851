package com.gardavik.models.taskmanagement;

import com.gardavik.models.FileModel;

import java.util.ArrayList;

/**
 * A comment on a task with the files attached to it.
 */
public class CommentModel {
    private int userId;
    private String userName;
    private String comment;
    private String createdOn;
    private ArrayList<FileModel> fileArrayList = new ArrayList<>();

    public CommentModel() {
    }

    public CommentModel(int userId, String userName, String comment, String createdOn, ArrayList<FileModel> fileArrayList) {
        this.userId = userId;
        this.userName = userName;
        this.comment = comment;
        this.createdOn = createdOn;
        this.fileArrayList = fileArrayList;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public ArrayList<FileModel> getFileArrayList() {
        return fileArrayList;
    }

    public void setFileArrayList(ArrayList<FileModel> fileArrayList) {
        this.fileArrayList = fileArrayList;
    }
}
